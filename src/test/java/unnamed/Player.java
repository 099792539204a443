package unnamed;

/**
 * Plays a stage through the keys, as a person would: it keeps out from under what falls toward
 * the archer, walks under the enemy nearest the cave (or the boss) and shoots.
 */
final class Player {
    /**
     * Key code held down now, 0 for none. Only one key is held at a time.
     */
    static int held;

    static void hold(int key) {
        if (held != key) {
            if (held != 0) {
                // A press and a release in one frame would stop the archer
                Emulator.canvas.keyReleased(held);
                Emulator.frames(1);
            }
            if (key != 0) {
                Emulator.canvas.keyPressed(key);
            }
            held = key;
        }
    }

    static int[][] zones = new int[8][];
    static int zoneCount;

    /** Marks the strip a falling thing of width w sweeps until it is low enough to hit. */
    static void falling(boolean falls, int x, int y, int w, int dx, int dy) {
        // steps counts moves of dy left to reach y 158. A thing counts only if it falls, is above
        // y 205 and is under eight steps away. For example, y 120, dx 6, dy 10 gives end x + 48,
        // and the strip runs from x - 3 to x + 48 + w + 3.
        int steps = (158 - y) / dy;
        if (falls && y < 205 && steps < 8) {
            int end = x + dx * Math.max(0, (200 - y) / dy);
            zones[zoneCount++] = new int[] { Math.min(x, end) - 3, Math.max(x, end) + w + 3 };
        }
    }

    static void findZones(StageCanvas s) {
        zoneCount = 0;
        if (StageCanvas.level == 1) {
            for (int i = 0; i < s.flyingEnemies.length; i++) {
                AsuraEnemy e = s.flyingEnemies[i];
                falling(e.hooked, e.hookX, e.hookY, 22, 0, 20);
            }
        } else if (StageCanvas.level == 2) {
            FireballShooter[] f = { s.rightShooter, s.thirdShooter };
            for (int i = 0; i < 2; i++) {
                if (f[i] != null && StageCanvas.subLevel > 1) {
                    falling(f[i].shooting, f[i].shotX, f[i].shotY, 12, f[i].shotSpeed * 2, 10);
                }
            }
        } else if (StageCanvas.subLevel == 1) {
            for (int i = 0; i < 2; i++) {
                Deva d = s.devas[i];
                falling(d.dashing, d.dashX, d.dashY, 15, d.dashDirection * 3, 8);
            }
        } else {
            falling(s.indra.dashing, s.indra.dashX, s.indra.dashY, 46, s.indra.dashDirection * 3, 15);
            // While the triggering cloud part flashes, lightning covers 8 pixels either side of
            // lightningX.
            if (s.indra.bodyParts[IndraCloud.lastTrigger].flashing) {
                zones[zoneCount++] = new int[] { IndraCloud.lightningX - 8, IndraCloud.lightningX + 8 };
            }
        }
    }

    static boolean safe(int x) {
        for (int i = 0; i < zoneCount; i++) {
            // The archer covers x + 1 to x + 34. Touching any strip is unsafe, and so is any part
            // off the screen.
            if (x + 34 >= zones[i][0] && x + 1 <= zones[i][1]) {
                return false;
            }
        }
        return x >= 0 && x + 35 <= StageCanvas.screenWidth;
    }

    static int target(StageCanvas s) {
        // Aims under the lowest enemy, the one nearest the cave. Enemies at y -40 or above are
        // ignored. Returns -1 when there is no target.
        int best = -1, lowest = -40;
        if (StageCanvas.level == 1) {
            AsuraEnemy[][] groups = { s.leftEnemies, s.flyingEnemies, { s.bossEnemy } };
            // Sub-level 3 aims only at the fliers and the boss.
            for (int k = StageCanvas.subLevel == 3 ? 1 : 0; k < (StageCanvas.subLevel == 3 ? 3 : 2); k++) {
                for (int i = 0; i < groups[k].length; i++) {
                    AsuraEnemy e = groups[k][i];
                    if ((e.state == 10 || e.state == 1) && e.y > lowest) {
                        lowest = e.y;
                        best = e.x + 17;
                    }
                }
            }
        } else if (StageCanvas.level == 2) {
            // Aim where a thrower will be when the arrow reaches its height
            FireballShooter[] f = { s.leftShooter, s.rightShooter, s.thirdShooter };
            for (int i = 0; i < 3; i++) {
                if (f[i] != null && f[i].state != 2 && f[i].x > 0 && f[i].x < 150) {
                    // Leads the thrower by its speed times the frames the arrow takes to climb
                    // from y 175 at 15 a frame. Type 0 leads right. For example, x 50, speed 2, y
                    // 100 gives 50 + 24 + 2 * 75 / 15 = 84.
                    int x = f[i].x + 24 + (f[i].type == 0 ? 1 : -1) * f[i].speed * (175 - f[i].y) / 15;
                    if (best < 0 || Math.abs(x - s.player.x) < Math.abs(best - s.player.x)) {
                        best = x;
                    }
                }
            }
        } else if (StageCanvas.subLevel == 1) {
            for (int i = 0; i < 2; i++) {
                if (s.devas[i].state == 1 || s.devas[i].state == 2) {
                    best = s.devas[i].x + 45;
                }
            }
        } else {
            best = s.indra.x + 40;
        }
        return best;
    }

    /** Plays until the stage ends or the frames run out; returns the mode it ended in. */
    static int play(int frames) {
        StageCanvas s = Emulator.canvas.gameScreen;
        for (int f = 0; f < frames && BaseScreen.mode == 15; f++) {
            findZones(s);
            int x = s.player.x;
            int t = target(s);
            // The arrow leaves 13 pixels right of the archer's x.
            int arrow = x + 13;
            if (!safe(x)) {
                // The nearer way out
                int left = x, right = x;
                // Searches in 10-pixel steps, no farther than -10 on the left and 190 on the
                // right.
                while (left > -10 && !safe(left)) {
                    left -= 10;
                }
                while (right < 190 && !safe(right)) {
                    right += 10;
                }
                // Goes left if that exit is safe and no farther than the right one, or if the
                // right exit never became safe.
                hold(safe(left) && (x - left <= right - x || !safe(right)) ? -3 : -4);
            } else if (t < 0 || Math.abs(arrow - t) <= 8) {
                hold(0);
                // One arrow at a time. The press and release straddle a frame so the game sees
                // both.
                if (!Archer.arrowFlying) {
                    Emulator.canvas.keyPressed(-5);
                    Emulator.frames(1);
                    Emulator.canvas.keyReleased(-5);
                }
            } else if (safe(arrow < t ? x + 10 : x - 10)) {
                hold(arrow < t ? -4 : -3);
            } else {
                hold(0);
            }
            Emulator.frames(1);
        }
        // Releases the key so the next run starts with nothing held.
        hold(0);
        return BaseScreen.mode;
    }

    /**
     * Plays the stage from seed 0, answering game over with a retry (seeds 1 to 5) until it is
     * won or the retries run out; returns the mode it ended in.
     */
    static int win(int frames) {
        Emulator.play(0);
        int mode;
        // Mode 19 is game over. It retries at most five times, with seeds 1 to 5.
        for (int tries = 0; (mode = play(frames)) == 19 && tries < 5; tries++) {
            Emulator.press(-6);
            Emulator.play(tries + 1);
        }
        return mode;
    }
}
