/*
 * Pairs a platform string with a LOGIN_STATUS value and an update time. equals compares only the
 * platform, ignoring case. compareTo orders only by updateDt, so a sorted list runs from the
 * oldest update to the newest. The enum maps each status to a lowercase text value defined in the
 * constants below.
 */
package com.example.lib.lib.model;

import android.support.annotation.NonNull;

/**
 * @des 用户登录状态
 */

public class LoginStatus implements Comparable<LoginStatus> {
    public static final String LOGIN_PLATFORM_PC = "Login_Status_PC";

    public static final String LOGIN_PLATFORM_MOBILE = "Login_Status_Mobile";
    public static final String LOGIN_PLATFORM_WEB = "Login_Status_Web";
    private String platform;
    private LOGIN_STATUS status;
    private long updateDt;

    public static final String LOGIN_STATUS_ONLINE = "online";
    public static final String LOGIN_STATUS_OFFLINE = "offline";
    public static final String LOGIN_STATUS_BUSY = "busy";
    public static final String LOGIN_STATUS_LEFT = "left";


    /**
     * The final assignment takes the argument, so passing null for status leaves the field null
     * instead of offline.
     */
    public LoginStatus(String platform, LOGIN_STATUS status, long updateDt) {
        this.status = LOGIN_STATUS.offline;
        this.platform = platform;
        this.status = status;
        this.updateDt = updateDt;
    }

    public String getPlatform() {
        return platform;
    }

    public LOGIN_STATUS getStatus() {
        return status;
    }

    public long getUpdateDt() {
        return updateDt;
    }

    public enum LOGIN_STATUS {
        online(LOGIN_STATUS_ONLINE),
        offline(LOGIN_STATUS_OFFLINE),
        busy(LOGIN_STATUS_BUSY),
        left(LOGIN_STATUS_LEFT);

        private String status;

        LOGIN_STATUS(String status) {
            this.status = status;
        }

        /**
         * Matches case-insensitively, so "ONLINE" gives online. An unknown value or null input
         * matches nothing and returns null, so callers must handle null.
         */
        public static LOGIN_STATUS fromString(String status) {
            for (LOGIN_STATUS type : LOGIN_STATUS.values()) {
                if (type.status.equalsIgnoreCase(status)) {
                    return type;
                }
            }
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two objects with platforms "Login_Status_PC" and "login_status_pc" are equal. Status and
        // updateDt are ignored. A null platform makes equals return false, even against the same
        // object.
        if (o instanceof LoginStatus) {
            if (this.platform == null) {
                return false;
            }
            return this.platform.equalsIgnoreCase(((LoginStatus) o).getPlatform());
        }
        return false;
    }

    @Override
    public int compareTo(@NonNull LoginStatus another) {
        // Compares with explicit checks instead of subtraction, so large long values cannot
        // overflow into the wrong sign.
        if (this.updateDt > another.updateDt) {
            return 1;
        } else if (this.updateDt < another.updateDt) {
            return -1;
        }
        return 0;
    }
}
