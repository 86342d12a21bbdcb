/*
 * Drives the technician job adapters in a real RecyclerView on a Robolectric activity, using one
 * header row and two jobs built by job(). Rows are read through their view holders only after the
 * main looper has run the layout. Filter queries are waited out before rows are read again. The
 * last test rebinds one JobViewHolder across four statuses to check its colour and download-button
 * rules.
 */
package com.zensanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.model.JobList;
import com.zensanex.model.JobListTech;
import com.zensanex.ui.joblist.adapter.HeaderViewHolder;
import com.zensanex.ui.joblist.adapter.JobTechListAdapter1;
import com.zensanex.ui.joblist.adapter.JobViewHolder;
import com.zensanex.ui.joblist.adapter.JoblistCompltedadapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J24: the technician job lists with header rows, their filters, and JobViewHolder's status rule. */
@RunWith(RobolectricTestRunner.class)
public class TechListsTest {
    private final AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final RecyclerView list = new RecyclerView(screen);

    private static JobListTech.Jobs job(String attendedBy, String complaint, int jobType) {
        JobListTech.Jobs job = new JobListTech.Jobs();
        job.AttendedBy = attendedBy;
        // An empty attendedBy marks a header row whose header text is the complaint; real jobs
        // keep a null header. In the list below, "Today" therefore becomes the header at row 0.
        job.header = attendedBy.isEmpty() ? complaint : null;
        job.Complaint = complaint;
        job.CustomerDetail = complaint + " site";
        job.mobile1 = "98450";
        job.job_type = jobType;
        return job;
    }

    /**
     * JUnit builds a new test instance per method, so every test starts from these three rows,
     * even after another test has filtered or refreshed its adapter.
     */
    private final ArrayList<JobListTech.Jobs> jobs = new ArrayList<>(List.of(job("", "Today", 0),
            job("Ravi Kumar", "Generator does not start", 2), job("Anita Rao", "Periodic maintenance", 1)));

    private void show(RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Robolectric's paused main looper holds back the layout pass, and idling it binds the
        // rows. Without this, findViewHolderForAdapterPosition gives null and text() throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private void filter(android.widget.Filterable adapter, String query) throws InterruptedException {
        adapter.getFilter().filter(query);
        // Android's Filter runs performFiltering on a worker thread and posts the result to the
        // main looper. The sleep lets the worker finish, and the following idle delivers the
        // result to the adapter.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void allocatedListShowsHeadersJobsAndFilters() throws InterruptedException {
        JobTechListAdapter1 adapter = new JobTechListAdapter1(screen, jobs, v -> { });
        show(adapter);
        assertEquals(HeaderViewHolder.class, list.findViewHolderForAdapterPosition(0).getClass());
        assertEquals("Today", text(0, R.id.lblHeader));
        assertEquals("Generator does not start", text(1, R.id.lblJobName));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mobilelayout).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnChangeStatus).getVisibility());
        filter(adapter, "periodic");
        // Only Anita Rao's job contains "periodic" in any letter case. The header and Ravi Kumar's
        // row drop out, and her row moves to position 0.
        assertEquals(1, adapter.getItemCount());
        assertEquals("Anita Rao", text(0, R.id.lblEmpName));
        // A later load is what the next search looks through.
        adapter.refreshItem(new ArrayList<>(List.of(job("Suresh Babu", "Periodic check", 1))));
        filter(adapter, "periodic");
        assertEquals("Suresh Babu", text(0, R.id.lblEmpName));
    }

    @Test
    public void completedListShowsHeadersJobsAndFilters() throws InterruptedException {
        JoblistCompltedadapter adapter = new JoblistCompltedadapter(screen, jobs, v -> { });
        show(adapter);
        assertEquals("Today", text(0, R.id.lblHeader));
        // lblType holds CustomerDetail here, which job() builds as the complaint plus " site".
        assertEquals("Generator does not start site", text(1, R.id.lblType));
        filter(adapter, "ravi");
        assertEquals(1, adapter.getItemCount());
        filter(adapter, "");
        assertEquals(3, adapter.getItemCount());
        adapter.refreshItem(new ArrayList<>(List.of(job("Suresh Babu", "Periodic check", 1))));
        filter(adapter, "");
        // After refreshItem, the empty query gives one row, not three. The full list the filter
        // restores from is therefore the refreshed one, not the list passed to the constructor.
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void jobViewHolderColoursTheStatusAndShowsDownloadForCompletedAndClosed() {
        JobViewHolder holder = new JobViewHolder(LayoutInflater.from(screen).inflate(R.layout.view_holder_job_tech_complist, null));
        int[][] expected = {{Color.parseColor("#5CC615"), View.GONE}, {Color.parseColor("#ff3333"), View.VISIBLE},
                {Color.parseColor("#3377ff"), View.VISIBLE}, {Color.parseColor("#5CC615"), View.GONE}};
        String[] statuses = {"Inprogress", "COMPLETED", "Closed", "Reopen"};
        for (int i = 0; i < statuses.length; i++) {
            JobList.JobInfo info = new JobList.JobInfo();
            info.Status = statuses[i];
            holder.onBind(info, v -> { });
            // The same holder is rebound on each pass. So Reopen coming after Closed also checks
            // that onBind sets the colour back to green and hides the download button again.
            assertEquals(statuses[i], expected[i][0], ((TextView) holder.itemView.findViewById(R.id.lblStatus)).getCurrentTextColor());
            assertEquals(statuses[i], expected[i][1], holder.itemView.findViewById(R.id.btndownloadDetails).getVisibility());
        }
    }
}
