/*
 * Holds one construction project's details, including its responsible units, three lists of video
 * devices, an area outline and leader instructions, and lets the project pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair: they must
 * handle the same fields in exactly the same order and with matching calls, because a Parcel
 * carries no field names and a mismatch shifts every later read. CREATOR is how the platform
 * rebuilds instances from a Parcel, and toString prints only part of the fields.
 */
package com.example.lib.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情信息
 */
public class ProjectDetailInfo implements Parcelable {
    private int itemId;                         //项目ID
    private String issueLevel;                 //问题级别
    private String itemName;                  //项目名称
    private String industry;                   //行业类别
    private String itemShort;                  //项目简称
    private String dutyPerson;                 //负责人
    private String dutyPhone;                 //负责人电话
    /**
     * Parcelled with writeList and rebuilt with readList using DepartUnitInfo's class loader, so
     * its elements must be a type that Parcel.writeValue supports.
     */
    private ArrayList<DepartUnitInfo> dutyUnit;          //负责单位
    private String workUnit;            //施工单位
    private String beginDt;                    //建设开始时间
    private String endDt;                     //建设结束时间
    private String itemDesc;                    //项目描述
    private String itemLat;                         //纬度
    private String itemLng;                        //经度
    private String itemLocation;                    //项目地址
    private String category;                    //项目分类
    private String constructor;                  //建设单位
    private String designer;                       //设计单位
    private String structure;                     //结构形式
    private String supervisor;                       //监理单位
    private String contractPrice;                     //合同金额
    private String createDt;                        //创建时间
    private String updateDt;                        //更新时间
    private String uploadId;                          //上报人ID
    private String recordDt;                       //上报时间
    private String itemType;                     //项目类型
    private String itemFile;                   //项目文档
    private ArrayList<VideoDeviceInfo> outputHaveReals;         //视频
    private ArrayList<VideoDeviceInfo> outputHavEmerges;         //视频
    private ArrayList<VideoDeviceInfo> outputHavMovings;         //视频
    private String remark;                     //备注
    /**
     * Unlike the other lists, parcelled as a typed list through CurLocationInfo.CREATOR, so
     * CurLocationInfo must be Parcelable.
     */
    private List<CurLocationInfo> itemArea;
    private String issueReason;                    //问题原因
    private String dutyUnitId;                         //负责人所在单位ID
    private String leaderId;
    private String leaderName;
    private String inverstPlan;
    /**
     * Parcelled as an int; an unset value travels as 0.
     */
    private int dealDeptId;

    /**
     * Last value in the parcel; a new field added at the end must be appended after it in both
     * writeToParcel and the Parcel constructor.
     */
    private List<LeaderInstructionInfo> tInstructions;

    public ArrayList<VideoDeviceInfo> getOutputHaveReals() {
        return outputHaveReals;
    }

    public void setOutputHaveReals(ArrayList<VideoDeviceInfo> outputHaveReals) {
        this.outputHaveReals = outputHaveReals;
    }

    public ArrayList<VideoDeviceInfo> getOutputHavEmerges() {
        return outputHavEmerges;
    }

    public void setOutputHavEmerges(ArrayList<VideoDeviceInfo> outputHavEmerges) {
        this.outputHavEmerges = outputHavEmerges;
    }

    public ArrayList<VideoDeviceInfo> getOutputHavMovings() {
        return outputHavMovings;
    }

    public void setOutputHavMovings(ArrayList<VideoDeviceInfo> outputHavMovings) {
        this.outputHavMovings = outputHavMovings;
    }

    public List<CurLocationInfo> getItemArea() {
        return itemArea;
    }

    public void setItemArea(List<CurLocationInfo> itemArea) {
        this.itemArea = itemArea;
    }

    public List<LeaderInstructionInfo> gettInstructions() {
        return tInstructions;
    }

    public void settInstructions(List<LeaderInstructionInfo> tInstructions) {
        this.tInstructions = tInstructions;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public int getDealDeptId() {
        return dealDeptId;
    }

    public void setDealDeptId(int dealDeptId) {
        this.dealDeptId = dealDeptId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getIssueLevel() {
        return issueLevel;
    }

    public void setIssueLevel(String issueLevel) {
        this.issueLevel = issueLevel;
    }

    public String getDutyUnitId() {
        return dutyUnitId;
    }

    public void setDutyUnitId(String dutyUnitId) {
        this.dutyUnitId = dutyUnitId;
    }

    public String getIssueReason() {
        return issueReason;
    }

    public void setIssueReason(String issueReason) {
        this.issueReason = issueReason;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemShort() {
        return itemShort;
    }

    public void setItemShort(String itemShort) {
        this.itemShort = itemShort;
    }

    public String getDutyPerson() {
        return dutyPerson;
    }

    public void setDutyPerson(String dutyPerson) {
        this.dutyPerson = dutyPerson;
    }

    public ArrayList<DepartUnitInfo> getDutyUnit() {
        return dutyUnit;
    }

    public void setDutyUnit(ArrayList<DepartUnitInfo> dutyUnit) {
        this.dutyUnit = dutyUnit;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemLat() {
        return itemLat;
    }

    public void setItemLat(String itemLat) {
        this.itemLat = itemLat;
    }

    public String getItemLng() {
        return itemLng;
    }

    public void setItemLng(String itemLng) {
        this.itemLng = itemLng;
    }

    public String getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(String itemLocation) {
        this.itemLocation = itemLocation;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getDutyPhone() {
        return dutyPhone;
    }

    public void setDutyPhone(String dutyPhone) {
        this.dutyPhone = dutyPhone;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getConstructor() {
        return constructor;
    }

    public void setConstructor(String constructor) {
        this.constructor = constructor;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getContractPrice() {
        return contractPrice;
    }

    public void setContractPrice(String contractPrice) {
        this.contractPrice = contractPrice;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getRecordDt() {
        return recordDt;
    }

    public void setRecordDt(String recordDt) {
        this.recordDt = recordDt;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemFile() {
        return itemFile;
    }

    public void setItemFile(String itemFile) {
        this.itemFile = itemFile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInverstPlan() {
        return inverstPlan;
    }

    public void setInverstPlan(String inverstPlan) {
        this.inverstPlan = inverstPlan;
    }

    /**
     * Prints only the fields up to remark; the video lists, itemArea, issueReason, dutyUnitId, the
     * leader fields, inverstPlan, dealDeptId and tInstructions are left out, and dutyUnit appears
     * as its list's own toString inside quotes.
     */
    @Override
    public String toString() {
        return "ProjectDetailInfo{" +
                "itemId=" + itemId +
                ", issueLevel='" + issueLevel + '\'' +
                ", itemName='" + itemName + '\'' +
                ", industry='" + industry + '\'' +
                ", itemShort='" + itemShort + '\'' +
                ", dutyPerson='" + dutyPerson + '\'' +
                ", dutyPhone='" + dutyPhone + '\'' +
                ", dutyUnit='" + dutyUnit + '\'' +
                ", workUnit='" + workUnit + '\'' +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", itemLat=" + itemLat +
                ", itemLng=" + itemLng +
                ", itemLocation='" + itemLocation + '\'' +
                ", category='" + category + '\'' +
                ", constructor='" + constructor + '\'' +
                ", designer='" + designer + '\'' +
                ", structure='" + structure + '\'' +
                ", supervisor='" + supervisor + '\'' +
                ", contractPrice='" + contractPrice + '\'' +
                ", createDt='" + createDt + '\'' +
                ", updateDt='" + updateDt + '\'' +
                ", uploadId=" + uploadId +
                ", recordDt='" + recordDt + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemFile='" + itemFile + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Leaves every field null or 0; the setters fill it.
     */
    public ProjectDetailInfo() {

    }

    /**
     * 0 declares that no contents need special handling, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that differs from declaration order, for example
     * issueReason right after issueLevel and dealDeptId before dutyUnitId; the Parcel constructor
     * reads them back in this exact sequence, so any change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemId);
        dest.writeString(this.issueLevel);
        dest.writeString(this.issueReason);
        dest.writeString(this.itemName);
        dest.writeString(this.industry);
        dest.writeString(this.itemShort);
        dest.writeString(this.dutyPerson);
        dest.writeString(this.dutyPhone);
        // writeList stores the size and each element with a type tag, which is why the reader
        // needs only a class loader and not a CREATOR.
        dest.writeList(this.dutyUnit);
        dest.writeString(this.workUnit);
        dest.writeString(this.beginDt);
        dest.writeString(this.endDt);
        dest.writeString(this.itemDesc);
        dest.writeString(this.itemLat);
        dest.writeString(this.itemLng);
        dest.writeString(this.itemLocation);
        dest.writeString(this.category);
        dest.writeString(this.constructor);
        dest.writeString(this.designer);
        dest.writeString(this.structure);
        dest.writeString(this.supervisor);
        dest.writeString(this.contractPrice);
        dest.writeString(this.createDt);
        dest.writeString(this.updateDt);
        dest.writeString(this.uploadId);
        dest.writeString(this.recordDt);
        dest.writeString(this.itemType);
        dest.writeString(this.itemFile);

        // The three lists share the element type VideoDeviceInfo and are told apart only by
        // position, so swapping two writes or reads would not fail but would hand each list
        // another one's contents.
        dest.writeList(this.outputHaveReals);
        dest.writeList(this.outputHavEmerges);
        dest.writeList(this.outputHavMovings);

        dest.writeString(this.remark);
        // writeTypedList writes each element through its own writeToParcel without a class name,
        // so the reader must name CurLocationInfo.CREATOR explicitly.
        dest.writeTypedList(this.itemArea);
        dest.writeString(this.leaderId);
        dest.writeString(this.leaderName);
        dest.writeString(this.inverstPlan);
        // dealDeptId goes before dutyUnitId although it is declared after it; the reader follows
        // this order.
        dest.writeInt(this.dealDeptId);
        dest.writeString(this.dutyUnitId);
        dest.writeList(this.tInstructions);
    }

    /**
     * Reads must mirror writeToParcel one for one; an extra or missing read shifts every later
     * field, usually giving wrong values or a read failure rather than a clear error.
     */
    protected ProjectDetailInfo(Parcel in) {
        this.itemId = in.readInt();
        this.issueLevel = in.readString();
        this.issueReason = in.readString();
        this.itemName = in.readString();
        this.industry = in.readString();
        this.itemShort = in.readString();
        this.dutyPerson = in.readString();
        this.dutyPhone = in.readString();
        // Each list is created first and readList appends into it, so these list fields are never
        // null after unparceling.
        this.dutyUnit = new ArrayList<>();
        // The class loader lets readList instantiate the DepartUnitInfo elements that writeList
        // recorded.
        in.readList(this.dutyUnit, DepartUnitInfo.class.getClassLoader());
        this.workUnit = in.readString();
        this.beginDt = in.readString();
        this.endDt = in.readString();
        this.itemDesc = in.readString();
        this.itemLat = in.readString();
        this.itemLng = in.readString();
        this.itemLocation = in.readString();
        this.category = in.readString();
        this.constructor = in.readString();
        this.designer = in.readString();
        this.structure = in.readString();
        this.supervisor = in.readString();
        this.contractPrice = in.readString();
        this.createDt = in.readString();
        this.updateDt = in.readString();
        this.uploadId = in.readString();
        this.recordDt = in.readString();
        this.itemType = in.readString();
        this.itemFile = in.readString();

        // Same order as the three writeList calls in writeToParcel.
        this.outputHaveReals = new ArrayList<>();
        in.readList(this.outputHaveReals, VideoDeviceInfo.class.getClassLoader());
        this.outputHavEmerges = new ArrayList<>();
        in.readList(this.outputHavEmerges, VideoDeviceInfo.class.getClassLoader());
        this.outputHavMovings = new ArrayList<>();
        in.readList(this.outputHavMovings, VideoDeviceInfo.class.getClassLoader());

        this.remark = in.readString();
        // createTypedArrayList builds a new list with CurLocationInfo.CREATOR instead of filling a
        // pre-created list as the reads around it do.
        this.itemArea = in.createTypedArrayList(CurLocationInfo.CREATOR);
        this.leaderId = in.readString();
        this.leaderName = in.readString();
        this.inverstPlan = in.readString();
        // Pairs with writeInt(dealDeptId); reading dutyUnitId first would misread the data.
        this.dealDeptId = in.readInt();
        this.dutyUnitId = in.readString();
        this.tInstructions = new ArrayList<>();
        in.readList(this.tInstructions, LeaderInstructionInfo.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR field; the platform uses it to rebuild
     * ProjectDetailInfo objects from a Parcel.
     */
    public static final Parcelable.Creator<ProjectDetailInfo> CREATOR = new Parcelable.Creator<ProjectDetailInfo>() {
        @Override
        public ProjectDetailInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which consumes fields in
            // writeToParcel order.
            return new ProjectDetailInfo(source);
        }

        @Override
        public ProjectDetailInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new ProjectDetailInfo[size];
        }
    };
}
