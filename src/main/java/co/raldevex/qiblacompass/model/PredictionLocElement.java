/*
 * Builds a place-prediction entry as a location element with short and long names and a place id;
 * the parent's flag image is turned off.
 */
package co.raldevex.qiblacompass.model;

public class PredictionLocElement extends IndonesiaLocElement {

    private String longName ;

    public PredictionLocElement(String name , String longName , String placeId ) {
        super();
        setLocationName(name);
        setHasFlagImage(false);
        this.longName = longName;
        setPlaceId(placeId);
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }
}
