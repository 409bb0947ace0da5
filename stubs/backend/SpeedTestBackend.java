/*
 * A stand-in, not the real thing: a small working stand-in for the speed-test backend server that
 * the app's server list and test URLs point at. It runs on this machine (127.0.0.1) on plain JDK
 * HTTP and serves the server list, download data, an upload sink, a ping target and the IP info.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SpeedTestBackend {
    private static final int DEFAULT_MB = 4;
    private static final int MAX_MB = 64;
    private static final int MB = 1024 * 1024;

    private final HttpServer server;
    private final ExecutorService executor;
    private final byte[] chunk = new byte[64 * 1024];

    private SpeedTestBackend(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        new Random().nextBytes(chunk);
    }

    /** Starts the backend on 127.0.0.1; port 0 takes any free port. */
    public static SpeedTestBackend start(int port) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "speedtest-backend");
                t.setDaemon(true);
                return t;
            });
            SpeedTestBackend backend = new SpeedTestBackend(server, executor);
            server.createContext("/backend-servers/servers.php", backend::servers);
            server.createContext("/garbage.php", backend::garbage);
            server.createContext("/empty.php", backend::empty);
            server.createContext("/getIP.php", backend::ip);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** This server's own base URL, "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void servers(HttpExchange exchange) throws IOException {
        String json = "[{\"name\":\"Local\",\"server\":\"" + baseUrl() + "\","
                + "\"dlURL\":\"garbage.php\",\"ulURL\":\"empty.php\","
                + "\"pingURL\":\"empty.php\",\"getIpURL\":\"getIP.php\"}]";
        send(exchange, "application/json", json);
    }

    private void garbage(HttpExchange exchange) throws IOException {
        long bytes = (long) Math.min(Math.max(ckSize(exchange.getRequestURI().getRawQuery()), 1), MAX_MB) * MB;
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes);
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < bytes; sent += chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, bytes - sent));
            }
        } catch (IOException e) {
            // The client may stop reading early
        } finally {
            exchange.close();
        }
    }

    private static int ckSize(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("ckSize=")) {
                    try {
                        return Integer.parseInt(pair.substring(7));
                    } catch (NumberFormatException e) {
                        break;
                    }
                }
            }
        }
        return DEFAULT_MB;
    }

    private void empty(HttpExchange exchange) throws IOException {
        // Reads and discards any upload body
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[64 * 1024];
            while (in.read(buffer) >= 0) {
                // discard
            }
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private void ip(HttpExchange exchange) throws IOException {
        // The caller's own address as this server saw it; only loopback callers reach 127.0.0.1
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        send(exchange, "text/plain; charset=utf-8", ip + " - Local, Loopback");
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts on the port given as the first argument (default 0), prints the base URL and blocks. */
    public static void main(String[] args) throws InterruptedException {
        SpeedTestBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }
}
