/*
 * Stand-in for the meal scheme's server, which can't be had here: a small working replacement
 * that answers the two pages the app asks for, keeping everything in memory.
 *
 *   java stubs/MealServer.java PORT SCHOOL:MOBILE ...
 *
 * Each SCHOOL:MOBILE argument registers a mobile number to a school code. Point the app at it
 * with the system property mmeal.server=http://127.0.0.1:PORT/
 *
 * mealpage.aspx?&scode=&sercnt=&recode=&btype=&mob=&srce= answers "E" when mob is not registered
 * to scode, "U" when btype is F and today's entry exists, "F" when btype is U and none exists,
 * and otherwise stores today's entry and answers "Data Inserted".
 * statuschart.aspx?sdise= answers that school's entries, one line a day.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MealServer {

    private final Map<String, Set<String>> registered = new HashMap<>();
    private final Map<String, TreeMap<LocalDate, String>> entries = new HashMap<>();

    public static void main(String[] args) throws IOException {
        String[] pairs = java.util.Arrays.copyOfRange(args, 1, args.length);
        HttpServer server = start(Integer.parseInt(args[0]), pairs);
        System.out.println("MealServer on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) with the given SCHOOL:MOBILE pairs. */
    public static HttpServer start(int port, String... pairs) throws IOException {
        MealServer meals = new MealServer();
        for (String pair : pairs) {
            String[] p = pair.split(":", 2);
            meals.registered.computeIfAbsent(p[0], k -> new HashSet<>()).add(p[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", meals::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getQuery(); // %20 and the like come decoded
        if (query != null) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    q.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        String reply;
        synchronized (this) {
            if (path.endsWith("/mealpage.aspx")) {
                reply = mealPage(q);
            } else if (path.endsWith("/statuschart.aspx") && q.containsKey("sdise")) {
                reply = statusChart(q.get("sdise"));
            } else {
                reply = null;
            }
        }
        byte[] body = (reply == null ? "Bad request" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String mealPage(Map<String, String> q) {
        for (String name : new String[] {"scode", "sercnt", "recode", "btype", "mob", "srce"}) {
            if (!q.containsKey(name)) {
                return null;
            }
        }
        String school = q.get("scode");
        if (!registered.getOrDefault(school, Set.of()).contains(q.get("mob"))) {
            return "E";
        }
        TreeMap<LocalDate, String> days = entries.computeIfAbsent(school, k -> new TreeMap<>());
        LocalDate today = LocalDate.now();
        String batch = q.get("btype");
        if (batch.equals("F") && days.containsKey(today)) {
            return "U";
        }
        if (batch.equals("U") && !days.containsKey(today)) {
            return "F";
        }
        days.put(today, batch + " " + q.get("sercnt") + " " + q.get("recode"));
        return "Data Inserted";
    }

    private String statusChart(String school) {
        TreeMap<LocalDate, String> days = entries.get(school);
        if (days == null || days.isEmpty()) {
            return "No entries for " + school;
        }
        StringBuilder lines = new StringBuilder();
        days.forEach((day, entry) -> lines.append(day).append(' ').append(entry).append('\n'));
        return lines.toString().trim();
    }
}
