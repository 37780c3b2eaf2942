/*
 * LocationElement for Malaysia rows. The one-argument constructor makes a non-selectable city
 * heading with no code, and the two-argument one makes a selectable state with a code and a name.
 * Both clear hasFlagImage.
 */
package co.raldevex.qiblacompass.model;

public class MalaysiaLocElement extends LocationElement {

    private boolean isSelectable;

    public MalaysiaLocElement(String cityName) {
        setLocationName(cityName);
        setHasFlagImage(false);
        this.isSelectable = false;
    }

    /**
     * Argument order is code first, then name, which is the reverse of LocationElement(String,
     * String).
     */
    public MalaysiaLocElement(String stateCode, String stateName) {
        setLocationName(stateName);
        setLocationCode(stateCode);
        setHasFlagImage(false);
        this.isSelectable = true;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }
}
