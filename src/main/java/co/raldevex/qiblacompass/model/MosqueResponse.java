package co.raldevex.qiblacompass.model;

import java.util.List;

// The Foursquare v2 venues search answer as Gson reads it: {"response":{"venues":[...]}}.
public class MosqueResponse {

    private Response response;

    private static class Response {
        private List<Mosque> venues;
    }

    public List<Mosque> getMosqueList() {
        return response != null ? response.venues : null;
    }
}
