// Stand-in for the app's server, which can't be reached here: a small HTTP server on this machine
// that answers the app's three calls (getData, getVersion, addFeedback) from a data file of
// subjects, serves each subject's icon as a small plain image, and keeps the feedback it is sent.
// Its answers can be held back for a while (hold, release), as a phone's network would delay them,
// so that the host lets the app draw its first frame before an answer comes.
// The launcher and the tests start it on a free port and point the app's "server.url" at it; a
// newer version is published by starting it on another data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

public class CommandServer {
    private volatile CountDownLatch held = new CountDownLatch(0);
    private final HttpServer http;
    private final JsonObject data;
    /** The feedback received, each as its form fields. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    /** Starts the server on the port (0 takes a free one) with the subjects of the data file. */
    public CommandServer(int port, String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** Holds the answers back until release(). */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JsonObject answer = new JsonObject();
        if (path.equals("/getData")) {
            answer = subjects();
        } else if (path.equals("/getVersion")) {
            if (data.get("version").getAsString().equals(form.get("version")))
                answer.addProperty("result", false);
            else
                answer = subjects();
        } else if (path.equals("/addFeedback")) {
            boolean complete = !form.getOrDefault("name", "").isEmpty()
                    && !form.getOrDefault("email", "").isEmpty() && !form.getOrDefault("message", "").isEmpty();
            if (complete)
                feedback.add(form);
            answer.addProperty("result", complete);
            answer.addProperty("message", complete ? "Thank you for your feedback."
                    : "Name, email and message are all needed.");
        } else if (path.startsWith("/icon/")) {
            send(exchange, 200, "image/png", icon(path.substring(6).replace(".png", "")));
            return;
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The full data: every subject with its icon's URL, the version and the privacy URL. */
    private JsonObject subjects() {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("subjects")) {
            JsonObject subject = element.getAsJsonObject().deepCopy();
            subject.addProperty("icon", url() + "icon/" + subject.get("id").getAsString() + ".png");
            list.add(subject);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.add("data", list);
        answer.add("version", data.get("version"));
        answer.add("privacy_url", data.get("privacy_url"));
        return answer;
    }

    /** A square in the subject's colour, as PNG. */
    private byte[] icon(String id) throws IOException {
        Color color = Color.GRAY;
        for (JsonElement element : data.getAsJsonArray("subjects")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id))
                color = Color.decode(element.getAsJsonObject().get("color").getAsString());
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 48; y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
