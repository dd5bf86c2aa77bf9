// Stand-in for the Baidu map SDK: com.baidu.mapapi.map.BitmapDescriptor, a marker icon (here its drawable id).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
