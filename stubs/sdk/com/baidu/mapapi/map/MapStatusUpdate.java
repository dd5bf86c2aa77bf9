// Stand-in for the Baidu map SDK: com.baidu.mapapi.map.MapStatusUpdate, a zoom, centre or bounds change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final float zoom;
    final LatLng target;
    final LatLngBounds bounds;

    MapStatusUpdate(float zoom, LatLng target, LatLngBounds bounds) {
        this.zoom = zoom;
        this.target = target;
        this.bounds = bounds;
    }
}
