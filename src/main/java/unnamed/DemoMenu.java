/*
 * Paints a fixed 240x320 black demo screen with a centred white title, the menuItems list drawn
 * through GameUtil.drawPagedStrings with selectedIndex passed along, and an Exit label at the
 * bottom left.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DemoMenu {

    /**
     * Static, so every caller fills and reads the same list.
     */
    public static Vector menuItems = new Vector();
    public static byte selectedIndex = 0;

    public static void drawMenu(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(255, 255, 255);
        g.drawString("Demo Version",
                120,
                10,
                Graphics.HCENTER | Graphics.TOP);

        GameUtil.drawPagedStrings(g,
                getMenuItems(),
                10,
                15,
                15,
                55,
                20,
                selectedIndex,
                GameUtil.smallFont);
        g.drawString("Exit",
                2,
                318,
                Graphics.LEFT | Graphics.BOTTOM);
    }

    private static Vector getMenuItems() {
        return menuItems;
    }
}
