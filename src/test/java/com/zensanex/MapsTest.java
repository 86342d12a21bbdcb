/*
 * Opens each map screen through AppDriver and reads the lines that GoogleMap lists in its view.
 * The view holds a header with the map type, camera and counts, then a label line and a detail
 * line per marker, then one line per polyline. Most checks use containsAll, so other lines on the
 * screen and their order do not matter. The info-window check is the exception, because it counts
 * positions from a marker's label.
 */
package com.zensanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zensanex.Map.MapsActivity;
import com.zensanex.Map.MapsActivity11;
import com.zensanex.ui.admin.joblist.AdminEmployeeViewActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.AppDriver;

/** The map screens J11 to J13, read from the maps stand-in's listing as a run shows it. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private final AppDriver driver = new AppDriver();

    @Test
    public void technicianLocationsGetGreenMarkersOnAHybridMap() {
        driver.start(AdminEmployeeViewActvity.class, new Intent(RuntimeEnvironment.getApplication(), AdminEmployeeViewActvity.class));
        List<String> texts = driver.texts();
        // A hue of 120.0 is the default pin that Google Maps names HUE_GREEN. Each detail line
        // reads title, point, then the icon part.
        assertTrue(texts.toString(), texts.containsAll(List.of("Map stand-in, type hybrid, camera (12.9716,77.5946) zoom 17.0\n2 markers, 0 lines",
                "Ravi Kumar (12.9716,77.5946) hue 120.0", "Anita Rao (12.9352,77.6245) hue 120.0")));
    }

    @Test
    public void timelineDrawsPointsStartEndBlueLinesAndTheInfoWindow() {
        driver.start(MapsActivity11.class,
                new Intent(RuntimeEnvironment.getApplication(), MapsActivity11.class).putExtra("empid", "T01"));
        List<String> texts = driver.texts();
        // #FF0000FF is the line colour printed by PolylineOptions' %08X as ARGB: full alpha and
        // pure blue.
        assertTrue(texts.toString(), texts.containsAll(List.of("Map stand-in, type normal, camera (12.9352,77.6245) zoom 14.0\n10 markers, 3 lines",
                "(12.9716,77.5946) 09:00 MG Road, Bengaluru icon dots", "(12.925,77.5938) 13:05 Jayanagar, Bengaluru icon dote",
                "Line 3 #FF0000FF [(12.9352,77.6245), (12.925,77.5938)]")));
        driver.click("Marker 1");
        // GoogleMap inserts the opened window at 3 + 2 × index, just under that marker's detail
        // line. So if Marker 1's label sits at k in the listing, its detail is at k + 1 and the
        // window at k + 2.
        assertEquals("09:00\nMG Road, Bengaluru", driver.texts().get(texts.indexOf("Marker 1") + 2));
    }

    @Test
    public void timelineFailureSaysTheTechnicianHasNotLoggedIn() {
        // The server is stopped before the screen starts, so the timeline request fails, and the
        // screen reports that failure with this toast.
        driver.server().stop();
        driver.start(MapsActivity11.class,
                new Intent(RuntimeEnvironment.getApplication(), MapsActivity11.class).putExtra("empid", "T01"));
        assertEquals("Technician have not logged in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampleMapMarksSydney() {
        driver.start(MapsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class));
        // Zoom 2.0 is GoogleMap's starting zoom, which moveCamera keeps unless the update carries
        // a zoom. So this camera got a target only, or a zoom of exactly 2.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Map stand-in, type normal, camera (-34.0,151.0) zoom 2.0\n1 markers, 0 lines",
                "Marker in Sydney (-34.0,151.0)")));
    }
}
