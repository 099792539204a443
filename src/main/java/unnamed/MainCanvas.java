package unnamed;

import com.synqua.j2me.midlet.MainMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable
{
	public Thread gameThread;
	
	public static MainMidlet midlet;
	
	public MenuScreen menuScreen;
	
	public StageCanvas gameScreen;
	
	public StoreScreen storeScreen;
	
	public byte screenState = SCREEN_MENU;
	
	public static final byte SCREEN_MENU = 0;
	
	public static final byte SCREEN_GAME = 1;
	
	public static final byte SCREEN_STORE = 2;
	
	
	// To avoid synchronization issues
	public boolean painting = false;
	
	
	public MainCanvas(MainMidlet midlet)
	{
		MainCanvas.midlet = midlet;
		
		// Switch to full screen mode
		setFullScreenMode(true);
		
		BaseScreen.setScreenSize(176, 208);
		
		menuScreen = new MenuScreen(this);
		
		gameThread = new Thread(this);
		
		gameThread.start();
		
		setScreen(SCREEN_MENU, (byte) 0);
	}
	
	public final void hideNotify()
	{
		
	}
	
	public final void showNotify()
	{
		
	}
	
	public final void run()
	{
		// Run the game loop with a 60 ms frame time
		long start;
		long duration;
		
		// Clearing or replacing gameThread ends this loop; the check is the only stop signal.
		while(gameThread == Thread.currentThread())
		{
			try
			{
				if(!isShown())
				{
					// Pause the game
					if(screenState == SCREEN_GAME && StageCanvas.mode == 15)
					{
						setScreen(SCREEN_GAME, (byte) 20);
					}
				}
				
				// Measure the CPU time
				start = System.currentTimeMillis();
				
				// Repaint the screen
				repaint();
				
				// Sleeps for what is left of a 60 ms frame, e.g. a 45 ms paint sleeps 15 ms; a
				// frame longer than 60 ms sleeps 0.
				duration = 60 - (System.currentTimeMillis() - start);
				
				// Do not sleep when the frame took too long
				if(duration < 0)
				{
					duration = 0;
				}
				
				// Make the thread slumber for the remaining time
				Thread.sleep(duration);
			}
			catch(Exception e)
			{
				System.out.println("Error in MainCanvas.run() :- " + e);
			}
		}
	}
	
	public final void paint(Graphics g)
	{
		// The flag prevents painting until the current process is complete
		if(painting)
		{
			return;
		}
		
		painting = true;
		
		updateScreen();
		
		paintScreen(g);
		
		painting = false;
	}
	
	/**
	 * Only the menu screen is created in the constructor; switching to the game or store screen
	 * needs gameScreen or storeScreen to be set first.
	 */
	public final void setScreen(byte screenState, byte screenMode)
	{
		// Switch to the screen and update the mode
		this.screenState = screenState;
		
		switch(this.screenState)
		{
		case SCREEN_MENU:
			menuScreen.setState(screenMode);
			
			break;
			
		case SCREEN_GAME:
			gameScreen.setState(screenMode);
			
			break;
			
		case SCREEN_STORE:
			storeScreen.setMode(screenMode);
			
			break;
		}
	}
	
	private void updateScreen()
	{
		// Redirect the call to the current screen
		switch(screenState)
		{
		case SCREEN_MENU:
			menuScreen.updateState();
			
			break;
			
		case SCREEN_GAME:
			gameScreen.update();
			
			break;
			
		case SCREEN_STORE:
			storeScreen.update();
			
			break;
		}
	}
	
	private void paintScreen(Graphics g)
	{
		// Redirect the call to the current screen
		switch(screenState)
		{
		case SCREEN_MENU:
			menuScreen.drawScreen(g);
			
			// Restore the clip
			g.translate(-72, -16);
			
			g.setClip(0, 0, 320, 240);
			
			g.setColor(0x000000);
			
			g.fillRect(0, 0, 72, 240);
			
			g.fillRect(0, 0, 320, 16);
			
			g.fillRect(0, 224, 320, 16);
			
			g.fillRect(248, 0, 72, 240);
			
			break;
			
		case SCREEN_GAME:
			gameScreen.paint(g);
			
			// Restore the clip
			g.translate(-72, -16);
			
			g.setClip(0, 0, 320, 240);
			
			g.setColor(0x000000);
			
			g.fillRect(0, 0, 72, 240);
			
			g.fillRect(0, 0, 320, 16);
			
			g.fillRect(0, 224, 320, 16);
			
			g.fillRect(248, 0, 72, 240);
			
			break;
			
		case SCREEN_STORE:
			storeScreen.render(g);
			
			break;
		}
	}
	
	public final void keyPressed(int keyCode)
	{
		// Redirect the call to the current screen
		switch(screenState)
		{
		case SCREEN_MENU:
			menuScreen.setPressed(keyCode);
			
			break;
			
		case SCREEN_GAME:
			gameScreen.setPressed(keyCode);
			
			break;
			
		case SCREEN_STORE:
			storeScreen.setPressed(keyCode);
			
			break;
		}
	}
	
	public final void keyReleased(int keyCode)
	{
		// Redirect the call to the current screen
		switch(screenState)
		{
		case SCREEN_MENU:
			menuScreen.setReleased(keyCode);
			
			break;
			
		case SCREEN_GAME:
			gameScreen.setReleased(keyCode);
			
			break;
			
		case SCREEN_STORE:
			storeScreen.setReleased(keyCode);
			
			break;
		}
	}
	
	public static void vibrate(int duration)
	{
		// No vibration while it is switched off (0).
		if(BaseScreen.vibration == 0)
		{
			return;
		}
		
		// Vibrate the phone
		MainMidlet.display.vibrate(duration);
	}
}
