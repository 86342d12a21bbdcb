package com.zensanex.ui.admin;

import android.widget.Filter;

import com.zensanex.model.JobListTech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Narrows job rows to those whose job id, customer, complaint, technician or machine holds the
 * search text, ignoring case; an empty search shows all of them. The rows found go to the
 * adapter's refreshItem.
 */
public class AdminJobActivityFilter<T extends JobListTech.Jobs> extends Filter {
    private final List<T> jobs;
    private final Consumer<List<T>> refreshItem;

    public AdminJobActivityFilter(List<T> jobs, Consumer<List<T>> refreshItem) {
        this.jobs = jobs;
        this.refreshItem = refreshItem;
    }

    static boolean matches(JobListTech.Jobs job, String query) {
        for (String field : new String[]{job.JobId, job.CustomerDetail, job.Complaint, job.AttendedBy, job.MachineDetails}) {
            if (field != null && field.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return query.isEmpty();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        List<T> found = new ArrayList<>();
        for (T job : jobs) {
            if (matches(job, query)) {
                found.add(job);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        refreshItem.accept((List<T>) results.values);
    }
}
