package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;

import com.synqua.j2me.midlet.MainMidlet;

/**
 * An ad's banner: a ticker that runs along the current screen while the ad is shown.
 */
public final class AdBanner {
    public Ticker ticker;

    public AdBanner(String text) {
        ticker = new Ticker(text);
    }

    public void render() {
        Displayable d = MainMidlet.display.getCurrent();
        // The ticker is set only when the screen lacks it, so calling this every frame does not
        // reset its scrolling.
        if (d != null && d.getTicker() != ticker) {
            d.setTicker(ticker);
        }
    }

    public void destroy() {
        Displayable d = MainMidlet.display.getCurrent();
        // Cleared only while the screen still shows this ticker, so another banner's ticker is
        // left alone.
        if (d != null && d.getTicker() == ticker) {
            d.setTicker(null);
        }
    }
}
