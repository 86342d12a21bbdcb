/*
 * Shows a hybrid map with a green marker for each technician location the server returns. onCreate
 * loads the layout and asks the map fragment for its map. onMapReady stores the map, turns on the
 * my-location layer when allowed, and only then starts the request. The response callback adds the
 * markers and moves the camera to the first location. Latitude and Longitude are overwritten for
 * every marker and end up holding that first location, while the Google API client callbacks have
 * empty bodies.
 */
package com.zensanex.ui.admin.joblist;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zensanex.R;
import com.zensanex.model.GetTechniciansLocation;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminEmployeeViewActvity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {


    /**
     * Null until onMapReady assigns it, and getAllTechnicians is only called after that
     * assignment, so the response handler always finds a map here.
     */
    public GoogleMap googleMap;

    /**
     * Scratch values shared by the marker loop and the camera step; both start at 0.0 and are
     * replaced by parsed server values.
     */
    private Double Latitude = 0.0;
    private Double Longitude = 0.0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_employee_view_actvity);


        // The layout must contain a SupportMapFragment with the id googleMap, otherwise the lookup
        // gives null and the next line throws.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        // The map arrives later through onMapReady, so nothing here can touch googleMap yet.
        supportMapFragment.getMapAsync(this);

    }

    /**
     * Sends the location request and, on a reply with a body, turns each entry into a marker, then
     * centres the camera on entry 0.
     */
    private void getAllTechnicians() {
        {
            RestAdapter.getInstance().getRetrofit()
                    .create(API.class)
                    .getTechnicianLocations("GetTechLocations").enqueue(new Callback<GetTechniciansLocation>() {
                @Override
                public void onResponse(Call<GetTechniciansLocation> call, Response<GetTechniciansLocation> response) {
                    try {
                        if (response.body() != null) {
                            String empname = "";

                            // Each entry's latitude and longitude are strings parsed to doubles; a
                            // value that does not parse throws NumberFormatException, which the
                            // catch below logs, so no markers are added for the remaining entries.
                            for (int i = 0; i < response.body().getLocations().size(); i++) {
                                empname = response.body().getLocations().get(i).getEmpname().toString();

                                Latitude = Double.parseDouble(response.body().getLocations().get(i).getLatitude().toString());

                                Longitude = Double.parseDouble(response.body().getLocations().get(i).getLongitude().toString());
                                MarkerOptions options = new MarkerOptions()
                                        .position(new LatLng(Latitude, Longitude))
                                        .title(empname);
                                // Hue 120 degrees is the library's green, which sets these markers
                                // apart from the default red ones.
                                options.icon(BitmapDescriptorFactory.defaultMarker(
                                        120));
                                googleMap.addMarker(options);
                            }


                            // Entry 0 is read again after the loop, so with three technicians the
                            // camera goes to the first, not the last parsed one; an empty list
                            // throws here, is caught, and the camera stays put.
                            Latitude = Double.parseDouble(response.body().getLocations().get(0).getLatitude().toString());

                            Longitude = Double.parseDouble(response.body().getLocations().get(0).getLongitude().toString());
                            LatLng Latlng = new LatLng(Latitude, Longitude);

                            // For zooming automatically to the location of the first technician
                            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            // Zoom 17 is animated to street level around that technician, and the
                            // next line caps how far the user can zoom in at 20.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(Latlng, 17.0f));
                            googleMap.setMaxZoomPreference(20.0f);
                        }
                    } catch (Exception ex) {
                        // Any parsing or data error is only logged; the user sees whatever markers
                        // were added before it.
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<GetTechniciansLocation> call, Throwable t) {
                    // Covers network or conversion failures only; a reply with an empty body shows
                    // no message at all.
                    Toast.makeText(AdminEmployeeViewActvity.this, "Could not fetch Technicians Locations", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // From Android M onward location is a runtime permission, so the layer is enabled only if
        // it was already granted; no permission request is made here, and below M it was granted
        // at install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                this.googleMap.setMyLocationEnabled(true);
        }
        else
        {
            this.googleMap.setMyLocationEnabled(true);
        }

        // The request starts once the map is ready, as the response handler draws on it.
        getAllTechnicians();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
