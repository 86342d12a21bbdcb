/*
 * Shows the admin's open jobs in a searchable, pull-to-refresh list and lets the admin allocate a
 * job to a technician. init wires the views and starts getJobs, which fetches the open jobs
 * through Retrofit, rebuilds the adapter in show() and writes the job count. The swipe gesture,
 * the host activity's refresh button, the adapter's status callback and a successful allocation
 * all run getJobs again. Allocation chains two calls: the technician list fills a single-choice
 * dialog, and the chosen id is sent with the job id. One lazily built full-screen progress dialog
 * is shown and hidden around each request, and each callback returns early once the fragment has
 * no activity.
 */
package com.zensanex.ui.admin.joblist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensanex.R;
import com.zensanex.helper.Helper;
import com.zensanex.model.AdminJobData;
import com.zensanex.model.JobListTech;
import com.zensanex.model.TechnicianList;
import com.zensanex.ui.admin.adapter.open.JobAdminOpenListAdapter;
import com.zensanex.ui.admin.sales.AdminSalesActivity;
import com.zensanex.ui.createjob.CreateJobActivity;
import com.zensanex.ui.jobdetails.JobDetailsActivity;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminOpenFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, JobAdminOpenListAdapter.StatusChangeListner, AdminJobHomeActivity.RefreshClickListener, AdminSalesActivity.RefreshClickListener {
    private JobAdminOpenListAdapter adapter;
    private RecyclerView recyclerView;
    SearchView searchView;
    private ProgressBar progressBar;
    private int[] status;
    private TextView lblNoJobs, totaljob;
    /**
     * Built once by showLoadingDialog and only dismissed by hideLoading, so later requests reuse
     * the same dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by a new list on each successful load, and the adapter is built on it.
     */
    private ArrayList<AdminJobData.Jobs> jobs;
    private AlertDialog dialog;
    /**
     * Parallel arrays filled from one technician reply: index i of the names shown in the dialog
     * matches index i of the ids.
     */
    String[] technicianNames, technicianIds;
    /**
     * Id chosen in the allocation dialog; it stays null until the admin taps a name.
     */
    String selectedTechnicianId;
    /**
     * Size of the last server list; the label can later show the search match count instead.
     */
    int openJobCount;
    DataSavedListener dataSavedListener;
    SwipeRefreshLayout swipeRefreshLayout;
    boolean refreshRequested = false;
    /**
     * Follows the user-visible hint, so a failed load raises an alert only while this page is
     * visible.
     */
    private boolean isViewShown = false;

    int pendingCount = 0;

    /**
     * Loads the open jobs. With a connection it shows the overlay and enqueues the request;
     * offline it stops the spinner and alerts at once.
     */
    final void getJobs() {
        if (Helper.isConnected(getActivity())) {
            showLoadingDialog(getActivity());
            API api = RestAdapter.getInstance().getRetrofit().create(API.class);
            api.getAllJobs("AdminGetAllOpenJobs").enqueue(new Callback<AdminJobData>() {
                @Override
                public void onFailure(Call<AdminJobData> call, Throwable t) {
                    // The reply can arrive after the fragment has left its activity, when its
                    // views and context are no longer usable, so nothing is done.
                    if (getActivity() == null) return;
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                    if (isViewShown) {
                        Helper.showAlert(getActivity(), "Could not able to fetch job list");
                    }

                }

                @Override
                public void onResponse(Call<AdminJobData> call, Response<AdminJobData> response) {
                    if (getActivity() == null) return;
                    if (response != null) {
                        try {
                            AdminJobData data = response.body();
                            // An error reply, or one without the list, fails as onFailure does.
                            if (data == null || data.OpenJobs == null) {
                                onFailure(call, new IOException(response.message()));
                                return;
                            }
                            // For example, a reply with 12 open jobs sets the label to 12 before
                            // any search narrows it.
                            openJobCount = data.OpenJobs.size();
                            totaljob.setText(String.valueOf(openJobCount));
                            jobs = new ArrayList<>();
                            if (data.OpenJobs != null) {
                                jobs.addAll(data.OpenJobs);
                                // show() builds a fresh layout manager and adapter on the new list
                                // each time, so the search filter and the status listener work on
                                // current data.
                                show();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            // The same list is handed again so the adapter redraws it; the search
                            // filter in init works through this adapter.
                            adapter.refreshItem(jobs);

                        } catch (Exception e) {
                            // An error while binding the reply is only logged, and the overlay
                            // below is still hidden.
                            e.printStackTrace();
                        }
                    }
                    // Reached after success and after a caught exception, so the overlay comes
                    // down once a reply is handled.
                    hideLoading();
                }
            });
        } else {
            // A pull to refresh started the spinner; before init has set it up there is none.
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            Helper.showAlert(getActivity(), "Internet is not connected");
        }

    }

    /**
     * Dismisses without discarding the dialog, so showLoadingDialog can show it again without
     * rebuilding it; before the first show it does nothing.
     */
    final void hideLoading() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Called from onViewCreated. getJobs starts before swipeRefreshLayout is assigned further
     * down. Retrofit on Android delivers callbacks on the main thread after this method returns,
     * so the field is set by then, but the offline branch runs at once and needs its null check.
     */
    private void init(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        progressBar = v.findViewById(R.id.progress);
        lblNoJobs = v.findViewById(R.id.lblNoJobs);
        totaljob = v.findViewById(R.id.totaljob);
        searchView = v.findViewById(R.id.tcSearch);
        v.findViewById(R.id.btnAddJob).setOnClickListener(this);
        status = getResources().getIntArray(R.array.status);
        getJobs();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    adapter.getFilter().filter(newText);

                    // The second filter call has a listener that puts the number of matching rows
                    // in the count label. For example, a term that matches 3 of 12 jobs shows 3.
                    // Any error while filtering is caught and logged.
                    adapter.getFilter().filter(newText, new Filter.FilterListener() {
                        public void onFilterComplete(int count) {
                            totaljob.setText(String.valueOf(count));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
        );

    }

    /**
     * Builds a new layout manager and adapter on the current jobs list and registers this fragment
     * for the adapter's status changes; it runs on each successful load.
     */
    private void show() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new JobAdminOpenListAdapter(getActivity(), jobs, AdminOpenFragment.this);
        adapter.setStatusChangeListner(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds the overlay on first use and only shows it on later calls, so the context passed the
     * first time stays the dialog's context.
     */
    final void showLoadingDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setContentView(R.layout.custom_loading);
            progressDialog.setIndeterminate(true);
            // Back and outside touches don't close it; only hideLoading removes it.
            progressDialog.setCancelable(false);
            // The window is widened to fill the screen in both directions, and the transparent
            // background set above is then replaced by the gradient drawable.
            WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
            Window window = progressDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            progressDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gradient_for_progress_bar_bg));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles the add button wired in init and the row buttons btnChangeStatus and
        // btnViewDetails, whose tag carries the row's job.
        switch (v.getId()) {
            case R.id.btnAddJob:
                Intent intent = new Intent(getActivity(), CreateJobActivity.class);
                // Passes on the machines list the host activity was started with; request code 123
                // tags the result.
                intent.putParcelableArrayListExtra("machines", getActivity().getIntent().getParcelableArrayListExtra("machines"));
                startActivityForResult(intent, 123);
                break;
            case R.id.btnChangeStatus:
                // The tag holds the job to allocate, and it is kept for the allocate call made
                // from the dialog.
                AdminJobData.Jobs data = (AdminJobData.Jobs) v.getTag();
                showLoadingDialog(getActivity());
                API api = RestAdapter.getInstance().getRetrofit().create(API.class);
                api.getTechnicianList("GetAllTechnicians").enqueue(new Callback<TechnicianList>() {
                    @Override
                    public void onFailure(Call<TechnicianList> call, Throwable t) {
                        if (getActivity() == null) return;
                        hideLoading();
                        Toast.makeText(getActivity(), "Could not able to fetch technician list, please try after some time.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<TechnicianList> call, Response<TechnicianList> response) {
                        if (getActivity() == null) return;
                        // With no body or no technician list, no dialog is shown and only the
                        // overlay is hidden below.
                        if (response.body() != null) {
                            TechnicianList list = response.body();
                            if (list.Technicians != null) {
                                technicianNames = new String[list.Technicians.size()];
                                technicianIds = new String[list.Technicians.size()];
                                // For example, with two technicians, picking row 1 in the dialog
                                // selects technicianIds[1].
                                for (int i = 0; i < list.Technicians.size(); i++) {
                                    technicianNames[i] = list.Technicians.get(i).TechName;
                                    technicianIds[i] = list.Technicians.get(i).TechID;
                                }


                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog_Dark);
                                builder.setTitle("Allocate To");
                                // -1 preselects nothing, and each dialog starts with no choice,
                                // so Allocate needs a pick.
                                selectedTechnicianId = null;
                                builder.setSingleChoiceItems(technicianNames, -1, (dialog, which) -> {
                                    selectedTechnicianId = technicianIds[which];
                                });
                                // Tapping Allocate with no pick only shows a toast, and the dialog
                                // still closes, because an AlertDialog button dismisses it after
                                // its click.
                                builder.setPositiveButton("Allocate", (dialog, which) -> {
                                    if (selectedTechnicianId == null) {
                                        Toast.makeText(getActivity(), "Select a technician to allocate the job", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    API api = RestAdapter.getInstance().getRetrofit().create(API.class);
                                    showLoadingDialog(getActivity());
                                    // The job id from the tag and the chosen technician id go in
                                    // one request.
                                    api.allocateJobToTechnician("AllocateJobToTechnician", data.JobId, selectedTechnicianId).enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            if (getActivity() == null) return;
                                            hideLoading();
                                            Toast.makeText(getActivity(), "Could not allocate the job now, kindly try after come time.", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            if (getActivity() == null) return;
                                            // Retrofit calls onResponse for error status codes
                                            // too; those mean the job was not allocated.
                                            if (!response.isSuccessful()) {
                                                onFailure(call, new IOException(response.message()));
                                                return;
                                            }
                                            try {
                                                // The overlay is hidden before getJobs() shows it
                                                // again for the reload.
                                                hideLoading();
                                                // Reloads the open list once the server accepts the
                                                // allocation.
                                                getJobs();
                                                Toast.makeText(getActivity(), "Job allocated successfully", Toast.LENGTH_LONG).show();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }
                        // Runs once the dialog is up, or at once when no list came, so the overlay
                        // does not stay over the dialog.
                        hideLoading();
                    }
                });

                break;
            case R.id.btnViewDetails:
                // The tag here is cast to the JobListTech job type, and only its JobId is passed
                // to the details screen as "jobid".
                JobListTech.Jobs jobs = (JobListTech.Jobs) v.getTag();
                Intent intentj = new Intent(getActivity(), JobDetailsActivity.class);
                intentj.putExtra("jobid", jobs.JobId);
                startActivity(intentj);
                break;


        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_admin_jobs, container, false);
        return v;
    }

    @Override
    public void onRefresh() {
        getJobs();
    }

    @Override
    public void onRefreshClicked() {
        refreshRequested = true;
        getJobs();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init comes first because it assigns the views and starts the first load.
        init(view);
        // Registers with whichever of the two homes hosts this page.
        try {
            if (getActivity() instanceof AdminJobHomeActivity)
                ((AdminJobHomeActivity) getActivity()).setOnRefreshlClickListener(this);
            if (getActivity() instanceof AdminSalesActivity)
                ((AdminSalesActivity) getActivity()).setOnRefreshlClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface DataSavedListener {
        void onDataSaved();
    }

    public void setDataSavedListener(DataSavedListener dataSavedListener) {
        this.dataSavedListener = dataSavedListener;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
    }

    @Override
    public void statusChanged() {

        getJobs();

    }

}
