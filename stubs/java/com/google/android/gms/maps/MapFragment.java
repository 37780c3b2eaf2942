// Stand-in for the Google Maps SDK (a renderer in Google Play services, not rebuilt here): a fragment that shows
// nothing and hands each callback its one GoogleMap, on the main thread, once it has been created.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (created) handOn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        handOn();
    }

    private void handOn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!waiting.isEmpty()) waiting.remove(0).onMapReady(map);
        });
    }
}
