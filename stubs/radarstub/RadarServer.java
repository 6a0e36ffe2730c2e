// Stand-in for the radar service, the app's back end, which can't be had here. It answers
// GET …/radar?hash=H on 127.0.0.1 with the radars stored for H in its data file (radars.properties,
// one line a hash), and 404 with an errorCode and errorMessage for a hash it doesn't know.
// Run alone: java stubs/radarstub/RadarServer.java [port] [data file]
package radarstub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class RadarServer {
    public static final Path DATA = Path.of("stubs/radarstub/radars.properties");

    private RadarServer() {}

    public static HttpServer start(int port, Path data) throws IOException {
        Properties radars = new Properties();
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            radars.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = exchange.getRequestURI().getPath().endsWith("/radar")
                    ? radars.getProperty(hash(exchange.getRequestURI().getRawQuery())) : null;
            int status = body == null ? 404 : 200;
            if (body == null) {
                body = "{\"errorCode\":\"RADAR_NOT_FOUND\",\"errorMessage\":\"No radars for this hash.\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String hash(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("hash=")) {
                return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port, args.length > 1 ? Path.of(args[1]) : DATA);
        System.out.println("Radar service stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
