package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Reads an ad or store response: one part a line, "IMG:" and a Base64 PNG, "TXT:" and a line of
 * text, or "BAN:" and a banner's text. Lines of any other kind are skipped.
 */
public final class AdParser {

    public Vector parse(InputStream in) {
        Vector parts = new Vector();
        DataInputStream dis = new DataInputStream(in);
        // readLine returns an empty string for a blank line and at end of stream, so either one
        // ends the parse.
        for (String line = GameUtil.readLine(dis); line.length() > 0; line = GameUtil.readLine(dis)) {
            // A line of four characters or fewer has an empty body.
            String body = line.length() > 4 ? line.substring(4) : "";
            if (line.startsWith("IMG:")) {
                byte[] png = GameUtil.decodeBase64(body);
                try {
                    parts.addElement(Image.createImage(png, 0, png.length));
                } catch (Exception e) {
                    System.out.println("Error in AdParser.parse() :- " + e);
                }
            } else if (line.startsWith("TXT:")) {
                parts.addElement(body);
            } else if (line.startsWith("BAN:")) {
                parts.addElement(new AdBanner(body));
            }
        }
        return parts;
    }
}
