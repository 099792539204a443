package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames cut from one image. An .sqa file is text: its first line names the image, each further
 * line is one frame as "x y width height" within it. Paths are taken from the jar's root.
 */
public final class SqaAnimation {
    public Image image;
    public int[][] frames;

    public SqaAnimation(String path) throws IOException {
        InputStream in = SqaAnimation.class.getResourceAsStream("/" + path);
        // getResourceAsStream gives null for a missing resource. Throwing here names the path,
        // where a later read would not.
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        DataInputStream dis = new DataInputStream(in);
        Vector lines = new Vector();
        // Lines are read up to the first blank line or the end of the stream. Frames after a blank
        // line are never read.
        for (String line = GameUtil.readLine(dis); line.length() > 0; line = GameUtil.readLine(dis)) {
            lines.addElement(line);
        }
        in.close();
        image = Image.createImage("/" + lines.elementAt(0));
        // A file holding only the image line gives zero frames. An empty file makes elementAt(0)
        // throw.
        frames = new int[lines.size() - 1][4];
        for (int f = 0; f < frames.length; f++) {
            // The added space lets the fourth number end at a space. Fields need single spaces
            // between them, since an empty field makes parseInt throw.
            String line = (String) lines.elementAt(f + 1) + " ";
            int start = 0;
            for (int i = 0; i < 4; i++) {
                int end = line.indexOf(' ', start);
                frames[f][i] = Integer.parseInt(line.substring(start, end));
                start = end + 1;
            }
        }
    }

    public void draw(Graphics g, int frame, int x, int y, int anchor) {
        int[] r = frames[frame];
        g.drawRegion(image, r[0], r[1], r[2], r[3], Sprite.TRANS_NONE, x, y, anchor);
    }

    public int frameWidth(int frame) {
        return frames[frame][2];
    }

    public int frameHeight(int frame) {
        return frames[frame][3];
    }

    public int digitWidth(int digit) {
        // Digit d is drawn with frame d, so frames 0 to 9 must hold the digits in order.
        return frameWidth(digit);
    }
}
