/*
 * Robolectric tests that run the admin job home screen and its neighbours end to end through
 * AppDriver. Each test starts AdminJobHomeActivity, turns its ViewPager to one page (0 open, 1
 * allocated, 2 in progress, 3 completed, 4 help requests), and acts on views by their text or id
 * name. It then checks screen texts, toasts, the fake server's stored records and how often each
 * MethodName was called. Offline runs come from clearing the active network on the
 * ConnectivityManager shadow, and server failures from adding a MethodName to the server's failing
 * collection.
 */
package com.zensanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zensanex.ui.admin.joblist.AdminJobHomeActivity;
import com.zensanex.ui.admin.sales.AdminSalesActivity;
import com.zensanex.ui.createjob.CreateJobActivity;
import com.zensanex.ui.jobdetails.JobDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stub.AppDriver;

/** The admin's jobs J1 to J10, through the launcher as a user works it. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    private final AppDriver driver = new AppDriver();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setCurrentItem with smoothScroll false switches pages at once, and settle runs before
     * returning, so callers assert on the page after the switch.
     */
    private AdminJobHomeActivity home(int page) {
        AdminJobHomeActivity home = driver.start(AdminJobHomeActivity.class, new Intent(app, AdminJobHomeActivity.class));
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(page, false);
        driver.settle();
        return home;
    }

    /**
     * setQuery with submit false changes the filter text without submitting it.
     */
    private void search(String text) {
        ((SearchView) driver.find("tcSearch")).setQuery(text, false);
        driver.settle();
    }

    /**
     * Clicks the toolbar's refresh item on whichever activity is current.
     */
    private void refresh() {
        shadowOf(driver.current()).clickMenuItem(R.id.action_refresh);
        driver.settle();
    }

    /**
     * Counts how many recorded server calls carry the given MethodName.
     */
    private int calls(String method) {
        return Collections.frequency(driver.server().calls, method);
    }

    private boolean spinning() {
        return ((SwipeRefreshLayout) driver.find("swipe_container")).isRefreshing();
    }

    /** A reload that the server fails, and one offline, stop the page's spinner; the first says so. */
    private void failedRefreshesStopTheSpinner(String method) {
        driver.server().failing.add(method);
        driver.swipe("swipe_container");
        assertFalse(spinning());
        assertTrue(driver.texts().contains("Could not able to fetch job list"));
        // Dismissing the alert first keeps its text out of the next screen reads.
        driver.click("OK");
        // With no active network, the second swipe exercises the offline path, and only the
        // spinner is checked for it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        driver.swipe("swipe_container");
        assertFalse(spinning());
    }

    /**
     * Three taps: the row's button, the technician's name in the dialog, then the confirm button,
     * whose label can match the row's.
     */
    private void allocate(String button, String technician, String confirm) {
        driver.click(button);
        driver.click(technician);
        driver.click(confirm);
    }

    @Test
    public void openJobsListSearchRefreshAndOffline() {
        home(0);
        // The pager must hold five pages, the four job lists plus help requests.
        assertEquals(5, ((ViewPager) driver.find("pager")).getAdapter().getCount());
        assertTrue(driver.texts().containsAll(List.of("Open", "Allocated", "In Progress", "Completed")));
        List<String> texts = driver.texts();
        // "2" is the open-job count shown next to the list.
        assertTrue(texts.containsAll(List.of("1001", "1002", "2")));
        search("hospital");
        assertTrue(driver.texts().contains("1002"));
        assertFalse(driver.texts().contains("1001"));
        // The count follows the search, so one match shows "1".
        assertEquals("1", ((TextView) driver.find("totaljob")).getText().toString());

        // The first load, the swipe and the menu refresh each fetch once, giving three calls.
        driver.swipe("swipe_container");
        refresh();
        assertEquals(3, calls("AdminGetAllOpenJobs"));

        // Offline, the refresh sends no request, so the count stays at three and the alert shows
        // instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh();
        assertEquals(3, calls("AdminGetAllOpenJobs"));
        assertTrue(driver.texts().contains("Internet is not connected"));
    }

    @Test
    public void allocatingAnOpenJobMovesItToTheAllocatedJobs() {
        home(0);
        allocate("Allocate", "Ravi Kumar", "Allocate");
        // The chosen technician is stored on the server as TechId "T01", and the job leaves the
        // open list.
        assertEquals("T01", driver.server().job("1001").get("TechId").getAsString());
        assertFalse(driver.texts().contains("1001"));
        // A new dialog starts with no pick: Allocate alone sends nothing.
        driver.click("Allocate");
        driver.click("Allocate");
        // The count stays at one, since the empty second confirm sent nothing.
        assertEquals(1, calls("AllocateJobToTechnician"));
        ((ViewPager) driver.find("pager")).setCurrentItem(1, false);
        refresh();
        assertTrue(driver.texts().containsAll(List.of("1001", "Ravi Kumar")));
    }

    @Test
    public void openJobsFailuresStopTheSpinnerAndSaySo() {
        home(0);
        driver.server().failing.add("AllocateJobToTechnician");
        allocate("Allocate", "Ravi Kumar", "Allocate");
        // Only the toast's opening words are checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not allocate the job now"));
        failedRefreshesStopTheSpinner("AdminGetAllOpenJobs");
    }

    @Test
    public void allocatedJobsSearchAndReallocate() {
        home(1);
        assertTrue(driver.texts().containsAll(List.of("1003", "1004", "2")));
        search("anita");
        assertFalse(driver.texts().contains("1003"));
        // The search keeps one job and the count drops to "1".
        assertTrue(driver.texts().containsAll(List.of("1004", "1")));
        // Clearing the search restores the full list before reallocating.
        search("");
        allocate("Re-Allocate", "Anita Rao", "Re-Allocate");
        assertEquals("T02", driver.server().job("1003").get("TechId").getAsString());
        // The row is found through the parent of its id text, and its employee label must show the
        // new technician without a refresh.
        View row = (View) driver.find("1003").getParent();
        assertEquals("Anita Rao", ((TextView) row.findViewById(R.id.lblEmpName)).getText().toString());

        // A new dialog starts with no pick: Re-Allocate alone sends nothing.
        driver.click("Re-Allocate#1");
        driver.click("Re-Allocate");
        assertEquals(1, calls("AllocateJobToAnotherTechnician"));
    }

    @Test
    public void allocatedJobsFailuresStopTheSpinnerAndSaySo() {
        home(1);
        driver.server().failing.add("AllocateJobToAnotherTechnician");
        allocate("Re-Allocate", "Anita Rao", "Re-Allocate");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not reallocate the job now"));
        failedRefreshesStopTheSpinner("AdminGetAllAllocatedJobs");
    }

    @Test
    public void inProgressJobsSearchAndReallocate() {
        home(2);
        assertTrue(driver.texts().containsAll(List.of("1005", "Ravi Kumar", "1")));
        search("nothing like this");
        assertFalse(driver.texts().contains("1005"));
        search("metro");
        allocate("Re-Allocate", "Suresh Babu", "Re-Allocate");
        // On this page the server record is checked through AttendedBy rather than TechId.
        assertEquals("Suresh Babu", driver.server().job("1005").get("AttendedBy").getAsString());
        assertTrue(driver.texts().contains("Suresh Babu"));
        // A new dialog starts with no pick: Re-Allocate alone sends nothing.
        driver.click("Re-Allocate");
        driver.click("Re-Allocate");
        assertEquals(1, calls("AllocateJobToAnotherTechnician"));
    }

    @Test
    public void inProgressJobsFailuresStopTheSpinnerAndSaySo() {
        home(2);
        driver.server().failing.add("AllocateJobToAnotherTechnician");
        allocate("Re-Allocate", "Suresh Babu", "Re-Allocate");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not re-allocate the job"));
        // The in-progress page reloads with GetJobList.
        failedRefreshesStopTheSpinner("GetJobList");
    }

    @Test
    public void completedJobsSearchAndClose() {
        home(3);
        assertTrue(driver.texts().containsAll(List.of("1006", "1007", "2")));
        search("orchid");
        assertFalse(driver.texts().contains("1006"));
        // Searching by job id finds the row as well.
        search("1006");
        assertTrue(driver.texts().contains("1006"));
        // The first Close is the row's button and the second confirms in the dialog; afterwards
        // only the closed job leaves the list.
        driver.click("Close");
        driver.click("Close");
        assertEquals("Closed", driver.server().job("1006").get("Status").getAsString());
        assertFalse(driver.texts().contains("1006"));
        assertTrue(driver.texts().contains("1007"));
    }

    @Test
    public void completedJobsFailuresStopTheSpinnerAndSaySo() {
        home(3);
        driver.server().failing.add("UpdateJobStatusNew");
        driver.click("Close");
        driver.click("Close");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not close the job now"));
        // A failed close keeps the job on the list.
        assertTrue(driver.texts().contains("1006"));
        failedRefreshesStopTheSpinner("GetAllCompletedJobs");
    }

    @Test
    public void reportDownloadNotifiesAndOffersToOpenThePdf() {
        home(3);
        // The next started activity is the permission request, and answering it produces the
        // "Permission Granted" toast.
        driver.answerPermissions(shadowOf(driver.current()).getNextStartedActivity());
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        driver.click("Report");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The newest request's id is taken as the count minus one, and the second download below
        // as id + 1.
        long id = shadowOf(downloads).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertNotNull(request);
        String destination = shadowOf(request).getDestination().getPath();
        // The file goes under the app's external Downloads directory with the expected name
        // prefix, and the URL ends with the job's report query.
        assertTrue(destination, destination.startsWith(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/StarHotel1006_"));
        assertTrue(shadowOf(request).getUri().toString().endsWith("DownloadReport&jobid=1006"));

        // Marks the download successful and sends the completion broadcast, as the system would,
        // then expects one notification and an open prompt.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        driver.settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(driver.texts().get(0), driver.texts().get(0).startsWith("Do you want to open StarHotel1006_"));
        // Yes must start ACTION_VIEW with type application/pdf.
        driver.click("Yes");
        Intent view = shadowOf(driver.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // The system announces a failed download too: that one is only reported.
        driver.click("Report");
        // A failed download gives only the "Error in Download" toast; the notification count stays
        // at one and the list stays in place.
        shadowOf(shadowOf(downloads).getRequest(id + 1)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        driver.settle();
        assertEquals("Error in Download", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(driver.texts().contains("1006"));
    }

    @Test
    public void helpRequestsCallTheClientAndClose() {
        // Storage permission is granted up front, so the only permission request left is
        // CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home(4);
        assertTrue(driver.texts().containsAll(List.of("Lakeview Apartments", "9845000001", "Metro Bank")));
        driver.click("9845000001");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(driver.current()).peekNextStartedActivity()
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // Once CALL_PHONE is granted, the next activity is ACTION_CALL to the tapped number.
        driver.answerPermissions(shadowOf(driver.current()).getNextStartedActivity());
        Intent call = shadowOf(driver.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845000001", call.getDataString());

        driver.click("Close");
        assertTrue(driver.texts().contains("Do you want to close the Request?"));
        // After confirming, the request leaves the list, and the server table keeps just one
        // entry.
        driver.click("Close");
        assertFalse(driver.texts().contains("Lakeview Apartments"));
        assertTrue(driver.texts().contains("Metro Bank"));
        assertEquals(1, driver.server().table("HelpRequests").size());
    }

    @Test
    public void helpRequestsFailuresStopTheSpinnerAndSaySo() {
        // The first request loses its phone number before the page loads, and tapping its number
        // view must not throw.
        driver.server().table("HelpRequests").get(0).getAsJsonObject().remove("phoneNumber");
        home(4);
        driver.click("mobile1");
        driver.server().failing.add("DeleteClientsHelp");
        driver.click("Close");
        driver.click("Close");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not close the job now"));
        assertTrue(driver.texts().contains("Lakeview Apartments"));
        failedRefreshesStopTheSpinner("GetClientsHelp");
    }

    @Test
    public void detailsButtonShowsTheJobsMachine() {
        home(0);
        driver.click("Details");
        // follow returns the activity started by the tap, which must show job 1001 with its
        // machine model, serial and job type.
        Activity details = driver.follow();
        assertTrue(details instanceof JobDetailsActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("1001", "DG 62.5 kVA", "SN-62-4411", "Warranty")));
    }

    @Test
    public void addedJobShowsAmongOpenJobs() {
        home(0);
        driver.click("Add Job");
        assertTrue(driver.follow() instanceof CreateJobActivity);
        // Only the three required fields are filled.
        driver.type("cname", "River Side Villas");
        driver.type("cmobile", "9845000099");
        driver.type("ccomplaint", "Generator hunting");
        driver.click("Book Job");
        // Booking finishes CreateJobActivity and returns to the home screen.
        assertTrue(driver.current() instanceof AdminJobHomeActivity);
        refresh();
        // After a refresh the new job 1008 appears with the row text expected for a booking with
        // only required fields, and the count becomes "3".
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("1008", "River Side Villas,,", "Generator hunting", "3")));
    }

    @Test
    public void salesScreenListsOpenJobsWithItsOwnRefresh() {
        driver.start(AdminSalesActivity.class, new Intent(app, AdminSalesActivity.class));
        assertTrue(driver.texts().containsAll(List.of("1001", "1002", "2")));
        refresh();
        // The sales screen's first load plus one refresh make two calls.
        assertEquals(2, calls("AdminGetAllOpenJobs"));
    }
}
