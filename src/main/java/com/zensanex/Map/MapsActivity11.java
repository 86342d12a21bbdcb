/*
 * Shows an employee's recorded timeline on a Google map as markers joined by blue line segments.
 * Once the map is ready, it turns on the my-location layer if fine location permission is granted.
 * It then reads the empid extra and requests that employee's points through Api.getTimeLine. Each
 * consecutive pair of points gets markers, a segment and a camera move, and the first and last
 * points get extra markers using the dots and dote drawables. A failed call, or a null body, list
 * or field, shows a toast.
 */
package com.zensanex.Map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zensanex.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MapsActivity11 extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Assigned in onMapReady before the timeline request starts, so the response callback always
     * finds it set.
     */
    private GoogleMap mMap;
    Retrofit retrofit;
    Api api;
    /**
     * Number of points in the response. The loop handles pointCount-1 pairs, so a list of 0 or 1
     * points draws nothing and shows no message.
     */
    int pointCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps11);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


    }

    /**
     * Manipulates the map once available.
     * Enables the location layer when permitted, then loads the timeline of the
     * employee passed in the intent and draws its points and connecting lines.
     */
    @Override
    public void onMapReady(GoogleMap googleMap){
        mMap = googleMap;


            // Without the permission the location layer simply stays off; no permission request is
            // made here.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }


        String tech_id =  getIntent().getExtras().getString("empid");
        // Client.getClient supplies the Retrofit instance; the first argument to getTimeLine is
        // the fixed string GetTimeLine.
        retrofit = Client.getClient();
            api = retrofit.create(Api.class);
            Call<ShowModel>call = api.getTimeLine("GetTimeLine",tech_id);
            call.enqueue(new Callback<ShowModel>() {
                @Override
                public void onResponse(Call<ShowModel> call, Response<ShowModel> response) {

                    // Only NullPointerException is caught. A null body, list or field stops
                    // drawing at that point, markers and lines already added stay on the map, and
                    // the failure message shows.
                    try {

                      pointCount = response.body().getList().size();
                      // Pass i joins point i to point i+1. For example, with 3 points, pass 0
                      // joins p0 to p1 and pass 1 joins p1 to p2.
                      for (int i=0;i< pointCount-1;i++)
                      {
                          String latandlang = response.body().getList().get(i).getLatlan().toString();
                          String latandlangnext = response.body().getList().get(i+1).getLatlan().toString();

                          String time = response.body().getList().get(i).getTime().toString();
                          String timenext = response.body().getList().get(i+1).getTime().toString();
                          String address = response.body().getList().get(i).getaddress().toString();
                          String addressnext = response.body().getList().get(i+1).getaddress().toString();

                              // Each latlan is a "latitude,longitude" string; for example,
                              // "10.5,20.25" gives latitude 10.5 and longitude 20.25.
                              String[] latlng = latandlang.split(",");
                              String[] latlngnext = latandlangnext.split(",");
                              double latitude = Double.parseDouble(latlng[0]);
                              double longitude = Double.parseDouble(latlng[1]);
                              double latitudenext = Double.parseDouble(latlngnext[0]);
                              double longitudenext = Double.parseDouble(latlngnext[1]);

                              LatLng point = new LatLng(latitude, longitude);
                              LatLng pointnext = new LatLng(latitudenext, longitudenext);

                          // Every pass adds a dot marker at both ends, so each interior point gets
                          // stacked markers from the two pairs that share it.
                          mMap.addMarker(new MarkerOptions().position(point).snippet(time+"\n"+address).icon(BitmapDescriptorFactory.fromResource(R.drawable.dot)));
                          mMap.addMarker(new MarkerOptions().position(pointnext).snippet(timenext+"\n"+addressnext).icon(BitmapDescriptorFactory.fromResource(R.drawable.dot)));
                         // The first pass adds a dots marker on point 0, and the last pass (i ==
                         // pointCount-2) adds a dote marker on the final point. With exactly 2
                         // points, both branches run in the same pass.
                         if (i ==0){
                             mMap.addMarker(new MarkerOptions().position(point).snippet(time+"\n"+address).icon(BitmapDescriptorFactory.fromResource(R.drawable.dots)));
                             mMap.addMarker(new MarkerOptions().position(pointnext).snippet(timenext+"\n"+addressnext).icon(BitmapDescriptorFactory.fromResource(R.drawable.dot)));
                          }
                         if (i ==pointCount-2){
                              mMap.addMarker(new MarkerOptions().position(point).snippet(time+"\n"+address).icon(BitmapDescriptorFactory.fromResource(R.drawable.dot)));
                              mMap.addMarker(new MarkerOptions().position(pointnext).snippet(timenext+"\n"+addressnext).icon(BitmapDescriptorFactory.fromResource(R.drawable.dote)));

                          }



                          // An identical adapter is set again on each pass. getInfoContents puts
                          // the marker's snippet (time, newline, address) in the time view, and
                          // returning null from getInfoWindow keeps the default window frame
                          // around that content.
                          mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                              @Override
                              public View getInfoContents(Marker marker) {

                                  View vw = getLayoutInflater().inflate(
                                          R.layout.snipet, null);
                                  TextView txtTitle = ((TextView) vw
                                          .findViewById(R.id.time));
                                  TextView txtSnippet = ((TextView) vw
                                          .findViewById(R.id.address));

                                  txtTitle.setText(marker.getSnippet());

                                  return vw;
                              }

                              @Override
                              public View getInfoWindow(Marker marker) {
                                  return null;
                              }
                          });

                          mMap.addPolyline(new PolylineOptions()
                                  .add(point, pointnext)
                                  .width(10)
                                  .color(Color.BLUE));
                          // The camera moves on every pass, so it ends centred at zoom 14 on the
                          // start of the last pair, which is the second-to-last point.
                          mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point,14.0f));
                      }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Technician have not logged in",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ShowModel> call, Throwable t) {
                    // A failed call shows the same message as a response missing its body, list or
                    // fields.
                    Toast.makeText(getApplicationContext(),"Technician have not logged in",Toast.LENGTH_LONG).show();

                }
            });
        }




}
