/*
 * Drives each entry of the main menu with key presses and checks the static state that entry
 * changes. Every test starts at mode 6 through Emulator.menu. The MIDlet starts only once, so
 * records, volume and progress carry between tests, and startWithSaved writes its own record and
 * reruns the loading screen first. Entries are picked by index with Emulator.pick.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    MainCanvas canvas;
    MenuScreen menu;

    @Before
    public void mainMenu() throws Exception {
        menu = Emulator.menu();
        canvas = Emulator.canvas;
    }

    /** Saves a settings record and runs the loading screen that reads it, as a new start would. */
    void startWithSaved(String level, String subLevel, String rating1, String score1) {
        // Fields 3 and 4 are the sub-level and level, 5 the first chapter's rating and 9 its
        // score, as the loading test reads back.
        RecordManager.saveRecords(menu.profileName,
                new String[] { "100", "0", "1", subLevel, level, rating1, "0", "0", "0", score1, "0", "0" });
        canvas.setScreen(MainCanvas.SCREEN_MENU, (byte) 4);
        // Mode 4 is loading; 11 frames take it to mode 5, which -5 leaves.
        Emulator.frames(11);
        assertEquals(5, BaseScreen.mode);
        Emulator.press(-5);
    }

    @Test
    public void soundPromptNoStartsTheSoundsMuted() {
        canvas.setScreen(MainCanvas.SCREEN_MENU, (byte) 1);
        // Answering the sound prompt with -7 mutes the sounds and moves on to mode 2.
        Emulator.press(-7);
        assertEquals(0, SoundPlayer.getVolume());
        assertEquals(2, BaseScreen.mode);
    }

    @Test
    public void aTrackThatFailsToLoadLeavesTheOthersToPlay() {
        // The second path names no track, so loading it fails; playing it, then the first,
        // stopping all and setting the volume must still work.
        SoundPlayer.init(new String[] { "/sounds/menu.mid", "/sounds/none" }, 40);
        SoundPlayer.play(1, 1);
        SoundPlayer.play(0, 1);
        SoundPlayer.stopAll();
        SoundPlayer.setVolume(60);
        assertEquals(60, SoundPlayer.getVolume());
        // The prompt loads the game's tracks again
        canvas.setScreen(MainCanvas.SCREEN_MENU, (byte) 1);
        // Answering yes with -6 sets the volume back to 100.
        Emulator.press(-6);
        assertEquals(100, SoundPlayer.getVolume());
    }

    @Test
    public void loadingWritesSettingsOnFirstStartAndReadsThemAfter() {
        // The first start already wrote all 12 fields.
        assertEquals(12, RecordManager.loadRecords(menu.profileName).length);
        startWithSaved("3", "2", "4", "500");
        assertEquals(3, BaseScreen.levelsOpen);
        assertEquals(2, BaseScreen.resumeSubLevel);
        assertEquals(4, BaseScreen.chapterRatings[0]);
        assertEquals(500, BaseScreen.chapterScores[0]);
    }

    @Test
    public void continueShowsTheMessageUntilSomethingIsSavedThenResumes() {
        startWithSaved("1", "1", "0", "0");
        // Level 1, sub-level 1 counts as nothing saved, so Continue stays at mode 6 and count 1
        // shows the message until -7 clears it.
        Emulator.pick(0);
        assertEquals(6, BaseScreen.mode);
        assertEquals(1, menu.count);
        Emulator.press(-7);
        assertEquals(0, menu.count);

        startWithSaved("1", "2", "0", "0");
        // Sub-level 2 counts as saved progress, so Continue opens mode 7 and -6 starts the game at
        // that sub-level.
        Emulator.pick(0);
        assertEquals(7, BaseScreen.mode);
        Emulator.press(-6);
        assertEquals(MainCanvas.SCREEN_GAME, canvas.screenState);
        assertEquals(16, BaseScreen.mode);
        assertEquals(1, StageCanvas.level);
        assertEquals(2, StageCanvas.subLevel);
    }

    @Test
    public void newGameAsksThenClearsProgressAndStartsLevelOne() {
        startWithSaved("2", "3", "4", "900");
        Emulator.pick(1);
        assertEquals(8, BaseScreen.mode);
        // The box's text scrolls up, so listY falls within three frames.
        int y = menu.listY;
        Emulator.frames(3);
        assertTrue(menu.listY < y);
        // -6 opens the confirmation as phase 1, -7 closes it, and two more -6 presses confirm.
        Emulator.press(-6);
        assertEquals(1, menu.phase);
        Emulator.press(-7);
        assertEquals(0, menu.phase);
        Emulator.press(-6);
        Emulator.press(-6);
        assertEquals(MainCanvas.SCREEN_GAME, canvas.screenState);
        assertEquals(16, BaseScreen.mode);
        assertEquals(1, StageCanvas.level);
        assertEquals(1, StageCanvas.subLevel);
        // Both arrays are zeroed, and the menu screen is released once play starts.
        assertArrayEquals(new byte[3], BaseScreen.chapterRatings);
        assertArrayEquals(new int[3], BaseScreen.chapterScores);
        assertNull(canvas.menuScreen);
    }

    @Test
    public void newGameBackClosesTheBoxThenReturns() {
        Emulator.pick(1);
        Emulator.press(-6);
        Emulator.press(-7);
        assertEquals(8, BaseScreen.mode);
        Emulator.press(-7);
        assertEquals(6, BaseScreen.mode);
    }

    @Test
    public void chaptersListOnlyTheOpenOnesAndStartThePickedOne() {
        startWithSaved("2", "1", "3", "700");
        Emulator.pick(2);
        assertEquals(9, BaseScreen.mode);
        // Level 2 opens two chapters; -1 and -2 move phase between them, and -5 starts the second,
        // with chapterPicked counting from 0.
        Emulator.press(-1);
        assertEquals(1, menu.phase);
        Emulator.press(-2);
        assertEquals(0, menu.phase);
        Emulator.press(-1);
        Emulator.press(-5);
        assertEquals(MainCanvas.SCREEN_GAME, canvas.screenState);
        assertEquals(2, StageCanvas.level);
        assertEquals(1, StageCanvas.subLevel);
        assertEquals(1, BaseScreen.chapterPicked);
    }

    @Test
    public void storyHelpAndAboutShowTheirTextsAndBackReturns() {
        Emulator.pick(3);
        assertEquals(10, BaseScreen.mode);
        int y = menu.listY;
        Emulator.frames(2);
        assertTrue(menu.listY < y);
        Emulator.press(-7);
        assertEquals(6, BaseScreen.mode);

        Emulator.pick(5);
        assertEquals(12, BaseScreen.mode);
        assertTrue(menu.items.size() > 1);
        Emulator.press(-7);

        Emulator.pick(6);
        assertEquals(13, BaseScreen.mode);
        // The About text's first line is the phone's maker as DeviceInfo reads it.
        assertEquals(DeviceInfo.getManufacturer(), menu.items.elementAt(0).toString().trim());
        Emulator.press(-7);
        assertEquals(6, BaseScreen.mode);
    }

    @Test
    public void optionsStepTheVolumeAndToggleVibration() {
        SoundPlayer.setVolume(90);
        Emulator.pick(4);
        assertEquals(11, BaseScreen.mode);
        // From 90, one -5 reaches 100 and the next wraps to 0.
        Emulator.press(-5);
        assertEquals(100, SoundPlayer.getVolume());
        Emulator.press(-5);
        assertEquals(0, SoundPlayer.getVolume());
        int vibration = BaseScreen.vibration;
        // -2 moves down one entry, and -5 there flips vibration between 0 and 1.
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(1 - vibration, BaseScreen.vibration);
        Emulator.press(-7);
        assertEquals(6, BaseScreen.mode);
    }
}
