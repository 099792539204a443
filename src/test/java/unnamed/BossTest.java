/*
 * Checks level 3's two boss stages: sub-level 1 with two Deva and sub-level 2 with Indra.
 * Emulator.resume saves progress at the stage and loads it, leaving it at its cutscene;
 * Emulator.play seeds the random numbers so that runs repeat. Frames are then stepped one paint at
 * a time while the test reads the stage's fields, and static state such as BaseScreen.mode carries
 * from test to test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BossTest {

    @Test
    public void fortyDevaKillsCompleteTheFirstSubLevel() throws Exception {
        StageCanvas stage = Emulator.resume(3, 1);
        // Player.win gives each try 4000 frames and retries game over up to five times; 18 is the
        // mode a won Deva stage ends in.
        assertEquals(18, Player.win(4000));
        assertEquals(40, EnemyKillLevel.enemiesKilled);
        assertEquals(3, Background.variant);
        // The -7 key leaves the won stage for the next sub-level.
        Emulator.press(-7);
        assertEquals(2, StageCanvas.subLevel);
    }

    @Test
    public void aDyingDevaIsDrawnOverItsBody() throws Exception {
        StageCanvas stage = Emulator.resume(3, 1);
        Emulator.play(4);
        final Deva deva = stage.devas[1];
        // State 4 is set directly, so the dying frames are drawn without playing to a kill.
        deva.setState((byte) 4);
        // A one-element array, so the anonymous Graphics below can store the y it sees.
        final int[] drawnY = { -1 };
        deva.paintBody(new Graphics() {
            public void drawImage(Image img, int x, int y, int anchor) {
                if (img == deva.dieFrames[deva.sequence[deva.frame]]) {
                    drawnY[0] = y;
                }
            }
        });
        // The die frame is drawn a quarter of the Deva's height below its top.
        assertEquals(deva.y + deva.height / 4, drawnY[0]);
    }

    @Test
    public void devaWeaponsHurtTheArcherUntilTheGameIsOver() throws Exception {
        StageCanvas stage = Emulator.resume(3, 1);
        Emulator.play(1);
        // No key is pressed once play starts, so the loop stops when the mode leaves 15 or after
        // 4000 frames.
        for (int i = 0; i < 4000 && BaseScreen.mode == 15; i++) {
            Emulator.frames(1);
        }
        assertEquals(19, BaseScreen.mode);
        assertEquals(0, stage.player.health);
    }

    @Test
    public void theSpecialTipStunsIndraAtMostThreeTimes() throws Exception {
        StageCanvas stage = Emulator.resume(3, 2);
        Emulator.play(2);
        for (int shots = 0; shots < 4; shots++) {
            // Wait under Indra with no arrow in flight, then fire the tip
            while (Archer.arrowFlying || stage.indra.mainBody.animState != IndraCloud.STATE_ATTACK
                    || stage.indra.state != 11 || Math.abs(stage.player.x + 13 - stage.indra.x - 40) > 8
                    || stage.indra.x < 0) {
                Player.play(1);
            }
            // The wait above has lined the arrow up with Indra, so the tip is fired straight at
            // it.
            Emulator.press(Canvas.KEY_NUM0);
            for (int i = 0; i < 15 && stage.indra.state != 14; i++) {
                Emulator.frames(1);
            }
            // Shots 0 to 2 must reach stun state 14 within 15 frames; the fourth must not.
            assertEquals(shots < 3, stage.indra.state == 14);
            if (shots < 3) {
                // The stun runs its full length each time
                int frames = 0;
                while (stage.indra.state == 14) {
                    Emulator.frames(1);
                    frames++;
                }
                assertTrue("stun lasted " + frames, frames > 20);
            }
        }
    }

    @Test
    public void indraStrikesOneFrameEveryThreeTicks() throws Exception {
        StageCanvas stage = Emulator.resume(3, 2);
        Emulator.play(3);
        while (stage.indra.state != 12) {
            Emulator.frames(1);
        }
        int frames = 0;
        while (stage.indra.state == 12) {
            Emulator.frames(1);
            frames++;
        }
        // Each step of strikeFrameOrder after the first takes three frames, so with five entries
        // the strike lasts at least 12 frames.
        assertTrue("strike lasted " + frames, frames >= 3 * (stage.indra.strikeFrameOrder.length - 1));
    }

    @Test
    public void sideCloudsFlashAndStrikeLightning() throws Exception {
        StageCanvas stage = Emulator.resume(3, 2);
        Emulator.play(3);
        IndraCloud flash = null;
        for (int i = 0; i < 400 && flash == null; i++) {
            Emulator.frames(1);
            // Scans the first four body parts for a cloud whose flash index has reached the last
            // entry of its sequence.
            for (int k = 0; k < 4; k++) {
                IndraCloud cloud = stage.indra.bodyParts[k];
                if (cloud.flashing && cloud.flashIndex == cloud.flashSeq.length - 1) {
                    flash = cloud;
                }
            }
        }
        // The bright cloud and the lightning background show at the flash's last frame
        assertTrue(Background.lightningActive);
        // The lightning falls 47 pixels right of the flashing cloud's posX.
        assertEquals(flash.posX + 47, IndraCloud.lightningX);
    }

    @Test
    public void arrowsBringIndraDownToVictoryAndTheMenu() throws Exception {
        StageCanvas stage = Emulator.resume(3, 2);
        assertEquals(21, Player.win(6000));
        assertTrue(stage.indra.health <= 0);
        assertEquals(3, Background.variant);
        // The -5 key leaves the victory for the main menu, and gameScreen is then null.
        Emulator.press(-5);
        assertEquals(MainCanvas.SCREEN_MENU, Emulator.canvas.screenState);
        assertFalse(Emulator.canvas.gameScreen != null);
    }
}
