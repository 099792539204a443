package unnamed;

/**
 * What the game knows of the phone and of its own settings (the JAD's Server-URL and Game-ID).
 */
public final class DeviceInfo {

    /**
     * The platform string, e.g. "Nokia6230i/2.0": the maker is its leading letters, the model the
     * rest up to the slash.
     */
    private static String platform() {
        String p = System.getProperty("microedition.platform");
        // A missing property gives an empty string, so the methods below return empty values and
        // do not throw.
        return p == null ? "" : p;
    }

    public static String getDeviceId() {
        // Record store names hold at most 32 characters, so the id is cut to leave room for the
        // profile name after it.
        String id = platform();
        return id.length() > 16 ? id.substring(0, 16) : id;
    }

    public static String getServerUrl() {
        // getAppProperty returns null when neither the JAD nor the manifest has the attribute.
        return MainCanvas.midlet.getAppProperty("Server-URL");
    }

    public static String getGameId() {
        return MainCanvas.midlet.getAppProperty("Game-ID");
    }

    public static String getManufacturer() {
        String p = platform();
        int i = 0;
        // A letter is either lower or upper case; digits and signs are neither.
        while (i < p.length() && Character.isLowerCase(p.charAt(i)) != Character.isUpperCase(p.charAt(i))) {
            i++;
        }
        // The letters end at the first digit or sign, so "Abc-X1/2" gives "Abc".
        return p.substring(0, i);
    }

    public static String getModel() {
        // One '-' or space after the maker is dropped, as is everything from the slash on. For
        // example, "Abc-X1/2" gives "X1".
        String model = platform().substring(getManufacturer().length());
        if (model.startsWith("-") || model.startsWith(" ")) {
            model = model.substring(1);
        }
        int slash = model.indexOf('/');
        return slash < 0 ? model : model.substring(0, slash);
    }
}
