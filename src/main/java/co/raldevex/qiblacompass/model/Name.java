/*
 * Holds one name entry as an index, transliterated content, a description, an image source and
 * Arabic text. It is built with the empty constructor and filled through setters, so unset strings
 * read null and the index reads 0.
 */
package co.raldevex.qiblacompass.model;

// One of the 99 names: transliteration, description, Arabic text or (when null) a drawable name.
public class Name extends BaseDhikrObject {

    /**
     * This is a plain int, so an entry whose index was never set reads 0 and cannot be told apart
     * from a real index 0.
     */
    private int index;
    private String content;
    private String description;
    private String imageSource;
    private String arabicName;

    public Name() {

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }
}
