/*
 * Parsed master service list, each entry a description with its service code; the getters only
 * return what parsing filled.
 */
package com.zensanex.model;

import java.util.List;

public class Service {
    private List<MasterService> MasterServices;

    public List<MasterService> getMasterServices() {
        return MasterServices;
    }

    public static class MasterService {
        private String Description, ServiceCode;

        public String getDescription() {
            return Description;
        }

        public String getServiceCode() {
            return ServiceCode;
        }
    }
}
