package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers for fonts, text paging and wrapping, resource loading, Base64 decoding, a
 * rectangle test and random numbers.
 */
public final class ac {
    /**
     * The arguments are MIDP face 0 (system), style 0 (plain) and size 8 (small). Style 1 is bold
     * and size 16 is large.
     */
    public static final Font smallFont = Font.getFont( 0, 0, 8 );
    public static final Font boldSmallFont;
    public static final Font boldLargeFont;
    public static Random random;

    /**
     * startY is the number of lines per page. A pageIndex of -1 draws every line. Otherwise page p
     * covers lines p*startY up to the end of the vector, capped at startY lines. For example, 5
     * lines per page and page 2 give lines 10 to 14. Text is always red.
     */
    public static void drawPagedStrings(Graphics g, Vector textVector, int startY, int lineHeight, int centerX, int centerY, int textAlign, int pageIndex, Font font) {
        int loopStart;
        int loopEnd;
        if (pageIndex == -1) {
            loopStart = 0;
            loopEnd = textVector.size();
        } else {
            textVector.size();
            pageIndex *= startY;
            if (pageIndex + startY < textVector.size()) {
                loopStart = pageIndex;
                loopEnd = pageIndex + startY;
            } else {
                loopStart = pageIndex;
                loopEnd = textVector.size();
            }
        }
        g.setColor(255, 0, 0);
        g.setFont(font);
        for (int i = loopStart; i < loopEnd; i++) {
            g.drawString(textVector.elementAt(i).toString(), centerX, centerY, textAlign);
            centerY += lineHeight;
        }
    }

    /**
     * Words are built in sb2 with their trailing space. A word moves to a new line when adding it
     * would make the line reach widthNum. A '^' commits the current line. A single word wider than
     * widthNum still gets its own line.
     */
    public static Vector wrapText(String c, int widthNum, Font f) {
        Vector vector = new Vector(0);
        try {
            int length = c.length();
            int num = 0;
            StringBuffer sb = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            while (num < length) {
                char ch = c.charAt(num++);
                if (ch == '^') {
                    // The pending word ends the line, or has a line of its own if it does not fit
                    if (f.stringWidth(sb.toString()) + f.stringWidth(sb2.toString()) >= widthNum) {
                        vector.addElement(sb.toString());
                        sb.delete(0, sb.length());
                    }
                    sb.append(sb2);
                    sb2.delete(0, sb2.length());
                    vector.addElement(sb.toString());
                    sb.delete(0, sb.length());
                } else if (ch == ' ') {
                    sb2.append(ch);
                    if (f.stringWidth(sb.toString()) + f.stringWidth(sb2.toString()) < widthNum) {
                        sb.append(sb2);
                        sb2.delete(0, sb2.length());
                    } else {
                        vector.addElement(sb.toString());
                        sb.delete(0, sb.length());
                        sb.append(sb2);
                        sb2.delete(0, sb2.length());
                    }
                } else {
                    sb2.append(ch);
                }
            }

            // The final pending word joins the last line if it fits, or becomes its own line if
            // not.
            if (f.stringWidth(sb.toString()) + f.stringWidth(sb2.toString()) < widthNum) {
                if (sb2.length() > 0 && sb2.charAt(0) == '^') {
                    sb2.deleteCharAt(0);
                }
                sb.append(sb2);
                vector.addElement(sb.toString());
            }
            else {
                if (sb2.length() > 0 && sb2.charAt(0) == '^') {
                    sb2.deleteCharAt(0);
                }
                vector.addElement(sb.toString());
                vector.addElement(sb2.toString());
            }
        } catch (Exception e) {
            // On an exception the lines collected so far are still returned.
            System.out.println(new StringBuffer().append("Error in Factory.readIntoVector() = ").append(e).toString());
        }
        return vector;
    }


    /**
     * Returns null when the image cannot be created, so callers must allow for null entries.
     */
    public static Image loadImage(String fileName) {
        Image image = null;
        try {
            image = Image.createImage(fileName);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error in Factory.createImage(String url) = ").append(fileName).toString());
        }
        return image;
    }

    /**
     * Expected format: one line with the row count, then for each row a line with its length
     * followed by that many lines. Returns null if the count line cannot be read, or a partly
     * filled table on a later error.
     */
    public static String[][] readStringTable(String fileName) {
        String[][] sv = (String[][]) null;
        try {
            DataInputStream dis = new DataInputStream(Class.forName("unnamed.ac").getResourceAsStream(fileName));
            sv = new String[Integer.parseInt(readLine(dis))][];
            for (int i = 0; i < sv.length; i++) {
                sv[i] = new String[Integer.parseInt(readLine(dis))];
                for (int j = 0; j < sv[i].length; j++) {
                    sv[i][j] = readLine(dis);
                }
            }
            dis.close();

        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Factory.readCopyFromFile(String url) error :- url =").append(fileName).append(", error = ").append(e).toString());
        }
        return sv;
    }

    /**
     * Bytes are taken one by one as chars with no charset decoding. trim() strips a trailing '\r'
     * and any padding spaces.
     */
    static String readLine(DataInputStream dis) {
        StringBuffer sb = new StringBuffer();
        try {
            int ch;
            // stop at end of line or end of stream
            while ((ch = dis.read()) != -1 && (char) ch != '\n') {
                sb.append((char) ch);
            }

        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error in Factory.readLineFromFile(DataInputStream dis) = ").append(e).toString());
        }
        return sb.toString().trim();
    }

    public static byte[] decodeBase64(String str) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeBase64Into(str, bos);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error in Factory.secode(String) = ").append(e).toString());
        }
        return bos.toByteArray();
    }

    /**
     * Characters up to code 32 are skipped only between groups of four. Each group yields 3 bytes.
     * Decoding stops after 1 byte if the third character is '=', or after 2 bytes if only the
     * fourth is '='.
     */
    private static void decodeBase64Into(String s, OutputStream os) {
        try {
            int i = 0;
            int len = s.length();
            while (true) {
                while (i < len && s.charAt(i) <= 32) {
                    i++;
                }

                if (i == len) {
                    break;
                }

                // Four 6-bit values are packed into 24 bits, which the writes below split into
                // three bytes from high to low.
                int tri = (base64Value(s.charAt(i)) << 18) + (base64Value(s.charAt(i + 1)) << 12) + (base64Value(s.charAt(i + 2)) << 6) + base64Value(s.charAt(i + 3));
                os.write(tri >> 16 & 255);
                if (s.charAt(i + 2) == 61) {
                    break;
                }

                os.write(tri >> 8 & 255);
                if (s.charAt(i + 3) == 61) {
                    break;
                }

                os.write(tri & 255);
                i += 4;
            }
        } catch (Exception e) {
            // A malformed or truncated group throws here, and the bytes already written are kept.
            System.out.println(new StringBuffer().append("Error in Factory.decodeBase64(String s, OutputStream os) = ").append(e).toString());
        }

    }

    /**
     * Uses the standard alphabet A-Z, a-z, 0-9, '+', '/'.
     */
    private static int base64Value(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 65;
        } else if (c >= 'a' && c <= 'z') {
            return c - 97 + 26;
        } else if (c >= '0' && c <= '9') {
            return c - 48 + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                // Padding counts as 0 so that a padded group can still be packed before the loop
                // stops.
                case '=':
                    return 0;
                default:
                    throw new RuntimeException(new StringBuffer().append("unexpected code: ").append(c).toString());
            }
        }
    }

    /**
     * Arguments are x, y, width, height of the first rectangle, then of the second. Edges are
     * inclusive, so rectangles that only touch count as intersecting. For example, x 0 with width
     * 10 against x 10 returns true.
     */
    public static boolean rectsIntersect(int temp1, int temp2, int temp3, int temp4, int temp5, int temp6, int temp7, int temp8) {
        boolean intersects = false;
        if (temp1 + temp3 >= temp5 && temp1 <= temp5 + temp7 && temp2 + temp4 >= temp6 && temp2 <= temp6 + temp8) {
            intersects = true;
        }
        return intersects;
    }

    private static int nextRandom() {
        return random.nextInt();
    }

    /**
     * Returns a value from min to max inclusive and needs max >= min. The abs() folds negative
     * nextInt() remainders. For example, (5, 20) gives a remainder of -15 to 15, so the result is
     * 5 to 20.
     */
    public static int randomInt(int min, int max) {
        return Math.abs(nextRandom() % (max + 1 - min)) + min;
    }

    /**
     * Integer division truncates. For example, percentOf(7, 50) is 3.
     */
    public static int percentOf(int stillAlive, int i) {
        return stillAlive * i / 100;
    }

    static {
        Font.getFont( 0, 0, 0 );
        Font.getFont( 0, 0, 16 );
        boldSmallFont = Font.getFont( 0, 1, 8 );
        Font.getFont( 0, 1, 0 );
        boldLargeFont = Font.getFont( 0, 1, 16 );
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
        // random is created during class initialisation, so randomInt works on first use.
        random = new Random();


    }
}
