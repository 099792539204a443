package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from an image strip. The descriptor has two lines: the characters of the strip in
 * order, then their widths in pixels separated by spaces. A character the strip lacks, such as
 * the space, advances by spaceWidth.
 */
public final class BitmapFont {
    public Image image;
    public String chars;
    public int[] glyphX;
    public int[] glyphWidth;
    public int spaceWidth;
    public int lineHeight;

    public BitmapFont(Image image, String descriptor, int spaceWidth) {
        this.image = image;
        this.spaceWidth = spaceWidth;
        lineHeight = image.getHeight();
        // A descriptor name without a leading '/' is looked up beside this class, in its package.
        DataInputStream in = new DataInputStream(BitmapFont.class.getResourceAsStream(descriptor));
        chars = GameUtil.readLine(in);
        // The added space lets the last width end at a space like the others.
        String widths = GameUtil.readLine(in) + " ";
        glyphX = new int[chars.length()];
        glyphWidth = new int[chars.length()];
        int x = 0, i = 0, start = 0;
        // Runs of spaces give empty pieces, which are skipped, and widths past chars.length() are
        // ignored. For example, chars "AB" and widths "3 5" give glyphX 0, 3 and glyphWidth 3, 5.
        for (int end = widths.indexOf(' '); end >= 0 && i < chars.length(); end = widths.indexOf(' ', start)) {
            if (end > start) {
                glyphX[i] = x;
                glyphWidth[i] = Integer.parseInt(widths.substring(start, end));
                x += glyphWidth[i++];
            }
            start = end + 1;
        }
    }

    public int getStringWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            // indexOf finds the first match, so a character listed twice always uses its first
            // width.
            int c = chars.indexOf(s.charAt(i));
            w += c < 0 ? spaceWidth : glyphWidth[c];
        }
        return w;
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            // Half the width, rounded down: a width of 15 moves x left by 7.
            x -= getStringWidth(s) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= getStringWidth(s);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= lineHeight >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= lineHeight;
        }
        for (int i = 0; i < s.length(); i++) {
            int c = chars.indexOf(s.charAt(i));
            if (c < 0) {
                x += spaceWidth;
            } else {
                g.drawRegion(image, glyphX[c], 0, glyphWidth[c], lineHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                x += glyphWidth[c];
            }
        }
    }

    /**
     * Breaks text into lines no wider than width, at spaces; a '^' ends a line where it stands.
     */
    public static Vector wrapText(BitmapFont font, String text, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // The <= lets the text after the last separator count as a word. Empty text gives one
        // empty line.
        while (start <= text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '^') {
                end++;
            }
            String word = text.substring(start, end);
            if (word.length() == 0) {
                // Two spaces, or a space beside a '^', add nothing
            } else if (line.length() > 0 && font.getStringWidth(line + " " + word) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = line.length() > 0 ? line + " " + word : word;
            }
            // '^' commits the line even when it is empty, so "^^" gives an empty line.
            if (end < text.length() && text.charAt(end) == '^') {
                lines.addElement(line);
                line = "";
            }
            start = end + 1;
        }
        // The last line is always added, so text ending in '^' ends with an empty line.
        lines.addElement(line);
        return lines;
    }

    /**
     * Draws the lines one lineStep apart from x,y, like GameUtil.drawPagedStrings: page -1 draws every
     * line, page p draws lines p*perPage up to perPage of them.
     */
    public static void draw(Graphics g, BitmapFont font, Vector lines, int perPage, int lineStep, int x, int y, int anchor, int page) {
        int first = 0;
        int last = lines.size();
        if (page != -1) {
            // A page past the end has first >= last and draws nothing.
            first = page * perPage;
            last = Math.min(first + perPage, lines.size());
        }
        for (int i = first; i < last; i++) {
            font.drawText(g, lines.elementAt(i).toString(), x, y, anchor);
            y += lineStep;
        }
    }
}
