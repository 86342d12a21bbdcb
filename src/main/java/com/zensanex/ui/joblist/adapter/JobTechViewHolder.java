/*
 * Holds the views of one technician job card and fills them from a JobListTech.Jobs record. The
 * constructor looks up each view once. onBind runs for every row the adapter shows: it copies the
 * record's text into the labels, shows or hides the action views and the mobile area by job_type,
 * and attaches the adapter's shared click listener. Each clickable view carries the record as its
 * tag, so that single listener can tell which job was tapped.
 */
package com.zensanex.ui.joblist.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.model.JobListTech;

public class JobTechViewHolder extends RecyclerView.ViewHolder {

    private TextView jobdetail,jobtype,mobile1,mobile2,registered,lblJobName,lblEmpName,lblAssignDate,lblAssignDate1,lblStatus,
            lblType,lblAllocatedto,lblCommitedDate,lbljobdetail,btnChangeStatus;
    private LinearLayout mobilelayout;
    private LinearLayout lnrJobs;
    private TextView btnViewDetails;

    public JobTechViewHolder(View itemView) {
        super(itemView);

        jobdetail = itemView.findViewById(R.id.jobdetail);
        jobtype = itemView.findViewById(R.id.jobtype);
        mobile1 = itemView.findViewById(R.id.mobile1);
        mobile2 = itemView.findViewById(R.id.mobile2);
        registered = itemView.findViewById(R.id.registered);
        mobilelayout = itemView.findViewById(R.id.mobilelayout);
        lblJobName = itemView.findViewById(R.id.lblJobName);
        lblAssignDate = itemView.findViewById(R.id.lblAssignedDate);
        lblAssignDate1 = itemView.findViewById(R.id.lblAssignedDate1);
        lblStatus = itemView.findViewById(R.id.lblStatus);
        lblEmpName = itemView.findViewById(R.id.lblEmpName);
        lblType = itemView.findViewById(R.id.lblType);
        lnrJobs = itemView.findViewById(R.id.lnrJob);
        lbljobdetail = itemView.findViewById(R.id.lbljobdetail);
        btnChangeStatus = itemView.findViewById(R.id.btnChangeStatus);
        // btnViewDetails is looked up by the travelallowance id.
        btnViewDetails = itemView.findViewById(R.id.travelallowance);


    }



    /**
     * Every call sets the texts, visibilities and tags again, because a recycled holder keeps the
     * previous row's values until they are overwritten.
     */
    public void onBind(JobListTech.Jobs info, View.OnClickListener listener) {

        mobile1.setText(info.mobile1);
        mobile2.setText(info.mobile2);
        jobdetail.setText(info.Jobdetail);
        jobtype.setText(info.JobType);
        lblJobName.setText(info.Complaint);
        // CommittedOn goes into lblAssignDate and JobDate into lblAssignDate1, and lblStatus shows
        // MachineDetails rather than a status field.
        lblAssignDate.setText(info.CommittedOn);
        lblAssignDate1.setText(info.JobDate);
        lblStatus.setText(info.MachineDetails);
        lblEmpName.setText(info.AttendedBy);




        mobile1.setOnClickListener(listener);
        mobile1.setTag(info);
        mobile2.setOnClickListener(listener);
        mobile2.setTag(info);

        lblType.setText(info.CustomerDetail);
        lbljobdetail.setText(info.ComplaintDetails);




        // job_type 1 or 3 hides both action views, and any other value, such as 2, shows them.
        // Both branches are needed so that a view hidden for an earlier row reappears when the
        // holder is reused.
        if (info.job_type==1||info.job_type==3){
            btnChangeStatus.setVisibility(View.GONE);
            btnViewDetails.setVisibility(View.GONE);
        }else {
            btnChangeStatus.setVisibility(View.VISIBLE);
            btnViewDetails.setVisibility(View.VISIBLE);
        }


        // The mobile area follows the same job_type rule, so a type 1 or 3 job shows neither its
        // numbers nor its actions.
        if (info.job_type==1||info.job_type==3){
            mobilelayout.setVisibility(View.GONE);
        }else {
            mobilelayout.setVisibility(View.VISIBLE);
        }


        btnViewDetails.setOnClickListener(listener);
        btnViewDetails.setTag(info);


        // Setting the tag on every bind makes a tap read this row's record and not one left over
        // from an earlier bind.
        btnChangeStatus.setTag(info);
        btnChangeStatus.setOnClickListener(listener);




    }
}
