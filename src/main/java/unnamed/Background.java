/*
 * Draws and animates the background for one of three levels. The constructor loads the images for
 * the level it is given and builds the rain arrays. update() advances the animation counters each
 * frame, and paint() draws from those counters. Both methods switch on StageCanvas.level, not the
 * stored level. Level 1 cycles cave shield frames within a range chosen by AsuraEnemy.stage, level
 * 2 scrolls two tiled sky strips, and level 3 swaps flame, wind and fire frames by variant while
 * moving rain drops. paintRain is a separate call that takes its own image array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background 
{
	public Image bgImage;
	
	/**
	 * update wraps this from 127 back to 0 so the byte never overflows; modulo tests on it pace
	 * the fire and wind frames.
	 */
	public byte frameTick;	
	/**
	 * Set from a level-wide image: bgImage on level 1, groundImage on level 2, skyBackground on
	 * level 3. It is static, so the last Background constructed decides its value.
	 */
	public static int levelWidth;
	private byte level;
	
	// Level 1
	public Image fireImage;
	/**
	 * Counts only on level 1 and wraps like frameTick. Shield frames advance on even values, and
	 * paint shows the fire image only when the value divides by 3.
	 */
	public byte slowTick;
	public Image[] caveShields;
	/**
	 * Index into caveShields. It steps up to shieldFrameMax, then jumps back to shieldFrameMin, so
	 * each stage band loops four frames: 0-3, 4-7 or 8-11.
	 */
	public byte shieldFrame;
	public byte shieldFrameMin;
	public byte shieldFrameMax;
	
	// Level 2
	public Image skySprite1;
	public Image skySprite2;
	public Image moonImage;
	public Image groundImage;
	public Image mountainImage;
	public Image waterImage;
	/**
	 * Runs from 0 to screenWidth; each sky strip is drawn at this x and at this x minus its width,
	 * so two copies tile across the screen.
	 */
	public int skyScrollX = 0;
	
	// Level 3
	public Image skyBackground;
	public Image groundBackground;
	public Image flamesBackground;
	public Image treeImage;
	public Image lightningImage;
	public static boolean lightningActive;
	public Image[] fire1Frames;
	public Image[] fire2Frames;
	public Image[] worldFrames;
	
	/**
	 * Y positions of flamesBackground, indexed by frameIndex: table A when variant is 1, table B
	 * otherwise. Both hold three entries, so frameIndex 0..2 is valid for either.
	 */
	public int[] flameOffsetsA		= {141, 139, 141};
	public int[] flameOffsetsB		= {134, 131, 133};
	public byte frameIndex;
	
	public byte fireFrame;
	public byte windFrame;
	
	/**
	 * Selects the level 3 fire set: 1 uses fire1Frames, 2 uses fire2Frames, and 3 uses the wind
	 * world frames plus fire2Frames. Loading level 3 resets it to 1.
	 */
	public static byte variant		= 1;
	
	/**
	 * Three rotations of 0..5, so the three world images drawn at one windFrame show different
	 * frames; windFrame 0 gives frames 0, 2 and 1.
	 */
	public byte[] windIndexA		= {0, 1, 2, 3, 4, 5};
	public byte[] windIndexB		= {2, 3, 4, 5, 0, 1};
	public byte[] windIndexC		= {1, 2, 3, 4, 5, 0};
	
	// RAIN BACKGROUND
	public Image[] rainFrames;				//  di chuyen mua
	public int[] rainSpeeds;				//  toc do rơi của các giot mua
	public int[] rainDriftX;				//  huong rơi của mua
	public Image[] rainImages;
	public int[] rainX;
	public int[] rainY;
	/**
	 * Only level 3 loading sets this (to 250); initRain sizes the drop arrays from whatever value
	 * it holds.
	 */
	public static int rainCount;
	/**
	 * Added to each drop's x every tick, so -10 moves drops left; each drop's fall speed is picked
	 * randomly between rainSpeedMin and rainSpeedMax.
	 */
	public static int rainDrift			= -10;
	public static int rainSpeedMin		= 15;
	public static int rainSpeedMax		= 20;
	public int rainBaseX;
	public int rainBaseY;
	
	
	// ---------------- Level - chapter ----------------
	public Background(byte level)
	{
		// Must be assigned before loadImages, whose switch reads it.
		this.level = level;
		loadImages();
	}

	// ---------------- Load images ----------------
	
	private void loadImages() 
	{
		// Any level outside 1 to 3 loads no images but still builds the rain arrays.
		switch(level)
		{
			case 1:
				bgImage = GameUtil.loadImage("/world/level1/bg1.png");
				fireImage = GameUtil.loadImage("/world/level1/fire.png");				
				caveShields = new Image[12];
				for(byte idx = 0; idx < caveShields.length; idx++)
					caveShields[idx] = GameUtil.loadImage("/world/level1/cave_shield" + (idx + 1) + ".png");
				levelWidth = bgImage.getWidth();
				break;

			case 2:
				skySprite1 = GameUtil.loadImage("/world/level2/sky1.png");
				skySprite2 = GameUtil.loadImage("/world/level2/sky2.png");
				moonImage = GameUtil.loadImage("/world/level2/moon.png");
				mountainImage = GameUtil.loadImage("/world/level2/mountain.png");
				groundImage = GameUtil.loadImage("/world/level2/ground.png");
				waterImage = GameUtil.loadImage("/world/level2/water1.png");
				levelWidth = groundImage.getWidth();
				break;

			case 3:
				skyBackground = GameUtil.loadImage("/world/sky_bg.png");
				groundBackground = GameUtil.loadImage("/world/ground_bg.png");
				flamesBackground = GameUtil.loadImage("/world/flames_bg.png");
				treeImage = GameUtil.loadImage("/world/tree.png");
				fire1Frames = new Image[3];
				for (byte idx = 0; idx < fire1Frames.length; idx++)
					fire1Frames[idx] = GameUtil.loadImage("/world/fire1." + (idx + 1) + ".png");
				fire2Frames = new Image[3];
				for (byte idx = 0; idx < fire2Frames.length; idx++)
					fire2Frames[idx] = GameUtil.loadImage("/world/fire2." + (idx + 1) + ".png");
				worldFrames = new Image[6];
				for (byte idx = 0; idx < worldFrames.length; idx++)
					worldFrames[idx] = GameUtil.loadImage("/world/" + (idx + 1) + ".png");
				lightningImage = GameUtil.loadImage("/world/lightning_bg.png");
							
				rainFrames = new Image[2];
				for (byte idx = 0; idx < rainFrames.length; idx++)
					rainFrames[idx] = GameUtil.loadImage("/world/rain" + (idx + 1) + ".png");
				// Aliases rainFrames; updateRain reads the height of its first image to respawn
				// drops above the screen.
				rainImages = rainFrames;
				
				rainCount = 250;
				levelWidth = skyBackground.getWidth();
				variant = 1;
				break;
		}
		initRain();
	}
	
	
	// unload images
	public final void unloadImages() 
	{
		// Clears the previous level's images: at level 2 the level 1 set, at level 3 the level 2
		// set. Level 1 clears nothing.
		switch (StageCanvas.level) 
		{
		case 1:
			break;
		case 2:
			bgImage = null;
			fireImage = null;
			caveShields = null;
			break;
		case 3:
			skySprite1 = null;
			skySprite2 = null;
			moonImage = null;
			mountainImage = null;
			groundImage = null;
			waterImage = null;
			System.out.println("unload ch 2 images world ");
			break;
		}
	}

	// ---------------- Update ----------------
	
	public final void update()
	{		
		frameTick = frameTick < 127 ? (byte)(frameTick + 1) : 0;		
		if (StageCanvas.level == 1)
		{
			slowTick = (slowTick < 127 ? (byte)(slowTick + 1) : 0);
			
			// A stage outside 1..6 leaves the previous min and max in place.
			if(AsuraEnemy.stage > 0 && AsuraEnemy.stage <= 2)
			{
				shieldFrameMin = 0;
				shieldFrameMax = 3;
			}
			else if(AsuraEnemy.stage > 2 && AsuraEnemy.stage <= 4)
			{
				shieldFrameMin = 4;
				shieldFrameMax = 7;
			}
			else if(AsuraEnemy.stage > 4 && AsuraEnemy.stage <= 6)
			{
				shieldFrameMin = 8;
				shieldFrameMax = 11;
			}
			// Every second slowTick the frame advances. With min 4 and max 7, frame 7 returns to
			// 4.
			if(slowTick % 2 == 0)
				if(shieldFrame < shieldFrameMax)
					shieldFrame++;
				else
					shieldFrame = shieldFrameMin;
		}
		if(StageCanvas.level == 2)
		{
			if(skyScrollX < StageCanvas.screenWidth) 
				skyScrollX++; 
			else 
				skyScrollX = 0;
		}
		if(StageCanvas.level == 3)
		{
			// Rain moves on every level 3 tick, whatever the variant.
			updateRain();
			switch(variant)
			{
			case 1:
				//	 Fire 1
				if (frameTick % 2 == 0) 
				{
					// Cycles 0, 1, 2 every second tick, matching the three-image fire arrays.
					fireFrame = fireFrame < 2 ? (byte)(fireFrame + 1) : 0;
					if (frameIndex < flameOffsetsA.length - 1)			
						frameIndex++;
					else 
						frameIndex = 0;
				}				
				break;
				
			case 2:
				//	 Fire 2
				if (frameTick % 2 == 0) 
				{
					fireFrame = fireFrame < 2 ? (byte)(fireFrame + 1) : 0;				
					if (frameIndex < flameOffsetsA.length - 1)
						frameIndex++;
					else 
						frameIndex = 0;
				}
				break;
				
			case 3:
				//	 Wind + fire 2
				if (frameTick % 2 == 0) 
				{
					fireFrame = fireFrame < 2 ? (byte)(fireFrame + 1) : 0;
					if (frameIndex < flameOffsetsA.length - 1)
						frameIndex++;
					else
						frameIndex = 0;
				}
				// frameIndex also advances on every third tick, so on ticks divisible by 6 it
				// steps twice: at frameTick 6 it goes from 0 to 2. windFrame cycles 0..5 at the
				// same pace.
				if (frameTick % 3 == 0) 
				{
					windFrame = windFrame < 5 ? (byte)(windFrame + 1) : 0;
					if (frameIndex < flameOffsetsB.length - 1)
						frameIndex++;
					else 
						frameIndex = 0;
				}
				break;
			}
		}
	}

	// ---------------- Paint ----------------

	public final void paint(Graphics g)
	{
		// Images of levels not passed to the constructor were never loaded, so StageCanvas.level
		// must match that level.
		switch (StageCanvas.level) 
		{
		// Level 1
		case 1: 
			// paint background
			g.drawImage(bgImage, 0, StageCanvas.screenHeight, 36);
			if (slowTick % 3 == 0) 
			{
				g.drawImage(fireImage, 3, 227, 20);
				g.drawImage(fireImage, 227, 230, 20);				
			}			
			// Anchor 33 is BOTTOM|HCENTER, which centres the shield. Stages 1-2 sit 10 below the
			// screen bottom, stages 3-4 shift 5 left, and stage 0 or below draws no shield.
			if(AsuraEnemy.stage > 0 && AsuraEnemy.stage <= 2)
				g.drawImage(caveShields[shieldFrame], StageCanvas.screenWidth >> 1, StageCanvas.screenHeight + 10, 33);
			else if(AsuraEnemy.stage > 2 && AsuraEnemy.stage <= 4)
				g.drawImage(caveShields[shieldFrame], (StageCanvas.screenWidth >> 1) - 5, StageCanvas.screenHeight, 33);
			else if(AsuraEnemy.stage > 4)
				g.drawImage(caveShields[shieldFrame], StageCanvas.screenWidth >> 1, StageCanvas.screenHeight, 33);
			break;
			
			// Level 2
		case 2: 
			// The seam between the two copies moves right as skyScrollX grows.
			g.drawImage(skySprite1, skyScrollX - skySprite1.getWidth(), 0, 20);
			g.drawImage(skySprite1, skyScrollX, 0, 20);
			g.drawImage(moonImage, 3, 12, 20);
			g.drawImage(skySprite2, skyScrollX - skySprite2.getWidth(), 27, 20);
			g.drawImage(skySprite2, skyScrollX, 27, 20);
			g.drawImage(mountainImage, 0, 91, 20);
			g.drawImage(waterImage, 0, 153, 20);
			g.drawImage(groundImage, 0, 186, 20);
			break;
			
			// Level 3
		case 3: 
			g.drawImage(skyBackground, 0, 0, 20);
			if(variant == 1)
				g.drawImage(flamesBackground, 0, flameOffsetsA[frameIndex], 20);
			else
				g.drawImage(flamesBackground, 0, flameOffsetsB[frameIndex], 20);
			paintFireFrames(g);
			g.drawImage(treeImage, 45, 155, 20);
			g.drawImage(treeImage, 118, 175, 20);
			g.drawImage(groundBackground, 0, 179, 20);
			
			// The lightning overlay covers the whole screen only on subLevel 2 while the static
			// lightningActive is true.
			if(StageCanvas.subLevel == 2 && lightningActive)
				g.drawImage(lightningImage, 0, 0, 20);
			break;
		}
	}
	
	// ----------------paint fire frame --------------
	private void paintFireFrames(Graphics g)
	{
		// A variant outside 1..3 draws no fire frames.
		switch(variant)
		{
		case 1:
			// Fire 1
			g.drawImage(fire1Frames[fireFrame], 0, 161, 20);
			break;
			
		case 2:
			// Fire 2
			g.drawImage(fire2Frames[fireFrame], 0, 157, 20);
			break;
			
		case 3:
			// world image 1,2,3,4,5,6
			g.drawImage(worldFrames[windIndexA[windFrame]], 6, 139, 20);
			g.drawImage(worldFrames[windIndexB[windFrame]], 68, 130, 20);
			g.drawImage(worldFrames[windIndexC[windFrame]], 153, 134, 20);
			
			// fire 2
			g.drawImage(fire2Frames[fireFrame], 0, 157, 20);
			break;
		}
	}
	
	// ---------------- init rain ----------------
	private void initRain() 
	{
		rainBaseX = 0;
		rainBaseY = 0;
		rainSpeeds = new int[rainCount];
		rainDriftX = new int[rainCount];
		rainX = new int[rainCount];
		rainY = new int[rainCount];

		// x spans twice the screen width so drops drifting left still cross the visible area; y
		// spans the screen height.
		for (int i = 0; i < rainCount; i++)
		{
			rainSpeeds[i] = GameUtil.randomInt(rainSpeedMin, rainSpeedMax);
			rainDriftX[i] = rainDrift;
			rainX[i] = GameUtil.randomInt(rainBaseX, rainBaseX + StageCanvas.screenWidth * 2);
			rainY[i] = GameUtil.randomInt(rainBaseY, rainBaseY + StageCanvas.screenHeight);
		}
	}

	public final void paintRain(Graphics g, Image[] rainImage) 
	{
		// Drops from rainCount/2 to the end use image 0 and are painted first; the lower half uses
		// image 1 on top. With 250 drops, indices 249..125 get image 0 and 124..0 get image 1.
		for (int i = rainCount - 1; i >= rainCount / 2; i--) 
		{
			g.drawImage(rainImage[0], rainX[i], rainY[i], 20);
		}
		for (int i = rainCount / 2 - 1; i >= 0; i--) 
		{
			g.drawImage(rainImage[1], rainX[i], rainY[i], 20);
		}
	}

	// ---------------- update rain
	private void updateRain() 
	{
		for (int i = 0; i < rainCount; i++) 
		{
			// A drop below the screen respawns one image height above the top with a new random x,
			// then still moves this tick.
			if (rainY[i] > StageCanvas.screenHeight) 
			{
				rainY[i] = -rainImages[0].getHeight();
				rainX[i] = GameUtil.randomInt(rainBaseX, rainBaseX + StageCanvas.screenWidth * 2);
			}
			rainX[i] += rainDriftX[i];
			rainY[i] += rainSpeeds[i];
		}
	}
}
