/*
 * Parsed technician list, each entry a name and an id as text.
 */
package com.zensanex.model;

import java.util.List;

public class TechnicianList {
    public List<Technician> Technicians;

    public static class Technician {
        public String TechName, TechID;
    }
}
