/*
 * Search filter for the allocated-jobs adapter: it reuses the shared job filter with its
 * five-field job match, and on each result swaps the adapter's shown jobInfoList and redraws it.
 */
package com.zensanex.Map;

import com.zensanex.model.JobListTech;
import com.zensanex.ui.admin.AdminJobActivityFilter;
import com.zensanex.ui.joblist.adapter.JobTechListAdapter1;

import java.util.ArrayList;

/**
 * Narrows a technician's allocated jobs by job id, customer, complaint, technician or machine.
 */
public class TechAllocateFilter extends AdminJobActivityFilter<JobListTech.Jobs> {
    public TechAllocateFilter(ArrayList<JobListTech.Jobs> jobs, JobTechListAdapter1 adapter) {
        // The rows found are shown as they are, leaving the list that the filter searches.
        super(jobs, AdminJobActivityFilter::matchesJob, found -> {
            adapter.jobInfoList = found;
            // Replacing the field alone does not redraw the rows.
            adapter.notifyDataSetChanged();
        });
    }
}
