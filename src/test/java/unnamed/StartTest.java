package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startGoesFromTheSoundPromptToTheMainMenu() throws Exception {
        MainCanvas canvas = Emulator.start();
        assertEquals(MainCanvas.SCREEN_MENU, canvas.screenState);
        assertEquals(1, BaseScreen.mode);
        Emulator.press(-6);
        Emulator.frames(100);
        assertEquals(5, BaseScreen.mode);
        Emulator.press(-5);
        assertEquals(6, BaseScreen.mode);
        assertEquals("Continue", canvas.menuScreen.labels[0]);
    }
}
