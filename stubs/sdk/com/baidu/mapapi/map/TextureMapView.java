// Stand-in for the Baidu map SDK: com.baidu.mapapi.map.TextureMapView, a blank map view: a tap reports the LatLng under it to the map's click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends View {
    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(200, 220, 190));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            double degPerPx = 360 / (256 * Math.pow(2, map.zoom));
            map.clickListener.onMapClick(new LatLng(map.center.latitude - (event.getY() - getHeight() / 2f) * degPerPx,
                    map.center.longitude + (event.getX() - getWidth() / 2f) * degPerPx));
        }
        return true;
    }
}
