/*
 * Animates a cloud tied to a Deva in one of two variants. Variant 0 follows the Deva, plays a
 * fade, then a running sequence and a looping attack sequence. Variant 1 stays near a fixed spot
 * and may fire a lightning flash every 80 ticks, setting Background.lightningActive while the
 * flash's last frame shows. update calls advanceAnimation and then counts ticks, and draw picks
 * images from deva.state, drawing only in states 10 to 14. lightningX, lightningY and lastTrigger
 * are static, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IndraCloud {

	public int posX, posY;
	public byte triggerState;
	public Image[] cloudFrames;
	public Image[] indraCloudFrames;
	public Image[] lightningFrames;
	public byte animState;

	public static final byte STATE_RUNNING = 100;
	public static final byte STATE_ATTACK = 102;

	public Deva deva;

	/**
	 * runningSeq and attackSeq index indraCloudFrames, flashSeq indexes lightningFrames, and
	 * fadeSeq only bounds fadeIndex.
	 */
	public byte[] runningSeq = new byte[] { 0, 1, 2 };

	public byte[] attackSeq = new byte[] { 0, 1, 2, 3 };

	public byte[] sideAttackSeq = new byte[] { 3 };

	public byte[] fadeSeq = new byte[] { 0, 1, 2, 3 };

	public byte[] flashSeq = new byte[] { 0, 1, 2, 3, 4 };

	public byte[] activeSeq;
	public byte seqIndex;
	public byte variant;

	public int tick, frame;
	public int baseX, offsetX;
	/**
	 * Used as a modulo divisor in advanceAnimation. The attack sequence forces it to 2, so for
	 * variant 0 the constructor value paces only the running sequence and must not be zero.
	 */
	public byte frameDelay;
	public byte fadeIndex;
	public byte flashIndex;

	public boolean fading;
	public boolean flashing;

	/**
	 * Shared by every cloud; each constructor overwrites them, and a firing cloud moves them to
	 * its own position.
	 */
	public static int lightningX, lightningY;

	/**
	 * Only the cloud whose triggerState equals this value fires. It then draws the next value from
	 * GameUtil.randomInt(0, 2), passing the turn on.
	 */
	public static byte lastTrigger = 0;

	public IndraCloud(int posX, int posY, byte triggerState, byte variant,
			byte frameDelay, Deva deva) {
		this.posX = posX;
		this.posY = posY;
		this.triggerState = triggerState;
		this.variant = variant;
		this.deva = deva;
		this.frameDelay = frameDelay;
		loadImages();
	}

	private void loadImages() {
		baseX = posX;
		lightningX = posX + 47;
		lightningY = posY + 13;
		cloudFrames = new Image[2];
		for (byte i = 0; i < cloudFrames.length; ++i) {
			cloudFrames[i] = GameUtil.loadImage("/level3/indra/cloud"
					+ (i + 1) + ".png");
		}
		indraCloudFrames = new Image[4];
		for (byte i = 0; i < 4; ++i) {
			indraCloudFrames[i] = GameUtil
					.loadImage("/level3/indra/indra_cloud" + (i + 1) + ".png");
		}
		lightningFrames = new Image[5];
		for (byte i = 0; i < lightningFrames.length; ++i) {
			lightningFrames[i] = GameUtil
					.loadImage("/level3/indra/lightningattack"
							+ (i + 1) + ".png");
		}
		// Variant 0 starts in its fade with no sequence chosen; any other variant starts straight
		// in the attack sequence, which for it is the single-frame sideAttackSeq.
		if (variant == 0) {
			fading = true;
		} else {
			animState = STATE_ATTACK;
			setSequence(animState);
		}
	}

	private void setSequence(byte state) {
		switch (state) {
		case STATE_RUNNING:
			activeSeq = runningSeq;
			break;
		case STATE_ATTACK:
			if (variant == 0) {
				activeSeq = attackSeq;
			} else {
				activeSeq = sideAttackSeq;
			}
			frameDelay = 2;
			break;
		}
		// Every sequence change starts at its first entry.
		seqIndex = 0;
	}

	public final void update() {
		advanceAnimation();
		// Wraps to 0 instead of overflowing, which keeps the tick % 80 check valid.
		if (tick < Integer.MAX_VALUE) {
			++tick;
		} else {
			tick = 0;
		}
		if (variant == 1) {
			offsetX = GameUtil.randomInt(0, 0);
			// posX keeps its offset while within 1 pixel of baseX and is otherwise snapped back.
			if (posX > baseX - 2 && posX < baseX + 2) {
				posX += offsetX;
			} else {
				posX = baseX;
			}
			if (tick % 80 == 0) {
				if (triggerState == lastTrigger) {
					lastTrigger = (byte) GameUtil.randomInt(0, 2);
					flashing = true;
					flashIndex = 0;
					lightningX = posX + 47;
					lightningY = posY + 13;
				}
			}
		} else if (variant == 0) {
			// Variant 0 tracks the Deva at a fixed offset each update.
			posX = deva.x - 17;
			posY = deva.y + 34;
		}
	}

	private void advanceAnimation() {
		if (variant == 1) {
			if ((frame % frameDelay) == 0) {
				// At the end of the sequence, setSequence restarts the attack from index 0, so it
				// loops.
				if (seqIndex < activeSeq.length - 1) {
					seqIndex++;
				} else {
					animState = STATE_ATTACK;
					setSequence(animState);
				}
			}
			// The flash steps every second frame. With five entries, flashIndex reaches 4 after
			// four steps, the lightning flag turns on there, and the next step resets the index
			// and clears the flag.
			if (flashing && frame % 2 == 0) {
				if (flashIndex < flashSeq.length - 1) {
					flashIndex++;
					if (flashIndex == flashSeq.length - 1) {
						Background.lightningActive = true;
					}
				} else {
					flashIndex = 0;
					flashing = false;
					Background.lightningActive = false;
				}
			}
		} else if (variant == 0) {
			if (fading) {
				if (frame % 4 == 0) {
					if (fadeIndex < fadeSeq.length - 1) {
						fadeIndex++;
					} else {
						// Once the fade ends while the Deva is in state 10, the cloud starts
						// running and moves the Deva on to state 11.
						if (deva.state == 10) {
							animState = STATE_RUNNING;
							setSequence(animState);
							deva.state = 11;
							deva.setState(deva.state);
						}
						fading = false;
						fadeIndex = 0;
					}
				}
			} else {
				// Running plays once and then switches to attack, which loops from then on.
				if ((frame % frameDelay) == 0) {
					if (seqIndex < activeSeq.length - 1) {
						seqIndex++;
					} else {
						animState = STATE_ATTACK;
						setSequence(animState);
					}
				}
			}
		}
		// frame runs from 0 to 500 and then wraps. Because 500 and 0 are both multiples of 2 and
		// 4, the paced checks fire on two frames in a row at the wrap.
		if (frame < 500) {
			frame++;
		} else {
			frame = 0;
		}
	}

	public final void draw(Graphics g) {
		// Any Deva state outside 10 to 14 draws nothing, and in state 10 only variant 1 appears.
		switch (deva.state) {
		case 10:
			if (variant == 1) {
				g.drawImage(cloudFrames[0], posX, posY, Graphics.TOP
						| Graphics.LEFT);
			}
			break;
		case 11:
		case 12:
		case 13:
		case 14:
			if (variant == 1) {
				if (Background.lightningActive) {
					g.drawImage(cloudFrames[1], posX, posY, Graphics.TOP
							| Graphics.LEFT);
				} else {
					g.drawImage(cloudFrames[0], posX, posY, Graphics.TOP
							| Graphics.LEFT);
				}
			} else {
				// Variant 0 picks its frame through the active sequence, so activeSeq[seqIndex]
				// must be a valid index into the four indraCloudFrames.
				g.drawImage(indraCloudFrames[activeSeq[seqIndex]], posX, posY,
						Graphics.TOP | Graphics.LEFT);
			}
			if (variant == 1 && flashing) {
				g.drawImage(lightningFrames[flashSeq[flashIndex]], lightningX,
						lightningY, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		}
	}
}
