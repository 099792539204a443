/*
 * Static helpers shared by the game. They cover image and line-based string-table loading, word
 * wrapping and paged red text drawing with three preset system fonts, Base64 decoding, inclusive
 * rectangle overlap, and random integers from one shared Random. wrapText builds the Vector that
 * drawPagedStrings pages through. Every loader, the wrapper and the decoder catch their own
 * exceptions, print a message and return what they have so far, so callers get null or partial
 * results rather than exceptions.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtil {
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldSmallFont;
    public static final Font boldLargeFont;
    /**
     * Created in the static block at class load. randomInt draws from it.
     */
    public static Random random;

    /**
     * A pageIndex of -1 draws every line. Otherwise page p covers lines p*linesPerPage up to the
     * end of the vector, capped at linesPerPage lines. For example, 5 lines per page and page 2
     * give lines 10 to 14. Text is always red.
     */
    public static void drawPagedStrings(Graphics g, Vector textVector, int linesPerPage, int lineHeight, int x, int y, int textAlign, int pageIndex, Font font) {
        int loopStart;
        int loopEnd;
        if (pageIndex == -1) {
            loopStart = 0;
            loopEnd = textVector.size();
        } else {
            // pageIndex becomes the first line number. A page past the end leaves loopStart at or
            // above the size, so nothing is drawn. For example, page 3 of 5 lines over 12 lines
            // starts at 15.
            pageIndex *= linesPerPage;
            if (pageIndex + linesPerPage < textVector.size()) {
                loopStart = pageIndex;
                loopEnd = pageIndex + linesPerPage;
            } else {
                loopStart = pageIndex;
                loopEnd = textVector.size();
            }
        }
        g.setColor(255, 0, 0);
        g.setFont(font);
        for (int i = loopStart; i < loopEnd; i++) {
            g.drawString(textVector.elementAt(i).toString(), x, y, textAlign);
            // Each drawn line moves the next one down by lineHeight, starting from the given y.
            y += lineHeight;
        }
    }

    /**
     * Words are built with their trailing space. A word moves to a new line when adding it
     * would make the line reach maxWidth. A '^' commits the current line. A single word wider than
     * maxWidth still gets its own line.
     */
    public static Vector wrapText(String text, int maxWidth, Font f) {
        Vector lines = new Vector(0);
        try {
            int length = text.length();
            int index = 0;
            StringBuffer line = new StringBuffer();
            StringBuffer word = new StringBuffer();
            while (index < length) {
                char ch = text.charAt(index++);
                if (ch == '^') {
                    // The pending word ends the line, or has a line of its own if it does not fit
                    if (f.stringWidth(line.toString()) + f.stringWidth(word.toString()) >= maxWidth) {
                        lines.addElement(line.toString());
                        line.delete(0, line.length());
                    }
                    line.append(word);
                    word.delete(0, word.length());
                    lines.addElement(line.toString());
                    line.delete(0, line.length());
                } else if (ch == ' ') {
                    word.append(ch);
                    if (f.stringWidth(line.toString()) + f.stringWidth(word.toString()) < maxWidth) {
                        line.append(word);
                        word.delete(0, word.length());
                    } else {
                        // When a first word is wider than maxWidth on its own, the line committed
                        // here is empty.
                        lines.addElement(line.toString());
                        line.delete(0, line.length());
                        line.append(word);
                        word.delete(0, word.length());
                    }
                } else {
                    word.append(ch);
                }
            }

            // Final flush. The last word joins the line if it fits, or else the line and the word
            // go out as two entries. Empty text with a positive maxWidth yields one empty line.
            if (f.stringWidth(line.toString()) + f.stringWidth(word.toString()) < maxWidth) {
                if (word.length() > 0 && word.charAt(0) == '^') {
                    word.deleteCharAt(0);
                }
                line.append(word);
                lines.addElement(line.toString());
            }
            else {
                if (word.length() > 0 && word.charAt(0) == '^') {
                    word.deleteCharAt(0);
                }
                lines.addElement(line.toString());
                lines.addElement(word.toString());
            }
        } catch (Exception e) {
            System.out.println("Error in Factory.readIntoVector() = " + e);
        }
        return lines;
    }


    /**
     * Returns null if Image.createImage fails. The printed message names the file.
     */
    public static Image loadImage(String fileName) {
        Image image = null;
        try {
            image = Image.createImage(fileName);
        } catch (Exception e) {
            System.out.println("Error in Factory.createImage(String url) = " + fileName);
        }
        return image;
    }

    public static String[][] readStringTable(String fileName) {
        String[][] table = null;
        try {
            DataInputStream dis = new DataInputStream(GameUtil.class.getResourceAsStream(fileName));
            table = new String[Integer.parseInt(readLine(dis))][];
            for (int i = 0; i < table.length; i++) {
                table[i] = new String[Integer.parseInt(readLine(dis))];
                for (int j = 0; j < table[i].length; j++) {
                    table[i][j] = readLine(dis);
                }
            }
            dis.close();

        } catch (Exception e) {
            System.out.println("Factory.readCopyFromFile(String url) error :- url =" + fileName + ", error = " + e);
        }
        return table;
    }

    /**
     * Each byte becomes one char from 0 to 255, so multibyte text is not decoded. trim drops a
     * trailing '\r' and surrounding spaces. At end of stream the result is an empty string, which
     * parseInt then rejects.
     */
    static String readLine(DataInputStream dis) {
        StringBuffer sb = new StringBuffer();
        try {
            int ch;
            // stop at end of line or end of stream
            while ((ch = dis.read()) != -1 && ch != '\n') {
                sb.append((char) ch);
            }

        } catch (Exception e) {
            System.out.println("Error in Factory.readLineFromFile(DataInputStream dis) = " + e);
        }
        return sb.toString().trim();
    }

    /**
     * Returns the bytes written before any decoding error.
     */
    public static byte[] decodeBase64(String str) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeBase64Into(str, bos);
        } catch (Exception e) {
            System.out.println("Error in Factory.secode(String) = " + e);
        }
        return bos.toByteArray();
    }

    private static void decodeBase64Into(String s, OutputStream os) {
        try {
            int i = 0;
            int len = s.length();
            while (true) {
                // Whitespace and control characters (code 32 or below) are skipped only between
                // groups of four, not inside a group.
                while (i < len && s.charAt(i) <= 32) {
                    i++;
                }

                if (i == len) {
                    break;
                }

                // Four 6-bit values pack into 24 bits. For example, 1, 2, 3, 4 give 262144 + 8192
                // + 192 + 4 = 270532, written as the bytes 4, 32 and 196. A trailing group shorter
                // than four characters throws, and the bytes so far are kept.
                int tri = (base64Value(s.charAt(i)) << 18) + (base64Value(s.charAt(i + 1)) << 12) + (base64Value(s.charAt(i + 2)) << 6) + base64Value(s.charAt(i + 3));
                os.write(tri >> 16 & 255);
                // '=' as the third character yields one byte and as the fourth yields two.
                // Decoding stops at the first padded group.
                if (s.charAt(i + 2) == '=') {
                    break;
                }

                os.write(tri >> 8 & 255);
                if (s.charAt(i + 3) == '=') {
                    break;
                }

                os.write(tri & 255);
                i += 4;
            }
        } catch (Exception e) {
            System.out.println("Error in Factory.decodeBase64(String s, OutputStream os) = " + e);
        }

    }

    /**
     * A-Z map to 0..25, a-z to 26..51, 0-9 to 52..61, '+' to 62 and '/' to 63. '=' counts as 0 so
     * that padded groups still pack. Any other character throws, which the decoder's catch turns
     * into an early stop.
     */
    private static int base64Value(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        } else if (c >= '0' && c <= '9') {
            return c - '0' + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }
    }

    /**
     * Edges are inclusive, so rectangles that only touch count as intersecting. For example, x 0
     * with width 10 against x 10 returns true.
     */
    public static boolean rectsIntersect(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        boolean intersects = false;
        if (x1 + width1 >= x2 && x1 <= x2 + width2 && y1 + height1 >= y2 && y1 <= y2 + height2) {
            intersects = true;
        }
        return intersects;
    }

    private static int nextRandom() {
        return random.nextInt();
    }

    /**
     * Both bounds are inclusive. nextInt % span lies between -(span - 1) and span - 1, and abs
     * folds that to 0..span - 1. For example, randomInt(5, 20) has span 16 and gives 5..20. min
     * equal to max returns min, and max one below min divides by zero.
     */
    public static int randomInt(int min, int max) {
        return Math.abs(nextRandom() % (max + 1 - min)) + min;
    }

    /**
     * Integer math multiplies first, so percentOf(7, 50) is 3. A large value * percent can
     * overflow int.
     */
    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    static {
        // Runs at class load after smallFont's initializer, so all three fonts and random exist
        // before any method runs.
        boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        boldLargeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        random = new Random();
    }
}
