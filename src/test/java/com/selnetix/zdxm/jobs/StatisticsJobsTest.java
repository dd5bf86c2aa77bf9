/*
 * Robolectric tests of the tablet statistics screen, run against the fake server that AppTestBase
 * exposes as `server`, whose `store` holds the JSON arrays the app loads. Each test edits the
 * store first, then opens the screen with `open()`, which logs in and taps the main screen's count
 * entry. The fragments load their numbers asynchronously, so every check polls with `awaitValue`
 * or `await`. The first test reads the status page's count cells through `counts()` and the second
 * reads the bar charts through `awaitChart`, `labels` and `values`. The third builds and destroys
 * the screen while holding the server's lock.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonParser;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ConventionalProblemsActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.TongJiFenXiActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;
import com.selnetix.zdxm.ui.fragment.GongQiTongJiFragment;
import com.selnetix.zdxm.ui.fragment.RenWuZhuangTaiFragment;
import com.selnetix.zdxm.ui.fragment.WenTiTongJiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Statistics (统计分析, tablet, publicnews): task and problem counts, problems and schedule by duty unit. */
@Config(qualifiers = "large")
public class StatisticsJobsTest extends AppTestBase {
    /**
     * Expected x-axis labels of both charts, in bar order; `labels()` reads one label per entry of
     * the first data set, so this list also fixes the bar count at five.
     */
    private static final List<String> UNITS = Arrays.asList("住建局", "水务局", "交通局", "发改局", "环保局");

    @Test
    public void statusCountsComeFromTheStoredTasksAndProblemsAndEachCellOpensItsFilteredList() {
        // One more problem row is added before the screen loads, so the expected counts below
        // include it.
        server.store.getAsJsonArray("problems").add(JsonParser.parseString("{problemId:9,itemId:1,overTime:'0',nodeProblemStatus:'1',nodeDealDepartId:'13'}"));
        TongJiFenXiActivity stats = open();
        View page = fragment(stats, RenWuZhuangTaiFragment.class).getView();
        // Polls until all eight cells exist and the last one shows its loaded value; returning
        // null keeps awaitValue waiting, so the texts are never read before the load has filled
        // them.
        List<TextView> counts = awaitValue(() -> {
            List<TextView> c = counts(page, new ArrayList<>());
            return c.size() == 8 && c.get(7).getText().toString().equals("已完成：1") ? c : null;
        });
        List<String> shown = new ArrayList<>();
        for (TextView t : counts) shown.add(t.getText().toString());
        assertEquals(Arrays.asList("问题严重：1", "任务逾期：1", "问题轻微：2", "正常推进：2", "问题严重：2", "问题逾期：2", "解决中：2", "已完成：1"), shown);

        // Expected filter extra for each cell, index-aligned with the texts above: the first four
        // cells open the task list with an issueLevel extra, and the last four open the problem
        // list with an overTime extra.
        String[] filters = {"5", "0", "1", "2", "0", "1", "2", "3"};
        for (int i = 0; i < 8; i++) {
            ((View) counts.get(i).getParent()).performClick(); // the cell
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent its own cell's click started.
            Intent list = shadowOf(stats).getNextStartedActivity();
            assertEquals((i < 4 ? ZFProjectActivity.class : ConventionalProblemsActivity.class).getName(), list.getComponent().getClassName());
            assertEquals(filters[i], list.getStringExtra(i < 4 ? "issueLevel" : "overTime"));
            if (i == 0 || i == 5) { // the list shows the cell's count of rows
                // The opened list is built from the captured intent so it runs with the same
                // extras: cell 0 shows "问题严重：1" and must give one task row, and cell 5 shows
                // "问题逾期：2" and must give two problem rows.
                Activity opened = i == 0 ? Robolectric.buildActivity(ZFProjectActivity.class, list).setup().get() : Robolectric.buildActivity(ConventionalProblemsActivity.class, list).setup().get();
                RecyclerView rows = opened.findViewById(R.id.recyclerView);
                int id = i == 0 ? R.id.tv_project_name : R.id.tv_adapter_problem_content;
                assertEquals(i == 0 ? Arrays.asList("城区环境整治督办") : Arrays.asList("厂房用电需求未落实", "土建进度滞后两周"),
                        awaitValue(() -> texts(rows, id).isEmpty() ? null : texts(rows, id)));
            }
        }
    }

    @Test
    public void problemsAndScheduleByDutyUnitReachTheChartsWithTheirValuesAndLabels() {
        // Fixed dates far in the past and the future keep the result independent of the day the
        // test runs.
        server.first("stages", "stageId", "3").addProperty("stagEndDt", "2000/01/01"); // overdue
        server.first("stages", "stageId", "4").addProperty("stagEndDt", "2999/12/31"); // in time
        TongJiFenXiActivity stats = open();
        TabLayout tabs = stats.findViewById(R.id.tab_layout);
        // Tab 0 is the status page, tab 1 the problem chart and tab 2 the schedule chart.
        assertEquals("问题统计", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        BarChart problems = awaitChart(stats, WenTiTongJiFragment.class);
        assertEquals(UNITS, labels(problems));
        // One bracket per unit in UNITS order, each a stack of [overdue, normal, finished]: 住建局
        // has 2+1+1 problems, 水务局 one normal problem, and the other three units none.
        assertEquals("[[2.0, 1.0, 1.0], [0.0, 1.0, 0.0], [0.0, 0.0, 0.0], [0.0, 0.0, 0.0], [0.0, 0.0, 0.0]]", values(problems));

        tabs.getTabAt(2).select();
        BarChart schedule = awaitChart(stats, GongQiTongJiFragment.class);
        assertEquals(UNITS, labels(schedule));
        // 住建局 and 发改局 each have one overdue and one finished stage, 水务局 one normal stage, and the
        // others none.
        assertEquals("[[1.0, 0.0, 1.0], [0.0, 1.0, 0.0], [0.0, 0.0, 0.0], [1.0, 0.0, 1.0], [0.0, 0.0, 0.0]]", values(schedule));

        // The store changes after the charts are drawn, so only a reload can show them.
        server.first("problems", "problemId", "6").addProperty("nodeProblemStatus", "7"); // 水务局's problem and stage done
        server.first("stages", "stageId", "4").addProperty("stageStatus", "4");
        tabs.getTabAt(1).select(); // each visit reloads
        // 水务局's stack moves its 1 from the normal slot to the finished slot, [0,1,0] becoming
        // [0,0,1], while 住建局's bar stays as it was.
        await(() -> values(problems).startsWith("[[2.0, 1.0, 1.0], [0.0, 0.0, 1.0]"));
        tabs.getTabAt(2).select();
        await(() -> values(schedule).startsWith("[[1.0, 0.0, 1.0], [0.0, 0.0, 1.0]"));
        // Reloading must replace the chart data rather than add to it, so each chart still holds
        // exactly one data set.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(problems.getData().getDataSetCount(), schedule.getData().getDataSetCount()));
    }

    @Test
    public void countsThatArriveAfterTheScreenClosedAreDropped() {
        login("admin");
        // The fragments are kept so their fields can still be read after the activity is gone.
        Fragment[] pages = new Fragment[3];
        synchronized (server) { // the stand-in answers only once the screen is gone
            ActivityController<TongJiFenXiActivity> screen = Robolectric.buildActivity(TongJiFenXiActivity.class).setup();
            TabLayout tabs = screen.get().findViewById(R.id.tab_layout);
            pages[0] = fragment(screen.get(), RenWuZhuangTaiFragment.class);
            // Selecting tabs 1 and 2 creates the other two pages; `fragment()` would throw if they
            // were looked up before.
            tabs.getTabAt(1).select();
            pages[1] = fragment(screen.get(), WenTiTongJiFragment.class);
            tabs.getTabAt(2).select();
            pages[2] = fragment(screen.get(), GongQiTongJiFragment.class);
            // The full teardown runs while the lock is still held, so the pages' requests are
            // answered only after their screen is destroyed.
            screen.pause().stop().destroy();
        }
        // Waits until every page has stored its late reply in these fields; the fields are read by
        // reflection by name, so renaming them in the fragments breaks this test.
        await(() -> ReflectionHelpers.getField(pages[0], "mAccountProblemInfo") != null && ReflectionHelpers.getField(pages[0], "mAccountProjectInfo") != null
                && ReflectionHelpers.getField(pages[1], "mProblemCountInfo") != null && ReflectionHelpers.getField(pages[2], "mProblemCountInfo") != null);
    }

    private TongJiFenXiActivity open() {
        MainActivity main = login("admin");
        View count = main.findViewById(R.id.ll_count);
        // open() fails here when the logged-in account is not shown the count entry.
        assertEquals(View.VISIBLE, count.getVisibility());
        count.performClick();
        return next(main, TongJiFenXiActivity.class);
    }

    /** The count cells' texts: the TextViews under v whose text holds a "：", in order. */
    private static List<TextView> counts(View v, List<TextView> out) {
        // Only labels that contain the full-width colon "：" are counted; a parent is checked
        // before its children, so the list comes out in depth-first layout order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains("：")) out.add((TextView) v);
        // The instanceof test sits in the loop condition, so a leaf view runs the loop zero times
        // and is never cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) counts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static <F extends Fragment> F fragment(TongJiFenXiActivity stats, Class<F> type) {
        // Returns the first attached fragment of the type; a page whose tab was never selected is
        // absent and ends in the AssertionError below.
        for (Fragment f : stats.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BarChart awaitChart(TongJiFenXiActivity stats, Class<? extends Fragment> type) {
        return awaitValue(() -> {
            BarChart chart = fragment(stats, type).getView().findViewById(R.id.chart1);
            // Null data means the fragment's reply has not arrived yet, and returning null keeps
            // awaitValue polling.
            return chart.getData() == null ? null : chart;
        });
    }

    /** The x axis labels the chart draws under its bars. */
    private static List<String> labels(BarChart chart) {
        // The chart draws its bar labels through this formatter, which is read by reflection;
        // calling it with each entry index 0..n-1 yields the label under each bar.
        ValueFormatter axis = ReflectionHelpers.getField(chart.getXAxis(), "mAxisValueFormatter");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) out.add(axis.getFormattedValue(i));
        return out;
    }

    /** Each bar's stack: overdue, normal, finished. */
    private static String values(BarChart chart) {
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // getYVals returns a stacked entry's segment values, so each bar prints as, for
            // example, [2.0, 1.0, 1.0], and the joined list is compared as one string.
            out.add(Arrays.toString(set.getEntryForIndex(i).getYVals()));
        }
        return out.toString();
    }
}
