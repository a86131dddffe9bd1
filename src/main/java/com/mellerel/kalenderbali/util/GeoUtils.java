package com.mellerel.kalenderbali.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Computes great-circle positions on a spherical Earth of radius 6371009 m.
 */
public class GeoUtils {

    private static final double EARTH_RADIUS = 6371009; //Radius in meters

    /**
     * Computes destination point given distance and bearing from a starting point.
     *
     * @param origin   point of origin
     * @param distance distance from point of origin, in meters
     * @param bearing  bearing in degrees (use positive values for clockwise rotation,
     *                 negative values for counter-clockwise rotation)
     * @return destination point
     */
    public static LatLng destinationPoint(LatLng origin, double distance, double bearing) {
        // Angular distance in radians. Example: 6371009 m gives 1 rad, about 57.3 degrees of arc.
        double radDist = distance / EARTH_RADIUS;
        double radBearing = Math.toRadians(bearing);

        double originLatRad = Math.toRadians(origin.latitude);
        double originLonRad = Math.toRadians(origin.longitude);

        double cosAng = Math.cos(radDist);
        double sinAng = Math.sin(radDist);
        double sinOrigLat = Math.sin(originLatRad);
        double cosOrigLat = Math.cos(originLatRad);

        double destLatRad = Math.asin(sinOrigLat * cosAng + cosOrigLat * sinAng * Math.cos(radBearing));
        // The longitude is not wrapped, so the result can fall outside -180..180.
        double destLonRad = originLonRad + Math.atan2(Math.sin(radBearing) * sinAng * cosOrigLat, cosAng - sinOrigLat * Math.sin(destLatRad));

        double destLat = Math.toDegrees(destLatRad);
        double destLon = Math.toDegrees(destLonRad);

        return new LatLng(destLat, destLon);
    }
}
