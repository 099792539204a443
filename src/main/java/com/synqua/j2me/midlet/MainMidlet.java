package com.synqua.j2me.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/**
 * The MIDlet the host starts: it builds the game canvas once and shows it.
 */
public final class MainMidlet extends MIDlet
{
	public static Display display;
	
	public MainCanvas canvas;
	
	protected void startApp()
	{
		display = Display.getDisplay(this);
		
		// startApp runs again after a pause, so the canvas is built only on the first call and the
		// same game is shown again.
		if(canvas == null)
		{
			canvas = new MainCanvas(this);
		}
		
		display.setCurrent(canvas);
	}
	
	protected void pauseApp()
	{
		
	}
	
	protected void destroyApp(boolean unconditional)
	{
		// Ends the game loop
		if(canvas != null)
		{
			canvas.gameThread = null;
		}
	}
	
	public void exitMidlet(boolean unconditional)
	{
		destroyApp(unconditional);
		
		notifyDestroyed();
	}
}
