package com.zensanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensanex.ui.joblist.FieldServiceReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.AppDriver;

/** The technician's field service report and the screens it opens, J14 to J23. */
@RunWith(RobolectricTestRunner.class)
public class FieldReportTest {
    private final AppDriver driver = new AppDriver();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasAFixAndLocationPermission() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private FieldServiceReport report(String jobId) {
        return driver.start(FieldServiceReport.class, new Intent(app, FieldServiceReport.class)
                .putExtra("jobid", jobId).putExtra("cusDetails", "Metro Bank").putExtra("description", "AVR check"));
    }

    private View view(String id) {
        return driver.find(id);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Opens the report's details section and fills the required battery fields. */
    private void fillBattery() {
        if (driver.current().findViewById(R.id.my_view).getVisibility() != View.VISIBLE) {
            driver.click("sr_id");
        }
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
        assertTrue(driver.texts().contains("Complete the Job Using"));
    }

    @Test
    public void reportShowsTheJobAndItsStatusRulesTogglesAndChequeDate() {
        report("1005");
        for (String shown : List.of("Metro Bank", "AVR check", "DG 82.5 kVA", "SN-82-7734", "Warranty")) {
            assertTrue(shown, driver.texts().contains(shown));
        }
        driver.click("radioOpen");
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
        assertEquals("Enter Load Connected", ((EditText) view("load")).getError().toString());
        fillBattery();
        driver.type("remarks", "");
        driver.click("id_update");
        assertEquals("Enter Remarks", ((EditText) view("remarks")).getError().toString());
        assertFalse(driver.server().calls.contains("UploadReport"));
        driver.type("remarks", "all fine");
        driver.click("id_update");
        assertEquals("31", driver.server().lastParams.get("Status").get(0));
        assertEquals("all fine", driver.server().lastParams.get("Remarks").get(0));
        assertEquals("12.97", driver.server().lastParams.get("Latitude").get(0));
        assertTrue(driver.texts().containsAll(List.of("Complete the Job Using", "OTP", "Signature")));
    }

    @Test
    public void wrongOtpIsRefused() {
        uploadCompletedReport("1005");
        driver.click("OTP");
        driver.click("ok");
        driver.type("dname", "Kiran");
        driver.type("dmobile", "9845000005");
        driver.click("Submit");
        assertTrue(driver.texts().contains("Enter OTP"));
        driver.type("mobile_id", "x");
        driver.click("submit");
        assertEquals("Please Enter Correct Otp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resentOtpCompletesTheJobAndAsksAboutMail() {
        uploadCompletedReport("1005");
        driver.click("OTP");
        driver.click("ok");
        driver.type("dname", "Kiran");
        driver.type("dmobile", "9845000005");
        driver.click("Submit");
        String first = driver.server().job("1005").get("Otp").getAsString();
        driver.click("Resend Otp");
        assertEquals("Otp Resended", ShadowToast.getTextOfLatestToast());
        String otp = driver.server().job("1005").get("Otp").getAsString();
        driver.type("mobile_id", otp);
        driver.click("submit");
        assertEquals("Completed", driver.server().job("1005").get("Status").getAsString());
        assertTrue(driver.texts().contains("Do u want to send Mail to Customer?"));
    }
}
