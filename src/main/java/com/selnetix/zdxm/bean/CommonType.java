package com.selnetix.zdxm.bean;

import java.io.Serializable;

/**
 * A named choice (leader, unit, type...) with its id; lists of it are shown by the pickers and
 * pop lists, which show the name.
 */
public class CommonType implements Serializable {
    private String name;
    private String id;
    private boolean select;

    public CommonType(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return name;
    }
}
