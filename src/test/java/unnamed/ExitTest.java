/*
 * Walks the main menu's exit: the eighth entry asks, -7 backs out, and after a won sub-level and a
 * quit to the menu, -6 confirms; the test then checks the saved record and that the MIDlet has
 * ended.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synqua.j2me.midlet.MainMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitSavesTheProgressOfAWonSubLevelAndEndsTheMidlet() throws Exception {
        MenuScreen menu = Emulator.menu();
        Emulator.pick(7);
        assertEquals(14, BaseScreen.mode);
        Emulator.press(-7);
        assertEquals(6, BaseScreen.mode);

        // Level 1's first sub-level won in progress mode, the second started, then quit
        Emulator.resume(1, 1);
        Emulator.play(0);
        assertEquals(18, Player.play(3000));
        Emulator.press(-7);
        Emulator.play(1);
        Emulator.press(-6);
        Emulator.press(-1);
        Emulator.press(-5);
        Emulator.press(-6);
        assertEquals(6, BaseScreen.mode);

        Emulator.pick(7);
        Emulator.press(-6);
        String[] saved = RecordManager.loadRecords(Emulator.canvas.menuScreen.profileName);
        // Index 3 holds the sub-level and index 4 the level, in the order Emulator.resume writes
        // them.
        assertEquals("2", saved[3]);
        assertEquals("1", saved[4]);
        assertTrue(Integer.parseInt(saved[5]) >= 1);
        assertTrue(Integer.parseInt(saved[9]) > 0);
        // notifyDestroyed has run, so the emulator no longer reports this MIDlet as current.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
    }
}
