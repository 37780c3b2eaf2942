/*
 * Reads location lists from plain-text asset files and turns them into LocationElement objects.
 * Every path is built from fixed folder names plus a caller-supplied name, and ".txt" is appended.
 * The files use different separators: ";" for the Turkish name and code lists, ";;;" for the
 * region, other-region and country-code files, and "-" for the Malaysia file. The list readers
 * that call an asset reader catch IOException, print it and return null, so callers must treat a
 * null list as "not loaded". getCountryCodeMap instead returns whatever map it built so far.
 */
package co.raldevex.qiblacompass.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationFileReader {

    private static final String TR_BASE_FILE_PATH = "city_county_names_diyanet";
    private static final String TR_CODE_FILE_POSTFIX = "codes";
    private static final String REGION_BASE_FILE_PATH = "region_names";
    private static final String REGION_FILE_POSTFIX = "_regions";

    private static String[] regionFileNameList = new String[] {
            "", "", "", "australia", "austria", "azerbaijan",
            "belgium", "unitedkingdom", "bulgaria", "denmark", "finland", "france", "georgia",
            "netherlands", "iraq", "spain", "israel", "sweden", "switzerland", "italy", "kktc", "",
            "libya", "norway",
            "russia", "syria", "saudi-arabia", "ukraine", "newzealand", "greece" };

    private static String[] germanCityList = new String [] {
            "baden-wurttemberg", "bayern", "berlin", "brandenburg", "bremen", "hamburg",
            "hessen", "mecklenburg-vorpommern", "niedersachsen", "nordrhein-westfalen",
            "rheinland-pfalz", "saarland", "sachsen", "sachsen-anhalt", "schleswig-holstein",
            "thuringen" };

    /**
     * Position matters: getUsaCountyList uses cityId as the index, so id 0 reads
     * region_names/usa/alabama_regions.txt. Inserting or reordering entries changes which file
     * every later id loads.
     */
    private static String[] usaCityList = new String [] {
            "alabama", "alaska", "arizona", "arkansas", "california", "caribbean-denizi", "colorado", "connecticut", "d-c",
            "delaware", "florida", "georgia", "hawai-adalari", "idaho", "illinois", "indiana", "iowa", "kansas",
            "kentucky", "louisiana", "maine", "maryland", "massachusetts", "michigan", "minnesota", "mississippi",
            "missouri", "montana", "nebraska", "nevada", "new-hamsphire", "new-jersey", "new-mexico", "new-york",
            "north-carolina", "north-dakota", "ohio", "oklahoma", "oregon", "pennsylvania", "rhode-island",
            "south-carolina", "south-dakota", "tennessee", "texas", "utah", "vermont", "virginia", "washington",
            "west-virginia", "wisconsin", "wyoming" };

    /**
     * Indexed by cityId in getCaCountyList, so id 1 reads
     * region_names/canada/british-columbia_regions.txt; valid ids run from 0 to 10.
     */
    private static String[] canadaCityList = new String [] {
            "alberta", "british-columbia", "manitoba", "nal", "news-brunswick", "nova-scotia", "nunavut",
            "ontario", "prince-edward", "quebec", "saskatchewan" };

    /**
     * Pairs two parallel assets: names from city_county_names_diyanet/<city>.txt and codes from
     * city_county_names_diyanet/<city>codes.txt, both split on ";". Elements are matched by
     * position and the shorter list sets the count, so 5 names and 4 codes give 4 elements, and
     * the fifth name is dropped.
     */
    public static List<LocationElement> getTrCountyList(Context context, String cityFileName) {
        List<LocationElement> countyList = null;
        try {
            String cityFileContent = readAllFile(context, TR_BASE_FILE_PATH +"/" + cityFileName);
            String regionCodeFileContent = readAllFile(context, TR_BASE_FILE_PATH + "/" + cityFileName + TR_CODE_FILE_POSTFIX);
            // readAllFile has already joined all lines with no separator, so entries must be
            // divided by ";" even where the file breaks lines. String.split also drops trailing
            // empty pieces, so a final ";" adds no empty entry.
            String[] countyNameList = cityFileContent.split(";");
            String[] countyCodeList = regionCodeFileContent.split(";");

            if (countyNameList != null && countyNameList.length > 0 &&
                    countyCodeList != null && countyCodeList.length > 0) {
                int length = countyNameList.length < countyCodeList.length ? countyNameList.length : countyCodeList.length;
                countyList = new ArrayList<>();
                for(int i=0; i<length; i++) {
                    countyList.add(new LocationElement(countyNameList[i], countyCodeList[i]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return countyList;
    }

    /**
     * Same as getDetailedCountyList, kept as a shorter name for callers that pass the folder and
     * city directly.
     */
    public static List<LocationElement> getCountyList(Context context, String regionFolder, String cityName) {
        return getDetailedCountyList(context, regionFolder, cityName);
    }

    /**
     * Returns null for any cityId outside 0..51 instead of throwing; a valid id reads the matching
     * state's file under region_names/usa.
     */
    public static List<LocationElement> getUsaCountyList(Context context, int cityId) {
        return (cityId < usaCityList.length && cityId >= 0) ? getDetailedCountyList(context, "usa", usaCityList[cityId])
                : null;
    }

    public static List<LocationElement> getCaCountyList(Context context, int cityId) {
        return (cityId < canadaCityList.length && cityId >= 0) ? getDetailedCountyList(context, "canada", canadaCityList[cityId])
                : null;
    }

    /**
     * Reads region_names/<regionFolder>/<cityName>_regions.txt, e.g. folder "usa" and city "texas"
     * give region_names/usa/texas_regions.txt, and parses it with parseRegionFile.
     */
    public static List<LocationElement> getDetailedCountyList(Context context, String regionFolder, String cityName) {
        List<LocationElement> countyList = null;
        try {
            List<String> lineList = readAllFileByLine(context,
                    REGION_BASE_FILE_PATH + "/" + regionFolder + "/" + cityName + REGION_FILE_POSTFIX);
            countyList = parseRegionFile(lineList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return countyList;
    }

    /**
     * Like getDetailedCountyList but with no subfolder: country "france" reads
     * region_names/france_regions.txt.
     */
    public static List<LocationElement> getOtherCountryList(Context context, String countryName) {
        List<LocationElement> otherCountryStateList = null;
        try {
            List<String> lineList = readAllFileByLine(context,
                    REGION_BASE_FILE_PATH + "/" + countryName + REGION_FILE_POSTFIX);
            otherCountryStateList = parseRegionFile(lineList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return otherCountryStateList;
    }

    /**
     * regionFolderId picks the file under other_regions. Ids 0 (indonesia), 2 (india) and 5
     * (canada) use the ";;;" format and produce IndonesiaLocElement rows. Id 1 reads the malaysia
     * file in the "-" format. Any other id returns null without reading anything.
     */
    public static List<LocationElement> getIndonesiaMalaysiaCountyList(Context context, int regionFolderId) {
        List<LocationElement> locationList = null;

        if(regionFolderId == 0 || regionFolderId == 2 || regionFolderId == 5) { //Indonesia or India, Canada
            try {
                String countryName = "indonesia";
                if(regionFolderId == 2) {
                    countryName = "india";
                }else if(regionFolderId == 5) {
                    countryName = "canada";
                }
                List<String> lineList = readAllFileByLine(context, "other_regions" + "/" + countryName + REGION_FILE_POSTFIX);
                if (lineList != null) {
                    locationList = new ArrayList<>();
                    for (int i = 0; i < lineList.size(); i++) {
                        String input = lineList.get(i);
                        IndonesiaLocElement indonesiaLocElement;
                        // A line needs at least four ";;;" fields; the first is the name and the
                        // next three go in order to IndonesiaLocElement. Shorter lines, including
                        // empty ones, are skipped, and fields after the fourth are ignored.
                        String[] array = input.split(";;;");
                        if (array != null && array.length > 3) {
                            String cityName = array[0];
                            Boolean header = false;
                            // Only for india: a name containing "-" keeps the trimmed second
                            // dash-separated part, so "A - B" becomes "B", while a name with no
                            // dash is marked as a header row. For indonesia and canada, header
                            // stays false.
                            if(regionFolderId == 2 && cityName != null) {
                                if(cityName.contains("-")) {
                                    String[] cityArr = cityName.split("-");
                                    if(cityArr != null && cityArr.length > 1) {
                                        cityName = cityArr[1].trim();
                                    }
                                } else {
                                    header = true;
                                }
                            }
                            indonesiaLocElement = new IndonesiaLocElement(cityName, array[1], array[2], array[3]);
                            indonesiaLocElement.setHeader(header);
                            locationList.add(indonesiaLocElement);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(regionFolderId == 1) { //Malaysia
            List<String> lineList = null;
            try {
                lineList = readAllFileByLine(context, "other_regions" + "/" + "malaysia" + REGION_FILE_POSTFIX);
                if (lineList != null) {
                    locationList = new ArrayList<>();
                    for (int i = 0; i < lineList.size(); i++) {
                        String input = lineList.get(i);
                        // A line with no "-" yields one part and becomes a non-selectable heading,
                        // and an empty line becomes a heading with an empty name. Otherwise the
                        // first part is the code and the second the name, both trimmed, so "X01 -
                        // Name" gives code "X01" and name "Name"; anything after a second dash is
                        // dropped.
                        String[] array = input.split("-");
                        if (array != null && array.length < 2) { //only city name, can not be selected!
                            locationList.add(new MalaysiaLocElement(array[0].trim()));
                        } else {
                            if(array != null && array.length > 1) { //code - name. Be careful about the spaces!
                                locationList.add(new MalaysiaLocElement(array[0].trim(), array[1].trim()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return locationList;
    }

    /**
     * Splits each line on ";;;", skipping lines with fewer than two fields. Three or more fields
     * are read as code, locationNameForFazilet and display name, and the element is marked as
     * having regions. Exactly two fields are read as a code plus "fazilet->display": "C1;;;A->B"
     * gives code C1, Fazilet name A and name B, with no regions. A second field without "->" skips
     * the line. Returns null only when lineList is null.
     */
    private static List<LocationElement> parseRegionFile(List<String> lineList) {
        List<LocationElement> list = null;
        if(lineList != null) {
            list = new ArrayList<>();
            for(int i=0; i<lineList.size(); i++) {
                String temp = lineList.get(i);
                LocationElement le = new LocationElement();
                String[] array = temp.split(";;;");
                if(array != null && array.length > 1) {
                    le.setLocationCode(array[0]);
                    if(array.length >= 3) {
                        le.setLocationName(array[2]);
                        le.setLocationNameForFazilet(array[1]);
                        le.setHasRegions(true);
                        list.add(le);
                    } else {
                        String[] arr = array[1].split("->");
                        if(arr != null && arr.length > 1) {
                            le.setLocationName(arr[1]);
                            le.setLocationNameForFazilet(arr[0]);
                            le.setHasRegions(false);
                            list.add(le);
                        }
                    }
                }
            }

        }

        return list;
    }

    /**
     * Opens assets/<filePath>.txt with the platform default charset and appends every line with
     * its line break removed, so "a;b" on one line and "c" on the next become "a;bc". A missing
     * asset throws IOException from open.
     */
    private static String readAllFile(Context context, String filePath) throws IOException {
        AssetManager am = context.getAssets();
        InputStream is = am.open(filePath + ".txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        StringBuilder stringBuffer = new StringBuilder();
        String line = br.readLine();
        while (line != null) {
            String temp = String.valueOf(line);
            stringBuffer.append(temp);
            line = br.readLine();
        }
        br.close();

        return stringBuffer.toString();
    }

    /**
     * Returns every line in file order without line terminators, empty lines included; callers
     * decide how to treat those. A missing asset throws IOException.
     */
    private static List<String> readAllFileByLine(Context context, String filePath) throws IOException {
        AssetManager am = context.getAssets();
        InputStream is = am.open(filePath + ".txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        List<String> allLineList = new ArrayList<>();
        String line = br.readLine();
        while (line != null) {
            allLineList.add(line);
            line = br.readLine();
        }
        br.close();

        return allLineList;
    }

    /**
     * For each line containing ";;;", maps the second field to the first, so "X;;;Y" stores key
     * "Y" with value "X"; a later line with the same key overwrites the earlier value. Lines
     * without ";;;" are ignored.
     */
    public static Map<String, String> getCountryCodeMap(Context context) {
        Map<String, String> countryCodeList = new HashMap<>();
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open("country_codes_iso.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line = br.readLine();
            while (line != null) {
                if(line.contains(";;;")) {
                    String[] array = line.split(";;;");
                    if(array != null && array.length > 1) {
                        countryCodeList.put(array[1], array[0]);
                    }
                }
                line = br.readLine();
            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return countryCodeList;
    }
}
