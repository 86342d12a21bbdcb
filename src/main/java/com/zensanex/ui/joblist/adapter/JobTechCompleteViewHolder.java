/*
 * Fills a completed-job row from a JobListTech.Jobs item and gives both buttons the same click
 * listener, with the item as tag. This lets one listener serve every row and read the job from
 * getTag.
 */
package com.zensanex.ui.joblist.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.model.JobListTech;

/**
 * One completed job row; the details and report download buttons carry the job as tag.
 */
public class JobTechCompleteViewHolder extends RecyclerView.ViewHolder {
    private final TextView lblJobName, lblAssignDate, lblStatus, lblEmpName, lblType;
    private final Button btnViewDetails, btndownloadDetails;

    public JobTechCompleteViewHolder(View itemView) {
        super(itemView);
        lblJobName = itemView.findViewById(R.id.lblJobName);
        lblAssignDate = itemView.findViewById(R.id.lblAssignedDate);
        lblStatus = itemView.findViewById(R.id.lblStatus);
        lblEmpName = itemView.findViewById(R.id.lblEmpName);
        lblType = itemView.findViewById(R.id.lblType);
        btnViewDetails = itemView.findViewById(R.id.btnViewDetails);
        btndownloadDetails = itemView.findViewById(R.id.btndownloadDetails);
    }

    public void onBind(JobListTech.Jobs info, View.OnClickListener listener) {
        // The labels show different fields from what their names suggest: lblStatus shows
        // MachineDetails and lblType shows CustomerDetail.
        lblJobName.setText(info.Complaint);
        lblAssignDate.setText(info.JobDate);
        lblStatus.setText(info.MachineDetails);
        lblEmpName.setText(info.AttendedBy);
        lblType.setText(info.CustomerDetail);
        btnViewDetails.setOnClickListener(listener);
        // Tags are reset on every bind, so a recycled row never carries the previous job.
        btnViewDetails.setTag(info);
        btndownloadDetails.setOnClickListener(listener);
        btndownloadDetails.setTag(info);
    }
}
