/*
 * Fills in the create-task form through its real widgets and checks what reaches the server store,
 * then checks the order of its required-field checks. choose, date and type drive the picker
 * wheels, date wheels and text rows as a user would. Before submitting, the first test also adds
 * an attachment through the grid and a place through the map screen. The stored item is read back
 * from server.store, and the task is looked for in the list the service grid opens.
 */
package com.selnetix.zdxm.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.CreateZfProjectActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.ProjectLocationActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.selnetix.zdxm.jobs.TaskListJobsTest.names;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateTaskJobsTest extends AppTestBase {

    @Test
    public void aFilledFormWithAnAttachmentAndAPlaceStoresATaskTheListShows() throws Exception {
        MainActivity main = login("admin");
        RecyclerView grid = main.findViewById(R.id.fragment_service_recyclerview);
        tap(grid, "新建任务");
        CreateZfProjectActivity form = next(main, CreateZfProjectActivity.class);
        // Waits for the dialog shown as the form opens to close before any row is tapped.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        choose(form, R.id.btn_select_unit, "住建局");
        choose(form, R.id.litv_project_type_name, "重点工程");
        choose(form, R.id.litv_project_industry_name, "城建");
        choose(form, R.id.litv_project_fen_guan_ling_dao, "李副县长");
        choose(form, R.id.litv_ren_wu_guan_li_yuan, "李住建");
        choose(form, R.id.litv_project_issueLevel_name, "问题严重");
        date(form, R.id.litv_start_time, 2025, 3, 1);
        date(form, R.id.litv_end_time, 2026, 6, 30);
        type(form, R.id.il_project_name, "新建测试任务");
        type(form, R.id.il_unit_people, "王工");
        type(form, R.id.il_unit_people_phone, "13911112222");
        type(form, R.id.il_construction_unit, "县路桥公司");
        type(form, R.id.il_supervisor_unit, "县监理公司");
        type(form, R.id.il_remark, "夜间施工需报备");

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.pdf");
        Files.write(file.toPath(), "plan".getBytes());
        RecyclerView files = form.findViewById(R.id.recyclerView);
        layout(files);
        // The grid starts with only the add tile, so its first child opens the bottom menu.
        files.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_file).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> files.getAdapter().getItemCount() == 2);
        // The only stored file; its name ends with the picked name after a prefix.
        String stored = server.files.keySet().iterator().next();
        assertTrue(stored, stored.endsWith("_plan.pdf"));

        // The map screen is started with location and audio permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        form.findViewById(R.id.iv_address).performClick();
        Intent where = shadowOf(form).getNextStartedActivityForResult().intent;
        // Robolectric does not launch the map, so it is built from the intent the form started for
        // a result; a touch on the map view then sets the point.
        ProjectLocationActivity map = Robolectric.buildActivity(ProjectLocationActivity.class, where).setup().get();
        map.findViewById(R.id.tmap_view_location).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ((EditText) map.findViewById(R.id.et_address)).setText("县城北区");
        map.findViewById(R.id.tv_nav_mid_title).performClick();
        // The map's result code and intent are handed back to the form by hand.
        shadowOf(form).receiveResult(where, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("县城北区", ((TextView) form.findViewById(R.id.tv_project_address_content)).getText().toString());

        form.findViewById(R.id.tv_nav_mid_title).performClick();
        await(() -> "任务新建成功".equals(toast()));
        assertTrue(form.isFinishing());
        JsonObject item = server.first("items", "itemName", "新建测试任务");
        // Paired by index with want; the chosen options arrive as ids, and the dates are
        // zero-padded in yyyy/MM/dd, so 2025, 3, 1 becomes 2025/03/01.
        String[] keys = {"itemType", "industry", "leaderId", "uploadId", "dutyUnitId", "beginDt", "endDt", "itemLocation", "dutyPerson", "workUnit", "issueLevel", "remark"};
        String[] want = {"0", "3", "102", "6", "11", "2025/03/01", "2026/06/30", "县城北区", "王工", "县路桥公司", "0", "夜间施工需报备"};
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], want[i], item.get(keys[i]).getAsString());
        // The file string carries the stored name URL-encoded.
        assertTrue(item.get("itemFile").getAsString(), item.get("itemFile").getAsString().contains(Uri.encode(stored)));
        // A latitude above zero comes from the map touch; one unit was chosen, so itemArea has one
        // entry.
        assertTrue(item.get("itemLat").getAsDouble() > 0);
        assertEquals(1, item.getAsJsonArray("itemArea").size());

        tap(grid, "重点工程");
        // The new task lists ahead of task T1.
        assertEquals(asList("新建测试任务", TaskListJobsTest.T1), names(next(main, ZFProjectActivity.class)));
    }

    @Test
    public void eachRequiredFieldStopsTheSubmitWithItsToast() {
        login("admin");
        CreateZfProjectActivity form = start(CreateZfProjectActivity.class, new Intent());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Listed in the order the form checks them; the first submit, on an empty form, gives the
        // name toast.
        String[] toasts = {"请输入任务名称", "请选择所属行业", "请选择任务分类", "请选择分管领导", "请选择开工时间", "请选择完工时间", "请输入主责单位",
                "请输入主责单位负责人", "请输入联系方式", "请输入施工单位", "请输入监督单位"};
        Runnable[] fills = {() -> type(form, R.id.il_project_name, "缺项任务"), () -> choose(form, R.id.litv_project_industry_name, "水利"),
                () -> choose(form, R.id.litv_project_type_name, "临时任务"), () -> choose(form, R.id.litv_project_fen_guan_ling_dao, "王县长"),
                () -> date(form, R.id.litv_start_time, 2025, 1, 1), () -> date(form, R.id.litv_end_time, 2025, 12, 31),
                () -> choose(form, R.id.btn_select_unit, "水务局"), () -> type(form, R.id.il_unit_people, "赵工"),
                () -> type(form, R.id.il_unit_people_phone, "13900000001"), () -> type(form, R.id.il_construction_unit, "县水利公司")};
        // Each pass submits, expects the next toast, then fills exactly that field; the eleventh
        // toast has no fill, so ten fills serve eleven toasts.
        for (int i = 0; i < toasts.length; i++) {
            form.findViewById(R.id.tv_nav_mid_title).performClick();
            assertEquals(toasts[i], toast());
            if (i < fills.length) fills[i].run();
        }
        // Choosing the same unit again is refused with a toast, and the unit list stays at one
        // entry.
        choose(form, R.id.btn_select_unit, "水务局");
        assertEquals("您已选过该单位", toast());
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.unit_recyclerView)).getAdapter().getItemCount());
        // No submit got through, so the store still holds eight items.
        assertEquals(8, server.store.getAsJsonArray("items").size());
        type(form, R.id.il_unit_people, "Zhao Gong Engineer"); // pasted past the field's 12-letter limit
        // Exactly 12 letters survive: Zhao, a space, Gong, a space, En.
        assertEquals("Zhao Gong En", text(form.findViewById(R.id.il_unit_people), R.id.et_unit_value));
    }

    static void type(Activity form, int row, String value) {
        ((EditText) form.findViewById(row).findViewById(R.id.et_unit_value)).setText(value);
    }

    /** Taps a picker row, waits for its wheel (some load from the server) and confirms the named option. */
    static void choose(Activity form, int row, String option) {
        // The dialog open before the tap is remembered so the wait ignores it; the lambda returns
        // null until a new, showing dialog holds a NumberPicker.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(row).performClick();
        NumberPicker wheel = awaitValue(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == before || !d.isShowing() ? null : (NumberPicker) find(d.getWindow().getDecorView(), v -> v instanceof NumberPicker);
        });
        // The wheel is set to the option's index among its displayed values.
        wheel.setValue(asList(wheel.getDisplayedValues()).indexOf(option));
        // The confirm button is found by its 确定 text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text("确定")).performClick();
    }

    /** Sets the time wheels to the day and taps 确定. */
    static void date(Activity form, int row, int year, int month, int day) {
        form.findViewById(row).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker's parent holds the year, month and day wheels as its first three
        // children; values are set as given, so month 3 is March.
        ViewGroup wheels = (ViewGroup) find(d, v -> v instanceof NumberPicker).getParent();
        int[] values = {year, month, day};
        for (int i = 0; i < 3; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        // tv_finish confirms the date.
        d.findViewById(R.id.tv_finish).performClick();
    }
}
