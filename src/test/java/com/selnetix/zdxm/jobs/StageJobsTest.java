/*
 * Tests a task's investment plan, its reverse schedule of stages and the files stored on stages
 * and stage tasks. Most tests reach the schedule through the schedule helper, and others start a
 * stage or task screen directly with a model read from the server record through Gson. Files go in
 * through choose, which answers the picker, and pick, which also waits for the upload and returns
 * its stored URL. The expected file fields such as stageStartFile and taskFile are read back from
 * the server after each save.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.model.FileInfo;
import com.example.lib.lib.model.StageInfo;
import com.example.lib.lib.model.StageItemInfo;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.ui.activity.DaoPaiDetailActivity;
import com.selnetix.zdxm.ui.activity.DaoPaiGongQiActivity;
import com.selnetix.zdxm.ui.activity.ProjectTZActvity;
import com.selnetix.zdxm.ui.activity.StageDetailActivity;
import com.selnetix.zdxm.ui.activity.StageListActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;
import com.selnetix.zdxm.widget.ListItemTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that read or change stage and task data hold stage 1 and task 3 as the records whose file
 * fields stageStartFile and taskFile read back.
 */
public class StageJobsTest extends AppTestBase {

    @Test
    public void investmentPlanShowsTheTasksRows() {
        login("admin");
        // As the task detail's 投资计划 menu entry starts it.
        ProjectTZActvity plan = start(ProjectTZActvity.class, new Intent().putExtra("projectId", 1));
        RecyclerView rv = plan.findViewById(R.id.recyclerView);
        // Rows load from the server, so the item count is awaited before the row texts are
        // compared.
        await(() -> rv.getAdapter().getItemCount() > 2);
        assertEquals(list("资金类型: 市投资", "资金类型: 区投资"), texts(rv, R.id.tv_touzi_type));
        assertEquals(list("总投资: 1200万元", "总投资: 800万元"), texts(rv, R.id.tv_touzi_all_money));
        assertEquals(list("2019年计划安排资金: 500万元", "2019年计划安排资金: 300万元"), texts(rv, R.id.tv_touzi_project_money));
        assertEquals(list("已完成", "计划中"), texts(rv, R.id.tv_touzi_bei_zhu_content));
    }

    @Test
    public void reverseScheduleShowsTheStagesAndStoresTheStageFilesAddedOrRemoved() throws Exception {
        // Stage 4 is given an end date in the past, so both stages on the first tab show 已逾期.
        server.first("stages", "stageId", "4").addProperty("stagEndDt", "2025/01/01"); // a one-day stage, past
        DaoPaiGongQiActivity schedule = schedule("admin");
        RecyclerView rv = schedule.findViewById(R.id.recyclerView);
        assertEquals(list("土建施工", "设备安装"), texts(rv, R.id.tv_jie_duan_ming_cheng));
        assertEquals(list("已逾期", "已逾期"), texts(rv, R.id.tv_jie_duan));
        ((TabLayout) schedule.findViewById(R.id.tab_layout)).getTabAt(1).select();
        await(() -> texts(rv, R.id.tv_jie_duan_ming_cheng).equals(list("立项审批", "施工许可")));
        // Position 0 of this list is not a stage, so position 1 opens the first stage, 立项审批.
        row(rv, 1).performClick();
        DaoPaiDetailActivity stage = next(schedule, DaoPaiDetailActivity.class);
        assertEquals("立项审批", ((ListItemTextView) stage.findViewById(R.id.litv_jie_duan_ming_cheng)).getDetail());
        await(() -> "发改局".equals(((ListItemTextView) stage.findViewById(R.id.litv_ze_ren_dan_wei)).getDetail()));
        assertEquals("已完成", ((TextView) stage.findViewById(R.id.tv_pb_number)).getText().toString());
        assertTrue(stage.findViewById(R.id.tv_fu_jian_shang_chuan).isShown());

        // Two files go into the same section, but only plan.pdf carries a file-name label in the
        // grid.
        String plan = pick(stage, R.id.tv_fu_jian_shang_chuan, "plan.pdf");
        String photo = pick(stage, R.id.tv_fu_jian_shang_chuan, "site.png");
        RecyclerView grid = stage.findViewById(R.id.rv_fujian);
        assertEquals(list("plan.pdf"), texts(grid, R.id.tv_file_name));
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        await(() -> texts(grid, R.id.tv_file_name).isEmpty());
        // Deleting the tile also deletes plan.pdf's stored file on the server.
        assertFalse(server.files.containsKey(name(plan)));
        View save = stage.findViewById(R.id.tv_fu_jian_bao_cun);
        save.performClick();
        // The save stores only the picture still present, enclosed in '|': plan.pdf was deleted
        // before saving.
        await(() -> ("|" + photo + "|").equals(stageStartFile()));
        // The save button hides once the save has gone through.
        await(() -> !save.isShown());
        // A file added after a save joins the stored ones, each once.
        String photo2 = pick(stage, R.id.tv_fu_jian_shang_chuan, "site2.png");
        save.performClick();
        // The later file is appended after a comma inside the same bars, and the stored photo is
        // not repeated.
        await(() -> ("|" + photo + "," + photo2 + "|").equals(stageStartFile()));
    }

    @Test
    public void stageTasksShowTheirProgressAndStoreTheirFiles() throws Exception {
        DaoPaiGongQiActivity schedule = schedule("admin");
        row(schedule.findViewById(R.id.recyclerView), 1).performClick();
        DaoPaiDetailActivity stage = next(schedule, DaoPaiDetailActivity.class);
        stage.findViewById(R.id.tv_renwu_ming_cheng_content).performClick();
        StageListActivity tasks = next(stage, StageListActivity.class);
        RecyclerView rv = tasks.findViewById(R.id.recyclerView);
        // The stage has exactly three tasks, listed in this order.
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(list("基坑开挖", "主体浇筑", "管线预埋"), texts(rv, R.id.tv_jie_duan_ming_cheng));
        // Position 2 of the task list is its third task, 管线预埋.
        row(rv, 2).performClick();
        StageDetailActivity task = next(tasks, StageDetailActivity.class);
        await(() -> "已逾期".equals(text(task, R.id.tv_pb_number)));
        assertEquals("管线预埋", text(task, R.id.tv_stage_task_name_content));
        assertEquals("2024/09/30", text(task, R.id.tv_end_time_content));

        RecyclerView grid = task.findViewById(R.id.rv_zhong_qi_fujian);
        String photo = pick(task, R.id.tv_zhong_qi_fu_jian_shang_chuang, "pipe.png");
        task.findViewById(R.id.tv_zhong_qi_fu_jian_bao_cun).performClick();
        // The first save stores the picture enclosed in '|', and the grid then holds one item.
        await(() -> ("|" + photo + "|").equals(taskFile()));
        await(() -> grid.getAdapter().getItemCount() == 1);
        String doc = pick(task, R.id.tv_zhong_qi_fu_jian_shang_chuang, "report.docx");
        task.findViewById(R.id.tv_zhong_qi_fu_jian_bao_cun).performClick();
        // The second save puts the document before the first '|', ahead of the picture, and the
        // grid grows to two.
        await(() -> (doc + "|" + photo + "|").equals(taskFile()));
        await(() -> grid.getAdapter().getItemCount() == 2);

        // Back in the list only this task's row takes the new files.
        task.onBackPressed();
        // The list gets the intent it started the task with, plus the result the task set on going
        // back.
        shadowOf(tasks).receiveResult(shadowOf(tasks).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(task).getResultIntent());
        @SuppressWarnings("unchecked")
        List<StageItemInfo> rows = ((BaseRecyclerAdapter<StageItemInfo>) rv.getAdapter()).getItems();
        // Row 2 must now carry the saved taskFile, while row 0 keeps "||".
        assertEquals(taskFile(), rows.get(2).getTaskFile());
        assertEquals("||", rows.get(0).getTaskFile());
    }

    @Test
    public void anUnreachableFileServiceIsToldAndClosesTheDialog() throws Exception {
        login("admin");
        // As StageListActivity and DaoPaiGongQiActivity start them.
        StageDetailActivity task = start(StageDetailActivity.class, new Intent()
                .putExtra("stageTaskDetail", model("tasks", "taskId", "3", StageItemInfo.class)).putExtra("type", "0"));
        DaoPaiDetailActivity stage = start(DaoPaiDetailActivity.class, new Intent()
                .putExtra("detail", model("stages", "stageId", "1", StageInfo.class)).putExtra("itemType", "0"));
        // Both screens must finish loading while the server still runs, so only the later calls
        // fail.
        await(() -> "管线预埋".equals(text(task, R.id.tv_stage_task_name_content))
                && "发改局".equals(((ListItemTextView) stage.findViewById(R.id.litv_ze_ren_dan_wei)).getDetail()));
        // The picture is uploaded before the server stops, so there is a file to try to delete.
        String photo = pick(task, R.id.tv_zhong_qi_fu_jian_shang_chuang, "pipe.png");
        server.stop();

        RecyclerView grid = task.findViewById(R.id.rv_zhong_qi_fujian);
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        await(() -> "网络异常".equals(toast()));
        // The failed delete must leave the file in the grid under the same URL.
        assertEquals(photo, ((FileInfo) ((BaseRecyclerAdapter<?>) grid.getAdapter()).getItem(0)).getUri());
        for (Activity screen : new Activity[]{task, stage}) {
            // Toasts are reset each round, so the await sees this screen's failure and not the one
            // before.
            ShadowToast.reset();
            choose(screen, screen == task ? R.id.tv_zhong_qi_fu_jian_shang_chuang : R.id.tv_fu_jian_shang_chuan, "plan.pdf");
            await(() -> "网络异常".equals(toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void scheduleTabsFollowTheTaskTypesRightsAndAFailedRefreshStopsItsSpinner() {
        // admin without the 分工期 right of key tasks
        server.first("users", "userName", "admin").getAsJsonArray("authList").remove(new JsonPrimitive("keyproblem"));
        DaoPaiGongQiActivity schedule = schedule("admin");
        XRecyclerView rv = schedule.findViewById(R.id.recyclerView);
        TabLayout tabs = schedule.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.ll_no_data).getVisibility());
        assertTrue(texts(rv, R.id.tv_jie_duan_ming_cheng).isEmpty());
        // Stopping the server before going back to tab 0 makes that tab's reload fail, and the
        // refresh header must stop being visible.
        server.stop();
        tabs.getTabAt(0).select();
        await(() -> rv.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
    }

    @Test
    public void emptyingASectionAndDenyingTheCameraKeepTheStageScreenUp() throws Exception {
        login("admin");
        DaoPaiDetailActivity stage = start(DaoPaiDetailActivity.class, new Intent()
                .putExtra("detail", model("stages", "stageId", "1", StageInfo.class)).putExtra("itemType", "0"));
        // The end section's file is added and then deleted, so the grid must empty to zero items.
        pick(stage, R.id.tv_jie_shu_fu_jian_shang_chuan, "end.pdf");
        RecyclerView grid = stage.findViewById(R.id.rv_jie_shu_fujian);
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        await(() -> grid.getAdapter().getItemCount() == 0);

        stage.findViewById(R.id.tv_fu_jian_shang_chuan).performClick();
        // Then the camera entry of the upload sheet is chosen, and the shared camera-denied step
        // runs on this screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_camera).performClick();
        AttachmentJobsTest.cameraDenied(stage);
    }

    /** Logs in, opens task 1's detail (as the home list does) and taps 倒排工期. */
    private DaoPaiGongQiActivity schedule(String account) {
        login(account);
        ZfProjectDetailActivity detail = start(ZfProjectDetailActivity.class, new Intent().putExtra("projectId", 1));
        View button = detail.findViewById(R.id.btn_project_limit);
        // The 倒排工期 button appears only after the task loads, so it is awaited before the tap.
        await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        DaoPaiGongQiActivity schedule = next(detail, DaoPaiGongQiActivity.class);
        RecyclerView rv = schedule.findViewById(R.id.recyclerView);
        // The schedule's list loads on its own, so the helper returns only after more than two
        // items are present.
        await(() -> rv.getAdapter().getItemCount() > 2);
        return schedule;
    }

    /** Taps an upload button, picks 文件 in the sheet and hands back a new file with this name. */
    private static void choose(Activity screen, int button, String name) throws IOException {
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The file holds its name's bytes in the platform charset and is written to the screen's
        // cache dir under that name.
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** choose, then waits for the upload's dialog to close; returns the URL the stand-in serves the file at. */
    private String pick(Activity screen, int button, String name) throws IOException {
        choose(screen, button, name);
        // The upload's dialog must close before the stored name is looked for.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Stored names end in '_' plus the picked name, so this finds the upload's entry, waiting
        // until one exists.
        String stored = awaitValue(() -> server.files.keySet().stream().filter(n -> n.endsWith("_" + name)).findFirst().orElse(null));
        return server.url() + "/files/" + stored;
    }

    private <T> T model(String table, String key, String id, Class<T> type) {
        return new Gson().fromJson(server.first(table, key, id), type);
    }

    private String stageStartFile() {
        return server.first("stages", "stageId", "1").get("stageStartFile").getAsString();
    }

    private String taskFile() {
        return server.first("tasks", "taskId", "3").get("taskFile").getAsString();
    }

    private static String name(String url) {
        // Returns everything after the last '/', the stored file name that serves as the key in
        // the server's file map.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Arrays.asList gives a fixed-size list that equals any list with the same elements in order.
     */
    static List<String> list(String... s) {
        return Arrays.asList(s);
    }
}
