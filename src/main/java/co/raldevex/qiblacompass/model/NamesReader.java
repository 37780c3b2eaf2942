/*
 * Loads the names the app lists from text assets, picking a per-language asset and parser from a
 * language tag and pairing each entry with an in-code transliteration list, an Arabic name read
 * from a separate asset, and an image key. getNamesList fills a one-entry static cache (last tag
 * and its list). getNameDetail and getLastReadNameListSize read that cache, so getNamesList must
 * run for a tag before details for that tag can be fetched. getNameDetail finds a per-name detail
 * asset either by a slug of the name (Turkish, English) or by its one-based position, and writes
 * the text into the cached Name. Dhikr examples are built separately from three parallel asset
 * files, and getResourceImageId turns an image key into a drawable id.
 */
package co.raldevex.qiblacompass.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so the caches below are shared by all callers in the process.
 */
public class NamesReader extends BaseReader {

	/**
	 * Arabic name assigned at position 66 by the shifted pairing in
	 * loadNameListFromDeclaredListWithArabicNames, the one position where the asset list is not
	 * read.
	 */
	private static final String al_ahad_arabic = "\u0627\u0644\u0623\u062d\u062f";

	/**
	 * Asset name of the Turkish description file, without the .txt that readAllFile appends.
	 */
	private static final String BASE_DESC_FILE_NAME = "esmadescs";
	/**
	 * Prefix of the detail asset folders; getNameDetail appends an underscore and the tag, giving
	 * for example esmadetail_tr.
	 */
	private static final String BASE_DETAIL_FILE_NAME = "esmadetail";
	/**
	 * Asset folder for the dhikr example files read by readExampleDhikrs and readDhikrArabics.
	 */
	private static final String BASE_DHIKR_EXAMPLE_PATH = "dhikr_examples";
	/**
	 * Tag of the list held in lastReadNamesList; both are written together at the end of
	 * getNamesList, and getNameDetail compares against this tag before using the cached list.
	 */
	private static String lastReadLanguageTag = null;
	/**
	 * getNameDetail edits the Name objects of this list in place, and getNamesList may store null
	 * here after a failed read, which forces the next call to read again.
	 */
	private static List<Name> lastReadNamesList = null;

	/**
	 * Lines of the Arabic names asset, loaded on first use and then kept for the life of the
	 * process.
	 */
	private static List<String> arabicNameList = null;

	/**
	 * The asset is read only while the field is null, so a failed read leaves it null and the next
	 * call retries; every caller gets the same list instance.
	 */
	public static List<String> getArabicNameList(Context context) throws IOException {
		if (arabicNameList == null) {
			arabicNameList = readArabicNames(context);
		}

		return arabicNameList;
	}

	/**
	 * Resolves the activity's current tag and delegates with the application context rather than
	 * the activity.
	 */
	public static List<Name> getNamesList(Activity activity) {
		final String languageTag = getCurrentLanguageTag(activity);

		return getNamesList(activity.getApplicationContext(), languageTag);
	}

	/**
	 * Returns the cached list when the tag equals the last one read and a list is held; otherwise
	 * the tag is mapped to a parser and the result replaces the cache. Tags with no case, such as
	 * "pt", keep langId -1 and reach the default branch together with "en", where readEnglishFile
	 * gives them English names but "..." as every description.
	 */
	public static List<Name> getNamesList(Context context, String languageTag) {
		if (languageTag != null && languageTag.equals(lastReadLanguageTag) && lastReadNamesList != null) {
			return lastReadNamesList;
		}

		List<Name> namesList = null;
		try {
			// -1 selects the default branch; "en" sets it explicitly so that it shares that branch
			// with unmapped tags.
			int langId = -1;

			switch (languageTag) {
				case "tr":
					langId = 0;
					break;
				case "az":
					langId = 1;
					break;
				case "en":
					langId = -1;
					break;
				case "ar":
					langId = 2;
					break;
				case "bs":
					langId = 3;
					break;
				case "fr":
					langId = 4;
					break;
				case "ru":
					langId = 5;
					break;
				case "de":
					langId = 6;
					break;
				case "id":
					langId = 7;
					break;
				case "ms":
					langId = 8;
					break;
				case "es":
					langId = 9;
					break;
				case "nl":
					langId = 10;
					break;
			}

			switch (langId) {
				case 0:
					namesList = readTurkishFile(context, BASE_DESC_FILE_NAME);
					break;
				case 1:
					namesList = readAzerbaijaneseFile(context, "esmadescs_az");
					break;
				case 2:
					namesList = readArabicFile(context, "esmafull_ar");
					break;
				case 3:
					namesList = readBosnianFile(context, "esmadescs_bs");
					break;
				case 4:
					namesList = readFrenchFile(context, "esmafull_fr");
					break;
				case 5:
					namesList = readRussianFile(context, "esmadescs_ru");
					break;
				case 6:
					namesList = readGermanFile(context, "esmadescs_de");
					break;
				// Indonesian and Malay get different ids but share one asset and parser.
				case 7:
				case 8:
					namesList = readIndonesianFile(context, "esmafull_id");
					break;
				// Spanish and Dutch reuse the English transliterations as content; only the
				// description asset differs.
				case 9:
					namesList = readFileWithEnglishNames(context, "esmadescs_spa");
					break;
				case 10:
					namesList = readFileWithEnglishNames(context, "esmadescs_dutch");
					break;
				default:
					namesList = readEnglishFile(context, "esmadescs_en", languageTag);
					break;

			}
		} catch (IOException e) {
			// On a read failure the error is logged and namesList stays null; that null is still
			// cached below, but the null check in the cache test makes the next call read again.
			Log.e("Error", e.getLocalizedMessage());
		}

		// Written after every read, which replaces the list that getNameDetail works on.
		lastReadNamesList = namesList;
		lastReadLanguageTag = languageTag;

		return namesList;
	}

	/**
	 * Turkish content comes straight from esmaNamesTr, and each name is also its own image key.
	 */
	private static List<Name> readTurkishFile(Context context, String fileName) throws IOException {
		return loadNameListFromDeclaredList(context, fileName, ";", esmaNamesTr, true);
	}

	/**
	 * Builds one Name per esmaNamesEn entry, in list order. The description asset is always read,
	 * but its ';'-separated parts are used only when the tag is "en"; every other tag gets "..."
	 * instead.
	 */
	private static List<Name> readEnglishFile(Context context, String fileName, String languageTag) throws IOException {
		List<Name> resultList = new ArrayList<>();


		// readAllFile joins lines with no separator, so entries are delimited by ';' alone and a
		// line break in the file does not start a new entry.
		String[] splitted = readAllFile(context, fileName).split(";");
		for (int i = 0; i < esmaNamesEn.size(); i++) {
			Name name = new Name();
			name.setContent(esmaNamesEn.get(i));
			name.setIndex(i);

			if ("en".equals(languageTag)) {
				if (splitted != null && splitted.length > i) {
					name.setDescription(splitted[i]);
				}
			} else {
				name.setDescription("...");
			}

			// Image keys come from esmaNamesTr, which has an extra leading entry and no entry for
			// the name at English position 66. So i < 66 takes the next Turkish entry (i = 0 gives
			// Tr[1], Er-Rahman), i = 66 uses the English Al-Ahad itself, and from 67 on the lists
			// line up again (i = 67 gives Tr[67], Es-Samed).
			if (i < 66) {
				name.setImageSource(esmaNamesTr.get(i + 1));
			} else if (i == 66) {
				name.setImageSource(esmaNamesEn.get(i));
			} else {
				name.setImageSource(esmaNamesTr.get(i));
			}
			resultList.add(name);
		}

		return resultList;
	}

	/**
	 * Russian, Azerbaijani and Bosnian pass no flag, which pairs Arabic name i with declared name
	 * i.
	 */
	private static List<Name> readRussianFile(Context context, String fileName) throws IOException {
		return loadNameListFromDeclaredListWithArabicNames(context, fileName, ";", esmaNamesRu);
	}

	/**
	 * German and the English-named lists pass true, which selects the shifted Arabic pairing
	 * below.
	 */
	private static List<Name> readGermanFile(Context context, String fileName) throws IOException {
		return loadNameListFromDeclaredListWithArabicNames(context, fileName, ";", esmaNamesDe, true);
	}

	private static List<Name> readAzerbaijaneseFile(Context context, String fileName) throws IOException {
		return loadNameListFromDeclaredListWithArabicNames(context, fileName, ";", esmaNamesAz);
	}

	private static List<Name> readBosnianFile(Context context, String fileName) throws IOException {
		return loadNameListFromDeclaredListWithArabicNames(context, fileName, ";", esmaNamesBs);
	}

	private static List<Name> readFileWithEnglishNames(Context context, String fileName) throws IOException {
		return loadNameListFromDeclaredListWithArabicNames(context, fileName, ";", esmaNamesEn, true);
	}

	/**
	 * Produces exactly declaredNames.size() names in list order. Description i is the i-th part of
	 * the split asset; String.split drops trailing empty parts, so an asset ending in the
	 * separator adds no empty description.
	 */
	private static List<Name> loadNameListFromDeclaredList(Context context, String fileName, String splitChar, List<String> declaredNames, boolean hasImage)
			throws IOException {
		List<Name> resultList = new ArrayList<>();

		String content = readAllFile(context, fileName);
		String[] splittedDescs = content.split(splitChar);

		for (int i = 0; i < declaredNames.size(); i++) {
			Name name = new Name();
			name.setContent(declaredNames.get(i));
			name.setIndex(i);
			// A description asset with fewer parts than declared names leaves the later names
			// without a description instead of failing.
			if (splittedDescs != null && splittedDescs.length > i) {
				name.setDescription(splittedDescs[i]);
			}

			// With hasImage set, the display name itself is the key later passed to
			// getResourceImageId.
			if (hasImage) {
				name.setImageSource(declaredNames.get(i));
			}

			resultList.add(name);
		}
		return resultList;
	}

	/**
	 * Unshifted variant: Arabic name i is paired with declared name i.
	 */
	private static List<Name> loadNameListFromDeclaredListWithArabicNames(Context context, String fileName, String splitChar, List<String> declaredNames)
			throws IOException {
		return loadNameListFromDeclaredListWithArabicNames(context, fileName, splitChar, declaredNames, false);
	}

	/**
	 * Same loop as loadNameListFromDeclaredList, except that hasImage never sets an image here; it
	 * only chooses how Arabic names are indexed.
	 */
	private static List<Name> loadNameListFromDeclaredListWithArabicNames(Context context, String fileName, String splitChar, List<String> declaredNames,
																		  boolean hasImage) throws IOException {
		List<Name> resultList = new ArrayList<>();

		String content = readAllFile(context, fileName);
		String[] splittedDescs = content.split(splitChar);

		List<String> arabicNames = getArabicNameList(context);

		for (int i = 0; i < declaredNames.size(); i++) {
			Name name = new Name();
			name.setContent(declaredNames.get(i));
			name.setIndex(i);
			if (splittedDescs != null && splittedDescs.length > i) {
				name.setDescription(splittedDescs[i]);
			}

			if (!hasImage) {
				// Positions past the end of the Arabic list keep no Arabic name.
				if (arabicNames.size() > i) {
					name.setArabicName(arabicNames.get(i));
				}
			} else if (arabicNames.size() > i) {
				// Shifted pairing, the same pattern as the image keys in readEnglishFile: i < 66
				// reads Arabic entry i + 1, i = 66 uses al_ahad_arabic, and later positions read
				// entry i. Example: German i = 0 gets Arabic entry 1, while i = 70 gets entry 70.
				if (i < 66) {
					name.setArabicName(arabicNames.get(i + 1));
				} else if (i == 66) {
					name.setArabicName(al_ahad_arabic);
				} else {
					name.setArabicName(arabicNames.get(i));
				}
			}

			resultList.add(name);
		}

		return resultList;
	}

	/**
	 * Each asset line becomes one Name: the text before the first ':' is the Arabic name and the
	 * text between the first and second ':' is the description, so "X:Y:Z" gives name X and
	 * description Y. An empty line still adds a Name with an empty Arabic name. Content, index and
	 * image key are not set.
	 */
	private static List<Name> readArabicFile(Context context, String fileName) throws IOException {
		List<Name> resultList = new ArrayList<>();

		InputStream inputStream = context.getAssets().open(fileName + ".txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		String line = br.readLine();
		while (line != null) {
			String[] splittedLine = line.split(":");
			Name n = new Name();
			if (splittedLine.length > 0) {
				n.setArabicName(splittedLine[0]);
			}

			if (splittedLine.length > 1) {
				n.setDescription(splittedLine[1]);
			}

			resultList.add(n);

			line = br.readLine();
		}

		br.close();
		return resultList;
	}

	/**
	 * Entries are separated by ";;" and each entry splits on ",," into content then description;
	 * for example "A,,B;;C,,D" gives the names A/B and C/D. The number of names follows the asset
	 * rather than a declared list, Arabic names are paired by the same position with no shift, and
	 * index is not set.
	 */
	private static List<Name> readFrenchFile(Context context, String fileName) throws IOException {
		List<Name> resultList = new ArrayList<>();

		String fileContent = readAllFile(context, fileName);

		String[] splittedContent = fileContent.split(";;");

		List<String> arabicNames = getArabicNameList(context);

		for (int i = 0; i < splittedContent.length; i++) {
			Name namesObject = new Name();
			if (splittedContent[i] != null) {
				String[] tmp = splittedContent[i].split(",,");
				if (tmp.length > 0) {
					namesObject.setContent(tmp[0]);
				}

				if (tmp.length > 1) {
					namesObject.setDescription(tmp[1]);
				}
			}

			if (i < arabicNames.size()) {
				namesObject.setArabicName(arabicNames.get(i));
			}

			resultList.add(namesObject);

		}
		return resultList;
	}

	/**
	 * Same ";;" and ",," format as the French asset, but with no Arabic names; image keys instead
	 * follow the shifted Turkish mapping used in readEnglishFile, with the same offsets around
	 * position 66.
	 */
	private static List<Name> readIndonesianFile(Context context, String fileName) throws IOException {
		List<Name> resultList = new ArrayList<>();

		String fileContent = readAllFile(context, fileName);

		String[] splittedContent = fileContent.split(";;");

		for (int i = 0; i < splittedContent.length; i++) {
			Name namesObject = new Name();
			if (splittedContent[i] != null) {
				String[] tmp = splittedContent[i].split(",,");
				if (tmp.length > 0) {
					namesObject.setContent(tmp[0]);
				}

				if (tmp.length > 1) {
					namesObject.setDescription(tmp[1]);
				}
			}

			if (i < 66) {
				namesObject.setImageSource(esmaNamesTr.get(i + 1));
			} else if (i == 66) {
				namesObject.setImageSource(esmaNamesEn.get(i));
			} else {
				namesObject.setImageSource(esmaNamesTr.get(i));
			}
			resultList.add(namesObject);

		}

		return resultList;

	}

	/**
	 * Reads a whole asset, appending .txt, and concatenates its lines with the line breaks
	 * dropped; callers split the result on their own delimiters. The reader decodes with the
	 * platform default charset.
	 */
	private static String readAllFile(Context context, String desFileName) throws IOException {
		InputStream inputStream = context.getAssets().open(desFileName + ".txt");

		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

		StringBuilder sb = new StringBuilder();

		String line = br.readLine();
		while (line != null) {
			sb.append(line);
			line = br.readLine();
		}

		br.close();

		return sb.toString();
	}

	/**
	 * One entry per asset line, empty lines included, in file order; the pairing methods index
	 * directly into this list.
	 */
	private static List<String> readArabicNames(Context context) throws IOException {
		List<String> result = new ArrayList<>();

		InputStream inputStream = context.getAssets().open("esmadescs_bs_arabic.txt");

		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

		String line = br.readLine();
		while (line != null) {
			result.add(line);
			line = br.readLine();
		}

		br.close();

		return result;
	}

	/**
	 * Spaces and hyphens become '_', apostrophes are removed, ı and İ become i, NFD decomposition
	 * with combining marks removed strips accents, and US English lowercasing keeps locale case
	 * rules out. Example: "Zül Celali Vel İkram" becomes "zul_celali_vel_ikram". ı has no
	 * decomposition, so it needs the explicit replacement. getIdentifier returns 0 when no
	 * drawable has that name.
	 */
	public static int getResourceImageId(Context context, String content) {
		content = content.trim().replaceAll("[ -]","_").replaceAll("'","");
		content = Normalizer.normalize(content.replaceAll("[\u0131\u0130]", "i"), Normalizer.Form.NFD).replaceAll("(?s)\\p{InCombiningDiacriticalMarks}", "");

		return context.getResources().getIdentifier(content.toLowerCase(new Locale("en", "US")), "drawable", context.getPackageName());
	}

	/**
	 * Accepts tr, az, fr, ru, en, id and ms; hasDescription below accepts the same set plus bs and
	 * de. Any other tag, including ar, es and nl, gives false.
	 */
	public static boolean hasDetailView(Activity activity) {
		final String languageTag = getCurrentLanguageTag(activity);
		return "tr".equals(languageTag) || "az".equals(languageTag) || "fr".equals(languageTag)
				|| "ru".equals(languageTag) || "en".equals(languageTag)
				|| "id".equals(languageTag) || "ms".equals(languageTag);
	}

	public static boolean hasDescription(Activity activity) {
		final String languageTag = getCurrentLanguageTag(activity);
		return "tr".equals(languageTag) || "az".equals(languageTag) || "fr".equals(languageTag)
				|| "ru".equals(languageTag) || "en".equals(languageTag) || "bs".equals(languageTag)
				|| "id".equals(languageTag) || "ms".equals(languageTag) || "de".equals(languageTag);
	}

	/**
	 * Returns a Name from the cache built by getNamesList, or null when nothing is cached, the tag
	 * differs from the cached one, or index is past the end. A null tag is replaced by the
	 * activity's current one. Detail text that is found is written into the cached Name, so later
	 * getNamesList calls for that tag return it as the description.
	 */
	public static Name getNameDetail(Activity activity, String languageTag, int index) {
		if (lastReadNamesList == null) {
			return null;
		}
		if (languageTag == null) {
			languageTag = getCurrentLanguageTag(activity);
		}
		final Context context = activity.getApplicationContext();

		if (languageTag != null && languageTag.equals(lastReadLanguageTag) && index < lastReadNamesList.size()) {
			Name n = lastReadNamesList.get(index);
			String des = "";
			// Turkish and English detail assets are keyed by a slug of the name: apostrophe marks
			// are removed, Turkish letters are folded to ASCII, spaces become hyphens, and the
			// result is lowercased. Example: "El-Mü'min" becomes "el-mumin", which is read from
			// esmadetail_tr/el-mumin.txt.
			if (languageTag.equals("tr") || languageTag.equals("en")) {
				String name = n.getContent()
						.trim()
						.replaceAll("'","")
						.replaceAll("\u02be","")
						.replaceAll("[\u0131\u0130\u00eeI]","i")
						.replaceAll("\u00fc", "u")
						.replaceAll("[\u015f\u015e]","s")
						.replaceAll(" ", "-")
						.replaceAll("\u011f", "g");

				des = readNameDetail(context, BASE_DETAIL_FILE_NAME + "_" + languageTag, name.toLowerCase(new Locale("en", "US")));
			} else {
				// Other languages use the one-based position, so index 0 reads for example
				// esmadetail_fr/1.txt.
				des = readNameDetail(context, BASE_DETAIL_FILE_NAME + "_" + languageTag, String.valueOf(index + 1));
			}
			// A missing or empty detail leaves the description from the list asset in place.
			if (des != null && !des.equals("")) {
				n.setDescription(des);
			}
			return n;
		}

		return null;
	}

	/**
	 * Non-empty lines are joined directly and each empty line becomes a paragraph break, so the
	 * lines "a", "", "b" give "a\n\nb". Any IOException, such as a missing file, is logged and
	 * returns null.
	 */
	private static String readNameDetail(Context context, String esmaDetailFolder, String name) {

		try {
			InputStream inputStream = context.getAssets().open(esmaDetailFolder + "/" + name + ".txt");

			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

			StringBuilder sb = new StringBuilder();

			String line = br.readLine();
			while (line != null) {
				if (line.isEmpty()) {
					line = "\n\n";
				}
				sb.append(line);
				line = br.readLine();
			}

			br.close();

			return sb.toString();
		} catch (IOException e) {
			Log.e("Error", e.getMessage());

			return null;
		}
	}

	/**
	 * Returns 0 when no list is cached, which includes the case after a failed read.
	 */
	public static int getLastReadNameListSize() {
		if (lastReadNamesList != null) {
			return lastReadNamesList.size();
		}

		return 0;
	}

	/**
	 * Builds dhikr examples from three parallel assets: Arabic text one per line, and
	 * pronunciations and meanings as ';'-separated entries. tr and az read the unsuffixed files,
	 * and every other tag reads the _eng ones. Any IOException returns null rather than a partial
	 * list.
	 */
	public static List<BaseDhikrObject> readExampleDhikrs(Context context, String languageTag) {
		List<BaseDhikrObject> dhikrList = new ArrayList<>();

		String[] arabicList;
		String[] pronunciationList;
		String[] meaningList;

		try {
			List<String> arabicArrayList = readDhikrArabics(context);

			String prFileName;
			String meaningFileName;
			switch (languageTag) {
				case "az":
				case "tr":
					prFileName = "dhikr_pronunciation";
					meaningFileName = "dhikr_meaning";
					break;
				default:
					prFileName = "dhikr_pronunciation_eng";
					meaningFileName = "dhikr_meaning_eng";
					break;
			}
			String pronunciationString = readAllFile(context, BASE_DHIKR_EXAMPLE_PATH + "/" + prFileName);
			String meaningString = readAllFile(context, BASE_DHIKR_EXAMPLE_PATH + "/" + meaningFileName);

			arabicList = arabicArrayList.toArray(new String[arabicArrayList.size()]);
			pronunciationList = pronunciationString.split(";");
			meaningList = meaningString.split(";");
		} catch (IOException e) {
			return null;
		}

		// minLength ends up as the largest of the three lengths, so every entry from every file is
		// kept and positions past the end of a shorter array leave that field unset. Example: 5
		// Arabic lines and 4 meanings give 5 objects, the last one without a meaning.
		int minLength = arabicList.length;
		if (minLength < pronunciationList.length) {
			minLength = pronunciationList.length;
		}

		if (minLength < meaningList.length) {
			minLength = meaningList.length;
		}

		for (int i = 0; i < minLength; i++) {
			DhikrExample object = new DhikrExample();

			if (arabicList.length > i) {
				object.setArabic(arabicList[i]);
			}
			if (pronunciationList.length > i) {
				object.setPronunciation(pronunciationList[i]);
			}
			if (meaningList.length > i) {
				object.setMeaning(meaningList[i]);
			}

			dhikrList.add(object);
		}

		return dhikrList;
	}

	/**
	 * One entry per asset line, empty lines included; position i is paired with the i-th ';' part
	 * of the pronunciation and meaning assets.
	 */
	private static List<String> readDhikrArabics(Context context) throws IOException {
		List<String> result = new ArrayList<>();

		InputStream inputStream = context.getAssets().open(BASE_DHIKR_EXAMPLE_PATH + "/dhikr_arabic.txt");

		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

		String line = br.readLine();
		while (line != null) {
			result.add(line);
			line = br.readLine();
		}

		br.close();

		return result;
	}

	/**
	 * Turkish transliterations, used as Turkish content and as image keys for the English and
	 * Indonesian lists. The list opens with an extra entry before Er-Rahman and has no entry for
	 * the name at English position 66, which is why those readers shift indices.
	 */
	private static final List<String> esmaNamesTr = Arrays
			.asList("Allah", "Er-Rahman", "Er-Rahim", "El-Melik", "El-Kudd\u00fcs", "Es-Selam", "El-M\u00fc'min",
					"El-M\u00fcheymin", "El-Aziz", "El-Cebbar", "El-M\u00fctekebbir", "El-Hal\u0131k", "El-Bari",
					"El-Musavvir", "El-Gaffar", "El-Kahhar", "El-Vehhab", "Er-Rezzak", "El-Fettah", "El-Alim",
					"El-Kabid", "El-Basit", "El-Haf\u0131d", "Er-Raf\u0131", "El-Mu'izz", "El-M\u00fczill", "Es-Semi",
					"El-Basir", "El-Hakem", "El-Adl", "El-Latif", "El-Habir", "El-Halim", "El-Azim", "El-Gafur",
					"E\u015f-\u015eekur", "El-Aliyy", "El-Kebir", "El-Haf\u0131z", "El-Mukit", "El-Hasib", "El-Celil",
					"El-Kerim", "Er-Rakib", "El-Mucib", "El-Vasi", "El-Hakim", "El-Ved\u00fcd", "El-Mecid", "El-Ba'is",
					"E\u015f-\u015eehid", "El-Hakk", "El-Vekil", "El-Kaviyy", "El-Metin", "El-Veli", "El-Hamid",
					"El-Muhsi", "El-M\u00fcbdi", "El-Mu'id", "El-Muhyi", "El-M\u00fcmit", "El-Hayy", "El-Kayyum",
					"El-Vacid", "El-Macid", "El-Vahid", "Es-Samed", "El-Kadir", "El-Muktedir", "El-Mukaddim",
					"El-Muahhir", "El-Evvel", "El-Ahir", "Ez-Zahir", "El-Bat\u0131n", "El-Vali", "El-Mute'ali",
					"El-Berr", "Et-Tevvab", "El-M\u00fcntekim", "El-Af\u00fcvv", "Er-Rauf", "Malik\u00fcl M\u00fclk",
					"Z\u00fcl Celali Vel \u0130kram", "El-Muksit", "El-Cami", "El-Ganiyy", "El-Mu\u011fni", "El-Mani",
					"Ed-Darr", "En-Naf\u0131", "En-Nur", "El-Hadi", "El-Bedi", "El-Baki", "El-Varis", "Er-Re\u015fid",
					"Es-Sab\u00fcr");

	/**
	 * English transliterations, starting at Ar-Rahman with Al-Ahad at position 66; used as content
	 * for English, Spanish and Dutch, and as the image key at position 66.
	 */
	private static final List<String> esmaNamesEn = Arrays.asList(
			"Ar-Rahman",
			"Ar-Rahim",
			"Al-Malik",
			"Al-Quddus",
			"As-Salam",
			"Al-Mu\u02bemin",
			"Al-Muhaymin",
			"Al-Aziz",
			"Al-Jabbar",
			"Al-Mutakabbir",
			"Al-Khaliq",
			"Al-Bari",
			"Al-Musawwir",
			"Al-Ghaffar",
			"Al-Qahhar",
			"Al-Wahhab",
			"Ar-Razzaq",
			"Al-Fattah",
			"Al-Alim",
			"Al-Qabid",
			"Al-Basit",
			"Al-Khafid",
			"Ar-Rafi",
			"Al-Mu'izz",
			"Al-Muzill",
			"As-Sami",
			"Al-Basir",
			"Al-Hakam",
			"Al-Adl",
			"Al-Latif",
			"Al-Khabir",
			"Al-Halim",
			"Al-Azim",
			"Al-Ghafur",
			"Ash-Shakur",
			"Al-Al\u00ee",
			"Al-Kabir",
			"Al-Hafiz",
			"Al-Muqit",
			"Al-Hasib",
			"Al-Jalil",
			"Al-Karim",
			"Ar-Raqib",
			"Al-Mujib",
			"Al-Wasi",
			"Al-Hakim",
			"Al-Wadud",
			"Al-Majeed",
			"Al-Ba'ith",
			"Ash-Shahid",
			"Al-Haqq",
			"Al-Wakil",
			"Al-Qawiy",
			"Al-Matin",
			"Al-Waliyy",
			"Al-Hamid",
			"Al-Muhsi",
			"Al-Mubdi",
			"Al-Mu'id",
			"Al-Muhyi",
			"Al-Mumit",
			"Al-Hayy",
			"Al-Qayyum",
			"Al-Wajid",
			"Al-Majid",
			"Al-Wahid",
			"Al-Ahad",
			"As-Samad",
			"Al-Qadir",
			"Al-Muqtadir",
			"Al-Muqaddim",
			"Al-Mu'akhkhir",
			"Al-Awwal",
			"Al-Akhir",
			"Az-Zahir",
			"Al-Batin",
			"Al-Wali",
			"Al-Muta'ali",
			"Al-Barr",
			"At-Tawwab",
			"Al-Muntaqim",
			"Al-Afuww",
			"Ar-Ra'uf",
			"Malik-ul-Mulk",
			"Zul-Jalali wal-Ikram",
			"Al-Muqsit",
			"Al-Jami",
			"Al-Ghani",
			"Al-Mughni",
			"Al-Mani",
			"Ad-Darr",
			"An-Nafi",
			"An-Nur",
			"Al-Hadi",
			"Al-Badi",
			"Al-Baqi",
			"Al-Warith",
			"Ar-Rasheed",
			"As-Sabur");

	/**
	 * Bosnian content; like the Turkish list it opens with an extra entry, and it is paired with
	 * Arabic names without a shift.
	 */
	private static final List<String> esmaNamesBs = Arrays.asList("Allah",
			"Er-Rahman",
			"Er-Rahim",
			"El-Melik",
			"El-Kuddus",
			"Es-Selam",
			"El-Mu'min",
			"El-Muhejmin",
			"El-Aziz",
			"El-D\u017eebbar",
			"El-Mutekebbir",
			"El-Halik",
			"El-Bari",
			"El-Musavvir",
			"El-Gaffar",
			"El-Kahhar",
			"El-Vehhab",
			"Er-Rezzak",
			"El-Fettah",
			"El-Alim",
			"El-Kabid",
			"El-Basit",
			"El-Hafid",
			"Er-Rafi",
			"El-Mu'izz",
			"El-Muzill",
			"Es-Semi'",
			"El-Besir",
			"El-Hakem",
			"El-Adl",
			"El-Latif",
			"El-Habir",
			"El-Halim",
			"El-Azim",
			"El-Gafur",
			"E\u0161-\u0160ekur",
			"El-'Alijj",
			"El-Kebir",
			"El-Hafiz",
			"El-Mukit",
			"El-Hasib",
			"El-D\u017eelil",
			"El-Kerim",
			"El-Rekib",
			"El-Mud\u017eib",
			"El-Vasi'",
			"El-Hakim",
			"El-Vedud",
			"El-Med\u017eid",
			"El-Ba'is",
			"E\u0161-\u0160ahid",
			"El-Hakk",
			"El-Vekil",
			"El-Kavijj",
			"El-Metin",
			"El-Velijj",
			"El-Hamid",
			"El-Muhsi",
			"El-Mubdi",
			"El-Mu'id",
			"El-Muhijj",
			"El-Mumit",
			"El-Hajj",
			"El-Kajjum",
			"El-Vad\u017eid",
			"El-Mad\u017eid",
			"El-Vahid",
			"Es-Samed",
			"El-Kadir",
			"El-Muktedir",
			"El-Mukaddim",
			"El-Mu'ehhir",
			"El-Evvel",
			"El-Ahir",
			"El-Zahir",
			"El-Batin",
			"El-Vali",
			"El-Mute'ali",
			"El-Berr",
			"Et-Tevvab",
			"El-Muntekim",
			"El-Afuvv",
			"Er-Re'uf",
			"Malik-ul-Mulk",
			"Zul-D\u017eelali vel-Ikram",
			"El-Muksit",
			"El-D\u017eami'",
			"El-Ganijj",
			"El-Mugni",
			"El-Mani'",
			"Ed-Darr",
			"En-Nafi'",
			"En-Nur",
			"El-Hadi",
			"El-Bedi'",
			"El-Baki",
			"El-Varis",
			"Er-Re\u0161id",
			"Es-Sabur"
	);

	/**
	 * Azerbaijani content, paired with Arabic names by the same index.
	 */
	private static final List<String> esmaNamesAz = Arrays.asList("Allah", "\u018fr-R\u0259hman",
			"\u018fr-R\u0259him", "\u018fl-M\u0259lik", "\u018fl-Quddus", "\u018fs-S\u0259lam", "\u018fl-Mumin",
			"\u018fl-Muheymin", "\u018fl-\u018fziz", "\u018fl-C\u0259bbar", "\u018fl-Mut\u0259k\u0259bbir",
			"\u018fl-Xalik", "\u018fl-Bari", "\u018fl-Musavvir", "\u018fl-Qaffar", "\u018fl-Qahhar",
			"\u018fl-V\u0259hhab", "\u018fr-R\u0259zzaq", "\u018fl-F\u0259ttah", "\u018fl-Alim", "\u018fl-Qabid",
			"\u018fl-Basit", "\u018fl-Xafid", "\u018fr-Rafi", "\u018fl-Muizz", "\u018fl-Muzill", "\u018fs-S\u0259mi",
			"\u018fl-Basir", "\u018fl-Hakim", "\u018fl-\u018fdl", "\u018fl-L\u0259tif", "\u018fl-Xabir",
			"\u018fl-H\u0259lim", "\u018fl-Azim", "\u018fl-Qafur", "\u018fs-\u015e\u0259kur", "\u018fl-\u018fliyy",
			"\u018fl-K\u0259bir", "\u018fl-Hafiz", "\u018fl-Mukit", "\u018fl-Hasib", "\u018fl-C\u0259lil",
			"\u018fl-K\u0259rim", "\u018fl-Raqib", "\u018fl-M\u00fccib", "\u018fl-V\u0259si", "\u018fl-Hakim",
			"\u018fl-V\u0259dud", "\u018fl-M\u0259cid", "\u018fl-Bais", "\u018fs-\u015eahid", "\u018fl-Haqq",
			"\u018fl-V\u0259kil", "\u018fl-Qaviyy", "\u018fl-M\u0259tin", "\u018fl-V\u0259liyy", "\u018fl-Hamid",
			"\u018fl-Muhsi", "\u018fl-Mubdi", "\u018fl-Muid", "\u018fl-Muhyi", "\u018fl-Mumit", "\u018fl-Hayy",
			"\u018fl-Qayyum", "\u018fl-Vacid", "\u018fl-Macid", "\u018fl-Vahid", "\u018fs-Sam\u0259d", "\u018fl-Qadir",
			"\u018fl-Mukt\u0259dir", "\u018fl-Mukaddim", "\u018fl-Muahhir", "\u018fl-\u018fvv\u0259l", "\u018fl-Axir",
			"\u018fl-Zahir", "\u018fl-Batin", "\u018fl-Vali", "\u018fl-M\u00fct\u0259ali", "\u018fl-B\u0259rr",
			"\u018ft-T\u0259vvab", "\u018fl-M\u00fcnt\u0259qim", "\u018fl-\u018ffuvv", "\u018fr-Rauf",
			"Malik\u00fcl-m\u00fclk", "Z\u00fcl-C\u0259lali v\u0259l \u0130kram", "\u018fl-Muksit", "\u018fl-C\u0259mi",
			"\u018fl-Qaniyy", "\u018fl-Muqni", "\u018fl-Mani", "\u018fd-Darr", "\u018fn-Nafi", "\u018fn-Nur",
			"\u018fl-Hadi", "\u018fl-B\u0259di", "\u018fl-Baqi", "\u018fl-Varis", "\u018fr-R\u0259\u015fid",
			"\u018fs-S\u0259br");


	/**
	 * Russian content, paired with Arabic names by the same index; no image key is set for these
	 * names.
	 */
	private static final List<String> esmaNamesRu = Arrays.asList("\u0410\u043b\u043b\u0430\u0445",
			"\u0410\u0440-\u0420\u0430\u0445\u043c\u0430\u0301\u043d",
			"\u0410\u0440-\u0420\u0430\u0445\u0438\u0301\u043c",
			"\u0410\u043b\u044c-\u041c\u0430\u0301\u043b\u0438\u043a",
			"\u0410\u043b\u044c-\u041a\u0443\u0434\u0434\u0443\u0301\u0441",
			"\u0410\u0441-\u0421\u0430\u043b\u044f\u0301\u043c",
			"\u0410\u043b\u044c-\u041c\u0443\u0301\u043c\u0438\u043d",
			"\u0410\u043b\u044c-\u041c\u0443\u0445\u0435\u0301\u0439\u043c\u0438\u043d",
			"\u0410\u043b\u044c-\u0410\u0437\u0438\u0301\u0437",
			"\u0410\u043b\u044c-\u0414\u0436\u0430\u0431\u0431\u0430\u0301\u0440",
			"\u0410\u043b\u044c-\u041c\u0443\u0442\u0430\u043a\u0430\u0431\u0431\u0438\u0440",
			"\u0410\u043b\u044c-\u0425\u0430\u043b\u0438\u043a",
			"\u0410\u043b\u044c-\u0411\u0430\u0440\u0438",
			"\u0410\u043b\u044c-\u041c\u0443\u0441\u0430\u0432\u0432\u0438\u0440",
			"\u0410\u043b\u044c-\u0413\u0430\u0444\u0444\u0430\u0440",
			"\u0410\u043b\u044c-\u041a\u0430\u0445\u0445\u0430\u0440",
			"\u0410\u043b\u044c-\u0412\u0430\u0445\u0445\u0430\u0431",
			"\u0410\u0440-\u0420\u0430\u0437\u0437\u0430\u043a\u0443",
			"\u0410\u043b\u044c-\u0424\u0430\u0442\u0442\u0430\u0445",
			"\u0410\u043b\u044c-\u0410\u043b\u0438\u043c",
			"\u0410\u043b\u044c-\u041a\u0430\u0431\u0438\u0434",
			"\u0410\u043b\u044c-\u0411\u0430\u0430\u0441\u0438\u0442",
			"\u0410\u043b\u044c-\u0425\u0430\u0444\u0438\u0434",
			"\u0410\u0440-\u0420\u0430\u0444\u0438",
			"\u0410\u043b\u044c-\u041c\u0443\u0438\u0437\u0437",
			"\u0410\u043b\u044c-\u041c\u0443\u0437\u0438\u043b\u043b\u044c",
			"\u0410\u0441-\u0421\u0430\u043c\u0438\u0443",
			"\u0410\u043b\u044c-\u0411\u0430\u0441\u0438\u0440",
			"\u0410\u043b\u044c-\u0425\u0430\u043a\u0430\u043c",
			"\u0410\u043b\u044c-\u0410\u0434\u043b\u044c",
			"\u0410\u043b-\u041b\u0430\u0442\u0438\u0444",
			"\u0410\u043b\u044c-\u0425\u0430\u0431\u0438\u0440",
			"\u0410\u043b\u044c-\u0425\u0430\u043b\u0438\u043c",
			"\u0410\u043b\u044c-\u0410\u0437\u0438\u043c",
			"\u0410\u043b\u044c-\u0413\u0430\u0444\u0443\u0440",
			"\u0410\u0448-\u0428\u0430\u043a\u0443\u0440",
			"\u0410\u043b\u044c-\u0410\u043b\u0438\u0439",
			"\u0410\u043b\u044c-\u041a\u0430\u0431\u0438\u0440",
			"\u0410\u043b\u044c-\u0425\u0430\u0444\u0438\u0437",
			"\u0410\u043b\u044c-\u041c\u0443\u043a\u0438\u0442",
			"\u0410\u043b\u044c-\u0425\u0430\u0441\u0438\u0431",
			"\u0410\u043b\u044c-\u0414\u0436\u0430\u043b\u0438\u043b\u044c",
			"\u0410\u043b\u044c-\u041a\u0430\u0440\u0438\u043c",
			"\u0410\u0440-\u0420\u0430\u043a\u0438\u0431",
			"\u0410\u043b\u044c-\u041c\u0443\u0434\u0436\u0438\u0431",
			"\u0410\u043b\u044c-\u0412\u0430\u0430\u0441\u0438",
			"\u0410\u043b\u044c-\u0425\u0430\u043a\u0438\u043c",
			"\u0410\u043b\u044c-\u0412\u0430\u0434\u0443\u0434",
			"\u0410\u043b\u044c-\u041c\u0430\u0434\u0436\u0438\u0438\u0434\u0443",
			"\u0410\u043b\u044c-\u0411\u0430\u0438\u0441",
			"\u0410\u0448-\u0428\u0430\u0445\u0438\u0434",
			"\u0410\u043b\u044c-\u0425\u0430\u043a\u043a",
			"\u0410\u043b\u044c-\u0412\u0430\u043a\u0438\u043b\u044c",
			"\u0410\u043b\u044c-\u041a\u0430\u0432\u0438\u0439",
			"\u0410\u043b\u044c-\u041c\u0430\u0442\u0438\u043d",
			"\u0410\u043b\u044c-\u0412\u0430\u043b\u0438\u0439",
			"\u0410\u043b\u044c-\u0425\u0430\u043c\u0438\u0434",
			"\u0410\u043b\u044c-\u041c\u0443\u0445\u0441\u0438",
			"\u0410\u043b\u044c-\u041c\u0443\u0431\u0434\u0438",
			"\u0410\u043b\u044c-\u041c\u0443\u0438\u0438\u0434",
			"\u0410\u043b\u044c-\u041c\u0443\u0445\u0439\u0438",
			"\u0410\u043b\u044c-\u041c\u0443\u043c\u0438\u0442",
			"\u0410\u043b\u044c-\u0425\u0430\u0439\u0438",
			"\u0410\u043b\u044c-\u041a\u0430\u0439\u0443\u043c",
			"\t\u0410\u043b\u044c-\u0412\u0430\u0434\u0436\u0438\u0434",
			"\u0410\u043b\u044c-\u041c\u0430\u0434\u0436\u0438\u0434",
			"\u0410\u043b\u044c-\u0412\u0430\u0445\u0438\u0434",
			"\u0410\u0441-\u0421\u0430\u043c\u0430\u0434",
			"\u0410\u043b\u044c-\u041a\u0430\u0434\u0438\u0440",
			"\u0410\u043b\u044c-\u041c\u0443\u043a\u0442\u0430\u0434\u0438\u0440",
			"\u0410\u043b\u044c-\u041c\u0443\u043a\u0430\u0434\u0434\u0438\u043c",
			"\u0410\u043b\u044c-\u041c\u0443\u0430\u0445\u0445\u0438\u0440",
			"\u0410\u043b\u044c-\u0410\u0443\u0432\u0430\u043b\u044c",
			"\u0410\u043b\u044c-\u0410\u0445\u0438\u0440",
			"\u0410\u0437-\u0417\u0430\u0430\u0445\u044b\u0440",
			"\u0410\u043b\u044c-\u0411\u0430\u0430\u0442\u044b\u043d",
			"\u0410\u043b\u044c-\u0412\u0430\u0430\u043b\u0438",
			"\u0410\u043b\u044c-\u041c\u0443\u0442\u0430\u043b\u0438",
			"\u0410\u043b\u044c-\u0411\u0430\u0440\u0440\u0443",
			"\u0410\u0442-\u0422\u0430\u0432\u0432\u0430\u0431",
			"\u0410\u043b\u044c-\u041c\u0443\u043d\u0442\u0430\u043a\u0438\u043c",
			"\u0410\u043b\u044c-\u0410\u0444\u0443\u0432",
			"\u0410\u0440-\u0420\u0430\u0443\u0444",
			"\u041c\u0430\u043b\u0438\u043a \u0443\u043b\u044c-\u041c\u0443\u043b\u044c\u043a",
			"\u0417\u0443\u043b\u044c-\u0414\u0436\u0430\u043b\u044f\u043b\u0438 \u0432\u0430\u043b\u044c-\u0418\u043a\u0440\u0430\u043c",
			"\u0410\u043b\u044c-\u041c\u0443\u043a\u0441\u0438\u0442",
			"\u0410\u043b\u044c-\u0414\u0436\u0430\u043c\u0438",
			"\u0410\u043b\u044c-\u0413\u0430\u043d\u0438\u0439",
			"\u0410\u043b\u044c-\u041c\u0443\u0433\u043d\u0438",
			"\u0410\u043b\u044c-\u041c\u0430\u043d\u0438",
			"\u0410\u0434-\u0414\u0430\u0440\u0440",
			"\u0410\u043d-\u041d\u0430\u0444\u0438",
			"\u0410\u043d-\u041d\u0443\u0440",
			"\u0410\u043b\u044c-\u0425\u0430\u0434\u0438",
			"\u0410\u043b\u044c-\u0411\u0430\u0434\u0438",
			"\u0410\u043b\u044c-\u0411\u0430\u0430\u043a\u0438",
			"\u0410\u043b\u044c-\u0412\u0430\u0440\u0438\u0441",
			"\u0410\u0440-\u0420\u0430\u0448\u0438\u0434",
			"\u0410\u0441-\u0421\u0430\u0431\u0443\u0440");


	/**
	 * German content in the order of esmaNamesEn, which is why it uses the shifted Arabic pairing
	 * with al_ahad_arabic at position 66.
	 */
	private static final List<String> esmaNamesDe = Arrays.asList("ar-Ra\u1e25m\u0101n",
			"ar-Ra\u1e25\u012bm",
			"al-Malik",
			"al-Qudd\u016bs",
			"as-Sal\u0101m",
			"al-Mu\u02bemin",
			"al-Muhaymin",
			"al-\u02bfAz\u012bz",
			"al-\u01e6abb\u0101r",
			"al-Mutakabbir",
			"al-\u1e2a\u0101liq",
			"al-B\u0101ri\u02be",
			"al-Mu\u1e63awwir",
			"al-\u0120aff\u0101r",
			"al-Qahh\u0101r",
			"al-Wahh\u0101b",
			"ar-Razz\u0101q",
			"al-Fatt\u0101\u1e25",
			"al-\u02bfAl\u012bm",
			"al-Q\u0101bi\u1e0d",
			"al-B\u0101si\u1e6d",
			"al-\u1e2a\u0101fi\u1e0d",
			"ar-R\u0101fi\u02bf",
			"al-Mu\u02bfizz",
			"al-Mu\u1e0fill",
			"as-Sam\u012b\u02bf",
			"al-Ba\u1e63\u012br",
			"al-\u1e24akam",
			"al-\u02bfAdl",
			"al-La\u1e6d\u012bf",
			"al-\u1e2aab\u012br",
			"al-\u1e24al\u012bm",
			"al-\u02bfA\u1e93\u012bm",
			"al-\u0120af\u016br",
			"a\u0161-\u0160ak\u016br",
			"al-\u02bfAl\u012b",
			"al-Kab\u012br",
			"al-\u1e24af\u012b\u1e93",
			"al-Muq\u012bt",
			"al-\u1e24as\u012bb",
			"al-\u01e6al\u012bl",
			"al-Kar\u012bm",
			"ar-Raq\u012bb",
			"al-Mu\u01e7\u012bb",
			"al-W\u0101si\u02bf",
			"al-\u1e24ak\u012bm",
			"al-Wad\u016bd",
			"al-Ma\u01e7\u012bd",
			"al-B\u0101\u02bfi\u1e6f",
			"a\u0161-\u0160ah\u012bd",
			"al-\u1e24aqq",
			"al-Wak\u012bl",
			"al-Qawwiyy",
			"al-Mat\u012bn",
			"al-Waliyy",
			"al-\u1e24am\u012bd",
			"al-Mu\u1e25\u1e63\u012b",
			"al-Mubdi\u02be",
			"al-Mu\u02bf\u012bd",
			"al-Mu\u1e25y\u012b",
			"al-Mum\u012bt",
			"al-\u1e24ayy",
			"al-Qayy\u016bm",
			"al-W\u0101\u01e7id",
			"al-M\u0101\u01e7id",
			"al-W\u0101\u1e25id",
			"al-A\u1e25ad",
			"a\u1e63-\u1e62amad",
			"al-Q\u0101dir",
			"al-Muqtadir",
			"al-Muqaddim",
			"al-Mu\u02bea\u1e2b\u1e2bir",
			"al-Awwal",
			"al-A\u1e2bir",
			"a\u1e93-\u1e92\u0101hir",
			"al-B\u0101\u1e6din",
			"al-W\u0101l\u012b",
			"al-Muta\u02bf\u0101l\u012b",
			"al-Barr",
			"at-Taww\u0101b",
			"al-Muntaqim",
			"al-\u02bfAfuww",
			"ar-Ra\u02be\u016bf",
			"M\u0101lik al-Mulk",
			"\u1e0e\u016b l-\u01e7al\u0101l wa-l-ikr\u0101m",
			"al-Muqsi\u1e6d",
			"al-\u01e6\u0101mi\u02bf",
			"al-\u0120an\u012b",
			"al-Mu\u0121n\u012b",
			"al-M\u0101ni\u02bf",
			"a\u1e0d-\u1e0c\u0101rr",
			"an-N\u0101fi\u02bf",
			"an-N\u016br",
			"al-H\u0101d\u012b",
			"al-Bad\u012b\u02bf",
			"al-B\u0101q\u012b",
			"al-W\u0101ri\u1e6f",
			"ar-Ra\u0161\u012bd",
			"a\u1e63-\u1e62ab\u016br");
}
