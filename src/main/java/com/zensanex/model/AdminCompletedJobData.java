/*
 * Parsed completed-jobs reply; JobAdminCompletedListAdapter shows each row's four texts.
 */
package com.zensanex.model;

import java.util.List;

public class AdminCompletedJobData {
    public List<CompletedJobs> CompletedJobs;

    public static class CompletedJobs {
        public String JobId, CustomerDetail, Complaint, AttendedBy;
    }
}
