/*
 * Subclass that only names the in-progress list: the parent's public constructor gives it the
 * Re-Allocate status text, and binding, search and click tags come unchanged.
 */
package com.zensanex.ui.admin.adapter.inprogress;

import android.content.Context;
import android.view.View;

import com.zensanex.model.AdminJobData;
import com.zensanex.ui.admin.adapter.JobAdminListAdapter;

import java.util.ArrayList;

/**
 * In-progress job rows: the same rows as the allocated list.
 */
public class JobAdminListInProgressAdapter extends JobAdminListAdapter {
    public JobAdminListInProgressAdapter(Context context, ArrayList<AdminJobData.Jobs> jobs, View.OnClickListener listener) {
        super(context, jobs, listener);
    }
}
