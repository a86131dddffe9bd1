/*
 * A mutable holder with no constructor arguments: every field starts null or 0 and is filled by
 * its setter. The text fields and coordinates come from one result object of the nearby list. The
 * distance is computed separately from the coordinates, so it is set last.
 */
package com.mellerel.kalenderbali.object;

/**
 * One pura near the user, as listed by pura_nearby_list_dev.php; distance is in metres from the
 * user's position (Location.distanceTo). It is also the tag of a pura marker on the map.
 */
public class PuraNearbyObject {
    private String id;
    private String name;
    private String placeid;
    private String vacinity;
    private String reference;
    /**
     * Null when the result has no photo_reference or has it as JSON null. Otherwise it holds the
     * string as read.
     */
    private String photo_reference;
    private double latitude;
    private double longitude;
    /**
     * Metres as a float from Location.distanceTo. Lists are sorted by this value with
     * Float.compare, nearest first.
     */
    private float distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getVacinity() {
        return vacinity;
    }

    public void setVacinity(String vacinity) {
        this.vacinity = vacinity;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPhoto_reference() {
        return photo_reference;
    }

    public void setPhoto_reference(String photo_reference) {
        this.photo_reference = photo_reference;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Only meaningful after setLatitude and setLongitude, since callers derive it from those
     * coordinates and the user's position.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }
}
