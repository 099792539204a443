package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import com.synqua.j2me.midlet.MainMidlet;

/**
 * Starts the real MIDlet once in MicroEmulator without a display, then stops its frame thread so
 * that a test steps frames itself, as MainCanvas.run does: one paint a frame.
 */
final class Emulator {
    static MainCanvas canvas;
    static Graphics g;

    static synchronized MainCanvas start() throws Exception {
        if (canvas == null) {
            // Started on its own thread, so this method can go on to wait for the canvas.
            new Thread(() -> Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
                    MainMidlet.class.getName(), "--propertiesjad", "game.jad" })).start();
            // Waits up to 200 times 50 ms, about 10 s, for startApp to build the canvas.
            for (int i = 0; i < 200 && (MainCanvas.midlet == null || MainCanvas.midlet.canvas == null); i++) {
                Thread.sleep(50);
            }
            canvas = MainCanvas.midlet.canvas;
            // As in destroyApp, clearing gameThread stops the canvas's own loop, so only frames()
            // paints.
            canvas.gameThread = null;
            // Gives the running loop time to see the cleared field and finish its last frame.
            Thread.sleep(200);
            g = Image.createImage(320, 240).getGraphics();
        }
        return canvas;
    }

    /**
     * The main menu: the first time through the ad (left as soon as it is ready), the sound
     * prompt (yes), the logos, the loading and the splash; after a stage the way the stage itself
     * goes back.
     */
    static MenuScreen menu() throws Exception {
        start();
        // The start-up sequence runs only before the menu has reached mode 6, the mode set below.
        if (canvas.screenState == MainCanvas.SCREEN_MENU && BaseScreen.mode < 6) {
            // Up to 200 frames 20 ms apart for the ad to become ready.
            for (int i = 0; i < 200 && !canvas.menuScreen.adReady; i++) {
                frames(1);
                Thread.sleep(20);
            }
            press(-6);
            press(-6);
            frames(100);
            press(-5);
        }
        if (canvas.menuScreen == null) {
            canvas.menuScreen = new MenuScreen(canvas);
            canvas.menuScreen.loadImages();
        }
        canvas.setScreen(MainCanvas.SCREEN_MENU, (byte) 6);
        return canvas.menuScreen;
    }

    /**
     * Progress saved at a level and sub-level, read by the loading screen, then Continue (New Game
     * for the very start); the stage waits at its cutscene.
     */
    static StageCanvas resume(int level, int subLevel) throws Exception {
        MenuScreen menu = menu();
        // subLevel and level are the fourth and fifth fields of the saved record.
        RecordManager.saveRecords(menu.profileName, new String[] { "100", "1", "1", "" + subLevel, "" + level,
                "0", "0", "0", "0", "0", "0", "0" });
        // The stage draws its rain while it loads, before play seeds the random numbers
        GameUtil.random = new java.util.Random(0);
        canvas.setScreen(MainCanvas.SCREEN_MENU, (byte) 4);
        // Eleven frames let the loading screen read the saved record.
        frames(11);
        press(-5);
        pick(level == 1 && subLevel == 1 ? 1 : 0);
        press(-6);
        press(-6);
        return canvas.gameScreen;
    }

    /** Leaves the cutscene and the intro pages for play; the random numbers start from seed. */
    static void play(long seed) {
        GameUtil.random = new java.util.Random(seed);
        for (int i = 0; i < 4 && BaseScreen.mode != 15; i++) {
            press(-5);
        }
    }

    /** Picks entry i of the main menu. */
    static void pick(int i) {
        for (int k = 0; k < i; k++) {
            press(-2);
        }
        press(-5);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.paint(g);
        }
    }

    /** A key held for one frame, then let go. */
    static void press(int key) {
        // The key stays down for one painted frame, then another frame runs after its release.
        canvas.keyPressed(key);
        frames(1);
        canvas.keyReleased(key);
        frames(1);
    }
}
