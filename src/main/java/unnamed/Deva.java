/*
 * Drives one level-3 enemy whose behaviour and drawing depend on StageCanvas.subLevel. The
 * constructor loads only the frame arrays for the current sub-level and sets the opening state.
 * Under sub-level 1, update runs the deva loop: it appears, floats, throws once, then exits or
 * dies, and respawns at a free spawnX slot tracked in the static spawnUsed table. Under sub-level
 * 2, once the main cloud reaches its attack state, update runs the Indra loop of patrol, strike,
 * guard and stun. Both loops share one falling weapon held in dashing, dashX, dashY and
 * dashDirection, and both set Background.variant and rainCount from progress. paintBody draws the
 * deva form and paintAll draws Indra with its clouds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An enemy with two modes chosen by StageCanvas.subLevel: sub-level 2 runs the Indra boss with its
 * cloud parts, and other values run a deva that appears, throws and respawns at one of the spawnX
 * slots.
 */
public final class Deva extends EnemyKillLevel {

    /**
     * Patrol direction for Indra in state 11. True moves left toward x -99, and false moves right
     * toward screenWidth + 99.
     */
    public boolean movingBack = true;
    /**
     * Patrol speed in pixels per tick, rerolled to 5..20 every 20 update calls while in state 11.
     */
    public int moveStep;
    /**
     * Counts update calls for the modulo timers. It wraps to 0 at Integer.MAX_VALUE, and
     * updateDeva zeroes it on each respawn, so the 10, 60 and 80 call timers restart with each
     * life.
     */
    public int updateCount;
    /**
     * Central cloud. Its animState gates both whether Indra updates and whether paintAll draws
     * Indra.
     */
    public IndraCloud mainBody;
    /**
     * Four side clouds, updated every tick under sub-level 2 and drawn before Indra so that Indra
     * appears over them.
     */
    public IndraCloud[] bodyParts;

    public Image[] indraFrames, lightningFrames, handFxFrames;
    public Image swooshImage, hurtImage;
    public Image[] weaponFrames;
    public Image[] specialHurtFrames, specialHurtFireFrames;
    /**
     * While patrolling, this is also read through lightningIndex. Its values 0..2 then index the
     * three lightning images.
     */
    public byte[] idleFrameOrder = {0, 1, 2, 1};
    /**
     * Frame position 5 (value 7) releases the weapon in updateIndra, and position 4 shows the
     * swoosh in paintAll.
     */
    public byte[] strikeFrameOrder = {3, 4, 5, 5, 7, 7, 7};
    public byte[] guardFrameOrder = {8, 9, 8};
    public byte[] stunFrameOrder = {8, 9, 8, 1};
    /**
     * lightningIndex steps once every third tick over 0..3. handFxIndex toggles between 0 and 1
     * every second update call while patrolling.
     */
    public byte lightningIndex, handFxIndex = 0;
    //indra stun
    public byte stunTimer, stunFrame, fireFrame;
    /**
     * Per-frame overlay offsets. The first two are indexed by stunFrame (0..3) and the last two by
     * fireFrame (0..2), matching the 4 and 3 images loaded for them.
     */
    public byte[] stunOffsetX = {1, 3, 2, 5},
            stunOffsetY = {17, 22, 18, 24},
            fireOffsetX = {-12, -34, -26},
            fireOffsetY = {25, 29, 27};
    /**
     * dashing is true while the weapon falls. It blocks a new Indra strike and makes both paint
     * methods draw the weapon. active is cleared on the last guard frame and on each deva respawn.
     */
    public boolean enabled, dashing, active, reset;
    public byte[] wheelFrameOrder = {0, 1, 2, 3, 4};
    /**
     * Weapon animation frame. It cycles 0..4 through wheelFrameOrder for Indra and 0..5 over
     * devaWeaponFrames for the deva.
     */
    public byte wheelFrame;
    /**
     * Weapon position. After landing it is parked 100 px below the screen.
     */
    public int dashX, dashY;
    /**
     * Player lane minus this enemy's lane. The weapon drifts dashDirection * 3 px each tick, so a
     * player two lanes to the right gives +6 px per tick.
     */
    public int dashDirection;
    public Image[] devaFrames;
    public Image[] dhotiFrames;
    public Image[] cloudFrames;
    public Image[] appearFrames;
    public Image[] dieFrames;
    public Image[] devaWeaponFrames;
    /**
     * Deva state 0, the appear animation, reading appearFrames 0..3.
     */
    public byte[] indraAnimOrder = {0, 1, 2, 3};
    /**
     * Deva state 3 plays the appear frames backwards, then holds frame 4 for ten more entries
     * before the respawn is flagged.
     */
    public byte[] attackOrder = {3, 2, 1, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    /**
     * Deva state 1, the floating loop, drawn from devaFrames with the cloud beneath it.
     */
    public byte[] hurtOrder = {0, 1, 2, 1};
    /**
     * Deva state 2, the throw. Its last position (value 5) releases the weapon.
     */
    public byte[] stunOrder = {3, 4, 5};
    /**
     * Deva state 4, read as indexes into the four dieFrames.
     */
    public byte[] idleOrder = {0, 1, 2, 3};
    /**
     * These tables are indexed by the frame value, not by position, so only entries 0..4 are read
     * alongside the five appearFrames.
     */
    public byte[] appearOffsetX = {22, 22, 22, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
            appearOffsetY = {-21, -4, 24, 47, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
            cloudOrder = {0, 1, 2, 3};
    public byte cloudFrame;
    /**
     * Indexed by the cloudOrder value, and 46 for every frame, so the cloud keeps a fixed height
     * under the body.
     */
    public int[] cloudOffsetY = {46, 46, 46, 46};
    /**
     * Set when a deva's state 3 or 4 animation reaches its last frame. The next updateDeva call
     * then picks a free slot and restarts the deva at state 0.
     */
    public boolean respawnPending;
    /**
     * Screen x of the three spawn slots. For a deva, lane is used as the index into this table.
     */
    public int[] spawnX = {10, 60, 120};
    /**
     * Static, so every Deva shares one occupancy table. Loading a deva replaces it with a fresh
     * all-false array.
     */
    public static boolean[] spawnUsed;

    /**
     * This is the only constructor that builds mainBody and bodyParts. Update under sub-level 2 and
     * paintAll use them, so an Indra instance must come from here.
     */
    public Deva(int startX, int startY, StageCanvas game) {
        super(startX, startY, game);
        // The main cloud sits 17 px left of and 34 px below the start position. The four side
        // parts use fixed screen positions, not offsets from x and y.
        mainBody = new IndraCloud(x - 17, y + 34, (byte) 3, (byte) 0, (byte) 3, this);
        bodyParts = new IndraCloud[4];
        bodyParts[0] = new IndraCloud(-16, 62, (byte) 0, (byte) 1, (byte) 4, this);
        bodyParts[1] = new IndraCloud(31, 41, (byte) 1, (byte) 1, (byte) 4, this);
        bodyParts[2] = new IndraCloud(94, 66, (byte) 2, (byte) 1, (byte) 2, this);
        bodyParts[3] = new IndraCloud(174, 49, (byte) 3, (byte) 1, (byte) 2, this);
        loadImages();

    }

    /**
     * Sets the size used later by updateDeva and paintBody, where height / 2 places the weapon
     * release and height / 4 places the die frames.
     */
    public Deva(int startX, int startY, int width, int height, StageCanvas game) {
        super(startX, startY, game);

        this.width = width;
        this.height = height;
        loadImages();

    }

    /**
     * Each image array is loaded only while it is still null, so calling this again does not
     * reload frames. A failed load leaves a null entry, because GameUtil.loadImage returns null on
     * error.
     */
    private void loadImages() {
        switch (StageCanvas.subLevel) {
            case 2:
                // Indra starts in state 10 without a call to onSequenceEnd, which has no case for
                // 10. updateIndra and paintAll act only on states 11 to 14.
                Background.variant = 1;
                state = 10;
                if (indraFrames == null) {
                    indraFrames = new Image[10];
                    for (byte i = 0; i < indraFrames.length; i++) {
                        indraFrames[i] = GameUtil.loadImage("/level3/indra/indra" + (i + 1) + ".png");
                    }
                }

                if (lightningFrames == null) {
                    lightningFrames = new Image[3];
                    for (byte i = 0; i < lightningFrames.length; i++) {
                        lightningFrames[i] = GameUtil.loadImage("/level3/indra/indralightning" + (i + 1) + ".png");
                    }
                }
                if (handFxFrames == null) {
                    handFxFrames = new Image[2];
                    for (byte i = 0; i < handFxFrames.length; i++) {
                        handFxFrames[i] = GameUtil.loadImage("/level3/indra/handFX" + (i + 1) + ".png");
                    }
                }
                if (swooshImage == null) {
                    swooshImage = GameUtil.loadImage("/level3/indra/swoosh.png");
                }
                if (hurtImage == null) {
                    hurtImage = GameUtil.loadImage("/level3/indra/indrahurt.png");
                }
                if (weaponFrames == null) {
                    weaponFrames = new Image[5];
                    for (byte i = 0; i < weaponFrames.length; i++) {
                        weaponFrames[i] = GameUtil.loadImage("/level3/indra/weapon" + (i + 1) + ".png");
                    }
                }
                if (specialHurtFrames == null) {
                    specialHurtFrames = new Image[4];
                    for (byte i = 0; i < specialHurtFrames.length; i++) {
                        specialHurtFrames[i] = GameUtil.loadImage("/level3/indra/special_hurt" + (i + 1) + ".png");
                    }
                }
                if (specialHurtFireFrames == null) {
                    specialHurtFireFrames = new Image[3];
                    for (byte i = 0; i < specialHurtFireFrames.length; i++) {
                        specialHurtFireFrames[i] = GameUtil.loadImage("/level3/indra/special_hurt_fire" + (i + 1) + ".png");
                    }
                }
                break;
            default:
                state = 0;
                // This call gives a new deva its appear sequence, indraAnimOrder at 2 ticks per
                // frame, before its images are loaded.
                onSequenceEnd(state);
                if (devaFrames == null) {
                    devaFrames = new Image[6];
                    for (int i = 0; i < devaFrames.length; i++) {
                        devaFrames[i] = GameUtil.loadImage("/level3/deva/deva" + (i + 1) + ".png");
                    }
                }
                if (dhotiFrames == null) {
                    dhotiFrames = new Image[4];
                    for (int i = 0; i < dhotiFrames.length; i++) {
                        dhotiFrames[i] = GameUtil.loadImage("/level3/deva/dhoti" + (i + 1) + ".png");
                    }
                }
                if (cloudFrames == null) {
                    cloudFrames = new Image[4];
                    for (int i = 0; i < cloudFrames.length; i++) {
                        cloudFrames[i] = GameUtil.loadImage("/level3/deva/deva_cloud" + (i + 1) + ".png");
                    }
                }
                if (appearFrames == null) {
                    appearFrames = new Image[5];
                    for (int i = 0; i < appearFrames.length; i++) {
                        appearFrames[i] = GameUtil.loadImage("/level3/deva/deva_appear" + (i + 1) + ".png");
                    }
                }
                if (dieFrames == null) {
                    dieFrames = new Image[4];
                    for (int i = 0; i < dieFrames.length; i++) {
                        dieFrames[i] = GameUtil.loadImage("/level3/deva/deva_die" + (i + 1) + ".png");
                    }
                }
                if (devaWeaponFrames == null) {
                    devaWeaponFrames = new Image[6];
                    for (int i = 0; i < devaWeaponFrames.length; i++) {
                        devaWeaponFrames[i] = GameUtil.loadImage("/level3/deva/deva_weapon" + (i + 1) + ".png");
                    }
                }
                // Every deva built under this branch resets the shared table, so slot marks set by
                // earlier devas are cleared.
                spawnUsed = new boolean[spawnX.length];
                for (int i = 0; i < spawnUsed.length; i++) {
                    spawnUsed[i] = false;
                }
                // Only lane is chosen here. Marking the slot and moving x to spawnX happen on
                // respawn in updateDeva.
                do {
                    lane = GameUtil.randomInt(0, spawnX.length - 1);
                }
                while (spawnUsed[lane]);
                break;
        }
    }

    /**
     * Assigns the state and reloads its animation in one step, so sequence and frameDelay always
     * match the new state.
     */
    public final void setState(byte indraState) {
        state = indraState;
        onSequenceEnd(state);
    }

    /**
     * Maps a state to its frame order and ticks per frame. A state with no case here keeps the
     * previous sequence and frameDelay, but frame and frameCount are still reset.
     */
    public final void onSequenceEnd(byte indraState) {

        // Cases 0..4 are deva states and 11..14 are Indra states.
        switch (indraState) {
            case 0:
                sequence = indraAnimOrder;
                frameDelay = 2;
                break;
            case 1:
                sequence = hurtOrder;
                frameDelay = 5;
                break;
            case 2:
                sequence = stunOrder;
                frameDelay = 3;
                break;
            case 3:
                sequence = attackOrder;
                frameDelay = 1;
                break;
            case 4:
                sequence = idleOrder;
                frameDelay = 1;
                break;


            case 11:
                sequence = idleFrameOrder;
                frameDelay = 5;
                break;
            case 12:
                sequence = strikeFrameOrder;
                frameDelay = 3;
                break;
            case 13:
                sequence = guardFrameOrder;
                frameDelay = 3;
                break;
            case 14:
                sequence = stunFrameOrder;
                frameDelay = 2;
                break;
        }

        // The follow-up state is chosen by identity with game.indra rather than by subLevel. Indra
        // falls back to patrol 11, except from stun 14, which stays 14 until updateIndra's 50-tick
        // timer moves it. Devas fall back to 1.
        if (this == game.indra) {
            if (indraState != 14) {
                nextState = 11;
            } else {
                nextState = 14;
            }
        } else {
            nextState = 1;
        }
        frame = 0;
        // For example, attackOrder gives frameCount 14 and idleOrder gives 4.
        frameCount = sequence.length;
    }

    public final void update() {
        // The wrap keeps the count non-negative, so the modulo timers never see a negative value.
        if (updateCount < Integer.MAX_VALUE) {
            updateCount++;
        } else {
            updateCount = 0;
        }
        // Sub-level 1 runs the deva and 2 runs Indra with its clouds. Any other value does nothing
        // in update.
        switch (StageCanvas.subLevel) {
            case 1:
                updateDeva();
                break;
            case 2:
                // Indra only moves once the main cloud reaches STATE_ATTACK. The clouds keep
                // updating every tick either way.
                if (mainBody.animState == IndraCloud.STATE_ATTACK) {
                    updateIndra();
                }
                mainBody.update();
                for (byte b = 0; b < 4; b++) {
                    bodyParts[b].update();
                }
                break;
        }

    }

    private void updateIndra() {
        super.update();
        // lightningIndex advances once every 3 ticks over 0..3, the length of idleFrameOrder.
        if (tick % 3 == 0) {
            if (lightningIndex < idleFrameOrder.length - 1) {
                lightningIndex++;
            } else {
                lightningIndex = 0;
            }
        }
        if (state == 11) {
            // Every 20 frames this picks a new speed of 5 to 20 px per tick, re-allows a strike
            // and picks a new target slot. randomInt(0, laneCount - 1) needs laneCount of at
            // least 1.
            if (updateCount % 20 == 0) {
                moveStep = GameUtil.randomInt(5, 20);
                attacked = false;
                lane = GameUtil.randomInt(0, laneCount - 1);
            }
            if (movingBack) {
                // Indra turns around 99 px past either edge. For example, at x -95 with step 10 it
                // moves to -105, and the next tick flips movingBack to false.
                if (x > -99) {
                    x -= moveStep;
                } else {
                    movingBack = false;
                }
                // A strike starts only when Indra passes the threshold of the chosen slot while
                // fully on screen (left edge above 0 and left edge plus 123 below screenWidth),
                // with no weapon already falling. attacked blocks a second strike until the next
                // 20-frame reroll.
                if (x <= laneX[lane] && !attacked && x > 0 && x + 123 < StageCanvas.screenWidth && !dashing) {
                    state = 12;
                    onSequenceEnd(state);
                    attacked = true;
                }
            } else {
                if (x < StageCanvas.screenWidth + 99) {
                    x += moveStep;
                } else {
                    movingBack = true;
                }
                // The same strike trigger as above, but reached from the left while moving right.
                if (x >= laneX[lane] && !attacked && x > 0 && x + 123 < StageCanvas.screenWidth && !dashing) {
                    state = 12;
                    onSequenceEnd(state);
                    attacked = true;
                }
            }

            // The hand effect alternates image every second update call during patrol.
            if (updateCount % 2 == 0) {
                if (handFxIndex == 0) {
                    handFxIndex = 1;
                } else {
                    handFxIndex = 0;
                }
            }
        } else if (state == 12) {
            // The weapon starts 23 px right of and 50 px below Indra. Each tick that frame is 5,
            // the start point and aim are set again.
            if (frame == 5) {
                dashing = true;
                dashX = x + 23;
                dashY = y + 50;
                // Aim is fixed at release. For example, player lane 2 against lane 0 gives +2,
                // drifting 6 px right per tick.
                dashDirection = game.player.lane - lane;
            }
        }
        if (dashing) {
            if (wheelFrame < wheelFrameOrder.length - 1) {
                wheelFrame++;
            } else {
                wheelFrame = 0;
            }
            // Indra's weapon falls 15 px per tick. Within 10 px of the bottom it stops and is
            // moved off screen.
            if (dashY < StageCanvas.screenHeight - 10) {
                dashX += dashDirection * 3;
                dashY += 15;
            } else {
                dashing = false;
                dashY = StageCanvas.screenHeight + 100;
            }
        }
        // On the last guard frame active is cleared. The state itself is not changed here.
        if (state == 13) {
            if (frame == sequence.length - 1) {
                active = false;
            }
        }
        // The stun lasts until stunTimer passes 50, then Indra returns to patrol. Meanwhile both
        // overlays advance every tick.
        if (state == 14) {
            if (stunTimer < 50) {
                stunTimer++;
            } else {

                state = 11;
                onSequenceEnd(state);
            }
            System.out.println("indraStunTwisterCurrFrame   " + stunFrame);
            if (stunFrame < specialHurtFrames.length - 1) {
                stunFrame++;
            } else {
                stunFrame = 0;
            }
            if (fireFrame < specialHurtFireFrames.length - 1) {
                fireFrame++;
            } else {
                fireFrame = 0;
            }
        }
        // Weather follows health. 70 and up gives variant 1 with 250 drops, 40..69 gives variant 2
        // with 150, and 0..39 gives variant 3 with 50. Below 0, the last setting is kept.
        if (health >= 70) {
            Background.variant = 1;
            Background.rainCount = 250;
        } else if (health >= 40 && health < 70) {
            Background.variant = 2;
            Background.rainCount = 150;
        } else if (health >= 0 && health < 40) {
            Background.variant = 3;
            Background.rainCount = 50;
        }
    }

    private void updateDeva() {
        super.update();

        // Runs at the start of the tick after state 3 or 4 finished. It takes a free slot, marks
        // it used, moves there, restarts the appear animation, and clears the per-life flags and
        // the call counter.
        if (respawnPending) {
            do {
                lane = GameUtil.randomInt(0, spawnX.length - 1);
            } while (spawnUsed[lane]);
            spawnUsed[lane] = true;
            x = spawnX[lane];
            state = 0;
            onSequenceEnd(state);
            respawnPending = false;
            finished = false;
            attacked = false;
            active = false;
            updateCount = 0;
        }
        switch (state) {
            case 1:
                // game.devas[0] exits every 60 update calls and devas[1] every 80. Otherwise one
                // throw starts at a tenth call, and within this class attacked is cleared only on
                // respawn, so each life throws at most once.
                if ((this == game.devas[0] && updateCount % 60 == 0) || (this == game.devas[1] && updateCount % 80 == 0)) {
                    state = 3;
                    onSequenceEnd(state);
                } else if (updateCount % 10 == 0 && !attacked) {
                    attacked = true;
                    state = 2;
                    onSequenceEnd(state);
                }
                // The cloud under a floating deva advances once every 3 ticks.
                if (tick % 3 == 0) {
                    if (cloudFrame < cloudOrder.length - 1) {
                        cloudFrame++;
                    } else {
                        cloudFrame = 0;
                    }
                }
                break;
            case 2:
                // Once the throw reaches its last frame, the weapon starts at the deva's left
                // edge, half its height down.
                if (frame >= sequence.length - 1) {
                    dashing = true;
                    dashX = x;
                    dashY = y + height / 2;
                    dashDirection = game.player.lane - lane;
                }
                break;
            case 3:
                // Exit (3) and death (4) both free their slot on the last frame. The flag then
                // makes the next tick respawn the deva.
                if (frame >= sequence.length - 1) {
                    respawnPending = true;
                    spawnUsed[lane] = false;
                }
                break;
            case 4:
                if (frame >= sequence.length - 1) {
                    respawnPending = true;
                    spawnUsed[lane] = false;
                }
                break;
        }
        if (dashing) {
            // The deva weapon cycles all six devaWeaponFrames directly, not through
            // wheelFrameOrder.
            if (wheelFrame < devaWeaponFrames.length - 1) {
                wheelFrame++;
            } else {
                wheelFrame = 0;
            }
            // The deva weapon falls 8 px per tick, compared with 15 for Indra.
            if (dashY < StageCanvas.screenHeight - 10) {
                dashX += dashDirection * 3;
                dashY += 8;
            } else {
                dashing = false;
                dashY = StageCanvas.screenHeight + 100;
            }
        }
        // Weather follows the kill count. Up to 10 kills gives variant 1 with 150 drops, 11..25
        // gives variant 2 with 100, and 26..40 gives variant 3 with 50. Above 40, the last setting
        // is kept.
        if (enemiesKilled <= 10) {
            Background.variant = 1;
            Background.rainCount = 150;
        } else if (enemiesKilled > 10 && enemiesKilled <= 25) {
            Background.variant = 2;
            Background.rainCount = 100;
        } else if (enemiesKilled > 25 && enemiesKilled <= 40) {
            Background.variant = 3;
            Background.rainCount = 50;
        }
    }

    public final void paintBody(Graphics g) {
        switch (state) {
            case 0:
                // Offsets are looked up by the frame value. For example, value 3 draws at x + 2, y
                // + 47.
                g.drawImage(appearFrames[sequence[frame]], x + appearOffsetX[sequence[frame]], y + appearOffsetY[sequence[frame]], Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                g.drawImage(devaFrames[sequence[frame]], x, y, Graphics.TOP | Graphics.LEFT);
                // The cloud is drawn 5 px right of the body and cloudOffsetY px lower.
                g.drawImage(cloudFrames[cloudOrder[cloudFrame]], x + 5, y + cloudOffsetY[cloudOrder[cloudFrame]], Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                g.drawImage(devaFrames[sequence[frame]], x, y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(cloudFrames[cloudOrder[cloudFrame]], x + 5, y + cloudOffsetY[cloudOrder[cloudFrame]], Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                // Only the first exit frame is drawn directly. Later frames go through
                // StageCanvas.drawRepeatedImage at the image's own width and height.
                if (frame == 0) {
                    g.drawImage(appearFrames[sequence[frame]], x + appearOffsetX[sequence[frame]], y + appearOffsetY[sequence[frame]], Graphics.TOP | Graphics.LEFT);
                } else {
                    StageCanvas.drawRepeatedImage(g, appearFrames[sequence[frame]], x + appearOffsetX[sequence[frame]], y + appearOffsetY[sequence[frame]], appearFrames[sequence[frame]].getWidth(), appearFrames[sequence[frame]].getHeight(), 0, 0, 1);
                }
                break;
            case 4:
                // On the first death frame the body and cloud stay under the die frame. Later
                // frames show only the die frame, 7 px right and a quarter of the height down.
                if (frame == 0) {
                    g.drawImage(devaFrames[sequence[frame]], x, y, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(cloudFrames[cloudOrder[cloudFrame]], x + 5, y + cloudOffsetY[cloudOrder[cloudFrame]], Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(dieFrames[sequence[frame]], x + 7, y + height / 4, Graphics.TOP | Graphics.LEFT);
                break;
        }
        //dhoti
        if (this == game.devas[1]) {
            if (state == 1 || state == 2) {
                switch (sequence[frame]) {
                    case 0:
                        g.drawImage(dhotiFrames[0], x + 28, y + 38, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        g.drawImage(dhotiFrames[1], x + 27, y + 37, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawImage(dhotiFrames[2], x + 27, y + 35, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 3:
                        g.drawImage(dhotiFrames[2], x + 27, y + 35, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 4:
                        g.drawImage(dhotiFrames[2], x + 27, y + 37, Graphics.TOP | Graphics.LEFT);
                        break;
                    case 5:
                        g.drawImage(dhotiFrames[3], x + 30, y + 38, Graphics.TOP | Graphics.LEFT);
                        break;
                }
            }
        }
        // The weapon is drawn last so that it sits above the body.
        if (dashing) {
            g.drawImage(devaWeaponFrames[wheelFrame], dashX, dashY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Drawing order: side clouds, then Indra, then the main cloud over Indra, then the swoosh and
     * the weapon on top.
     */
    public final void paintAll(Graphics g) {
        for (byte b = 0; b < 4; b++) {
            bodyParts[b].draw(g);
        }
        // Indra is drawn only under the same main-cloud gate that update uses.
        if (mainBody.animState == IndraCloud.STATE_ATTACK && this == game.indra) {
            switch (state) {
                case 11:
                    g.drawImage(indraFrames[sequence[frame]], x, y, Graphics.TOP | Graphics.LEFT);
                    // The lightning reads sequence[lightningIndex], which in state 11 is
                    // idleFrameOrder. Its values 0..2 fit the three lightning images.
                    g.drawImage(lightningFrames[sequence[lightningIndex]], x + 10, y + 15, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(handFxFrames[handFxIndex], x + 2, y + 20, Graphics.TOP | Graphics.LEFT);
                    break;
                case 12:
                    // Strike frames are drawn 2 px left and 20 px higher than the other poses.
                    g.drawImage(indraFrames[sequence[frame]], x - 2, y - 20, Graphics.TOP | Graphics.LEFT);
                    break;
                case 13:
                    g.drawImage(indraFrames[sequence[frame]], x, y, Graphics.TOP | Graphics.LEFT);
                    // The hurt flash shows only on the first guard frame.
                    if (frame == 0) {
                        g.drawImage(hurtImage, x + 20, y + 40, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 14:
                    g.drawImage(indraFrames[sequence[frame]], x, y, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(specialHurtFrames[stunFrame], x + stunOffsetX[stunFrame], y + stunOffsetY[stunFrame], Graphics.TOP | Graphics.LEFT);
                    // The fire overlay appears from the third stun frame onward.
                    if (frame > 1) {
                        g.drawImage(specialHurtFireFrames[fireFrame], x + fireOffsetX[fireFrame], y + fireOffsetY[fireFrame], Graphics.TOP | Graphics.LEFT);
                    }
                    break;
            }
        }
        mainBody.draw(g);
        if (state == 12) {
            // The swoosh shows on strike position 4, the position before the weapon is released.
            if (frame == 4) {
                g.drawImage(swooshImage, x - 2, y - 16, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (dashing) {
            // Indra's weapon image is chosen through wheelFrameOrder.
            g.drawImage(weaponFrames[wheelFrameOrder[wheelFrame]], dashX, dashY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
