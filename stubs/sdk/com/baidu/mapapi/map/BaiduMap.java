// Stand-in for the Baidu map SDK: com.baidu.mapapi.map.BaiduMap, keeps its overlays, map type, centre, zoom and click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    LatLng center = new LatLng(39.915, 116.404);
    float zoom = 12f;
    OnMapClickListener clickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom > 0) zoom = update.zoom;
        if (update.target != null) center = update.target;
        // Bounds only move the centre to the box's midpoint in this stub; the SDK also changes the
        // zoom so that the whole box fits.
        if (update.bounds != null) center = new LatLng((update.bounds.northeast.latitude + update.bounds.southwest.latitude) / 2,
                (update.bounds.northeast.longitude + update.bounds.southwest.longitude) / 2);
    }
}
