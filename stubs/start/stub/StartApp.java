// The start command: runs the app as Android would, under Robolectric, against the Services.aspx
// stand-in. It runs the steps in -Dbefore (grant, offline, serverdown), launches the launcher, or
// -Dactivity with -Dextras="key=value,...", runs the steps in -Dsteps (see the README), prints the
// texts shown after each step and writes screenshots under target/. Run with:
// mvn test -Dtest=StartApp [-Dactivity=...] [-Dextras=...] [-Dbefore=...] [-Dsteps=...]
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shot, toasts, downloads, notifications;
    private final Set<Intent> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "com.zensanex.ui.admin.joblist.AdminJobHomeActivity");
        Class<? extends Activity> type = Class.forName(name.startsWith(".") ? "com.zensanex" + name : name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(location.split(",")[0]));
            fix.setLongitude(Double.parseDouble(location.split(",")[1]));
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        AppDriver driver = new AppDriver();
        for (String step : System.getProperty("before", "").split(";")) {
            if (!step.trim().isEmpty()) {
                step(driver, step.trim());
            }
        }
        driver.start(type, intent);
        show(driver, "start " + type.getSimpleName(), null);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                show(driver, step.trim(), step(driver, step.trim()));
            }
        }
    }

    /** Does what a user or the system does in one step; returns what is to be said of it, if anything. */
    private String step(AppDriver driver, String step) {
        Application app = RuntimeEnvironment.getApplication();
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        switch (verb) {
            case "click":
                return driver.click(arg) ? null : arg + " is not enabled: nothing happens";
            case "type":
                driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "scroll":
                driver.scroll(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                break;
            case "page":
                ((ViewPager) driver.find("pager")).setCurrentItem(Integer.parseInt(arg), false);
                driver.afterStep();
                break;
            case "menu":
                shadowOf(driver.current()).clickMenuItem(driver.current().getResources().getIdentifier(arg, "id", "com.zensanex"));
                driver.afterStep();
                break;
            case "select": {
                // Picks the entry with that text in a drop-down list.
                Spinner spinner = (Spinner) driver.find(arg.substring(0, arg.indexOf('=')));
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (spinner.getItemAtPosition(i).toString().equals(arg.substring(arg.indexOf('=') + 1))) {
                        spinner.setSelection(i);
                    }
                }
                driver.afterStep();
                break;
            }
            case "offline":
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
                break;
            case "serverdown":
                driver.server().stop();
                break;
            case "downloaded": {
                // What the system's DownloadManager broadcasts when the last download is done, or
                // with downloaded:failed, has failed.
                DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
                long last = shadowOf(downloads).getRequestCount() - 1;
                shadowOf(shadowOf(downloads).getRequest(last)).setStatus("failed".equals(arg) ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL);
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, last));
                driver.afterStep();
                break;
            }
            case "sign":
                driver.sign(arg);
                break;
            case "swipe":
                driver.swipe(arg);
                break;
            case "follow":
                driver.follow();
                break;
            case "grant": {
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Answers yes to the permission request on screen, if any.
                Intent asked = shadowOf(app).peekNextStartedActivity();
                if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction()) && seen.contains(asked)) {
                    driver.answerPermissions(asked);
                }
                break;
            }
            case "pick":
                // The images the user picks in the system's chooser.
                Intent picked = new Intent();
                picked.setData(Uri.fromFile(new File(arg)));
                shadowOf(driver.current()).receiveResult(shadowOf(driver.current()).getNextStartedActivityForResult().intent,
                        Activity.RESULT_OK, picked);
                driver.afterStep();
                break;
            default:
                throw new IllegalArgumentException("Unknown step " + step);
        }
        return null;
    }

    /** Prints the screen after a step, with what the step alone started or toasted. */
    private void show(AppDriver driver, String step, String said) throws Exception {
        File file = new File("target/screen-" + shot++ + ".png");
        driver.screenshot(file);
        driver.screenshot(new File("target/screen.png"));
        System.out.println("== " + step + " -> " + driver.current().getClass().getSimpleName() + " (" + file + ")");
        if (said != null) {
            System.out.println("   " + said);
        }
        for (String text : driver.texts()) {
            System.out.println("   " + text.replace("\n", "\n   "));
        }
        Intent started = shadowOf(driver.current()).peekNextStartedActivity();
        if (started != null && seen.add(started)) {
            String[] asked = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("   started: " + started.toUri(0) + (asked != null ? " for " + String.join(", ", asked) : ""));
        }
        DownloadManager downloads = (DownloadManager) driver.current().getSystemService(Context.DOWNLOAD_SERVICE);
        for (; this.downloads < shadowOf(downloads).getRequestCount(); this.downloads++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(this.downloads);
            System.out.println("   download: " + shadowOf(request).getUri() + " -> " + shadowOf(request).getDestination());
        }
        List<Notification> posted = shadowOf((NotificationManager) driver.current().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            Bundle extras = posted.get(notifications).extras;
            System.out.println("   notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
    }
}
