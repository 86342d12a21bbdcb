/*
 * Search filter for the completed-jobs adapter, built the same way as the allocated one: shared
 * filter, shared job match, and a result that replaces the adapter's jobInfoList before a redraw.
 */
package com.zensanex.Map;

import com.zensanex.model.JobListTech;
import com.zensanex.ui.admin.AdminJobActivityFilter;
import com.zensanex.ui.joblist.adapter.JoblistCompltedadapter;

import java.util.ArrayList;

/**
 * Narrows a technician's completed jobs by job id, customer, complaint, technician or machine.
 */
public class TechCompletedFilter extends AdminJobActivityFilter<JobListTech.Jobs> {
    public TechCompletedFilter(ArrayList<JobListTech.Jobs> jobs, JoblistCompltedadapter adapter) {
        // The rows found are shown as they are, leaving the list that the filter searches.
        super(jobs, AdminJobActivityFilter::matchesJob, found -> {
            adapter.jobInfoList = found;
            // The redraw is what makes the new list appear.
            adapter.notifyDataSetChanged();
        });
    }
}
