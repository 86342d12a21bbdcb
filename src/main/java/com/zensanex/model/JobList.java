/*
 * One job's complaint, date, status and type, all held as text.
 */
package com.zensanex.model;

public class JobList {
    public static class JobInfo {
        public String Complaint, Job_Date, Status, Type;
    }
}
