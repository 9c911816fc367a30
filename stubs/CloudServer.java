// Stand-in for the server that exports the clients and gear of the cloud import, which can't be had
// here. JDK only, run as a single file:
//
//     java stubs/CloudServer.java DIR PORT
//
// It listens on 127.0.0.1 only (PORT 0 takes a free port) and answers a GET on any path with
// DIR/gear.xml when the query has V=V, and with DIR/clienti.xml otherwise.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class CloudServer {

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[0]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            boolean gear = query != null && Arrays.asList(query.split("&")).contains("V=V");
            byte[] body = Files.readAllBytes(dir.resolve(gear ? "gear.xml" : "clienti.xml"));
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Cloud stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
