/*
 * Lists completed technician jobs in a RecyclerView, with header rows and job rows in one list. A
 * row whose AttendedBy is empty or null is a header and is bound with only its header field. Other
 * rows use the completed-job layout and JobTechCompleteViewHolder, which receives the shared click
 * listener. refreshItem replaces the list and discards the cached TechCompletedFilter, so the next
 * getFilter call builds one from the new list and this adapter.
 */
package com.zensanex.ui.joblist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.Map.TechCompletedFilter;
import com.zensanex.R;
import com.zensanex.model.JobListTech;

import java.util.ArrayList;
import java.util.List;

public class JoblistCompltedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public List<JobListTech.Jobs> jobInfoList;
    private View.OnClickListener listener;
    private LayoutInflater inflater;
    private int[] status;
    private final int VIEW_HEADER = 1;
    private final int VIEW_JOBS = 2;
    private StatusChangeListner listner;
    private List<JobListTech.Jobs> filterList;
    TechCompletedFilter completedFilter;

    public JoblistCompltedadapter(Context context, List<JobListTech.Jobs> jobInfoList
            , View.OnClickListener listener) {
        this.jobInfoList = jobInfoList;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // filterList is the list that the filter searches; refreshItem replaces it.
        filterList=jobInfoList;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, which keeps RecyclerView from calling the position-based
        // methods below, since they index jobInfoList directly.
        return jobInfoList != null ? jobInfoList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, AttendedBy null or "" gives VIEW_HEADER, and any non-empty name gives
        // VIEW_JOBS.
        return TextUtils.isEmpty(jobInfoList.get(position).AttendedBy)? VIEW_HEADER: VIEW_JOBS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The holder class picks the bind path, and onCreateViewHolder creates only these two
        // classes, so every row takes one of the branches.
        if (viewHolder instanceof JobTechCompleteViewHolder) {
            ((JobTechCompleteViewHolder) viewHolder).onBind(jobInfoList.get(i), listener);
        } else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).onBind(jobInfoList.get(i).header);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Any type other than VIEW_HEADER gets the completed-job layout, so VIEW_JOBS is never
        // tested directly.
        if(viewType==VIEW_HEADER){
            View view = inflater.inflate(R.layout.view_holder_header, viewGroup, false);
            return new HeaderViewHolder(view);

        }
        else
        {
            View view = inflater.inflate(R.layout.view_holder_job_tech_complist, viewGroup, false);
            return new JobTechCompleteViewHolder(view);
        }

    }


    public void refreshItem(List<JobListTech.Jobs> jobInfoList) {
        // Replaces the shown rows, and the next search starts from them.
        this.jobInfoList = jobInfoList;
        filterList = jobInfoList;
        // Dropping the cached filter forces getFilter to build a new one. Otherwise it would keep
        // returning the filter made from the previous list.
        completedFilter = null;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        if(completedFilter == null)
        {
            // Created on first use from the current filterList, which must be an ArrayList for the
            // cast to work.
            completedFilter = new TechCompletedFilter((ArrayList<JobListTech.Jobs>) filterList,this);
        }
        return completedFilter;
    }

    public void setStatusChangeListner(StatusChangeListner listner) {
        this.listner = listner;
    }

    public interface StatusChangeListner {
        void statusChanged();
    }
}
