/*
 * Holds one section header row. The label is looked up once in the constructor, and onBind only
 * sets its text, so a recycled header just gets new text.
 */
package com.zensanex.ui.joblist.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;

/**
 * A section header row in the technician job lists.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView lblHeader;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        lblHeader = itemView.findViewById(R.id.lblHeader);
    }

    public void onBind(String header) {
        lblHeader.setText(header);
    }
}
