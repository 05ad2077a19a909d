/*
 * Stand-in for the app's server, the PHP endpoints under /fps/android/ that the app's URL
 * constants name, which can't be had: a small working replacement on the JDK's HTTP server. The
 * lists and the figures an FPS is computed from come from veri.txt beside it; users and messages
 * live in memory. The series and CPU lists hold those of every brand and series, each row with its
 * parent's id: the app picks out the ones it asked for.
 * Alone: java -cp target/classes fpsserver.FpsServer [port]
 */
package fpsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FpsServer {
    /** The credit of a user the server has not seen before. */
    public static final int STARTING_CREDIT = 10;
    /** What one FPS calculation costs. */
    public static final int CALCULATION_COST = 5;

    private static final String[] LISTS = {"oyun", "ekrankarti", "ram", "islemcimarka", "cozunurluk"};

    /** Rows of veri.txt by table: {table, id, name, figure, parent id}. */
    private final Map<String, List<String[]>> tables = new HashMap<>();
    private final Map<String, Integer> credits = new HashMap<>();
    private final List<String[]> messages = new ArrayList<>();
    private final HttpServer http;

    public FpsServer(int port) throws IOException {
        try (BufferedReader data = new BufferedReader(new InputStreamReader(
                FpsServer.class.getResourceAsStream("veri.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = data.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] row = line.split("\t");
                    tables.computeIfAbsent(row[0], table -> new ArrayList<>()).add(row);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/fps/android/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        FpsServer server = new FpsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("FPS server stand-in on http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String email = form.get("email");
        String answer;
        try {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "json.php":
                    StringBuilder lists = new StringBuilder();
                    for (String table : LISTS) {
                        lists.append(lists.length() == 0 ? "{" : ",").append(list(table, null));
                    }
                    answer = lists.append('}').toString();
                    break;
                case "islemciseri.php":
                    answer = "{" + list("islemciseri", "marka") + "}";
                    break;
                case "islemci.php":
                    answer = "{" + list("islemci", "seri") + "}";
                    break;
                case "login.php":
                    credits.putIfAbsent(email, STARTING_CREDIT);
                    answer = "{\"uyebilgileri\":[{\"kredi\":\"" + credits.get(email) + "\"}]}";
                    break;
                case "kredial.php":
                    credits.merge(email, Integer.parseInt(form.get("kazanilan")), Integer::sum);
                    answer = "{\"uyebilgileri\":[{\"kredi\":\"" + credits.get(email) + "\"}]}";
                    break;
                case "hesapla.php":
                    answer = calculate(form, email);
                    break;
                case "iletisim.php":
                    answer = contact(form);
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (IllegalArgumentException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * The FPS the chosen game reaches: the card's speed, less what the resolution takes, or the
     * CPU's, whichever is slower, scaled by the RAM. Costs CALCULATION_COST credits; with less
     * credit the result is empty and nothing is taken.
     */
    private String calculate(Map<String, String> form, String email) {
        double card = figure("ekrankarti", form.get("ekrankarti")) * figure("cozunurluk", form.get("cozunurluk")) / 100;
        double fps = figure("oyun", form.get("oyun")) * Math.min(card, figure("islemci", form.get("islemci"))) / 100
                * figure("ram", form.get("ram")) / 100;
        int credit = credits.getOrDefault(email, 0);
        String result = "";
        if (credit >= CALCULATION_COST) {
            credit -= CALCULATION_COST;
            credits.put(email, credit);
            result = String.valueOf(Math.round(fps));
        }
        return "{\"hesaplasonuc\":[{\"sonuc\":\"" + result + "\",\"kredi\":\"" + credit + "\"}]}";
    }

    private String contact(Map<String, String> form) {
        String[] message = {form.get("kullanici"), form.get("eposta"), form.get("mesaj")};
        for (String field : message) {
            if (field == null || field.isEmpty()) {
                return "{\"iletisimsonuc\":[{\"sonuc\":\"0\"}]}";
            }
        }
        messages.add(message);
        return "{\"iletisimsonuc\":[{\"sonuc\":\"1\"}]}";
    }

    private double figure(String table, String id) {
        for (String[] row : tables.get(table)) {
            if (row[1].equals(id)) {
                return Integer.parseInt(row[3]);
            }
        }
        throw new IllegalArgumentException("no " + table + " " + id);
    }

    /** A table as a JSON array named after it; with a parent key, each row's parent id under it. */
    private String list(String table, String parentKey) {
        StringBuilder json = new StringBuilder("\"" + table + "\":[");
        for (String[] row : tables.get(table)) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"id\":\"").append(row[1]).append("\",\"isim\":\"")
                    .append(row[2].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            if (parentKey != null) {
                json.append(",\"").append(parentKey).append("\":").append(row[4]);
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] field = pair.split("=", 2);
                fields.put(URLDecoder.decode(field[0], "UTF-8"),
                        field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
