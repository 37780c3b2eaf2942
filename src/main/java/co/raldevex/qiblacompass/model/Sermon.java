/*
 * Holds one sermon: an integer index, its date, title and content text. It is created empty and
 * filled with setters, so the strings stay null and the index 0 until set, and no field is
 * checked.
 */
package co.raldevex.qiblacompass.model;

public class Sermon {

    private int index;
    private String date;
    private String title;
    private String content;

    public Sermon() {

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
