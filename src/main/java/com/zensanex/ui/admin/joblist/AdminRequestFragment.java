/*
 * Lists client help requests in a pull-to-refresh list and lets the admin phone a client or close
 * a request. getJobs fetches the requests through Retrofit and rebuilds the adapter; the swipe
 * gesture, the host's refresh button and a successful close all call it again. Phoning stores the
 * number in callNumber before the permission check, so that a grant arriving later in
 * onRequestPermissionsResult can still place the call. The loading overlay is the static one on
 * BaseAppcompatActivty, and callbacks return early once the fragment has no activity.
 */
package com.zensanex.ui.admin.joblist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensanex.R;
import com.zensanex.helper.Helper;
import com.zensanex.model.HelpRequestList;
import com.zensanex.ui.BaseAppcompatActivty;
import com.zensanex.ui.admin.adapter.JobAdminRequestAdapter;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminRequestFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, JobAdminRequestAdapter.StatusChangeListner, AdminJobHomeActivity.RefreshClickListener {
    private JobAdminRequestAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on each successful load.
     */
    private ArrayList<HelpRequestList.Detail> helpList;
    SwipeRefreshLayout swipeRefreshLayout;

    boolean refreshRequested = false;
    private boolean isViewShown = false;
    /**
     * Number of the last tapped client, kept between the permission request and its result; it is
     * empty when the request had no number.
     */
    String callNumber = "";

    /**
     * Loads the help requests, with the whole body in a try so any error is only logged. Offline
     * it stops the spinner and alerts instead of calling.
     */
    final void getJobs() {
        try {
            if (Helper.isConnected(getActivity())) {
                BaseAppcompatActivty.showLoadingDialog(getActivity());
                API api = RestAdapter.getInstance().getRetrofit().create(API.class);
                api.getrequestList("GetClientsHelp").enqueue(new Callback<HelpRequestList>() {
                    @Override
                    public void onFailure(Call<HelpRequestList> call, Throwable t) {
                        if (getActivity() == null) return;
                        swipeRefreshLayout.setRefreshing(false);
                        BaseAppcompatActivty.hideLoading();
                        // Alerts only while this page is visible, as tracked by
                        // setUserVisibleHint.
                        if (isViewShown) {
                            Helper.showAlert(getActivity(), "Could not able to fetch job list");
                        }
                    }

                    @Override
                    public void onResponse(Call<HelpRequestList> call, Response<HelpRequestList> response) {
                        if (getActivity() == null) return;
                        if (response != null) {
                            try {
                                // Hidden at the start of the reply as well as at its end, so a
                                // failure below still leaves no overlay.
                                BaseAppcompatActivty.hideLoading();
                                HelpRequestList data = response.body();
                                // An error reply, or one without the list, fails as onFailure does.
                                if (data == null || data.getDetails() == null) {
                                    onFailure(call, new IOException(response.message()));
                                    return;
                                }
                                helpList = new ArrayList<>();
                                helpList.addAll(data.getDetails());
                                show();
                                // The flag set by the host's refresh button is cleared once a load
                                // succeeds.
                                if (refreshRequested) {
                                    refreshRequested = false;

                                }
                                swipeRefreshLayout.setRefreshing(false);
                                // Passing the list again makes the new adapter redraw it.
                                adapter.refreshItem(helpList);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        BaseAppcompatActivty.hideLoading();
                    }
                });
            } else {
                // A pull to refresh started the spinner.
                swipeRefreshLayout.setRefreshing(false);
                Helper.showAlert(getActivity(), "Internet is not connected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new layout manager and adapter on each load, and the adapter is handed this
     * fragment.
     */
    private void show() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new JobAdminRequestAdapter(getActivity(), helpList, AdminRequestFragment.this);
        recyclerView.setAdapter(adapter);
    }

    /*custom method for call*/
    public void call_action(String phoneNumber) {
        // ACTION_CALL places the call directly rather than opening the dialer, and it needs
        // CALL_PHONE, which isPermissionGranted checks first.
        Intent intent = new Intent(Intent.ACTION_CALL);

        // With an empty callNumber the URI is only "tel:".
        intent.setData(Uri.parse("tel:" + phoneNumber));

        startActivity(intent);
    }

    /**
     * Returns true when CALL_PHONE is held. When it is not, the method also asks for it with
     * request code 1 and returns false, and onRequestPermissionsResult places the call if the
     * answer is a grant.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                // Asked through the fragment, so that its onRequestPermissionsResult gets the answer.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the phone and close buttons of rows; each view's tag is the request it belongs
        // to.
        switch (v.getId()) {
            case R.id.mobile1:
                final HelpRequestList.Detail dataCall = (HelpRequestList.Detail) v.getTag();
                String phnumber = dataCall.phoneNumber;
                try {
                    // A null or empty number is stored as an empty string.
                    if (phnumber == null || phnumber.equals("")) {
                        callNumber = "";
                    } else {
                        callNumber = phnumber;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On a false return the call waits for the permission result, which uses the
                // callNumber set above.
                if (isPermissionGranted()) {

                    call_action(callNumber);
                }
                break;
            case R.id.closereq:
                try {
                    HelpRequestList.Detail data = (HelpRequestList.Detail) v.getTag();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Close Request");//set title
                    builder.setMessage("Do you want to close the Request?");//Set Message
                    // Only the Close button acts; dismissing the dialog any other way leaves the
                    // request open.
                    builder.setPositiveButton("Close", (dialog, which) -> {
                        BaseAppcompatActivty.showLoadingDialog(getActivity());
                        API api = RestAdapter.getInstance().getRetrofit().create(API.class);
                        // The request's id is sent to the close action.
                        api.closeRequest("DeleteClientsHelp", data.id).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                if (getActivity() == null) return;
                                BaseAppcompatActivty.hideLoading();
                                Toast.makeText(getActivity(), "Could not close the job now, kindly try after come time.", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (getActivity() == null) return;
                                // An error status means the request was not closed.
                                if (!response.isSuccessful()) {
                                    onFailure(call, new IOException(response.message()));
                                    return;
                                }
                                try {
                                    // The request is reported closed, and the list reloads.
                                    BaseAppcompatActivty.hideLoading();
                                    Toast.makeText(getActivity(), "Request Closed successfully", Toast.LENGTH_LONG).show();
                                    // The list is fetched again so it matches the server after the
                                    // close.
                                    getJobs();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    });
                    AlertDialog dialog = builder.create();//create AlertDialog
                    dialog.show();//show AlertDialog
                    // Hides any overlay still up when the confirmation opens; confirming shows it
                    // again for the close request.
                    BaseAppcompatActivty.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_request_help, container, false);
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

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
        );
        ((AdminJobHomeActivity) getActivity()).setOnRefreshlClickListener(this);
        getJobs();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
    }

    @Override
    public void statusChanged() {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 is the CALL_PHONE request from isPermissionGranted. A grant dials the number
        // saved in callNumber, and a denial or an empty result only shows a toast.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
                    call_action(callNumber);

                } else {
                    Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }


        }
    }

}
