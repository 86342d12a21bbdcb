/*
 * Subclass that uses the parent's protected constructor only to set the status text; binding, the
 * job search and the click tags are inherited unchanged.
 */
package com.zensanex.ui.admin.adapter.open;

import android.content.Context;
import android.view.View;

import com.zensanex.model.AdminJobData;
import com.zensanex.ui.admin.adapter.JobAdminListAdapter;

import java.util.ArrayList;

/**
 * Open job rows: the same rows as the allocated list, with an Allocate button.
 */
public class JobAdminOpenListAdapter extends JobAdminListAdapter {
    public JobAdminOpenListAdapter(Context context, ArrayList<AdminJobData.Jobs> jobs, View.OnClickListener listener) {
        super(context, jobs, listener, "Allocate");
    }
}
