/*
 * Fills one job row from a JobList.JobInfo record: complaint, job date, status and type text. The
 * status word chooses the status colour and whether the download button shows. Both buttons share
 * the caller's click listener and carry the record as their tag, so the listener can tell which
 * job and which button was tapped.
 */
package com.zensanex.ui.joblist.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.model.JobList;

public class JobViewHolder extends RecyclerView.ViewHolder {

    private TextView lblJobName, lblAssignDate, lblStatus, lblEmpName, lblType;
    private Button btnViewDetails, btndownloadDetails;

    public JobViewHolder(View itemView) {
        super(itemView);
        lblJobName = itemView.findViewById(R.id.lblJobName);
        lblAssignDate = itemView.findViewById(R.id.lblAssignedDate);
        lblStatus = itemView.findViewById(R.id.lblStatus);
        lblType = itemView.findViewById(R.id.lblType);
        btnViewDetails = itemView.findViewById(R.id.btnViewDetails);
        btndownloadDetails = itemView.findViewById(R.id.btndownloadDetails);
    }



    public void onBind(JobList.JobInfo info, View.OnClickListener listener) {
        // A null record skips every step, so the row keeps whatever an earlier bind put in it.
        if (info != null) {
            lblJobName.setText(info.Complaint);
            lblAssignDate.setText(info.Job_Date);
            lblStatus.setText(info.Status);
            lblType.setText(info.Type);


            // Status must be non-null for these comparisons, and they ignore case, so "OPEN" and
            // "open" take the same branch.
            if (info.Status.equalsIgnoreCase("Open")||info.Status.equalsIgnoreCase("Inprogress")) {
                lblStatus.setTextColor(Color.parseColor("#5CC615"));
                btndownloadDetails.setVisibility(View.GONE);
            }else if (info.Status.equalsIgnoreCase("Completed")){
                lblStatus.setTextColor(Color.parseColor("#ff3333"));
                btndownloadDetails.setVisibility(View.VISIBLE);
            }else if (info.Status.equalsIgnoreCase("Reopen")){
                lblStatus.setTextColor(Color.parseColor("#5CC615"));
                btndownloadDetails.setVisibility(View.GONE);

            }else {
                if (info.Status.equalsIgnoreCase("Closed")){
                    lblStatus.setTextColor(Color.parseColor("#3377ff"));
                    btndownloadDetails.setVisibility(View.VISIBLE);
                }
                else {
                    lblStatus.setTextColor(Color.parseColor("#5CC615"));
                    btndownloadDetails.setVisibility(View.GONE);
                }
            }

            // Listeners and tags are set again on each bind so a recycled row reports its current
            // record.
            btnViewDetails.setOnClickListener(listener);
            btnViewDetails.setTag(info);
            btndownloadDetails.setOnClickListener(listener);
            btndownloadDetails.setTag(info);


        }
    }
}
