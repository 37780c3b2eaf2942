/*
 * Holds one dhikr phrase as three texts: its Arabic script, a pronunciation and its meaning. It is
 * built empty and filled through setters, so each field stays null until set, and it extends
 * BaseDhikrObject.
 */
package co.raldevex.qiblacompass.model;

public class DhikrExample extends BaseDhikrObject {

    private String arabic;
    private String pronunciation;
    private String meaning;

    public DhikrExample() {

    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
