/*
 * Holds a radio entry's numeric type and name, both set only by the constructor and read through
 * getters.
 */
package co.raldevex.qiblacompass.model;

public class RadioInfo {
    private int type;
    private String name;
    private String definition;
    private int language;

    public RadioInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
