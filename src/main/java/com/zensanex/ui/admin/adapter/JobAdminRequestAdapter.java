/*
 * RecyclerView adapter over one list of help requests, replaced whole by refreshItem; it offers no
 * search. The phone and close views on a row share one listener and the same request as tag, so
 * the listener tells them apart by view id.
 */
package com.zensanex.ui.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.model.HelpRequestList;

import java.util.ArrayList;
import java.util.List;

/**
 * Client help request rows; the phone number and the close button call the fragment with the
 * request as tag.
 */
public class JobAdminRequestAdapter extends RecyclerView.Adapter<JobAdminRequestAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final View.OnClickListener listener;
    /**
     * Kept by reference from the constructor and swapped, not copied, by refreshItem.
     */
    private List<HelpRequestList.Detail> requests;

    public JobAdminRequestAdapter(Context context, ArrayList<HelpRequestList.Detail> requests, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.requests = requests;
        this.listener = listener;
    }

    public interface StatusChangeListner {
        void statusChanged();
    }

    public void refreshItem(List<HelpRequestList.Detail> requests) {
        this.requests = requests;
        // Redraws every row, since the new list may differ anywhere.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_admin_request, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HelpRequestList.Detail request = requests.get(position);
        holder.client.setText(request.clientName);
        holder.message.setText(request.message);
        holder.phone.setText(request.phoneNumber);
        // Set on each bind, as a recycled row view still holds the tag of the row it showed
        // before.
        holder.phone.setTag(request);
        holder.phone.setOnClickListener(listener);
        holder.close.setTag(request);
        holder.close.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return requests == null ? 0 : requests.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * close is a TextView, so it acts as a button only through the click listener set on it.
         */
        final TextView client, message, phone, close;

        ViewHolder(View view) {
            super(view);
            client = view.findViewById(R.id.lblCustomer);
            message = view.findViewById(R.id.lblJobName);
            phone = view.findViewById(R.id.mobile1);
            close = view.findViewById(R.id.closereq);
        }
    }
}
