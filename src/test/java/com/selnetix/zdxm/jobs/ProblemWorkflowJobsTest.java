/*
 * Drives the problem workflow through its screens and checks the results on the test server. Most
 * tests log in, open a problem's detail and wait until its action button shows the expected label.
 * They then follow it into the dispatch, deal or verify screen, fill the form and submit. Each
 * checks the toast and the problem record. Screens chain through next, and back hands a finished
 * child's result to its parent. The static helpers attach, pick, choose and find are reused by the
 * other job tests, and attach and pick take the grid's last child to be its add tile.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ChuLiDepartMentActivity;
import com.selnetix.zdxm.ui.activity.ChuuLiActivity;
import com.selnetix.zdxm.ui.activity.HeShiActivity;
import com.selnetix.zdxm.ui.activity.PaiQianActivity;
import com.selnetix.zdxm.ui.activity.ProblemDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The problem workflow from the detail screen's action button: dispatch, deal and verify. */
public class ProblemWorkflowJobsTest extends AppTestBase {

    /**
     * Dispatch walks a two-level unit tree, with the top screen opening a second
     * ChuLiDepartMentActivity for 县政府's units. Each finished level is handed back in
     * child-to-parent order, so the chosen name travels up to the dispatch form. The record must
     * then hold "11" as the dealing department for 住建局, and the deadline the dialog put on screen.
     */
    @Test
    public void dispatchPicksUnitAndDeadlineAndMovesTheProblemToStatus1() {
        ProblemDetailActivity detail = detail("duban", 1, "派遣");
        PaiQianActivity dispatch = next(detail, PaiQianActivity.class);
        dispatch.findViewById(R.id.tv_chu_li_dan_wei_content).performClick();
        ChuLiDepartMentActivity top = next(dispatch, ChuLiDepartMentActivity.class);
        RecyclerView tree = top.findViewById(R.id.recyclerView);
        await(() -> row(tree, "县政府") != null);
        row(tree, "县政府").findViewById(R.id.tv_subv_depart_ment_sub).performClick();
        ChuLiDepartMentActivity sub = next(top, ChuLiDepartMentActivity.class);
        RecyclerView units = sub.findViewById(R.id.recyclerView);
        // scrolled down and back in a short window, rows are reused: only 发改局 (招商中心) offers 下级
        units.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        units.layout(0, 0, 1080, 60);
        // 20 steps of 30 px scroll 600 px down, and 20 steps of -30 px come back up. At every step
        // each row attached to the 60-px window is checked, so recycled rows must show or hide the
        // 下级 link by their current unit.
        for (int step = 0; step < 40; step++) {
            units.scrollBy(0, step < 20 ? 30 : -30);
            for (int i = 0; i < units.getChildCount(); i++) {
                View unit = units.getChildAt(i);
                assertEquals(find(unit, "发改局") != null, unit.findViewById(R.id.tv_subv_depart_ment_sub).getVisibility() == View.VISIBLE);
            }
        }
        // Picking 住建局 finishes the sub-level, which is why back can assert it is finishing before
        // passing its result up.
        row(units, "住建局").performClick();
        back(top, sub);
        back(dispatch, top);
        assertEquals("住建局", text(dispatch, R.id.tv_chu_li_dan_wei_content));
        dispatch.findViewById(R.id.tv_chu_li_qi_xian_content).performClick();
        // The deadline dialog is confirmed as it opens, and the asserts below only compare against
        // whatever it wrote on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        ((EditText) dispatch.findViewById(R.id.et_chu_li_yao_qiu_content)).setText("三日内整改");
        dispatch.findViewById(R.id.tv_status).performClick();
        await(dispatch::isFinishing);
        assertEquals("派遣成功", toast());
        JsonObject p = server.first("problems", "problemId", "1");
        assertEquals("1", p.get("nodeProblemStatus").getAsString());
        assertEquals("11", p.get("nodeDealDepartId").getAsString());
        assertEquals(text(dispatch, R.id.tv_chu_li_qi_xian_content), p.get("deadlineDt").getAsString());
        // The remark and the new status must land in the last entry of processList, not only on
        // the problem itself.
        assertEquals("三日内整改", last(p).get("processDetail").getAsString());
        assertEquals("1", last(p).get("problemStatus").getAsString());
    }

    /**
     * Dealing with 挂起 chosen must move the problem to status "5" and store the remark. It must
     * also store the single uploaded file as endFile.
     */
    @Test
    public void dealSuspendsTheProblemWithTextAndAFile() throws Exception {
        ProblemDetailActivity detail = detail("zhujian", 2, "处理");
        ChuuLiActivity deal = next(detail, ChuuLiActivity.class);
        deal.findViewById(R.id.tv_chu_li_jie_guo_content).performClick();
        choose("挂起");
        ((EditText) deal.findViewById(R.id.et_chu_li_yi_jian)).setText("等待材料到场");
        AttachmentJobsTest.cameraDenied(deal, deal.findViewById(R.id.recyclerView));
        attach(deal, "photo.jpg");
        deal.findViewById(R.id.tv_wen_ti_chu_li).performClick();
        await(deal::isFinishing);
        assertEquals("处理完成", toast());
        JsonObject p = server.first("problems", "problemId", "2");
        assertEquals("5", p.get("nodeProblemStatus").getAsString());
        assertEquals("等待材料到场", p.get("dealInstruction").getAsString());
        // Only one file is uploaded in this test, so the first key of the server's file map is the
        // stored name of photo.jpg.
        String name = server.files.keySet().iterator().next();
        // endFile must be exactly one URL enclosed in '|' on both sides, ending in /files/ plus
        // that stored name.
        assertTrue(p.get("endFile").getAsString(), p.get("endFile").getAsString().matches("\\|http://\\S+/files/" + name + "\\|"));
        assertEquals("5", last(p).get("problemStatus").getAsString());
    }

    /**
     * Verifying with 通过 must first show the problem's project and text. It must then store
     * checkResult "1" and move the problem to status "7".
     */
    @Test
    public void verifyPassesTheProblemWithTextAndAFile() throws Exception {
        ProblemDetailActivity detail = detail("checker", 3, "核实");
        HeShiActivity verify = next(detail, HeShiActivity.class);
        assertEquals("城区环境整治督办", text(verify, R.id.tv_suo_shu_xiang_mu_content));
        assertEquals("河道沿岸垃圾未清理", text(verify, R.id.tv_xiang_mu_wen_ti_content));
        verify.findViewById(R.id.tv_he_shi_jie_guo_content).performClick();
        choose("通过");
        ((EditText) verify.findViewById(R.id.tv_he_shi_miao_shu_content)).setText("现场已清理");
        AttachmentJobsTest.cameraDenied(verify, verify.findViewById(R.id.recyclerView));
        attach(verify, "check.pdf");
        verify.findViewById(R.id.tv_status).performClick();
        await(verify::isFinishing);
        assertEquals("核实成功", toast());
        JsonObject p = server.first("problems", "problemId", "3");
        assertEquals("7", p.get("nodeProblemStatus").getAsString());
        assertEquals("1", p.get("checkResult").getAsString());
        // checkFile puts the URL first, followed by two '|', unlike endFile's enclosing bars.
        assertTrue(p.get("checkFile").getAsString().matches("http://\\S+/files/\\S+check.pdf\\|\\|"));
    }

    @Test
    public void deletedAttachmentGoesOnceAndAFailedCheckSendsTheProblemBackToDeal() throws Exception {
        login("checker");
        HeShiActivity verify = start(HeShiActivity.class, new Intent().putExtra("problemId", 3));
        attach(verify, "a.pdf");
        attach(verify, "b.pdf");
        RecyclerView grid = verify.findViewById(R.id.recyclerView);
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // After two uploads and one delete, the server keeps one file and the grid holds two
        // items: the remaining file and the add tile.
        await(() -> server.files.size() == 1 && grid.getAdapter().getItemCount() == 2);
        verify.findViewById(R.id.tv_he_shi_jie_guo_content).performClick();
        choose("不通过");
        verify.findViewById(R.id.tv_status).performClick();
        // With 不通过 chosen and no description, submitting only shows this toast and leaves the
        // screen open.
        assertEquals("请输入核实描述", toast());
        ((EditText) verify.findViewById(R.id.tv_he_shi_miao_shu_content)).setText("仍有垃圾");
        verify.findViewById(R.id.tv_status).performClick();
        await(verify::isFinishing);
        JsonObject p = server.first("problems", "problemId", "3");
        assertEquals("4", p.get("nodeProblemStatus").getAsString());
        // Only b.pdf may remain in checkFile, so the deleted a.pdf is not sent with the check.
        assertTrue(p.get("checkFile").getAsString().matches("http://\\S+b.pdf\\|\\|"));
    }

    @Test
    public void dealWay2IsDispatchedToItsWorkUnitWithoutPicking() {
        // The server record is changed before the screen loads, so the dispatch form reads dealWay
        // "2".
        server.first("problems", "problemId", "1").addProperty("dealWay", "2");
        PaiQianActivity dispatch = next(detail("duban", 1, "派遣"), PaiQianActivity.class);
        // With dealWay "2" the unit is filled in and its field is disabled, so no tree is opened.
        assertEquals("县建设集团", text(dispatch, R.id.tv_chu_li_dan_wei_content));
        assertFalse(dispatch.findViewById(R.id.tv_chu_li_dan_wei_content).isEnabled());
        dispatch.findViewById(R.id.tv_status).performClick();
        // A deadline is required: submitting without one shows this toast, and the form stays
        // open.
        assertEquals("请选择处理限期", toast());
        dispatch.findViewById(R.id.tv_chu_li_qi_xian_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        ((EditText) dispatch.findViewById(R.id.et_chu_li_yao_qiu_content)).setText("按约定处理");
        dispatch.findViewById(R.id.tv_status).performClick();
        await(dispatch::isFinishing);
        assertEquals("1", server.first("problems", "problemId", "1").get("nodeProblemStatus").getAsString());
    }

    @Test
    public void dealIsOfferedOnlyToTheProblemsDepartment() {
        // The problem is moved to a department other than the "11" that dispatch stores for 住建局,
        // so the zhujian account no longer matches it.
        server.first("problems", "problemId", "2").addProperty("nodeDealDepartId", "12");
        login("zhujian");
        ProblemDetailActivity detail = start(ProblemDetailActivity.class, new Intent().putExtra("problemId", 2));
        // Waiting for the problem text makes sure the data has loaded before the button's
        // visibility is judged.
        await(() -> text(detail, R.id.tv_xiang_mu_wen_ti_content).length() > 0);
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.tv_dispatch).getVisibility());
    }

    /** Logs in, opens the problem's detail and taps its action button once it shows action. */
    private ProblemDetailActivity detail(String account, int problemId, String action) {
        login(account);
        ProblemDetailActivity detail = start(ProblemDetailActivity.class, new Intent().putExtra("problemId", problemId));
        View button = detail.findViewById(R.id.tv_dispatch);
        // Waiting for both visibility and the exact label keeps the click from landing before the
        // loaded problem sets the button up.
        await(() -> button.isShown() && action.equals(((TextView) button).getText().toString()));
        button.performClick();
        return detail;
    }

    /**
     * Returns the newest step of a problem's processList. It throws if the array is empty, since
     * the index would be -1.
     */
    private static JsonObject last(JsonObject problem) {
        JsonArray steps = problem.getAsJsonArray("processList");
        return steps.get(steps.size() - 1).getAsJsonObject();
    }

    /** Hands what child set back to from, as the system does when child finishes. */
    static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity c = shadowOf(child);
        // The child's own starting intent is passed, so the shadow can match the result to the
        // request the parent started it with.
        shadowOf(from).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }

    /** Adds a file of that name through the grid's add tile and waits until the grid shows it. */
    static void attach(Activity screen, String name) throws Exception {
        // Comparing against the count taken before the pick means the wait ends only once the new
        // file's tile appears, whatever the grid held already.
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        int before = grid.getAdapter().getItemCount();
        pick(screen, name);
        await(() -> grid.getAdapter().getItemCount() > before);
    }

    /** Taps the grid's add tile, picks 文件 and returns a new file of that name from the file manager. */
    static void pick(Activity screen, String name) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Laying the grid out first makes its children exist, so the last child, the add tile, can
        // be tapped.
        layout(grid);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file holds its own name as bytes, so each picked file is non-empty and its content
        // is known.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Picks option in the options picker that is showing and confirms it. */
    static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The option's index in the displayed values is used as the picker value. This matches
        // only when the picker's minimum is 0. An option missing from the list gives -1.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(option));
        find(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Depth-first search returning v itself if it is of the type, else the first match among its
     * descendants in child order, or null. Views that are not ViewGroups end the descent.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
