package com.zensanex.ui.admin;

import android.widget.Filter;

import com.zensanex.model.AdminJobData;
import com.zensanex.model.JobListTech;
import com.zensanex.ui.admin.adapter.JobAdminListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Narrows the admin job rows to those whose job id, customer, complaint, technician or machine
 * holds the search text, ignoring case; an empty search shows all of them.
 */
public class AdminJobActivityFilter extends Filter {
    private final ArrayList<AdminJobData.Jobs> jobs;
    private final JobAdminListAdapter adapter;

    public AdminJobActivityFilter(ArrayList<AdminJobData.Jobs> jobs, JobAdminListAdapter adapter) {
        this.jobs = jobs;
        this.adapter = adapter;
    }

    public static boolean matches(JobListTech.Jobs job, CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return true;
        }
        for (String field : new String[]{job.JobId, job.CustomerDetail, job.Complaint, job.AttendedBy, job.MachineDetails}) {
            if (field != null && field.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the rows of the full list that match; the tech list filters share it.
     */
    public static <T extends JobListTech.Jobs> FilterResults filterJobs(List<T> all, CharSequence constraint) {
        List<T> found = new ArrayList<>();
        for (T job : all) {
            if (matches(job, constraint)) {
                found.add(job);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return filterJobs(jobs, constraint);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.refreshItem((List<AdminJobData.Jobs>) results.values);
    }
}
