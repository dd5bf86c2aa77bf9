/*
 * Serializable record of one app version, with fields named like the snake_case keys in the
 * Javadoc and accessors in camelCase. Most fields have a getter and setter pair. force_upgrade has
 * only a getter, so it can be set only by something that writes the field directly.
 */
package com.example.lib.lib.model;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class. Changing it makes old serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -7416834140332756515L;
    /**
     * An int flag read through getForceUpgrade. The class itself never assigns it, so it stays 0
     * unless filled from outside.
     */
    private int force_upgrade;

    public int getForceUpgrade() {
        return force_upgrade;
    }

    /**
     * version_name : "string"
     * version_code : 0
     * download_url : "string"
     * release_note : "string"
     * release_note_type : "string"
     * force_upgrade : 0
     * platform : "string"
     * create_dt : "string"
     *
     */
    private String version_name;
    /**
     * version_code is an int and can be compared numerically. version_name is free text.
     */
    private int version_code;
    private String download_url;
    private String release_note;
    private String release_note_type;
    private String platform;
    /**
     * create_dt is kept as a String, so any date handling is left to callers.
     */
    private String create_dt;

    public String getVersionName() {
        return version_name;
    }

    public void setVersionName(String versionName) {
        this.version_name = versionName;
    }

    public int getVersionCode() {
        return version_code;
    }

    public void setVersionCode(int versionCode) {
        this.version_code = versionCode;
    }

    public String getDownloadUrl() {
        return download_url;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.download_url = downloadUrl;
    }

    public String getReleaseNote() {
        return release_note;
    }

    public void setReleaseNote(String releaseNote) {
        this.release_note = releaseNote;
    }

    public String getReleaseNoteType() {
        return release_note_type;
    }

    public void setReleaseNoteType(String releaseNoteType) {
        this.release_note_type = releaseNoteType;
    }


    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCreateDt() {
        return create_dt;
    }

    public void setCreateDt(String createDt) {
        this.create_dt = createDt;
    }
}
