/*
 * Runs the game against stubs/AdServer, started as a separate java process on port 8765 before the
 * tests and destroyed after them. Tests run in name order. Network answers are awaited by stepping
 * frames and sleeping until a flag or the shared BaseScreen.mode changes, for up to 200 rounds.
 * Each round takes at least 20 ms.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The ad (first, as the game starts) and the store against the stand-in server of stubs/. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTest {
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The source-file launch resolves "../stubs" against the working directory of the test
        // run. inheritIO lets the server's output appear in the test log.
        server = new ProcessBuilder("java", "../stubs/AdServer.java", "8765").inheritIO().start();
        // Tries a TCP connect every 100 ms, up to 200 times (about 20 seconds), and returns at the
        // first success. If none succeeds, the tests still run and fail on their own asserts.
        for (int i = 0; i < 200; i++) {
            try (Socket s = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Asserts after the loop, so a wait that runs out fails here with the mode that was reached.
     */
    static void waitFor(BaseScreen screen, int mode) throws Exception {
        for (int i = 0; i < 200 && BaseScreen.mode != mode; i++) {
            Emulator.frames(1);
            Thread.sleep(20);
        }
        assertEquals(mode, BaseScreen.mode);
    }

    @Test
    public void adShowsThenTheSoundPromptFollows() throws Exception {
        MainCanvas canvas = Emulator.start();
        MenuScreen menu = canvas.menuScreen;
        assertEquals(0, BaseScreen.mode);
        for (int i = 0; i < 200 && !menu.adReady; i++) {
            Emulator.frames(1);
            Thread.sleep(20);
        }
        // The stub builds its image from the size and game id in the request, so 176 x 208 and 101
        // show what the game asked for.
        assertEquals(176, menu.adImage.getWidth());
        assertEquals(208, menu.adImage.getHeight());
        assertEquals("Ad for game 101", menu.adText);
        Emulator.frames(1);
        // One more frame attaches the overlay's ticker to the canvas. Pressing -6 then moves on to
        // mode 1 and clears both the overlay and the ticker.
        assertSame(menu.adOverlay.ticker, canvas.getTicker());
        Emulator.press(-6);
        assertEquals(1, BaseScreen.mode);
        assertNull(menu.adOverlay);
        assertNull(canvas.getTicker());
    }

    @Test
    public void storeConnectsListsBrowsesAndReturns() throws Exception {
        Emulator.menu();
        // Picking entry 8 of the main menu opens the store screen, as the next assert shows.
        Emulator.pick(8);
        MainCanvas canvas = Emulator.canvas;
        StoreScreen store = canvas.storeScreen;
        assertEquals(MainCanvas.SCREEN_STORE, canvas.screenState);
        assertEquals(0, BaseScreen.mode);
        assertTrue(store.items.size() > 0);
        Emulator.press(-6);
        // Mode 1 follows the stub's bare "connected" reply, and mode 2 follows item 0's three
        // images.
        waitFor(store, 1);
        assertEquals("connected", store.statusText);
        Emulator.press(-5);
        waitFor(store, 2);
        assertEquals(3, store.images.size());
        // -4 and then -3 twice move the browsing phase from 1 to 2. -7 returns to the main menu in
        // mode 6.
        Emulator.press(-4);
        assertEquals(1, store.phase);
        Emulator.press(-3);
        Emulator.press(-3);
        assertEquals(2, store.phase);
        Emulator.press(-7);
        assertEquals(MainCanvas.SCREEN_MENU, canvas.screenState);
        assertEquals(6, BaseScreen.mode);

        Emulator.pick(8);
        Emulator.press(-6);
        waitFor(store, 1);
        // -2 moves the choice off item 0, so the request names item 1 and mode 3 shows the stub's
        // status line for it.
        Emulator.press(-2);
        Emulator.press(-5);
        waitFor(store, 3);
        assertEquals("No items for 1 yet", store.statusText);
        Emulator.press(-7);
        assertEquals(6, BaseScreen.mode);
    }
}
