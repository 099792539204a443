/*
 * Checks the cold start without an ad server. Mode 0 is left with -6 once adReady is set, which is
 * awaited for up to 200 frames with 20 ms sleeps. A second -6 on the sound prompt sets volume 100.
 * After 100 frames mode 5 waits for -5 to open the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startGoesFromTheAdThroughTheSoundPromptToTheMainMenu() throws Exception {
        MainCanvas canvas = Emulator.start();
        assertEquals(MainCanvas.SCREEN_MENU, canvas.screenState);
        assertEquals(0, BaseScreen.mode);
        // No ad server runs here: the ad screen can still be left once the request has failed
        for (int i = 0; i < 200 && !canvas.menuScreen.adReady; i++) {
            Emulator.frames(1);
            Thread.sleep(20);
        }
        Emulator.press(-6);
        assertEquals(1, BaseScreen.mode);
        Emulator.press(-6);
        assertEquals(100, SoundPlayer.getVolume());
        Emulator.frames(100);
        assertEquals(5, BaseScreen.mode);
        Emulator.press(-5);
        assertEquals(6, BaseScreen.mode);
        assertEquals("Continue", canvas.menuScreen.labels[0]);
        assertTrue(canvas.menuScreen.bgBase != null);
    }
}
