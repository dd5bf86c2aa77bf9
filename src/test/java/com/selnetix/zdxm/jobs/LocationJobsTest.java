/*
 * Checks two map screens. The first is the read-only location screen reached from a task's detail,
 * which draws the task's area and device markers. The second is the picker that
 * CreateZfProjectActivity opens for a result to collect area points and an address. Overlays are
 * read back through getOverlays() rather than from pixels, and coordinates are compared as text
 * made by points(). The picker's result is handed back to the form through Robolectric's shadow to
 * check that the address field is filled.
 */
package com.selnetix.zdxm.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.example.lib.lib.model.CurLocationInfo;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.CreateZfProjectActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.ProjectLocationActivity;
import com.selnetix.zdxm.ui.activity.ProjectLocationInfoActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationJobsTest extends AppTestBase {

    @Test
    public void taskLocationShowsItsAreaLevelAndDevices() {
        MainActivity main = login("admin");
        awaitValue(() -> row(main.findViewById(R.id.xRecyclerView), "县城污水处理厂扩建")).performClick();
        ZfProjectDetailActivity detail = next(main, ZfProjectDetailActivity.class);
        View button = detail.findViewById(R.id.btn_location);
        await(button::isShown);
        button.performClick();
        ProjectLocationInfoActivity screen = next(detail, ProjectLocationInfoActivity.class);
        BaiduMap map = ((TextureMapView) screen.findViewById(R.id.tmap_view_project_location)).getMap();
        // The three markers appear only after the task loads, and the text and overlay checks
        // below rely on that load being finished.
        await(() -> markers(map).size() == 3);

        assertEquals("县城污水处理厂扩建", text(screen, R.id.tv_project_name));
        assertEquals("任务地点：县城东区", text(screen, R.id.tv_xiang_mu_di_dian));
        assertEquals("主责单位：住建局,水务局", text(screen, R.id.tv_ze_ren_dan_wei));
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        // Takes the first polygon overlay. get() throws, and the test fails, if no polygon was
        // drawn.
        PolygonOptions area = (PolygonOptions) map.getOverlays().stream().filter(o -> o instanceof PolygonOptions).findFirst().get();
        assertEquals("[30.2731,120.1541, 30.2751,120.1541, 30.2751,120.1561, 30.2731,120.1561]", points(area.getPoints()));
        List<MarkerOptions> markers = markers(map);
        // Only the first marker's icon is checked, against location_yanzhong.
        assertEquals(R.drawable.location_yanzhong, markers.get(0).getIcon().getResourceId());
        List<LatLng> at = new ArrayList<>();
        for (MarkerOptions m : markers) at.add(m.getPosition());
        // Marker positions in getOverlays() order. Java prints 30.2760 as 30.276, which is why the
        // last entry has fewer digits.
        assertEquals("[30.2741,120.1551, 30.2745,120.1549, 30.276,120.157]", points(at));
    }

    @Test
    public void withoutATaskItToastsAndCloses() {
        // With an empty intent there is no task, so the screen toasts and finishes during start.
        ProjectLocationInfoActivity screen = start(ProjectLocationInfoActivity.class, new Intent());
        assertEquals("数据异常", toast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickedPointGoesBackToTheCreateForm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        MainActivity main = login("admin");
        awaitValue(() -> row(main.findViewById(R.id.fragment_service_recyclerview), "新建任务")).performClick();
        CreateZfProjectActivity form = next(main, CreateZfProjectActivity.class);
        form.findViewById(R.id.tv_project_address_content).performClick();
        // The address field starts the picker for a result. The test builds the picker itself from
        // that same intent, because Robolectric only records the request.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ProjectLocationActivity.class.getName(), asked.intent.getComponent().getClassName());
        ProjectLocationActivity picker = Robolectric.buildActivity(ProjectLocationActivity.class, asked.intent).setup().get();
        View map = picker.findViewById(R.id.tmap_view_location);
        // Three ACTION_UP events at the top-left, top-right and bottom-middle of the map each add
        // one area point, giving the three points asserted below.
        for (float[] p : new float[][]{{.2f, .2f}, {.8f, .2f}, {.5f, .8f}})
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0] * map.getWidth(), p[1] * map.getHeight(), 0));
        ((EditText) picker.findViewById(R.id.et_address)).setText("县城东区污水厂");
        // tv_nav_mid_title acts as the submit control and sets the result intent.
        picker.findViewById(R.id.tv_nav_mid_title).performClick();

        Intent picked = shadowOf(picker).getResultIntent();
        ArrayList<CurLocationInfo> area = picked.getParcelableArrayListExtra("itemArea");
        assertEquals(3, area.size());
        // lat must be positive and equal to the latitude of the third point in itemArea.
        assertTrue(picked.getDoubleExtra("lat", 0) > 0 && picked.getDoubleExtra("lat", 0) == area.get(2).getLat());
        // Delivers the result as RESULT_OK against the original request intent. This is how the
        // typed address reaches tv_project_address_content.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertEquals("县城东区污水厂", text(form, R.id.tv_project_address_content));
    }

    /**
     * Keeps only marker overlays, in getOverlays() order, so index 0 is the first marker in that
     * list.
     */
    static List<MarkerOptions> markers(BaiduMap map) {
        List<MarkerOptions> out = new ArrayList<>();
        for (OverlayOptions o : map.getOverlays()) if (o instanceof MarkerOptions) out.add((MarkerOptions) o);
        return out;
    }

    /**
     * Formats each point as latitude,longitude and joins them with List.toString, giving the
     * bracketed, comma-and-space form the assertions compare.
     */
    static String points(List<LatLng> list) {
        List<String> out = new ArrayList<>();
        for (LatLng p : list) out.add(p.latitude + "," + p.longitude);
        return out.toString();
    }
}
