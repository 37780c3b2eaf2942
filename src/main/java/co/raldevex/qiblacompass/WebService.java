/*
 * Fetches raw HTML or API text from several prayer-time, calendar, search, video and venue
 * services over HTTP(S). Each public method builds a URL from its constants and arguments, opens a
 * connection, and passes the input stream to readStream, which returns the whole body as one
 * string. A null or blank required argument returns null without any network call. Creating an
 * instance installs a TLS socket factory for the whole process. That factory forwards its
 * certificate checks to the platform's default trust manager, and every HttpsURLConnection opened
 * afterwards uses it.
 */
package co.raldevex.qiblacompass;

import co.raldevex.qiblacompass.model.IndonesiaLocElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class WebService {

    public final String DIYANET_URL = "https://namazvakitleri.diyanet.gov.tr/tr-TR/";
    public final String IHYA_URL = "https://takvim.ihya.org/";
    /**
     * Appended after the district id, e.g. city "34" and district "1" give IHYA_URL +
     * "34/1-namaz-vakitleri.html".
     */
    private final String IHYA_URL_POSTFIX = "-namaz-vakitleri.html";
    public final String MUSLIMPRO_URL = "https://www.muslimpro.com/en/search";
    public final String MALAYSIA_URL = "https://www.e-solat.gov.my/index.php";
    public final String PAKISTAN_URL = "https://www.urdupoint.com/islam/";
    public final String GOOGLE_URL = "https://www.google.com/search";
    public final String MUSLIMPRO_HOME_PAGE_URL = "https://www.muslimpro.com/prayer-times";

    /**
     * Replaces the JVM-wide default SSL socket factory, which affects every later
     * HttpsURLConnection in the process, not only this object's; if building the factory failed,
     * the existing default stays in place.
     */
    public WebService() {
        SSLSocketFactory tlsSSLSocketFactory = getSslSocketFactory();
        if (tlsSSLSocketFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(tlsSSLSocketFactory);
        }
    }

    /**
     * The plain HttpURLConnection cast accepts http or https; for 4xx/5xx statuses getInputStream
     * throws an IOException, which leaves this method instead of returning a body.
     */
    public String getCityListFromDiyanet() throws Exception {
        URL diyanetURL = new URL(DIYANET_URL);
        HttpURLConnection urlConnection = (HttpURLConnection) diyanetURL.openConnection();
        InputStream inputStream = urlConnection.getInputStream();
        return readStream(inputStream);
    }

    /**
     * cityUrl is appended as given, without encoding; the HttpsURLConnection cast holds because
     * the base URL is https.
     */
    public String getDiyanetPrayerTime(String cityUrl) throws Exception {
        if (cityUrl == null || cityUrl.equals("")) {
            return null;
        }

        URL diyanetURL = new URL(DIYANET_URL + cityUrl);
        HttpsURLConnection urlConnection = (HttpsURLConnection) diyanetURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    public String getFaziletPrayerTime(String cityId, String districtId) throws Exception {
        if (cityId == null || cityId.equals("") || districtId == null || districtId.equals("")) {
            return null;
        }

        URL faziletURL = new URL(IHYA_URL + cityId + "/" + districtId + IHYA_URL_POSTFIX);
        HttpURLConnection urlConnection = (HttpURLConnection) faziletURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    /**
     * Builds the search query from the element's coordinates, name and request date; every value
     * is concatenated as given, without URL-encoding.
     */
    public String getIndonesiaPrayerTime(IndonesiaLocElement indonesiaLocElement, String parameter, String country,
                                         String convention, String asrjuristic) throws Exception {
        if (indonesiaLocElement == null) {
            return null;
        }
        // A null convention is sent as an empty parameter rather than the text "null" that string
        // concatenation would produce.
        convention = convention == null ? "" : convention;
        // Only the exact, case-sensitive value "Hanafi" passes through; null, "hanafi" or anything
        // else is sent as "Standart".
        asrjuristic = asrjuristic != null && ("Hanafi".equals(asrjuristic)) ? asrjuristic : "Standart";

        URL muslimProURL = new URL(MUSLIMPRO_URL
                + "?coordinates=" + indonesiaLocElement.getLatitude() + "," + indonesiaLocElement.getLongitude()
                + "&country_code=" + parameter
                + "&country_name=" + country
                + "&city_name=" + indonesiaLocElement.getLocationName()
                + "&date="  + indonesiaLocElement.getRequestDate()
                + "&convention=" + convention
                + "&asrjuristic=" + asrjuristic);
        HttpsURLConnection urlConnection = (HttpsURLConnection) muslimProURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    /**
     * Maps a request type to country code, country name and convention: 2 gives IN/India/Karachi,
     * 5 gives CA/Canada/ISNA, and every other value, including 0 or negatives, falls back to
     * ID/Indonesia/precalc.
     */
    public String getIndonesiaPrayerTime(IndonesiaLocElement indonesiaLocElement, int requestType) throws Exception {
        if (indonesiaLocElement == null) {
            return null;
        }

        String paramater = "ID";
        String country = "Indonesia";
        String convention = "precalc";

        if (requestType == 2) {
            paramater = "IN";
            country = "India";
            convention = "Karachi";
        } else if (requestType == 5) {
            paramater = "CA";
            country = "Canada";
            convention = "ISNA";
        }

        // Passing null for the Asr juristic setting makes the five-argument overload send
        // "Standart".
        return getIndonesiaPrayerTime(indonesiaLocElement, paramater, country, convention, null);
    }

    /**
     * alternativeUrl must be an https URL, since the connection is cast to HttpsURLConnection; a
     * null request date leaves it unchanged, otherwise "?date=" plus the date is appended.
     */
    public String getIndonesiaPrayerTimeWithAlternativeLink(IndonesiaLocElement requestElement, String alternativeUrl) throws Exception {
        if (requestElement == null) {
            return null;
        }
        String currentUrl = alternativeUrl;
        if (requestElement.getRequestDate() != null) {
            currentUrl = alternativeUrl + "?date=" + requestElement.getRequestDate();
        }

        URL muslimProURL = new URL(currentUrl);
        HttpsURLConnection urlConnection = (HttpsURLConnection) muslimProURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    /**
     * Same date handling as the alternative-link variant, but against the fixed home-page URL.
     */
    public String getIndonesiaPrayerTimeWithHomePageRequest(IndonesiaLocElement requestElement) throws Exception {
        if (requestElement == null) {
            return null;
        }
        String currentUrl = MUSLIMPRO_HOME_PAGE_URL;
        if (requestElement.getRequestDate() != null) {
            currentUrl = MUSLIMPRO_HOME_PAGE_URL + "?date=" + requestElement.getRequestDate();
        }

        URL muslimProURL = new URL(currentUrl);
        HttpsURLConnection urlConnection = (HttpsURLConnection) muslimProURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    public String getMalaysiaPrayerTime(String malaysiaZone) throws Exception {
        if (malaysiaZone == null || malaysiaZone.equals("")) {
            return null;
        }

        // Asks for the whole year's timetable of one zone in a single request.
        URL malaysiaURL = new URL(MALAYSIA_URL + "?r=esolatApi/takwimsolat&period=year&zone=" + malaysiaZone);
        HttpsURLConnection urlConnection = (HttpsURLConnection) malaysiaURL.openConnection();

        // Calling getResponseCode sends the request, so the status can be checked before the body
        // is read; any 3xx, 4xx or 5xx status returns null instead of reaching getInputStream.
        urlConnection.setRequestMethod("GET");
        int responseCode = urlConnection.getResponseCode();
        if(responseCode > 299) {
            return null;
        }

        return readStream(urlConnection.getInputStream());
    }

    public String getPakistanPrayerTime(String pakistanCity) throws Exception {
        if (pakistanCity == null || pakistanCity.equals("")) {
            return null;
        }

        // Spaces become hyphens for the page slug: " Dera Ghazi Khan" is trimmed to "Dera Ghazi
        // Khan" and becomes "Dera-Ghazi-Khan"; a name without spaces is used as is, untrimmed.
        pakistanCity = pakistanCity.contains(" ") ? pakistanCity.trim().replace(" ", "-") : pakistanCity;

        URL pakistanURL = new URL(PAKISTAN_URL + pakistanCity + "-prayer-timings.html");
        HttpsURLConnection urlConnection = (HttpsURLConnection) pakistanURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    public String getMuslimProGoogleSearchResult(String mainKey, String cityEn) throws Exception {
        // mainKey and cityEn are inserted raw and joined with '+', which a query string reads as a
        // space; the site restriction is already percent-encoded, %3A being ':'.
        URL googleSearchURL = new URL(GOOGLE_URL + "?q=" + mainKey + "+" + cityEn + "+site%3Amuslimpro.com");
        HttpsURLConnection urlConnection = (HttpsURLConnection) googleSearchURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, so a non-empty
     * body always ends with a newline and "\r\n" endings come out as "\n". An IOException during
     * the read is printed and swallowed, and the lines read so far are returned, possibly an empty
     * string.
     */
    private String readStream(InputStream inputStream) {
        StringBuilder readerResult = new StringBuilder();
        String inputLine;
        BufferedReader reader;

        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((inputLine = reader.readLine()) != null) {
                readerResult.append(inputLine + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readerResult.toString();
    }

    /**
     * Builds a TLS context whose single trust manager wraps the first one from the default
     * factory; initialising that factory with a null KeyStore loads the system trust store. Each
     * check is forwarded unchanged, so certificate validation matches the platform default. Any
     * failure, including a ClassCastException when the first manager is not X509, is printed and
     * null is returned, and the constructor then keeps the current default.
     */
    private SSLSocketFactory getSslSocketFactory() {
        SSLSocketFactory ssf = null;
        try {

            final TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            original.init((KeyStore) null);
            final X509TrustManager origTrustmanager = (X509TrustManager) original.getTrustManagers()[0];

            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return origTrustmanager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    origTrustmanager.checkClientTrusted(certs, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    origTrustmanager.checkServerTrusted(certs, authType);
                }
            }
        };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, null);

            ssf = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssf;
    }

    /**
     * Accepts any absolute http or https URL supplied by the caller.
     */
    public String getHicriDate(String url) throws Exception {
        if (url == null || url.equals("")) {
            return null;
        }
        URL hicriURL = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) hicriURL.openConnection();
        return readStream(urlConnection.getInputStream());
    }

    public String getKaabaVideoId(String kaabaChannelId) throws Exception {
        if (kaabaChannelId == null || kaabaChannelId.equals("")) {
            return null;
        }

        URL kaabaChannelURL = new URL("https://m.youtube.com/channel/" + kaabaChannelId);
        HttpURLConnection urlConnection = (HttpURLConnection) kaabaChannelURL.openConnection();

        urlConnection.setRequestProperty("User-Agent", "");

        return readStream(urlConnection.getInputStream());
    }

    /**
     * latitudeLongitude goes into the ll parameter and date into the v parameter; the query asks
     * for at most 20 venues in two fixed categories within the given radius.
     */
    public String getNearestMosques(String latitudeLongitude, String date, int radius) throws Exception {
        if (latitudeLongitude == null || "".equals(latitudeLongitude)) {
            return null;
        }
        String URL = "https://api.foursquare.com/v2/venues/search?ll=" + latitudeLongitude + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&v=" + date + "&categoryId=4bf58dd8d48988d138941735,52e81612bcbc57f1066b7a41&limit=20&radius=" + radius;
        HttpsURLConnection conStoken = (HttpsURLConnection) new URL(URL).openConnection();
        conStoken.setRequestMethod("GET");
        // As in getMalaysiaPrayerTime, any status above 299 returns null before the body is read.
        int reponseCode = conStoken.getResponseCode();

        if (reponseCode > 299) {
            return null;
        } else {
            return readStream(conStoken.getInputStream());
        }
    }
}
