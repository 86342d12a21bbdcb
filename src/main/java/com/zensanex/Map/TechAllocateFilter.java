package com.zensanex.Map;

import android.widget.Filter;

import com.zensanex.model.JobListTech;
import com.zensanex.ui.admin.AdminJobActivityFilter;
import com.zensanex.ui.joblist.adapter.JobTechListAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows a technician's allocated jobs by job id, customer, complaint, technician or machine.
 */
public class TechAllocateFilter extends Filter {
    private final ArrayList<JobListTech.Jobs> jobs;
    private final JobTechListAdapter1 adapter;

    public TechAllocateFilter(ArrayList<JobListTech.Jobs> jobs, JobTechListAdapter1 adapter) {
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
