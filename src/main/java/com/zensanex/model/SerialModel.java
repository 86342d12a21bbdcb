/*
 * Parsed serial number list; each entry holds one material serial as text, read back through a
 * getter only.
 */
package com.zensanex.model;

import java.util.List;

public class SerialModel {
    private List<Serial> SerialNumberList;

    public List<Serial> getSerialNumberList() {
        return SerialNumberList;
    }

    public static class Serial {
        private String MatSerial;

        public String getMatSerial() {
            return MatSerial;
        }
    }
}
