/*
 * A mutable holder for a default latitude and longitude kept as strings. Callers must parse the
 * numbers themselves and handle null or non-numeric text.
 */
package com.example.lib.lib.model;

/**
 * 记录设备的默认位置 (decimal degrees as text).
 */
public class RecordDeviceInfo {
    private String defLocationLat;
    private String defLocationLon;

    public String getDefLocationLat() {
        return defLocationLat;
    }

    public void setDefLocationLat(String defLocationLat) {
        this.defLocationLat = defLocationLat;
    }

    public String getDefLocationLon() {
        return defLocationLon;
    }

    public void setDefLocationLon(String defLocationLon) {
        this.defLocationLon = defLocationLon;
    }
}
