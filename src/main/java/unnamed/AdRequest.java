package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP GET that runs on its own thread, so the frame does not wait for it. The screens poll
 * data each frame: it stays null until the request ends, and is empty when the request failed.
 */
public final class AdRequest implements Runnable {
    public String url;
    public byte[] data;

    public AdRequest(String url) {
        this.url = url;
    }

    public void fetch() {
        // Each call starts a new thread and a new download.
        new Thread(this).start();
    }

    public void run() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            HttpConnection conn = (HttpConnection) Connector.open(url);
            InputStream in = conn.openInputStream();
            int ch;
            while ((ch = in.read()) != -1) {
                bos.write(ch);
            }
            in.close();
            conn.close();
        } catch (Exception e) {
            System.out.println("Error in AdRequest.run() :- " + url + ", " + e);
            // Partial bytes are dropped, so a failed request gives an empty array, never a
            // truncated one.
            bos.reset();
        }
        // data is assigned last, so a poller sees null until the whole body is read.
        data = bos.toByteArray();
    }
}
