/*
 * job_type is the only number field; the shared job search reads JobId, CustomerDetail, Complaint,
 * AttendedBy and MachineDetails from these rows.
 */
package com.zensanex.model;

/**
 * A technician's job list as the server sends it. Rows with an empty AttendedBy are section headers
 * that carry only their header text.
 */
public class JobListTech {
    public static class Jobs {
        public String JobId, AttendedBy, header, mobile1, mobile2, Jobdetail, JobType, Complaint,
                CommittedOn, JobDate, MachineDetails, CustomerDetail, ComplaintDetails;
        public int job_type;
    }
}
