/*
 * Pairs the display text of a notification sound with a selected flag. The text is fixed at
 * construction, while the flag can be changed through setSelected.
 */
package co.raldevex.qiblacompass.model;

public class PrayerTimeNotificationSound {

    private String text;
    private boolean selected;

    public PrayerTimeNotificationSound(String text, boolean selected) {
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
