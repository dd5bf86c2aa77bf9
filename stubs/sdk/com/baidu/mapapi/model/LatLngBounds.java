// Stand-in for the Baidu map SDK: com.baidu.mapapi.model.LatLngBounds, the box around some points.
package com.baidu.mapapi.model;

/**
 * The builder grows the box per point; built with no points, its north lies below its south.
 */
public class LatLngBounds {
    public final LatLng northeast, southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static class Builder {
        private double n = -90, e = -180, s = 90, w = 180;

        public Builder include(LatLng p) {
            n = Math.max(n, p.latitude);
            s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude);
            w = Math.min(w, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(n, e), new LatLng(s, w));
        }
    }
}
