package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (which can't be had here). It listens on loopback only: https
 * on 443 for the JSON calls, uploads and pages (plain http on port 80 answers the same), with the key the
 * build makes (server.keystore). State lives in memory, seeded from server-data.json; an SMS
 * "sent" is written to standard output as "SMS to PHONE: CODE", the stand-in for the SMS gateway.
 */
public class StandInServer {
    public static final String SUCCESS = "10000000";
    static final String APP_KEY = "YOUR_16_CHAR_KEY";
    private static StandInServer running;

    public final JSONObject data;
    final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    final Map<String, String> messages = new ConcurrentHashMap<String, String>();
    final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    final Map<String, String> pushClients = new ConcurrentHashMap<String, String>();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    final OrderRoutes orders;
    final WalletRoutes wallet;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;

    /** One logged-in nurse: the token, the session key K and the phone. */
    public static class Session {
        public final String token;
        public final String phone;
        public String key;

        Session(String token, String phone, String key) {
            this.token = token;
            this.phone = phone;
            this.key = key;
        }
    }

    /** What a route gets: the parsed body (decrypted for /encrypt/), and the caller's session. */
    public interface Route {
        Object handle(JSONObject body, Session session) throws Reply;
    }

    /** A reply other than success: its retCode and retMsg. */
    public static class Reply extends Exception {
        final String code;

        public Reply(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * The server the tests and the start command share; started on first use.
     */
    public static synchronized StandInServer get() throws Exception {
        if (running == null) {
            running = new StandInServer();
            running.start();
        }
        return running;
    }

    StandInServer() throws IOException {
        data = new JSONObject();
        readData();
        new CommonRoutes(this).register();
        orders = new OrderRoutes(this);
        orders.register();
        new MyOrderRoutes(this).register();
        wallet = new WalletRoutes(this);
        wallet.register();
        new BankRoutes(this).register();
        new NurseRoutes(this).register();
    }

    private void readData() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server-data.json")) {
            data.clear();
            data.putAll(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /**
     * Back to the data file's state (orders, nurses, version) with no codes sent; sessions stay.
     */
    public synchronized void reset() throws IOException {
        readData();
        orders.load();
        wallet.rechargeOrders.clear();
        codes.clear();
        messages.clear();
    }

    /** The recharge orders made so far (none is ever paid here). */
    public List<JSONObject> rechargeOrders() {
        return wallet.rechargeOrders;
    }

    /** A nurse's wallet as the server holds it now. */
    public JSONObject walletOf(String phone) {
        return data.getJSONObject("wallets").getJSONObject(phone);
    }

    /** The last code sent to the phone and not used yet; what a nurse reads off the SMS. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The text of the last SMS the gateway stand-in sent to the phone. */
    public String smsFor(String phone) {
        return messages.get(phone);
    }

    /** How many orders are in the pool now. */
    public int poolSize() {
        int size = 0;
        for (JSONObject order : orders.orders.values()) {
            size += OrderRoutes.POOL.equals(order.getString("orderStatus")) ? 1 : 0;
        }
        return size;
    }

    /** An order as the server holds it now. */
    public JSONObject order(long id) {
        return orders.orders.get(id);
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    void start() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", new Handler());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", new Handler());
        https.start();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    String randomKey() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(letters.charAt(random.nextInt(letters.length())));
        }
        return key.toString();
    }

    String randomCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String aes(int mode, String text, String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                byte[] body = exchange.getRequestBody().readAllBytes();
                if (path.startsWith("/static/") || path.startsWith("/upload/")) {
                    serveFile(exchange, path);
                } else if (path.equals("/common/image/upload.jhtml")) {
                    reply(exchange, upload(exchange, body));
                } else {
                    reply(exchange, call(path, exchange.getRequestHeaders().getFirst("token"), new String(body, StandardCharsets.UTF_8)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        }
    }

    /**
     * One JSON call: the route, the token check for nurse calls, decryption for /encrypt/ calls.
     */
    JSONObject call(String path, String token, String body) {
        Route route = routes.get(path);
        JSONObject envelope = new JSONObject();
        try {
            if (route == null) {
                throw new Reply("20000404", "unknown call " + path);
            }
            Session session = token == null ? null : sessions.get(token);
            if (path.contains("/nurse/") && session == null) {
                throw new Reply("00000009", "请重新登录");
            }
            JSONObject parsed;
            if (path.contains("/encrypt/")) {
                try {
                    parsed = JSON.parseObject(aes(Cipher.DECRYPT_MODE, body, session.key));
                } catch (Exception e) {
                    throw new Reply("00000011", "密钥失效");
                }
            } else {
                parsed = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            }
            Object result = route.handle(parsed, session);
            envelope.put("retCode", SUCCESS);
            envelope.put("retMsg", "");
            envelope.put("data", result == null ? new JSONObject() : result);
        } catch (Reply r) {
            envelope.put("retCode", r.code);
            envelope.put("retMsg", r.getMessage());
        }
        return envelope;
    }

    /**
     * Keeps each "image" part and answers their addresses (comma-separated when there are
     * several).
     */
    private JSONObject upload(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject envelope = new JSONObject();
        List<byte[]> images = type == null ? new ArrayList<byte[]>() : Multipart.parts(body, type, "image");
        StringBuilder names = new StringBuilder();
        for (byte[] image : images) {
            if (image.length == 0) {
                continue;
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            uploads.put(name, image);
            names.append(names.length() == 0 ? "" : ",").append("https://app.service.example/upload/").append(name);
        }
        envelope.put("retCode", names.length() == 0 ? "20000400" : SUCCESS);
        envelope.put("retMsg", names.length() == 0 ? "没有图片" : "");
        envelope.put("data", names.toString());
        return envelope;
    }

    /** The images uploaded so far, by stored name. */
    public Map<String, byte[]> uploads() {
        return uploads;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] content;
        String type;
        if (path.startsWith("/upload/")) {
            content = uploads.get(path.substring("/upload/".length()));
            type = "image/jpeg";
        } else if (path.endsWith(".apk")) {
            content = apk();
            type = "application/vnd.android.package-archive";
        } else {
            String title = data.getJSONObject("pages").getString(path);
            String bridge = data.getJSONObject("bridgePages").getString(path);
            content = title == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1>" + (bridge == null ? "" : bridge) + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=utf-8";
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, content.length);
        exchange.getResponseBody().write(content);
    }

    /**
     * The offered version's package: an archive that names the version.
     */
    private byte[] apk() throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(data.getJSONObject("version").getString("version").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The push client id a nurse's phone registered. */
    public String pushClientOf(String phone) {
        return pushClients.get(phone);
    }

    private static void reply(HttpExchange exchange, JSONObject envelope) throws IOException {
        byte[] out = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
    }
}
