/*
 * Shows technician jobs in a RecyclerView where each row is either a header or a job card, decided
 * by whether the row's AttendedBy text is empty. onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder passes the row from jobInfoList to the matching holder along with the
 * shared click listener. refreshItem swaps in a new list and drops the cached TechAllocateFilter.
 * The next getFilter call then builds a new filter from the new list and this adapter.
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

import com.zensanex.Map.TechAllocateFilter;
import com.zensanex.R;
import com.zensanex.model.JobListTech;

import java.util.ArrayList;
import java.util.List;

public class JobTechListAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public List<JobListTech.Jobs> jobInfoList;
    private View.OnClickListener listener;
    private LayoutInflater inflater;
    private int[] status;
    private final int VIEW_HEADER = 1;
    private final int VIEW_JOBS = 2;
    private StatusChangeListner listner;
    private List<JobListTech.Jobs> filterList;
    TechAllocateFilter allocateFilter;

    public JobTechListAdapter1(Context context, List<JobListTech.Jobs> jobInfoList
            , View.OnClickListener listener) {
        this.jobInfoList = jobInfoList;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // filterList is the list that the filter searches; refreshItem replaces it with each new
        // list.
        filterList=jobInfoList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never asks getItemViewType or
        // onBindViewHolder about a position, and those methods read jobInfoList without a null
        // check.
        return jobInfoList != null ? jobInfoList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and zero-length text, so a row with AttendedBy
        // null or "" becomes VIEW_HEADER and shows only its header field. Any non-empty AttendedBy
        // gets the job card layout.
        return TextUtils.isEmpty(jobInfoList.get(position).AttendedBy)? VIEW_HEADER: VIEW_JOBS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's class, not the position, picks the bind path. The view type decides the
        // class, so a row's type must not change between creation and binding.
        if (viewHolder instanceof JobTechViewHolder) {
            ((JobTechViewHolder) viewHolder).onBind(jobInfoList.get(i), listener);
        } else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).onBind(jobInfoList.get(i).header);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


       // Any view type other than VIEW_HEADER falls to the job layout, so VIEW_JOBS needs no test
       // of its own.
       if(viewType==VIEW_HEADER){
           View view = inflater.inflate(R.layout.view_holder_header, viewGroup, false);
           return new HeaderViewHolder(view);

       }
       else
       {
           View view = inflater.inflate(R.layout.view_holder_job_tech_list, viewGroup, false);
           return new JobTechViewHolder(view);

       }


}


    public void refreshItem(List<JobListTech.Jobs> jobInfoList) {
        // The new list is shown, every row is rebound, and the next search starts from it.
        this.jobInfoList = jobInfoList;
        filterList = jobInfoList;
        // Clearing the cache is what makes getFilter build a new filter. Without it, getFilter
        // would keep returning the filter built from the previous list.
        allocateFilter = null;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        if(allocateFilter == null)
        {
            // Built from the current list, which must be an ArrayList or the cast fails.
            allocateFilter = new TechAllocateFilter((ArrayList<JobListTech.Jobs>) filterList,this);
        }
        return allocateFilter;
    }

    public void setStatusChangeListner(StatusChangeListner listner) {
        this.listner = listner;
    }

    public interface StatusChangeListner {
        void statusChanged();
    }
}
