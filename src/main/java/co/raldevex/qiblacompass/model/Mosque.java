package co.raldevex.qiblacompass.model;

// A Foursquare venue as Gson reads it: "name" and "location":{"distance": metres}.
public class Mosque {

    private String name;
    private Location location;

    private static class Location {
        private int distance;
    }

    public String getName() {
        return name;
    }

    public int getDistance() {
        return location != null ? location.distance : 0;
    }
}
