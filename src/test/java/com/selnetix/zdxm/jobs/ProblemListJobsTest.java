/*
 * Exercises the problem lists, reporting a new problem, and the my-problems screen through the
 * same widgets a user touches. The problem lists are reached from the main tile, a statistics
 * cell, or a task detail. Each list step ends in rows(), which waits for the refresh header to
 * hide before reading problem texts. That is how tab, filter and paging changes are synchronised.
 * Extra problems are deep copies of a stored problem with new ids, so they match the same filters
 * as the original. The static helpers at the end are shared with ProblemDetailJobsTest, which
 * imports P1, P3, P5, P6 and rows.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ConventionalProblemsActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.MyQuestionActivity;
import com.selnetix.zdxm.ui.activity.ProblemDetailActivity;
import com.selnetix.zdxm.ui.activity.ReportProblemActivity;
import com.selnetix.zdxm.ui.activity.TongJiFenXiActivity;
import com.selnetix.zdxm.ui.activity.ZFProjectActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Problem lists (tabs, filters, paging), reporting a problem, and my problems. */
public class ProblemListJobsTest extends AppTestBase {
    /**
     * Pn is the stored description of problem n: tapping P1 opens problemId 1, and P4 opens
     * problemId 4.
     */
    static final String P1 = "基坑边坡未设置防护栏", P2 = "土建进度滞后两周", P3 = "河道沿岸垃圾未清理", P4 = "厂房用电需求未落实",
            P5 = "围挡破损", P6 = "管网图纸与现场不符";

    @Test
    public void listFromTileFiltersByTabUnitLeaderLevelConditionPagesAndOpensDetail() throws Exception {
        MainActivity main = home("admin");
        tap(main.findViewById(R.id.fragment_service_recyclerview), "问题列表");
        ConventionalProblemsActivity list = next(main, ConventionalProblemsActivity.class);
        XRecyclerView rv = list.findViewById(R.id.recyclerView);
        // The unfiltered admin list shows the highest id first.
        assertEquals(Arrays.asList(P6, P5, P4, P3, P2, P1), rows(rv));
        list.findViewById(R.id.tv_type_wen_ti_yan_zhong).performClick(); // the problems of tasks at each level
        // The level buttons filter without showing the refresh header, so shows() keeps retrying
        // until the expected rows appear.
        shows(rv, P5, P2, P1);
        list.findViewById(R.id.tv_type_wen_ti_jie_jue_zhong).performClick();
        shows(rv, P4);
        list.findViewById(R.id.tv_type_zheng_chang_tui_jin).performClick();
        shows(rv, P6);
        list.findViewById(R.id.tv_type_all).performClick();
        shows(rv, P6, P5, P4, P3, P2, P1);
        tab(list, "待处理");
        // The 待处理 tab holds only problems 4 and 2.
        assertEquals(Arrays.asList(P4, P2), rows(rv));
        tab(list, "全部");
        pick(list, R.id.ll_chu_li_dan_wei, "水务局");
        assertEquals(Arrays.asList(P6), rows(rv));
        pick(list, R.id.ll_chu_li_dan_wei, "全部");
        pick(list, R.id.ll_leader, "李副县长");
        // Filters combine: after the unit filter is reset, the leader filter alone leaves P4 and
        // P3.
        assertEquals(Arrays.asList(P4, P3), rows(rv));
        pick(list, R.id.ll_question_grade, "问题解决中");
        assertEquals(Arrays.asList(P4), rows(rv));
        list.findViewById(R.id.tv_type_zheng_chang_tui_jin).performClick();
        // The leader filter, the 问题解决中 grade and the 正常推进 level together match nothing, so the
        // no-data view shows.
        shows(rv);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        list.findViewById(R.id.tv_type_all).performClick();
        shows(rv, P4);

        // 25 more problems waiting for dispatch: page 1 holds 20, scrolling to its end loads the rest
        for (int i = 0; i < 25; i++) {
            // Copying problem 1 gives each new entry its waiting-for-dispatch status.
            JsonObject p = server.first("problems", "problemId", "1").deepCopy();
            p.addProperty("problemId", 100 + i);
            p.addProperty("problemDesc", "新增问题" + i);
            server.store.getAsJsonArray("problems").add(p);
        }
        // The grade filter is reset first, or it would hide the copies.
        pick(list, R.id.ll_question_grade, "全部");
        tab(list, "待派遣");
        assertEquals(20, rows(rv).size());
        // Scrolling to the last item, laying out and reporting an idle scroll state together
        // trigger loading the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> rows(rv).size() > 20);
        List<String> all = rows(rv);
        // 27 = 25 copies + P6 + P1; with ids 100–124 above 6, the copies come first and P6, P1 end
        // the list.
        assertEquals(27, all.size());
        assertEquals(Arrays.asList(P6, P1), all.subList(25, 27));

        tap(rv, P1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProblemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("problemId", 0));
    }

    @Test
    public void statisticsCellAndTaskDetailOpenTheListForTheirProblems() {
        home("admin");
        TongJiFenXiActivity stats = start(TongJiFenXiActivity.class, new Intent());
        // The statistics cell for severe problems opens a list holding only P1.
        stats.findViewById(R.id.rl_wen_ti_wen_ti_yan_zhong).performClick();
        ConventionalProblemsActivity severe = next(stats, ConventionalProblemsActivity.class);
        assertEquals(Arrays.asList(P1), rows(severe.findViewById(R.id.recyclerView)));

        ZfProjectDetailActivity task = start(ZfProjectDetailActivity.class, new Intent().putExtra("projectId", 1));
        // The task detail's problem button appears only after its data has loaded.
        await(() -> task.findViewById(R.id.btn_question).getVisibility() == View.VISIBLE);
        task.findViewById(R.id.btn_question).performClick();
        ConventionalProblemsActivity ofTask = next(task, ConventionalProblemsActivity.class);
        // A task-scoped list hides the tabs and shows task 1's problems P5, P2 and P1.
        assertEquals(View.GONE, ofTask.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(Arrays.asList(P5, P2, P1), rows(ofTask.findViewById(R.id.recyclerView)));
    }

    @Test
    public void withoutRightsTheTileAndListRefuseAndAFailedLoadShowsNoData() {
        MainActivity main = home("viewer");
        RecyclerView tiles = main.findViewById(R.id.fragment_service_recyclerview);
        tap(tiles, "问题上报");
        assertEquals(main.getString(R.string.not_create_problem_permission), toast());
        // The refused report tile starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(tiles, "问题列表");
        ConventionalProblemsActivity list = next(main, ConventionalProblemsActivity.class);
        // The list screen still opens, but it shows the refusal toast, the no-data view and no
        // report button.
        assertEquals("很抱歉，您没有相应的权限", toast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.imgbtn_nav_option).getVisibility());

        login("admin");
        server.store.add("leaders", new JsonObject()); // the server's leader list breaks
        ConventionalProblemsActivity all = start(ConventionalProblemsActivity.class, new Intent());
        // Replacing the leader list breaks only that request; all six problems still load while
        // the server's error is toasted.
        assertEquals(6, rows(all.findViewById(R.id.recyclerView)).size());
        await(() -> "内部服务异常".equals(toast())); // the server's error (err0000), not a parse error
        ShadowToast.reset();
        server.store.add("problems", new JsonObject()); // the server's problem table breaks
        ((TabLayout) all.findViewById(R.id.tab_layout)).getTabAt(3).select(); // 待核实
        await(() -> "内部服务异常".equals(toast()));
        // A failed problem load shows the no-data view and hides the refresh header.
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_no_data).getVisibility());
        assertFalse(((XRecyclerView) all.findViewById(R.id.recyclerView)).getDefaultRefreshHeaderView().isShown());
        ConventionalProblemsActivity ofTask = start(ConventionalProblemsActivity.class, new Intent().putExtra("projectId", 1));
        await(() -> ofTask.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // The task-scoped list handles the same failure the same way.
        assertFalse(((XRecyclerView) ofTask.findViewById(R.id.recyclerView)).getDefaultRefreshHeaderView().isShown());
    }

    @Test
    public void reportFromTheListChecksTheFormStoresTheProblemAndTheListShowsIt() throws Exception {
        MainActivity main = home("duban");
        tap(main.findViewById(R.id.fragment_service_recyclerview), "问题列表");
        Intent toList = shadowOf(main).getNextStartedActivity();
        ActivityController<ConventionalProblemsActivity> c = Robolectric.buildActivity(ConventionalProblemsActivity.class, toList).setup();
        XRecyclerView rv = c.get().findViewById(R.id.recyclerView);
        rows(rv);
        c.get().findViewById(R.id.imgbtn_nav_option).performClick();
        ReportProblemActivity form = next(c.get(), ReportProblemActivity.class);
        View submit = form.findViewById(R.id.tv_nav_mid_title);
        submit.performClick();
        // The form validates in a fixed order: task, category, description, then deal way; each
        // empty field stops submission with its toast.
        assertEquals("请选择所属任务", toast());

        form.findViewById(R.id.tv_suo_shu_xiang_mu_content).performClick();
        ShadowActivity.IntentForResult pickTask = shadowOf(form).getNextStartedActivityForResult();
        // The task picker is started with isNeed set to true.
        assertTrue(pickTask.intent.getBooleanExtra("isNeed", false));
        ZFProjectActivity picker = Robolectric.buildActivity(ZFProjectActivity.class, pickTask.intent).setup().get();
        RecyclerView tasks = picker.findViewById(R.id.recyclerView);
        await(() -> texts(tasks, R.id.tv_project_name).contains("城区环境整治督办"));
        tap(tasks, "城区环境整治督办");
        // The picker's own result code and intent are passed back to the form, as a real return
        // would.
        shadowOf(form).receiveResult(pickTask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        submit.performClick();
        assertEquals("请选择问题分类", toast());
        form.findViewById(R.id.tv_wen_ti_fen_lei_content).performClick();
        // The picked wheel index is what gets stored: index 2 becomes issueType "2", and index 1
        // later becomes dealWay "1".
        choose(2);
        submit.performClick();
        assertEquals("请输入问题描述", toast());
        ((TextView) form.findViewById(R.id.et_wen_ti_miao_shu)).setText("路灯损坏待修");
        submit.performClick();
        assertEquals("请选择处理方式", toast());
        form.findViewById(R.id.tv_chu_li_fang_shi_content).performClick();
        choose(1);

        RecyclerView grid = form.findViewById(R.id.recyclerView);
        attach(form, grid, "a.txt");
        attach(form, grid, "b.jpg");
        // Each attachment is uploaded as soon as it is picked, so the server already holds two
        // files.
        assertEquals(2, server.files.size());
        layout(grid);
        // Deleting the first tile removes a.txt from the server; the two remaining adapter items
        // are b.jpg and the add tile.
        find(grid.getChildAt(0), v -> v.getId() == R.id.iv_delete).performClick();
        await(() -> server.files.size() == 1 && grid.getAdapter().getItemCount() == 2);
        String image = server.files.keySet().iterator().next();
        // The stored upload name carries a prefix before _b.jpg, so only its ending is checked.
        assertTrue(image.endsWith("_b.jpg"));

        submit.performClick();
        await(form::isFinishing);
        assertEquals("上报成功", toast());
        JsonObject p = server.first("problems", "problemDesc", "路灯损坏待修");
        // itemId 4 is the task picked by name, 城区环境整治督办.
        assertEquals("4", p.get("itemId").getAsString());
        assertEquals("2", p.get("issueType").getAsString());
        assertEquals("1", p.get("dealWay").getAsString());
        // A newly reported problem starts at status 0.
        assertEquals("0", p.get("nodeProblemStatus").getAsString());
        // The single remaining file is stored as its URL between two "|" separators.
        assertEquals("|" + server.url() + "/files/" + image + "|", p.get("issueFile").getAsString());

        c.pause().resume();
        // Resuming the list reloads it, and the newest problem appears first.
        assertEquals("路灯损坏待修", rows(rv).get(0));
    }

    @Test
    public void myProblemsFromMeShowTheStatusesOfMyRightsAndReloadOnReturn() {
        for (int i = 0; i < 12; i++) {
            // Copies of problem 2 give twelve more problems that zhujian's rights cover.
            JsonObject p = server.first("problems", "problemId", "2").deepCopy();
            p.addProperty("problemId", 100 + i);
            server.store.getAsJsonArray("problems").add(p);
        }
        MainActivity main = home("zhujian");
        main.findViewById(R.id.tiiv_me).performClick();
        main.findViewById(R.id.litv_user_question).performClick();
        Intent toMine = awaitValue(() -> shadowOf(main).getNextStartedActivity());
        ActivityController<MyQuestionActivity> c = Robolectric.buildActivity(MyQuestionActivity.class, toMine).setup();
        XRecyclerView rv = c.get().findViewById(R.id.recyclerView);
        List<String> mine = rows(rv);
        assertEquals(15, mine.size()); // more than a page of 10: the list asks for all at once (page false)
        // The copies, with the higher ids 100–111, come first and the zhujian account's own
        // problems end the list.
        assertEquals(Arrays.asList(P5, P4, P2), mine.subList(12, 15));

        tap(rv, P4);
        assertEquals(4, shadowOf(c.get()).getNextStartedActivity().getIntExtra("problemId", 0));
        c.pause().resume();
        // Returning from the detail reloads the list with the same rows.
        assertEquals(mine, rows(rv));

        login("viewer");
        MyQuestionActivity none = start(MyQuestionActivity.class, new Intent());
        // The viewer account is refused and sees the no-data view.
        assertEquals("很抱歉，您没有相应的权限", toast());
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no_data).getVisibility());
    }

    /** Logs in and leaves the main screen's permission requests unanswered. */
    MainActivity home(String account) {
        MainActivity main = login(account);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    // ------------------------------------------------------------------ helpers (also ProblemDetailJobsTest)

    /** The problem texts an XRecyclerView shows once its refresh has finished. */
    static List<String> rows(XRecyclerView rv) {
        await(() -> rv.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
        return texts(rv, R.id.tv_adapter_problem_content);
    }

    /** Waits for rows that are fetched without the refresh header. */
    static void shows(XRecyclerView rv, String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            // If waiting fails, the comparison is repeated with assertEquals so the failure
            // reports expected and actual rows.
            await(() -> want.equals(rows(rv)));
        } catch (AssertionError e) {
            assertEquals(want, rows(rv));
        }
    }

    static void tab(Activity list, String text) {
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        // Every tab whose label matches is selected, and rows() then waits for the reload that the
        // selection starts.
        for (int i = 0; i < tabs.getTabCount(); i++) if (text.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        rows(list.findViewById(R.id.recyclerView));
    }

    /** Opens a filter cell's drop-down and taps the entry named so. */
    static void pick(Activity list, int cell, String name) {
        pickFromDropDown(list.findViewById(cell), name);
        // Picking a filter entry reloads the list, so the helper waits for it before returning.
        rows(list.findViewById(R.id.recyclerView));
    }

    /** Turns the open option wheel to index and confirms. */
    static void choose(int index) {
        // The option wheel is read from the latest dialog's window, set directly to index, and
        // confirmed with 确定.
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(d, v -> v instanceof NumberPicker)).setValue(index);
        find(d, text("确定")).performClick();
    }

    /** Taps the add tile, picks 文件 and returns the file as the file manager would. */
    static void attach(Activity form, RecyclerView grid, String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file's content is its own name, written into the app's files directory so a file
            // URI can point to it.
            out.write(name.getBytes());
        }
        int before = grid.getAdapter().getItemCount();
        // The grid is laid out so its children exist; the last child is the add tile.
        layout(grid);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_bottom_menu_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The file chooser's answer is simulated with a RESULT_OK intent carrying the file URI;
        // the wait ends once the grid gains an item.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        await(() -> grid.getAdapter().getItemCount() > before);
    }
}
