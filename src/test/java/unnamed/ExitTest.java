package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.synqua.j2me.midlet.MainMidlet;

import org.microemu.MIDletBridge;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitAsksThenSavesAndEndsTheMidlet() throws Exception {
        MenuScreen menu = Emulator.menu();
        Emulator.pick(7);
        assertEquals(14, BaseScreen.mode);
        Emulator.press(-7);
        assertEquals(6, BaseScreen.mode);
        BaseScreen.slotIndex = 2;
        BaseScreen.slotSubIndex = 3;
        Emulator.pick(7);
        Emulator.press(-6);
        String[] saved = RecordManager.loadRecords(menu.profileName);
        assertEquals("3", saved[3]);
        assertEquals("2", saved[4]);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
    }
}
