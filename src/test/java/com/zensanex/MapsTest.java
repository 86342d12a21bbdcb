package com.zensanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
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

/** The map screens J11 to J13, drawn on the maps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private final AppDriver driver = new AppDriver();

    private GoogleMap map(FragmentActivity activity, int id) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
    }

    @Test
    public void technicianLocationsGetGreenMarkersOnAHybridMap() {
        AdminEmployeeViewActvity activity = driver.start(AdminEmployeeViewActvity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminEmployeeViewActvity.class));
        GoogleMap map = map(activity, R.id.googleMap);
        assertEquals(2, map.getMarkers().size());
        assertEquals("Ravi Kumar", map.getMarkers().get(0).getTitle());
        assertEquals("Anita Rao", map.getMarkers().get(1).getTitle());
        assertEquals(120f, map.getMarkers().get(1).getIcon().hue, 0);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(12.9716, map.getCameraTarget().latitude, 1e-9);
        assertEquals(17f, map.getZoom(), 0);
    }

    @Test
    public void timelineDrawsPointsStartEndAndBlueLines() {
        MapsActivity11 activity = driver.start(MapsActivity11.class,
                new Intent(RuntimeEnvironment.getApplication(), MapsActivity11.class).putExtra("empid", "T01"));
        GoogleMap map = map(activity, R.id.map);
        List<Marker> markers = map.getMarkers();
        assertEquals(10, markers.size());
        assertEquals(R.drawable.dots, markers.get(2).getIcon().resourceId);
        assertEquals(R.drawable.dote, markers.get(9).getIcon().resourceId);
        assertEquals(3, map.getPolylines().size());
        assertEquals(Color.BLUE, map.getPolylines().get(2).getColor());
        assertEquals(12.9250, map.getPolylines().get(2).getPoints().get(1).latitude, 1e-9);
        View info = map.getInfoWindowAdapter().getInfoContents(markers.get(0));
        assertEquals("09:00\nMG Road, Bengaluru", ((TextView) info.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void timelineFailureSaysTheTechnicianHasNotLoggedIn() {
        driver.server().stop();
        driver.start(MapsActivity11.class,
                new Intent(RuntimeEnvironment.getApplication(), MapsActivity11.class).putExtra("empid", "T01"));
        assertEquals("Technician have not logged in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampleMapMarksSydney() {
        MapsActivity activity = driver.start(MapsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class));
        Marker marker = map(activity, R.id.map).getMarkers().get(0);
        assertEquals("Marker in Sydney", marker.getTitle());
        assertEquals(-34, marker.getPosition().latitude, 0);
        assertTrue(driver.texts().toString().contains("Marker in Sydney"));
    }
}
