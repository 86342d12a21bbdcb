/*
 * Drives the field service report screen through AppDriver and the ServicesServer stub, and checks
 * what the stub records: request parameters, multipart parts, mails and per-job state. Each test
 * starts FieldServiceReport with a job id, acts on views found by id or visible text, and follows
 * into the invoice, image, signature or estimate screen with driver.follow before returning
 * through that screen's done button. The helpers build on each other: report opens the screen,
 * fillBattery satisfies the completed-status fields, uploadCompletedReport reaches the completion
 * chooser, and requestOtp and confirmByOtp go on into the OTP steps. The @Before method sets a
 * location fix and permission for every upload.
 */
package com.zensanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensanex.Map.GetSignature;
import com.zensanex.ui.joblist.EstimationActivity;
import com.zensanex.ui.joblist.FieldServiceReport;
import com.zensanex.ui.joblist.InvoiceActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.AppDriver;
import stub.ServicesServer;

/** The technician's field service report and the screens it opens, J14 to J23. */
@RunWith(RobolectricTestRunner.class)
public class FieldReportTest {
    /**
     * JUnit 4 builds a new test instance per test method, so each test gets its own driver and,
     * through driver.server(), the stub state it inspects.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * The Robolectric application, used to build intents, reach system services and write files
     * into its cache directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasAFixAndLocationPermission() {
        // This starting fix at 12.97, 77.59 stays in place unless a test simulates a new one, as
        // the completed-upload test does.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Robolectric reports permissions as denied until they are granted, so without this the
        // screen's location permission check would fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Only the job id, cusDetails and description travel in the intent; the other strings the
     * first test checks are not in these extras.
     */
    private FieldServiceReport report(String jobId) {
        return driver.start(FieldServiceReport.class, new Intent(app, FieldServiceReport.class)
                .putExtra("jobid", jobId).putExtra("cusDetails", "Metro Bank").putExtra("description", "AVR check"));
    }

    private View view(String id) {
        return driver.find(id);
    }

    private String text(String id) {
        // Casts without checking, so an id that names a non-TextView throws ClassCastException.
        return ((TextView) view(id)).getText().toString();
    }

    /** Opens the report's details section and fills the required battery fields. */
    private void fillBattery() {
        // sr_id is clicked only while my_view is not visible, so calling this after a test has
        // already opened the section does not click it a second time.
        if (driver.current().findViewById(R.id.my_view).getVisibility() != View.VISIBLE) {
            driver.click("sr_id");
        }
        // Each of the seven fields gets its own text, such as "ok load"; remarks ends as "ok
        // remarks" unless a test types over it.
        for (String id : new String[]{"load", "oproblem", "rdetails", "chga", "disca", "lca", "remarks"}) {
            driver.type(id, "ok " + id);
        }
    }

    /** A completed report without spares, uploaded; the completion chooser is showing. */
    private void uploadCompletedReport(String jobId) {
        report(jobId);
        driver.click("radioCompleted");
        fillBattery();
        driver.click("id_update");
        // The chooser only appears after validation passed and the upload returned, so this
        // assertion stands in for a successful upload.
        assertTrue(driver.texts().contains("Complete the Job Using"));
    }

    @Test
    public void reportShowsTheJobAndItsStatusRulesTogglesAndChequeDate() {
        report("1005");
        // The string is also the assertion message, so a failure names the value that was missing.
        for (String shown : List.of("Metro Bank", "AVR check", "DG 82.5 kVA", "SN-82-7734", "Warranty")) {
            assertTrue(shown, driver.texts().contains(shown));
        }
        driver.click("radioOpen");
        // The list order is sr_id, image_id, invoice_id, er_id; Open enables only the service
        // report, Estimate only the estimate, and Completed everything but the estimate.
        assertEquals(List.of(true, false, false, false), List.of(view("sr_id").isEnabled(), view("image_id").isEnabled(),
                view("invoice_id").isEnabled(), view("er_id").isEnabled()));
        driver.click("radioEstimate");
        assertEquals(List.of(false, false, false, true), List.of(view("sr_id").isEnabled(), view("image_id").isEnabled(),
                view("invoice_id").isEnabled(), view("er_id").isEnabled()));
        driver.click("radioCompleted");
        assertEquals(List.of(true, true, true, false), List.of(view("sr_id").isEnabled(), view("image_id").isEnabled(),
                view("invoice_id").isEnabled(), view("er_id").isEnabled()));

        driver.click("manobse");
        assertEquals(View.VISIBLE, view("man_obse").getVisibility());
        driver.click("manobse");
        assertEquals(View.GONE, driver.current().findViewById(R.id.man_obse).getVisibility());

        driver.current().findViewById(R.id.cheqdate).performClick();
        driver.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 shows as 12 in the day-month-year text
        // checked below.
        picker.updateDate(2026, 11, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals("20-12-2026", ((TextView) driver.current().findViewById(R.id.cheqdate)).getText().toString());
    }

    @Test
    public void completedReportNeedsItsBatteryFieldsThenUploadsAndOffersOtpOrSignature() {
        report("1005");
        driver.click("radioCompleted");
        driver.click("sr_id");
        driver.click("id_update");
        // The section is open but empty, so the first check to fail is load; errors appear one
        // field at a time.
        assertEquals("Enter Load Connected", ((EditText) view("load")).getError().toString());
        fillBattery();
        driver.type("remarks", "");
        driver.click("id_update");
        // With every other field filled, blanking remarks shows that remarks is checked too and
        // still blocks the upload.
        assertEquals("Enter Remarks", ((EditText) view("remarks")).getError().toString());
        // calls records the server methods invoked, so this proves failed validation sent nothing.
        assertFalse(driver.server().calls.contains("UploadReport"));
        driver.type("remarks", "all fine");
        // The device moved since the report opened: the upload has the position at the tap.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(12.98);
        moved.setLongitude(77.6);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        driver.click("id_update");
        // Choosing the completed radio sends Status "31".
        assertEquals("31", driver.server().lastParams.get("Status").get(0));
        assertEquals("all fine", driver.server().lastParams.get("Remarks").get(0));
        // 12.98 is the moved fix, not the 12.97 one set in @Before, so the position is read when
        // the button is tapped.
        assertEquals("12.98", driver.server().lastParams.get("Latitude").get(0));
        assertTrue(driver.texts().containsAll(List.of("Complete the Job Using", "OTP", "Signature")));
    }

    /** Uploads a completed report and asks for the OTP with the customer's name and mobile. */
    private void requestOtp(String jobId) {
        uploadCompletedReport(jobId);
        driver.click("OTP");
        driver.click("ok");
        driver.type("dname", "Kiran");
        driver.type("dmobile", "9845000005");
        driver.click("Submit");
        // Submitting the name and mobile in that order leads to the OTP entry dialog, where the
        // OTP tests take over.
        assertTrue(driver.texts().contains("Enter OTP"));
    }

    @Test
    public void wrongOtpIsRefused() {
        requestOtp("1005");
        // The test expects this typed value to be refused as not matching the Otp the stub holds
        // for the job.
        driver.type("mobile_id", "12345");
        driver.click("submit");
        assertEquals("Please Enter Correct Otp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resentOtpCompletesTheJobAndAsksAboutMail() {
        requestOtp("1005");
        driver.click("Resend Otp");
        assertEquals("Otp Resended", ShadowToast.getTextOfLatestToast());
        // The Otp is read from the stub after the resend, so the test types whatever value the job
        // holds at that moment.
        String otp = driver.server().job("1005").get("Otp").getAsString();
        driver.type("mobile_id", otp);
        driver.click("submit");
        assertEquals("Completed", driver.server().job("1005").get("Status").getAsString());
        assertTrue(driver.texts().contains("Do u want to send Mail to Customer?"));
    }

    /** Adds a pick from the invoice's spare or service list as billable or not. */
    private void pick(String list, String item, String billable) {
        // Three taps: open the list dialog, choose the item by its text, then choose the billable
        // option by its text.
        driver.click(list);
        driver.click(item);
        driver.click(billable);
    }

    private View row(int position, int id) {
        RecyclerView rows = driver.current().findViewById(R.id.Recyler_View);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // row only works for bound rows and fails with NullPointerException otherwise.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void tap(int position, int id) {
        row(position, id).performClick();
        // Settling after the click lets the adapter rebind before the next row lookup reads
        // quantities or totals.
        driver.settle();
    }

    @Test
    public void invoiceBillsSparesAndServicesUnderThePriceRules() {
        report("1005");
        driver.click("radioCompleted");
        driver.click("invoice_id");
        assertTrue(driver.follow() instanceof InvoiceActivity);
        pick("action_id", "Battery 12V 88Ah", "Billable");
        driver.click("action_id");
        driver.click("Battery 12V 88Ah");
        // The repeated pick stops at the toast, so no billable choice follows and the list is
        // unchanged.
        assertEquals("Battery 12V 88Ah Already added", ShadowToast.getTextOfLatestToast());
        pick("observation_id", "Labour Charges", "Non Billable");
        pick("action_id", "Fuel Filter", "Billable");
        // Billable spares are joined with commas in pick order, their codes in actioncode follow
        // the same order, and the non-billable service goes to obse instead.
        assertEquals("Battery 12V 88Ah,Fuel Filter", text("action"));
        assertEquals("002,001", text("actioncode"));
        assertEquals("Labour Charges", text("obse"));

        tap(0, R.id.increment_btn);
        // Incrementing with no price is refused; once the price is 500, two increments and one
        // decrement leave quantity 2 and amount 500 × 2 = 1000.
        assertEquals("Enter Valid Price", ShadowToast.getTextOfLatestToast());
        ((EditText) row(0, R.id.price_id)).setText("500");
        driver.settle();
        tap(0, R.id.increment_btn);
        tap(0, R.id.increment_btn);
        tap(0, R.id.decrement_btn);
        assertEquals("2", ((TextView) row(0, R.id.quantity_id)).getText().toString());
        assertEquals("1000", text("amount_id"));
        assertEquals(3, ((Spinner) row(0, R.id.addserial)).getAdapter().getCount());

        driver.click("addBill_id");
        // Adding the bill is refused while the Labour Charges row at position 1 has no quantity;
        // two increments and one decrement then leave it at 1.
        assertEquals("Enter Quantity", ShadowToast.getTextOfLatestToast());
        tap(1, R.id.increment_btn);
        tap(1, R.id.increment_btn);
        tap(1, R.id.decrement_btn);
        assertEquals("1", ((TextView) row(1, R.id.quantity_id)).getText().toString());
        // A second tap before the rows are rebound removes nothing more.
        View remove = row(2, R.id.remove_id);
        remove.performClick();
        remove.performClick();
        driver.settle();
        assertEquals("Battery 12V 88Ah", text("action"));
        driver.click("addBill_id");

        // Adding the bill returns to the report, which shows the bill section with the battery's
        // quantity and total and two bill rows, the battery and the labour charge.
        assertTrue(driver.current() instanceof FieldServiceReport);
        assertEquals(View.VISIBLE, view("linearf6").getVisibility());
        assertTrue(driver.texts().containsAll(List.of("Battery 12V 88Ah", "Qty : 2", "Total : 1000", "1000")));
        assertEquals(2, ((RecyclerView) view("Recyler_View1")).getAdapter().getItemCount());
        driver.type("pamount", "1200");
        ((Spinner) view("spinner")).setSelection(1);
        ((Spinner) view("spinner1")).setSelection(1);
        driver.settle();
        // Choosing index 1 in both spinners shows the cheque fields; the receipt test shows that
        // the same choice is sent as Paid and Cheque.
        assertEquals(View.VISIBLE, view("cheqlayout").getVisibility());
    }

    @Test
    public void anotherJobsReportStartsWithoutTheSparesPickedBefore() {
        report("1005");
        driver.click("radioCompleted");
        billOneSpare();
        uploadCompletedReport("1003");
        // Job 1003's upload sends list as a single empty string, so the spare billed on job 1005
        // does not carry over.
        assertEquals(List.of(""), driver.server().lastParams.get("list"));
    }

    @Test
    public void invoiceListsThatFailedToLoadOpenEmpty() {
        // These static lists can still hold data from an earlier load; clearing them makes the
        // invoice screen fetch again, and the stub then fails those calls.
        ReflectionHelpers.setStaticField(InvoiceActivity.class, "serviceDescriptions", null);
        ReflectionHelpers.setStaticField(InvoiceActivity.class, "materialDescriptions", null);
        // failing names stub methods that answer with an error.
        driver.server().failing.addAll(List.of("GetMasterServices", "GetMaterials"));
        report("1005");
        driver.click("radioCompleted");
        driver.click("invoice_id");
        driver.follow();
        for (String list : new String[]{"observation_id", "action_id"}) {
            driver.click(list);
            ((SearchView) driver.find("searchView1")).setQuery("filter", false);
            driver.settle();
            assertEquals(0, ((ListView) driver.find("listView1")).getCount());
            // The dialog is dismissed before the next list opens so that find does not pick up the
            // old one.
            driver.click("dismiss");
        }
    }

    @Test
    public void billRowReusedForABillableSpareShowsItsPriceAndTotal() {
        report("1005");
        driver.click("radioCompleted");
        driver.click("invoice_id");
        driver.follow();
        pick("observation_id", "Labour Charges", "Non Billable");
        // Removing the only row and then adding a billable spare binds the new row where the
        // non-billable one was, which is why its price and total must show and the quantity label
        // stay hidden.
        tap(0, R.id.remove_id);
        pick("action_id", "AVR Card", "Billable");
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.GONE), List.of(row(0, R.id.price_id).getVisibility(),
                row(0, R.id.itotal_id).getVisibility(), row(0, R.id.QuantityTextview_id).getVisibility()));
    }

    /** Bills one spare at 400 through the invoice and comes back to the report. */
    private void billOneSpare() {
        driver.click("invoice_id");
        driver.follow();
        pick("action_id", "AVR Card", "Billable");
        ((EditText) row(0, R.id.price_id)).setText("400");
        driver.settle();
        tap(0, R.id.increment_btn);
        // With the price at 400, one increment and one decrement leave quantity 1, so the bill
        // total is 400, the figure the receipt checks compare against.
        tap(0, R.id.decrement_btn);
        driver.click("addBill_id");
    }

    @Test
    public void receiptChecksStopTheUploadWithTheirErrors() {
        report("1005");
        driver.click("radioCompleted");
        billOneSpare();
        fillBattery();
        driver.click("id_update");
        assertEquals("Enter Amount", ((EditText) view("pamount")).getError().toString());
        driver.type("pamount", "450");
        driver.click("id_update");
        // 450 does not equal the 400 bill total, so the amount is refused and the field is
        // emptied, as the next assertion shows.
        assertEquals("Please Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("pamount"));
        driver.type("pamount", "400");
        driver.click("id_update");
        // Once the amount is right, the checks go on to bill number and then, after the spinners
        // select cheque, to the cheque number.
        assertEquals("Enter Bill No", ((EditText) view("billno")).getError().toString());
        driver.type("billno", "B-77");
        ((Spinner) view("spinner")).setSelection(1);
        ((Spinner) view("spinner1")).setSelection(1);
        driver.settle();
        driver.click("id_update");
        assertEquals("Enter Cheque No", ((EditText) view("cheqno")).getError().toString());
        assertFalse(driver.server().calls.contains("UploadReport"));
        driver.type("cheqno", "000123");
        ((TextView) view("cheqdate")).setText("20-12-2026");
        driver.click("id_update");
        assertEquals(List.of("AVR Card,400,1,400,0,1"), driver.server().lastParams.get("list"));
        assertEquals(List.of("400", "Cheque", "Paid", "000123"), List.of(driver.server().lastParams.get("PaidAmount").get(0),
                driver.server().lastParams.get("PaymentType").get(0), driver.server().lastParams.get("PaymentState").get(0),
                driver.server().lastParams.get("ChequeNo").get(0)));
    }

    @Test
    public void pickedImagesShowInTheReportAndGoOutWithIt() throws Exception {
        report("1005");
        driver.click("radioCompleted");
        driver.click("image_id");
        driver.follow();
        // A real 8 × 8 PNG is written so the chosen Uri points at actual bytes; the upload's part
        // size is later compared with this file's length.
        File image = new File(app.getCacheDir(), "meter.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.click("Pick Images");
        Intent chooser = shadowOf(driver.current()).getNextStartedActivityForResult().intent;
        // The captured pick intent is answered with RESULT_OK and the file's Uri as data, as a
        // gallery would return it.
        shadowOf(driver.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        driver.settle();
        assertEquals(1, ((RecyclerView) view("Recyler_View")).getAdapter().getItemCount());
        driver.click("Done");
        assertEquals(View.VISIBLE, view("linearf5").getVisibility());
        // Both screens use the id Recyler_View, and view resolves it in the current activity, so
        // this count is the report's copy of the one image.
        assertEquals(1, ((RecyclerView) view("Recyler_View")).getAdapter().getItemCount());
        fillBattery();
        driver.click("id_update");
        ServicesServer.Part part = driver.server().lastParts.get(0);
        assertEquals("Images", part.name);
        // Equal lengths show the image goes out with the same number of bytes as the file on disk.
        assertEquals(image.length(), part.bytes.length);
    }

    @Test
    public void signatureNeedsANameAndBothPadsThenCompletesTheJob() {
        uploadCompletedReport("1005");
        driver.click("Signature");
        driver.click("ok");
        assertTrue(driver.follow() instanceof GetSignature);
        // Only the first pad is signed, so the missing name is the first error reported.
        driver.sign("mysignature");
        driver.click("id_update");
        assertEquals("Enter Customer Name", ((EditText) view("name_id")).getError().toString());
        driver.type("name_id", "Kiran");
        driver.click("id_update");
        // With a name but the second pad unsigned, no dialog opens, so the second signature is
        // also required.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        driver.sign("mysignature1");
        driver.click("id_update");
        // The confirmation dialog uses the platform's yes string, looked up here rather than
        // hardcoded.
        driver.click(app.getString(android.R.string.yes));
        assertTrue(driver.current() instanceof FieldServiceReport);
        List<String> parts = new ArrayList<>();
        for (ServicesServer.Part part : driver.server().lastParts) {
            // Parts with a file name that start with the bytes FF D8, the standard JPEG start
            // marker, are tagged " jpeg".
            parts.add(part.name + (part.fileName != null && part.bytes[0] == (byte) 0xFF && part.bytes[1] == (byte) 0xD8 ? " jpeg" : ""));
        }
        // The order is fixed: job id, customer name, first pad, second pad.
        assertEquals(List.of("JobId", "CustomerName", "SignImage jpeg", "SignImage1 jpeg"), parts);
        assertEquals("Kiran", driver.server().job("1005").get("ConfirmedBy").getAsString());
        assertTrue(driver.texts().contains("Do u want to send Mail to Customer?"));
    }

    /** Uploads a completed report and confirms it with the OTP the customer got. */
    private void confirmByOtp(String jobId) {
        requestOtp(jobId);
        driver.type("mobile_id", driver.server().job(jobId).get("Otp").getAsString());
        driver.click("submit");
    }

    @Test
    public void mailGoesToTheCustomersAddressOrToOneAskedFor() {
        confirmByOtp("1005");
        driver.click("Yes");
        // Job 1005 has a mail address on the stub, so Yes mails it at once; each mails entry is
        // the address, a colon and the job id.
        assertEquals(List.of("it@metrobank.example: 1005"), driver.server().mails);
        assertTrue(driver.current().isFinishing());

        confirmByOtp("1002");
        driver.click("Yes");
        // For job 1002 the screen asks for an address; an empty Submit is refused and the typed
        // address becomes the second entry in mails.
        assertTrue(driver.texts().contains("Send Mail"));
        driver.click("Submit");
        assertEquals("Enter valid Email", ShadowToast.getTextOfLatestToast());
        driver.type("dname", "admin@cityhospital.example");
        driver.click("Submit");
        assertEquals("admin@cityhospital.example: 1002", driver.server().mails.get(1));
        assertTrue(driver.current().isFinishing());
    }

    private void estimateRow(String model, String rate, String quantity, String gst) {
        // The HSN is always 8708; an empty gst is allowed and counts as no tax, as the totals
        // below show.
        driver.type("est_model", model);
        driver.type("est_hsn", "8708");
        driver.type("est_rate", rate);
        driver.type("est_qty", quantity);
        driver.type("est_gst", gst);
        driver.click("est_add");
    }

    @Test
    public void estimateShowsInTheReportAndReopensTheJob() {
        report("1003");
        driver.click("radioEstimate");
        driver.click("er_id");
        assertTrue(driver.follow() instanceof EstimationActivity);
        estimateRow("Radiator", "1000", "2", "18");
        estimateRow("Hose", "150", "1", "");
        // Radiator is 1000 × 2 = 2000 plus 18% = 360, giving 2360, and Hose is 150 with no tax, so
        // the total is 2510.00.
        assertEquals("2510.00", text("est_total"));
        RecyclerView rows = (RecyclerView) view("Recyler_View");
        View cancel = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cancel);
        cancel.performClick();
        // Two clicks on the same cancel button remove only Hose, bringing the total back to
        // 2360.00.
        cancel.performClick();
        driver.settle();
        assertEquals("2360.00", text("est_total"));
        driver.type("est_subject", "Radiator replacement");
        driver.type("st1", "Valid for 15 days");
        driver.click("est_done");

        assertEquals(View.VISIBLE, view("linearfEr").getVisibility());
        assertTrue(driver.texts().containsAll(List.of("2360.00", "Radiator", "2000.00", "360.00")));
        driver.click("id_update");
        // Each estimate line is sent as model, HSN, rate, quantity, GST percent, amount, tax and
        // line total.
        assertEquals(List.of("Radiator,8708,1000.00,2,18.00,2000.00,360.00,2360.00"), driver.server().lastParams.get("list"));
        assertEquals(List.of("Radiator replacement"), driver.server().lastParams.get("Subject"));
        assertEquals(List.of("Valid for 15 days"), driver.server().lastParams.get("Detail1"));
        // Uploading the estimate leaves job 1003's status at Open on the stub.
        assertEquals("Open", driver.server().job("1003").get("Status").getAsString());
        assertTrue(driver.texts().contains("Do u want to send Mail to Customer?"));
    }

    @Test
    public void manualEstimateLineNeedsTextAndShowsTheEstimate() {
        report("1005");
        driver.click("add_estim");
        // An empty manual line is refused with a toast and the estimate section stays hidden; once
        // text is typed, the line is added and the section shows.
        assertEquals("Enter Valid Details", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, driver.current().findViewById(R.id.linearfEr).getVisibility());
        driver.type("man_estim", "Replace fan belt");
        driver.click("add_estim");
        assertEquals(View.VISIBLE, view("linearfEr").getVisibility());
    }
}
