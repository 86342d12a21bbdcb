/*
 * Parsed technician positions: each entry holds a name with its latitude and longitude as text,
 * and nothing here converts them to numbers.
 */
package com.zensanex.model;

import java.util.List;

public class GetTechniciansLocation {
    private List<Location> Locations;

    public List<Location> getLocations() {
        return Locations;
    }

    public static class Location {
        private String Empname, Latitude, Longitude;

        public String getEmpname() {
            return Empname;
        }

        public String getLatitude() {
            return Latitude;
        }

        public String getLongitude() {
            return Longitude;
        }
    }
}
