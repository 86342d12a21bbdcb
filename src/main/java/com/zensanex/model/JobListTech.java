package com.zensanex.model;

import java.util.List;

/**
 * A technician's job list as the server sends it. Rows with an empty AttendedBy are section headers
 * that carry only their header text.
 */
public class JobListTech {
    public List<Jobs> Jobs;

    public static class Jobs {
        public String JobId, AttendedBy, header, mobile1, mobile2, Jobdetail, JobType, Complaint,
                CommittedOn, JobDate, MachineDetails, CustomerDetail, ComplaintDetails;
        public int job_type;
    }
}
