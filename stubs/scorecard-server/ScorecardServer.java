/*
 * Stand-in for the game's global scorecard server, which is not part of this project. It keeps the
 * scores in memory for as long as it runs.
 *   GET /scores?name=N&score=S  adds one score
 *   GET /scores                 the list as plain text, one "name score" line each, highest first
 * Both answer the list. Start it with: java stubs/scorecard-server/ScorecardServer.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ScorecardServer {

    static final class Entry {
        final String name;
        final int score;

        Entry(String name, int score) {
            this.name = name;
            this.score = score;
        }
    }

    final List<Entry> entries = new ArrayList<Entry>();

    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8060;
        final ScorecardServer scores = new ScorecardServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", exchange -> scores.handle(exchange));
        server.start();
        System.out.println("Scorecard server on http://localhost:" + port + "/scores");
    }

    void handle(HttpExchange exchange) throws IOException {
        String name = null;
        String score = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = (eq < 0) ? pair : pair.substring(0, eq);
                String value = (eq < 0) ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (key.equals("name")) {
                    name = value;
                } else if (key.equals("score")) {
                    score = value;
                }
            }
        }
        int status = 200;
        StringBuilder body = new StringBuilder();
        synchronized (entries) {
            if (name != null || score != null) {
                if (name == null || name.isEmpty() || score == null || !score.matches("-?\\d{1,9}")) {
                    status = 400;
                    body.append("name and a whole-number score are needed\n");
                } else {
                    add(name, Integer.parseInt(score));
                }
            }
            if (status == 200) {
                for (Entry e : entries) {
                    body.append(e.name).append(' ').append(e.score).append('\n');
                }
            }
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Keeps the list highest first; an equal score goes below the ones already there.
     */
    void add(String name, int score) {
        int i = 0;
        while (i < entries.size() && entries.get(i).score >= score) {
            i++;
        }
        entries.add(i, new Entry(name, score));
    }
}
