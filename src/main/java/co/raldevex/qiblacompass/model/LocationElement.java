/*
 * Holds one selectable location: a display name, an optional code, a second name kept as
 * locationNameForFazilet, and flags for a flag image and for sub-regions. LocationFileReader
 * builds these, either through the constructors or through the empty constructor plus setters. A
 * positive flag id turns hasFlagImage on, both in the constructor and in setFlagId. A flag id of
 * zero or less never turns it off.
 */
package co.raldevex.qiblacompass.model;

public class LocationElement {

    private String locationCode;
    private String locationName;
    private String locationNameForFazilet;
    private boolean hasFlagImage, hasRegions;
    private String flagLabel;
    private int flagId;

    /**
     * Leaves every field at its default (null strings, false flags, flagId 0); parseRegionFile
     * fills the fields afterwards through setters.
     */
    public LocationElement() {

    }

    public LocationElement(String locationName) {
        this.locationName = locationName;
        this.hasFlagImage = false;
        this.hasRegions = false;
    }

    /**
     * hasFlagImage becomes true only for a positive flagId; an id of 0 or less leaves it at its
     * default false.
     */
    public LocationElement(int flagId, String locationName) {
        this.flagId = flagId;
        this.locationName = locationName;
        this.hasRegions = false;
        if(flagId > 0) {
            this.hasFlagImage = true;
        }
    }

    /**
     * Argument order is name first, then code, matching the calls in
     * LocationFileReader.getTrCountyList.
     */
    public LocationElement(String locationName, String locationCode) {
        this.locationName = locationName;
        this.locationCode = locationCode;
        this.hasFlagImage = false;
        this.hasRegions = false;
    }

    /**
     * Getter and Setters
     */
    public int getFlagId() {
        return flagId;
    }

    /**
     * A positive id sets hasFlagImage to true, but a later 0 leaves it true; use setHasFlagImage
     * to clear it.
     */
    public void setFlagId(int flagId) {
        this.flagId = flagId;
        if(flagId > 0) {
            this.hasFlagImage = true;
        }
    }

    public boolean hasFlagImage() {
        return hasFlagImage;
    }

    public void setHasFlagImage(boolean hasFlagImage) {
        this.hasFlagImage = hasFlagImage;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationNameForFazilet() {
        return locationNameForFazilet;
    }

    public void setLocationNameForFazilet(String locationNameForFazilet) {
        this.locationNameForFazilet = locationNameForFazilet;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public boolean hasRegions() {
        return hasRegions;
    }

    public void setHasRegions(boolean hasRegions) {
        this.hasRegions = hasRegions;
    }

    public String getFlagLabel() {
        return flagLabel;
    }

    public void setFlagLabel(String flagLabel) {
        this.flagLabel = flagLabel;
    }
}
