package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

    public static int trackCount = 6;
    private static Player[] players;
    private static String[] urls;
    private static int volume = 0;

    /**
     * Creates and prefetches one player per resource. A failure on one track is logged and leaves
     * that slot null, which setVolume skips and play and stopAll log.
     */
    public static void init(String[] urls, int volume) {
        trackCount = urls.length;
        SoundPlayer.urls = urls;
        players = new Player[trackCount];
        InputStream is = null;
        for (int i = 0; i < trackCount; i++) {
            try {
                is = new Object().getClass().getResourceAsStream(urls[i]);
                String type = contentType(urls[i]);
                players[i] = Manager.createPlayer(is, type);
                players[i].realize();
                players[i].prefetch();
            } catch (Exception e) {
                System.out.println("SoundPlayer.InitialiseSounds() error = " + e);
            }
        }
        setVolume(volume);
    }

    /**
     * The MIME type is guessed from the file suffix. An unknown suffix returns null, which is
     * passed on to createPlayer.
     */
    public static String contentType(String url) {
        String type = null;
        if (url.endsWith("wav")) {
            type = "audio/x-wav";
        } else if (url.endsWith("jts")) {
            type = "audio/x-tone-seq";
        } else if (url.endsWith("mid")) {
            type = "audio/midi";
        } else if (url.endsWith("amr")) {
            type = "audio/amr";
        } else {
            System.out.println("Cannot guess content type from URL: " + url);
        }
        return type;
    }

    /**
     * A track that is already playing is left alone. Otherwise all tracks are stopped first, so
     * only one plays at a time.
     */
    public static void play(int soundType, int loopCount) {
        try {
            System.out.println("play sound called");
            if (players[soundType].getState() != Player.STARTED) {
                System.out.println("player[i].getState() 111   "
                        + players[soundType].getState());
                stopAll();
                players[soundType].setLoopCount(loopCount);
                players[soundType].start();
                System.out.println("player[i].getState() 222   "
                        + players[soundType].getState());
            }
        } catch (Exception e) {
            System.out.println("SoundPlayer.playSound(int i) error = " + e);
        }
    }

    public static void setVolume(int v) {
        volume = v;
        for (int i = 0; i < trackCount; i++) {
            if (players[i] == null) {
                continue;
            }
            VolumeControl vc = (VolumeControl) players[i].getControl("VolumeControl");
            vc.setLevel(volume);
        }
    }

    public static int getVolume() {
        return volume;
    }

    public static void stopAll() {
        // A failure on one track is logged and the later tracks are still stopped.
        for (int i = 0; i < trackCount; i++) {
            try {
                reopen(i);
                players[i].stop();
            } catch (Exception e) {
                System.out.println("SoundPlayer.stopSounds() error = " + e);
            }
        }
    }

    /**
     * MicroEmulator closes a MIDI player once its loops have run out, where a phone keeps it
     * prefetched; such a track is created anew, at the current volume. play stops all tracks
     * before it starts one, so this runs before a track is started or stopped.
     */
    private static void reopen(int i) {
        if (players[i].getState() == Player.CLOSED) {
            try {
                players[i] = Manager.createPlayer(new Object().getClass().getResourceAsStream(urls[i]),
                        contentType(urls[i]));
                players[i].realize();
                players[i].prefetch();
                ((VolumeControl) players[i].getControl("VolumeControl")).setLevel(volume);
            } catch (Exception e) {
                System.out.println("SoundPlayer.reopen() error = " + e);
            }
        }
    }
}
