/*
 * Stand-in for the ad and store server the game talks to; not the real service. A plain HTTP
 * server on this machine (java stubs/AdServer.java [port], port 8765 by default) that answers
 * in the line format AdParser reads: "IMG:" and a Base64 PNG, "TXT:" and text, "BAN:" and text.
 *   /adWrapServlet?gid=G&wd=W&ht=H  an ad made from the request: a blank W x H image, a line
 *                                   naming the game id, and a banner
 *   /store                          "connected"
 *   /store?item=0                   three blank images to browse
 *   /store?item=N                   a status line for item N
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/adWrapServlet", ex -> {
            Map<String, String> q = query(ex);
            int w = Integer.parseInt(q.getOrDefault("wd", "100"));
            int h = Integer.parseInt(q.getOrDefault("ht", "100"));
            reply(ex, "IMG:" + png(w, h, Color.GRAY) + "\nTXT:Ad for game " + q.get("gid")
                    + "\nBAN:Sponsored by the stand-in server\n");
        });
        server.createContext("/store", ex -> {
            String item = query(ex).get("item");
            if (item == null) {
                reply(ex, "connected");
            } else if (item.equals("0")) {
                reply(ex, "IMG:" + png(120, 80, Color.RED) + "\nIMG:" + png(80, 120, Color.GREEN)
                        + "\nIMG:" + png(100, 100, Color.BLUE) + "\n");
            } else {
                reply(ex, "No items for " + item + " yet");
            }
        });
        server.start();
        System.out.println("AdServer listening on 127.0.0.1:" + port);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return q;
    }

    static String png(int w, int h, Color color) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return Base64.getEncoder().encodeToString(bos.toByteArray());
    }

    static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
