/*
 * Builds the list of dua entries for the current language and hands it to a listener, reusing
 * Surah objects as the entry type. getDuaList picks a set of parallel per-language tables (display
 * names, asset file names, optional drawables, sound names) plus asset folder names, then
 * createDuaList turns each table position into one Surah, calling readFile for every text asset it
 * needs. The built list and its language tag are kept in static fields, so a repeat request for
 * the same tag skips all asset reads and reports the cached list. All loading and the listener
 * call happen synchronously on the calling thread, before getDuaList returns.
 */
package co.raldevex.qiblacompass.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.raldevex.qiblacompass.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static state, so one cache and one listener are shared by every caller in the
 * process.
 */
public class DuaReader extends BaseReader {


    /**
     * Root asset folder: the shared Arabic text lives under "dua/duas/", and translations under
     * "dua/<sound dir>_anlam/" and "dua/<sound dir>_okunus/".
     */
    private static final String BASE_DUA_VERSICLES_PATH = "dua";
    private static final String MEANING_TEXT = "anlam";
    private static final String PRONUNCIATION_TEXT = "okunus";
    /**
     * Last successfully built list; it is served again only while the requested tag equals
     * lastReadLanguageTag and this list is non-null.
     */
    private static List<Surah> lastReadDuaList;
    /**
     * Tag that lastReadDuaList was built for; it is compared with equals, so two tags that differ
     * only in case count as different.
     */
    private static String lastReadLanguageTag;
    private static List<SurahArabicContent> arabicTextList;
    private static String currentUsingLanguageTag;
    /**
     * Only one listener is kept; each getDuaList call replaces it, so an earlier caller stops
     * getting callbacks once a later call registers its own.
     */
    private static SurahReader.ISurahReaderListener listener;

    /**
     * Turkish display names, 44 entries; position i must line up with position i of
     * duaFileNamesTr, duaImagesTr and duaSoundNamesTr, because createDuaList indexes all of them
     * with the same i.
     */
    private static final List<String> duaNamesTr = Arrays.asList("İstiâze (Euzu Billah)",
            "Sübhaneke", "Et-Tehiyyatü", "Allahümme Salli", "Allahümme Barik", "Rabbena Atina (Bakara 201)",
            "Rabbenağfirli (İbrahim 41)", "Kunut Duası - 1", "Kunut Duası - 2", "Kunut Duası - 3", "Kamet",
            "Ezân Duası", "Tevbe Duası - Kısa", "Tevbe Duası - Uzun", "Amentü Duası", "Karınca Duası",
            "Ayet-el Kürsi (Bakara 255)", "Salat-ı Tefriciye (Salat-ı Nâriye)", "Salat-ı Münciye Duası (Salaten Tüncina)",
            "Seyyidu'l İstiğfar", "Bereket (Kazanç) İçin Dua", "Rabbi Yessir Duası", "İftar Duası",
            "Hastalar için Dua", "Şifa Duası", "Amenarrasulü (Bakara 285-286)", "İstihare Duası",
            "Tilavet Secdesi Duası", "Hacet Duası", "Kandil Duası 1", "Kandil Duası 2", "Vâhidül Kahhâr (Sâd 65-66)",
            "İlişkiye Girmeden Önce", "Tuvalete Girerken", "Salat-ı Tıbbiye (Şifa Salavatı)", "Sıkıntı İçin Dua",
            "Salat-ı Ümmiye (Salavat-ı Şerif)", "Salat-ı Fatih", "Cenaze Duası", "Cenaze Duası 2",
            "Camiye Girerken", "Camiden Çıkarken", "Hüvallahüllezi (Haşr 22-24)", "Bismillahillezi"
    );

    /**
     * English display names, 38 entries; the "en" and "fr" branches both pair them with the
     * 38-entry English file and sound tables, so adding or moving a name here means changing
     * duaFileNamesEng and duaSoundNamesEng at the same position.
     */
    private static final List<String> duaNamesEng = Arrays.asList("Al Isti'adha (Audhu Billah)",
            "Subhanakah (Dua al Istiftah)", "At-Tahiyyat (Tashahhud Dua)", "Allahumma Salli",
            "Allahumma Barik", "Rabbana Atina (Baqarah, 201)", "Rabbanaghfirli (Ibrahim, 41)",
            "Dua Qunoot - 1", "Dua Qunoot - 2", "Dua Qunoot - 3", "Iqamah", "Adhân Dua", "Tawbah Dua",
            "Amantu Dua", "Ayat-al Kursi (Baqarah, 255)", "Before Fardh of Fajr Prayer", "Iftar Dua",
            "Sayyidu'l Istighfar", "Salat Al-Tafrijiyyah (Darood Nariya)", "Salat Al-Munjiyah (Darood Tanjeena)",
            "Rabbi Yassir", "Istikhara Dua", "Amanarrasulu (Baqarah, 285-286)", "Qandeel (Blessed Night) Dua",
            "Prayer For Laylat-ul-Qadr", "Wahidul Qahhar (Sâd, 65-66)", "Dua For Intercourse With Wife",
            "Dua Before Entering Bathroom", "Salat Al-Tibbiyyah (Durood e-Shifaa) ", "Dua For Worry, Sorrow, Anxiety",
            "Salat Al-Ummiyyah (Durood Sharif)", "Salat Al-Fatih", "Dua For Rizq, Earnings",
            "Dua For Funeral (Janazah) Prayer", "Entering A Masjid", "Leaving A Masjid",
            "Dua Huwallahulladzi\n(Hashr 22-24)", "Dua Bismillahilladzi");

    /**
     * Indonesian display names, 33 entries, shared by the "id" and "ms" tags and aligned with
     * duaFileNamesInd and duaSoundNamesInd.
     */
    private static final List<String> duaNamesIndonesia = Arrays.asList("İsti'adzah (A'udzu Billah)",
            "Subhanaka", "At-Tahiyyat", "Allahumma Salli", "Allahumma Barik", "Rabbana Atina (Baqarah, 201)",
            "Rabbanaghfirli (Ibrahim, 41)", "Qunut-1", "Qunut-2", "Iqomah", "Adzân Dua (setelah Adzan)",
            "Shalawat Nariyah (Tafrijiyah)", "Shalawat Munjiyat (Tunjina)", "Istighfar", "Sayyidul Istighfar",
            "Rabbi Yassir", "Doa Istikharah", "Amanarrasulu (Baqarah, 285-286)", "Ayat-al Kursi (Baqarah, 255)",
            "Doa (untuk malam yang diberkati)", "Doa Malam Lailatul Qadar", "Doa Sebelum Berhubungan",
            "Doa Masuk Kamar Mandi", "Shalawat Tibbil Qulub (obat/penyembuh hati)",
            "Doa Untuk Khawatir, Kesedihan, Kecemasan", "Shalawat Ummiyyi", "Shalawat Fatih",
            "Doa Untuk Mendapatkan Keuntunga", "Doa Dalam Shalat Jenazah", "Doa Masuk Masjid",
            "Doa Keluar Masjid", "Doa Huwallâhullażî\n(Hasyr 22-24)", "Doa Bismillahilladzi");

    /**
     * Display names for the fallback branch, 29 entries, used for every tag the switch does not
     * match and aligned with duaFileNamesArab and duaSoundNamesArab.
     */
    private static final List<String> duaNamesArab = Arrays.asList("Isti'adha (\u0627\u0644\u0627\u0633\u062a\u0639\u0627\u0630\u0629)",
            "Subhanaka (\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e\u0643\u064e)",
            "At-Tahiyyat (\u0627\u0644\u062a\u064e\u0651\u062d\u0650\u064a\u064e\u0651\u0627\u062a\u064f)",
            "Allahumma Salli (\u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u0644\u0650\u0651)",
            "Allahumma Barik (\u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0628\u064e\u0627\u0631\u0650\u0643\u064e)",
            "Rabbana Atina (\u0631\u064e\u0628\u064e\u0651\u0646\u064e\u0627 \u0622\u062a\u0650\u0646\u064e\u0627)",
            "Rabbana\u011ffirli (\u0631\u064e\u0628\u064e\u0651\u0646\u064e\u0627 \u0627\u063a\u0652\u0641\u0650\u0631\u0652 \u0644\u0650\u064a)",
            "Qunoot-1 (\u062f\u0639\u0627\u0621 \u0627\u0644\u0642\u0646\u0648\u062a - \u0661)",
            "Qunoot-2 (\u062f\u0639\u0627\u0621 \u0627\u0644\u0642\u0646\u0648\u062a - \u0662)",
            "Qunoot-3 (\u062f\u0639\u0627\u0621 \u0627\u0644\u0642\u0646\u0648\u062a - \u0663)",
            "Adh\u00e2n Dua (\u0635\u0644\u0627\u0629 \u0623\u0630\u0627\u0646)",
            "Tawbah Dua (\u062f\u0639\u0627\u0621 \u0627\u0644\u062a\u0648\u0628\u0629)",
            "Amantu Dua (\u0622\u0645\u064e\u0646\u0652\u062a\u064f)",
            "Ayat-al Kursi (\u0622\u064a\u0629 \u0627\u0644\u0643\u0631\u0633\u064a)",
            "Sayyidu'l Istighfar (\u0633\u064a\u062f \u0627\u0644\u0627\u0633\u062a\u063a\u0641\u0627\u0631)",
            "Dua Istikharah (\u0623\u062f\u0639\u064a\u0629 \u0627\u0644\u0625\u0633\u062a\u062e\u0627\u0631\u0629)",
            "Amanarrasulu (\u0623\u0645\u0627\u0646\u0627 \u0631\u0633\u0648\u0644)",
            "Laylat al-Qadr (\u0644\u064e\u064a\u0652\u0644\u064e\u0629\u064e \u0627\u0644\u0652\u0642\u064e\u062f\u0652\u0631\u0650)",
            "Iq\u00e2mah (\u0625\u0650\u0642\u064e\u0627\u0645\u064e\u0629)",
            "Salat al Tafrijiyyah (\u0627\u0644\u0635\u0644\u0627\u0629 \u0627\u0644\u0646\u0627\u0631\u064a\u0629 \u0627\u0644\u062a\u0641\u0631\u064a\u062c\u064a\u0629)",
            "Salat al Munjiyyah (\u0627\u0644\u0635\u0644\u0627\u0629 \u0627\u0644\u0645\u0646\u062c\u064a\u0629)",
            "Salat al Tibbiyah (\u0627\u0644\u0635\u0644\u0627\u0629 \u0627\u0644\u0637\u0628\u064a\u0629)",
            "Salat al Ummiyyah (\u0627\u0644\u0635\u0644\u0627\u0629 \u0627\u0644\u0627\u0645\u064a\u0629)",
            "Salat Al-Fatih (\u0635\u0644\u0627\u0629 \u0627\u0644\u0641\u0627\u062a\u062d)",
            "Salat al Janazah (\u0635\u0644\u0627\u0629 \u0627\u0644\u062c\u0646\u0627\u0632\u0629)",
            "Entering a Mosque (\u062f\u0639\u0627\u0621 \u0627\u0644\u062e\u0631\u0648\u062c \u0627\u0644\u0645\u0633\u062c\u062f \u0627\u0644\u062d\u0631\u0627\u0645)",
            "Leaving a Mosque (\u062f\u0639\u0627\u0621 \u0627\u0644\u062e\u0631\u0648\u062c \u0627\u0644\u0645\u0633\u062c\u062f)",
            "Huwalllahhulladzi (\u0647\u064f\u0648\u064e\u0627\u0644\u0644\u0651\u064e\u0647\u064f \u0627\u0644\u0651\u064e\u0630\u0650\u064a)",
            "Bismillahilladzi (\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0651\u064e\u0630\u06ea\u064a)");

    /**
     * Azerbaijani display names, 44 entries; the "az" branch pairs them with the Azerbaijani file
     * names but with the Turkish image and sound tables, so their order must stay the same as
     * duaNamesTr.
     */
    private static final List<String> duaNamesAz = Arrays.asList("İstiâzə (Əuzu Billəh)",
            "Sübhanəkə", "Ət-Təhiyyatu", "Allahummə Səlli", "Allahummə Barik", "Rabbənə Ətinə (Bəqərə 201)",
            "Rabbənəğfirli (İbrahim 41)", "Qunut Duası - 1", "Qunut Duası - 2", "Qunut Duası -3", "İqamə",
            "Azân Duası", "Tevbə Duası - Kısa", "Tevbə Duası - Uzun", "Əməntu Duası", "Qarışqa (Karınca) Duası",
            "Ayətul-Kürsü (Bəqərə 255)", "Salat-ı Təfriciyə Duası (Salatən Nəriyə)", "Salat-ı Münciyə Duası (Salatən Tuncinə)",
            "Seyyidu'l İstiğfar", "Bərəkət (Qazanc) Üçün Dua", "Rabbi Yəssir Duası", "İftar Duası",
            "Xəstəliq Üçün", "Şəfa Duası", "Əmənərrasulu (Bəqərə 285-286)", "İstixarə Duası",
            "Tilavət Səcdəsi Duası", "Hacət Duası", "Kandil Duası 1", "Kandil Duası 2", "Vehidul Qahhâr (Sâd 65-66)",
            "Cinsi Əlaqədən Əvvəl", "Ayaqyoluna Girerken", "Salat-ı Tıbbiyə (Şifa Salavatı)", "Sıxıntı Üçün",
            "Salat-ı Ümmiyə", "Salat-ı Fatih Duası", "Cənazə Duası", "Cənazə Duası 2", "Məscidə Girərkən",
            "Məsciddən Çıxarkən", "Hüvallahulləzi (Həşr 22-24)", "Bismillahilləzi");

    /**
     * French display names, 38 entries, read together with duaFileNamesFr and the English sound
     * table, so the order must follow duaNamesEng.
     */
    private static final List<String> duaNamesFr = Arrays.asList("L'Isti'adha (Aoudhou Billah)",
            "Soubhanakah (Doua al Istiftah)", "At-Tahiyyat (Le Tachahoud)", "Allahoumma Salli",
            "Allahoumma Barik", "Rabbana Atina (Baqarah, 201)", "Rabbanaghfirli (Ibrahim, 41)", "Qunut-1",
            "Qunut-2", "Qunut-3", "Iqâma", "Doua (Prière) Après l'Adhân", "Tawba (Doua Repentir)",
            "Amantou Billah", "Ayat-al Kursi (Verset du Trône) (Baqarah, 255)", "Avant la Fardh de le Prière (Salah) al-Fajr",
            "Prière de l’Iftar (ou rupture du jeûne)", "Sayyid'oul Istighfar", "Salat Al-Tafrijiya (Daroud Nariya)",
            "Salat Al-Mounjiya (Daroud Tounjina)", "Rabbi Yassir", "Al-Istikhâra (La Prière de la Consultation)",
            "Amanarrasulu (Baqarah 285-286)", "Doua pour Qandil (Pour Les Nuits Bénies)",
            "Pour La Nuit de Al-Qadr (Laylat-al-Qadr)", "Wahidoul Qahhar (Sâd 65-66)", "Pour les rapports sexuels avec sa femme",
            "Lorsque l'on entre dans les toilettes", "Salat Al-Tibbiya (Daroud e-Chifa)",
            "Pour l'inquiétude, le chagrin, l'anxiété", "Salat Al-Ummiyya (Daroud Sharif)", "Salat Al-Fatihi",
            "Doua Pour Le Revenue", "Dua pour les funérailles (Janazah)", "Lorsque entrez dans mosquée",
            "Lorsque quittez mosquée", "Doua Houwalllahhoul-ladzi\n(Hashr 22-24)", "Doua Bismillahil-ladzi");

    /**
     * Asset base names without the ".txt" suffix; each one is read from "dua/duas/<name>" for the
     * Arabic text and, with "_anlam_<lang>" or "_okunus_<lang>" appended, from the translation
     * folders.
     */
    private static final List<String> duaFileNamesTr = Arrays.asList("euzubesmele", "subhanaka", "at_tahiyyatu",
            "allahumme_salli", "allahumme_barik", "rabbena_atina", "rabbenagfirli", "qunoot_1", "qunoot_2", "qunoot_3",
            "iqamah", "azan_dua", "tawbah_short", "tawbah_long", "amentu", "karinca_dua",
            "ayetel_kursi", "salati_tefriciye", "salati_munciye", "sayyidul_istighfar", "kazanc_dua",
            "rabbi_yassir", "iftar_dua", "hastalar_icin", "sifa_duasi", "amenerrasulu",
            "istihare_dua", "tilavetsecdesi_duasi", "hacet_duasi", "arefegunu_duasi", "kandil_duasi",
            "vahidul_kahhar", "sexualintercourse_dua", "toiletenter_dua", "salati_tibbiye", "uzuntu_dua",
            "durood_sharif", "salati_fatih", "janaza_dua", "janaza_dua_2", "cami_gir",
            "cami_cik", "huvallahullezi", "bismillahillezi");

    /**
     * English file names; the same base name can serve several languages, since the Arabic text
     * folder "dua/duas/" is shared and only the translation folders depend on the language.
     */
    private static final List<String> duaFileNamesEng = Arrays.asList("euzubesmele", "subhanaka", "at_tahiyyatu",
            "allahumme_salli", "allahumme_barik", "rabbena_atina", "rabbenagfirli",
            "qunoot_1", "qunoot_2", "qunoot_3", "iqamah_eng", "azan_dua", "tawbah_eng", "amentu",
            "ayetel_kursi", "startprayer_night", "iftar_dua_short", "sayyidul_istighfar",
            "salati_tefriciye", "salat_almunjiyah", "rabbi_yassir", "istihare_dua",
            "amenerrasulu", "arefegunu_duasi", "kandil_duasi", "vahidul_kahhar",
            "sexualintercourse_dua", "toiletenter_dua", "salati_tibbiye", "uzuntu_dua",
            "durood_sharif", "salati_fatih", "kazanc_dua", "janaza_dua",
            "cami_gir", "cami_cik", "huvallahullezi", "bismillahillezi");

    /**
     * Indonesian file names, 33 entries matching duaNamesIndonesia; every name needs a
     * "_okunus_ind" and "_anlam_ind" asset under "dua/dua_indonesia_..." or the whole list fails
     * to load.
     */
    private static final List<String> duaFileNamesInd = Arrays.asList("euzubesmele", "subhanaka", "at_tahiyyatu",
            "allahumme_salli", "allahumme_barik",
            "rabbena_atina", "rabbenagfirli", "qunoot_1", "qunoot_2", "iqamah_eng", "azan_dua", "salati_tefriciye",
            "shalawat_munjiyat", "tawbah_short", "sayyidul_istighfar", "rabbi_yassir", "istihare_dua",
            "amenerrasulu", "ayetel_kursi", "arefegunu_duasi", "kandil_duasi", "sexualintercourse_dua",
            "toiletenter_dua", "salati_tibbiye", "uzuntu_dua", "durood_sharif", "salati_fatih", "kazanc_dua",
            "janaza_dua", "cami_gir", "cami_cik", "huvallahullezi", "bismillahillezi");

    /**
     * Fallback file names, 29 entries; only the "_okunus_eng" assets under "dua/dua_eng_okunus/"
     * are read for them, because this branch skips meanings.
     */
    private static final List<String> duaFileNamesArab = Arrays.asList("euzubesmele", "subhanaka", "at_tahiyyatu",
            "allahumme_salli", "allahumme_barik", "rabbena_atina", "rabbenagfirli",
            "qunoot_1", "qunoot_2", "qunoot_3", "azan_dua", "tawbah_eng",
            "amentu", "ayetel_kursi", "sayyidul_istighfar", "istihare_dua",
            "amenerrasulu", "kandil_duasi", "iqamah_eng", "salati_tefriciye",
            "salat_almunjiyah", "salati_tibbiye", "durood_sharif", "salati_fatih",
            "janaza_dua", "cami_gir", "cami_cik", "huvallahullezi", "bismillahillezi");

    /**
     * Azerbaijani file names; currently identical to duaFileNamesTr, but the translations are read
     * from the "dua/dua_azer_..." folders with the "_az" suffix.
     */
    private static final List<String> duaFileNamesAz = Arrays.asList("euzubesmele", "subhanaka", "at_tahiyyatu",
            "allahumme_salli", "allahumme_barik", "rabbena_atina", "rabbenagfirli", "qunoot_1", "qunoot_2", "qunoot_3",
            "iqamah", "azan_dua", "tawbah_short", "tawbah_long", "amentu", "karinca_dua",
            "ayetel_kursi", "salati_tefriciye", "salati_munciye", "sayyidul_istighfar", "kazanc_dua",
            "rabbi_yassir", "iftar_dua", "hastalar_icin", "sifa_duasi", "amenerrasulu",
            "istihare_dua", "tilavetsecdesi_duasi", "hacet_duasi", "arefegunu_duasi", "kandil_duasi",
            "vahidul_kahhar", "sexualintercourse_dua", "toiletenter_dua", "salati_tibbiye", "uzuntu_dua",
            "durood_sharif", "salati_fatih", "janaza_dua", "janaza_dua_2", "cami_gir",
            "cami_cik", "huvallahullezi", "bismillahillezi");

    /**
     * French file names, same order as duaFileNamesEng; translations come from "dua/dua_fr_..."
     * with the "_fr" suffix.
     */
    private static final List<String> duaFileNamesFr = Arrays.asList("euzubesmele", "subhanaka", "at_tahiyyatu",
            "allahumme_salli", "allahumme_barik", "rabbena_atina", "rabbenagfirli",
            "qunoot_1", "qunoot_2", "qunoot_3", "iqamah_eng", "azan_dua", "tawbah_eng", "amentu",
            "ayetel_kursi", "startprayer_night", "iftar_dua_short", "sayyidul_istighfar",
            "salati_tefriciye", "salat_almunjiyah", "rabbi_yassir", "istihare_dua",
            "amenerrasulu", "arefegunu_duasi", "kandil_duasi", "vahidul_kahhar",
            "sexualintercourse_dua", "toiletenter_dua", "salati_tibbiye", "uzuntu_dua",
            "durood_sharif", "salati_fatih", "kazanc_dua", "janaza_dua",
            "cami_gir", "cami_cik", "huvallahullezi", "bismillahillezi");

    /**
     * Drawable per Turkish and Azerbaijani entry, 44 slots matching duaNamesTr; a non-zero value
     * at zero-based positions 23, 24, 27 and 28 makes createDuaList show that image instead of
     * reading the Arabic text asset, and 0 means no image.
     */
    private static final int[] duaImagesTr = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            R.drawable.hastalar_icin_dua, R.drawable.sifa_duasi, 0,
            0, R.drawable.tilavetsecdesi_duasi, R.drawable.hacet_duasi, 0, 0,
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0};

    /**
     * Sound resource names for the Turkish table, also used by "az"; a null entry is passed
     * unchanged to setDuaSoundFileName for that dua.
     */
    private static final List<String> duaSoundNamesTr = Arrays.asList("duasound_euzubesmele", "duasound_subhanaka",
            "duasound_attahiyat", "duasound_allahummasalli",
            "duasound_allahummabarik", "duasound_rabbenaatina",
            "duasound_rabbenagfirli", "duasound_qunoot1", "duasound_qunoot2",
            "duasound_qunoot3", "duasound_iqamah_tr", "duasound_ezanduasi",
            "duasound_tawbahshort", null, null,
            "duasound_bereket", "duasound_ayetelkursi", "duasound_tefriciye_low",
            "duasound_munjiyah_tunjeena", "duasound_sayyidulistighfar_low", "duasound_kazancdua",
            "duasound_rabbiyessir", null, null,
            null, "duasound_amenerrasulu", "duasound_istihare",
            null, null, "duasound_arefeduasi",
            "duasound_kandil", "duasound_wahidul_qahhar", "sexualintercourse_duasound",
            "duasound_toilet_enter", "duasound_tibbiye", "duasound_uzuntu_dua",
            "duasound_duroodsharif", "duasound_fatihlow",
            "duasound_janazah", null, "duasound_entering_masjid",
            "duasound_leave_mosque", "duasound_huvallahullezi", "duasound_bismillahillezi");

    /**
     * English sound names, also used by the "fr" branch, so its length must match both duaNamesEng
     * and duaNamesFr (38).
     */
    private static final List<String> duaSoundNamesEng = Arrays.asList("duasound_euzubesmele",
            "duasound_subhanaka", "duasound_attahiyat", "duasound_allahummasalli",
            "duasound_allahummabarik", "duasound_rabbenaatina",
            "duasound_rabbenagfirli", "duasound_qunoot1", "duasound_qunoot2",
            "duasound_qunoot3", "duasound_iqamah_eng", "duasound_ezanduasi",
            "duasound_tawbahshort", null, "duasound_ayetelkursi",
            "duasound_allahumma_rabba_jibril", "eng_iftardua_sound", "duasound_sayyidulistighfar_low",
            "duasound_tefriciye_low", "duasound_munjiyah_tunjeena", "duasound_rabbiyessir",
            "duasound_istihare", "duasound_amenerrasulu", "duasound_arefeduasi",
            "duasound_kandil", "duasound_wahidul_qahhar", "sexualintercourse_duasound",
            "duasound_toilet_enter", "duasound_tibbiye", "duasound_uzuntu_dua",
            "duasound_duroodsharif", "duasound_fatihlow", "duasound_kazancdua",
            "duasound_janazah", "duasound_entering_masjid", "duasound_leave_mosque",
            "duasound_huvallahullezi", "duasound_bismillahillezi");

    /**
     * Indonesian sound names, 33 entries; position 12 is null, so the entry at that position gets
     * a null sound name.
     */
    private static final List<String> duaSoundNamesInd = Arrays.asList("duasound_euzubesmele",
            "duasound_subhanaka", "duasound_attahiyat", "duasound_allahummasalli",
            "duasound_allahummabarik", "duasound_rabbenaatina",
            "duasound_rabbenagfirli", "duasound_qunoot1", "duasound_qunoot2",
            "duasound_iqamah_eng", "duasound_ezanduasi", "duasound_tefriciye_low",
            null, "duasound_tawbahshort", "duasound_sayyidulistighfar_low",
            "duasound_rabbiyessir", "duasound_istihare", "duasound_amenerrasulu",
            "duasound_ayetelkursi", "duasound_arefeduasi", "duasound_kandil",
            "sexualintercourse_duasound", "duasound_toilet_enter", "duasound_tibbiye",
            "duasound_uzuntu_dua", "duasound_duroodsharif", "duasound_fatihlow",
            "duasound_kazancdua", "duasound_janazah", "duasound_entering_masjid",
            "duasound_leave_mosque", "duasound_huvallahullezi", "duasound_bismillahillezi");

    /**
     * Fallback sound names, 29 entries aligned with duaNamesArab.
     */
    private static final List<String> duaSoundNamesArab = Arrays.asList("duasound_euzubesmele",
            "duasound_subhanaka", "duasound_attahiyat", "duasound_allahummasalli",
            "duasound_allahummabarik", "duasound_rabbenaatina",
            "duasound_rabbenagfirli", "duasound_qunoot1", "duasound_qunoot2",
            "duasound_qunoot3", "duasound_ezanduasi", "duasound_tawbahshort",
            null, "duasound_ayetelkursi", "duasound_sayyidulistighfar_low",
            "duasound_istihare", "duasound_amenerrasulu", "duasound_kandil",
            "duasound_iqamah_eng", "duasound_tefriciye_low", "duasound_munjiyah_tunjeena",
            "duasound_tibbiye", "duasound_duroodsharif", "duasound_fatihlow",
            "duasound_janazah", "duasound_entering_masjid", "duasound_leave_mosque",
            "duasound_huvallahullezi", "duasound_bismillahillezi");

    /**
     * Guards every callback so a null listener turns the result into a no-op instead of a
     * NullPointerException.
     */
    private static void performOnSurahListReady(List<Surah> surahs) {
        if (listener != null) {
            listener.onSurahListReady(surahs);
        }
    }

    private static void performOnSurahListDownloadFailure() {
        if (listener != null) {
            listener.onSurahListDownloadFailure();
        }
    }

    private static void performOnRequestPermission() {
        if (listener != null) {
            listener.onRequestPermission();
        }
    }

    /**
     * Resolves the tag with getCurrentLanguageTag and delegates; storing the listener here first
     * is repeated by the overload, which stores it again.
     */
    public static void getDuaList(Activity activity, SurahReader.ISurahReaderListener listener) {
        DuaReader.listener = listener;
        getDuaList(activity, getCurrentLanguageTag(activity), DuaReader.listener);
    }

    /**
     * Picks the tables for the tag, builds or reuses the list and reports it through
     * onSurahListReady before returning; a failed asset read still ends in onSurahListReady, with
     * null.
     */
    public static void getDuaList(Activity activity, String currentUsingLanguageTag, SurahReader.ISurahReaderListener listener) {
        DuaReader.listener = listener;
        DuaReader.currentUsingLanguageTag = currentUsingLanguageTag;
        // Cache hit needs all three conditions; after a failed load lastReadDuaList is null, so
        // the next call with the same tag reads the assets again.
        if (currentUsingLanguageTag != null && currentUsingLanguageTag.equals(lastReadLanguageTag) && lastReadDuaList != null) {
            performOnSurahListReady(lastReadDuaList);
            return;
        }

        // The Activity is used only to reach the application context, whose assets readFile opens.
        Context context = activity.getApplicationContext();
        // Stays null if createDuaList throws, because the assignment below never completes.
        List<Surah> surahs = null;

        try {

            List<String> duaNames;
            List<String> duaFileName;
            // Left null for every branch except "tr" and "az", which makes createDuaList read the
            // Arabic text asset for every entry.
            int[] duaImages = null;
            List<String> duaSoundNames;
            // These defaults are the Turkish folders: the "tr" case keeps them, and each other
            // case overrides them.
            String duaSoundsLanguageDir = "dua_turkce";
            String languageDir = "tr";
            boolean skipMeaning = false;

            // The tag must be non-null here, since a switch on a null String throws
            // NullPointerException, which the catch below does not handle.
            switch (currentUsingLanguageTag) {
                case "tr":
                    duaNames = duaNamesTr;
                    duaFileName = duaFileNamesTr;
                    duaImages = duaImagesTr;
                    duaSoundNames = duaSoundNamesTr;
                    break;
                case "en":
                    duaNames = duaNamesEng;
                    duaFileName = duaFileNamesEng;
                    duaSoundNames = duaSoundNamesEng;
                    duaSoundsLanguageDir = "dua_eng";
                    languageDir = "eng";
                    break;
                case "az":
                    duaNames = duaNamesAz;
                    duaFileName = duaFileNamesAz;
                    // Reuses the Turkish sound and image tables, while translation text still
                    // comes from the Azerbaijani folders.
                    duaSoundNames = duaSoundNamesTr;
                    duaSoundsLanguageDir = "dua_azer";
                    duaImages = duaImagesTr;
                    languageDir = "az";
                    break;
                case "fr":
                    duaNames = duaNamesFr;
                    duaFileName = duaFileNamesFr;
                    // French has no sound table of its own and shares the English one, which only
                    // works while both lists keep the same order.
                    duaSoundNames = duaSoundNamesEng;
                    duaSoundsLanguageDir = "dua_fr";
                    languageDir = "fr";
                    break;
                case "id":
                // Both tags fall through to the same Indonesian tables and folders.
                case "ms":
                    duaNames = duaNamesIndonesia;
                    duaFileName = duaFileNamesInd;
                    duaSoundNames = duaSoundNamesInd;
                    duaSoundsLanguageDir = "dua_indonesia";
                    languageDir = "ind";
                    break;
                default:
                    // Every other language falls back to the Arabic list with English pronunciation only
                    duaNames = duaNamesArab;
                    duaFileName = duaFileNamesArab;
                    duaSoundNames = duaSoundNamesArab;
                    duaSoundsLanguageDir = "dua_eng";
                    languageDir = "eng";
                    skipMeaning = true;
            }

            // For "tr" the sub-folder argument is "dua/dua_turkce", so the first entry's meaning
            // is read from "dua/dua_turkce_anlam/euzubesmele_anlam_tr.txt".
            surahs = createDuaList(context,
                    duaNames,
                    duaFileName,
                    duaImages,
                    duaSoundNames,
                    BASE_DUA_VERSICLES_PATH + "/" + duaSoundsLanguageDir,
                    languageDir,
                    skipMeaning);
        } catch (IOException e) {
            // Any missing or unreadable asset aborts the whole list; entries built before the
            // failure are discarded with createDuaList's local list.
            Log.e("Error", e.getLocalizedMessage());
        }
        // Cached even when null; the null is never served from cache because of the non-null check
        // above.
        lastReadDuaList = surahs;
        lastReadLanguageTag = currentUsingLanguageTag;
        performOnSurahListReady(surahs);
    }

    /**
     * Builds one Surah per display name, using position i of every table; each Surah has exactly
     * one versicle, and the method throws IOException on the first asset that cannot be opened.
     */
    private static List<Surah> createDuaList(Context context, List<String> list,
                                             List<String> duaFileName, int[] duaImages,
                                             List<String> duaSoundNames, String subDirName,
                                             String languageDir, boolean skipMeaning) throws IOException {

        List<Surah> surahs = new ArrayList<>();

        // A null or empty name list produces an empty, non-null list and reads no assets.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Surah surah = new Surah();
                surah.setName(list.get(i));
                // Throws IndexOutOfBoundsException if the file-name table is shorter than the name
                // list, so the tables must stay the same length.
                String fileName = duaFileName.get(i);


                // Image case: the text list holds one empty string so it still has one element,
                // and no Arabic text asset is opened for this entry.
                if (duaImages != null && duaImages[i] != 0) {
                    surah.setVersicleArabicTextList(new String[]{""});
                    surah.setVersicleArabicTextImageList(new int[]{duaImages[i]});
                } else {
                    // Text case: e.g. fileName "subhanaka" reads "dua/duas/subhanaka.txt", the
                    // same file for every language.
                    String otaarabicText = readFile(context, BASE_DUA_VERSICLES_PATH + "/duas/" + fileName);
                    surah.setVersicleArabicTextList(new String[]{otaarabicText});
                    // Explicitly null so consumers can tell a text entry from an image entry.
                    surah.setVersicleArabicTextImageList(null);
                }


                // May be null for entries without a recording; the sound table must be at least as
                // long as the name list.
                surah.setDuaSoundFileName(duaSoundNames.get(i));
                // Order is 1-based: the entry at index 0 gets order 1.
                surah.setOrder(i + 1);
                surah.setNuzulOrder("0");
                // With meanings, each entry reads two assets, e.g. for "en" and "amentu":
                // "dua/dua_eng_anlam/amentu_anlam_eng.txt" and
                // "dua/dua_eng_okunus/amentu_okunus_eng.txt".
                if (!skipMeaning) {
                    String meaning = readFile(context, subDirName + "_anlam/" + fileName + "_anlam_" + languageDir);
                    String pronunciation = readFile(context, subDirName + "_okunus/" + fileName + "_okunus_" + languageDir);
                    surah.setVersicleMeaningTextList(new String[]{meaning});
                    surah.setVersiclePronunciationTextList(new String[]{pronunciation});
                } else {
                    // Fallback branch: only the pronunciation is read, so the meaning text list is
                    // never set on these entries.
                    String pronunciation = readFile(context, subDirName + "_okunus/" + fileName + "_okunus_" + languageDir);
                    surah.setVersiclePronunciationTextList(new String[]{pronunciation});
                }


                surahs.add(surah);

            }
        }

        return surahs;
    }

    /**
     * Opens "<fileLocation>.txt" from the app assets and returns its lines joined with "\n", with
     * no trailing newline; an empty file yields "".
     */
    private static String readFile(Context context, String fileLocation) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;

        // AssetManager.open throws an IOException when the asset does not exist, which propagates
        // to getDuaList.
        InputStream inputStream = context.getAssets().open(fileLocation + ".txt");

        // Uses the platform default charset, so assets must be stored in that encoding for
        // non-ASCII text to come through intact.
        reader = new BufferedReader(new InputStreamReader(inputStream));

        // readLine drops line terminators, and the look-ahead appends "\n" only when another line
        // follows: lines "a" and "b" give "a\nb", not "a\nb\n".
        String line = reader.readLine();
        while (line != null) {
            text.append(line);
            line = reader.readLine();
            if (line != null) {
                text.append("\n");
            }
        }
        // Closing the BufferedReader also closes the wrapped asset stream.
        reader.close();
        return text.toString();
    }
}
