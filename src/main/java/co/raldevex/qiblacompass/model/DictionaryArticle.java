/*
 * Stores one dictionary entry: a word, its meaning and an integer index. All three are set once by
 * the constructor and are exposed only through getters.
 */
package co.raldevex.qiblacompass.model;

public class DictionaryArticle {

    private int index;
    private String word;
    private String meaning;

    public DictionaryArticle(int index, String word, String meaning) {
        this.index = index;
        this.word = word;
        this.meaning = meaning;
    }

    public int getIndex() {
        return index;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }
}
