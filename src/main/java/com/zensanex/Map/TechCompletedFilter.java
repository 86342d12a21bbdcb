package com.zensanex.Map;

import android.widget.Filter;

import com.zensanex.model.JobListTech;
import com.zensanex.ui.admin.AdminJobActivityFilter;
import com.zensanex.ui.joblist.adapter.JoblistCompltedadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows a technician's completed jobs by job id, customer, complaint, technician or machine.
 */
public class TechCompletedFilter extends Filter {
    private final ArrayList<JobListTech.Jobs> jobs;
    private final JoblistCompltedadapter adapter;

    public TechCompletedFilter(ArrayList<JobListTech.Jobs> jobs, JoblistCompltedadapter adapter) {
        this.jobs = jobs;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return AdminJobActivityFilter.filterJobs(jobs, constraint);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.refreshItem((List<JobListTech.Jobs>) results.values);
    }
}
