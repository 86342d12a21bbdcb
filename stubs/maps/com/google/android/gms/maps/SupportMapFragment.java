// Stand-in for Google Maps: a fragment whose view lists what is on the map and which hands its
// GoogleMap to getMapAsync's callback on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        map = new GoogleMap(list);
        ScrollView view = new ScrollView(inflater.getContext());
        view.addView(list);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Hands over null if onCreateView has not run by the time the post runs. Google Maps
        // instead waits until its map is ready.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
