/*
 * Parsed help requests; JobAdminRequestAdapter shows name, message and phone, and tags rows with
 * them.
 */
package com.zensanex.model;

import java.util.List;

public class HelpRequestList {
    private List<Detail> Details;

    public List<Detail> getDetails() {
        return Details;
    }

    public static class Detail {
        public String id, phoneNumber, clientName, message;
    }
}
