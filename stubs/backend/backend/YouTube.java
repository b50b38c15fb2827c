// A stand-in for YouTube's servers (a host that cannot be had), on the backend's server: the video info the 2020 app
// asks for (/get_video_info?video_id=<id>: a form-encoded player_response naming one MP4 stream in hd720) and that
// stream (/videoplayback?id=<id>), a plain stand-in video: ten seconds of silence as a WAV file, as a picture track
// would need the device's video decoder; the player recognises the file by its content. The app names YouTube's own
// hosts: the device's proxy setting (start.Host) sends them to tunnel(), which takes the proxy's CONNECT, ends its
// TLS with a certificate for those hosts made at start (keytool; the device trusts keyStore) and hands the request on.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class YouTube {
    /** The password of keyStore. */
    public static final String PASSWORD = "youtube";
    /** The certificate of YouTube's hosts (PKCS12), made once a process: the device trusts it. */
    public static final File keyStore = makeKeyStore();
    private static final int RATE = 8000;
    private static final int SECONDS = 10;

    private final Backend backend;
    private final ServerSocket tunnel;
    private final SSLContext tls;

    YouTube(Backend backend, HttpServer server) throws IOException {
        this.backend = backend;
        server.createContext("/get_video_info", this::info);
        server.createContext("/videoplayback", YouTube::video);
        try (InputStream in = new java.io.FileInputStream(keyStore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "youtube-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** The port that takes the device's proxy requests for YouTube's hosts. */
    public int proxyPort() {
        return tunnel.getLocalPort();
    }

    void stop() {
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void info(HttpExchange exchange) throws IOException {
        Matcher id = Pattern.compile("(?:^|&)video_id=([\\w-]+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        String body = "status=fail&reason=Invalid+parameters.";
        boolean found = id.find();
        if (found) {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + backend.port() + "/videoplayback?id=" + id.group(1);
            Map<String, Object> format = Map.of("mimeType", "video/mp4; codecs=\"avc1.64001F, mp4a.40.2\"", "quality", "hd720", "url", url);
            Map<String, Object> player = Map.of("streamingData", Map.of("formats", List.of(format)), "videoDetails", Map.of("videoId", id.group(1)));
            body = "status=ok&video_id=" + id.group(1) + "&player_response=" + URLEncoder.encode(backend.gson.toJson(player), StandardCharsets.UTF_8);
        }
        send(exchange, found ? 200 : 400, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in video: a WAV file of SECONDS seconds of silence (16-bit mono). */
    private static void video(HttpExchange exchange) throws IOException {
        int data = RATE * 2 * SECONDS;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
            .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        send(exchange, 200, "video/mp4", wav.array());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void accept() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread connection = new Thread(() -> connect(client), "youtube-tunnel");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One proxy connection: its CONNECT answered, its TLS ended here, its requests handed to the backend's server. */
    private void connect(Socket client) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), backend.port())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), false);
            secure.setUseClientMode(false);
            Thread answers = new Thread(() -> {
                try {
                    server.getInputStream().transferTo(secure.getOutputStream());
                } catch (IOException ignored) {
                    // the device closed the connection
                }
            }, "youtube-tunnel-answers");
            answers.setDaemon(true);
            answers.start();
            secure.getInputStream().transferTo(server.getOutputStream());
        } catch (IOException ignored) {
            // the device or the server closed the connection
        }
    }

    private static File makeKeyStore() {
        try {
            File file = File.createTempFile("youtube", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "youtube", "-keyalg", "EC", "-dname", "CN=www.youtube.com",
                "-ext", "SAN=dns:www.youtube.com,dns:img.youtube.com", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASSWORD)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool made no certificate");
            return file;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
