/*
 * Keeps the maarifHicriDate string and its language tag in one shared instance, created on the
 * first getInstance call, so different screens read and write the same values; both fields stay
 * null until set.
 */
package co.raldevex.qiblacompass.tool;

public class DataHolder {
    private static DataHolder dataHolder;
    private String maarifHicriDate;
    private String maarifHicriDataLangTag;

    public static DataHolder getInstance() {
        if (dataHolder == null)
            dataHolder = new DataHolder();

        return dataHolder;
    }

    public String getMaarifHicriDate() {
        return maarifHicriDate;
    }

    public void setMaarifHicriDate(String maarifHicriDate) {
        this.maarifHicriDate = maarifHicriDate;
    }

    public String getMaarifHicriDataLangTag() {
        return maarifHicriDataLangTag;
    }

    public void setMaarifHicriDataLangTag(String maarifHicriDataLangTag) {
        this.maarifHicriDataLangTag = maarifHicriDataLangTag;
    }

}
