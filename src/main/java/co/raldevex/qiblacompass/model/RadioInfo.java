package co.raldevex.qiblacompass.model;

public class RadioInfo {
    private int type;
    private String name;
    private String definition;
    private int language;
}
