/*
 * Parsed timeline reply: a list of points, each carrying a latlan string, a time and an address as
 * text, all read back through getters only.
 */
package com.zensanex.Map;

import java.util.List;

/**
 * An employee's timeline: one point per location report, oldest first.
 */
public class ShowModel {
    private List<Point> List;

    public List<Point> getList() {
        return List;
    }

    public static class Point {
        private String latlan, time, address;

        public String getLatlan() {
            return latlan;
        }

        public String getTime() {
            return time;
        }

        public String getaddress() {
            return address;
        }
    }
}
