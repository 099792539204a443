/*
 * Base for animated sprites: it holds position, size, state and the current frame sequence, splits
 * the screen width into laneCount equal lanes, and advanceFrame steps the animation and calls
 * onSequenceEnd when a sequence runs out.
 */
package unnamed;

public class Sprite {
    public StageCanvas game;
    public int x, y, width, height;
    public int health;
    public byte type, state, nextState;
    public byte[] sequence;
    public int frame, frameCount;
    public int tick;
    public byte frameDelay;
    public boolean finished;
    public byte tickLimit = 100,
            laneCount = 4;
    public int laneWidth = StageCanvas.screenWidth / laneCount;
    public int[] laneX;
    public int lane;

    public Sprite(int x, int y, StageCanvas game) {
        this.x = x;
        this.y = y;
        this.game = game;
        // With a 240-wide screen and 4 lanes, laneWidth is 60 and laneX is 0, 60, 120, 180.
        laneX = new int[laneCount];
        for (byte i = 0; i < laneCount; i++) {
            laneX[i] = (i * laneWidth);
        }
    }

    public void onSequenceEnd(byte state) {
    }

    /**
     * frameDelay must be nonzero because it divides tick; tick wraps from 500 back to 0, and
     * subclasses set sequence, frameDelay and nextState in onSequenceEnd.
     */
    public final void advanceFrame() {
        if (tick < 500) {
            tick++;
        } else {
            tick = 0;
        }
        // Step one frame every frameDelay ticks; at the end switch to nextState
        if ((tick % frameDelay) == 0) {
            if (frame < frameCount - 1) {
                frame++;
            } else {
                state = nextState;
                onSequenceEnd(state);
            }
        }
    }
}
