package co.raldevex.qiblacompass.model;

import java.util.List;

// The Foursquare v2 venues search answer as Gson reads it: {"response":{"venues":[...]}}.
public class MosqueResponse {

    private Response response;
    // the "lat,lng" the answer was asked for (kept with the answer in SavedMosques)
    private String latitudeLongitude;

    private static class Response {
        private List<Mosque> venues;
    }

    public List<Mosque> getMosqueList() {
        return response != null ? response.venues : null;
    }

    public String getLatitudeLongitude() {
        return latitudeLongitude;
    }

    public void setLatitudeLongitude(String latitudeLongitude) {
        this.latitudeLongitude = latitudeLongitude;
    }
}
