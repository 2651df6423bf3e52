// Stand-in for the exchange's mobile web service (shared/SERVICE.md): HTTPS on 127.0.0.1, one
// endpoint /ws/mobile.php answering each "ws" request from the data file service.json, and
// GET /files/<name> serving the files beside it. Every request's "key" must be the HMAC-SHA1 of its
// other parameters, else 403. Run alone:
//   mvn -B test-compile exec:java -Dexec.mainClass=server.ExchangeServer -Dexec.classpathScope=test -Dserver.port=8443
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ExchangeServer {

    /** The key the app signs its requests with (ServiceUrlBuilder.sign). */
    private static final String SIGNING_KEY = "HMAC_KEY_PLACEHOLDER";

    private final JSONObject data;
    private final String baseUrl;
    /** Registered device tokens and the category list each one chose ("" until chosen). */
    public final Map<String, String> registrations = new ConcurrentHashMap<>();
    /** The suggestions received, each as its form fields. */
    public final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<>());

    public ExchangeServer(int port, String keystore, String password) throws Exception {
        data = new JSONObject(new String(resource("service.json"), StandardCharsets.UTF_8));
        char[] pass = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ws/mobile.php", this::handleService);
        server.createContext("/files/", this::handleFile);
        server.start();
        baseUrl = "https://localhost:" + server.getAddress().getPort();
    }

    /** The address to point the app's service.url setting at. */
    public String serviceUrl() {
        return baseUrl + "/ws/mobile.php";
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ExchangeServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) return null;
            return in.readAllBytes();
        }
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] body = resource("files/" + name);
        if (body == null) reply(ex, 404, new byte[0], "text/plain");
        else reply(ex, 200, body, name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
    }

    private void handleService(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        Map<String, String> params = new TreeMap<>();
        for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String key = params.remove("key");
        if (key == null || !key.equals(sign(params))) {
            reply(ex, 403, "forbidden".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        String answer;
        try {
            answer = answer(params);
        } catch (JSONException | RuntimeException e) {
            answer = "[]";
        }
        reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** HMAC-SHA1, lowercase hex, of the parameters as name=value joined by "&" in name order. */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(p.getKey()).append('=').append(p.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String answer(Map<String, String> p) throws JSONException {
        String tip = p.getOrDefault("tip", "");
        switch (p.getOrDefault("ws", "")) {
            case "1": return corporate(tip, p.getOrDefault("tarih", ""));
            case "2": return data.getJSONObject("instantSaloon").getJSONObject(tip).toString();
            case "3": return data.getJSONObject("closingPrices").getJSONObject(tip).toString();
            case "4": return index(tip, p.get("donem"), p.get("doviz"));
            case "5": return cifQuotations();
            case "6": return data.getJSONObject("marketComments").getJSONObject(tip).toString();
            case "7": return bulletin(tip);
            case "8": return items(tip, p.getOrDefault("id", ""));
            case "9": return events(p.getOrDefault("tarih", ""));
            case "10": return withUrl(new JSONObject(data.getJSONObject("magazine").toString()), "url", "resim").toString();
            case "11": return register(p.get("regId"), tip, p.getOrDefault("bildirimKodu", ""));
            case "12": return suggestion(p);
            default: return "[]";
        }
    }

    /** Pages and the contact only when newer than the app's copy; boards always. */
    private String corporate(String tip, String since) throws JSONException {
        JSONObject boards = data.getJSONObject("boards");
        if (boards.has(tip)) {
            JSONObject board = new JSONObject(boards.getJSONObject(tip).toString());
            JSONArray persons = board.getJSONArray("kisiler");
            for (int i = 0; i < persons.length(); i++) {
                withUrl(persons.getJSONObject(i), "fotograf");
            }
            return board.toString();
        }
        JSONObject page = data.getJSONObject("pages").getJSONObject(tip);
        return page.getString("tarih").compareTo(since) > 0 ? page.toString() : "[]";
    }

    /** The series before its latest date over the period, converted by the stored rate for USD. */
    private String index(String tip, String period, String currency) throws JSONException {
        JSONObject index = data.getJSONObject("indexes").getJSONObject(tip);
        JSONArray series = index.getJSONArray("seri");
        LocalDate last = LocalDate.parse(series.getJSONArray(series.length() - 1).getString(0));
        LocalDate from = "1".equals(period) ? last.minusMonths(1) : "2".equals(period) ? last.minusYears(1) : last.minusYears(3);
        double rate = "2".equals(currency) ? index.getDouble("dolarKuru") : 1.0;
        JSONArray out = new JSONArray();
        for (int i = 0; i < series.length(); i++) {
            JSONArray point = series.getJSONArray(i);
            if (LocalDate.parse(point.getString(0)).isAfter(from)) {
                out.put(new JSONArray().put(point.getString(0)).put(Math.round(point.getDouble(1) / rate * 100) / 100.0));
            }
        }
        return out.toString();
    }

    /** Stored arrays turned into the objects keyed "1".."n" that the app reads. */
    private String cifQuotations() throws JSONException {
        JSONArray tables = data.getJSONArray("cifQuotations");
        JSONObject heads = new JSONObject(), values = new JSONObject();
        for (int t = 0; t < tables.length(); t++) {
            JSONObject table = tables.getJSONObject(t);
            heads.put("" + (t + 1), new JSONObject().put("baslik", table.getString("baslik"))
                    .put("kolonlar", numbered(table.getJSONArray("kolonlar"))));
            JSONObject rows = new JSONObject();
            JSONArray stored = table.getJSONArray("satirlar");
            for (int r = 0; r < stored.length(); r++) rows.put("" + (r + 1), numbered(stored.getJSONArray(r)));
            values.put("" + (t + 1), rows);
        }
        return new JSONObject().put("tablolar", heads).put("veriler", values).toString();
    }

    private static JSONObject numbered(JSONArray array) throws JSONException {
        JSONObject out = new JSONObject();
        for (int i = 0; i < array.length(); i++) out.put("" + (i + 1), array.get(i));
        return out;
    }

    /** Registration bulletins with each category's total summed; any other type is a PDF. */
    private String bulletin(String tip) throws JSONException {
        JSONObject registration = data.getJSONObject("registrationBulletins");
        if (!registration.has(tip)) {
            return withUrl(new JSONObject().put("url", data.getJSONObject("pdfBulletins").getString(tip)), "url").toString();
        }
        JSONObject bulletin = new JSONObject(registration.getJSONObject(tip).toString());
        JSONArray categories = bulletin.getJSONArray("veri");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray products = categories.getJSONObject(i).getJSONArray("urunler");
            double total = 0;
            for (int j = 0; j < products.length(); j++) total += Double.parseDouble(products.getJSONObject(j).getString("kiymet"));
            categories.getJSONObject(i).put("kategoriToplam", String.format(java.util.Locale.ROOT, "%.2f", total));
        }
        return bulletin.toString();
    }

    /** File names in the given fields become addresses on this server. */
    private JSONObject withUrl(JSONObject record, String... fields) throws JSONException {
        for (String field : fields) {
            if (record.has(field)) record.put(field, baseUrl + "/files/" + record.getString(field));
        }
        return record;
    }

    private String items(String tip, String id) throws JSONException {
        JSONArray stored = data.getJSONObject("items").getJSONArray(tip);
        JSONArray list = new JSONArray();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject item = stored.getJSONObject(i);
            if (item.getString("id").equals(id)) return new JSONObject().put("icerik", item.getString("icerik")).toString();
            JSONObject row = new JSONObject(item.toString());
            withUrl(row, "mansetResim");
            if ("3".equals(tip)) row.remove("icerik");
            list.put(row);
        }
        return id.isEmpty() && list.length() > 0 ? list.toString() : "[]";
    }

    private String events(String date) throws JSONException {
        JSONArray events = data.getJSONArray("events");
        JSONArray out = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            String day = event.getString("tarih");
            if (date.isEmpty()) {
                boolean seen = false;
                for (int j = 0; j < out.length(); j++) seen |= out.getString(j).equals(day);
                if (!seen) out.put(day);
            } else if (day.equals(date)) {
                out.put(new JSONObject().put("baslik", event.getString("baslik"))
                        .put("aciklama", event.getString("aciklama")).put("kayitUrl", event.getString("kayitUrl")));
            }
        }
        return out.length() == 0 ? "[]" : out.toString();
    }

    private String register(String token, String tip, String categories) throws JSONException {
        boolean ok = token != null && !token.isEmpty();
        if (ok && "1".equals(tip)) registrations.putIfAbsent(token, "");
        else if (ok && "2".equals(tip) && registrations.containsKey(token)) registrations.put(token, categories);
        else ok = false;
        return new JSONObject().put("durum", ok ? 1 : 0).toString();
    }

    private String suggestion(Map<String, String> p) throws JSONException {
        String[][] fields = { { "adSoyad", "Ad soyad" }, { "ePosta", "E-posta" }, { "telefon", "Telefon" }, { "mesaj", "Mesaj" } };
        for (String[] field : fields) {
            if (p.getOrDefault(field[0], "").trim().isEmpty()) {
                return new JSONObject().put("durum", "0").put("hataMesaji", field[1] + " boş bırakılamaz.").toString();
            }
        }
        if (!p.get("ePosta").contains("@")) {
            return new JSONObject().put("durum", "0").put("hataMesaji", "E-posta adresi geçersiz.").toString();
        }
        suggestions.add(new TreeMap<>(p));
        return new JSONObject().put("durum", "1").toString();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("server.port", 8443);
        String keystore = System.getProperty("test.keystore", "target/test-keystore.p12");
        ExchangeServer server = new ExchangeServer(port, keystore, "changeit");
        System.out.println("service.url=" + server.serviceUrl());
    }
}
