/*
 * RecyclerView adapter over admin job rows with two lists: allJobs, kept as given and searched by
 * the filter, and jobs, the list shown, which refreshItem replaces with each search result. Every
 * bound row tags its details and status buttons with its job and sends both clicks to one
 * listener, which tells them apart by view id. Subclasses choose the status button text through
 * the protected constructor.
 */
package com.zensanex.ui.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.model.AdminJobData;
import com.zensanex.ui.admin.AdminJobActivityFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin job rows. The details and status buttons call the fragment with the row's job as tag.
 */
public class JobAdminListAdapter extends RecyclerView.Adapter<JobAdminListAdapter.ViewHolder> implements Filterable {
    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    private final ArrayList<AdminJobData.Jobs> allJobs;
    private final String statusLabel;
    /**
     * Starts as the same list object as allJobs; after a search it is the filter's new list,
     * leaving allJobs whole.
     */
    private List<AdminJobData.Jobs> jobs;
    private StatusChangeListner statusChangeListner;
    /**
     * Built on first request and kept, so every search reuses one filter.
     */
    private AdminJobActivityFilter<AdminJobData.Jobs> filter;

    public JobAdminListAdapter(Context context, ArrayList<AdminJobData.Jobs> jobs, View.OnClickListener listener) {
        this(context, jobs, listener, "Re-Allocate");
    }

    protected JobAdminListAdapter(Context context, ArrayList<AdminJobData.Jobs> jobs, View.OnClickListener listener, String statusLabel) {
        this.inflater = LayoutInflater.from(context);
        this.allJobs = jobs;
        this.jobs = jobs;
        this.listener = listener;
        this.statusLabel = statusLabel;
    }

    public interface StatusChangeListner {
        void statusChanged();
    }

    public void setStatusChangeListner(StatusChangeListner statusChangeListner) {
        this.statusChangeListner = statusChangeListner;
    }

    public void refreshItem(List<AdminJobData.Jobs> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Searching allJobs rather than jobs lets a shorter query bring back rows a longer one
            // hid.
            filter = new AdminJobActivityFilter<>(allJobs, AdminJobActivityFilter::matchesJob, this::refreshItem);
        }
        return filter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_admin_job, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the shown list, the same one getItemCount counts.
        AdminJobData.Jobs job = jobs.get(position);
        holder.jobId.setText(job.JobId);
        holder.customer.setText(job.CustomerDetail);
        holder.complaint.setText(job.Complaint);
        holder.date.setText(job.JobDate);
        holder.technician.setText(job.AttendedBy);
        // The listener reads the job back from the view's tag, since one listener serves every
        // row.
        holder.details.setTag(job);
        holder.details.setOnClickListener(listener);
        holder.status.setText(statusLabel);
        // Tags are set on every bind because a recycled row view still carries the last row's job.
        holder.status.setTag(job);
        holder.status.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return jobs == null ? 0 : jobs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView jobId, customer, complaint, date, technician;
        final Button details, status;

        ViewHolder(View view) {
            super(view);
            jobId = view.findViewById(R.id.lblJobId);
            customer = view.findViewById(R.id.lblCustomer);
            complaint = view.findViewById(R.id.lblJobName);
            date = view.findViewById(R.id.lblAssignedDate);
            technician = view.findViewById(R.id.lblEmpName);
            details = view.findViewById(R.id.btnViewDetails);
            status = view.findViewById(R.id.btnChangeStatus);
        }
    }
}
