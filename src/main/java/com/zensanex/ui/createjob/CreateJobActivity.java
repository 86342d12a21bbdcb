/*
 * Collects a customer job in a form, checks that name, mobile and complaint are filled, then sends
 * it through Client's Retrofit with Api.appointment and "BookAppointment". onCreate binds the
 * fields and wires the date label to DatePickerFragment, which writes the picked date back into
 * that same label. book reads every field as text at the moment of the tap. A non-null reply body
 * ends the screen with RESULT_OK, while a failed call or a null body keeps the form as typed so
 * the user can retry.
 */
package com.zensanex.ui.createjob;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zensanex.Map.Api;
import com.zensanex.Map.Client;
import com.zensanex.R;
import com.zensanex.helper.Helper;
import com.zensanex.ui.BaseAppcompatActivty;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Books a new job for a customer; the job then shows among the open jobs. Returns RESULT_OK once
 * the server has taken it.
 */
public class CreateJobActivity extends AppCompatActivity {
    private EditText name, mobile, email, address, city, complaint, commitTime;
    private TextView commitDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_job);
        name = findViewById(R.id.cname);
        mobile = findViewById(R.id.cmobile);
        email = findViewById(R.id.cemail);
        address = findViewById(R.id.caddress);
        city = findViewById(R.id.ccity);
        complaint = findViewById(R.id.ccomplaint);
        commitDate = findViewById(R.id.commitdate);
        commitTime = findViewById(R.id.committime);
        commitDate.setOnClickListener(v -> new DatePickerFragment(commitDate).show(getSupportFragmentManager(), "datePicker"));
        findViewById(R.id.btnBook).setOnClickListener(v -> book());
    }

    private void book() {
        // Checks run in the order name, mobile, complaint and stop at the first empty one, so only
        // that field gets the error mark; with name filled and mobile empty, complaint is not
        // checked on that tap.
        for (EditText required : new EditText[]{name, mobile, complaint}) {
            if (TextUtils.isEmpty(required.getText())) {
                required.setError("Required");
                return;
            }
        }
        // Validation comes first, so an offline user still learns which fields are missing before
        // the connectivity alert.
        if (!Helper.isConnected(this)) {
            Helper.showAlert(this, "Internet is not connected");
            return;
        }
        BaseAppcompatActivty.showLoadingDialog(this);
        // Email, address, city, date and time go as typed, empty strings included; most parameters
        // are Strings, so the argument order must match Api.appointment exactly, because a swap
        // would still compile.
        Client.getClient().create(Api.class).appointment("BookAppointment", name.getText().toString(),
                mobile.getText().toString(), email.getText().toString(), address.getText().toString(), null, null,
                city.getText().toString(), complaint.getText().toString(), null, null,
                commitDate.getText().toString(), commitTime.getText().toString(), new ArrayList<>())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        BaseAppcompatActivty.hideLoading();
                        // Retrofit leaves the body null for a non-2xx reply, so that case falls to
                        // the else branch; the body is closed because nothing reads it.
                        if (response.body() != null) {
                            response.body().close();
                            Toast.makeText(CreateJobActivity.this, "Job booked", Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Helper.showAlert(CreateJobActivity.this, "Could not book the job, try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        BaseAppcompatActivty.hideLoading();
                        Helper.showAlert(CreateJobActivity.this, "Could not book the job, try again");
                    }
                });
    }
}
