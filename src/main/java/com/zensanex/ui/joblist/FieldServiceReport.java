/*
 * Collects a field service report for one job and submits it to the server through Retrofit calls
 * built from RestAdapter and API. onCreate binds the form, reads the job id, customer details and
 * description from the launching intent, and fetches the machine's model, serial and job type.
 * Picking a status sets a status code and enables the matching image, invoice, estimation and
 * report buttons. Their child activities return photos, spare items, receipt data or a quotation
 * through onActivityResult. The update button reads the location and sends either the quotation
 * through ReopenJobs or the whole report as a multipart upload; success leads on to OTP or
 * signature completion and then an optional mail of the report.
 */
package com.zensanex.ui.joblist;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.Map.GetSignature;
import com.zensanex.helper.Helper;
import com.zensanex.helper.OnImageClickListener;
import com.zensanex.model.DataList;
import com.zensanex.model.HardwareList;
import com.zensanex.model.QuotationList;
import com.zensanex.model.Service;
import com.zensanex.ui.BaseAppcompatActivty;
import com.zensanex.ui.createjob.DatePickerFragment;
import com.zensanex.ui.joblist.adapter.ImageAdapter;
import com.zensanex.ui.joblist.adapter.QuotationAdapter;
import com.zensanex.ui.joblist.adapter.SimpleAdapter;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the buttons and labels wired in onCreate, as the item
 * listener for the payment spinner, and as an OnImageClickListener whose two callbacks do nothing
 * here.
 */
public class FieldServiceReport extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, OnImageClickListener {
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2;
    static HardwareList hardwareCatalog = new HardwareList();
    static Service serviceCatalog = new Service();
    public static ArrayList<String> hdwlist = new ArrayList<String>();
    public static ArrayList<String> hdwcodelist = new ArrayList<String>();
    public static ArrayList<String> svclist = new ArrayList<String>();
    public static ArrayList<String> svccodelist = new ArrayList<String>();
    /**
     * These are set by findViewById in onCreate. Being static, the references are shared by every
     * instance of this activity in the process and point at the views of the instance created
     * last.
     */
    private static TextView Observation, Action, Actioncode, texServicecode;
    /**
     * jobid comes from the "jobid" intent extra in onCreate and goes into every server call here.
     * Because it is static, a later instance overwrites it for an earlier one as well.
     */
    private static String jobid, statusType, customerDetails;
    public static String Spareparts;
    public static String Servicenm;
    public static String Servicevalue;
    public static String codevalue;
    public static String codevalue1;
    public static TextView Erase, Erase0;
    public static String value;
    public static String pos = "";
    static String tempValue = "";
    private static String desc = "";
    ImageView arrowImage;
    RecyclerView spareRecycler;
    CardView estimationCard, observationCard, actionCard;
    LinearLayout estimationLayout;
    LinearLayout detailsLayout, imageLayout, srLayout, erLayout, invoiceLayout, imageListLayout, spareListLayout;
    TextView addEstimateButton, estimationAmount;
    /**
     * Tracks whether the details panel is open for onSlideViewButtonClick. It starts false, so the
     * first call slides the panel up and sets it to true.
     */
    boolean slideOpen;
    EditText estimationInput;
    /**
     * Rebuilt on each upload attempt in updateComplete, with one part per image path in arrayList;
     * an empty path list gives a zero-length array.
     */
    MultipartBody.Part[] imageParts;
    /**
     * Estimation total from the "totAmount" extra of the estimation result (request code 3). It is
     * shown in estimationAmount and sent by updateReopen.
     */
    String totalAmountText;
    /**
     * Spare items returned by InvoiceActivity under "mylist1" (request code 2). The list is
     * static, so onCreate clears it before a new report. updateComplete turns each entry into a
     * comma-joined row and clears the list once the server answers with valid JSON.
     */
    private static List<DataList> newDataListList = new ArrayList<>();
    private TextView txtact, txtobse, txtDGSET, Description;
    private EditText Editact, Editobse, Techfeed, Customerfeed;
    private EditText Operatinghrs;
    private RadioGroup ServiceTypes, Status;
    private Button update;
    /**
     * statustype stays empty until a status radio button is checked, and the update button refuses
     * to send while it is empty. servicetype follows the ServiceTypes radio group and starts as
     * "Warranty".
     */
    private String csiValue = "none", servicetype = "Warranty", statustype = "";
    private Button selecthardware;
    private String serviceType;
    public String observation;
    /**
     * Tap counters for the two manual-entry labels. Their parity decides visibility: the first tap
     * (count 1) shows the field, the second (count 2) hides it, and so on.
     */
    int manObseClicks = 0;
    int manActClicks = 0;
    private EditText otherstext, electricalDetail1, electricalDetail2, electricalDetail3,
            electricalDetail4, electricalDetail5, electricalDetail6, electricalDetail7, electricalDetail8,
            electricalDetail9, electricalDetail10, electricalDetail11, electricalDetail12,
            electricalDetail13, electricalDetail14, electricalDetail15, csitext, fullLoadRpmInput, lowIdleRpmInput, highIdleRpmInput, lubeOilPressureInput, smokeLevelInput,
            lubeOilTempInput, waterTempInput;
    EditText systemVoltageInput, batteryInput, loadInput, observedProblemInput, rectificationInput, chvInput, dischvInput, chgaInput,
            discaInput, lcaInput, nbatteryInput, remarksInput;
    private EditText engineTest1, engineTest2, engineTest3, engineTest4, engineTest5, engineTest6, engineTest7, engineTest8, engineTest9, engineTest10, engineTest11, engineTest12, engineTest13, engineTest14, engineTest15, engineTest16;
    private EditText batteryVoltageInput, voltsInput, powerFactorInput, freq, amp, kilowattInput;
    private String fullloadrpm, lowidlerrpm, highidlerpm, lubeoiltemp, lubeoilpressure, smokelevel, watertemp, amperes, kilowattText, others;
    private String sSubject, volts, powerfactor, frequency, batteryvoltage;
    private String electricalDetailValue1, electricalDetailValue2, electricalDetailValue3, electricalDetailValue4, electricalDetailValue5, electricalDetailValue6, electricalDetailValue7, electricalDetailValue8, electricalDetailValue9, electricalDetailValue10, electricalDetailValue11, electricalDetailValue12, electricalDetailValue13, electricalDetailValue14, electricalDetailValue15;
    private String engineTestValue1, engineTestValue2, engineTestValue3, engineTestValue4, engineTestValue5, engineTestValue6, engineTestValue7, engineTestValue8, engineTestValue9, engineTestValue10, engineTestValue11, engineTestValue12, engineTestValue13, engineTestValue14, engineTestValue15, engineTestValue16;

    private TextView EngineSerial, EngineInfo, TypeOfService, CustomerDetails;

    private RadioButton rdbobs, rdbaction;
    private ImageView BtnImage, BtnInvoice, BtnSr, BtnEr;

    RecyclerView imageRecycler;
    public QuotationAdapter quotationAdapter;
    public ImageAdapter mAdapter;
    private static final int REQUEST_CODE = 6384;
    Animation backAnimation, moveAnimation;
    public SimpleAdapter smAdapter;
    public FragmentManager fm;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Static list that getEstimId appends manual estimate lines to.
     */
    private static List<DataList> EstimationList = new ArrayList<>();
    /**
     * Quotation rows from the estimation result (request code 3, extra "mylist2"). The list is
     * static, so onCreate clears it, and updateReopen turns each row into an eight-field
     * comma-joined string.
     */
    private static List<QuotationList> quotationList = new ArrayList<>();
    /**
     * Created anew in onCreate, onResume and on each update tap; the update tap reads the position
     * it sends from its own fresh instance.
     */
    GPSTracker gpsTracker;
    /**
     * Position sent with the report. Both coordinates stay 0.0 until a tracker that can get a
     * location has been read.
     */
    double latitude;
    RecyclerView quotationRecycler;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    private static final String TAG = FieldServiceReport.class.getSimpleName();
    Spinner workStatusSpinner, paymentSpinner, paymentStateSpinner;
    /**
     * The remarks, notes and receiptTotal come from the invoice result and stay empty until it
     * returns. updateComplete checks the receipt fields only when receiptTotal is not empty.
     * estimateQuantity "0" is what add_estim passes as the amount of each manual estimate line.
     */
    String firstRemark = "", secondRemark = "", firstNote = "", secondNote = "", receiptTotal = "", estimateText = "", estimateQuantity = "0",
            billNumber = "", paidAmountText = "", billNumberClean = "", paymentType = "", paymentState = "", chequeNumber = "", chequeDateText = "";
    ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Image file paths returned by ImageActivity under "mylist" (request code 1). Each path
     * becomes one "Images" multipart part when the report is uploaded.
     */
    public ArrayList<String> arrayList = new ArrayList<>();
    private Uri uri;
    public File file, file2, file3, file4;
    File pendingFile = null;
    /**
     * Filled from the "st1" to "st8" extras of the estimation result and passed in that order to
     * ReopenJobs after the subject.
     */
    private String reopenDetail1, reopenDetail2, reopenDetail3, reopenDetail4, reopenDetail5, reopenDetail6, reopenDetail7, reopenDetail8;
    EditText billNoInput, paidAmountInput, descriptionInput, chequeNoInput;
    TextView chequeDateView, totalAmountView;
    LinearLayout receiptsLayout, chequeLayout;
    /**
     * Last item chosen in the payment spinner; "Cheque" reveals the cheque number and date fields.
     */
    String selectedPayment;
    // latlong
    String defaultLatitude = "42.44";
    String defaultLongitude = "51.56";
    double longitude = 0.0;

    /**
     * Trimmed, cleaned copies of the service form inputs. They are refreshed from their fields on
     * every updateComplete call, before the required-field checks.
     */
    String systemVoltageText = "", batteryText = "", loadText = "", observedProblemText = "", rectificationText = "", chvText = "",
            dischvText = "", chgaText = "", discaText = "", lcaText = "", nbatteryText = "", remarksText = "";

    public String filePath = "";
    public int PIC_CODE = 0;


    /**
     * Asks for a name and mobile number before an OTP is requested. Submit hands both, unchecked
     * and possibly empty, to sendforOtprequest along with the dialog, so the request callbacks can
     * dismiss it. Back and outside taps cannot cancel it; only its buttons close it.
     */
    private void detailsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FieldServiceReport.this);
        View customDialogView = getLayoutInflater().inflate(R.layout.custom_details_dialog, null);
        alertDialogBuilder.setView(customDialogView);
        final TextInputEditText nameInput = customDialogView.findViewById(R.id.dname);
        final TextInputEditText mobileInput = customDialogView.findViewById(R.id.dmobile);
        alertDialogBuilder.setTitle("Request OTP");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString();
                String mobile = mobileInput.getText().toString();
                sendforOtprequest(dialog, name, mobile);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                dialogBox.dismiss();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();


    }
    /**
     * Binds listStrings to tempSpinner, using the app's spinner_item layout for the closed view
     * and the platform dropdown layout for the open list. Once bound, the spinner selects position
     * 0, so getSelectedItem returns the first entry until the user picks another.
     */
    private void generateSpinner(List<String> listStrings, Spinner tempSpinner) {
        ArrayAdapter<String> typeSpinnerAdapter = new ArrayAdapter<String>(FieldServiceReport.this,
                R.layout.spinner_item, listStrings);
        typeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tempSpinner.setAdapter(typeSpinnerAdapter);
    }
    /**
     * Fetches machine details for jobid with the "GetMachineSnoMNo" action and fills the job type,
     * serial and model views from the first element of "MachineDetails". The job type text lands
     * in TypeOfService, which updateComplete later sends as the service type. When this fetch
     * fails, the upload carries whatever TypeOfService held before.
     */
    private void getDetails() {
        if (Helper.isConnected(FieldServiceReport.this)) {
            // Both callbacks hide the loading dialog first, so it closes whether the call succeeds
            // or fails.
            BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);
            RestAdapter
                    .getInstance()
                    .getRetrofit()
                    .create(API.class)
                    .getSerialModel("GetMachineSnoMNo", jobid)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            BaseAppcompatActivty.hideLoading();
                            Helper.showAlert(FieldServiceReport.this, "Could not able to fetch Machine details");
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            BaseAppcompatActivty.hideLoading();
                            // When the body is missing or is not valid JSON, nothing is shown and
                            // the three views keep their earlier text.
                            if (response != null && response.body() != null) {
                                String responseStr = Helper.fromStream(response.body().byteStream());
                                if (Helper.isValidJSONFormat(responseStr)) {
                                    try {
                                        JSONObject jo = new JSONObject(responseStr);
                                        if (jo.has("MachineDetails")) {
                                            JSONArray jsonArray = jo.getJSONArray("MachineDetails");
                                            if (jsonArray.length() > 0) {

                                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                                if (jsonObject.has("ModelName")) {
                                                    // All three getString calls run before any view is
                                                    // set. If SerialNum or JobType is missing, the
                                                    // JSONException skips all three setText calls, even
                                                    // though ModelName was present.
                                                    String cmodels = jsonObject.getString("ModelName");
                                                    String serialNo = jsonObject.getString("SerialNum");
                                                    String type = jsonObject.getString("JobType");
                                                    TypeOfService.setText(type);
                                                    EngineSerial.setText(serialNo);
                                                    EngineInfo.setText(cmodels);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    });
        } else {
            Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
        }
    }
    /**
     * Appends one estimate line built from the name, the amount string and billable, with the
     * other constructor slots fixed at "0", then asks smAdapter to redraw. add_estim calls it with
     * amount estimateQuantity ("0") and billable "2".
     */
    private void getEstimId(String Estimname, String amount, String billable) {

        DataList estimate = new DataList(Estimname, amount, "0", "0", "0", billable, "0");
        EstimationList.add(estimate);
        smAdapter.notifyDataSetChanged();
    }
    /**
     * Fills the payment type and payment state spinners; it is called from the invoice result when
     * the total is positive. Payment type starts on "Cash". Payment state starts on the blank
     * first entry, so updateComplete rejects the report until Paid or Outstanding is chosen.
     */
    private void loadJobDatas() {

        //payment spinner
        List<String> paymentList = new ArrayList<>();
        paymentList.add("Cash");
        paymentList.add("Cheque");
        paymentList.add("Wallet");
        paymentList.add("NEFT");
        paymentList.add("Online Banking");
        generateSpinner(paymentList,paymentSpinner);
        List<String> paymentStateList = new ArrayList<>();
        paymentStateList.add("");
        paymentStateList.add("Paid");
        paymentStateList.add("Outstanding");
        generateSpinner(paymentStateList,paymentStateSpinner);
    }
    /**
     * Fills the work status spinner from onCreate with "Working Normal" preselected. The chosen
     * text is sent as the employee status after quote and "--" replacement.
     */
    private void loadWorkStatuses() {

        //work status spinner
        List<String> workStatusList = new ArrayList<>();
        workStatusList.add("Working Normal");
        workStatusList.add("Pending for Spares");
        workStatusList.add("Customer Confirmation");
        generateSpinner(workStatusList,workStatusSpinner);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests the
     * permission with request code 99, going through an explanation dialog first when the platform
     * says a rationale should be shown. It then returns false at once, so the calling update tap
     * sends nothing and must be repeated once permission is granted.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            // Check Permissions Now
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(FieldServiceReport.this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            // Runs after the user reads the explanation. The request goes out only
                            // from this button, so closing the dialog any other way requests
                            // nothing.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(FieldServiceReport.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        99);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks the server to regenerate the OTP for jobid. Any non-null response, whatever its
     * content, shows the resend toast and opens a fresh OTP entry dialog; a network failure shows
     * an alert instead.
     */
    private void resendOtp() {
        if (Helper.isConnected(FieldServiceReport.this)) {
            BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);
            RestAdapter
                    .getInstance()
                    .getRetrofit()
                    .create(API.class)
                    .resendOTP("RegenerateOTP",  jobid)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            BaseAppcompatActivty.hideLoading();
                            Helper.showAlert(FieldServiceReport.this, "Could not able to verify, try again");
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            BaseAppcompatActivty.hideLoading();
                            if (response != null) {
                                try {
                                    Toast.makeText(FieldServiceReport.this, "Otp Resended", Toast.LENGTH_LONG).show();
                                    showdialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
        }
    }

    /**
     * Asks the server to send the report mail for jobid. Info "true" ends the activity with
     * RESULT_OK, and any other Info value opens sendNameMail so an address can be typed. A body
     * without Info, or one that is not JSON, is only logged.
     */
    private void sendMail() {
        if (Helper.isConnected(FieldServiceReport.this)) {
            BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);
            RestAdapter
                    .getInstance()
                    .getRetrofit()
                    .create(API.class)
                    .getReport("SendReport", jobid)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            BaseAppcompatActivty.hideLoading();
                            Helper.showAlert(FieldServiceReport.this, "Could not able to send, try again");
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            BaseAppcompatActivty.hideLoading();
                            // Retrofit leaves body() null for error HTTP statuses and puts the
                            // payload in errorBody instead, so those replies get the retry toast.
                            if (response.body() != null) {
                                String responseStr = Helper.fromStream(response.body().byteStream());
                                try {
                                    JSONObject jo = new JSONObject(responseStr);
                                    if (jo.has("Info")) {
                                        String s = jo.getString("Info");
                                        if (s.equals("true")) {
                                            Toast.makeText(FieldServiceReport.this, "Mail Sent Sucessfully", Toast.LENGTH_LONG).show();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            sendNameMail();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(FieldServiceReport.this, "Please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
        }
    }

    /**
     * Reuses the details dialog layout as a mail dialog: the name field becomes an email field and
     * the mobile field is hidden. Only an empty entry is rejected; any other text goes to
     * updateSendEmail.
     */
    private void sendNameMail() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FieldServiceReport.this);
        View customDialogView = getLayoutInflater().inflate(R.layout.custom_details_dialog, null);
        alertDialogBuilder.setView(customDialogView);

        final TextInputEditText nameInput  = customDialogView.findViewById(R.id.dname);
        final TextInputEditText mobileInput = customDialogView.findViewById(R.id.dmobile);

        nameInput.setHint("Enter MailId");
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mobileInput.setVisibility(View.GONE);

        alertDialogBuilder.setTitle("Send Mail");
        alertDialogBuilder.setCancelable(false);
        // Passing null still creates the Submit button; its real listener is attached after
        // show().
        alertDialogBuilder.setPositiveButton("Submit",null);
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                dialogBox.dismiss();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // getButton returns the button only once the dialog is shown, so this must follow show().
        // A View.OnClickListener set directly on the button replaces the dialog's own dismissing
        // handler. The dialog therefore stays open after Submit, so an empty-address toast or a
        // failed send leaves it up for another try.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mail = nameInput.getText().toString();
                if (mail.isEmpty()){
                    Toast.makeText(FieldServiceReport.this,"Enter valid Email",Toast.LENGTH_LONG).show();
                } else {
                    updateSendEmail(mail);
                }
            }
        });
    }

    /**
     * Checks the typed OTP for jobid with "VerifyOTP". Info "true" shows the job-updated toast and
     * leads to the customer mail prompt; any other Info value shows a wrong-OTP toast.
     */
    private void sendOtp(String getOtp) {
        if (Helper.isConnected(FieldServiceReport.this)) {
            BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);
            RestAdapter
                    .getInstance()
                    .getRetrofit()
                    .create(API.class)
                    .verifyOTP("VerifyOTP", jobid, getOtp)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            BaseAppcompatActivty.hideLoading();
                            Helper.showAlert(FieldServiceReport.this, "Could not able to verify, try again");
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            BaseAppcompatActivty.hideLoading();
                            if (response.body() != null) {
                                String responseStr = Helper.fromStream(response.body().byteStream());
                                try {
                                    JSONObject jo = new JSONObject(responseStr);
                                    if (jo.has("Info")) {
                                        String s = jo.getString("Info");
                                        if (s.equals("true")) {
                                            Toast.makeText(FieldServiceReport.this, "JOB status updated", Toast.LENGTH_LONG).show();
                                            suggestionMailDialog();
                                        } else {
                                            Toast.makeText(FieldServiceReport.this, "Please Enter Correct Otp", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(FieldServiceReport.this, "Please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
        }
    }

    /**
     * Registers the field person's name and mobile for jobid with the "UpdateFieldPerson" action;
     * the call takes the mobile before the name. On Status "true" the details dialog is dismissed
     * and the OTP entry dialog opens. This endpoint reports through "Status", while the other OTP
     * and mail calls read "Info".
     */
    private void sendforOtprequest(DialogInterface dialog, String name, String mobileNo) {
        if (Helper.isConnected(FieldServiceReport.this)) {
            BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);
            RestAdapter
                    .getInstance()
                    .getRetrofit()
                    .create(API.class)
                    .RequestOTP("UpdateFieldPerson", jobid, mobileNo, name)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // On a network failure the details dialog is dismissed along with the
                            // alert. On success it is dismissed just before the OTP dialog opens.
                            dialog.dismiss();
                            BaseAppcompatActivty.hideLoading();
                            Helper.showAlert(FieldServiceReport.this, "Could not able to verify, try again");
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            BaseAppcompatActivty.hideLoading();
                            if (response.body() != null) {
                                String responseStr = Helper.fromStream(response.body().byteStream());
                                try {
                                    JSONObject jo = new JSONObject(responseStr);
                                    if (jo.has("Status")) {
                                        String s = jo.getString("Status");
                                        if (s.equals("true")) {
                                            dialog.dismiss();
                                            showdialog();
                                        } else {
                                            Toast.makeText(FieldServiceReport.this, "Please try again", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(FieldServiceReport.this, "Please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
        }
    }

    /**
     * Shows the storage-access message, with OK running okListener and Cancel doing nothing. The
     * button colours are set in an OnShowListener because the buttons exist only after the dialog
     * is shown.
     */
    private void showMessageOKCancel(DialogInterface.OnClickListener okListener) {
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage("You need to grant access to Read External Storage")
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(FieldServiceReport.this, android.R.color.holo_blue_light));
                alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(FieldServiceReport.this, android.R.color.holo_red_light));
            }
        });
        alertDialog.show();

    }

    /**
     * Opens the OTP entry dialog, which back and outside taps cannot cancel. Submit passes a
     * non-empty OTP to sendOtp. Resend Otp calls resendOtp, which opens a new copy of this dialog
     * when a response arrives, and Cancel just closes it.
     */
    private void showdialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FieldServiceReport.this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View customDialogView = inflater.inflate(R.layout.custom_dialog, null);
        alertDialogBuilder.setView(customDialogView);
        final EditText input = customDialogView.findViewById(R.id.mobile_id);

        alertDialogBuilder.setTitle("Enter OTP");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String getOtp = input.getText().toString();
                // An empty OTP gets an error on the field and is not sent.
                if (TextUtils.isEmpty(getOtp)) {
                    input.setError("Enter OTP");
                    return;
                } else {
                    sendOtp(getOtp);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Resend Otp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                resendOtp();
            }
        });
        alertDialogBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int id) {
                dialogBox.dismiss();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

    }

    private void suggestionDialog() {
        // The labels and the dialog items come from the same page_status array, so index i maps to
        // the label that was tapped.
        final String[] statusList = getApplicationContext().getResources().getStringArray(R.array.page_status);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FieldServiceReport.this).setTitle("Complete the Job Using");
        // Offers the completion methods with none preselected (-1). Each tap stores the chosen
        // label in the static InvoiceActivity.selectedStatus, which the OK handler reads.
        alertDialogBuilder.setSingleChoiceItems(R.array.page_status, -1
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        InvoiceActivity.selectedStatus = statusList[i];
                    }
                });

        alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), ""+ InvoiceActivity.selectedStatus,Toast.LENGTH_SHORT).show();
                // "OTP" leads to the name and mobile dialog and the OTP exchange. Any other choice
                // opens the signature screen, whose result returns under request code 112.
                if (InvoiceActivity.selectedStatus.equals("OTP")) {
                    detailsDialog();
                } else {
                    // The signature screen gets the job id as "JOB_ID"; its RESULT_OK arrives in
                    // onActivityResult under 112 and opens the mail prompt.
                    Intent intent = new Intent(FieldServiceReport.this, GetSignature.class);
                    intent.putExtra("JOB_ID", jobid);
                    startActivityForResult(intent, 112);
                }
            }
        });

        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Final prompt after a job update. Yes sends the report mail through sendMail, while Cancel
     * shows the update toast and finishes with RESULT_OK. Dismissing the dialog with back leaves
     * the activity open.
     */
    private void suggestionMailDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FieldServiceReport.this)
                .setMessage("Do u want to send Mail to Customer?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendMail();

            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Toast.makeText(FieldServiceReport.this, "JOB status updated", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Validates and uploads the full report for the Open and Completed statuses. Receipt fields
     * are checked only when the invoice result left a non-empty receiptTotal. The required service
     * fields are then checked in a fixed order, and the first empty one gets an error and stops
     * the send. Otherwise the spare rows, the photos and every form value, each as its own text
     * part, are posted through uploadFile.
     */
    private void updateComplete() {
        List<String> list = new ArrayList<>();
        String reportText = null;
        String workstatus = null;
        String cFeed = null;
        String typeOfService = null;
        try {
            reportText = Description.getText().toString().trim();
            // The description only has single quotes replaced, unlike the other free-text fields,
            // which also lose "--".
            reportText = reportText.replace("'", " ");
            workstatus = workStatusSpinner.getSelectedItem().toString();
            workstatus = workstatus.replace("'", " ");
            workstatus = workstatus.replace("--", " ");
            cFeed = Customerfeed.getText().toString().trim();
            cFeed = cFeed.replace("'", " ");
            cFeed = cFeed.replace("--", " ");
            // getDetails puts this text there; it is sent as the service type instead of the
            // servicetype value from the radio group.
            typeOfService = TypeOfService.getText().toString().trim();

            // Engine test and electrical readings are trimmed but sent without quote or "--"
            // replacement.
            engineTestValue1 = engineTest1.getText().toString().trim();
            engineTestValue2 = engineTest2.getText().toString().trim();
            engineTestValue3 = engineTest3.getText().toString().trim();
            engineTestValue4 = engineTest4.getText().toString().trim();
            engineTestValue5 = engineTest5.getText().toString().trim();
            engineTestValue6 = engineTest6.getText().toString().trim();
            engineTestValue7 = engineTest7.getText().toString().trim();
            engineTestValue8 = engineTest8.getText().toString().trim();
            engineTestValue9 = engineTest9.getText().toString().trim();
            engineTestValue10 = engineTest10.getText().toString().trim();
            engineTestValue11 = engineTest11.getText().toString().trim();
            engineTestValue12 = engineTest12.getText().toString().trim();
            engineTestValue13 = engineTest13.getText().toString().trim();
            engineTestValue14 = engineTest14.getText().toString().trim();
            engineTestValue15 = engineTest15.getText().toString().trim();
            engineTestValue16 = engineTest16.getText().toString().trim();

            electricalDetailValue1 = electricalDetail1.getText().toString().trim();
            electricalDetailValue2 = electricalDetail2.getText().toString().trim();
            electricalDetailValue3 = electricalDetail3.getText().toString().trim();
            electricalDetailValue4 = electricalDetail4.getText().toString().trim();
            electricalDetailValue5 = electricalDetail5.getText().toString().trim();
            electricalDetailValue6 = electricalDetail6.getText().toString().trim();
            electricalDetailValue7 = electricalDetail7.getText().toString().trim();
            electricalDetailValue8 = electricalDetail8.getText().toString().trim();
            electricalDetailValue9 = electricalDetail9.getText().toString().trim();
            electricalDetailValue10 = electricalDetail10.getText().toString().trim();
            electricalDetailValue11 = electricalDetail11.getText().toString().trim();
            electricalDetailValue12 = electricalDetail12.getText().toString().trim();
            electricalDetailValue13 = electricalDetail13.getText().toString().trim();
            electricalDetailValue14 = electricalDetail14.getText().toString().trim();
            electricalDetailValue15 = electricalDetail15.getText().toString().trim();

            // Receipts section
            billNumber = billNoInput.getText().toString();
            paidAmountText = paidAmountInput.getText().toString();
            billNumberClean = billNoInput.getText().toString();
            billNumberClean = billNumberClean.replace("'", " ");
            billNumberClean = billNumberClean.replace("--", " ");
            paymentType = paymentSpinner.getSelectedItem().toString();
            paymentState = paymentStateSpinner.getSelectedItem().toString();
            chequeNumber = chequeNoInput.getText().toString();
            // Takes whatever text chequeDateView shows at this moment as the cheque date.
            chequeDateText = chequeDateView.getText().toString();

            // Receipts from estimation Amount
            if(!receiptTotal.equalsIgnoreCase("")) {
                if(paidAmountText.equalsIgnoreCase("")) {
                    paidAmountInput.setError("Enter Amount");
                    return;
                } else {
                    if (Integer.parseInt(receiptTotal) >= 0
                            && Integer.parseInt(paidAmountText) > Integer.parseInt(receiptTotal)) {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Amount", Toast.LENGTH_LONG).show();
                        paidAmountInput.setText("");
                        paidAmountInput.setError("Enter Valid Amount");
                        return;
                    } else if(billNumber.equalsIgnoreCase("")) {
                        billNoInput.setError("Enter Bill No");
                        return;
                    } else if(paymentType.equalsIgnoreCase("")) {
                        // A spinner shows errors through its selected view, so that row is cast to
                        // TextView, marked with an empty error, turned red and blanked.
                        TextView errorText = (TextView) paymentSpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("");
                        return;
                    } else if (paymentState.equalsIgnoreCase("")) {
                        TextView errorText = (TextView) paymentStateSpinner.getSelectedView();
                        errorText.setError("");
                        errorText.setTextColor(Color.RED);
                        errorText.setText("");
                        return;
                    } else if (paymentType.equalsIgnoreCase("Cheque")) {
                        if(chequeNumber.equalsIgnoreCase("")) {
                            chequeNoInput.setError("Enter Cheque No");
                            return;
                        } else if(chequeDateText.equalsIgnoreCase("")) {
                            chequeDateView.setError("Enter Check Date");
                            return;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // quotes and "--" are replaced before the values are sent
        systemVoltageText = systemVoltageInput.getText().toString().trim();
        systemVoltageText = systemVoltageText.replace("'", " ");
        systemVoltageText = systemVoltageText.replace("--", " ");

        batteryText = batteryInput.getText().toString().trim();
        batteryText = batteryText.replace("'", " ");
        batteryText = batteryText.replace("--", " ");

        loadText = loadInput.getText().toString().trim();
        loadText = loadText.replace("'", " ");
        loadText = loadText.replace("--", " ");

        observedProblemText = observedProblemInput.getText().toString().trim();
        observedProblemText = observedProblemText.replace("'", " ");
        observedProblemText = observedProblemText.replace("--", " ");

        rectificationText = rectificationInput.getText().toString().trim();
        rectificationText = rectificationText.replace("'", " ");
        rectificationText = rectificationText.replace("--", " ");

        chvText = chvInput.getText().toString().trim();
        chvText = chvText.replace("'", " ");
        chvText = chvText.replace("--", " ");

        dischvText = dischvInput.getText().toString().trim();
        dischvText = dischvText.replace("'", " ");
        dischvText = dischvText.replace("--", " ");

        chgaText = chgaInput.getText().toString().trim();
        chgaText = chgaText.replace("'", " ");
        chgaText = chgaText.replace("--", " ");

        discaText = discaInput.getText().toString().trim();
        discaText = discaText.replace("'", " ");
        discaText = discaText.replace("--", " ");

        lcaText = lcaInput.getText().toString().trim();
        lcaText = lcaText.replace("'", " ");
        lcaText = lcaText.replace("--", " ");

        nbatteryText = nbatteryInput.getText().toString().trim();
        nbatteryText = nbatteryText.replace("'", " ");
        nbatteryText = nbatteryText.replace("--", " ");

        remarksText = remarksInput.getText().toString().trim();
        remarksText = remarksText.replace("'", " ");
        remarksText = remarksText.replace("--", " ");

        // Load, observed problem, rectification, CHGA, DISCA, LCA and remarks are required, while
        // system voltage, battery, CHV, DISCHV and new battery may be empty. Only the first empty
        // required field is flagged on each tap, and nothing is sent.
        if(loadText.equalsIgnoreCase("")) {
            loadInput.setError("Enter Load Connected");
        } else if(observedProblemText.equalsIgnoreCase("")) {
            observedProblemInput.setError("Enter Observed Problem");
        } else if(rectificationText.equalsIgnoreCase("")) {
            rectificationInput.setError("Enter Rectification Details ");
        } else if(chgaText.equalsIgnoreCase("")) {
            chgaInput.setError("Enter CHGA");
        } else if(discaText.equalsIgnoreCase("")) {
            discaInput.setError("Enter DISCA");
        } else if(lcaText.equalsIgnoreCase("")) {
            lcaInput.setError("Enter LCA");
        } else if(remarksText.equalsIgnoreCase("")) {
            remarksInput.setError("Enter Remarks");
        } else {

            list.clear();
            if (newDataListList.size() > 0) {

                // Each spare becomes "title,price,quantity,itotal,flag,billable" in getter order,
                // so a comma inside any value adds a field to that row for whoever splits it.
                for (int i = 0; i < newDataListList.size(); i++) {
                    list.add(newDataListList.get(i).getTitle() + "," + newDataListList.get(i).getPrice() + "," + newDataListList.get(i).getQuantity() + "," + newDataListList.get(i).getItotal() + "," + newDataListList.get(i).getFlag() + "," + newDataListList.get(i).getBillable());
                }

            } else {
                // With no spares, the list sent holds one empty string.
                list.add("");
            }


            if (Helper.isConnected(FieldServiceReport.this)) {
                BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);
                imageParts = new MultipartBody.Part[arrayList.size()];
                for (int index = 0; index < arrayList.size(); index++) {
                    Log.d(TAG, "requestUploadSurvey: survey image " + index + "  " + arrayList.get(index));
                    File file = new File(arrayList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    imageParts[index] = MultipartBody.Part.createFormData("Images", file.getName(), surveyBody);

                }
                RequestBody sJobID = RequestBody.create(MediaType.parse("text/plain"), jobid);

                RequestBody sservicetype = RequestBody.create(MediaType.parse("text/plain"), typeOfService);

                RequestBody sReport = RequestBody.create(MediaType.parse("text/plain"), reportText);

                RequestBody sRemark1 = RequestBody.create(MediaType.parse("text/plain"), firstRemark);

                RequestBody sRemark2 = RequestBody.create(MediaType.parse("text/plain"), secondRemark);

                // The status code picked in the Status group; the update tap has already checked
                // that it is not empty.
                RequestBody sStatus = RequestBody.create(MediaType.parse("text/plain"), statustype);

                RequestBody sEmployStatus = RequestBody.create(MediaType.parse("text/plain"), workstatus);

                RequestBody sFeed = RequestBody.create(MediaType.parse("text/plain"), cFeed);

                // latitude and longitude are read from the tracker made at the update tap; without
                // a known position both are 0.0.
                RequestBody sLatitude = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(latitude));
                RequestBody sLongitude = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(longitude));

                RequestBody sTest1 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue1);
                RequestBody sTest2 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue2);
                RequestBody sTest3 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue3);
                RequestBody sTest4 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue4);
                RequestBody sTest5 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue5);
                RequestBody sTest6 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue6);
                RequestBody sTest7 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue7);
                RequestBody sTest8 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue8);
                RequestBody sTest9 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue9);
                RequestBody sTest10 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue10);
                RequestBody sTest11 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue11);
                RequestBody sTest12 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue12);
                RequestBody sTest13 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue13);
                RequestBody sTest14 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue14);
                RequestBody sTest15 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue15);
                RequestBody sTest16 = RequestBody.create(MediaType.parse("text/plain"), engineTestValue16);

                RequestBody sNote1 = RequestBody.create(MediaType.parse("text/plain"), firstNote);
                RequestBody sNote2 = RequestBody.create(MediaType.parse("text/plain"), secondNote);

                RequestBody sElectricalDetail1 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue1);
                RequestBody sElectricalDetail2 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue2);
                RequestBody sElectricalDetail3 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue3);
                RequestBody sElectricalDetail4 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue4);
                RequestBody sElectricalDetail5 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue5);
                RequestBody sElectricalDetail6 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue6);
                RequestBody sElectricalDetail7 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue7);
                RequestBody sElectricalDetail8 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue8);
                RequestBody sElectricalDetail9 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue9);
                RequestBody sElectricalDetail10 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue10);
                RequestBody sElectricalDetail11 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue11);
                RequestBody sElectricalDetail12 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue12);
                RequestBody sElectricalDetail13 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue13);
                RequestBody sElectricalDetail14 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue14);
                RequestBody sElectricalDetail15 = RequestBody.create(MediaType.parse("text/plain"), electricalDetailValue15);

                // receiptTotal is sent even when it is empty, which is its value when no invoice
                // result came back.
                RequestBody sTotal = RequestBody.create(MediaType.parse("text/plain"), receiptTotal);
                RequestBody sBillNo = RequestBody.create(MediaType.parse("text/plain"), billNumber);
                RequestBody sPaidAmount = RequestBody.create(MediaType.parse("text/plain"), paidAmountText);
                RequestBody sBillNoClean = RequestBody.create(MediaType.parse("text/plain"), billNumberClean);
                RequestBody sPaymentType = RequestBody.create(MediaType.parse("text/plain"), paymentType);
                RequestBody sPaymentState = RequestBody.create(MediaType.parse("text/plain"), paymentState);
                RequestBody sChequeNo = RequestBody.create(MediaType.parse("text/plain"), chequeNumber);
                RequestBody sChequeDate = RequestBody.create(MediaType.parse("text/plain"), chequeDateText);

                RequestBody sSystemvoltageNo = RequestBody.create(MediaType.parse("text/plain"), systemVoltageText);
                RequestBody sBatteryNo = RequestBody.create(MediaType.parse("text/plain"), batteryText);
                RequestBody sLoadNo = RequestBody.create(MediaType.parse("text/plain"), loadText);
                RequestBody sObservedProblemNo = RequestBody.create(MediaType.parse("text/plain"), observedProblemText);
                RequestBody sRectificationNo = RequestBody.create(MediaType.parse("text/plain"), rectificationText);
                RequestBody sChgaNo = RequestBody.create(MediaType.parse("text/plain"), chgaText);
                RequestBody sDiscaNo = RequestBody.create(MediaType.parse("text/plain"), discaText);
                RequestBody sLCANo = RequestBody.create(MediaType.parse("text/plain"), lcaText);
                RequestBody sNbatteryNo = RequestBody.create(MediaType.parse("text/plain"), nbatteryText);
                RequestBody sRemarksNo = RequestBody.create(MediaType.parse("text/plain"), remarksText);
                RequestBody schvNo = RequestBody.create(MediaType.parse("text/plain"), chvText);
                RequestBody sdischvNo = RequestBody.create(MediaType.parse("text/plain"), dischvText);
                // uploadFile takes its parts by position, so this argument order must match the
                // API declaration exactly. schvNo and sdischvNo were built last above, but in this
                // call they come right after the rectification part.
                RestAdapter
                        .getInstance()
                        .getRetrofit()
                        .create(API.class)
                        .uploadFile(imageParts, sJobID, sservicetype, sReport, sRemark1, sRemark2, sStatus, sEmployStatus, sFeed,
                                sLatitude, sLongitude,
                                sTest1, sTest2, sTest3, sTest4, sTest5, sTest6,
                                sTest7, sTest8, sTest9, sTest10, sTest11, sTest12,
                                sTest13, sTest14, sTest15, sTest16,
                                sNote1, sNote2, sElectricalDetail1,
                                sElectricalDetail2, sElectricalDetail3, sElectricalDetail4,
                                sElectricalDetail5, sElectricalDetail6, sElectricalDetail7,
                                sElectricalDetail8, sElectricalDetail9, sElectricalDetail10,
                                sElectricalDetail11, sElectricalDetail12, sElectricalDetail13,
                                sElectricalDetail14, sElectricalDetail15, sTotal, list,
                                sBillNo, sPaidAmount, sBillNoClean, sPaymentType, sPaymentState,
                                sChequeNo, sChequeDate, sSystemvoltageNo, sBatteryNo,
                                sLoadNo, sObservedProblemNo, sRectificationNo, schvNo,
                                sdischvNo, sChgaNo, sDiscaNo, sLCANo, sNbatteryNo, sRemarksNo)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                BaseAppcompatActivty.hideLoading();
                                Toast.makeText(FieldServiceReport.this, "JOB status could not updated", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(Call<ResponseBody> call,
                                                   Response<ResponseBody> response) {

                                BaseAppcompatActivty.hideLoading();
                                try {
                                    if (response != null && response.body() != null) {

                                        BaseAppcompatActivty.hideLoading();
                                        String responseStr = Helper.fromStream(response.body().byteStream());
                                        if (Helper.isValidJSONFormat(responseStr)) {
                                            try {
                                                JSONObject jo = new JSONObject(responseStr);
                                                // A "ReOpen" key in the reply ends the report with
                                                // RESULT_OK straight away. Any other valid JSON
                                                // clears the spares and opens suggestionDialog, so
                                                // the job can be completed by OTP or signature. A
                                                // reply that is not JSON only hides the loading
                                                // dialog.
                                                if (jo.has("ReOpen")) {
                                                    newDataListList.clear();
                                                    Toast.makeText(FieldServiceReport.this, "JOB status updated", Toast.LENGTH_LONG).show();
                                                    setResult(RESULT_OK);
                                                    finish();
                                                } else {
                                                    newDataListList.clear();
                                                    suggestionDialog();
                                                    BaseAppcompatActivty.hideLoading();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } else {
                                        Toast.makeText(FieldServiceReport.this, "JOB status could not updated", Toast.LENGTH_LONG).show();
                                        BaseAppcompatActivty.hideLoading();
                                    }
                                    BaseAppcompatActivty.hideLoading();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            } else {
                Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
            }
        }

    }

    /**
     * Sends the estimate. Each quotation row becomes
     * "model,hsn,price,quantity,gst,totalBasic,taxAmount,totalAmount", and the rows go to
     * ReopenJobs with the job id, total, subject and the eight reopen details from the estimation
     * result. A reply with a "ReOpen" key shows the update toast and leads to the mail prompt; any
     * other valid JSON only toasts.
     */
    private void updateReopen() {

        List<String> list = new ArrayList<>();
        try {
            // Without an estimation result the row list is empty, and the total, subject and
            // details are still null when the call is made.
            for (int i = 0; i < quotationList.size(); i++) {
                list.add(quotationList.get(i).getmodel() + "," + quotationList.get(i).gethsn() + "," + quotationList.get(i).getprice() + "," +
                        quotationList.get(i).getquantity() + "," + quotationList.get(i).getgst() + "," + quotationList.get(i).gettotalBasic() + "," +
                        quotationList.get(i).gettaxAmount() + "," + quotationList.get(i).gettotalAmount());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Helper.isConnected(FieldServiceReport.this)) {
            BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);

            RestAdapter
                    .getInstance()
                    .getRetrofit()
                    .create(API.class)
                    .ReopenJobs(jobid, list, totalAmountText, sSubject, reopenDetail1, reopenDetail2, reopenDetail3, reopenDetail4,
                            reopenDetail5, reopenDetail6, reopenDetail7, reopenDetail8)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            BaseAppcompatActivty.hideLoading();
                            Toast.makeText(FieldServiceReport.this, "JOB status could not updated", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            BaseAppcompatActivty.hideLoading();
                            if (response != null && response.body() != null) {

                                String responseStr = Helper.fromStream(response.body().byteStream());
                                if (Helper.isValidJSONFormat(responseStr)) {
                                    try {
                                        JSONObject jo = new JSONObject(responseStr);
                                        if (jo.has("ReOpen")) {
                                            Toast.makeText(FieldServiceReport.this, "JOB status updated", Toast.LENGTH_LONG).show();
                                            suggestionMailDialog();
                                        } else {
                                            Toast.makeText(FieldServiceReport.this, "JOB couldn't updated", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                Toast.makeText(FieldServiceReport.this, "JOB status could not updated", Toast.LENGTH_LONG).show();
                            }
                            BaseAppcompatActivty.hideLoading();
                        }
                    });
        } else {
            Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
        }

    }
    /**
     * Sends the report to the typed address with the "SendReport" action, the address and jobid.
     * Info "true" finishes with RESULT_OK. Other answers toast and leave the mail dialog open for
     * another try, because its Submit button does not dismiss it.
     */
    private void updateSendEmail(String mailId) {
        if (Helper.isConnected(FieldServiceReport.this)) {
            BaseAppcompatActivty.showLoadingDialog(FieldServiceReport.this);
            RestAdapter
                    .getInstance()
                    .getRetrofit()
                    .create(API.class)
                    .getReportEmail("SendReport", mailId, jobid)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            BaseAppcompatActivty.hideLoading();
                            Helper.showAlert(FieldServiceReport.this, "Could not able to send, try again");
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            BaseAppcompatActivty.hideLoading();
                            if (response.body() != null) {
                                String responseStr = Helper.fromStream(response.body().byteStream());
                                try {
                                    JSONObject jo = new JSONObject(responseStr);
                                    if (jo.has("Info")) {
                                        String s = jo.getString("Info");
                                        if (s.equals("true")) {
                                            Toast.makeText(FieldServiceReport.this, "Mail Sent Sucessfully", Toast.LENGTH_LONG).show();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(FieldServiceReport.this, "Please try again", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(FieldServiceReport.this, "Please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Helper.showAlert(FieldServiceReport.this, "Internet is not connected");
        }
    }

    /**
     * Routes child-activity results by request code: 1 is the photo picker, 2 the invoice screen,
     * 3 the estimation screen and 112 the signature screen. Each block catches its own exceptions,
     * so a malformed result is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            try {
                if (resultCode == RESULT_OK) {
                    // The returned path list replaces arrayList outright, so picking photos again
                    // drops the earlier selection instead of adding to it.
                    arrayList = (ArrayList<String>) data.getSerializableExtra("mylist");
                    // Shows the picked photos in a horizontal list and reveals the list layout
                    // that onCreate hid.
                    mAdapter = new ImageAdapter(getApplicationContext(), null, arrayList, 2);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    imageRecycler.setLayoutManager(mLayoutManager);
                    imageRecycler.setAdapter(mAdapter);
                    imageListLayout.setVisibility(View.VISIBLE);

                }
                // A cancelled picker only toasts; photos picked earlier stay in arrayList.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "cancelled", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 2) {
            // selectedItems is set to null whenever an invoice result comes back, before its
            // result code is checked.
            selectedItems = null;
            try {

                if (resultCode == RESULT_OK) {
                    // The "txt1" to "txt5" extras fill the two notes, the two remarks and the
                    // receipt total; a missing extra leaves that field null.
                    newDataListList = data.getParcelableArrayListExtra("mylist1");
                    firstRemark = (String) data.getSerializableExtra("txt3");
                    secondRemark = (String) data.getSerializableExtra("txt4");

                    firstNote = (String) data.getSerializableExtra("txt1");
                    secondNote = (String) data.getSerializableExtra("txt2");

                    receiptTotal = (String) data.getSerializableExtra("txt5");
                    // The adapter is built over the newly returned spare list; getEstimId later
                    // asks this adapter to refresh.
                    smAdapter = new SimpleAdapter(getApplicationContext(), null, null, newDataListList, 2, null, null);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    spareRecycler.setLayoutManager(mLayoutManager);
                    spareRecycler.setAdapter(smAdapter);
                    spareListLayout.setVisibility(View.VISIBLE);
                    // Example: a total of "1200" shows the receipts section, puts 1200 in the
                    // total view and fills the payment spinners. "" hides the section, and "0"
                    // passes neither test, leaving the section as it was.
                    if(!receiptTotal.equals("")) {
                        if(Integer.parseInt(receiptTotal) > 0) {
                            receiptsLayout.setVisibility(View.VISIBLE);
                            // Set total amount
                            totalAmountView.setText(receiptTotal);
                            loadJobDatas();
                        }
                    } else {
                        receiptsLayout.setVisibility(View.GONE);
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "cancelled", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 3) {
            try {
                if (resultCode == RESULT_OK) {
                    estimationLayout.setVisibility(View.VISIBLE);
                    // The returned rows replace the static quotationList. The total, subject and
                    // eight reopen details are kept for updateReopen.
                    quotationList = data.getParcelableArrayListExtra("mylist2");
                    totalAmountText = (String) data.getSerializableExtra("totAmount");
                    sSubject = (String) data.getSerializableExtra("sSubject");
                    reopenDetail1 = (String) data.getSerializableExtra("st1");
                    reopenDetail2 = (String) data.getSerializableExtra("st2");
                    reopenDetail3 = (String) data.getSerializableExtra("st3");
                    reopenDetail4 = (String) data.getSerializableExtra("st4");
                    reopenDetail5 = (String) data.getSerializableExtra("st5");
                    reopenDetail6 = (String) data.getSerializableExtra("st6");
                    reopenDetail7 = (String) data.getSerializableExtra("st7");
                    reopenDetail8 = (String) data.getSerializableExtra("st8");
                    estimationAmount.setText(String.valueOf(totalAmountText));
                    // Shows the quotation rows in a horizontal list under the estimation layout
                    // made visible above.
                    quotationAdapter = new QuotationAdapter(null, null, quotationList, 2);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    quotationRecycler.setLayoutManager(mLayoutManager);
                    quotationRecycler.setAdapter(quotationAdapter);
                    quotationAdapter.notifyDataSetChanged();
                }

                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "cancelled", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 112) {
            try {
                // A RESULT_OK from the signature screen leads straight to the mail prompt.
                if (resultCode == RESULT_OK) {
                    suggestionMailDialog();
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "cancelled", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles taps on the views registered in onCreate; ids without a case here do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.manobse:
                try {
                    manObseClicks = manObseClicks + 1;
                    if (manObseClicks % 2 == 0) {
                        Editobse.setVisibility(View.GONE);
                    } else {
                        Editobse.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.manact:
                try {
                    manActClicks = manActClicks + 1;
                    if (manActClicks % 2 == 0) {
                        Editact.setVisibility(View.GONE);
                    } else {
                        Editact.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cheqdate:
                // The picker is given chequeDateView; updateComplete later reads that view's text
                // as the cheque date.
                DatePickerFragment dp = new DatePickerFragment(chequeDateView);
                dp.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.sr_id:
                // Toggles visibility without animation, unlike onSlideViewButtonClick, which
                // slides the same layout.
                if (detailsLayout.getVisibility() == View.VISIBLE) {
                    detailsLayout.setVisibility(View.GONE);
                } else {
                    detailsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.image_id:
                // Request code 1 brings the picked photo paths back into onActivityResult.
                intent = new Intent(FieldServiceReport.this, ImageActivity.class);
                startActivityForResult(intent, 1);

                break;

            case R.id.invoice_id:
                // Request code 2. The warranty status extra is fixed at "AMC", whatever service
                // type is selected.
                intent = new Intent(FieldServiceReport.this, InvoiceActivity.class);
                intent.putExtra("WARRANTY_STATUS", "AMC");
                startActivityForResult(intent, 2);
                break;

            case R.id.er_id:
                // Request code 3 returns the quotation and details that updateReopen sends.
                intent = new Intent(FieldServiceReport.this, EstimationActivity.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.id_update:
                // A status must be picked before anything is sent.
                if (statustype.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Status", Toast.LENGTH_LONG).show();
                } else {
                    // A fresh tracker is made for each tap; its position is read only after
                    // permission is confirmed.
                    gpsTracker = new GPSTracker(this);
                    if (checkLocationPermission()) {
                        if (gpsTracker.canGetLocation()) {
                            // The report goes out with the position at this tap.
                            latitude = gpsTracker.getLatitude();
                            longitude = gpsTracker.getLongitude();
                            try {
                                // "22" is the Estimate status. Its data goes through ReopenJobs
                                // with the quotation rows; every other status goes through the
                                // multipart upload.
                                if (statustype.equalsIgnoreCase("22")) {
                                    updateReopen();
                                } else {
                                    updateComplete();
                                }
                            } catch (Exception e) {

                            }

                        } else {
                            // With location unavailable, the tracker's settings alert is shown and
                            // nothing is sent.
                            gpsTracker.showSettingsAlert();
                        }
                    }

                }
                break;
            case R.id.add_estim:
                try {
                    // Adds a manual estimate line from the text box. An empty box is refused, and
                    // the box is cleared once a line is added.
                    estimateText = estimationInput.getText().toString();
                    if (estimateText.equals("")) {
                        Toast.makeText(this, "Enter Valid Details", Toast.LENGTH_LONG).show();
                    } else {
                        estimationLayout.setVisibility(View.VISIBLE);
                        getEstimId(estimateText, estimateQuantity, "2");
                        estimationInput.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Binds the form, starts with every action button disabled, loads the work statuses, reads the
     * intent extras and finally fetches the machine details. The launching intent must carry
     * extras with "jobid", "cusDetails" and "description"; a missing description makes desc null
     * and the toString call throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_service_report);
        // The static spare and quotation lists may still hold an earlier report's picks; this
        // report starts without them.
        newDataListList.clear();
        quotationList.clear();

        CustomerDetails = (TextView) findViewById(R.id.cdetails);
        EngineSerial = (TextView) findViewById(R.id.eserial);
        EngineInfo = (TextView) findViewById(R.id.emodel);
        // The work status spinner is bound here and filled later by loadWorkStatuses.
        workStatusSpinner = (Spinner) findViewById(R.id.tech_feed1);

        // Location is read here first, and again at the update tap.
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        } else {
            gpsTracker.showSettingsAlert();
        }

        ServiceTypes = (RadioGroup) findViewById(R.id.service_types);
        Status = (RadioGroup) findViewById(R.id.status_types);
        systemVoltageInput = (EditText) findViewById(R.id.sysvol);
        batteryInput = (EditText) findViewById(R.id.battery);
        loadInput = (EditText) findViewById(R.id.load);
        observedProblemInput = (EditText) findViewById(R.id.oproblem);
        rectificationInput = (EditText) findViewById(R.id.rdetails);
        chvInput = (EditText) findViewById(R.id.chv);
        dischvInput = (EditText) findViewById(R.id.dischv);
        chgaInput = (EditText) findViewById(R.id.chga);
        discaInput = (EditText) findViewById(R.id.disca);
        lcaInput = (EditText) findViewById(R.id.lca);
        nbatteryInput = (EditText) findViewById(R.id.nbattery);
        remarksInput = (EditText) findViewById(R.id.remarks);

        engineTest1 = (EditText) findViewById(R.id.id_1);
        engineTest2 = (EditText) findViewById(R.id.id_2);
        engineTest3 = (EditText) findViewById(R.id.id_3);
        engineTest4 = (EditText) findViewById(R.id.id_4);
        engineTest5 = (EditText) findViewById(R.id.id_5);
        engineTest6 = (EditText) findViewById(R.id.id_6);
        engineTest7 = (EditText) findViewById(R.id.id_7);
        engineTest8 = (EditText) findViewById(R.id.id_8);
        engineTest9 = (EditText) findViewById(R.id.id_9);
        engineTest10 = (EditText) findViewById(R.id.id_10);
        engineTest11 = (EditText) findViewById(R.id.id_11);
        engineTest12 = (EditText) findViewById(R.id.id_12);
        engineTest13 = (EditText) findViewById(R.id.id_13);
        engineTest14 = (EditText) findViewById(R.id.id_14);
        engineTest15 = (EditText) findViewById(R.id.id_15);
        engineTest16 = (EditText) findViewById(R.id.id_16);

        electricalDetail1 = (EditText) findViewById(R.id.iln);
        electricalDetail2 = (EditText) findViewById(R.id.ilr);
        electricalDetail3 = (EditText) findViewById(R.id.ily);
        electricalDetail4 = (EditText) findViewById(R.id.ilb);
        electricalDetail5 = (EditText) findViewById(R.id.ihz);
        electricalDetail6 = (EditText) findViewById(R.id.ien);
        electricalDetail7 = (EditText) findViewById(R.id.oln);
        electricalDetail8 = (EditText) findViewById(R.id.olr);
        electricalDetail9 = (EditText) findViewById(R.id.oly);
        electricalDetail10 = (EditText) findViewById(R.id.olb);
        electricalDetail11 = (EditText) findViewById(R.id.ohz);
        electricalDetail12 = (EditText) findViewById(R.id.oen);
        electricalDetail13 = (EditText) findViewById(R.id.linkvge);
        electricalDetail14 = (EditText) findViewById(R.id.busvge);
        electricalDetail15 = (EditText) findViewById(R.id.tol);

        txtact = (TextView) findViewById(R.id.manact);
        txtact.setOnClickListener(this);
        txtobse = (TextView) findViewById(R.id.manobse);
        txtobse.setOnClickListener(this);

        Editobse = (EditText) findViewById(R.id.man_obse);
        Editact = (EditText) findViewById(R.id.man_act);
        rdbobs = (RadioButton) findViewById(R.id.radioObservatio);
        rdbaction = (RadioButton) findViewById(R.id.radioAction);
        observationCard = (CardView) findViewById(R.id.card_observation);
        actionCard = (CardView) findViewById(R.id.card_actionTAken);

        detailsLayout = (LinearLayout) findViewById(R.id.my_view);
        txtDGSET = (TextView) findViewById(R.id.id_dgset);
        arrowImage = (ImageView) findViewById(R.id.image_arrow);
        detailsLayout.setVisibility(View.GONE);
        Description = (TextView) findViewById(R.id.des);
        Observation = (TextView) findViewById(R.id.obse);
        Techfeed = (EditText) findViewById(R.id.tech_feed);
        Customerfeed = (EditText) findViewById(R.id.cus_feed);
        Action = (TextView) findViewById(R.id.action);
        Actioncode = (TextView) findViewById(R.id.actioncode);
        texServicecode = (TextView) findViewById(R.id.service_code);
        Erase = (TextView) findViewById(R.id.erase);
        Erase0 = (TextView) findViewById(R.id.eraseo);
        // The update button validates and submits through onClick.
        findViewById(R.id.id_update).setOnClickListener(this);

        findViewById(R.id.choose_hardware).setOnClickListener(this);
        findViewById(R.id.choose_service).setOnClickListener(this);

        backAnimation = AnimationUtils.loadAnimation(this, R.anim.backmove);
        moveAnimation = AnimationUtils.loadAnimation(this, R.anim.move);


        BtnImage = (ImageView) findViewById(R.id.image_id);
        BtnImage.setOnClickListener(this);
        BtnInvoice = (ImageView) findViewById(R.id.invoice_id);
        BtnInvoice.setOnClickListener(this);
        BtnSr = (ImageView) findViewById(R.id.sr_id);
        BtnSr.setOnClickListener(this);
        BtnEr = (ImageView) findViewById(R.id.er_id);
        BtnEr.setOnClickListener(this);

        imageRecycler = (RecyclerView) findViewById(R.id.Recyler_View);
        spareRecycler = (RecyclerView) findViewById(R.id.Recyler_View1);

        imageListLayout = (LinearLayout) findViewById(R.id.linearf5);
        imageListLayout.setOnClickListener(this);
        spareListLayout = (LinearLayout) findViewById(R.id.linearf6);
        spareListLayout.setOnClickListener(this);
        imageListLayout.setVisibility(View.GONE);
        spareListLayout.setVisibility(View.GONE);

        imageLayout = (LinearLayout) findViewById(R.id.limage_id);
        invoiceLayout = (LinearLayout) findViewById(R.id.linvoice_id);

        srLayout = (LinearLayout) findViewById(R.id.lsr_id);

        erLayout = (LinearLayout) findViewById(R.id.ler_id);


        // The estimation, photo, invoice and report buttons start disabled and half transparent.
        // The Status group listener enables the ones that fit the picked status.
        BtnEr.setEnabled(false);
        erLayout.setAlpha(0.5f);
        BtnImage.setEnabled(false);
        imageLayout.setAlpha(0.5f);
        BtnInvoice.setEnabled(false);
        invoiceLayout.setAlpha(0.5f);
        BtnSr.setEnabled(false);
        srLayout.setAlpha(0.5f);

        estimationInput = (EditText) findViewById(R.id.man_estim);
        estimationCard = (CardView) findViewById(R.id.card_estimation);
        addEstimateButton = (TextView) findViewById(R.id.add_estim);
        addEstimateButton.setOnClickListener(this);
        estimationLayout = (LinearLayout) findViewById(R.id.linearfEr);
        estimationLayout.setOnClickListener(this);

        loadWorkStatuses();

        quotationRecycler = (RecyclerView) findViewById(R.id.Recyler_View3);
        estimationAmount = (TextView) findViewById(R.id.eamount);
        TypeOfService = (TextView) findViewById(R.id.typeofservice_id);
        // Description and CustomerDetails are set from these extras right away, so their views
        // must already be bound above.
        jobid = getIntent().getExtras().getString("jobid");
        customerDetails = getIntent().getExtras().getString("cusDetails");
        desc = getIntent().getExtras().getString("description");
        Description.setText(desc.toString());
        CustomerDetails.setText(customerDetails);

        paymentSpinner = (Spinner) findViewById(R.id.spinner);
        // Only the payment type spinner gets a listener, which shows or hides the cheque fields.
        paymentSpinner.setOnItemSelectedListener(this);
        paymentStateSpinner = (Spinner) findViewById(R.id.spinner1);
        receiptsLayout = (LinearLayout) findViewById(R.id.customer_receipts_entry);
        receiptsLayout.setVisibility(View.GONE);
        chequeLayout = (LinearLayout) findViewById(R.id.cheqlayout);
        billNoInput = (EditText) findViewById(R.id.billno);
        paidAmountInput = (EditText) findViewById(R.id.pamount);
        totalAmountView = (TextView) findViewById(R.id.totalamount_id);
        descriptionInput = (EditText) findViewById(R.id.description);
        chequeNoInput = (EditText) findViewById(R.id.cheqno);
        chequeDateView = (TextView) findViewById(R.id.cheqdate);

        chequeDateView.setOnClickListener(this);

        // Records the service type label for the checked radio button; ids outside the three cases
        // leave it unchanged.
        ServiceTypes.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {

                case R.id.radioWarranty:
                    servicetype = "Warranty";
                    break;

                case R.id.radioPaid:
                    servicetype = "Paid";
                    break;

                case R.id.radioAmc:
                    servicetype = "AMC";
                    break;
            }
        });

        // Status codes sent to the server come from here: Open is "2", Estimate is "22" and
        // Completed is "31". The update button sends "22" with the estimate through ReopenJobs and
        // every other non-empty code through the report upload, so a new status needs a matching
        // branch there too.
        Status.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {

                case R.id.radioOpen:
                    statustype = "2";
                    BtnEr.setEnabled(false);
                    erLayout.setAlpha(0.5f);
                    BtnImage.setEnabled(false);
                    imageLayout.setAlpha(0.5f);
                    BtnInvoice.setEnabled(false);
                    invoiceLayout.setAlpha(0.5f);
                    break;

                case R.id.radioEstimate:
                    statustype = "22";
                    BtnEr.setEnabled(true);
                    erLayout.setAlpha(1f);
                    BtnImage.setEnabled(false);
                    imageLayout.setAlpha(0.5f);
                    BtnInvoice.setEnabled(false);
                    invoiceLayout.setAlpha(0.5f);

                    BtnSr.setEnabled(false);
                    srLayout.setAlpha(0.5f);
                    // Estimate returns here and skips the report-button enable below, so the
                    // report button stays disabled. Open and Completed break out of the switch and
                    // reach it.
                    return;

                case R.id.radioCompleted:
                    statustype = "31";
                    BtnEr.setEnabled(false);
                    erLayout.setAlpha(0.5f);
                    BtnImage.setEnabled(true);
                    imageLayout.setAlpha(1f);
                    BtnInvoice.setEnabled(true);
                    invoiceLayout.setAlpha(1f);
                    break;

                default:
                    // Any other id returns before the report button is touched.
                    return;
            }
            BtnSr.setEnabled(true);
            srLayout.setAlpha(1f);
        });

        // The observation and action cards act as tabs: checking one radio button shows its card
        // and hides the other. Only the observation card gets the back animation.
        rdbobs.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                observationCard.setVisibility(View.VISIBLE);
                observationCard.setAnimation(backAnimation);
                actionCard.setVisibility(View.GONE);
            }
        });

        rdbaction.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                observationCard.setVisibility(View.GONE);
                actionCard.setVisibility(View.VISIBLE);
            }
        });
        // Called last, after TypeOfService, EngineSerial and EngineInfo are bound and jobid is
        // read, because the callback writes into those views.
        getDetails();
    }

    /**
     * Toggles the details panel with a slide and swaps the arrow icon. Example: the first call,
     * with slideOpen false, slides the panel up, shows the down arrow and sets slideOpen to true;
     * the next call slides it down and shows the up arrow.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onSlideViewButtonClick(View view) {
        if (slideOpen) {
            slideDown(detailsLayout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                arrowImage.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            }
        } else {
            slideUp(detailsLayout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                arrowImage.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        }
        slideOpen = !slideOpen;
    }

    /**
     * Required by OnImageClickListener; it takes no action here.
     */
    @Override
    public void onSumClick(int position) {

    }

    /**
     * Also required by OnImageClickListener; image taps in the adapters take no action in this
     * activity.
     */
    @Override
    public void onImageClick(String category, String images) {
    }

    /**
     * Called for the payment spinner, including the selection made when its adapter is first set,
     * so the cheque fields start hidden for "Cash". The id check skips any other spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.spinner) {
            try {
                selectedPayment = adapterView.getItemAtPosition(i).toString();
                if (selectedPayment.equals("Cheque")) {
                    chequeLayout.setVisibility(View.VISIBLE);
                } else {
                    chequeLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Makes the view visible first so it can be drawn, then moves it from one view-height below
     * its place up to its place over 400 ms; fillAfter keeps the end position. A view that has
     * never been laid out reports height 0 and appears without moving.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(400);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Moves the view down by its own height over 400 ms and sets it to GONE right away; fillAfter
     * keeps the moved position applied until another animation starts.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(400);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    /**
     * Renews the tracker whenever the activity returns to the front. The stored position is not
     * read here, only in onCreate and on an update tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        gpsTracker = new GPSTracker(this);
    }


}
