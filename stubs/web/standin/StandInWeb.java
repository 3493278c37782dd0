// Stand-in for the websites the app reads (supersport.com, skysports.com, fifaindex.com,
// d.365dm.com, theguardian.com, livelinks.example), which can't be reached here: an HTTP proxy on
// 127.0.0.1 that answers each http(s) URL from a folder of files, <root>/<host>/<path>, with
// index.html added to a path ending in "/" and "@<query>" added when there is a query; a missing
// file is a 404. https arrives as CONNECT and is served over TLS with target/standin.jks, whose
// certificate (made by build/aars.sh) names every host; the JVM trusts it through
// javax.net.ssl.trustStore. The app's code is unchanged: the JVM's proxy settings point it here.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class StandInWeb {

    private static volatile File root;
    private static SSLSocketFactory tls;

    /** Serves the pages under siteRoot from now on, starting the proxy on its first call. */
    public static synchronized void serve(File siteRoot) throws Exception {
        root = siteRoot;
        if (tls != null) {
            return;
        }
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/standin.jks")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();

        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        String port = String.valueOf(server.getLocalPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> handle(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in web");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void handle(Socket socket) {
        try (Socket s = socket) {
            String[] head = readHead(s.getInputStream());
            if (head[0].startsWith("CONNECT ")) {
                String host = head[0].split(" ")[1].split(":")[0];
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // The head was read byte by byte, so the TLS layer starts at the socket's next byte.
                try (SSLSocket ssl = (SSLSocket) tls.createSocket(s, host, s.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    String target = readHead(ssl.getInputStream())[0].split(" ")[1];
                    answer(ssl.getOutputStream(), "https://" + host + target);
                }
            } else {
                answer(s.getOutputStream(), head[0].split(" ")[1]);
            }
        } catch (Exception e) {
            // The client went away or sent something else: nothing more to do for it.
        }
    }

    /** Reads a request head byte by byte, so no TLS byte after it is swallowed; returns its lines. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
    }

    private static void answer(OutputStream out, String url) throws IOException {
        URI uri = URI.create(url);
        String path = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String name = uri.getHost() + path + (path.endsWith("/") ? "index.html" : "")
                + (uri.getRawQuery() == null ? "" : "@" + uri.getRawQuery());
        File file = new File(root, name);
        byte[] body;
        String status;
        if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            status = "200 OK";
        } else {
            body = ("Not found: " + url).getBytes(StandardCharsets.UTF_8);
            status = "404 Not Found";
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = text.startsWith("{") ? "application/json"
                : text.startsWith("<?xml") ? "application/xml" : "text/html";
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
