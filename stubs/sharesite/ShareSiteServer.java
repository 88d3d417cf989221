/*
 * Listens only on the loopback address and tests each path against the patterns in order. Item
 * info is answered only when <id>.mp4 exists, yet its play address points at the watermarked
 * route, which needs <id>.wm.mp4 as well.
 */
package sharesite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the short-video share site, which can't be reached here. It serves the videos in
 * one folder the way Downloader.fetchVideo walks the site:
 * /s/<id>/ redirects to the video page /share/video/<id>/;
 * /web/api/v2/aweme/iteminfo/?item_ids=<id> gives the item info with the play address;
 * /playwm/<id> serves <id>.wm.mp4 (watermarked) and /play/<id> serves <id>.mp4.
 * Start: java stubs/sharesite/ShareSiteServer.java PORT FOLDER
 */
public class ShareSiteServer {
    private static final Pattern SHARE = Pattern.compile("/s/(\\w+)/?");
    private static final Pattern PAGE = Pattern.compile("/share/video/(\\w+)/?");
    private static final Pattern ITEM = Pattern.compile("item_ids=(\\w+)");
    private static final Pattern PLAY = Pattern.compile("/(play|playwm)/(\\w+)");

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        // Links are built from the client's own Host header, so they keep whatever host and port
        // the client used.
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Matcher m;
        if ((m = SHARE.matcher(path)).matches()) {
            exchange.getResponseHeaders().set("Location", host + "/share/video/" + m.group(1) + "/");
            exchange.sendResponseHeaders(302, -1);
        } else if (PAGE.matcher(path).matches()) {
            send(exchange, "text/html", "<html><body>video</body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/web/api/v2/aweme/iteminfo") && query != null
                && (m = ITEM.matcher(query)).find() && new File(folder, m.group(1) + ".mp4").exists()) {
            String json = "{\"item_list\":[{\"video\":{\"play_addr\":{\"url_list\":[\""
                    + host + "/playwm/" + m.group(1) + "\"]}}}]}";
            send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if ((m = PLAY.matcher(path)).matches()) {
            File video = new File(folder, m.group(2) + (m.group(1).equals("playwm") ? ".wm.mp4" : ".mp4"));
            if (video.isFile()) {
                send(exchange, "video/mp4", Files.readAllBytes(video.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("share site on http://127.0.0.1:" + args[0] + "/s/<id>/ serving " + args[1]);
    }
}
