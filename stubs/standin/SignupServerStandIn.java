// Stand-in for the newsletter's sign-up server, which no machine here reaches: an HTTP server on
// 127.0.0.1 that takes the form AcNewspaper posts to /signup.php, keeps each sign-up's fields and
// answers 200. AcNewspaper is pointed at address() through its settings.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SignupServerStandIn {
    private final HttpServer server;
    private final List<Map<String, String>> signups = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts on a free port of 127.0.0.1. */
    public SignupServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/signup.php", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                signups.add(parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/signup.php";
    }

    /** The fields of each sign-up received, in order. */
    public List<Map<String, String>> signups() {
        return signups;
    }

    public void stop() {
        server.stop(0);
    }
}
