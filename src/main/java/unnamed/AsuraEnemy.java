/*
 * A hanging enemy that drops from above the screen on a rope, descends in steps and dies once it
 * gets low, adding to a kill count shared by all such enemies. The constructor loads the art for
 * its variant and starts the idle sequence. update, called after the inherited update, respawns it
 * when reset is set, moves it, switches among idle (10), attack (1), hit (2) and death (11) states
 * and counts kills. render draws the rope, the body for the current state and the falling hook.
 * onSequenceEnd installs each state's frame sequence and delay and sets idle as the state that
 * follows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Falling enemy hung from a rope. variant picks the art set (0, 1 or 2), and column picks one of
 * three start columns in startXs, so it must stay in 0..2.
 */
public final class AsuraEnemy extends EnemyKillLevel {
    public byte variant;
    /**
     * Static, so it is shared by every AsuraEnemy: the deaths counted so far against killTarget;
     * update raises it on each death until the last one, which requests a pause instead.
     */
    public static byte stage = 0;
    public Image[] asuraFramesA, asuraFramesB, asuraFramesC,
            frames, vanishFrames, hurtFireFrames, dieFrames,
            attackFrames;
    public Image rope,
            weaponSprite;
    public byte fxFrame;
    public int hookX, hookY;
    public boolean hooked;

    /**
     * Sequences hold image indices, not images: seqIdle and seqSpecial index frames, seqFall uses
     * values 3 to 5 of the six variant-1 images, seqHit indexes dieFrames, seqRope indexes
     * attackFrames, and seqDie runs 0 to 6 so its first five values also pick vanishFrames.
     */
    public byte[] seqIdle = {0, 1, 2},
            seqSpecial = {0, 0, 1, 2, 3},
            seqHit = {0, 1, 2},
            seqFall = {3, 3, 3, 4, 3, 5},
            seqRope = {0, 1, 0, 2},
            seqDie = {0, 1, 2, 3, 4, 5, 6};

    /**
     * Position of the attack overlay relative to x,y in state 1, indexed by frame 0..3; e.g. frame
     * 1 draws attackFrames[1] at x+34, y.
     */
    public int[] dxs = {33, 34, 33, 33};
    public int[] dys = {1, 0, 1, 1};
    /**
     * Shift for variant 2's idle art, indexed by the image number taken from seqSpecial rather
     * than by frame; render adds a further 8 to x.
     */
    public byte[] offsetX = {-2, -1, -14, -32},
            offsetY = {0, 5, -12, -8};

    /**
     * Starts true so the first update places the enemy at its column and a random height before
     * anything moves.
     */
    public boolean reset = true;
    /**
     * deathX and deathY are fixed 7 pixels up and left of where the death began, so the vanish
     * effect stays in place.
     */
    public int moveSpeed, deathX, deathY;

    /**
     * Offsets of the vanish effect from deathX,deathY for frames 0..4 of the death sequence, one
     * array per start column.
     */
    public int[] vanishOffsetX0 = {12, -5, 21, 74, 85},
            vanishOffsetY0 = {24, 6, 10, 46, 104};

    public int[] vanishOffsetX1 = {12, -5, 1, 20, 28},
            vanishOffsetY1 = {24, 6, 10, 46, 104};

    public int[] vanishOffsetX2 = {12, 11, -13, -45, -50},
            vanishOffsetY2 = {24, 6, 10, 46, 104};

    public boolean dying;

    /**
     * Read from StageCanvas.screenWidth when the enemy is built; with a 240-wide screen the
     * columns are at x 20, 100 and 190.
     */
    public int[] startXs = {20, (StageCanvas.screenWidth >> 1) - 20, StageCanvas.screenWidth
            - 50};

    public int column;
    /**
     * Set once variant 1 starts its attack on a descent, so it attacks only once until the next
     * respawn clears it.
     */
    public boolean launched;

    // Constructor
    public AsuraEnemy(int x, int y, byte variant, int column, StageCanvas game) {
        super(x, y, game);
        this.variant = variant;
        this.column = column;
        // Only the right-hand column (column 2) carries the bonus look, and never for variant 2.
        if (column == 2 && variant != 2) {
            hasBonus = true;
        } else {
            hasBonus = false;
        }
        loadFrames();
    }

    /**
     * Each image set is loaded only while its field is still null, so a repeat call reuses the
     * images. Only variant 1 loads attackFrames and weaponSprite, which state 1 and the hook draw
     * from. The method ends by entering state 10, so the constructor leaves the enemy in its idle
     * sequence.
     */
    private void loadFrames() {
        switch (variant) {
            case 0: {
                if (asuraFramesA == null) {
                    asuraFramesA = new Image[3];
                    for (byte i = 0; i < 3; i++) {
                        asuraFramesA[i] = GameUtil.loadImage("/level1/asura1/asura" + (i + 1) + ".png");
                    }
                }
                frames = asuraFramesA;
                break;
            }
            case 1: {
                if (asuraFramesB == null) {
                    asuraFramesB = new Image[6];
                    for (byte i = 0; i < asuraFramesB.length; i++) {
                        asuraFramesB[i] = GameUtil.loadImage("/level1/asura2/asura" + (i + 1) + ".png");
                    }
                }
                frames = asuraFramesB;
                if (attackFrames == null) {
                    attackFrames = new Image[3];
                    for (byte i = 0; i < attackFrames.length; i++) {
                        attackFrames[i] = GameUtil.loadImage("/level1/asura2/attack" + (i + 1)
                                + ".png");
                    }
                }
                if (weaponSprite == null) {
                    weaponSprite = GameUtil.loadImage("/level1/asura2/weapon_spr.png");
                }
                break;
            }
            case 2: {
                if (asuraFramesC == null) {
                    asuraFramesC = new Image[4];
                    for (byte i = 0; i < 4; i++) {
                        asuraFramesC[i] = GameUtil.loadImage("/level1/asura3/asura" + (i + 1) + ".png");
                    }
                }
                frames = asuraFramesC;
                break;
            }
        }
        if (rope == null) {
            rope = GameUtil.loadImage("/level1/rope.png");
        }
        if (vanishFrames == null) {
            vanishFrames = new Image[5];
            for (byte i = 0; i < vanishFrames.length; i++) {
                vanishFrames[i] = GameUtil.loadImage("/level1/vanish/vanish" + (i + 1) + ".png");
            }
        }
        // The fire frames take the images with suffixes 2 and 3 of that set.
        if (hurtFireFrames == null) {
            hurtFireFrames = new Image[2];
            for (byte i = 0; i < hurtFireFrames.length; i++) {
                hurtFireFrames[i] = GameUtil.loadImage("/level3/indra/special_hurt_fire" + (i + 2)
                        + ".png");
            }
        }
        if (dieFrames == null) {
            dieFrames = new Image[3];
            for (byte i = 0; i < dieFrames.length; i++) {
                dieFrames[i] = GameUtil.loadImage("/level1/die" + (i + 1) + ".png");
            }
        }
        state = 10;
        onSequenceEnd(state);
    }

    /**
     * Called on entry to a state and by Sprite.advanceFrame when a sequence runs out. It picks the
     * sequence and per-frame delay for the state, restarts at frame 0 and sets 10 as the next
     * state, so attack, hit and death fall back to idle when they end; a state not listed keeps
     * the previous sequence.
     */
    public final void onSequenceEnd(byte state) {
        switch (state) {
            case 1: {
                sequence = seqFall;
                frameDelay = 3;
                break;
            }
            case 2: {
                sequence = seqHit;
                frameDelay = 1;
                break;
            }
            case 10: {
                // Variant 2's idle art has four images, played through seqSpecial at delay 3; the
                // other variants cycle three images at delay 5.
                if (variant == 2) {
                    sequence = seqSpecial;
                    frameDelay = 3;
                } else {
                    sequence = seqIdle;
                    frameDelay = 5;
                }
                break;
            }
            case 11: {
                sequence = seqDie;
                frameDelay = 2;
                break;
            }
        }
        nextState = 10;
        frame = 0;
        frameCount = sequence.length;
    }

    /**
     * Entry for other code to force a state; going through onSequenceEnd keeps the sequence and
     * frame counter matched to the new state.
     */
    public final void setState(byte s) {
        state = s;
        onSequenceEnd(state);
    }

    public final void update() {
        super.update();
        // Respawn: moves to the start column, above the top of the screen, with a new descent
        // speed, and counts one more spawn in stageIndex.
        if (reset) {
            stageIndex++;
            x = startXs[column];
            y = GameUtil.randomInt(-100, -80);
            moveSpeed = GameUtil.randomInt(3, 6);
            reset = false;
            finished = false;
            launched = false;
        }
        if (state == 10) {
            // y 100 is the floor of the descent: above it the enemy keeps coming down, at or below
            // it the death sequence starts.
            if (y < 100) {
                if (column == 1) {
                    x += GameUtil.randomInt(-1, 1);
                }
                // The enemy moves down only while its sequence is on the last frame, so it
                // descends in steps timed to the animation; with seqIdle that is frame 2.
                if (frame >= sequence.length - 1) {
                    y += moveSpeed;
                }
                // Only variant 1 attacks, once its top has crossed y 0 into view.
                if (y > 0 && !launched) {
                    if (variant == 1) {
                        state = 1;
                        onSequenceEnd(state);
                        launched = true;
                    }
                }
            } else {
                state = 11;
                onSequenceEnd(state);
                this.deathX = x - 7;
                this.deathY = y - 7;
                dying = true;
            }
        }
        if (state == 1) {
            // Frame 4 of seqFall is where the weapon leaves; the hook starts 40 right of and 50
            // below x,y.
            if (frame == 4) {
                hooked = true;
                hookX = x + 40;
                hookY = y + 50;
            }
        }
        // The hook drops 20 pixels per update until it reaches the screen height and holds still
        // while Archer.paused is set; its sprite frame cycles 0..4 either way.
        if (hooked) {
            if (!Archer.paused) {
                if (hookY < StageCanvas.screenHeight) {
                    hookY += 20;
                }
            }
            if (fxFrame < 4) {
                fxFrame++;
            } else {
                fxFrame = 0;
            }
        }
        // Last death frame: the next update respawns the enemy at the top.
        if (state == 11 && frame >= sequence.length - 1) {
            reset = true;
        }
        // Frame 6 is the last of seqDie; clearing dying at once makes each death count once.
        // Example: with killTarget 3, the first two deaths raise stage to 1 and 2, and the third,
        // finding 2 not below 2, asks the game to pause.
        if (dying) {
            if (frame == 6) {
                if (stage < killTarget - 1) {
                    stage++;
                } else {
                    game.pauseRequested = true;
                }
                dying = false;
            }
        }
        // A finished hit sequence also respawns the enemy, but without counting a kill.
        if (state == 2 && frame >= sequence.length - 1) {
            reset = true;
        }
    }

    public final void render(Graphics g) {
        // offset is the rope's x shift from the body: 10 for variant 0 with bonus, 2 for variant 0
        // without, 18 for variant 1 with bonus and 10 otherwise; variant 2 uses 8 instead.
        int offset = 10;
        if (variant == 0) {
            if (hasBonus) {
                offset = 10;
            } else {
                offset = 2;
            }
        } else if (variant == 1) {
            if (hasBonus) {
                offset = 18;
            }
        }
        // The rope is five copies stacked upward: segment j has its top at y - j*ropeHeight + 46
        // (47 for variants 0 and 2), so the lowest copy overlaps the body. It is hidden during hit
        // and death.
        if (state != 2 && state != 11) {
            for (byte j = 1; j < 6; j++) {
                if (variant == 1) {
                    // Over the first three frames of variant 1's bob the rope moves by 0, -1 and
                    // +2 pixels to follow the body; on later frames it sits at x+10 whatever the
                    // offset.
                    if (frame == 0) {
                        g.drawImage(rope, x + offset, y - j * rope.getHeight() + 6 + 40, Graphics.TOP
                                | Graphics.LEFT);
                    } else if (frame == 1) {
                        g.drawImage(rope, x + offset, y - j * rope.getHeight() + 6 + 40 - 1, Graphics.TOP
                                | Graphics.LEFT);
                    } else if (frame == 2) {
                        g.drawImage(rope, x + offset, y - j * rope.getHeight() + 6 + 40 + 2, Graphics.TOP
                                | Graphics.LEFT);
                    } else {
                        g.drawImage(rope, x + 10, y - j * rope.getHeight() + 6 + 40, Graphics.TOP
                                | Graphics.LEFT);
                    }
                } else if (variant == 2) {
                    g.drawImage(
                            rope,
                            x + 8,
                            y - j * rope.getHeight() + 7 + 40,
                            Graphics.TOP
                                    | Graphics.LEFT);
                } else {
                    g.drawImage(
                            rope,
                            x + offset,
                            y - j * rope.getHeight() + 7 + 40,
                            Graphics.TOP
                                    | Graphics.LEFT);
                }
            }
        }
        switch (state) {
            case 1: {
                // hasBonus bodies go through StageCanvas.drawRepeatedImage at the image's full
                // size, plain ones through drawImage; the same split appears in each state below.
                if (hasBonus) {
                    StageCanvas.drawRepeatedImage(g, frames[sequence[frame]], x, y,
                            frames[sequence[frame]].getWidth(),
                            frames[sequence[frame]].getHeight(), 0, 0, 0);
                } else {
                    g.drawImage(frames[sequence[frame]], x, y, Graphics.TOP
                            | Graphics.LEFT);
                }
                // The attack overlay shows only over frames 0..3, the range that seqRope, dxs and
                // dys cover.
                if (frame <= 3) {
                    g.drawImage(attackFrames[seqRope[frame]], x + dxs[frame], y
                            + dys[frame], Graphics.TOP
                            | Graphics.LEFT);
                }
                break;
            }
            case 2: {
                if (frame == 0) {
                    if (hasBonus) {
                        StageCanvas.drawRepeatedImage(g, frames[sequence[frame]], x, y,
                                frames[sequence[frame]].getWidth(),
                                frames[sequence[frame]].getHeight(), 0, 0, 0);
                    } else {
                        g.drawImage(frames[sequence[frame]], x, y, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                // In the hit state the body appears only on frame 0; dieFrames then play at x+3,
                // y+25.
                g.drawImage(dieFrames[sequence[frame]], x + 3, y + 25, Graphics.TOP
                        | Graphics.LEFT);
                break;
            }
            case 10: {
                if (variant == 2) {
                    if (hasBonus) {
                        StageCanvas.drawRepeatedImage(g, frames[sequence[frame]], x + offsetX[sequence[frame]] + 8,
                                y + offsetY[sequence[frame]],
                                frames[sequence[frame]].getWidth(),
                                frames[sequence[frame]].getHeight(), 0, 0,
                                0);
                    } else {
                        g.drawImage(frames[sequence[frame]], x + offsetX[sequence[frame]]
                                + 8, y + offsetY[sequence[frame]], Graphics.TOP
                                | Graphics.LEFT);
                    }
                } else {
                    if (hasBonus) {
                        StageCanvas.drawRepeatedImage(g, frames[sequence[frame]], x, y,
                                frames[sequence[frame]].getWidth(),
                                frames[sequence[frame]].getHeight(), 0, 0,
                                0);
                    } else {
                        g.drawImage(frames[sequence[frame]], x, y, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                break;
            }
            case 11: {
                // For death, frames[0] shows for two frames (the plain one at deathX,deathY), then
                // vanishFrames 0..4 play with offsets chosen by column, then two fire frames sit
                // at the bottom of the screen 10 pixels left of centre.
                if (frame < 2) {
                    if (hasBonus) {
                        StageCanvas.drawRepeatedImage(g, frames[0], x, y,
                                frames[0].getWidth(),
                                frames[0].getHeight(), 0, 0,
                                0);
                    } else {
                        g.drawImage(frames[0], deathX, deathY, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (frame < 5) {
                    if (column == 0) {
                        g.drawImage(vanishFrames[sequence[frame]], deathX
                                + vanishOffsetX0[frame], deathY + vanishOffsetY0[frame],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (column == 1) {
                        g.drawImage(vanishFrames[sequence[frame]], deathX
                                + vanishOffsetX1[frame], deathY + vanishOffsetY1[frame],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (column == 2) {
                        // The right-hand column always draws the vanish effect through
                        // drawRepeatedImage, whether or not hasBonus is set.
                        StageCanvas.drawRepeatedImage(g, vanishFrames[sequence[frame]], deathX
                                + vanishOffsetX2[frame], deathY + vanishOffsetY2[frame],
                                vanishFrames[sequence[frame]].getWidth(),
                                vanishFrames[sequence[frame]].getHeight(), 0, 0, 0);
                    }
                }
                if (frame == 5) {
                    g.drawImage(hurtFireFrames[0],
                            (StageCanvas.screenWidth >> 1) - 10,
                            StageCanvas.screenHeight,
                            Graphics.BOTTOM | Graphics.HCENTER);
                } else if (frame == 6) {
                    g.drawImage(hurtFireFrames[1],
                            (StageCanvas.screenWidth >> 1) - 10,
                            StageCanvas.screenHeight,
                            Graphics.BOTTOM | Graphics.HCENTER);
                }
                break;
            }
        }
        if (hooked) {
            drawHook(g);
        }
    }

    /**
     * weaponSprite is a strip of 15-pixel-wide frames; clipping to a 15x35 window at the hook and
     * shifting the strip left by fxFrame*15 shows only frame fxFrame, e.g. fxFrame 2 draws the
     * strip from hookX-30. The clip is then restored to the full screen so later drawing is not
     * cut off.
     */
    private void drawHook(Graphics g) {
        g.setClip(hookX, hookY, 15, 35);
        g.drawImage(weaponSprite, hookX - (fxFrame * 15), hookY, Graphics.LEFT
                | Graphics.TOP);
        g.setClip(0, 0, StageCanvas.screenWidth, StageCanvas.screenHeight);
    }
}
