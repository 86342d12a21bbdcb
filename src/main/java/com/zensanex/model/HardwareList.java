/*
 * Parsed material list, each entry a description paired with its material code, both read back
 * through getters only.
 */
package com.zensanex.model;

import java.util.List;

public class HardwareList {
    private List<Material> MaterialDetails;

    public List<Material> getMaterialDetails() {
        return MaterialDetails;
    }

    public static class Material {
        private String Description, MatCode;

        public String getDescription() {
            return Description;
        }

        public String getMatCode() {
            return MatCode;
        }
    }
}
