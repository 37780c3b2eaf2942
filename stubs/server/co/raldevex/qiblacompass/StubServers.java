// Stand-in for the app's outside web servers: one HTTPS server on 127.0.0.1:443 for the hosts in stubs/hosts.
package co.raldevex.qiblacompass;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * It computes prayer times with adhan for the place and date asked (coordinates from the request or from stubs/places.txt)
 * and answers in each source's page format (Diyanet's vakit table, MuslimPro's prayer-times table, e-solat's JSON,
 * urdupoint's table); the Foursquare v2 venues search over stubs/mosques.txt (within the radius asked, nearest first); the files kept under stubs/www/<host>/<path> as they are; any *.mp3 path gets a short sound. {@link #offline} makes it answer 503 to everything.
 */
public class StubServers {

    public static volatile boolean offline;
    private static HttpsServer server;
    private static final Map<String, String[]> places = new HashMap<>();
    private static final List<String[]> mosques = new ArrayList<>();

    public static synchronized void start() {
        if (server != null) return;
        try {
            File dir = new File(System.getProperty("stubs.dir", "stubs"));
            File www = new File(dir, "www");
            for (String line : Files.readAllLines(new File(dir, "places.txt").toPath(), StandardCharsets.UTF_8))
                if (!line.startsWith("#") && line.contains(";")) places.put(line.split(";")[0].toLowerCase(Locale.ROOT), line.split(";"));
            for (String line : Files.readAllLines(new File(dir, "mosques.txt").toPath(), StandardCharsets.UTF_8))
                if (!line.startsWith("#") && line.contains(";")) mosques.add(line.split(";"));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(new File(dir, "server.p12"))) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            byte[] sound = Files.readAllBytes(new File(dir.getAbsoluteFile().getParentFile(), "src/main/res/raw/azan_short.wav").toPath());
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", ex -> {
                try {
                    String path = ex.getRequestURI().getPath();
                    if (offline) reply(ex, 503, "text/plain", new byte[0]);
                    else if (path.endsWith(".mp3")) reply(ex, 200, "audio/wav", sound);
                    else if (new File(www, host(ex) + path).isFile()) // files kept for a host: stubs/www/<host>/<path>
                        reply(ex, 200, "text/plain; charset=utf-8", Files.readAllBytes(new File(www, host(ex) + path).toPath()));
                    else {
                        String page = answer(host(ex), path, query(ex));
                        reply(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
                    }
                } catch (RuntimeException e) {
                    reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            });
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in web server: " + e, e);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String host(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    //region pages
    private static String answer(String host, String path, Map<String, String> q) {
        LocalDate today = LocalDate.now();
        switch (host) {
            case "namazvakitleri.diyanet.gov.tr": { // /tr-TR/<district code>: the week, then 30 days, from today
                String[] p = places.get(path.replaceAll("^/tr-TR/([^/]+).*", "$1").toLowerCase(Locale.ROOT));
                if (p == null) return null;
                CalculationParameters params = new CalculationParameters(18.0, 17.0);
                SimpleDateFormat day = new SimpleDateFormat("dd MMMM yyyy EEEE", Locale.forLanguageTag("tr"));
                StringBuilder b = new StringBuilder("<html><body>");
                for (int days : new int[]{7, 30}) {
                    b.append("<table class=\"table vakit-table\"><thead><tr><th>Tarih</th><th>Hicri</th><th>İmsak</th><th>Güneş</th><th>Öğle</th><th>İkindi</th><th>Akşam</th><th>Yatsı</th></tr></thead><tbody>");
                    for (int i = 0; i < days; i++) {
                        LocalDate d = today.plusDays(i);
                        // The Hicri column is always a dash here, whereas Diyanet's table gives
                        // each day's Hijri date in it.
                        b.append("<tr><td>").append(day.format(java.sql.Date.valueOf(d))).append("</td><td>-</td>");
                        for (String t : times(p, d, params)) b.append("<td>").append(t).append("</td>");
                        b.append("</tr>");
                    }
                    b.append("</tbody></table>");
                }
                return b.append("</body></html>").toString();
            }
            case "www.muslimpro.com": { // /en/search?coordinates=lat,lng&city_name=..&date=yyyy-M&convention=..&asrjuristic=..
                if (!path.startsWith("/en/search") || !q.containsKey("coordinates")) return null;
                String[] ll = q.get("coordinates").split(",");
                String[] known = places.get(q.getOrDefault("city_name", "").toLowerCase(Locale.ROOT));
                // With coordinates but no known city, the zone comes from the longitude in whole
                // hours (77.2 / 15 rounds to 5, giving GMT+5), so summer time and half-hour zones
                // are lost, unlike MuslimPro, which uses the place's real time zone.
                String[] p = ll.length == 2 && !ll[0].isEmpty() ? new String[]{"", ll[0], ll[1], known != null ? known[3] : zoneOf(ll[1])} : known;
                if (p == null) return null;
                CalculationParameters params = method(q.getOrDefault("convention", "")).getParameters();
                params.madhab = "Hanafi".equals(q.get("asrjuristic")) ? Madhab.HANAFI : Madhab.SHAFI;
                LocalDate first = q.containsKey("date") ? LocalDate.parse(q.get("date") + "-1", java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d")) : today.withDayOfMonth(1);
                StringBuilder b = new StringBuilder("<html><body><table class=\"prayer-times\"><tbody>"
                        + "<tr><th>Date</th><th>Fajr</th><th>Sunrise</th><th>Dhuhr</th><th>Asr</th><th>Maghrib</th><th>Isha'a</th></tr>");
                SimpleDateFormat day = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH);
                for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                    b.append("<tr><td class=\"prayertime-1\">").append(day.format(java.sql.Date.valueOf(d))).append("</td>");
                    for (String t : times(p, d, params)) b.append("<td class=\"prayertime\">").append(t).append("</td>");
                    b.append("</tr>");
                }
                return b.append("</tbody></table></body></html>").toString();
            }
            case "www.e-solat.gov.my": { // ?r=esolatApi/takwimsolat&period=year&zone=<zone>: JSON, the whole year
                String[] p = places.get(q.getOrDefault("zone", "").toLowerCase(Locale.ROOT));
                if (p == null) return null;
                SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                StringBuilder b = new StringBuilder("{\"prayerTime\":[");
                String[] keys = {"fajr", "syuruk", "dhuhr", "asr", "maghrib", "isha"};
                for (LocalDate d = today.withDayOfYear(1); d.getYear() == today.getYear(); d = d.plusDays(1)) {
                    b.append(d.getDayOfYear() > 1 ? "," : "").append("{\"date\":\"").append(day.format(java.sql.Date.valueOf(d))).append('"');
                    String[] t = times(p, d, CalculationMethod.SINGAPORE.getParameters());
                    for (int i = 0; i < 6; i++) b.append(",\"").append(keys[i]).append("\":\"").append(t[i]).append(":00\"");
                    b.append('}');
                }
                return b.append("],\"status\":\"OK!\",\"periodType\":\"year\",\"zone\":\"").append(p[0].toUpperCase(Locale.ROOT)).append("\"}").toString();
            }
            case "www.urdupoint.com": { // /islam/<city>-prayer-timings.html: 30 days from today, 12-hour times
                String[] p = places.get(path.replaceAll("^/islam/(.*)-prayer-timings\\.html$", "$1").replace('-', ' ').toLowerCase(Locale.ROOT));
                if (p == null) return null;
                CalculationParameters params = CalculationMethod.KARACHI.getParameters();
                params.madhab = Madhab.HANAFI;
                SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                StringBuilder b = new StringBuilder("<html><body><table class=\"names_tbl prayer_table ltr arial fs14 lh22\"><tbody>"
                        + "<tr><th>Date</th><th>Fajr</th><th>Sunrise</th><th>Zuhr</th><th>Asr</th><th>Maghrib</th><th>Isha</th></tr>");
                for (int i = 0; i < 30; i++) {
                    LocalDate d = today.plusDays(i);
                    b.append("<tr><td>").append(day.format(java.sql.Date.valueOf(d))).append("</td>");
                    for (String t : times(p, d, params)) {
                        int h = Integer.parseInt(t.substring(0, 2));
                        b.append("<td>").append(String.format(Locale.ENGLISH, "%02d%s %s", h % 12 == 0 ? 12 : h % 12, t.substring(2), h < 12 ? "am" : "pm")).append("</td>");
                    }
                    b.append("</tr>");
                }
                return b.append("</tbody></table></body></html>").toString();
            }
            case "api.foursquare.com": { // /v2/venues/search?ll=lat,lng&radius=metres&limit=n: the venues within the radius, nearest first
                // No client_id, client_secret or version parameter is checked here, while
                // Foursquare's v2 API rejects requests that carry no credentials.
                if (!path.equals("/v2/venues/search") || !q.containsKey("ll")) return null;
                String[] ll = q.get("ll").split(",");
                double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
                int radius = Integer.parseInt(q.getOrDefault("radius", "100000")), limit = Integer.parseInt(q.getOrDefault("limit", "50"));
                List<Object[]> found = new ArrayList<>();
                for (String[] m : mosques) {
                    long d = Math.round(metres(lat, lng, Double.parseDouble(m[1]), Double.parseDouble(m[2])));
                    if (d <= radius) found.add(new Object[]{m, d});
                }
                found.sort(Comparator.comparingLong(o -> (Long) o[1]));
                StringBuilder b = new StringBuilder("{\"meta\":{\"code\":200},\"response\":{\"venues\":[");
                for (int i = 0; i < Math.min(limit, found.size()); i++) {
                    String[] m = (String[]) found.get(i)[0];
                    // Venue ids here are only positions in this answer, so one mosque can get
                    // different ids in different searches, whereas Foursquare gives each venue a
                    // fixed id.
                    b.append(i > 0 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"").append(m[0])
                            .append("\",\"location\":{\"lat\":").append(m[1]).append(",\"lng\":").append(m[2])
                            .append(",\"distance\":").append(found.get(i)[1]).append("}}");
                }
                return b.append("]}}").toString();
            }
            default:
                return null;
        }
    }

    /** The great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The six times "HH:mm" (fajr, sunrise, dhuhr, asr, maghrib, isha) of a place [key, lat, lng, zone] on a day. */
    static String[] times(String[] place, LocalDate d, CalculationParameters params) {
        PrayerTimes t = new PrayerTimes(new Coordinates(Double.parseDouble(place[1]), Double.parseDouble(place[2])),
                new DateComponents(d.getYear(), d.getMonthValue(), d.getDayOfMonth()), params);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        hm.setTimeZone(TimeZone.getTimeZone(place[3]));
        String[] out = new String[6];
        Date[] all = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
        for (int i = 0; i < 6; i++) out[i] = hm.format(all[i]);
        return out;
    }

    /** The stand-in's table row [key, lat, lng, zone] for a key (district code, zone, city). */
    static String[] place(String key) {
        return places.get(key.toLowerCase(Locale.ROOT));
    }

    private static String zoneOf(String lng) {
        long h = Math.round(Double.parseDouble(lng) / 15);
        return ZoneId.of(h >= 0 ? "GMT+" + h : "GMT" + h).getId();
    }

    /** MuslimPro's convention names to adhan's methods. */
    static CalculationMethod method(String convention) {
        switch (convention) {
            case "ISNA": return CalculationMethod.NORTH_AMERICA;
            case "Egypt": return CalculationMethod.EGYPTIAN;
            case "Makkah": return CalculationMethod.UMM_AL_QURA;
            case "Karachi": return CalculationMethod.KARACHI;
            case "precalc": return CalculationMethod.SINGAPORE;
            default: return CalculationMethod.MUSLIM_WORLD_LEAGUE;
        }
    }
    //endregion
}
