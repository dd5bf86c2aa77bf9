/*
 * Holds the description of one video stream as plain fields: playback addresses (CDN, FLV, HLS,
 * RTMP, RTSP, WS_FLV), a snapshot URL, channel and device ids, viewer and byte counters, and
 * source audio and video properties. Every method reads or writes exactly one field, so no value
 * is checked, converted or derived here. Field names keep their capitalized spelling, and the
 * getters and setters follow it.
 */
package com.example.lib.lib.model;

/**
 * [描述]：视频流地址
 */

public class VideoStreamAddress {
    /**
     AudioEnable 音频是否开启
     *CDN CDN地址
     CascadeSize 联机服务器数量
     ChannelID 视频编号
     ChannelName 视频通道名称
     ChannelPTZType 通道云台类型
     DeviceID 显示在客户端的通道ID
     Duration 视频时长
     *FLV FLV地址
     *HLS HLS地址
     InBitRate 接收码率
     InBytes 接收字节数
     NumOutputs 当前观看数
     Ondemand 是否按需观看的视频
     OutBytes 发送字节数
     *RTMP RTMP地址
     *RTSP RTSP地址
     RecordStartAt 录制开始时间
     RelaySize 推流数量
     SnapURL 快照地址
     SourceAudioCodecName 音频编码
     SourceAudioSampleRate 音频采样率
     SourceVideoCodecName 视频编码
     SourceVideoFrameRate 视频帧率
     SourceVideoHeight 视频高度
     SourceVideoWidth 视频宽度
     StartAt 播放开始时间
     StreamID 视频流ID
     Transport 传输方式

     */
    private boolean AudioEnable;
    /**
     * Each stream address is stored as a plain string; nothing here builds or validates it.
     */
    private String CDN;
    private int CascadeSize;
    private String ChannelID;
    private String ChannelName;
    /**
     * Stored as a raw int code; its meanings are not defined in this class.
     */
    private int ChannelPTZType;
    private String DeviceID;
    /**
     * An int with no unit fixed here; the class does not convert it.
     */
    private int Duration;
    private String FLV;
    private String HLS;
    private int InBitRate;
    /**
     * InBytes and OutBytes are int, so they hold at most 2,147,483,647 bytes, about 2 GiB.
     */
    private int InBytes;
    private int NumOutputs;
    private boolean Ondemand;
    private int OutBytes;
    private String RTMP;
    private String RTSP;
    /**
     * RecordStartAt and StartAt are kept as text; no date parsing happens here.
     */
    private String RecordStartAt;
    private int RelaySize;
    private String SnapURL;
    private String SourceAudioCodecName;
    /**
     * Sample rate, frame rate, height and width are raw ints, 0 until set.
     */
    private int SourceAudioSampleRate;
    private String SourceVideoCodecName;
    private int SourceVideoFrameRate;
    private int SourceVideoHeight;
    private int SourceVideoWidth;
    private String StartAt;
    private String StreamID;
    private String Transport;
    /**
     * WS_FLV is the only field missing from the list above; it is a string like FLV and HLS.
     */
    private String WS_FLV;

    /**
     * Boolean fields use the is prefix, as isOndemand does.
     */
    public boolean isAudioEnable() {
        return AudioEnable;
    }

    /**
     * Parameters share the field names, so this. is required; without it the assignment would only
     * write the parameter to itself.
     */
    public void setAudioEnable(boolean AudioEnable) {
        this.AudioEnable = AudioEnable;
    }

    public String getCDN() {
        return CDN;
    }

    public void setCDN(String CDN) {
        this.CDN = CDN;
    }

    public int getCascadeSize() {
        return CascadeSize;
    }

    public void setCascadeSize(int CascadeSize) {
        this.CascadeSize = CascadeSize;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String ChannelID) {
        this.ChannelID = ChannelID;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public int getChannelPTZType() {
        return ChannelPTZType;
    }

    public void setChannelPTZType(int ChannelPTZType) {
        this.ChannelPTZType = ChannelPTZType;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public String getFLV() {
        return FLV;
    }

    public void setFLV(String FLV) {
        this.FLV = FLV;
    }

    public String getHLS() {
        return HLS;
    }

    public void setHLS(String HLS) {
        this.HLS = HLS;
    }

    public int getInBitRate() {
        return InBitRate;
    }

    public void setInBitRate(int InBitRate) {
        this.InBitRate = InBitRate;
    }

    public int getInBytes() {
        return InBytes;
    }

    public void setInBytes(int InBytes) {
        this.InBytes = InBytes;
    }

    public int getNumOutputs() {
        return NumOutputs;
    }

    public void setNumOutputs(int NumOutputs) {
        this.NumOutputs = NumOutputs;
    }

    public boolean isOndemand() {
        return Ondemand;
    }

    public void setOndemand(boolean Ondemand) {
        this.Ondemand = Ondemand;
    }

    public int getOutBytes() {
        return OutBytes;
    }

    public void setOutBytes(int OutBytes) {
        this.OutBytes = OutBytes;
    }

    public String getRTMP() {
        return RTMP;
    }

    public void setRTMP(String RTMP) {
        this.RTMP = RTMP;
    }

    public String getRTSP() {
        return RTSP;
    }

    public void setRTSP(String RTSP) {
        this.RTSP = RTSP;
    }

    public String getRecordStartAt() {
        return RecordStartAt;
    }

    public void setRecordStartAt(String RecordStartAt) {
        this.RecordStartAt = RecordStartAt;
    }

    public int getRelaySize() {
        return RelaySize;
    }

    public void setRelaySize(int RelaySize) {
        this.RelaySize = RelaySize;
    }

    public String getSnapURL() {
        return SnapURL;
    }

    public void setSnapURL(String SnapURL) {
        this.SnapURL = SnapURL;
    }

    public String getSourceAudioCodecName() {
        return SourceAudioCodecName;
    }

    public void setSourceAudioCodecName(String SourceAudioCodecName) {
        this.SourceAudioCodecName = SourceAudioCodecName;
    }

    public int getSourceAudioSampleRate() {
        return SourceAudioSampleRate;
    }

    public void setSourceAudioSampleRate(int SourceAudioSampleRate) {
        this.SourceAudioSampleRate = SourceAudioSampleRate;
    }

    public String getSourceVideoCodecName() {
        return SourceVideoCodecName;
    }

    public void setSourceVideoCodecName(String SourceVideoCodecName) {
        this.SourceVideoCodecName = SourceVideoCodecName;
    }

    public int getSourceVideoFrameRate() {
        return SourceVideoFrameRate;
    }

    public void setSourceVideoFrameRate(int SourceVideoFrameRate) {
        this.SourceVideoFrameRate = SourceVideoFrameRate;
    }

    public int getSourceVideoHeight() {
        return SourceVideoHeight;
    }

    public void setSourceVideoHeight(int SourceVideoHeight) {
        this.SourceVideoHeight = SourceVideoHeight;
    }

    public int getSourceVideoWidth() {
        return SourceVideoWidth;
    }

    public void setSourceVideoWidth(int SourceVideoWidth) {
        this.SourceVideoWidth = SourceVideoWidth;
    }

    public String getStartAt() {
        return StartAt;
    }

    public void setStartAt(String StartAt) {
        this.StartAt = StartAt;
    }

    public String getStreamID() {
        return StreamID;
    }

    public void setStreamID(String StreamID) {
        this.StreamID = StreamID;
    }

    public String getTransport() {
        return Transport;
    }

    public void setTransport(String Transport) {
        this.Transport = Transport;
    }

    /**
     * Getter and setter keep the underscore from the field name WS_FLV.
     */
    public String getWS_FLV() {
        return WS_FLV;
    }

    public void setWS_FLV(String WS_FLV) {
        this.WS_FLV = WS_FLV;
    }
}
