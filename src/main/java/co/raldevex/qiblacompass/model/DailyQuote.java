/*
 * Holds the text of one quote and the name it is credited to, both fixed at construction and
 * exposed through getters.
 */
package co.raldevex.qiblacompass.model;

public class DailyQuote {

    private String content;
    private String owner;

    public DailyQuote(String content, String owner) {
        this.content = content;
        this.owner = owner;
    }

    public String getContent() {
        return content;
    }

    public String getOwner() {
        return owner;
    }
}
