/*
 * Moves the player character along the bottom of the screen and fires a single arrow upward,
 * driven by static input flags that other code sets. Each update advances the animation, works out
 * the lane from x, and applies movement or aiming. It then moves a flying arrow up by 15 pixels
 * until it passes the top edge. Each state selects parallel tables: sequence gives body frames,
 * which also index the bow and arrow offset tables, while currentFrames and arrowCurrentFrames
 * pick bow and arrow images. tryHit and overlaps test the same two fixed boxes; only tryHit
 * applies damage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Archer extends Sprite
{
	/**
	 * Pixels moved per update while a move flag is set; static, so restart sets it back to 10.
	 */
	public static byte moveSpeed = 10;
	
	public static int shotsFired;
	
	public static int hitCount;
	
	public SqaAnimation sprite;
	
	/**
	 * The length of whichever body table is active becomes frameCount, so the bow and arrow tables
	 * picked with it must be at least as long, because render indexes them by the same frame.
	 */
	public byte[] walkFrames = { 0, 1, 2, 1, 0, 1, 2, 1 };
	
	public byte[] aimFrames = { 3, 4, 5 };
	
	public byte[] hitFrames = { 6 };
	
	public byte[] reloadFrames = { 7, 8 };
	
	
	// The bow sprites
	
	public Image[] bowImages;
	
	public byte[] restFrames = { 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public byte[] pullFrames = { 1, 2, 1 };
	
	public byte[] releaseFrames = { 0 };
	
	public byte[] dieFrames = { 3, 3, 3 };
	
	public byte[] currentFrames;
	
	/**
	 * Indexed by body frame number (0 to 8), so both offset tables need nine entries; the bow is
	 * drawn at x minus the X offset and at y - height plus the Y offset.
	 */
	public int[] bowOffsetX = { 25, 25, 25, 31, 31, 29, 25, 27, 29 };
	
	public int[] bowOffsetY = { 20, 19, 18, 0, -3, -1, 20, 13, 17 };
	
	
	// The weapon sprites
	
	public static int arrowX;
	
	/**
	 * Vertical offset of the flying arrow from y; it only decreases, moving the arrow up.
	 */
	public static int arrowDrop;
	
	public static boolean arrowFlying;
	
	public Image[] arrowImages;
	
	public byte[] arrowRestFrames = { 0, 0, 0, 0, 0, 0, 0, 0 };
	
	public byte[] arrowPullFrames = { 1, 1, 1 };
	
	public byte[] arrowReleaseFrames = { 0 };
	
	public byte[] arrowDieFrames = { 0, 0, 0 };
	
	public byte[] arrowCurrentFrames;
	
	/**
	 * The -500 entries for body frame 5 place the nocked arrow far outside the drawn area during
	 * that frame.
	 */
	public int[] arrowOffsetX = { 32, 32, 32, 13, 13, -500, 32, 49, 49 };
	
	public int[] arrowOffsetY = { 34, 33, 32, -17, -9, -500, 34, 292, 291 };
	
	
	public static boolean movingLeft;
	
	public static boolean movingRight;
	
	public static boolean shootRequested;
	
	public static boolean paused;
	
	public static boolean specialTipActive;
	
	public Image[] tipImages;
	
	public byte tipFrame;
	
	
	/**
	 * resetState replaces the passed x and y with the centre-bottom start position.
	 */
	public Archer(int x, int y, StageCanvas stageCanvas)
	{
		super(x, y, stageCanvas);
		
		loadImages();
		
		resetState();
	}
	
	private void loadImages()
	{
		try
		{	
			sprite = new SqaAnimation("arjuna/arjuna.sqa");
		}
		catch(Exception e)
		{ }
		
		bowImages = new Image[4];
		
		for(byte i = 0; i < bowImages.length; i++)
		{
			bowImages[i] = GameUtil.loadImage("/bow/bow" + i + ".png");
		}
		
		arrowImages = new Image[2];
		
		for(byte i = 0; i < arrowImages.length; i++)
		{
			arrowImages[i] = GameUtil.loadImage("/bow/arrow" + i + ".png");
		}
		
		tipImages = new Image[2];
		
		for(byte i = 0; i < tipImages.length; i++)
		{
			tipImages[i] = GameUtil.loadImage("/bow/pashupata_tip" + (i + 1) + ".png");
		}
	}
	
	private void resetState()
	{
		// A 176 pixel wide screen gives x = 88; y is the bottom edge because the body is drawn
		// bottom-anchored.
		x = StageCanvas.screenWidth >> 1;
		
		y = StageCanvas.screenHeight;
		
		health = 100;
		
		arrowX = x + arrowOffsetX[3];
		
		arrowDrop = 0;
		
		setState((byte) 0);
	}
	
	private void setState(byte state)
	{
		this.state = state;
		
		onSequenceEnd(state);
	}
	
	/**
	 * States 1 and 2 share tables; an unmatched state keeps the previous tables but still restarts
	 * at frame 0.
	 */
	public final void onSequenceEnd(byte state)
	{
		switch(state)
		{
		case 0:
			sequence = walkFrames;
			
			currentFrames = restFrames;
			
			arrowCurrentFrames = arrowRestFrames;
			
			frameDelay = 5;
			
			nextState = 0;
			
			break;
			
		case 1:
		case 2:
			sequence = hitFrames;
			
			currentFrames = releaseFrames;
			
			arrowCurrentFrames = arrowReleaseFrames;
			
			frameDelay = 5;
			
			nextState = 0;
			
			break;
			
		case 3:
			sequence = aimFrames;
			
			currentFrames = pullFrames;
			
			arrowCurrentFrames = arrowPullFrames;
			
			frameDelay = 3;
			
			nextState = 0;
			
			break;
			
		case 4:
			sequence = reloadFrames;
			
			currentFrames = dieFrames;
			
			arrowCurrentFrames = arrowDieFrames;
			
			frameDelay = 4;
			
			nextState = 0;
			
			break;
		}
		
		frame = 0;
		
		frameCount = sequence.length;
	}
	
	public final void update()
	{
		advanceFrame();
		
		// The size comes from the current body frame each update; the bounds checks and hit boxes
		// below depend on it.
		width = sprite.frameWidth(sequence[frame]);
		
		height = sprite.frameHeight(sequence[frame]);
		
		// Calculate lane based on position
		if(x >= laneX[0] && x < laneX[1])
		{
			lane = 0;
		}
		else if(x >= laneX[1] && x < laneX[2])
		{
			lane = 1;
		}
		else if(x >= laneX[2] && x < laneX[3])
		{
			lane = 2;
		}
		else if(x >= laneX[3] && x < StageCanvas.screenWidth)
		{
			lane = 3;
		}
		
		// Left beats right, which beats shooting; setState runs on every update here, so the hit
		// frame restarts at 0 unless state 4 is playing out.
		if(movingLeft)
		{
			if(state != 4)
			{
				setState((byte) 1);
			}
			
			// The check comes before the subtraction, so x at 5 ends at -5.
			if(x > 0)
			{
				x -= moveSpeed;
			}
		}
		else if(movingRight)
		{
			if(state != 4)
			{
				setState((byte) 2);
			}
			
			if(x + width < StageCanvas.screenWidth)
			{
				x += moveSpeed;
			}
		}
		else if(shootRequested)
		{
			setState((byte) 3);
			
			// Consuming the request means one press starts one aim sequence.
			shootRequested = false;
		}
		else if(state != 3 && state != 4)
		{
			state = 0;
		}
		
		// The arrow leaves the bow once the aim animation reaches its second frame.
		if(state == 3 && frame == 1)
		{
			arrowFlying = true;
		}
		
		// With y at 208, fourteen updates bring arrowDrop to -210; the next update sees -2 and
		// resets the arrow.
		if(!arrowFlying || y + arrowDrop <= 0)
		{
			resetArrow();
		}
		else
		{
			arrowDrop -= 15;
		}
		
		if(specialTipActive)
		{
			// Alternates the tip image each update, making it flicker.
			if(tipFrame == 0)
			{
				tipFrame = 1;
			}
			else
			{
				tipFrame = 0;
			}
		}
	}
	
	/**
	 * Hits are tested against a 33x33 body box and a 12x14 head box, plus the full sprite box on
	 * level 3, sub-level 2 when the current cloud part is flashing.
	 */
	public final boolean tryHit(int enemyX, int enemyY, int enemyWidth, int enemyHeight)
	{
		if(GameUtil.rectsIntersect(x + 1, y - height + 15, 33, 33, enemyX, enemyY, enemyWidth, enemyHeight) ||
			GameUtil.rectsIntersect(x + 11, y - height + 2, 12, 14, enemyX, enemyY, enemyWidth, enemyHeight) ||
			(StageCanvas.level == 3 &&
			StageCanvas.subLevel == 2 &&
			GameUtil.rectsIntersect(x, y - height, width, height, enemyX, enemyY, enemyWidth, enemyHeight) &&
			game.indra.bodyParts[IndraCloud.lastTrigger].flashing))
		{
			MainCanvas.vibrate(200);
			
			state = 4;
			
			setState(state);
			
			// From 100, ten hits bring health to 0; the eleventh requests a pause instead.
			if(health > 0)
			{
				health -= 10;
			}
			else
			{
				game.pauseRequested = true;
			}
			
			return true;
		}
		
		return false;
	}
	
	public final boolean overlaps(int left, int top, int width, int height)
	{
		if(GameUtil.rectsIntersect(x + 1, y - this.height + 15, 33, 33, left, top, width, height) ||
			GameUtil.rectsIntersect(x + 11, y - this.height + 2, 12, 14, left, top, width, height))
		{
			return true;
		}
		
		return false;
	}
	
	public final void restart()
	{
		moveSpeed = 10;
		
		resetArrow();
		
		resetState();
		
		arrowFlying = false;
		
		shootRequested = false;
		
		movingRight = false;
		
		movingLeft = false;
	}
	
	public final void resetArrow()
	{
		arrowX = x + arrowOffsetX[3];
		
		arrowDrop = 0;
		
		arrowFlying = false;
	}
	
	/**
	 * Draw order is bow, flying arrow, nocked arrow, tip and finally the body on top.
	 */
	public final void render(Graphics g)
	{
		g.drawImage(bowImages[currentFrames[frame]], x - bowOffsetX[sequence[frame]], y - height + bowOffsetY[sequence[frame]], Graphics.TOP | Graphics.LEFT);
		
		if(arrowFlying)
		{
			renderArrow(g);
		}
		
		if(state != 4)
		{
			g.drawImage(arrowImages[arrowCurrentFrames[frame]], x + arrowOffsetX[sequence[frame]], y - height + arrowOffsetY[sequence[frame]], Graphics.TOP | Graphics.LEFT);
		}
		
		// Pashupata arrow tip
		if(specialTipActive && state == 3)
		{
			g.drawImage(tipImages[tipFrame], x - 5 + arrowOffsetX[sequence[frame]], y - height + arrowOffsetY[sequence[frame]], Graphics.TOP | Graphics.LEFT);
		}
		
		sprite.draw(g, sequence[frame], x, y, Graphics.BOTTOM | Graphics.LEFT);
	}
	
	private void renderArrow(Graphics g)
	{
		// arrowX is only recomputed in resetArrow, so the arrow keeps its launch column.
		g.drawImage(arrowImages[1], arrowX, y + arrowDrop, Graphics.TOP | Graphics.LEFT);
		
		if(specialTipActive)
		{
			g.drawImage(tipImages[tipFrame], arrowX - 5, y + arrowDrop, Graphics.TOP | Graphics.LEFT);
		}
	}
}
