/*
 * Plays whole stages through the Emulator helpers and reads the outcome from static state on
 * BaseScreen, StageCanvas, Player, Archer and the enemy classes. resume(level, sub) sets the
 * stage, as the level asserts after it show. play starts play with a different argument in each
 * test. BaseScreen.mode tells the stage apart, as the test names bear out: 16 is the cutscene, 17
 * the intro pages, 15 play, 18 the mode Player.win reports, 19 game over and 20 the pause menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageTest {

    @Test
    public void cutsceneAndIntroPagesLeadToPlay() throws Exception {
        // Level 1 sub-level 1 opens on the cutscene. Two presses of -5 stay on the intro pages,
        // and the third starts play with two left enemies and health 100.
        StageCanvas stage = Emulator.resume(1, 1);
        assertEquals(16, BaseScreen.mode);
        assertNotNull(stage.cutscene1);
        Emulator.press(-5);
        assertEquals(17, BaseScreen.mode);
        Emulator.press(-5);
        assertEquals(17, BaseScreen.mode);
        Emulator.press(-5);
        assertEquals(15, BaseScreen.mode);
        assertEquals(2, stage.leftEnemies.length);
        assertEquals(100, stage.player.health);
    }

    @Test
    public void danavasLeftAloneFillTheCaveAndEndTheGame() throws Exception {
        StageCanvas stage = Emulator.resume(1, 1);
        Emulator.play(1);
        int y = stage.leftEnemies[0].y;
        // Thirty frames without input are enough for the first left enemy to move down.
        Emulator.frames(30);
        assertTrue(stage.leftEnemies[0].y > y);
        // Up to 3000 untouched frames, stopping as soon as play ends. The end must be game over,
        // with AsuraEnemy.stage at 5 and the player hurt.
        for (int i = 0; i < 3000 && BaseScreen.mode == 15; i++) {
            Emulator.frames(1);
        }
        assertEquals(19, BaseScreen.mode);
        assertEquals(5, AsuraEnemy.stage);
        assertTrue(stage.player.health < 100);
    }

    @Test
    public void arrowsKillDanavasForScore() throws Exception {
        StageCanvas stage = Emulator.resume(1, 2);
        Emulator.play(2);
        Player.play(400);
        assertTrue(EnemyKillLevel.enemiesKilled > 0);
        // Each kill is worth 30 points of chapter 1 score, so four kills give 120.
        assertEquals(30 * EnemyKillLevel.enemiesKilled, BaseScreen.chapter1Score);
        assertTrue(Archer.hitCount > 0);
    }

    @Test
    public void everySubLevelOfLevelsOneAndTwoCanBeWonOnToLevelThree() throws Exception {
        StageCanvas stage = Emulator.resume(1, 1);
        for (int level = 1; level <= 2; level++) {
            for (int sub = 1; sub <= 3; sub++) {
                assertEquals(level, StageCanvas.level);
                assertEquals(sub, StageCanvas.subLevel);
                // All six sub-levels must reach mode 18 through Player.win. The stage is resumed
                // only once, so each pass carries on from the one before.
                assertEquals(18, Player.win(3000));
                if (level == 2) {
                    // Level 2 scores the time left
                    assertEquals(stage.stageTimer * 80, BaseScreen.chapter2Score);
                }
                // The rating of the chapter just played stays within 1 to 5.
                assertTrue(BaseScreen.chapterRatings[level - 1] >= 1 && BaseScreen.chapterRatings[level - 1] <= 5);
                Emulator.press(-7);
                // After a win, -7 leads to the next sub-level's intro (17). After the third
                // sub-level it leads to the next level's cutscene (16), ending at level 3
                // sub-level 1 with a sky background loaded.
                assertEquals(sub == 3 ? 16 : 17, BaseScreen.mode);
            }
        }
        assertEquals(3, StageCanvas.level);
        assertEquals(1, StageCanvas.subLevel);
        assertNotNull(stage.bkgnd.skyBackground);
        assertTrue(BaseScreen.chapterScores[1] > 0);
    }

    @Test
    public void aPowerUpFallsAtTimerEightyAndTheArcherCatchesIt() throws Exception {
        StageCanvas stage = Emulator.resume(2, 1);
        Emulator.play(4);
        // The stage timer counts down. By the time it reaches 80, a power-up must be showing.
        while (stage.stageTimer > 80) {
            Emulator.frames(1);
        }
        assertTrue(stage.showPowerup);
        int type = stage.powerupType;
        // Waits up to 80 frames for the power-up to be caught or gone. Type 1 sets
        // Archer.moveSpeed to 5, and other types leave the power-up active or a blink count
        // running.
        for (int i = 0; i < 80 && stage.showPowerup; i++) {
            Emulator.frames(1);
        }
        if (type == 1) {
            assertEquals(5, Archer.moveSpeed);
        } else {
            assertTrue(stage.powerupActive || stage.blinkTimes > 0);
        }
    }

    @Test
    public void pauseMenuResumesChangesOptionsAndQuits() throws Exception {
        StageCanvas stage = Emulator.resume(2, 2);
        Emulator.play(5);
        Emulator.frames(20);
        FireballShooter shooter = stage.rightShooter;
        int timer = stage.stageTimer;
        // -6 pauses and -5 resumes without rebuilding the stage: the same shooter object and an
        // unchanged timer show that nothing advanced or was reset.
        Emulator.press(-6);
        assertEquals(20, BaseScreen.mode);
        Emulator.press(-5);
        assertEquals(15, BaseScreen.mode);
        assertSame(shooter, stage.rightShooter);
        assertEquals(timer, stage.stageTimer);

        Emulator.press(-6);
        // Each -2 moves one entry down from where the last press left it. The second entry turns
        // the volume from 100 to 0, the third flips vibration (v becomes 1 - v), and the fourth
        // asks to quit by setting count to 1.
        SoundPlayer.setVolume(100);
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(0, SoundPlayer.getVolume());
        int vibration = BaseScreen.vibration;
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(1 - vibration, BaseScreen.vibration);
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(1, stage.count);
        // -7 cancels the quit request, and then -5 and -6 ask again and confirm it, leaving for
        // the main menu in mode 6.
        Emulator.press(-7);
        assertEquals(0, stage.count);
        Emulator.press(-5);
        Emulator.press(-6);
        assertEquals(MainCanvas.SCREEN_MENU, Emulator.canvas.screenState);
        assertEquals(6, BaseScreen.mode);
    }

    @Test
    public void levelTwoTimerEndIsGameOverThenRetryOrMenu() throws Exception {
        StageCanvas stage = Emulator.resume(2, 1);
        Emulator.play(6);
        // Level 2 sub-level 1 left alone runs until its timer reaches 0 and the game ends.
        while (BaseScreen.mode == 15) {
            Emulator.frames(1);
        }
        assertEquals(19, BaseScreen.mode);
        assertTrue(stage.stageTimer <= 0);
        // -6 on game over retries the same sub-level from its intro, and playing again resets the
        // timer to 100.
        Emulator.press(-6);
        assertEquals(17, BaseScreen.mode);
        assertEquals(2, StageCanvas.level);
        assertEquals(1, StageCanvas.subLevel);
        Emulator.play(7);
        assertEquals(100, Emulator.canvas.gameScreen.stageTimer);
        while (BaseScreen.mode == 15) {
            Emulator.frames(1);
        }
        // -7 on game over goes to the main menu instead.
        Emulator.press(-7);
        assertEquals(MainCanvas.SCREEN_MENU, Emulator.canvas.screenState);
        assertEquals(6, BaseScreen.mode);
    }
}
