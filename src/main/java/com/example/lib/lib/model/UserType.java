package com.example.lib.lib.model;

/**
 * 用户类型, stored as its int code.
 */
public enum UserType {
    STAFF(0),
    VISITOR(1);

    private int value;

    UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null when no type has this code.
     */
    public static UserType valueOf(int value) {
        for (UserType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
