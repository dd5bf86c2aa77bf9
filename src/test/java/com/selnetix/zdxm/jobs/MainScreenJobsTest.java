/*
 * Exercises the main screen and search: home list paging, the task types and service tiles each
 * account sees, tab switching, the tablet-only statistics row, and search results and history.
 * Tests add tasks to the server's JSON store, or remove entries from a user's authList, before
 * signing in. Rows are counted and found with the helpers below. These helpers lay lists out by
 * hand at a fixed 1080 by 1920 size so that view holders exist to count, scroll to and click.
 */
package com.selnetix.zdxm.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lib.lib.model.ProjectDetailInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ConventionalProblemsActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.SearchActivity;
import com.selnetix.zdxm.ui.activity.TongJiFenXiActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;
import com.selnetix.zdxm.widget.ClearWriteEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenJobsTest extends AppTestBase {

    @Test
    public void homeListLoadsPageByPageAndARowOpensItsTask() {
        // Adds tasks with itemId 101 to 125, named 分页任务1 to 分页任务25.
        addTasks(25);
        MainActivity main = signIn("admin");
        XRecyclerView list = main.findViewById(R.id.xRecyclerView);
        // 32 tasks in the levels the home list asks for (seed task 6 is archived): pages of 20 and 12.
        await(() -> rows(list) == 20);
        // Scrolling to the footer asks for the second page, which brings the count from 20 to 32.
        View footer = loadMore(list);
        await(() -> rows(list) == 32);
        // A copy of task 2 is added after the last page. Another load-more must still leave the
        // footer hidden, because the list has already ended.
        server.store.getAsJsonArray("items").add(server.first("items", "itemId", "2").deepCopy());
        loadMore(list);
        assertEquals(View.GONE, footer.getVisibility());
        // A refresh starts again from the first page, so the count returns to 20.
        list.refresh();
        await(() -> rows(list) == 20);

        row(list, "分页任务7").performClick();
        Intent open = shadowOf(main).peekNextStartedActivity();
        // addTasks gave 分页任务7 the itemId 100 + 7. It reaches the detail screen as projectId 107
        // together with its ProjectDetailInfo.
        assertEquals(107, open.getIntExtra("projectId", 0));
        assertEquals("分页任务7", ((ProjectDetailInfo) open.getParcelableExtra("projectInfo")).getItemName());
        next(main, ZfProjectDetailActivity.class);
    }

    @Test
    public void homeListHoldsOnlyTheTaskTypesTheAuthsAllow() {
        // zhujian sees key (0..4,13,14) and supervision (7..) tasks: seed tasks 1, 4, 7 and 8.
        XRecyclerView list = signIn("zhujian").findViewById(R.id.xRecyclerView);
        await(() -> rows(list) == 4);
        assertNull(row(list, "产业园标准厂房"));

        server.first("users", "userName", "viewer").getAsJsonArray("authList").remove(new JsonPrimitive("keyseelist"));
        MainActivity main = signIn("viewer");
        // Without keyseelist, viewer gets a no-permission toast and the empty-state view instead
        // of a list.
        assertEquals("暂无权限", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void tilesFollowTheRoleAndOpenTheirScreenOrSayWhy() {
        MainActivity main = signIn("viewer");
        RecyclerView grid = main.findViewById(R.id.fragment_service_recyclerview);
        assertNull(row(grid, "待派遣"));
        assertNull(row(grid, "待核查"));
        row(grid, "新建任务").performClick();
        assertEquals("很抱歉，您没有新建任务的权限", toast());
        row(grid, "问题上报").performClick();
        assertEquals("很抱歉，您没有问题上报的权限", toast());
        row(grid, "任务管理").performClick();
        // signIn drained the queued permission starts, so null here means this tile started
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        main = signIn("checker");
        grid = main.findViewById(R.id.fragment_service_recyclerview);
        row(grid, "待核查").performClick();
        // Each tile opens its screen with the tile's label as the title extra.
        assertEquals("待核查", next(main, ConventionalProblemsActivity.class).getIntent().getStringExtra("title"));
        row(grid, "重点工程").performClick();
        assertEquals("重点工程", next(main, ZFProjectActivity.class).getIntent().getStringExtra("title"));

        main.findViewById(R.id.tiiv_me).performClick();
        // The tiiv_me tab is page 1 of the pager. Selecting it changes the action bar title and
        // hides the search bar.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager_main)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tiiv_me).isSelected());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_actionbar_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rl_searchbar).getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void statisticsRowShowsOnATabletForPublicNewsOnly() {
        MainActivity main = signIn("leader");
        main.findViewById(R.id.ll_count).performClick();
        next(main, TongJiFenXiActivity.class);

        server.first("users", "userName", "viewer").getAsJsonArray("authList").remove(new JsonPrimitive("publicnews"));
        assertEquals(View.GONE, signIn("viewer").findViewById(R.id.ll_count).getVisibility());
    }

    @Test
    public void searchFindsTasksByNameKeepsTheTermAndOpensAResult() {
        addTasks(10);
        MainActivity main = signIn("admin");
        main.findViewById(R.id.tv_search_content).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        XRecyclerView results = search.findViewById(R.id.recyclerView);
        ClearWriteEditText field = search.findViewById(R.id.et_search_content);
        field.setText("分页任务");
        // Clicking tv_search_cancel with text in the field submits the search.
        search.findViewById(R.id.tv_search_cancel).performClick();
        // The ten added tasks are the only matches for 分页任务.
        await(() -> results.getVisibility() == View.VISIBLE && rows(results) == 10);
        // A new search starts again from its first page.
        field.setText("供水");
        search.findViewById(R.id.tv_search_cancel).performClick();
        await(() -> rows(results) == 1);
        assertNotNull(row(results, "城北供水管网改造"));

        SearchActivity again = start(SearchActivity.class, new Intent());
        // A fresh SearchActivity shows earlier terms as tags in flow_scroll_view, and tapping one
        // reruns that search.
        View term = awaitValue(() -> find(again.findViewById(R.id.flow_scroll_view), "供水"));
        term.performClick();
        XRecyclerView found = again.findViewById(R.id.recyclerView);
        await(() -> found.getVisibility() == View.VISIBLE && rows(found) == 1);
        row(found, "城北供水管网改造").performClick();
        // The single 供水 match is task 7.
        assertEquals(7, next(again, ZfProjectDetailActivity.class).getIntent().getIntExtra("projectId", 0));
    }

    @Test
    public void aNewSearchAfterOneThatEndedStillLoadsItsNextPage() {
        addTasks(25);
        MainActivity main = signIn("admin");
        main.findViewById(R.id.tv_search_content).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        XRecyclerView results = search.findViewById(R.id.recyclerView);
        ClearWriteEditText field = search.findViewById(R.id.et_search_content);
        field.setText("供水");
        search.findViewById(R.id.tv_search_cancel).performClick();
        // This search fits in one page and so reaches its end. The next term must still page from
        // the start, first to 20 rows and then to 25.
        await(() -> results.getVisibility() == View.VISIBLE && rows(results) == 1);
        field.setText("分页任务");
        ((EditText) find(field, v -> v instanceof EditText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> rows(results) == 20);
        loadMore(results);
        await(() -> rows(results) == 25);
        // the same from the history tags
        View tags = search.findViewById(R.id.flow_scroll_view);
        find(tags, "供水").performClick();
        await(() -> rows(results) == 1);
        find(tags, "分页任务").performClick();
        await(() -> rows(results) == 20);
        loadMore(results);
        await(() -> rows(results) == 25);
    }

    @Test
    public void aHomeListReplyAfterTheMainScreenClosedIsDropped() {
        login("admin");
        XRecyclerView list;
        synchronized (server) { // the stand-in answers only once the screen is gone
            ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
            list = closed.get().findViewById(R.id.xRecyclerView);
            closed.pause().stop().destroy();
        }
        // Passes once the destroyed screen's list has its refresh header hidden.
        await(() -> list.getDefaultRefreshHeaderView().getVisibility() == View.GONE);
    }

    private void addTasks(int count) {
        for (int i = 1; i <= count; i++) {
            // deepCopy leaves seed task 1 unchanged while each copy gets itemId 100 + i and the
            // name 分页任务i.
            JsonObject item = server.first("items", "itemId", "1").deepCopy();
            item.addProperty("itemId", 100 + i);
            item.addProperty("itemName", "分页任务" + i);
            server.store.getAsJsonArray("items").add(item);
        }
    }

    /** Task rows of an XRecyclerView: all but its refresh header, the home list's banner and the footer. */
    static int rows(XRecyclerView list) {
        // The home list has three non-task items and other lists have two. For example, an adapter
        // count of 23 on the home list means 20 tasks.
        return list.getAdapter().getItemCount() - (list.getId() == R.id.xRecyclerView ? 3 : 2);
    }

    /** Scrolls to the end of the list and lets the scroll settle, as a fling would; returns the footer. */
    static View loadMore(XRecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        // Laying out after the scroll binds the footer's holder. onScrollStateChanged(IDLE) is
        // then called directly so the list runs its end-of-scroll handling without a real fling.
        list.scrollToPosition(last);
        lay(list);
        View footer = list.findViewHolderForAdapterPosition(last).itemView;
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        return footer;
    }

    static void lay(View v) {
        // Exact measure specs give the list a fixed size in which to bind rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The row of the list that shows text, brought into view, or null. */
    protected static View row(RecyclerView list, String text) {
        lay(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row off screen has no holder yet. Scrolling to it and laying out again binds it
            // before its text is searched.
            if (holder == null) {
                list.scrollToPosition(i);
                lay(list);
                holder = list.findViewHolderForAdapterPosition(i);
            }
            if (holder != null && find(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Logs in and leaves the main screen's permission requests unanswered, so next() sees what the test taps. */
    private MainActivity signIn(String account) {
        MainActivity main = login(account);
        // getNextStartedActivity removes each queued start, so the loop ends once none remain.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop them
        }
        return main;
    }
}
