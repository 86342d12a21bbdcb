/*
 * Jobs adds nothing to JobListTech.Jobs, so matchesJob and the shared filter take its rows
 * unchanged.
 */
package com.zensanex.model;

import java.util.List;

/**
 * Admin job lists; each call fills the list that its MethodName asks for.
 */
public class AdminJobData {
    public List<Jobs> AllocatedJobs, OpenJobs, InProgressJobs;

    public static class Jobs extends JobListTech.Jobs {
    }
}
