// Stand-in for the app's content servers and ad-config server, which can't be had here.
// It serves test data of its own so the app can run locally (e.g. under Robolectric).
//
// Run: java stubs/server/Server.java <data-dir> <keystore.p12>
//   HTTP  127.0.0.1:80  - content routes (layouts, builder bases, funny layouts, guides, videos, images)
//   HTTPS 127.0.0.1:443 - the same routes; the app asks it for the ad config and the funny layout
//                         list. The keystore (password changeit) is made with keytool if missing
//                         and doubles as the app's trust store.
// Every content host name maps to 127.0.0.1 (stubs/hosts), so routing is on the path only.
// The data folder holds plain JSON arrays of flat string records; grouping, filtering and
// wrapping happen here per request. Only JDK classes are used.

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class Server {
    static final String[] TYPES = {"war", "farming", "trophy", "hybrid"};
    static final char[] PASS = "changeit".toCharArray();
    static List<Map<String, String>> layouts, bases, funny, guides, videos, builderVideos;
    static final Set<String> images = new HashSet<>();
    static byte[] png;

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server");
        Path ks = Paths.get(args.length > 1 ? args[1] : dir.resolve("server.p12").toString());
        layouts = load(dir, "layouts.json");
        bases = load(dir, "builder_bases.json");
        funny = load(dir, "funny_layouts.json");
        guides = load(dir, "guides.json");
        videos = load(dir, "videos.json");
        builderVideos = load(dir, "builder_videos.json");
        for (Map<String, String> r : layouts)
            for (String t : new String[] {"/thumbs", ""})
                images.add("/img/uploads/layouts" + t + "/hall" + r.get("hall") + "/" + r.get("type") + "/" + r.get("image"));
        for (Map<String, String> r : bases)
            for (String t : new String[] {"/thumbs", ""})
                images.add("/img/uploads/builder_bases" + t + "/hall" + r.get("hall") + "/" + r.get("image"));
        for (Map<String, String> r : funny)
            for (String t : new String[] {"/thumbs", ""})
                images.add("/img/uploads/funny_layouts" + t + "/" + r.get("image"));
        for (Map<String, String> r : guides) images.add("/img/uploads/guides/" + r.get("image"));

        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x4C, 0x8B, 0xC9));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        png = bo.toByteArray();

        if (!Files.exists(ks)) makeKeystore(ks);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { store.load(in, PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        } catch (BindException e) {
            System.out.println("port 80 or 443 already in use (another copy running?): " + e.getMessage());
            System.exit(0);
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", Server::handle);
            s.setExecutor(Executors.newFixedThreadPool(4));
            s.start();
        }
        System.out.println("servers ready");
        Thread.currentThread().join(); // run until killed
    }

    static void makeKeystore(Path ks) throws Exception {
        if (ks.toAbsolutePath().getParent() != null) Files.createDirectories(ks.toAbsolutePath().getParent());
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        if (!new File(keytool).canExecute()) keytool = "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "ads", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=ads-server.example", "-ext", "SAN=dns:ads-server.example,dns:coc.example",
                "-storetype", "PKCS12", "-keystore", ks.toString(), "-storepass", "changeit", "-keypass", "changeit")
                .inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("keytool failed for " + ks);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String p = ex.getRequestURI().getPath(), a;
            if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            if ((a = arg(p, "/contents/get_data")) != null) {
                StringBuilder sb = new StringBuilder("{");
                for (String t : TYPES) {
                    List<Map<String, String>> l = new ArrayList<>();
                    for (Map<String, String> r : layouts)
                        if (a.equals(r.get("hall")) && t.equals(r.get("type"))) l.add(r);
                    sb.append(sb.length() > 1 ? "," : "").append(str(t)).append(':').append(wrap(l, "Layout"));
                }
                json(ex, sb.append('}').toString());
            } else if ((a = arg(p, "/builder_bases/get_data")) != null) {
                json(ex, "{\"bases\":" + wrap(filter(bases, "hall", a), "BuilderBase") + "}");
            } else if (p.equals("/funny_layouts/get_funny_layouts")) {
                json(ex, wrap(funny, "FunnyLayout"));
            } else if (p.equals("/builder_videos/get_data")) {
                json(ex, "{\"videos\":" + wrap(builderVideos, "BuilderVideo") + "}");
            } else if ((a = arg(p, "/videos/get_data")) != null) {
                json(ex, "{\"videos\":" + wrap(filter(videos, "hall", a), "Video") + "}");
            } else if ((a = arg(p, "/contents/get_guides")) != null) {
                json(ex, "{\"guides\":" + wrap(filter(guides, "category", a), "Guide") + "}");
            } else if (p.equals("/getadsdetails")) {
                json(ex, "{\"DataArray\":[{\"ads_inter\":\"test-inter-1\",\"ads_native\":\"test-native-1\","
                        + "\"ads_banner\":\"test-banner-1\",\"ads_appopen\":\"test-appopen-1\","
                        + "\"ads_fbnative\":\"test-fbnative-1\",\"ads_fbnbanner\":\"test-fbbanner-1\","
                        + "\"ads_fbinter\":\"test-fbinter-1\"}]}");
            } else if (images.contains(p)) {
                send(ex, 200, "image/png", png);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The rest of the path after prefix ("" if none), or null if the path is not under prefix. */
    static String arg(String p, String prefix) {
        if (p.equals(prefix)) return "";
        return p.startsWith(prefix + "/") ? p.substring(prefix.length() + 1) : null;
    }

    static List<Map<String, String>> filter(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : rows) if (value.equals(r.get(key))) l.add(r);
        return l;
    }

    static String wrap(List<Map<String, String>> rows, String name) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> r : rows) {
            sb.append(sb.length() > 1 ? "," : "").append("{").append(str(name)).append(":{");
            int i = 0;
            for (Map.Entry<String, String> e : r.entrySet())
                sb.append(i++ > 0 ? "," : "").append(str(e.getKey())).append(':').append(str(e.getValue()));
            sb.append("}}");
        }
        return sb.append(']').toString();
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    // Minimal reader for the data files: an array of flat objects with string (or bare) values.
    static List<Map<String, String>> load(Path dir, String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        Path f = dir.resolve(name);
        if (!Files.exists(f)) { System.out.println("no data file " + f); return rows; }
        String s = Files.readString(f);
        int[] i = {0};
        expect(s, i, '[');
        while (skip(s, i) != ']') {
            expect(s, i, '{');
            Map<String, String> r = new LinkedHashMap<>();
            while (skip(s, i) != '}') {
                String k = value(s, i);
                expect(s, i, ':');
                r.put(k, value(s, i));
                if (skip(s, i) == ',') i[0]++;
            }
            i[0]++;
            rows.add(r);
            if (skip(s, i) == ',') i[0]++;
        }
        return rows;
    }

    static char skip(String s, int[] i) {
        while (i[0] < s.length() && Character.isWhitespace(s.charAt(i[0]))) i[0]++;
        if (i[0] >= s.length()) throw new IllegalArgumentException("unexpected end of data");
        return s.charAt(i[0]);
    }

    static void expect(String s, int[] i, char c) {
        if (skip(s, i) != c) throw new IllegalArgumentException("expected '" + c + "' at " + i[0]);
        i[0]++;
    }

    static String value(String s, int[] i) {
        StringBuilder sb = new StringBuilder();
        if (skip(s, i) != '"') { // bare number/literal
            while (i[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(i[0])) < 0) sb.append(s.charAt(i[0]++));
            return sb.toString();
        }
        i[0]++;
        for (char c; (c = s.charAt(i[0]++)) != '"'; ) {
            if (c != '\\') { sb.append(c); continue; }
            c = s.charAt(i[0]++);
            switch (c) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16)); i[0] += 4; break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
