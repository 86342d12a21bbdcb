/*
 * Shows an admin the list of completed jobs fetched through a Retrofit call, with search,
 * pull-to-refresh and per-job actions. onViewCreated runs init, which wires the views, asks for
 * storage permission and calls getJobs; a successful fetch replaces the jobs field, and show
 * builds a new adapter over it, which filters search text and reports match counts into totaljob.
 * Views whose tag holds a CompletedJobs come back through onClick by view id: details opens
 * another screen, status change closes the job and reloads, and the report button queues a
 * DownloadManager download and registers downloadReceiver. The download methods and the receiver
 * share the fileName and downloadId fields, and one lazily built progressDialog covers every
 * network call.
 */
package com.zensanex.ui.admin.joblist;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensanex.R;
import com.zensanex.helper.Helper;
import com.zensanex.model.AdminCompletedJobData;
import com.zensanex.ui.admin.adapter.completed.JobAdminCompletedListAdapter;
import com.zensanex.ui.createjob.CreateJobActivity;
import com.zensanex.ui.jobdetails.JobDetailsActivity;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as click listener for the add button, as swipe refresh listener, as the adapter's status
 * listener and as the host activity's refresh listener; all three refresh paths end in getJobs.
 */
public class AdminClosedJobFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, JobAdminCompletedListAdapter.StatusChangeListner, AdminJobHomeActivity.RefreshClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private JobAdminCompletedListAdapter adapter;
    private TextView lblNoJobs;
    /**
     * Replaced by a new list on each successful fetch; show() hands this same list to the new
     * adapter, and refreshItem receives it too.
     */
    private ArrayList<AdminCompletedJobData.CompletedJobs> jobs;
    private ProgressDialog progressDialog;
    private AlertDialog dialog;
    private int[] status;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by onRefreshClicked and cleared when a fetch succeeds; the fetch itself behaves the same
     * either way.
     */
    boolean refreshRequested = false;
    /**
     * Mirrors setUserVisibleHint and starts false; getJobs shows its fetch-failure alert only
     * while this is true.
     */
    private boolean isViewShown = false;
    SearchView searchView;
    /**
     * Taken from the completion broadcast; on Android 10 and later openfile asks DownloadManager
     * for this id's content URI.
     */
    long downloadId;
    private TextView totaljob;
    NotificationChannel notificationChannel;
    /**
     * Written when a download starts and read by the receiver for the notification text and the
     * open prompt, so a second download started before the first completes overwrites the name the
     * receiver will use.
     */
    String fileName = "";

    // Enqueues the report download into the app's external downloads folder
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean downloadTask(View v, String jobId, String details) {
        Log.d("TESTAPP::::","download");
        final String TAG = ">>>>>";
        long statTime;
        statTime = System.currentTimeMillis();
        Uri fsrUri = Uri.parse("https://reports.example/portal/Services.aspx?MethodName=DownloadReport&jobid=" + jobId);
        // Only the text before the first comma of the customer detail becomes the file name
        // prefix; a null details throws here, outside the try, so the caller's catch in onClick
        // handles it.
        String[] split = details.split(",");

        String pdfName = split[0];

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss");

        Date date = new Date(statTime);
        // The name is prefix, job id, an underscore, the start time in the pattern above and
        // ".pdf"; for prefix "Acme Ltd" and job "42" this begins "Acme Ltd42_".
        fileName = pdfName + jobId + "_" + formatter.format(date) + ".pdf";
        // Strips every space, so that example becomes "AcmeLtd42_..."; the colons from the time
        // pattern stay in the name.
        fileName = fileName.replaceAll(" ", "");

        File mydir = null;
        try {
            // App-specific external storage, which needs no permission on API 19 and later; if
            // getExternalFilesDir returns null, mkdir throws and the catch below returns false.
            mydir = this.getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            mydir.mkdir();
            File file1 = new File(mydir, fileName);
            DownloadManager downloadManager = (DownloadManager) this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(fsrUri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            // The file lands in the same folder that notification and openfile later rebuild from
            // the name alone.
            request.setDestinationUri(Uri.fromFile(file1));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            if (downloadManager != null) {
                downloadManager.enqueue(request);
            }


            // Asks the media scanner to index the destination path; the listener ignores the
            // result.
            MediaScannerConnection.scanFile(
                    this.getActivity(),
                    new String[]{file1.toString()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        } catch (Exception e) {
            // Any failure here is logged and reported as false, which makes onClick show the error
            // toast and skip registering the receiver.
            Log.e(TAG, e.toString());
            return false;
        }

        // True means the request was handed to DownloadManager; completion or failure arrives
        // later through downloadReceiver.
        return true;

    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is held or the device is below API 23; otherwise it
     * starts a request with code 1 and returns false at once, so the caller must act again after
     * the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }


            else {

                // Asked through the fragment, so that its onRequestPermissionsResult gets the answer.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and requestCode is ignored; a denial shows nothing.
        if (grantResults.length> 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){

            Toast.makeText(getContext(),"Permission Granted", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Posts a notification named after the downloaded file whose tap opens the system downloads
     * list; id serves both as notification id and PendingIntent request code, so a later call with
     * the same id replaces the earlier notification.
     */
    public void notification(String name, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; the channel is registered below before notify,
            // and the builder names the same channel id.
            this.notificationChannel = new NotificationChannel("my_channel_01", "Hello", NotificationManager.IMPORTANCE_HIGH);
        }
        File mydir = null;
        Intent notificationIntent = new Intent();
        notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
        mydir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        File file1 = new File(mydir, name);

        notificationIntent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.zensanex.provider", file1),
                "application/pdf");
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), id, intent, 0);
        Notification notification = new NotificationCompat.Builder(getActivity())
                .setContentTitle("Download completed")
                .setContentText(name)
                .setSmallIcon(R.drawable.ic_action_add)
                .setChannelId("my_channel_01")
                .setContentIntent(pendingIntent).build();

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(this.notificationChannel);
        }
        notificationManager.notify(id, notification);
    }








    /**
     * Asks whether to open the named file; Yes passes the same name to openfile and No only closes
     * the dialog.
     */
    private void alert(final String file_name) {


        AlertDialog closeDialog = new AlertDialog.Builder(getContext()).create();
        closeDialog.setTitle("");
        closeDialog.setMessage("Do you want to open " + file_name);
        closeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        closeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                openfile(file_name);

            }
        });
        closeDialog.show();
    }

    /**
     * Picks a content URI for the PDF and hands it to any viewer app, showing a toast when none
     * can handle it.
     */
    public void openfile(String file_name) {
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the URI comes from DownloadManager for the stored downloadId
            // rather than from the file name.
            uri = downloadManager.getUriForDownloadedFile(downloadId);
        }

        File mydir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        File file1 = new File(mydir, file_name);

        // The FileProvider URI for the same name in the app's downloads folder is used below
        // Android 10.
        Uri uri2 = FileProvider.getUriForFile(getActivity(), "com.zensanex.provider",
                file1);


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? uri : uri2, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The read grant lets the viewer open the content URI without its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Handles a completed download by posting a notification, storing the id, asking to open the
     * file, and then unregistering itself. A failed download only says so.
     */
    private BroadcastReceiver downloadReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Listens for download completion once per registration; each outcome shows a
                    // toast and unregisters.
                    String action = intent.getAction();
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        // The broadcast comes for failed downloads too, so the status is read first.
                        Cursor download = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(
                                new DownloadManager.Query().setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)));
                        // moveToFirst is false when no row matches the id, for example the -1
                        // default when the extra is missing, and that case is treated like a
                        // failed status.
                        if (!download.moveToFirst() || download.getInt(download.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                            download.close();
                            Toast.makeText(getActivity(), "Error in Download", Toast.LENGTH_SHORT).show();
                            // Unregistering on failure as well means the next download click must
                            // register again, which onClick does.
                            getActivity().unregisterReceiver(downloadReceiver);
                            return;
                        }
                        download.close();
                        Toast.makeText(getActivity(),"downloaded",Toast.LENGTH_SHORT).show();
                        // Notification id 0 is fixed, so each completed download replaces the
                        // previous completion notification.
                        notification(fileName, 0);
                        // Stored before alert so that openfile, reached from the dialog, can
                        // resolve this download on Android 10 and later.
                        downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        Log.d("TESTAPP::::","requestID:::"+downloadId);
                        alert(fileName);
                        getActivity().unregisterReceiver(downloadReceiver);

                    }
                }
            };
    /**
     * Shows the overlay, requests the completed list by method name and, on success, replaces
     * jobs, shows the total and rebuilds the adapter; both callbacks return early once the
     * fragment has no activity, so no UI is touched after detach.
     */
    final void getJobs() {

        if (Helper.isConnected(getActivity())) {

            showLoadingDialog(getActivity());

            API service =
                    RestAdapter.getInstance().getRetrofit().create(API.class);
            Call<AdminCompletedJobData> call = service.getCompletedJobs("GetAllCompletedJobs");
            call.enqueue(new Callback<AdminCompletedJobData>() {
                @Override
                public void onFailure(Call<AdminCompletedJobData> call, Throwable t) {
                    if (getActivity() == null) return;

                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                    if (isViewShown) {
                        Helper.showAlert(getActivity(), "Could not able to fetch job list");
                    }
                }

                @Override
                public void onResponse(Call<AdminCompletedJobData> call, Response<AdminCompletedJobData> response) {
                    if (getActivity() == null) return;
                    if (response != null) {
                        try {
                            AdminCompletedJobData data = response.body();
                            // An error reply, or one without the list, fails as onFailure does.
                            if (data == null || data.CompletedJobs == null) {
                                onFailure(call, new IOException(response.message()));
                                return;
                            }
                            // The total shows the full list size; typing in the search box later
                            // replaces it with the filtered count.
                            int size = data.CompletedJobs.size();
                            totaljob.setText(String.valueOf(size));
                            jobs = new ArrayList<>();
                            if (data.CompletedJobs != null) {

                                jobs.addAll(data.CompletedJobs);
                                // show() creates a fresh adapter over the new list and attaches it
                                // to the RecyclerView.
                                show();


                            }

                            if (refreshRequested) {
                                refreshRequested = false;
                            }
                            swipeRefreshLayout.setRefreshing(false);

                            adapter.refreshItem(jobs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for every response, including a null one, so the overlay is
                    // dismissed in all outcomes.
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
     * Dismisses but keeps the instance, so showLoadingDialog reuses the same dialog next time.
     */
    final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Views are looked up before getJobs runs, since the fetch callbacks write to totaljob and the
     * adapter's list.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progress);
        lblNoJobs = view.findViewById(R.id.lblNoJobs);
        searchView=view.findViewById(R.id.tcSearch);
        view.findViewById(R.id.btnAddJob).setOnClickListener(this);
        searchView.setQueryHint("Search by Report Number,Customer Details..");

        // Fills status from the status integer array resource.
        status = getResources().getIntArray(R.array.status);
        totaljob=view.findViewById(R.id.totaljob);
        // Asking at startup lets the first download click find the permission already granted; the
        // return value is ignored here.
        isStoragePermissionGranted();

        getJobs();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try{


                    // Until the first successful fetch the adapter is null; the resulting
                    // NullPointerException is caught and printed, so typing then has no effect.
                    adapter.getFilter().filter(newText);
                    // The second filter pass carries a listener that writes the number of matches
                    // into the total label.
                    adapter.getFilter().filter(newText, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {

                            totaljob.setText(String.valueOf(count));
                        }
                    });


                }

                catch (Exception ex){
                    ex.printStackTrace();
                }

                // Returning false leaves the SearchView to its default handling.
                return false;
            }
        });
        // Assigned after the getJobs call above; the fetch callbacks run later, by which time this
        // field is set.
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

    }





    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View view) {

        // Each case except the add button reads the job from the clicked view's tag.
        switch (view.getId()) {
            case R.id.btnViewDetails:
                AdminCompletedJobData.CompletedJobs job3 = (AdminCompletedJobData.CompletedJobs) view.getTag();
                Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
                // The job id travels to the details screen under the "jobid" extra.
                intent.putExtra("jobid", job3.JobId);
                startActivity(intent);
                break;
            case R.id.btnAddJob:
                Intent addJob = new Intent(getActivity(), CreateJobActivity.class);
                // Forwards the host activity's "machines" list unchanged to the create screen.
                addJob.putParcelableArrayListExtra("machines", getActivity().getIntent().getParcelableArrayListExtra("machines"));
                startActivityForResult(addJob, 123);
                break;
            case R.id.downloadfsr:
                AdminCompletedJobData.CompletedJobs job2 = (AdminCompletedJobData.CompletedJobs) view.getTag();

                boolean downloadStarted;
                // When permission is missing, this call has already started a request; the click
                // then downloads nothing, and the user must tap again after granting.
                if (isStoragePermissionGranted()) {
                    Log.d("TESTAPP::::", "Click");
                    // Stays false if downloadTask throws, so the error toast below is shown.
                    downloadStarted = false;
                    try {
                        downloadStarted = downloadTask(view, job2.JobId, job2.CustomerDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("TESTAPP::::", "DEXcep" + e.getMessage());
                    }
                    Log.d("TESTAPP::::", "DEXcepTESTAPP::::::" + downloadStarted);
                    if (downloadStarted) {
                        // The receiver is registered only after a request was queued; it
                        // unregisters itself on the broadcast.
                        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        Toast.makeText(getActivity(), "Error in Download", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    isStoragePermissionGranted();
                }


                break;
            case R.id.btnChangeStatus:
                // Final so the dialog's button lambda can read it.
                final AdminCompletedJobData.CompletedJobs job = (AdminCompletedJobData.CompletedJobs) view.getTag();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Close Job");
                builder.setMessage("Do you want to close the Job?");
                builder.setPositiveButton("Close", (dialogInterface, which) -> {
                    showLoadingDialog(getActivity());
                    API service =
                            RestAdapter.getInstance().getRetrofit().create(API.class);
                    // Sends the job id with the fixed status value "99".
                    Call<ResponseBody> close = service.closeJob("UpdateJobStatusNew", job.JobId, "99");
                    close.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (getActivity() == null) return;
                            hideLoading();
                            Toast.makeText(getActivity(), "Could not close the job now, kindly try after come time.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (getActivity() == null) return;
                            // onResponse runs for any HTTP status; an error status means the job
                            // was not closed.
                            if (!response.isSuccessful()) {
                                onFailure(call, new IOException(response.message()));
                                return;
                            }
                            // The overlay is hidden before getJobs() shows it again for the reload.
                            hideLoading();
                            // Reloads the list so the closed job's new state is shown.
                            getJobs();
                            Toast.makeText(getActivity(), "Job closed successfully", Toast.LENGTH_LONG).show();
                        }
                    });
                });

                builder.setNegativeButton("Cancel", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                });

                builder.create().show();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.activity_admin_jobs, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        init(view);

        ((AdminJobHomeActivity) getActivity()).setOnRefreshlClickListener(this);

    }

    /**
     * Builds a new adapter and layout manager on each fetch rather than updating the old ones.
     */
    private void show() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Item changes do not resize the RecyclerView, which allows cheaper layout passes.
        recyclerView.setHasFixedSize(true);
        adapter = new JobAdminCompletedListAdapter(getActivity(), jobs, this);
        // Also registers this fragment as status listener, so the adapter's statusChanged calls
        // reach getJobs.
        adapter.setStatusChangeListner(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds the full-screen overlay on first use only; later calls just show the same instance
     * again.
     */
    private void showLoadingDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // Showing first lets the dialog create its own layout, which the custom layout set
            // below then replaces.
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setContentView(R.layout.custom_loading);
            progressDialog.setIndeterminate(true);
            // Neither back nor outside touches dismiss it, so only hideLoading removes the
            // overlay.
            progressDialog.setCancelable(false);
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            Window window = progressDialog.getWindow();

            lp.copyFrom(window.getAttributes());
            // Both dimensions match the parent, so the overlay covers the whole window.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // Replaces the transparent background set above with the gradient drawable.
            progressDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gradient_for_progress_bar_bg));
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();

    }


    @Override
    public void onRefresh() {
        // Swipe-down refresh reloads the list; getJobs clears the spinner when it finishes or
        // fails.
        getJobs();
    }

    @Override
    public void statusChanged() {
        // Called by the adapter after a job's status changes, so the list is fetched again.
        getJobs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility so getJobs can decide whether to show its failure alert.
        isViewShown = isVisibleToUser;
    }

    @Override
    public void onRefreshClicked() {
        // Marks the reload as requested by the host's refresh button before fetching.
        refreshRequested = true;
        getJobs();
    }


    /**
     * Queues the same report into the public Downloads directory with a title and PDF mime type,
     * then registers the completion receiver.
     */
    public void download1(View v, String jobId, String details) {
        long statTime = System.currentTimeMillis();

        String[] splitData = details.split(",");

        // As in downloadTask, only the text before the first comma is used as the prefix.
        String PdfName = splitData[0];
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss");

        Date date = new Date(statTime);

        // Same name pattern as downloadTask, but spaces are kept here.
        fileName = PdfName+jobId + "_" + formatter.format(date) +".pdf";

        Uri fsrUri = Uri.parse("https://reports.example/portal/Services.aspx?MethodName=DownloadReport&jobid="+ jobId);

        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(fsrUri);
        request.setTitle(fileName);
        request.setDescription("Android Data download using DownloadManager.");
        // Lets the media scanner index the file once the download completes.
        request.allowScanningByMediaScanner();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType("application/pdf");
        downloadManager.enqueue(request);
        Toast.makeText(getContext(), "Download Started", Toast.LENGTH_SHORT).show();
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered right after enqueueing, on the fragment's context.
        getContext().registerReceiver(downloadReceiver, intentFilter);

    }
}
