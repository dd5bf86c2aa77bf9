/*
 * Lets the user pick a task location and outline a task area on a Baidu map. The point and the
 * area arrive as intent extras and live in lat, longts and itemArea. Map taps and the clear button
 * change these fields, and after each change drawArea rebuilds every overlay and the status line
 * from them. onMidClick returns the same three values and the typed address with RESULT_OK.
 */
package com.selnetix.zdxm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.example.lib.lib.model.CurLocationInfo;
import com.selnetix.zdxm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务位置: each tap on the map moves the task marker there and adds a corner to the task area.
 * 完成 returns "lat", "long", "address" and "itemArea" to the caller.
 */
public class ProjectLocationActivity extends BaseActivity {

    private BaiduMap baiduMap;
    private EditText et_address;
    private TextView tv_location;
    private ArrayList<CurLocationInfo> itemArea;
    /**
     * lat and longts of 0 mean no point is chosen; every check here counts a point as set only
     * when both are positive.
     */
    private double lat;
    private double longts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_location);
        ActionBar actionBar = new ActionBar();
        actionBar.setTitle("任务位置");
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setMiddleTitle("完成");
        et_address = findViewById(R.id.et_address);
        tv_location = findViewById(R.id.tv_location);
        et_address.setText(getIntent().getStringExtra("address"));
        lat = getIntent().getDoubleExtra("lat", 0);
        longts = getIntent().getDoubleExtra("long", 0);
        // A missing area extra becomes an empty list, so taps can append to it and the result
        // always carries a list.
        itemArea = getIntent().getParcelableArrayListExtra("itemArea");
        if (itemArea == null) {
            itemArea = new ArrayList<>();
        }
        baiduMap = ((TextureMapView) findViewById(R.id.tmap_view_location)).getMap();
        // The zoom is set first; the map is centred on the incoming point only when it passes the
        // same positive test that drawArea uses.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14f));
        if (lat > 0 && longts > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, longts)));
        }
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                lat = latLng.latitude;
                longts = latLng.longitude;
                // The tapped point becomes both the marker and the newest corner, so after a tap
                // the marker sits on the area's last corner.
                itemArea.add(new CurLocationInfo(lat, longts));
                drawArea();
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing zeroes the point as well as the area, so drawArea removes the marker
                // and shows the prompt again.
                lat = 0;
                longts = 0;
                itemArea.clear();
                drawArea();
            }
        });
        drawArea();
    }

    private void drawArea() {
        // All overlays are removed and redrawn from itemArea each time, so no shape from an
        // earlier state stays on the map.
        baiduMap.clear();
        List<LatLng> points = new ArrayList<>();
        for (CurLocationInfo info : itemArea) {
            points.add(new LatLng(info.getLat(), info.getLng()));
        }
        // One point draws no shape, only the marker; two draw a line; three or more draw a filled
        // polygon, for example one joining three taps in tap order.
        if (points.size() == 2) {
            baiduMap.addOverlay(new PolylineOptions().width(10).color(0xAAFF0000).points(points));
        } else if (points.size() > 2) {
            baiduMap.addOverlay(new PolygonOptions().points(points)
                    .fillColor(getResources().getColor(R.color.map_content_color))
                    .stroke(new Stroke(5, getResources().getColor(R.color.map_bian_kuang_color))));
        }
        if (lat > 0 && longts > 0) {
            baiduMap.addOverlay(new MarkerOptions().position(new LatLng(lat, longts))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_tip)));
            // Longitude is printed before latitude, each with six decimals, followed by the corner
            // count.
            tv_location.setText(String.format("经度：%.6f  纬度：%.6f  区域点数：%d", longts, lat, itemArea.size()));
        } else {
            tv_location.setText("请在地图上点选任务位置");
        }
    }

    @Override
    public void onMidClick() {
        Intent intent = new Intent();
        intent.putExtra("lat", lat);
        intent.putExtra("long", longts);
        intent.putExtra("address", et_address.getText().toString().trim());
        // The list handed back is the one the taps were added to, including any corners that came
        // in through the intent.
        intent.putParcelableArrayListExtra("itemArea", itemArea);
        setResult(RESULT_OK, intent);
        finish();
    }
}
