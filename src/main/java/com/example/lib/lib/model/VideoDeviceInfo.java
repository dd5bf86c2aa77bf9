/*
 * Describes one video device channel (deviceNo, plate, channelName, channelNo, dictValue, lineon)
 * plus a selection flag, and passes it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the six strings and then the flag in one fixed order, and
 * CREATOR hands an incoming Parcel to that constructor.
 */
package com.example.lib.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDeviceInfo implements Parcelable {
    private String deviceNo;
    private String plate;
    private String channelName;
    private String channelNo;
    private String dictValue;
    private String lineon;

    /**
     * The selection flag is parceled too, so a rebuilt copy keeps whether it was selected.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getLineon() {
        return lineon;
    }

    public void setLineon(String lineon) {
        this.lineon = lineon;
    }

    /**
     * Leaves every string null and isSelect false.
     */
    public VideoDeviceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor exactly. The boolean goes out as a single byte, 1
     * for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceNo);
        dest.writeString(this.plate);
        dest.writeString(this.channelName);
        dest.writeString(this.channelNo);
        dest.writeString(this.dictValue);
        dest.writeString(this.lineon);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in writeToParcel's order; any nonzero byte counts as selected, so 1 gives true and 0
     * gives false.
     */
    protected VideoDeviceInfo(Parcel in) {
        this.deviceNo = in.readString();
        this.plate = in.readString();
        this.channelName = in.readString();
        this.channelNo = in.readString();
        this.dictValue = in.readString();
        this.lineon = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<VideoDeviceInfo> CREATOR = new Creator<VideoDeviceInfo>() {
        @Override
        public VideoDeviceInfo createFromParcel(Parcel source) {
            return new VideoDeviceInfo(source);
        }

        @Override
        public VideoDeviceInfo[] newArray(int size) {
            return new VideoDeviceInfo[size];
        }
    };
}
