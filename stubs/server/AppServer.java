// Stand-in for the app's server. Run: java stubs/server/AppServer.java stubs/server/data
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.CRC32;

/**
 * Imitates the app's server over HTTP on two loopback addresses, port 18090, with one handler:
 * POST /register gives each DeviceId a random ClientId and repeats it for that DeviceId, /versions
 * lists every zip in the data folder's zips directory with its CRC32 in hex as version,
 * /appversion looks the appname query up in appversion.txt, /zips/NAME.zip streams that file, and
 * other paths get 404.
 */
public class AppServer {
    static Path data;
    static final Map<String, String> ids = new HashMap<>(); // DeviceId -> ClientId

    public static void main(String[] args) throws IOException {
        data = Paths.get(args[0]);
        for (String host : new String[]{"127.0.0.1", "127.0.0.2"}) { // main and backup address
            HttpServer server = HttpServer.create(new InetSocketAddress(host, 18090), 0);
            server.createContext("/", AppServer::handle);
            server.start();
        }
        System.out.println("AppServer listening on 127.0.0.1:18090 and 127.0.0.2:18090, data " + data.toAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/register") && ex.getRequestMethod().equals("POST")) {
                Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String id;
                synchronized (ids) {
                    id = ids.computeIfAbsent(form.getOrDefault("DeviceId", ""), k -> UUID.randomUUID().toString());
                }
                send(ex, "{\"entity\":\"{\\\"ClientId\\\":\\\"" + id + "\\\"}\"}");
            } else if (path.equals("/versions")) {
                StringJoiner list = new StringJoiner(",", "[", "]");
                try (DirectoryStream<Path> zips = Files.newDirectoryStream(data.resolve("zips"), "*.zip")) {
                    for (Path zip : zips) {
                        CRC32 crc = new CRC32();
                        crc.update(Files.readAllBytes(zip));
                        list.add("{\"Name\":\"" + zip.getFileName() + "\",\"Version\":\"" + Long.toHexString(crc.getValue()) + "\"}");
                    }
                }
                send(ex, list.toString());
            } else if (path.equals("/appversion")) {
                Properties versions = new Properties(); // lines appname=version
                try (Reader in = Files.newBufferedReader(data.resolve("appversion.txt"))) {
                    versions.load(in);
                }
                String v = versions.getProperty(query(ex.getRequestURI().getRawQuery()).getOrDefault("appname", ""));
                send(ex, "{\"rows\":[" + (v == null ? "" : "{\"Version\":\"" + v + "\"}") + "]}");
            } else if (path.matches("/zips/[\\w.-]+\\.zip") && Files.isRegularFile(data.resolve(path.substring(1)))) {
                Path zip = data.resolve(path.substring(1));
                ex.getResponseHeaders().set("Content-Type", "application/zip");
                ex.sendResponseHeaders(200, Files.size(zip)); // Content-Length
                try (OutputStream out = ex.getResponseBody()) {
                    Files.copy(zip, out);
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null)
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        return map;
    }

    static void send(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
