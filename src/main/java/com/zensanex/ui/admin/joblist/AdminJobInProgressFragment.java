/*
 * Shows the admin's in-progress jobs in a searchable, refreshable list and lets the admin move a
 * job to another technician. getJobs() fetches the job list from the web service, and show() then
 * builds a new adapter around it; swipe-to-refresh, the host activity's refresh button, the
 * adapter's status callback and a finished re-allocation all run getJobs() again. The search box
 * filters the current adapter and writes the match count into the total label. A single
 * full-screen loading dialog is created lazily and reused by every request, each of which
 * dismisses it when its callback runs.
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
import com.zensanex.ui.admin.adapter.inprogress.JobAdminListInProgressAdapter;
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

/**
 * Registers itself as click listener, swipe listener, the adapter's status listener and the host
 * activity's refresh listener, so every reload path ends in getJobs().
 */
public class AdminJobInProgressFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, JobAdminListInProgressAdapter.StatusChangeListner, AdminJobHomeActivity.RefreshClickListener {
    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    private JobAdminListInProgressAdapter adapter;
    /**
     * Replaced by a new list on each successful load and handed to the newly built adapter.
     */
    private ArrayList<AdminJobData.Jobs> jobs;
    private TextView totaljob;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private int[] status;
    private View.OnClickListener listner;
    private JobAdminListInProgressAdapter.StatusChangeListner mlistner;
    /**
     * Created on the first showLoadingDialog() call and kept afterwards; hideLoading() only
     * dismisses it, so later requests show the same instance.
     */
    private ProgressDialog progressDialog;
    private AlertDialog dialog;
    /**
     * Parallel arrays filled from the technician list, where index i of names and ids is the same
     * technician; rebuilt on each re-allocation click.
     */
    String[] technicianNames;
    String[] technicianIds;
    String selectedTechnicianId;
    private TextView lblNoJobs;
    /**
     * Set by onRefreshClicked() and cleared once a load succeeds.
     */
    boolean refreshRequested = false;
    /**
     * Mirrors setUserVisibleHint(); the load-failure alert appears only while this is true.
     */
    private boolean isViewShown = false;
    /**
     * Needs a connection before it queues the request; Retrofit on Android delivers the callbacks
     * on the main thread, so they may touch views directly.
     */
    void getJobs() {
        if (Helper.isConnected(getActivity())) {
            showLoadingDialog(getActivity());

            API mservice = RestAdapter.getInstance().getRetrofit().create(API.class);

            Call<AdminJobData> jobList = mservice.getAllJobs("GetJobList");

            jobList.enqueue(new Callback<AdminJobData>() {
                @Override
                public void onResponse(Call<AdminJobData> call, Response<AdminJobData> response) {
                    // The callback can arrive after the fragment has left its activity, and then
                    // no view is updated.
                    if (getActivity() == null) return;
                    // An error reply, or one without the list, fails as onFailure does.
                    if (response.body() == null || response.body().InProgressJobs == null) {
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    if (response != null && response.body() != null) {
                        AdminJobData list = response.body();
                        // The label shows the full server count; a later search overwrites it with
                        // the number of matches.
                        int ttl = list.InProgressJobs.size();
                        totaljob.setText(String.valueOf(ttl));
                        jobs = new ArrayList<>();

                        try {
                            if (list.InProgressJobs != null) {
                                jobs.addAll(list.InProgressJobs);
                                // show() creates the adapter, so adapter is non-null by the time
                                // refreshItem() runs below; if show() throws, the catch means
                                // refreshItem() may still see the adapter from an earlier load.
                                show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(refreshRequested){
                            refreshRequested = false;

                        }

                        // Stops the pull-to-refresh spinner whichever path started this load.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.refreshItem(jobs);
                    }
                    hideLoading();
                }

                @Override
                public void onFailure(Call<AdminJobData> call, Throwable t) {
                    if (getActivity() == null) return;
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                    if(isViewShown){
                        Helper.showAlert(getActivity(), "Could not able to fetch job list");
                    }

                }
            });

        } else {
            // A pull to refresh started the spinner; before init has set it up there is none.
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            Helper.showAlert(getActivity(), "Internet is not connected");
        }
    }

    /**
     * Does nothing before any dialog exists, so failure paths can call it unconditionally.
     */
    void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * getJobs() is called before swipeRefreshLayout is assigned; its callbacks arrive only after
     * init() returns, by which time the field is set.
     */
    private void init(View view) {
        progressBar = view.findViewById(R.id.progress);
        lblNoJobs = view.findViewById(R.id.lblNoJobs);
        searchView = view.findViewById(R.id.tcSearch);
        view.findViewById(R.id.btnAddJob).setOnClickListener(this);
        status = getResources().getIntArray(R.array.status);

        totaljob = view.findViewById(R.id.totaljob);

        recyclerView = view.findViewById(R.id.recyclerView);
        getJobs();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // adapter stays null until the first load finishes, so typing before then throws
                // here and the catch swallows it.
                try {
                    adapter.getFilter().filter(s);
                    // The listener form reports how many items passed the filter, and that count
                    // replaces the total shown.
                    adapter.getFilter().filter(s, new Filter.FilterListener() {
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
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
    }


    /**
     * Rebuilds layout manager and adapter on every load, so any scroll position and active filter
     * of the previous adapter are dropped.
     */
    private void show() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new JobAdminListInProgressAdapter(getActivity(), jobs, this);
        recyclerView.setAdapter(adapter);
        adapter.setStatusChangeListner(this);
    }
    int counter = 0;




    /**
     * The first call creates and styles the dialog; later calls only re-show it. show() runs
     * before setContentView so that the custom layout replaces the content the dialog installs
     * when it is first shown.
     */
    void showLoadingDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setContentView(R.layout.custom_loading);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            Window window = progressDialog.getWindow();
            lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // This gradient becomes the final background, replacing the transparent one set above.
            progressDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gradient_for_progress_bar_bg));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }


    @Override
    public void onClick(View v) {
        // The detail and status buttons carry their job in the view tag; each cast needs the tag
        // to be exactly the type named, or it throws ClassCastException.
        switch (v.getId()) {
            case R.id.btnViewDetails:
                JobListTech.Jobs item = (JobListTech.Jobs) v.getTag();
                Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
                intent.putExtra("jobid", item.JobId);
                startActivity(intent);
                break;
            case R.id.btnChangeStatus:
                AdminJobData.Jobs job = (AdminJobData.Jobs) v.getTag();

                showLoadingDialog(getActivity());
                API mservice = RestAdapter.getInstance().getRetrofit().create(API.class);
                // The dialog is built only after the full technician list arrives.
                final Call<TechnicianList> technicianCall = mservice.getTechnicianList("GetAllTechnicians");

                technicianCall.enqueue(new Callback<TechnicianList>() {
                    @Override
                    public void onResponse(Call<TechnicianList> call, Response<TechnicianList> response) {
                        if (getActivity() == null) return;
                        if (response.body() != null) {
                            TechnicianList technicianList = response.body();
                            if(technicianList.Technicians != null){
                                technicianNames = new String[technicianList.Technicians.size()];
                                technicianIds = new String[technicianList.Technicians.size()];
                                for (int i = 0; i < technicianList.Technicians.size(); i++) {
                                    technicianNames[i] = technicianList.Technicians.get(i).TechName;
                                    technicianIds[i] = technicianList.Technicians.get(i).TechID;
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog_Dark);
                                builder.setTitle("Re-Allocate To");
                                // -1 means nothing is preselected, and each dialog starts with
                                // no choice, so Re-Allocate needs a pick.
                                selectedTechnicianId = null;
                                builder.setSingleChoiceItems(technicianNames, -1, (dialog, which) -> {
                                    // which indexes technicianNames, and the parallel array gives
                                    // the matching id.
                                    selectedTechnicianId = technicianIds[which];
                                });
                                builder.setPositiveButton("Re-Allocate", (dialog, which) -> {
                                    if (selectedTechnicianId == null) {
                                        Toast.makeText(getActivity(), "Select a technician to re-allocate the job", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    API api = RestAdapter.getInstance().getRetrofit().create(API.class);
                                    showLoadingDialog(getActivity());
                                    // job is the one taken from the clicked button's tag, captured
                                    // by this lambda.
                                    api.allocateJobToTechnician("AllocateJobToAnotherTechnician", job.JobId, selectedTechnicianId).enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            if (getActivity() == null) return;
                                            // An error status means the job was not re-allocated.
                                            if (!response.isSuccessful()) {
                                                onFailure(call, new IOException(response.message()));
                                                return;
                                            }
                                            try {
                                                // The overlay is hidden before getJobs() shows it
                                                // again for the reload.
                                                hideLoading();
                                                // Reloading rebuilds the list so the re-allocated
                                                // job shows its new state.
                                                getJobs();
                                                Toast.makeText(getActivity(), "Job re-allocated successfully", Toast.LENGTH_LONG).show();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            if (getActivity() == null) return;
                                            hideLoading();
                                            Toast.makeText(getActivity(), "Could not re-allocate the job, kindly try after come time.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                });
                                builder.create().show();
                            }
                        }
                        // Also runs when the body or technician list is null, so the overlay
                        // closes even though no dialog appears.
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
            case R.id.btnAddJob:
                Intent intent1 = new Intent(getActivity(), CreateJobActivity.class);
                // Passes the "machines" list from the host activity's intent straight to the
                // create screen; request code 123 tags its result.
                intent1.putParcelableArrayListExtra("machines", getActivity().getIntent().getParcelableArrayListExtra("machines"));
                startActivityForResult(intent1, 123);
                break;

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; wiring happens in onViewCreated() once the view exists.
        return inflater.inflate(R.layout.activity_admin_jobs, container, false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list.
        getJobs();
    }

    @Override
    public void statusChanged() {
        // The adapter calls this after a job's status changes so the list reloads.
        getJobs();
    }

    @Override
    public void onRefreshClicked() {
        refreshRequested = true;
        // Marks the reload as requested by the host activity's refresh control.
        getJobs();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        ((AdminJobHomeActivity) getActivity()).setOnRefreshlClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
    }
}
