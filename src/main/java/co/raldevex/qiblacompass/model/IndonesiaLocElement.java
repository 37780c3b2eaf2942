/*
 * Describes a place as a LocationElement with string latitude and longitude, a place id, a request
 * date and order, and a header flag. The no-argument constructor leaves every field at its default
 * (null strings, order 0, flag false).
 */
package co.raldevex.qiblacompass.model;

public class IndonesiaLocElement extends LocationElement {

    private String latitude;
    private String longitude;
    private String placeId;
    private String requestDate;
    private int requestOrder;
    private boolean isHeader;

    public IndonesiaLocElement() {

    }

    /**
     * The name goes into the inherited location name, and the coordinates are stored as the given
     * strings without parsing.
     */
    public IndonesiaLocElement(String name, String latitude, String longitude, String placeId) {
        setLocationName(name);
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public int getRequestOrder() {
        return requestOrder;
    }

    public void setRequestOrder(int requestOrder) {
        this.requestOrder = requestOrder;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * The parameter is a boxed Boolean, so passing null fails with a NullPointerException when it
     * is unboxed.
     */
    public void setHeader(Boolean header) {
        isHeader = header;
    }
}
