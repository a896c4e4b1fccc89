// Stand-in for the app's API server: answers the app's POST form requests with JSON
// built from stubs/server/data.txt and serves the template media from stubs/server/media/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers form-encoded POST requests to paths ending in .php with JSON, and paths under /media/
 * with files, on a loopback port chosen when start() runs. Category, version and template rows are
 * read from data.txt once at construction, where template ages in minutes become date strings.
 * getcat.php checks six device fields and returns a token and an auth value made per server; every
 * other call must send both back, in the utkn field and the Authentication header. The video calls
 * filter, sort and page templates ten at a time. Most string values go out AES-encrypted as hex,
 * and unknown names get a 404.
 */
public class StubApiServer {
    // The key and IV that SecurePrefs holds (keyText, ivText): the protocol's cipher.
    private static final String KEY = "YOUR_16_BYTE_KEY", IV = "YOUR_16_BYTE_KEY";
    private static final String[] DEVICE_FIELDS = {"imei", "email", "modl", "brand", "andid", "cntry"};
    private static final int PAGE_SIZE = 10;

    private static class Item {
        String[] f; // T|id|catid|base|name|thumb|minutes|view|used|frame
        long age, view, used;
        String date;
    }

    private final Path dir = Paths.get("stubs/server");
    private final HttpServer http;
    private final List<String[]> cats = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final Map<String, List<Item>> shuffled = new HashMap<>();
    private final String auth = UUID.randomUUID().toString(), token = UUID.randomUUID().toString();
    private String[] version;

    private StubApiServer() throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(dir.resolve("data.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("V")) {
                version = f;
            } else if (f[0].equals("C")) {
                cats.add(f);
            } else if (f[0].equals("T")) {
                Item it = new Item();
                it.f = f;
                it.age = Long.parseLong(f[6]);
                it.view = Long.parseLong(f[7]);
                it.used = Long.parseLong(f[8]);
                it.date = format.format(new Date(now - it.age * 60000));
                items.add(it);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static StubApiServer start() throws IOException {
        StubApiServer server = new StubApiServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json";
        if (path.endsWith(".php")) {
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String json = api(path.substring(path.lastIndexOf('/') + 1), p, ex.getRequestHeaders().getFirst("Authentication"));
            body = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/media/")) {
            // /media/<kind>/<base>.<ext>: the base name picks the template, the kind its file
            String[] parts = path.split("/");
            String base = parts[3].substring(0, parts[3].lastIndexOf('.'));
            for (Item it : items) {
                if (it.f[3].equals(base)) {
                    String file = parts[2].equals("thumb") ? it.f[5] : parts[2].equals("mask") ? "mask.png"
                            : parts[2].equals("frame") ? it.f[9] : "clip.mp4";
                    Path media = dir.resolve("media").resolve(file);
                    if (Files.isRegularFile(media)) {
                        body = Files.readAllBytes(media);
                        type = file.endsWith(".png") ? "image/png" : "video/mp4";
                    }
                }
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private String api(String name, Map<String, String> p, String authHeader) {
        if (name.equals("getcat.php")) {
            for (String field : DEVICE_FIELDS) {
                if (p.get(field) == null || p.get(field).isEmpty()) {
                    return fail("Device information missing: " + field);
                }
            }
            StringBuilder cat = new StringBuilder();
            for (String[] c : cats) {
                cat.append(cat.length() == 0 ? "" : ",").append("{\"catid\":").append(q(enc(c[1])))
                        .append(",\"catname\":").append(q(enc(c[2]))).append('}');
            }
            return "{\"success\":true,\"cat\":[" + cat + "],\"utkn\":" + q(enc(token)) + ",\"auth\":" + q(auth)
                    + ",\"version_code\":" + q(version[1]) + ",\"version_title\":" + q(version[2])
                    + ",\"version_desc\":" + q(version[3]) + ",\"cmnurl1\":" + q(enc(baseUrl())) + "}";
        }
        if (!auth.equals(authHeader) || !token.equals(p.get("utkn"))) {
            return fail("Unauthorized request");
        }
        if (name.equals("addviewused.php")) {
            String src = p.get("src");
            for (Item it : items) {
                if (it.f[1].equals(p.get("vid")) && (src.equals("view") || src.equals("used"))) {
                    if (src.equals("view")) {
                        it.view++;
                    } else {
                        it.used++;
                    }
                    return "{\"success\":true}";
                }
            }
            return fail("Unknown video or source");
        }
        boolean search = name.equals("getsearchvideo.php");
        if (!search && !name.equals("getvideo.php")) {
            return null;
        }
        String key = search ? "s" + p.get("search").toLowerCase() : "c" + p.get("catid");
        int page = Integer.parseInt(p.get("page"));
        List<Item> list = new ArrayList<>();
        for (Item it : items) {
            if (search ? it.f[4].toLowerCase().contains(key.substring(1)) : it.f[2].equals(key.substring(1))) {
                list.add(it);
            }
        }
        String sort = p.get("sort");
        if ("l".equals(sort)) {
            list.sort(Comparator.comparingLong(it -> it.age));
        } else if ("p".equals(sort)) {
            list.sort(Comparator.comparingLong(it -> -it.view));
        } else if ("r".equals(sort)) {
            // one shuffled order per list, made anew with its first page, so later pages follow it
            if (page == 1 || !shuffled.containsKey(key)) {
                Collections.shuffle(list);
                shuffled.put(key, list);
            }
            list = shuffled.get(key);
        }
        int from = (page - 1) * PAGE_SIZE;
        if (from < 0 || from >= list.size()) {
            return fail("No more videos");
        }
        StringBuilder video = new StringBuilder();
        for (Item it : list.subList(from, Math.min(from + PAGE_SIZE, list.size()))) {
            String media = baseUrl() + "media/";
            String frame = it.f[9].equals("NA") ? "NA" : media + "frame/" + it.f[3] + ".png";
            video.append(video.length() == 0 ? "{" : ",{")
                    .append("\"id\":").append(q(enc(it.f[1])))
                    .append(",\"name\":").append(q(enc(it.f[4])))
                    .append(",\"title\":").append(q(enc(media + "thumb/" + it.f[3] + ".png")))
                    .append(",\"video\":").append(q(enc(media + "preview/" + it.f[3] + ".mp4")))
                    .append(",\"videoruf\":").append(q(enc(media + "video/" + it.f[3] + ".mp4")))
                    .append(",\"mask\":").append(q(enc(media + "mask/" + it.f[3] + ".png")))
                    .append(",\"frame\":").append(q(enc(frame)))
                    .append(",\"view\":").append(q(enc(String.valueOf(it.view))))
                    .append(",\"used\":").append(q(enc(String.valueOf(it.used))))
                    .append(",\"date\":").append(q(enc(it.date))).append('}');
        }
        return "{\"success\":true,\"video\":[" + video + "]}";
    }

    private static String fail(String message) {
        return "{\"success\":false,\"message\":" + q(message) + "}";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // AES/CBC/NoPadding over the UTF-8 bytes zero-padded to 16, as lowercase hex
    private static String enc(String s) {
        try {
            byte[] plain = s.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(plain.length + 15) / 16 * 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(padded)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
