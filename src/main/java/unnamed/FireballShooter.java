/*
 * An enemy that walks across the screen and, on crossing its lane, throws a fireball toward the
 * player's lane. The constructor loads art for its variant and sets reset, so the first update
 * picks speed, lane and bonus look. Each update walks it in state 0 in the direction set by type,
 * wraps it at the far edge, starts the throw (state 1) for the right or third shooter, moves the
 * shot, and respawns it after the poof of state 2. render draws the body or poof and then the
 * shot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FireballShooter extends EnemyKillLevel {
    public byte variant;
    public Image[] frames1, frames2, frames;
    /**
     * seqRun uses images 4 to 6, which only variant 1's seven-image set has; both attack sequences
     * index poofFrames, not frames.
     */
    public byte[] seqIdle = {0, 1, 2, 3},
            seqRun = {4, 4, 5, 6, 6},
            seqAttackA = {0, 2, 3, 4, 5, 5},
            seqAttackB = {1, 2, 3, 4, 5, 5};
    public int shotX, shotY;
    public Image[] fireballFrames;
    public byte fireballIndex = 0;
    public boolean shooting, passed;
    public Image[] poofFrames;
    public boolean reset;
    /**
     * speed is the walking step per update; shotSpeed is a lane difference that update doubles
     * into the shot's horizontal step.
     */
    public int speed, shotSpeed;

    // Constructor
    public FireballShooter(int x, int y, StageCanvas game, byte variant,
            byte type) {
        super(x, y, game);
        this.variant = variant;
        this.type = type;
        reset = true;
        loadFrames(this.variant);
    }

    private void loadFrames(byte variant) {
        switch (variant) {
            case 0:
                frames1 = new Image[4];
                for (byte i = 0; i < frames1.length; i++) {
                    frames1[i] = GameUtil.loadImage("/level2/asura1/asura" + (i + 1)
                            + ".png");
                }
                frames = frames1;
                break;
            case 1:
                frames2 = new Image[7];
                for (byte i = 0; i < frames2.length; i++) {
                    frames2[i] = GameUtil.loadImage("/level2/asura2/asura" + (i + 1)
                            + ".png");
                }
                fireballFrames = new Image[4];
                for (byte i = 0; i < fireballFrames.length; i++) {
                    fireballFrames[i] = GameUtil.loadImage("/level2/fireball" + (i + 1)
                            + ".png");
                }
                frames = frames2;
                break;
        }
        poofFrames = new Image[6];
        for (byte i = 0; i < poofFrames.length; i++) {
            poofFrames[i] = GameUtil.loadImage("/level2/die/poof" + (i + 1) + ".png");
        }
        state = 0;
        onSequenceEnd(state);
    }

    public final void onSequenceEnd(byte state) {
        switch (state) {
            case 0:
                sequence = seqIdle;
                frameDelay = 3;
                break;
            case 1:
                sequence = seqRun;
                frameDelay = 3;
                break;
            case 2:
                // The left shooter's poof starts from image 0, any other shooter's from image 1.
                if (this == game.leftShooter) {
                    sequence = seqAttackA;
                } else {
                    sequence = seqAttackB;
                }
                frameDelay = 2;
                break;
        }
        // Every sequence hands back to walking state 0 when it runs out.
        nextState = 0;
        frame = 0;
        frameCount = sequence.length;
    }

    public final void setState(byte s) {
        state = s;
        onSequenceEnd(state);
    }

    public final void update() {
        super.update();
        // Size follows the current body frame, except during the poof, whose images are not in
        // frames.
        if (state != 2) {
            width = frames[sequence[frame]].getWidth();
            height = frames[sequence[frame]].getHeight();
        }
        if (reset) {
            stageIndex++;
            // Random speed taken between the inherited minSpeed and maxSpeed values.
            speed = GameUtil.randomInt(minSpeed, maxSpeed);
            lane = GameUtil.randomInt(0, laneCount - 1);
            reset = false;
            passed = false;
            finished = false;
            // Type 0 walks right and gets the bonus look; type 1 walks left without it.
            if (type == 0) {
                hasBonus = true;
            } else {
                hasBonus = false;
            }
        }
        if (state == 0) {
            if (type == 0) {
                // Example: a type 0 shooter at speed 5 walks until x reaches the screen width,
                // then jumps to one frame-width left of the screen and respawns with a new speed
                // and lane.
                if (x < StageCanvas.screenWidth) {
                    x += speed;
                } else {
                    x = -frames[0].getWidth();
                    reset = true;
                }
            } else if (type == 1) {
                if (x > -frames[0].getWidth()) {
                    x -= speed;
                } else {
                    x = StageCanvas.screenWidth;
                    reset = true;
                }
            }
        }
        // Throwing is off in sub-level 1. The right shooter throws on moving left past its lane's
        // left edge and the third shooter on moving right past it; passed limits this to once
        // until the next respawn, and a shooter in state 2 starts no throw.
        if (StageCanvas.subLevel != 1) {
            if (this == game.rightShooter) {
                if (x < laneX[lane]) {
                    if (!passed) {
                        if (state != 2) {
                            state = 1;
                            onSequenceEnd(state);
                            passed = true;
                        }
                    }
                }
            } else if (this == game.thirdShooter) {
                if (x > laneX[lane]) {
                    if (!passed) {
                        if (state != 2) {
                            state = 1;
                            onSequenceEnd(state);
                            passed = true;
                        }
                    }
                }
            }
            if (state == 1) {
                // The shot starts on frame 2 of the throw: from the left edge for the right
                // shooter and the horizontal centre for others, at mid height. shotSpeed is the
                // player's lane minus (this lane - 1); player lane 3 and shooter lane 1 give 3, so
                // the shot moves 6 pixels right and 10 down per update.
                if (frame == 2) {
                    if (this == game.rightShooter) {
                        shotX = x;
                    } else {
                        shotX = x + width / 2;
                    }
                    shotY = y + height / 2;
                    shooting = true;
                    shotSpeed = game.player.lane - (lane - 1);
                }
            }
            if (shooting) {
                shotX += shotSpeed * 2;
                shotY += 10;
            }

        }
        // After the poof the shooter goes to the right edge and respawns; a type 1 shooter walks
        // back in from there.
        if (state == 2 && frame >= sequence.length - 1) {
            x = StageCanvas.screenWidth;
            reset = true;
        }
    }

    public final void render(Graphics g) {
        switch (state) {
            case 0:
            case 1:
                if (hasBonus) {
                    StageCanvas.drawRepeatedImage(g, frames[sequence[frame]], x, y, width,
                            height, 0, 0, 0);
                } else {
                    g.drawImage(frames[sequence[frame]], x, y, Graphics.TOP
                            | Graphics.LEFT);
                }
                break;
            case 2:
                if (hasBonus) {
                    StageCanvas.drawRepeatedImage(g, poofFrames[sequence[frame]], x + 3, y
                            - 8,
                            poofFrames[sequence[frame]].getWidth(),
                            poofFrames[sequence[frame]].getHeight(),
                            0, 0, 0);
                } else {
                    g.drawImage(poofFrames[sequence[frame]],
                            x + 3,
                            y - 8,
                            Graphics.TOP
                            | Graphics.LEFT);
                }
                break;
        }
        if (shooting) {
            drawShot(g);
        }
    }

    /**
     * Each call draws the current fireball frame and advances the index, wrapping after the last,
     * so the fireball animates once per render.
     */
    private void drawShot(Graphics g) {
        g.drawImage(fireballFrames[fireballIndex], shotX, shotY, Graphics.TOP
                | Graphics.LEFT);
        if (fireballIndex < fireballFrames.length - 1) {
            fireballIndex++;
        } else {
            fireballIndex = 0;
        }
    }
}
