/*
 * Generic search filter: the owner supplies the full rows, a test of one row against the query,
 * and a callback for the rows found. Android's Filter runs performFiltering on a worker thread and
 * then hands its results to publishResults on the UI thread, which passes them to the callback.
 */
package com.zensanex.ui.admin;

import android.widget.Filter;

import com.zensanex.model.JobListTech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

/**
 * Narrows list rows to those that match the search text, trimmed and in lower case; an empty
 * search shows all of them. The rows found go to the adapter's refreshItem.
 */
public class AdminJobActivityFilter<T> extends Filter {
    /**
     * Never changed here, so each search starts from all rows, not from the previous result.
     */
    private final List<T> rows;
    private final BiPredicate<T, String> matches;
    private final Consumer<List<T>> refreshItem;

    public AdminJobActivityFilter(List<T> rows, BiPredicate<T, String> matches, Consumer<List<T>> refreshItem) {
        this.rows = rows;
        this.matches = matches;
        this.refreshItem = refreshItem;
    }

    /** Whether one of the texts holds the query, ignoring case. */
    public static boolean contains(String query, String... texts) {
        for (String text : texts) {
            // Only the text is lowercased here because performFiltering already lowercased the
            // query; a null field simply does not match.
            if (text != null && text.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }

    /** A job row matches by job id, customer, complaint, technician or machine. */
    public static boolean matchesJob(JobListTech.Jobs job, String query) {
        return contains(query, job.JobId, job.CustomerDetail, job.Complaint, job.AttendedBy, job.MachineDetails);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Example: the text "  AB12 " becomes "ab12", which matches a job id "XAB123"; ROOT keeps
        // lowercasing the same whatever the device language.
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        List<T> found = new ArrayList<>();
        for (T row : rows) {
            if (query.isEmpty() || matches.test(row, query)) {
                found.add(row);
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
