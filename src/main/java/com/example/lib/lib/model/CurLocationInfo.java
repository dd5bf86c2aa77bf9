/*
 * A latitude and longitude pair that Android can pass between components as a Parcelable.
 * writeToParcel writes lat and then lng, and CREATOR reads them back into a fresh no-argument
 * instance.
 */
package com.example.lib.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目区域的一个顶点 (decimal degrees).
 */
public class CurLocationInfo implements Parcelable {
    private double lat;
    private double lng;

    public CurLocationInfo() {
    }

    public CurLocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public static final Creator<CurLocationInfo> CREATOR = new Creator<CurLocationInfo>() {
        @Override
        public CurLocationInfo createFromParcel(Parcel source) {
            // The fields must be read in the same order writeToParcel wrote them. If either side
            // swaps the order, lat and lng are exchanged without any error.
            CurLocationInfo info = new CurLocationInfo();
            info.lat = source.readDouble();
            info.lng = source.readDouble();
            return info;
        }

        @Override
        public CurLocationInfo[] newArray(int size) {
            return new CurLocationInfo[size];
        }
    };
}
