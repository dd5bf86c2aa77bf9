/*
 * Covers the supervision menus reached from the service screen's tiles and the river patrol
 * records beneath them. The same DuBanDuChaActivity serves every menu level, each opening the next
 * with a title and type. Patrol records are listed by DayXunHeJiLuActivity, shown in detail and
 * reported through a form whose files use the shared attach and pick helpers. The last two tests
 * stop the server to check that a failed refresh or upload ends its spinner or dialog.
 */
package com.selnetix.zdxm.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.DayXunHeJiLuActivity;
import com.selnetix.zdxm.ui.activity.DuBanDuChaActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.XunHeJiLuDetailActivity;
import com.selnetix.zdxm.ui.activity.XunHeJiLuShangBaoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.selnetix.zdxm.jobs.ProblemWorkflowJobsTest.attach;
import static com.selnetix.zdxm.jobs.ProblemWorkflowJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The supervision menu from the service screen's tiles, and the river patrol records under it. */
public class RiverPatrolJobsTest extends AppTestBase {

    @Test
    public void supervisionTilesOpenTheirMenusAndDailyRecordsShowDistancesAndDetail() {
        MainActivity main = login("duban");
        RecyclerView tiles = main.findViewById(R.id.fragment_service_recyclerview);
        row(tiles, "督办督查").performClick();
        DuBanDuChaActivity duban = next(main, DuBanDuChaActivity.class);
        assertEquals("督办督查", text(duban, R.id.tv_nav_title));
        // The 督办督查 menu must list 拆迁工程. 折子工程 only answers with a toast and opens no screen.
        assertNotNull(row(duban.findViewById(R.id.recyclerView), "拆迁工程"));
        row(duban.findViewById(R.id.recyclerView), "折子工程").performClick();
        assertEquals("敬请期待", toast());
        // The service tiles stay usable from main, so a second tile opens a second menu screen.
        row(tiles, "其他工程").performClick();
        DuBanDuChaActivity other = next(main, DuBanDuChaActivity.class);
        row(other.findViewById(R.id.recyclerView), "巡河管理").performClick();
        DuBanDuChaActivity patrol = next(other, DuBanDuChaActivity.class);
        row(patrol.findViewById(R.id.recyclerView), "每日巡河记录").performClick();
        DayXunHeJiLuActivity days = next(patrol, DayXunHeJiLuActivity.class);
        RecyclerView list = days.findViewById(R.id.xRecyclerView);
        // The daily list loads from the server, so rows are awaited before their texts are read.
        await(() -> row(list, "东溪") != null);
        View east = row(list, "东溪");
        assertEquals("巡河里程：3.2千米", text(east, R.id.tv_xun_he_li_cheng));
        assertEquals("计划巡河里程：3.0千米", text(east, R.id.tv_ji_huaxun_he_li_cheng));
        assertEquals("巡查状态：正常", text(east, R.id.tv_xun_he_zhuang_tai));
        assertNotNull(row(list, "西河"));
        east.performClick();
        XunHeJiLuDetailActivity detail = next(days, XunHeJiLuDetailActivity.class);
        assertEquals("城东段", text(detail, R.id.tv_xun_he_di_zhi_content));
        assertEquals("巡河里程：3.2千米", text(detail, R.id.tv_xun_he_li_cheng));
        assertEquals("沿岸有垃圾", text(detail, R.id.tv_cun_zai_wen_ti_content));
    }

    @Test
    public void reportStoresTheRecordWithItsFilesAndTheDailyListShowsIt() throws Exception {
        login("zhujian");
        // The menu is started with the title and type that the 巡河管理 entry gives it.
        DuBanDuChaActivity patrol = start(DuBanDuChaActivity.class, new Intent().putExtra("title", "巡河管理").putExtra("type", 3));
        row(patrol.findViewById(R.id.recyclerView), "巡河记录上报").performClick();
        XunHeJiLuShangBaoActivity report = next(patrol, XunHeJiLuShangBaoActivity.class);
        View submit = report.findViewById(R.id.tv_nav_mid_title);
        submit.performClick();
        // The river name is checked first: submitting an empty form shows this toast and stays
        // open.
        assertEquals("请输入巡河名称", toast());
        ((EditText) report.findViewById(R.id.et_xun_he_ming_cheng)).setText("北溪");
        ((EditText) report.findViewById(R.id.et_xun_he_di_zhi)).setText("城北段");
        ((EditText) report.findViewById(R.id.et_cun_zai_wen_ti)).setText("水面漂浮物");
        ((EditText) report.findViewById(R.id.et_chu_li_qing_kuang)).setText("已打捞");
        AttachmentJobsTest.cameraDenied(report, report.findViewById(R.id.recyclerView));
        attach(report, "first.mp4");
        attach(report, "second.mp4");
        RecyclerView grid = report.findViewById(R.id.recyclerView);
        layout(grid);
        // Deleting the first tile removes first.mp4, leaving one file on the server and, with the
        // add tile, two grid items.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        await(() -> server.files.size() == 1 && grid.getAdapter().getItemCount() == 2);
        submit.performClick();
        await(report::isFinishing);
        assertEquals("上报成功", toast());
        JsonObject river = server.first("rivers", "riverName", "北溪");
        assertEquals("城北段", river.get("riverAddress").getAsString());
        assertEquals("已打捞", river.get("riverDeal").getAsString());
        // recordFile starts with two '|' and ends with the one remaining URL, which must be
        // second.mp4.
        assertTrue(river.get("recordFile").getAsString(), river.get("recordFile").getAsString().matches("\\|\\|http://\\S+second.mp4"));
        row(patrol.findViewById(R.id.recyclerView), "每日巡河记录").performClick();
        RecyclerView list = next(patrol, DayXunHeJiLuActivity.class).findViewById(R.id.xRecyclerView);
        await(() -> row(list, "北溪") != null);
        // The reporter shown in the list comes from the zhujian account that filed the record.
        assertEquals("巡河人员：李住建", text(row(list, "北溪"), R.id.tv_xun_he_ren_yuan));
    }

    @Test
    public void aFailedRefreshOfTheDailyRecordsStopsItsSpinner() {
        login("duban");
        // As the 巡河管理 menu's 每日巡河记录 entry starts it.
        DayXunHeJiLuActivity days = start(DayXunHeJiLuActivity.class, new Intent().putExtra("title", "每日巡河记录"));
        XRecyclerView list = days.findViewById(R.id.xRecyclerView);
        // The first load must succeed before the server stops, so only the refresh fails.
        await(() -> row(list, "东溪") != null);
        server.stop();
        list.refresh();
        // After the failed refresh the list's refresh header must stop being visible.
        await(() -> list.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
    }

    @Test
    public void aFailedUploadClosesTheLoadingDialogAndSaysSo() throws Exception {
        login("zhujian");
        XunHeJiLuShangBaoActivity report = start(XunHeJiLuShangBaoActivity.class, new Intent());
        // The server stops after the form opens, so the pick's upload is what fails.
        server.stop();
        pick(report, "route.pdf");
        await(() -> "网络异常".equals(toast()));
        // The failure must also close the upload's loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
