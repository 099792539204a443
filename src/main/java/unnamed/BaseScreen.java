/*
 * Holds the state shared by the game's menu screens: static progress, score and option fields, two
 * bitmap fonts, images loaded once in the constructor, and per-frame key tracking. Key events OR
 * their masks into pending bits through setPressed and setReleased. updateKeys, called once per
 * frame, turns those bits into this frame's pressed, released and held sets. setScreenSize must
 * run before the constructor, because shadowColors is sized from the screen dimensions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaseScreen {

	public MainCanvas view;
	public int lineStep = 15;
	/**
	 * Static and set only through setScreenSize; if they are still zero when a screen is built,
	 * shadowColors gets zero length.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public static byte mode;
	public byte phase;
	public int count;
	public String[] labels;

	public static byte chapterPicked = 1;

	// Furthest level opened and the sub-level to resume, kept across screens and saved
	public static byte levelsOpen = 1;
	public static byte resumeSubLevel = 1;

	public static byte[] chapterRatings = new byte[3];
	public static int[] chapterScores = new int[3];

	public static int accuracySum;
	public static int chapter1Score;

	public static int chapter2Score;
	public static int chapter3Score;

	public byte drawCount = 0;

	public AdRequest request;
	public static byte vibration = 0;
	public static byte stage = 1;
	public Vector items;
	public Vector messageLines;

	public static String[][] texts;
	public int rowHeight;

	protected static final int ROW_SPACING = 5;

	public static BitmapFont menuFontLight;
	public static BitmapFont menuFont;

	public Image pressJoystickImage;
	public Image lockImage;
	public Image powerup1Image;
	public Image powerup2Image;

	public String profileName = DeviceInfo.getDeviceId() + "default";

	/**
	 * pressed and released hold only the current frame's edges, while held keeps a key's bit from
	 * its press until its release.
	 */
	public int pressed = 0;
	public int released = 0;
	public int held = 0;

	/**
	 * Pending masks gathered from key events between two updateKeys calls.
	 */
	public int pressedBits = 0;
	public int releasedBits = 0;

	/**
	 * Mirror the last rectangle set through setClipRect; drawRepeatedImage resets the clip
	 * directly and does not update them.
	 */
	public static int clipX, clipY, clipW, clipH;

	public int[] shadowColors;

	public static void setScreenSize(int x, int y) {
		screenWidth = x;
		screenHeight = y;
	}

	/**
	 * Null strings become empty so drawText always gets a string. Left text is anchored
	 * bottom-left and right text bottom-right, both inset 2 pixels from the screen edges.
	 */
	public static void drawLeftRightText(Graphics g, String left, String right) {
		if (left == null)
			left = "";
		if (right == null)
			right = "";
		menuFont.drawText(g, left, 2, screenHeight - 2, Graphics.BOTTOM
				| Graphics.LEFT);
		menuFont.drawText(g, right, screenWidth - 2, screenHeight - 2,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	public static void setClipRect(Graphics g, int x, int y, int w, int h) {
		// The assignments inside the arguments record the rectangle while it is applied.
		g.setClip(clipX = x, clipY = y, clipW = w, clipH = h);
	}

	public BaseScreen(MainCanvas view) {
		this.view = view;

		// Load texts from resources
		texts = GameUtil.readStringTable("/texts.txt");

		Image img;

		img = GameUtil.loadImage("/menu_light.png");
		menuFontLight = new BitmapFont(img, "/menufont.txt", 4);

		img = GameUtil.loadImage("/menufont.png");
		menuFont = new BitmapFont(img, "/menufont.txt", 4);

		powerup1Image = GameUtil.loadImage("/powerup1.png");
		powerup2Image = GameUtil.loadImage("/powerup2.png");

		pressJoystickImage = GameUtil.loadImage("/pressjoystick.png");

		lockImage = GameUtil.loadImage("/lock.png");

		// One entry per screen pixel, all set to the same value; a 240x320 screen gives 76800
		// entries.
		shadowColors = new int[screenWidth * screenHeight];
		for (int i = 0; i < shadowColors.length; ++i)
			shadowColors[i] = 0xc9000000;
	}

	public final void setPressed(int bits) {
		// OR keeps every press that arrives in one frame, and codes that keyToMask does not know
		// add nothing.
		pressedBits |= keyToMask(bits);
	}

	public final void setReleased(int bits) {
		releasedBits |= keyToMask(bits);
	}

	public final void updateKeys() {
		pressed = pressedBits;
		released = releasedBits;

		// Pressed bits are added before released bits are removed, so a key pressed and released
		// in the same frame shows in pressed but ends up not held.
		held |= pressedBits;
		held &= ~releasedBits;

		pressedBits = 0;
		releasedBits = 0;
	}

	// Maps a key code to its bit in the key masks
	static public int keyToMask(int code) {
		// Each code from 1 to 7 shares its mask with its negative. Digits 0 to 9 map to 0x1
		// through 0x200, star and pound to the two highest bits, and any other code to 0.
		switch (code) {
		case -7:
		case 7:
			return 0x10000;
		case -6:
		case 6:
			return 0x8000;
		case -5:
		case 5:
			return 0x4000;
		case -4:
		case 4:
			return 0x2000;
		case -3:
		case 3:
			return 0x1000;
		case -2:
		case 2:
			return 0x800;
		case -1:
		case 1:
			return 0x400;
		case Canvas.KEY_POUND:
			return 0x80000;
		case Canvas.KEY_STAR:
			return 0x40000;
		case Canvas.KEY_NUM0:
			return 0x1;
		case Canvas.KEY_NUM1:
			return 0x2;
		case Canvas.KEY_NUM2:
			return 0x4;
		case Canvas.KEY_NUM3:
			return 0x8;
		case Canvas.KEY_NUM4:
			return 0x10;
		case Canvas.KEY_NUM5:
			return 0x20;
		case Canvas.KEY_NUM6:
			return 0x40;
		case Canvas.KEY_NUM7:
			return 0x80;
		case Canvas.KEY_NUM8:
			return 0x100;
		case Canvas.KEY_NUM9:
			return 0x200;
		}
		return 0;
	}

	public final void drawItems(Graphics g, int anchor) {
		// items must be set before drawing; each entry is cast to String.
		int max = items.size();

		rowHeight = menuFont.lineHeight + ROW_SPACING;

		int y = 0;
		int x = screenWidth >> 1;
		// Centres the block vertically, with the row half-height truncated by the shift. For
		// example, lineHeight 10 gives rowHeight 15, so four items on a 320-pixel screen start at
		// 160-28+6=138, with rows at 138, 153, 168 and 183.
		y = (screenHeight >> 1) - max * (rowHeight >> 1) + 6;

		for (int i = 0; i < max; i++) {
			String s = (String) items.elementAt(i);

			menuFont.drawText(g, s, x, y, anchor);
			y += rowHeight;
		}
	}

	/**
	 * right and bottom act as width and height. Each pass clips to one 1-pixel strip and offsets
	 * the image so the strips come out mirrored. With right=3 and camX=0, columns 0, 1 and 2 show
	 * image columns 2, 1 and 0.
	 */
	public static void drawRepeatedImage(Graphics g, Image img, int left,
			int top, int right, int bottom, int camX, int camY, int orientation) {
		// Draw repeated images
		if (orientation == 0) { // horizontal
			int sx = right - 1;
			for (int x = 0; x < right; ++x) {
				g.setClip(left + x, top, 1, bottom);
				g.drawImage(img, left + x - sx - camX, top - camY, Graphics.TOP
						| Graphics.LEFT);
				// After each strip the clip returns to the full screen rather than to the recorded
				// clip fields.
				g.setClip(0, 0, screenWidth, screenHeight);
				--sx;
			}
		} else {
			int sy = bottom - 1;
			for (int y = 0; y < bottom; ++y) {
				g.setClip(left, top + y, right, 1);
				g.drawImage(img, left - camX, top + y - sy - camY, Graphics.TOP
						| Graphics.LEFT);
				g.setClip(0, 0, screenWidth, screenHeight);
				--sy;
			}
		}
	}
}
