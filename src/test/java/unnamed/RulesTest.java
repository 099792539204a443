/*
 * Tests the game's helper rules one by one inside the emulator: exception messages, text wrapping
 * and paged drawing, Base64 decoding, rectangle overlap, key latching, record storage and string
 * tables. Emulator.start runs once for the class. That is the only setup, and the key test relies
 * on it because it reuses the menu screen of the started canvas.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    @BeforeClass
    public static void host() throws Exception {
        Emulator.start();
    }

    @Test
    public void gameExceptionMessageSkipsNullParts() {
        // The message joins the text, the position as "(position:line:col)" and "caused by: " with
        // the cause's toString, separated by spaces. When all three parts are null the result is
        // an empty string, not "null".
        assertEquals("bad (position:3:7) caused by: java.lang.RuntimeException: x",
                new GameException("bad", new Position(3, 7), new RuntimeException("x")).getMessage());
        assertEquals("", new GameException(null, null, null).getMessage());
    }

    @Test
    public void wrapTextBreaksAtCaretAndAtWidth() {
        // A "^" forces a break. A space just before it stays at the end of the first line ("one
        // "), and with no space the two parts split bare.
        Vector lines = GameUtil.wrapText("one ^two", 500, GameUtil.smallFont);
        assertEquals("one ", lines.elementAt(0));
        assertEquals("two", lines.elementAt(1));
        lines = GameUtil.wrapText("one^two", 500, GameUtil.smallFont);
        assertEquals("one", lines.elementAt(0));
        assertEquals("two", lines.elementAt(1));
        // One pixel less than the whole string's width forces a break at the space, and the second
        // line starts with "bbbb", without the space.
        int narrow = GameUtil.smallFont.stringWidth("aaaa bbbb") - 1;
        lines = GameUtil.wrapText("aaaa bbbb", narrow, GameUtil.smallFont);
        assertEquals(2, lines.size());
        assertEquals("bbbb", lines.elementAt(1));
    }

    @Test
    public void pagedStringsDrawOnePageOrAll() {
        Vector lines = new Vector();
        for (int i = 0; i < 12; i++) {
            lines.addElement("l" + i);
        }
        final Vector drawn = new Vector();
        // Records each drawString call as "text@y" and ignores colour and font, so the test can
        // read back which lines were drawn and at which height.
        Graphics g = new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.addElement(s + "@" + y);
            }

            public void setColor(int r, int gr, int b) {
            }

            public void setFont(javax.microedition.lcdui.Font f) {
            }
        };
        GameUtil.drawPagedStrings(g, lines, 5, 10, 0, 100, 20, 2, GameUtil.smallFont);
        assertEquals("[l10@100, l11@110]", drawn.toString());
        drawn.removeAllElements();
        // A page of -1 draws every line, so all 12 are drawn.
        GameUtil.drawPagedStrings(g, lines, 5, 10, 0, 0, 20, -1, GameUtil.smallFont);
        assertEquals(12, drawn.size());
    }

    @Test
    public void base64DecodesPaddingAndStopsOnBadInput() {
        assertEquals("Man", new String(GameUtil.decodeBase64("TWFu")));
        // "TWE=" yields two bytes and "TQ==" one, so padding shortens the last group.
        assertEquals("Ma", new String(GameUtil.decodeBase64("TWE=")));
        assertEquals("M", new String(GameUtil.decodeBase64("TQ==")));
        // Line breaks and spaces between groups are skipped.
        assertEquals("ManMan", new String(GameUtil.decodeBase64("TWFu\n TWFu")));
        // Decoding stops at the first character outside the alphabet and keeps the bytes already
        // decoded.
        assertEquals("Man", new String(GameUtil.decodeBase64("TWFu!!!!")));
    }

    @Test
    public void rectanglesThatTouchIntersect() {
        // Edges that meet at x 10 and y 10 count as overlapping, while a one-pixel gap on either
        // axis does not.
        assertTrue(GameUtil.rectsIntersect(0, 0, 10, 10, 10, 10, 5, 5));
        assertFalse(GameUtil.rectsIntersect(0, 0, 10, 10, 11, 0, 5, 5));
        assertFalse(GameUtil.rectsIntersect(0, 0, 10, 10, 0, 11, 5, 5));
    }

    @Test
    public void keyMasksLatchOncePerFrame() {
        // The soft keys -6 and -7 and KEY_NUM5 each map to a single bit, and an unknown code maps
        // to 0.
        assertEquals(0x8000, BaseScreen.keyToMask(-6));
        assertEquals(0x10000, BaseScreen.keyToMask(-7));
        assertEquals(0x20, BaseScreen.keyToMask(Canvas.KEY_NUM5));
        assertEquals(0, BaseScreen.keyToMask(99));
        BaseScreen s = Emulator.canvas.menuScreen;
        // setPressed only records the key, and updateKeys latches it. The key appears in pressed
        // for one frame only, and stays in held until its release is latched.
        s.setPressed(-3);
        s.updateKeys();
        assertEquals(0x1000, s.pressed);
        s.updateKeys();
        assertEquals(0, s.pressed);
        assertEquals(0x1000, s.held);
        s.setReleased(-3);
        s.updateKeys();
        assertEquals(0, s.held);
        // Two keys in one frame both count
        s.setPressed(-3);
        s.setPressed(-5);
        s.updateKeys();
        // Both bits are set together, 0x1000 | 0x4000, after a single update.
        assertEquals(0x1000 | 0x4000, s.held);
        s.setReleased(-3);
        s.setReleased(-5);
        s.updateKeys();
        assertEquals(0, s.held);
    }

    @Test
    public void recordsRoundTripAndMissingStoreIsNull() {
        // An empty string survives the round trip, and a store that was never written loads as
        // null rather than as an empty array.
        RecordManager.saveRecords("rulesTest", new String[] { "7", "", "x" });
        assertArrayEquals(new String[] { "7", "", "x" }, RecordManager.loadRecords("rulesTest"));
        assertNull(RecordManager.loadRecords("noSuchStore"));
    }

    @Test
    public void stringTableLoadsFromTheJar() {
        // Read from the class path: row 1 begins with "Continue" and row 4 holds four entries.
        String[][] texts = GameUtil.readStringTable("/texts.txt");
        assertEquals("Continue", texts[1][0]);
        assertEquals(4, texts[4].length);
    }
}
