/*
 * Stand-in for the translation service that Translator calls, which no machine here can reach. It
 * answers GET /translate_a/single?client=gtx&sl=..&tl=..&dt=t&ie=utf-8&q=.. in the JSON shape that
 * Translator reads (body[0][0][0] is the translation), translating word by word from glossary.txt
 * (source, target, word, translation, tab-separated), and with an empty translation for text that
 * has a word the glossary lacks. It listens on a free loopback port.
 */
package translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

    private final Map<String, String> glossary = new HashMap<>();
    private final HttpServer server;
    /** How many translation requests have arrived. */
    public volatile int requests;

    public TranslateServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/translate/glossary.txt"))) {
            String[] parts = line.split("\t");
            glossary.put(parts[0] + " " + parts[1] + " " + parts[2], parts[3]);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/translate_a/single", this::answer);
        server.start();
    }

    /** The address of this server's translation endpoint. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/translate_a/single";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, String> params = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        String translation = "";
        for (String word : params.get("q").trim().split("\\s+")) {
            String meaning = glossary.get(params.get("sl") + " " + params.get("tl") + " " + word);
            if (meaning == null) {
                translation = "";
                break;
            }
            translation = translation.isEmpty() ? meaning : translation + " " + meaning;
        }
        byte[] body = ("[[[" + quote(translation) + "," + quote(params.get("q")) + ",null,null,1]],null," + quote(params.get("sl")) + "]")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
