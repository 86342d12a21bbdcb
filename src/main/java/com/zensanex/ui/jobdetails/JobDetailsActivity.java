/*
 * Looks up the machine behind one job. onCreate shows the "jobid" extra, then asks
 * API.getSerialModel with "GetMachineSnoMNo" and fills the model, serial and job-type labels from
 * the first entry of the reply's "MachineDetails" array. The loading dialog is shown before the
 * call and hidden in both callbacks. Offline, the screen stops after showing the id and an alert,
 * and no request is made.
 */
package com.zensanex.ui.jobdetails;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensanex.R;
import com.zensanex.helper.Helper;
import com.zensanex.ui.BaseAppcompatActivty;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the machine model, serial number and job type of the job passed as "jobid".
 */
public class JobDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        String jobid = getIntent().getStringExtra("jobid");
        ((TextView) findViewById(R.id.lblJobId)).setText(jobid);
        if (!Helper.isConnected(this)) {
            Helper.showAlert(this, "Internet is not connected");
            return;
        }
        BaseAppcompatActivty.showLoadingDialog(this);
        RestAdapter.getInstance().getRetrofit().create(API.class)
                .getSerialModel("GetMachineSnoMNo", jobid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        BaseAppcompatActivty.hideLoading();
                        try {
                            // A null body from a non-2xx reply throws NullPointerException and
                            // lands in the RuntimeException branch. An empty array, a missing key
                            // or non-JSON text throws JSONException. Both give the same alert, and
                            // any label already filled keeps its text.
                            JSONArray machines = new JSONObject(Helper.fromStream(response.body().byteStream()))
                                    .getJSONArray("MachineDetails");
                            // Only the first machine is shown; further entries are ignored.
                            JSONObject machine = machines.getJSONObject(0);
                            ((TextView) findViewById(R.id.emodel)).setText(machine.getString("ModelName"));
                            ((TextView) findViewById(R.id.eserial)).setText(machine.getString("SerialNum"));
                            ((TextView) findViewById(R.id.typeofservice_id)).setText(machine.getString("JobType"));
                        } catch (JSONException | RuntimeException e) {
                            Helper.showAlert(JobDetailsActivity.this, "No machine details for this job");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        BaseAppcompatActivty.hideLoading();
                        Helper.showAlert(JobDetailsActivity.this, "Could not able to fetch Machine details");
                    }
                });
    }
}
