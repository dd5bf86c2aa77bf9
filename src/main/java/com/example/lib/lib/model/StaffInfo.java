/*
 * Holds one staff member's profile, department, supervisor and account state, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * same twenty-eight fields in one fixed order, and CREATOR hands an incoming Parcel to that
 * constructor. The int codes in state, user_type and is_executive are exposed as StaffState,
 * UserType and boolean through paired getters and setters. firstChar and isShowFirstChar live only
 * in memory and are not part of the parcel.
 */
package com.example.lib.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 员工信息
 */

public class StaffInfo implements Parcelable {

    // 公司Id
    private String company_id;

    private String id;
    private String name;
    private String email;
    private String portrait_url;
    private String portrait_big_url;
    private String mobile;
    private String tel;
    private String depart_id;
    private String depart_name;
    private String duty_name;
    private String managerId;
    private int version;
    private String departPath;
    private String contactAlias;
    /**
     * Holds a StaffState code (0 normal, 1 disabled, 2 deleted); getState and setState convert
     * between the int and the enum.
     */
    private int state;
    private String supervisor_id;   // 直属上级的id
    private String supervisor_name; // 直属上级的姓名
    /**
     * Stored as an int and converted through UserType on every get and set.
     */
    private int user_type;  // 用户类型
    private int order;  // 职位级别排序用变量
    private String code; //所属公司code
    private int is_executive; // 0否1是
    private int int_p1;    //附加字段——整型一
    private int int_p2;   //附加字段——整型二
    private String vchar_p3;   //附加字段——字符串三
    private String extra;

    /**
     * These two are not parceled, so an instance rebuilt from a Parcel starts with the initializer
     * values "" and false.
     */
    private String firstChar = "";
    private boolean isShowFirstChar = false;
    /**
     * Unlike firstChar, both pinyin fields are parceled, as the last two entries.
     */
    private String namePinYin = "";
    private String aliasPinYin = "";

    /**
     * Reads fields in exactly the order writeToParcel writes them. The Parcel carries no field
     * names, so adding, dropping or moving a field on one side only shifts every later value onto
     * the wrong field, for example an int read where a string was written.
     */
    protected StaffInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        email = in.readString();
        portrait_url = in.readString();
        portrait_big_url = in.readString();
        mobile = in.readString();
        tel = in.readString();
        depart_id = in.readString();
        depart_name = in.readString();
        company_id = in.readString();
        duty_name = in.readString();
        managerId = in.readString();
        version = in.readInt();
        departPath = in.readString();
        contactAlias = in.readString();
        state = in.readInt();
        supervisor_id = in.readString();
        user_type = in.readInt();
        supervisor_name = in.readString();
        order = in.readInt();
        code = in.readString();
        is_executive = in.readInt();
        int_p1 = in.readInt();
        int_p2 = in.readInt();
        vchar_p3 = in.readString();
        extra = in.readString();
        namePinYin = in.readString();
        aliasPinYin = in.readString();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public boolean isShowFirstChar() {
        return isShowFirstChar;
    }

    public void setShowFirstChar(boolean showFirstChar) {
        isShowFirstChar = showFirstChar;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    /**
     * Android finds this public static field by the name CREATOR; createFromParcel delegates to
     * the Parcel constructor and newArray sizes arrays for bulk reads.
     */
    public static final Creator<StaffInfo> CREATOR = new Creator<StaffInfo>() {
        @Override
        public StaffInfo createFromParcel(Parcel in) {
            return new StaffInfo(in);
        }

        @Override
        public StaffInfo[] newArray(int size) {
            return new StaffInfo[size];
        }
    };

    /**
     * Starts most strings at "" so their getters return "" rather than null; id, managerId,
     * departPath, contactAlias, supervisor_id, supervisor_name and code stay null, and every int
     * field starts at 0, which getState maps to NORMAL.
     */
    public StaffInfo() {
        name = "";
        email = "";
        portrait_url = "";
        portrait_big_url = "";
        mobile = "";
        tel = "";
        depart_id = "";
        depart_name = "";
        company_id = "";
        duty_name = "";
        vchar_p3 = "";
        extra = "";
        firstChar = "";
        isShowFirstChar = false;
        namePinYin = "";
        aliasPinYin = "";

    }

    public String getAliasPinYin() {
        return aliasPinYin;
    }

    public void setAliasPinYin(String aliasPinYin) {
        this.aliasPinYin = aliasPinYin;
    }


    public String getSupervisorId() {
        return supervisor_id;
    }

    public void setSupervisorId(String supervisorId) {
        this.supervisor_id = supervisorId;
    }

    public String getSupervisorName() {
        return supervisor_name;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisor_name = supervisorName;
    }


    public String getCompanyId() {
        return company_id;
    }

    public void setCompanyId(String comId) {
        this.company_id = comId;
    }


    public String getDuty() {
        return duty_name;
    }

    public void setDuty(String duty) {
        this.duty_name = duty;
    }

    public String getDepartmentId() {
        return depart_id;
    }

    public void setDepartmentId(String departmentId) {
        this.depart_id = departmentId;
    }

    public String getDepartmentName() {
        return depart_name;
    }

    public void setDepartmentName(String departmentName) {
        this.depart_name = departmentName;
    }

    /**
     * Returns the id field, whose setter is setId.
     */
    public String getUserId() {
        return id;
    }

    public void setId(String uId) {
        this.id = uId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPortraitUrl() {
        return portrait_url;
    }

    public String getPortraitBigUrl(){
        return portrait_big_url;
    }
    public void setPortraitUrl(String portraitUrl) {
        this.portrait_url = portraitUrl;
    }

public void setPortraitBigUrl(String portraitUrl) {
    this.portrait_big_url = portraitUrl;
}
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * True only when the stored code equals DELETED's value 2; a disabled member (code 1) does not
     * count as deleted.
     */
    public boolean isDeleted() {
        return state == StaffState.DELETED.getValue();
    }

    public String getDepartPath() {
        return departPath;
    }

    public void setDepartPath(String departPath) {
        this.departPath = departPath;
    }

    public String getAlias() {
        return contactAlias;
    }

    public void setAlias(String alias) {
        this.contactAlias = alias;
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    /**
     * Converts the stored int with UserType.valueOf and returns whatever that gives for the code.
     */
    public UserType getUserType() {
        return UserType.valueOf(user_type);
    }

    /**
     * type must not be null, since its getValue is called.
     */
    public void setUserType(UserType type) {
        this.user_type = type.getValue();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Stores true as 1 and false as 0.
     */
    public void setExecutive(boolean executive) {
        is_executive = executive ? 1 : 0;
    }

    /**
     * Only the value 1 counts as true; any other stored value, such as 2 read from a parcel, gives
     * false.
     */
    public boolean isExecutive() {
        return is_executive == 1;
    }

    /**
     * Writes in the same order the Parcel constructor reads; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(portrait_url);
        dest.writeString(portrait_big_url);
        dest.writeString(mobile);
        dest.writeString(tel);
        dest.writeString(depart_id);
        dest.writeString(depart_name);
        dest.writeString(company_id);
        dest.writeString(duty_name);
        dest.writeString(managerId);
        dest.writeInt(version);
        dest.writeString(departPath);
        dest.writeString(contactAlias);
        dest.writeInt(state);
        dest.writeString(supervisor_id);
        dest.writeInt(user_type);
        dest.writeString(supervisor_name);
        dest.writeInt(order);
        dest.writeString(code);
        dest.writeInt(is_executive);
        dest.writeInt(int_p1);
        dest.writeInt(int_p2);
        dest.writeString(vchar_p3);
        dest.writeString(extra);
        dest.writeString(namePinYin);
        dest.writeString(aliasPinYin);
    }

    /**
     * Maps the stored int back to a StaffState; a code with no matching constant, such as 5, gives
     * null instead of an exception.
     */
    public StaffState getState() {
        return StaffState.valueOf(state);
    }

    /**
     * Stores the enum's int code; a null argument throws NullPointerException.
     */
    public void setState(StaffState type) {
        this.state = type.getValue();
    }

    /**
     * order has no setter in this class, so it only gets a value from a parcel and is 0 otherwise.
     */
    public int getOrder() {
        return order;
    }

    public int getExtra1() {
        return int_p1;
    }

    public void setExtra1(int extra1) {
        this.int_p1 = extra1;
    }

    public int getExtra2() {
        return int_p2;
    }

    public void setExtra2(int extra2) {
        this.int_p2 = extra2;
    }

    public String getExtra3() {
        return vchar_p3;
    }

    public void setExtra3(String extra3) {
        this.vchar_p3 = extra3;
    }


    /**
     * Each constant carries the int code that StaffInfo keeps in state and writes to the parcel.
     */
    public enum StaffState {
        NORMAL(0),
        DISABLE(1),
        DELETED(2);

        private int state;

        StaffState(int state) {
            this.state = state;
        }

        public int getValue() {
            return state;
        }

        /**
         * Linear search over the three constants; returns null when no code matches, for example
         * valueOf(3). This overloads the enum's built-in valueOf(String), which looks constants up
         * by name instead.
         */
        public static StaffState valueOf(int type) {
            StaffState[] states = StaffState.values();
            for (StaffState s : states) {
                if (type == s.state) {
                    return s;
                }
            }
            return null;
        }
    }
}
