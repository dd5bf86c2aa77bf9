// Stand-in for the Baidu map SDK: com.baidu.mapapi.map.MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean draggable, perspective;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Only stored here, and no marker is drawn, unlike the SDK's draggable markers.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }
}
