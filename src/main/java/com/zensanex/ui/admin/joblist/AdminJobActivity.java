/*
 * Fragment that lists every allocated job for the admin, with a live count, search, pull to
 * refresh and job re-allocation. onViewCreated calls init, which binds views and makes the first
 * getJobs call, then registers with the host AdminJobHomeActivity for its refresh button. getJobs
 * runs on pull to refresh, the host's refresh, an adapter status change and after a successful
 * re-allocation, and rebuilds the adapter through show. onClick handles opening details, creating
 * a job, and picking a new technician from a list fetched on demand. One full-screen loading
 * dialog is created on first use and reused by every request.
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
import com.zensanex.ui.admin.AdminJobActivityFilter;
import com.zensanex.ui.admin.adapter.JobAdminListAdapter;
import com.zensanex.ui.createjob.CreateJobActivity;
import com.zensanex.ui.jobdetails.JobDetailsActivity;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminJobActivity extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
        , JobAdminListAdapter.StatusChangeListner, AdminJobHomeActivity.RefreshClickListener {

    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when the host's refresh button triggers a reload and cleared again once the job list
     * arrives.
     */
    boolean isRefreshClicked = false;
    private RecyclerView recyclerView;
    private TextView lblNoJobs,totaljob;
    private ProgressBar progressBar;
    private AdminJobActivityFilter filter;
    private JobAdminListAdapter adapter;
    private ArrayList<AdminJobData.Jobs> jobs;
    private int[] status;
    private ProgressDialog progressDialog;
    /**
     * Stays false until setUserVisibleHint reports the fragment as visible, so fetch-failure
     * alerts appear only while it is on screen.
     */
    private boolean isViewShown = false;
    private AlertDialog dialog;
    int retryCount = 0;

    /**
     * Parallel arrays: index i in both refers to the same technician, and both are rebuilt each
     * time the technician list is fetched.
     */
    String[] technicianNames, technicianIds;
    /**
     * The technician id picked in the re-allocation dialog; null means no choice has been made
     * yet.
     */
    String selectedTechnicianId;

    private List<AdminJobData.Jobs> filterList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_admin_jobs, container, false);
    }

    @Override
    public void onRefresh() {
        getJobs();
    }

    @Override
    public void onRefreshClicked() {
        isRefreshClicked = true;
        getJobs();
    }

    /**
     * Reloads the full job list; without a connection it only shows an alert, and any exception
     * while starting the request is logged.
     */
    final void getJobs() {
        try {
            if (Helper.isConnected(getActivity())) {
                // The loading dialog is up before the request goes out and is hidden by either
                // callback.
                showLoadingDialog(getActivity());
                RestAdapter.getInstance()
                        .getRetrofit()
                        .create(API.class)
                        .getAllJobs("AdminGetAllAllocatedJobs").enqueue(new Callback<AdminJobData>() {
                    @Override
                    public void onResponse(Call<AdminJobData> call, Response<AdminJobData> response) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, as the views and dialogs need a live activity.
                        if (getActivity() == null) return;
                        if (response != null) {
                            try {
                                AdminJobData data = response.body();
                                // An error reply, or one without the list, fails as onFailure does.
                                if (data == null || data.AllocatedJobs == null) {
                                    onFailure(call, new IOException(response.message()));
                                    return;
                                }
                                // The count shown is the size of the whole list, for example 12
                                // jobs gives "12"; a later search replaces it with the filtered
                                // count.
                                int totaljobcount=data.AllocatedJobs.size();
                                totaljob.setText(String.valueOf(totaljobcount));
                                // A fresh list per reply, so jobs from an earlier load never stay
                                // behind.
                                jobs = new ArrayList<>();
                                if (data.AllocatedJobs != null) {
                                    jobs.addAll(data.AllocatedJobs);
                                    // show builds a new adapter bound to this list each time a
                                    // reply arrives.
                                    show();
                                }
                                if (isRefreshClicked) {
                                    isRefreshClicked = false;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                // Hands the same list to the adapter just created by show.
                                adapter.refreshItem(jobs);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        // Runs after a caught exception too; the early-return path at the top
                        // reaches hideLoading through onFailure instead.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<AdminJobData> call, Throwable t) {
                        if (getActivity() == null) return;
                        swipeRefreshLayout.setRefreshing(false);
                        hideLoading();
                        // The spinner and loading dialog are cleared whether or not the alert is
                        // shown.
                        if (isViewShown)
                            Helper.showAlert(getActivity(), "Could not able to fetch job list");
                    }
                });
            } else {
                // A pull to refresh started the spinner; before init has set it up there is none.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                Helper.showAlert(getActivity(), "Internet is not connected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs first so the views exist, then the host gets this fragment as its refresh
        // listener; the cast needs an AdminJobHomeActivity host and throws ClassCastException
        // otherwise.
        init(view);
        ((AdminJobHomeActivity) getActivity()).setOnRefreshlClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isViewShown = isVisibleToUser;
    }

    @Override
    public void statusChanged() {
        // Called by the adapter after it changes a job's status, so the list reloads from the
        // server.
        getJobs();
    }

    final void showLoadingDialog(Context context) {
        // The dialog is built only on the first call, keeping the context of that call; later
        // calls just show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // show runs before setContentView because the dialog fills in its own content when
            // first shown; setting the custom layout afterwards makes it replace that content.
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setContentView(R.layout.custom_loading);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // Copies the window's current attributes so that only width and height change below.
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            Window window = progressDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full screen
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // Replaces the transparent background set earlier with the gradient drawable behind
            // the loading layout.
            progressDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gradient_for_progress_bar_bg));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Shows the dialog on every call, both when it was just built and when it is reused.
        progressDialog.show();

    }

    final void hideLoading() {
        // Dismissed rather than released, so the next showLoadingDialog call reuses the same
        // dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progress);
        lblNoJobs = view.findViewById(R.id.lblNoJobs);
        searchView = view.findViewById(R.id.tcSearch);
        view.findViewById(R.id.btnAddJob).setOnClickListener(this);
        status = getResources().getIntArray(R.array.status);
        totaljob=view.findViewById(R.id.totaljob);

        // The first load starts before swipeRefreshLayout is assigned below; its callbacks run
        // later on the main thread, after init returns, but the offline branch runs right away,
        // hence its null check.
        getJobs();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Before the first reply the adapter is still null, so typing then throws a
                    // NullPointerException, which the catch below logs.
                    adapter.getFilter().filter(newText);
                    // The listener puts the match count in the total, so narrowing 12 jobs to 3
                    // matches shows "3".
                    adapter.getFilter().filter(newText, new Filter.FilterListener() {
                        @Override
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

        // Assigned only here, after the first getJobs call above.
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnViewDetails:
                // The clicked view's tag must hold a JobListTech.Jobs for this cast; its JobId is
                // passed to the details screen as "jobid".
                JobListTech.Jobs item = (JobListTech.Jobs) v.getTag();
                Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
                intent.putExtra("jobid", item.JobId);
                startActivity(intent);
                break;
            case R.id.btnAddJob:
                intent = new Intent(getActivity(), CreateJobActivity.class);
                // Forwards the "machines" list this screen's host activity received to the
                // create-job screen.
                intent.putParcelableArrayListExtra("machines", getActivity().getIntent().getParcelableArrayListExtra("machines"));
                // Request code 123 identifies results coming back from the create-job screen.
                startActivityForResult(intent, 123);
                break;

            case R.id.btnChangeStatus:
                // The tag must hold the AdminJobData.Jobs being re-allocated; the lambdas below
                // capture it.
                AdminJobData.Jobs jobitem = (AdminJobData.Jobs) v.getTag();
                showLoadingDialog(getActivity());
                RestAdapter.getInstance()
                        .getRetrofit()
                        .create(API.class)
                        .getTechnicianList("GetAllTechnicians").enqueue(new Callback<TechnicianList>() {
                    @Override
                    public void onResponse(Call<TechnicianList> call, Response<TechnicianList> response) {
                        if (getActivity() == null) return;
                        try {
                            // A reply without a body gets the same message as a network failure.
                            if (response.body() != null) {
                                TechnicianList list = response.body();
                                // If the reply has no technician list, no dialog and no message
                                // appear, and the loading dialog is hidden below.
                                if (list.Technicians != null) {
                                    technicianNames = new String[list.Technicians.size()];
                                    technicianIds = new String[list.Technicians.size()];
                                    for (int i = 0; i < list.Technicians.size(); i++) {
                                        technicianNames[i] = list.Technicians.get(i).TechName;
                                        technicianIds[i] = list.Technicians.get(i).TechID;
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog_Dark);
                                    builder.setTitle("Re-Allocate Jobs");
                                    // -1 leaves no technician pre-selected, and each dialog
                                    // starts with no choice, so Re-Allocate needs a pick.
                                    selectedTechnicianId = null;
                                    // which is the row index in technicianNames, so
                                    // technicianIds[which] gives the matching id.
                                    builder.setSingleChoiceItems(technicianNames, -1, (dialog, which) -> selectedTechnicianId = technicianIds[which]);
                                    // Builder buttons close the dialog after the click, so when no
                                    // one is picked the user gets the toast and must open the
                                    // dialog again from the status button.
                                    builder.setPositiveButton("Re-Allocate", (dialog, which) -> {
                                        if (selectedTechnicianId == null) {
                                            Toast.makeText(getActivity(), "Select a technician to re-allocate the job", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        API api = RestAdapter.getInstance().getRetrofit().create(API.class);
                                        showLoadingDialog(getActivity());
                                        api.allocateJobToTechnician("AllocateJobToAnotherTechnician", jobitem.JobId, selectedTechnicianId).enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                if (getActivity() == null) return;
                                                // An error status means the job was not re-allocated.
                                                if (!response.isSuccessful()) {
                                                    onFailure(call, new IOException(response.message()));
                                                    return;
                                                }
                                                // Reloads the list so the job shows under its new
                                                // technician, with the loading dialog up meanwhile.
                                                hideLoading();
                                                getJobs();
                                                Toast.makeText(getActivity(), "Job  re-allocated to another technician successfully", Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                if (getActivity() == null) return;
                                                hideLoading();
                                                Toast.makeText(getActivity(), "Could not reallocate the job now, kindly try after come time.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    });
                                    // The dialog is shown before the loading dialog is hidden at
                                    // the end of this method.
                                    builder.create().show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Could not able to fetch technician list, please try after some time.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs on every path through onResponse, including after a caught
                        // exception.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<TechnicianList> call, Throwable t) {
                        if (getActivity() == null) return;
                        hideLoading();
                        Toast.makeText(getActivity(), "Could not able to fetch technician list, please try after some time.", Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    /**
     * Builds a new layout manager and adapter on each call and registers this fragment as the
     * adapter's status listener, so adapter status changes come back through statusChanged.
     */
    private void show() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Item changes do not alter the RecyclerView's own size, so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        adapter = new JobAdminListAdapter(getActivity(), jobs, this);
        adapter.setStatusChangeListner(this);
        recyclerView.setAdapter(adapter);


    }
}
