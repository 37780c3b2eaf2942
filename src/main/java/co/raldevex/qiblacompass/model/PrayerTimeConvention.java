/*
 * Pairs the display text of a convention with a selected flag. The text is fixed at construction,
 * while the flag can be changed through setSelected.
 */
package co.raldevex.qiblacompass.model;

public class PrayerTimeConvention {

    private String text;
    private boolean selected;

    public PrayerTimeConvention(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
