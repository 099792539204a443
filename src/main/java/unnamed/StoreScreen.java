/*
 * Runs a small store screen as a mode machine polled once per frame. Mode 0 shows a wrapped
 * message, and confirming starts a fetch from the configured feed. When the request's data
 * arrives, it moves to mode 1, a wrapping item menu. Picking an item fetches with its index and,
 * once data arrives, jumps to mode 2 plus that index. Mode 2 parses the stored response and
 * browses its images, modes 3 to 5 show the response as text, and phase is the selected index in
 * both lists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoreScreen extends BaseScreen
{
	public String feedUrl;
	
	public String message;
	
	public String statusText;
	
	private String[] menuItems;
	
	public byte[] responseData;
	
	public Vector images;
	
	/**
	 * The store row of texts holds the message first and the item names after it.
	 */
	public StoreScreen(MainCanvas view)
	{
		super(view);
		
		// The feed comes from the JAD; the message and the items are the store row of texts
		feedUrl = MainCanvas.midlet.getAppProperty("Store-Feed-URL");
		
		message = texts[5][0];
		
		// A row of four entries yields three items; an empty row gives a negative length and the
		// constructor throws.
		menuItems = new String[texts[5].length - 1];
		
		System.arraycopy(texts[5], 1, menuItems, 0, menuItems.length);
	}
	
	/**
	 * Every mode change clears the selection, any pending request and the counter.
	 */
	public final void setMode(byte newMode)
	{
		mode = newMode;
		
		// Initialize the mode
		phase = 0;
		
		request = null;
		
		count = 0;
		
		switch(mode)
		{
		case 0:
			// Transform the message
			items = GameUtil.wrapText(message, screenWidth - 20, GameUtil.smallFont);
			
			break;
			
		case 1:
			break;
			
		case 2:
			// Start parsing the response
			AdParser parser = new AdParser();
			
			// Only the Image entries of the parser result are kept for browsing.
			items = parser.parse(new ByteArrayInputStream(responseData));
			
			collectImages(items);
			
			break;
			
		case 3:
			break;
			
		case 4:
			break;
			
		case 5:
			break;
		}
	}
	
	public final void update()
	{
		updateKeys();
		
		// Back leaves the store from every mode; mode 0 handles its own
		if(mode != 0 && (pressed & 0x10000) != 0)
		{
			view.setScreen(MainCanvas.SCREEN_MENU, (byte) 6);
			
			return;
		}
		
		switch(mode)
		{
		case 0:
			// The fetch is not awaited here; request.data is checked again on every later update.
			if((pressed & 0x8000) != 0)
			{
				// Attempt to connect to the gateway
				request = new AdRequest(feedUrl);
				
				request.fetch();
			}
			else if((pressed & 0x10000) != 0)
			{
				// Back to the menu
				view.setScreen(MainCanvas.SCREEN_MENU, (byte) 6);
			}
			
			// setMode resets phase, so the menu opens on its first item.
			if(request != null && request.data != null)
			{
				// Parse the retrieved data
				responseData = request.data;
				
				// The bytes are decoded with the platform default encoding to produce the status
				// text.
				statusText = new String(request.data);
				
				setMode((byte) 1);
			}
			
			break;
			
		case 1:
			// Previous item
			if((pressed & 0x404) != 0)
			{
				if(phase > 0)
				{
					phase--;
				}
				else
				{
					// Wraps around: pressing previous on item 0 of three selects item 2.
					phase = (byte)(menuItems.length - 1);
				}
			}
			// Next item
			else if((pressed & 0x900) != 0)
			{
				if(phase < menuItems.length - 1)
				{
					phase++;
				}
				else
				{
					phase = 0;
				}
			}
			else if((pressed & 0x4000) != 0)
			{
				// Ask the gateway for the selected item
				request = new AdRequest(feedUrl + "?item=" + phase);
				
				request.fetch();
			}
			
			if(request != null && request.data != null)
			{
				responseData = request.data;
				
				statusText = new String(request.data);
				
				// Item 0 maps to mode 2, item 1 to mode 3 and item 2 to mode 4.
				setMode((byte)(1 + phase + 1));
			}
			
			break;
			
		case 2:
			// Previous image
			if((pressed & 0x1010) != 0)
			{
				if(phase > 0)
				{
					phase--;
				}
				else
				{
					phase = (byte)(images.size() - 1);
				}
			}
			// Next image
			else if((pressed & 0x2040) != 0)
			{
				if(phase < images.size() - 1)
				{
					phase++;
				}
				else
				{
					phase = 0;
				}
			}
			
			break;
			
		case 3:
			break;
			
		case 4:
			break;
			
		case 5:
			break;
		}
	}
	
	public final void render(Graphics g)
	{
		g.setFont(GameUtil.smallFont);
		
		g.setClip(0, 0, screenWidth, screenHeight);
		
		g.setColor(0xFFFFFF);
		
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		g.setColor(0x000000);
		
		g.setFont(GameUtil.boldLargeFont);
		
		g.drawString("Brightleaf Store", screenWidth >> 1, 5, Graphics.TOP | Graphics.HCENTER);
		
		switch(mode)
		{
		case 0:
			g.setColor(0xFF0000);
			
			// The wrapped message lines are drawn in red as paged text.
			GameUtil.drawPagedStrings(g, items, 20, 20, 10, 40, 20, 0, GameUtil.smallFont);
			
			drawLeftRightText(g, "Continue", "Back");
			
			break;
			
		case 1:
			g.setFont(GameUtil.smallFont);
			
			for(int i = 0; i < menuItems.length; i++)
			{
				if(i == phase)
				{
					g.setColor(0xFF0000);
				}
				else
				{
					g.setColor(0x000000);
				}
				
				// Rows are 25 pixels apart from y = 60, so item 2 sits at y = 110.
				g.drawString(menuItems[i], screenWidth >> 1, 60 + (i * 25), Graphics.TOP | Graphics.HCENTER);
			}
			
			break;
			
		case 2:
			// The current image is drawn only when the parsed response held at least one.
			if(images.size() > 0)
			{
				g.drawImage((Image)images.elementAt(phase), screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}
			
			g.setColor(0x000000);
			
			g.setFont(GameUtil.boldLargeFont);
			
			g.drawString("<", 5, screenHeight >> 1, Graphics.BOTTOM | Graphics.LEFT);
			
			g.drawString(">", screenWidth - 5, screenHeight >> 1, Graphics.BOTTOM | Graphics.RIGHT);
			
			break;
			
		// Modes 3 to 5 show the decoded response centred near the top.
		case 3:
			if(statusText != null)
			{
				g.drawString(statusText, screenWidth >> 1, 60, Graphics.TOP | Graphics.HCENTER);
			}
			
			break;
			
		case 4:
			if(statusText != null)
			{
				g.drawString(statusText, screenWidth >> 1, 60, Graphics.TOP | Graphics.HCENTER);
			}
			
			break;
			
		case 5:
			if(statusText != null)
			{
				g.drawString(statusText, screenWidth >> 1, 60, Graphics.TOP | Graphics.HCENTER);
			}
			
			break;
		}
	}
	
	/**
	 * Rebuilds the image list on each call, keeping only Image elements in their parsed order.
	 */
	private void collectImages(Vector v)
	{
		Object obj;
		
		images = new Vector();
		
		for(int i = 0; i < v.size(); i++)
		{
			if((obj = v.elementAt(i)) instanceof Image)
			{
				images.addElement(obj);
			}
		}
	}
}
