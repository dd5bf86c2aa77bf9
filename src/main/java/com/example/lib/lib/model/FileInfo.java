/*
 * A mutable attachment tile. Screens set its name, type, delete flag, uploaded address and local
 * path, then read them back. Nothing here checks that the type matches either address.
 */
package com.example.lib.lib.model;

/**
 * 附件: one file tile. type 0 = add tile, 1 = document, 2 = image, 3 = video; uri is the uploaded
 * address, locationUri the local path.
 */
public class FileInfo {
    private String name;
    /**
     * time has a getter but no setter. Code outside this class therefore leaves it null unless
     * something fills it reflectively, such as a JSON parser.
     */
    private String time;
    private boolean canDelete;
    private String uri;
    private String locationUri;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLocationUri() {
        return locationUri;
    }

    public void setLocationUri(String locationUri) {
        this.locationUri = locationUri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
