/*
 * Robolectric tests of the task detail screen: its fields as loaded from the fake server, the
 * intent each button, popup and menu entry starts, and which buttons stay visible for a user's
 * auths. A test reaches the screen either through the main screen and task list or by starting
 * ZfProjectDetailActivity with a projectId extra, then waits until a detail field shows loaded
 * text. The package-visible helpers `press`, `opened`, `detail`, `popup` and `menu` share one
 * rule: `opened` consumes the next started intent, so each action that starts a screen is followed
 * by its own `opened` check, in order.
 */
package com.selnetix.zdxm.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.example.lib.lib.model.LeaderInstructionInfo;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.VideoDeviceInfo;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ConventionalProblemsActivity;
import com.selnetix.zdxm.ui.activity.CreatePiShiActivity;
import com.selnetix.zdxm.ui.activity.DaoPaiGongQiActivity;
import com.selnetix.zdxm.ui.activity.HuiYiJiYaoActivity;
import com.selnetix.zdxm.ui.activity.LeaderInstructionDetailActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.ProjectLocationInfoActivity;
import com.selnetix.zdxm.ui.activity.ProjectTZActvity;
import com.selnetix.zdxm.ui.activity.ProjectVideoActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;
import com.selnetix.zdxm.widget.ListItemTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailJobsTest extends AppTestBase {

    @Test
    public void aListRowShowsTheStoredTaskAndEachEntryOpensItsScreen() {
        MainActivity main = login("admin");
        main.findViewById(R.id.ll_project_manager).performClick();
        ZFProjectActivity list = next(main, ZFProjectActivity.class);
        TaskListJobsTest.names(list);
        tap(list.findViewById(R.id.recyclerView), TaskListJobsTest.T1);
        ZfProjectDetailActivity detail = next(list, ZfProjectDetailActivity.class);
        // The type field is filled only when the detail reply arrives, so waiting on it ensures
        // the other fields are loaded too.
        await(() -> "重点工程".equals(detail(detail, R.id.litv_project_item_type)));
        // The ids and the expected texts below are index-aligned: several duty units show joined
        // by a comma, and the contract price prints as a double (1200.0).
        int[] ids = {R.id.litv_project_name, R.id.litv_project_leader_name, R.id.litv_project_question_type, R.id.litv_project_suo_shu_hang_ye,
                R.id.litv_ze_ren_dan_wei, R.id.litv_start_time, R.id.litv_gong_cheng_di_dian, R.id.litv_jian_du_dan_wei, R.id.litv_he_tong_jia_ge};
        List<String> shown = new ArrayList<>();
        for (int id : ids) shown.add(detail(detail, id));
        assertEquals(asList("县城污水处理厂扩建", "王县长", "问题严重", "城建", "住建局,水务局", "2024/03/01", "县城东区", "县监理公司", "1200.0"), shown);

        press(detail.findViewById(R.id.btn_question));
        // projectId 1 is the id of the tapped task T1, and each screen receives it as an int
        // extra.
        assertEquals(1, opened(detail, ConventionalProblemsActivity.class).getIntExtra("projectId", 0));
        press(detail.findViewById(R.id.btn_project_limit));
        Intent schedule = opened(detail, DaoPaiGongQiActivity.class);
        assertEquals(1, schedule.getIntExtra("projectId", 0));
        assertEquals("县城污水处理厂扩建", schedule.getStringExtra("projectName"));
        // The schedule screen also receives the whole parcelled detail, whose type "0" is this
        // task's stored type, shown above as 重点工程.
        assertEquals("0", ((ProjectDetailInfo) schedule.getParcelableExtra("project")).getItemType());
        press(detail.findViewById(R.id.btn_location));
        assertEquals("30.2741", ((ProjectDetailInfo) opened(detail, ProjectLocationInfoActivity.class).getParcelableExtra("projectInfo")).getItemLat());

        View video = detail.findViewById(R.id.btn_video);
        press(video);
        // Worked example: a 100-px-wide button at x 200 and a 60-px-wide popup give placed.x = 200
        // + 50 - 30 = 220.
        int[] at = new int[2];
        video.getLocationOnScreen(at);
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) popup().getRootView().getLayoutParams();
        // A positive measured height shows the popup was measured before it was placed, which the
        // y formula depends on.
        assertTrue(popup().getMeasuredHeight() > 0);
        // centred on the button, lifted by its own height and twice the button's
        assertEquals(at[0] + video.getWidth() / 2 - popup().getMeasuredWidth() / 2, placed.x);
        assertEquals(at[1] - popup().getMeasuredHeight() - 2 * video.getMeasuredHeight(), placed.y);
        press(popup().findViewById(R.id.btn_shi_shi));
        List<VideoDeviceInfo> real = opened(detail, ProjectVideoActivity.class).getParcelableArrayListExtra("realVideo");
        assertEquals("厂区东门", real.get(0).getChannelName());

        tap(detail.findViewById(R.id.rv_status_leader_instructions_recyclerView), "关于加快进度的批示");
        Intent instruction = opened(detail, LeaderInstructionDetailActivity.class);
        // The instruction reaches its screen as a Serializable extra, not a Parcelable.
        assertEquals("请住建局牵头，确保年底完成主体。", ((LeaderInstructionInfo) instruction.getSerializableExtra("leader_instruction")).getContent());

        menu(detail, "投资计划");
        assertEquals(1, opened(detail, ProjectTZActvity.class).getIntExtra("projectId", 0));
        menu(detail, "会议纪要");
        assertEquals(1, opened(detail, HuiYiJiYaoActivity.class).getIntExtra("projectId", 0));
    }

    @Test
    @Config(qualifiers = "large")
    public void theButtonsFollowTheAuthsForTheTaskType() {
        // granted, so that no screen leaves a permission request behind between the two logins
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login("admin");
        // Started directly with the projectId extra, skipping the list.
        ZfProjectDetailActivity detail = start(ZfProjectDetailActivity.class, new Intent().putExtra("projectId", 1));
        await(() -> "县城污水处理厂扩建".equals(detail(detail, R.id.litv_project_name)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_button_two).getVisibility());
        press(detail.findViewById(R.id.btn_comment));
        assertEquals(1, ((ProjectDetailInfo) opened(detail, CreatePiShiActivity.class).getParcelableExtra("projectDetailInfo")).getItemId());

        // zhujian holds none of the 产业发展 (chanye*) auths that task 2 asks for
        login("zhujian");
        ZfProjectDetailActivity other = start(ZfProjectDetailActivity.class, new Intent().putExtra("projectId", 2));
        await(() -> "产业园标准厂房".equals(detail(other, R.id.litv_project_name)));
        // For a user without the task type's auths, all four action buttons are hidden while the
        // location button stays visible.
        for (int id : new int[]{R.id.btn_question, R.id.btn_project_limit, R.id.btn_video, R.id.btn_comment}) {
            assertEquals(View.GONE, other.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_location).getVisibility());
    }

    @Test
    public void aTaskStoredWithoutATypeStillShowsItsDetail() {
        server.first("items", "itemId", "1").remove("itemType");
        login("admin");
        ZfProjectDetailActivity detail = start(ZfProjectDetailActivity.class, new Intent().putExtra("projectId", 1));
        await(() -> "县城污水处理厂扩建".equals(detail(detail, R.id.litv_project_name)));
        // The detail still loads without a type: the field shows an empty string and the video
        // button is hidden.
        assertEquals("", detail(detail, R.id.litv_project_item_type));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_video).getVisibility());
    }

    /** Taps a button that is shown and enabled. */
    static void press(View button) {
        // isShown also requires every ancestor to be visible, so a button inside a hidden row
        // fails here even when its own visibility is VISIBLE.
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
    }

    static String detail(Activity screen, int id) {
        // Reads the value part of a ListItemTextView rather than its label.
        return ((ListItemTextView) screen.findViewById(id)).getDetail();
    }

    static Intent opened(Activity from, Class<?> screen) {
        // Removes the intent from the started queue, so checks must follow the order in which the
        // screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View popup() {
        // Returns the latest popup of the whole application, so it must be called right after the
        // action that showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the title bar's option button and the menu entry named so. */
    static void menu(Activity screen, String entry) {
        press(screen.findViewById(R.id.imgbtn_nav_option));
        ListView lv = (ListView) find(popup(), v -> v instanceof ListView);
        for (int i = 0; i < lv.getCount(); i++) {
            // Each row is built from the adapter, which does not depend on the list having been
            // laid out; the click then goes through performItemClick with the position as its id.
            View row = lv.getAdapter().getView(i, null, lv);
            if (find(row, text(entry)) != null) {
                lv.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row contains the entry text.
        throw new AssertionError("no entry " + entry);
    }
}
