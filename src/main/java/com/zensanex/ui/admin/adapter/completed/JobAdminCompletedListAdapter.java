/*
 * RecyclerView adapter over completed jobs using the same two lists as the admin job adapter:
 * allJobs, kept as given and searched, and jobs, shown and replaced by refreshItem. Each row's
 * three buttons carry its job as tag and share one listener, which tells them apart by view id.
 */
package com.zensanex.ui.admin.adapter.completed;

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
import com.zensanex.model.AdminCompletedJobData;
import com.zensanex.ui.admin.AdminJobActivityFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Completed job rows with details, report download and close buttons. The search matches the
 * report (job) number or the customer details.
 */
public class JobAdminCompletedListAdapter extends RecyclerView.Adapter<JobAdminCompletedListAdapter.ViewHolder> implements Filterable {
    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    /**
     * Left whole so every search starts from all rows.
     */
    private final ArrayList<AdminCompletedJobData.CompletedJobs> allJobs;
    private List<AdminCompletedJobData.CompletedJobs> jobs;
    private StatusChangeListner statusChangeListner;

    public JobAdminCompletedListAdapter(Context context, ArrayList<AdminCompletedJobData.CompletedJobs> jobs, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.allJobs = jobs;
        this.jobs = jobs;
        this.listener = listener;
    }

    public interface StatusChangeListner {
        void statusChanged();
    }

    public void setStatusChangeListner(StatusChangeListner statusChangeListner) {
        this.statusChangeListner = statusChangeListner;
    }

    /**
     * The list passed in becomes the shown list as is; allJobs is untouched, so clearing the
     * search restores all rows.
     */
    public void refreshItem(List<AdminCompletedJobData.CompletedJobs> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on each call, though each one searches the same allJobs, so a
        // given query gives the same rows.
        return new AdminJobActivityFilter<>(allJobs,
                (job, query) -> AdminJobActivityFilter.contains(query, job.JobId, job.CustomerDetail), this::refreshItem);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_admin_completed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the shown list, the one getItemCount counts.
        AdminCompletedJobData.CompletedJobs job = jobs.get(position);
        holder.jobId.setText(job.JobId);
        holder.customer.setText(job.CustomerDetail);
        holder.complaint.setText(job.Complaint);
        holder.technician.setText(job.AttendedBy);
        // Tag and listener are set again on each bind, since a recycled row view keeps the
        // previous job.
        for (Button button : new Button[]{holder.details, holder.download, holder.close}) {
            button.setTag(job);
            button.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of failing.
        return jobs == null ? 0 : jobs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView jobId, customer, complaint, technician;
        final Button details, download, close;

        ViewHolder(View view) {
            super(view);
            jobId = view.findViewById(R.id.lblJobId);
            customer = view.findViewById(R.id.lblCustomer);
            complaint = view.findViewById(R.id.lblJobName);
            technician = view.findViewById(R.id.lblEmpName);
            details = view.findViewById(R.id.btnViewDetails);
            download = view.findViewById(R.id.downloadfsr);
            close = view.findViewById(R.id.btnChangeStatus);
        }
    }
}
