/*
 * Checks the problem detail screen: the fields it shows, its processing history, and the main
 * action and delete button that each account's rights and the problem's status allow. Every test
 * gets to a detail through detail(), which starts the screen and waits for the problem text to
 * appear. After that, action() taps the main button and returns the for-result intent it launched.
 * Status changes are made in the server store and then delivered to the screen through
 * receiveResult, and the screen must reload and show the new options. Downgrade, upgrade and
 * delete are checked against the stored problem and a reopened list. The special-problems and
 * process screens are reached by explicit intents that must resolve in the package.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.lib.lib.model.ProblemDetailInfo;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ChuuLiActivity;
import com.selnetix.zdxm.ui.activity.ConventionalProblemsActivity;
import com.selnetix.zdxm.ui.activity.HeShiActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.PaiQianActivity;
import com.selnetix.zdxm.ui.activity.ProblemDetailActivity;
import com.selnetix.zdxm.ui.activity.ProblemStateActivity;
import com.selnetix.zdxm.ui.activity.SpecialProblemsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.selnetix.zdxm.jobs.ProblemListJobsTest.P1;
import static com.selnetix.zdxm.jobs.ProblemListJobsTest.P3;
import static com.selnetix.zdxm.jobs.ProblemListJobsTest.P5;
import static com.selnetix.zdxm.jobs.ProblemListJobsTest.P6;
import static com.selnetix.zdxm.jobs.ProblemListJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The problem detail: its fields, history and the actions rights and status allow; up/downgrade and delete. */
public class ProblemDetailJobsTest extends AppTestBase {

    @Test
    public void detailShowsStoredFieldsAndHistoryAndOffersTheActionOfRightAndStatus() {
        // The admin account sees the action and delete options for every status exercised here.
        home("admin");
        ProblemDetailActivity verify = detail(3);
        assertEquals("安全问题", text(verify, R.id.tv_wen_ti_fen_lei_content));
        assertEquals("城区环境整治督办", text(verify, R.id.tv_suo_shu_xiang_mu_content));
        assertEquals("赵督查", text(verify, R.id.tv_shang_bao_ren_content));
        assertEquals("上报", text(verify, R.id.tv_chu_li_fang_shi_content));
        assertEquals("住建局", text(verify, R.id.tv_chu_li_dan_wei_content));
        assertEquals("请尽快处理", text(verify, R.id.tv_fen_pai_yi_jian_content));
        assertEquals("已整改完毕", text(verify, R.id.tv_chu_li_yi_jian_content));
        assertEquals("已处理待核实", text(verify, R.id.tv_chu_li_jie_guo_content));
        // Problem 3 is still awaiting verification, so the check-result section stays hidden.
        assertEquals(View.GONE, verify.findViewById(R.id.tv_he_shi_title).getVisibility());
        // The history panel is collapsed until tv_process is tapped.
        verify.findViewById(R.id.tv_process).performClick();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_process).getVisibility());
        RecyclerView history = verify.findViewById(R.id.rl_process);
        // History entries appear oldest first, matching the three statuses the problem has passed
        // through.
        assertEquals(Arrays.asList("上报问题", "请尽快处理", "已整改完毕"), texts(history, R.id.tv_chu_li_shuo_ming_content));
        assertEquals(Arrays.asList("已上报待派遣", "已派遣待处理", "已处理待核实"), texts(history, R.id.tv_chu_li_state_content));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_delete).getVisibility());
        assertEquals("问题升级", text(verify, R.id.tv_problem_upgrade));
        // The awaiting-verification status offers 核实, which passes the id, task name and
        // description as separate extras.
        Intent heShi = action(verify, "核实", HeShiActivity.class, ProblemDetailActivity.QUESTION_HE_SHI);
        assertEquals(3, heShi.getIntExtra("problemId", 0));
        assertEquals("城区环境整治督办", heShi.getStringExtra("itemName"));
        assertEquals(P3, heShi.getStringExtra("problemContent"));

        // Dispatch instead receives the whole ProblemDetailInfo as a serializable extra.
        Intent paiQian = action(detail(1), "派遣", PaiQianActivity.class, ProblemDetailActivity.QUESTION_PAI_QIAN);
        assertEquals(1, ((ProblemDetailInfo) paiQian.getSerializableExtra("problemDetail")).getProblemId());

        // Problem 5 has passed its check, so no action buttons remain.
        ProblemDetailActivity closed = detail(5);
        assertEquals("通过", text(closed, R.id.tv_he_shi_jie_guo_content));
        assertEquals(View.GONE, closed.findViewById(R.id.ll_bottom_btn).getVisibility());

        assertEquals(View.VISIBLE, detail(2).findViewById(R.id.tv_delete).getVisibility()); // dealdelete, status 1
        home("zhujian");
        // The zhujian account gets 处理 for problem 2, the status where dispatch has been done and
        // handling is pending.
        ProblemDetailActivity deal = detail(2);
        assertEquals(2, action(deal, "处理", ChuuLiActivity.class, ProblemDetailActivity.QUESTION_CHU_LI).getIntExtra("problemId", 0));

        home("viewer");
        // The viewer account gets neither action buttons nor the top-right option.
        ProblemDetailActivity view = detail(2);
        assertEquals(View.GONE, view.findViewById(R.id.ll_bottom_btn).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.imgbtn_nav_option).getVisibility());
    }

    @Test
    public void downgradeUpgradeAndDeleteChangeTheStoredProblemAndTheList() throws Exception {
        MainActivity main = home("duban");
        tap(main.findViewById(R.id.fragment_service_recyclerview), "问题列表");
        // The list is built through an ActivityController rather than start, so it can later be
        // paused and resumed to reload.
        ActivityController<ConventionalProblemsActivity> list = Robolectric.buildActivity(ConventionalProblemsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        XRecyclerView rv = list.get().findViewById(R.id.recyclerView);
        rows(rv);
        tap(rv, P1);
        ProblemDetailActivity d = Robolectric.buildActivity(ProblemDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        await(() -> P1.equals(text(d, R.id.tv_xiang_mu_wen_ti_content)));
        awaitCalls(); // both loads of the first showing (onCreate, onResume) have answered
        // Pending main-thread work is run so the rank label reflects both loads before it is read.
        ShadowLooper.idleMainLooper();
        TextView rank = d.findViewById(R.id.tv_problem_upgrade);
        // Problem 1 starts upgraded, so the label offers a downgrade; downgrading stores overTime
        // "2" and upgrading again stores "0".
        assertEquals("问题降级", rank.getText().toString());
        rank.performClick();
        await(() -> "问题升级".equals(rank.getText().toString()));
        assertEquals("已降级", toast());
        assertEquals("2", server.first("problems", "problemId", "1").get("overTime").getAsString());
        rank.performClick();
        await(() -> "问题降级".equals(rank.getText().toString()));
        assertEquals("0", server.first("problems", "problemId", "1").get("overTime").getAsString());

        d.findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation first; the dialog's positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_positive).performClick();
        await(d::isFinishing);
        assertEquals("删除成功", toast());
        assertNull(server.first("problems", "problemId", "1"));
        // Resuming reloads the list, which for this account now holds P6, P5 and P3.
        list.pause().resume();
        assertEquals(Arrays.asList(P6, P5, P3), rows(rv));
    }

    @Test
    public void aProblemWithoutDealWayDispatchesAndAReloadShowsWhatItsNewStatusAllows() {
        // With dealWay removed from the stored problem, the detail still shows 上报, as the next
        // assertion checks.
        server.first("problems", "problemId", "1").remove("dealWay");
        home("admin");
        ProblemDetailActivity d = detail(1);
        assertEquals("上报", text(d, R.id.tv_chu_li_fang_shi_content));
        assertEquals(View.GONE, d.findViewById(R.id.ll_chu_li_xian_qi).getVisibility()); // status 0: no deadline yet
        Intent paiQian = action(d, "派遣", PaiQianActivity.class, ProblemDetailActivity.QUESTION_PAI_QIAN);
        PaiQianActivity dispatch = Robolectric.buildActivity(PaiQianActivity.class, paiQian).setup().get();
        // A problem without a deal way leaves the dispatch unit selectable.
        assertTrue(dispatch.findViewById(R.id.tv_chu_li_dan_wei_content).isEnabled());
        server.first("problems", "problemId", "1").addProperty("nodeProblemStatus", "1"); // as the dispatch stores it
        // A RESULT_OK answer to the dispatch request makes the detail load again and show what
        // status 1 allows.
        shadowOf(d).receiveResult(paiQian, Activity.RESULT_OK, new Intent());
        await(() -> d.findViewById(R.id.ll_chu_li_xian_qi).getVisibility() == View.VISIBLE);

        ProblemDetailActivity v = detail(3); // status 2: verifydelete offers delete
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_delete).getVisibility());
        Intent heShi = action(v, "核实", HeShiActivity.class, ProblemDetailActivity.QUESTION_HE_SHI);
        server.first("problems", "problemId", "3").addProperty("nodeProblemStatus", "7"); // as a passed check stores it
        // After a passed check, status 7 no longer offers delete.
        shadowOf(v).receiveResult(heShi, Activity.RESULT_OK, new Intent());
        await(() -> v.findViewById(R.id.tv_delete).getVisibility() == View.GONE);
    }

    @Test
    public void specialProblemsAndProcessScreensOpenByIntent() {
        login("admin");
        Intent special = new Intent().setClassName("com.selnetix.zdxm", SpecialProblemsActivity.class.getName());
        // The explicit intent must resolve to a declared activity before the screen is started
        // with it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(special, 0));
        assertEquals("特殊问题", text(start(SpecialProblemsActivity.class, special), R.id.tv_nav_title));

        // The stored JSON is parsed into the same ProblemDetailInfo model the screen expects under
        // the problemdetail extra.
        ProblemDetailInfo info = new Gson().fromJson(server.first("problems", "problemId", "5").toString(), ProblemDetailInfo.class);
        Intent state = new Intent().setClassName("com.selnetix.zdxm", ProblemStateActivity.class.getName()).putExtra("problemdetail", info);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(state, 0));
        ProblemStateActivity process = start(ProblemStateActivity.class, state);
        assertEquals("处理过程", text(process, R.id.tv_nav_title));
        // Problem 5's process screen lists all four statuses, ending with 已结案.
        assertEquals(Arrays.asList("已上报待派遣", "已派遣待处理", "已处理待核实", "已结案"),
                texts(process.findViewById(R.id.recyclerView), R.id.tv_chu_li_state_content));
    }

    /** Logs in and leaves the main screen's permission requests unanswered. */
    private MainActivity home(String account) {
        // Each permission request the main screen starts is drained, so later
        // getNextStartedActivity calls return only starts made by the test.
        MainActivity main = login(account);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private ProblemDetailActivity detail(int problemId) {
        ProblemDetailActivity d = start(ProblemDetailActivity.class, new Intent().putExtra("problemId", problemId));
        // The screen loads asynchronously; a non-empty problem text marks the load as done.
        await(() -> !text(d, R.id.tv_xiang_mu_wen_ti_content).isEmpty());
        return d;
    }

    /** Taps the main action button showing label and returns the intent it starts for its result. */
    private static Intent action(Activity detail, String label, Class<?> screen, int requestCode) {
        // The single tv_dispatch button carries whichever action the status allows, so both its
        // visibility and its label are checked before tapping.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_dispatch).getVisibility());
        assertEquals(label, text(detail, R.id.tv_dispatch));
        detail.findViewById(R.id.tv_dispatch).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // Robolectric keeps plain starts and for-result starts in separate queues, so the same
        // start is also taken from the plain queue; otherwise a later getNextStartedActivity would
        // return it.
        shadowOf(detail).getNextStartedActivity();
        return started.intent;
    }
}
