/*
 * Logs in as a seeded user, opens the task list screens from the main screen's tiles, its menu
 * cells or the statistics page, and checks which task names each screen shows and in what order.
 * login, next, start, tap, await, layout, toast, pickFromDropDown and the shared server data come
 * from AppTestBase; copy() adds tasks to that data before a screen loads or before a refresh.
 * names() waits for the XRecyclerView refresh header to hide and then reads each laid-out row's
 * tv_project_name, so assertions see a finished load. tab() waits the same way after switching
 * tabs.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.MyProjectActivity;
import com.selnetix.zdxm.ui.activity.TongJiFenXiActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskListJobsTest extends AppTestBase {
    /**
     * Names of seeded tasks; the digit matches the task id, as picking T8 returns projectId 8. T6
     * only shows under the 归档 tab.
     */
    static final String T1 = "县城污水处理厂扩建", T2 = "产业园标准厂房", T3 = "省领导批示件办理", T4 = "城区环境整治督办",
            T6 = "旧城改造一期", T7 = "城北供水管网改造", T8 = "国道拓宽工程";

    @Test
    public void categoryTilesListTheirTypesAndTheFiltersNarrowTheList() {
        MainActivity main = login("admin");
        RecyclerView grid = main.findViewById(R.id.fragment_service_recyclerview);
        // Each row holds a tile label and then the names that tile's list must show; a row with
        // only a label expects an empty list.
        String[][] tiles = {{"重点工程", T1}, {"水务工程", T7}, {"公路工程", T8}, {"产业发展", T2}, {"市政工程"}};
        for (String[] tile : tiles) {
            tap(grid, tile[0]);
            ZFProjectActivity list = next(main, ZFProjectActivity.class);
            // subList(1, length) drops the label, so for {"市政工程"} it is subList(1, 1), an empty
            // list.
            assertEquals(tile[0], asList(tile).subList(1, tile.length), names(list));
            // The no-data view must be visible exactly when the row expects no task, and gone
            // otherwise.
            assertEquals(tile.length == 1 ? View.VISIBLE : View.GONE, list.findViewById(R.id.ll_no_data).getVisibility());
        }

        main.findViewById(R.id.ll_project_manager).performClick();
        ZFProjectActivity list = next(main, ZFProjectActivity.class);
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) tabNames.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(asList("全部", "重点工程", "产业发展", "批示指示", "督办督查", "临时任务", "归档"), tabNames);
        // Under 全部 the tasks come in descending id order (8, 7, 4, 3, 2, 1), and archived task 6
        // is left out.
        assertEquals(asList(T8, T7, T4, T3, T2, T1), names(list));
        pick(list, R.id.ll_project_task_status, "李副县长");
        assertEquals(asList(T8, T4, T2), names(list));
        pick(list, R.id.ll_duty_unit, "发改局");
        assertEquals(asList(T2), names(list));
        tab(list, "督办督查");
        assertEquals(asList(T4), names(list));
        pick(list, R.id.ll_project_type, "民生实事");
        assertEquals(asList(), names(list));
        tab(list, "归档");
        assertEquals(asList(T6), names(list));
        tab(list, "全部");
        pick(list, R.id.ll_question_grade, "问题严重");
        assertEquals(asList(T4, T1), names(list));
        // 发改局 leads task 2 but cooperates (a 分工期 stage) on task 1
        pick(list, R.id.ll_project_cooperate_unit, "发改局");
        assertEquals(asList(T1), names(list));

    }

    @Test
    public void theListPagesByTwentyAndARefreshStartsOver() {
        // 25 copies of task 7 with ids 101 to 125 give 31 unarchived tasks: the 6 seeds plus 25.
        for (int i = 1; i <= 25; i++) copy(7, 100 + i, "分页任务" + i);
        MainActivity main = login("admin");
        main.findViewById(R.id.ll_project_manager).performClick();
        ZFProjectActivity list = next(main, ZFProjectActivity.class);
        XRecyclerView rv = list.findViewById(R.id.recyclerView);
        // Only the first page of 20 rows is loaded at first.
        assertEquals(20, names(list).size());
        loadMore(rv);
        // The load-more is waited on by row count: 20 from the first page plus the remaining 11.
        await(() -> texts(rv).size() == 31);
        // All 31 names differ, so the second page repeats no row of the first.
        assertEquals(31, new HashSet<>(texts(rv)).size());
        loadMore(rv);
        // A second load-more at the end adds nothing: the count stays at 31.
        assertEquals(31, texts(rv).size());
        rv.refresh();
        // A refresh drops the loaded pages and shows the first 20 again.
        assertEquals(20, names(list).size());
    }

    @Test
    @Config(qualifiers = "large")
    public void statisticsCellsListTheTasksOfTheirLevel() {
        MainActivity main = login("admin");
        main.findViewById(R.id.ll_count).performClick();
        TongJiFenXiActivity stats = next(main, TongJiFenXiActivity.class);
        awaitValue(() -> stats.<View>findViewById(R.id.rl_wen_ti_yan_zhong)).performClick();
        // Each statistics cell opens its own ZFProjectActivity, started from the statistics
        // screen, listing only the tasks of that cell.
        assertEquals(asList(T4), names(next(stats, ZFProjectActivity.class)));
        stats.findViewById(R.id.rl_ren_wu_yu_qi).performClick();
        assertEquals(asList(T1), names(next(stats, ZFProjectActivity.class)));
    }

    @Test
    public void selectModeReturnsThePickedTaskDirectlyOrThroughSearch() {
        login("admin");
        // With isNeed set, the list opens as a picker that returns a task to its caller.
        ZFProjectActivity list = start(ZFProjectActivity.class, new Intent().putExtra("isNeed", true));
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        // In picker mode the last tab is 临时任务, so the 归档 tab that follows it on the normal list is
        // not offered.
        assertEquals("临时任务", String.valueOf(tabs.getTabAt(tabs.getTabCount() - 1).getText()));
        assertEquals(asList(T8, T7, T4, T3, T2, T1), names(list));
        // In picker mode, tapping a row finishes the screen with the task's name and id as its
        // result instead of opening details.
        tap(list.findViewById(R.id.recyclerView), T8);
        assertTrue(list.isFinishing());
        assertEquals(T8, shadowOf(list).getResultIntent().getStringExtra("projectName"));
        assertEquals(8, shadowOf(list).getResultIntent().getIntExtra("projectId", 0));

        ZFProjectActivity again = start(ZFProjectActivity.class, new Intent().putExtra("isNeed", true));
        again.findViewById(R.id.imgbtn_search_option).performClick();
        // The search button starts the search screen for a result, flagged with isSelect.
        Intent search = shadowOf(again).getNextStartedActivityForResult().intent;
        assertTrue(search.getBooleanExtra("isSelect", false));
        // A RESULT_OK answer from search is passed straight back: the list finishes with the id it
        // received, here 7.
        shadowOf(again).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("projectName", T7).putExtra("projectId", 7));
        assertTrue(again.isFinishing());
        assertEquals(7, shadowOf(again).getResultIntent().getIntExtra("projectId", 0));
    }

    @Test
    public void myTasksListTheUsersTasksAndARefreshReloadsThem() {
        MainActivity main = login("zhujian");
        main.findViewById(R.id.tiiv_me).performClick();
        main.findViewById(R.id.litv_user_project).performClick();
        MyProjectActivity mine = next(main, MyProjectActivity.class);
        // 住建局 leads tasks 1, 4 and 6; task 3 (uploaded by zhujian) is of a type zhujian may not see
        assertEquals(asList(T6, T4, T1), names(mine));
        // A copy of task 1 keeps task 1's lead unit, so it belongs to zhujian's list; its id 9 is
        // higher than any seed id, so it is listed first.
        copy(1, 9, "住建新任务");
        ((XRecyclerView) mine.findViewById(R.id.xrecyclerview)).refresh();
        assertEquals(asList("住建新任务", T6, T4, T1), names(mine));
        tap(mine.findViewById(R.id.xrecyclerview), T4);
        // Tapping a row in my tasks opens the detail screen with that task's id, here 4.
        assertEquals(4, next(mine, ZfProjectDetailActivity.class).getIntent().getIntExtra("projectId", 0));
    }

    @Test
    public void withoutTheListAuthBothListsSaySoAndStopLoading() {
        // Takes keyseelist out of viewer's auth list in the server data before login, so both list
        // screens load without that auth.
        server.first("users", "userName", "viewer").getAsJsonArray("authList").remove(new JsonPrimitive("keyseelist"));
        MainActivity main = login("viewer");
        tap(main.findViewById(R.id.fragment_service_recyclerview), "重点工程");
        ZFProjectActivity list = next(main, ZFProjectActivity.class);
        assertEquals(asList(), names(list));
        assertEquals("没有权限", toast());
        main.findViewById(R.id.tiiv_me).performClick();
        main.findViewById(R.id.litv_user_project).performClick();
        MyProjectActivity mine = next(main, MyProjectActivity.class);
        assertEquals(asList(), names(mine));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_data).getVisibility());
    }

    // ------------------------------------------------------------------ helpers (also the other Task*JobsTests)

    /** Adds a copy of a seed task under a new id and name to the server stand-in. */
    JsonObject copy(int from, int id, String name) {
        // deepCopy keeps the seed task unchanged; only the copy gets the new id and name.
        JsonObject item = server.first("items", "itemId", String.valueOf(from)).deepCopy();
        item.addProperty("itemId", id);
        item.addProperty("itemName", name);
        // Appending to the items array makes the task visible to any later load; a screen that is
        // already open needs a refresh to show it.
        server.store.getAsJsonArray("items").add(item);
        return item;
    }

    /** The task names a list screen shows once its refresh has finished. */
    static List<String> names(Activity screen) {
        // MyProjectActivity keeps its list under xrecyclerview; every other list screen uses
        // recyclerView.
        XRecyclerView rv = screen.findViewById(screen instanceof MyProjectActivity ? R.id.xrecyclerview : R.id.recyclerView);
        // The refresh header stays visible while a load runs, so its hiding marks a finished load.
        await(() -> rv.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
        return texts(rv);
    }

    static List<String> texts(RecyclerView rv) {
        // Lays the list out first so that its children match the adapter's current data.
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_project_name);
            // Rows without tv_project_name, such as headers and footers, are skipped; only
            // attached children are read, not the whole adapter.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Scrolls to the end and lets the scroll settle, as a fling would. */
    static void loadMore(XRecyclerView rv) {
        // Scrolls to the last adapter position, so the last row is the visible one when the state
        // turns idle.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        // No real scroll happens, so the idle state is reported directly; the load-more check runs
        // when the scroll state turns idle.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static void tab(Activity list, String text) {
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        // Selects every tab whose text matches; if none matches, nothing changes and only the wait
        // below runs.
        for (int i = 0; i < tabs.getTabCount(); i++) if (text.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        names(list);
    }

    static void pick(Activity list, int cell, String name) {
        // Finds the filter cell by its id and picks the option with the given text from its
        // drop-down.
        pickFromDropDown(list.findViewById(cell), name);
    }
}
