/*
 * Drives the meeting-minutes and leader-instruction screens end to end against the test server,
 * reading what the user would see. The meetings test loads two records, refreshes, and opens the
 * first record with its attached file. It then stops the server and checks that a failed refresh
 * also clears the spinner. The instruction test has a leader submit a new instruction through the
 * create form, checking each validation toast on the way. It then reopens the task detail, where
 * the new instruction must come first. Both task-detail visits go through open(), which waits
 * until the instruction list has rows.
 */
package com.selnetix.zdxm.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.CreatePiShiActivity;
import com.selnetix.zdxm.ui.activity.HuiYiJiYaoActivity;
import com.selnetix.zdxm.ui.activity.HuiYiJiYaoDetailActivity;
import com.selnetix.zdxm.ui.activity.LeaderInstructionDetailActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.selnetix.zdxm.jobs.StageJobsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeetingAndInstructionJobsTest extends AppTestBase {

    @Test
    public void meetingsListRefreshesAndOpensARecordWithItsFiles() {
        login("admin");
        // The file field holds a URL followed by "||", yet the detail later lists only
        // minutes.pdf, so the empty trailing parts add no file entries.
        server.first("meetings", "meetingId", "1").addProperty("meetingFile", server.url() + "/files/minutes.pdf||");
        // As the task detail's 会议纪要 entry starts it.
        HuiYiJiYaoActivity meetings = start(HuiYiJiYaoActivity.class, new Intent().putExtra("projectId", 1));
        XRecyclerView rv = meetings.findViewById(R.id.xRecyclerView);
        // Rows arrive asynchronously, so the test waits for both before comparing texts.
        await(() -> texts(rv, R.id.tv_hui_yi_zhu_ti_content).size() == 2);
        assertEquals(list("项目推进会", "安全专题会"), texts(rv, R.id.tv_hui_yi_zhu_ti_content));
        assertEquals("会议时间：2024-07-02 09:30", texts(rv, R.id.tv_hui_yi_shi_jian).get(1));

        rv.refresh();
        // A refresh counts as finished once the default header is no longer visible; the same
        // check closes the test after the server stops.
        await(() -> rv.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
        assertEquals(list("项目推进会", "安全专题会"), texts(rv, R.id.tv_hui_yi_zhu_ti_content));

        // Index 1 opens 项目推进会, the first record, because the XRecyclerView's refresh header takes
        // position 0.
        row(rv, 1).performClick();
        HuiYiJiYaoDetailActivity detail = next(meetings, HuiYiJiYaoDetailActivity.class);
        assertEquals("项目推进会", text(detail, R.id.tv_hui_yi_zhu_ti_content));
        assertEquals("加快土建进度", text(detail, R.id.tv_hui_yi_yao_dian_content));
        assertEquals("2024-05-10 14:00", text(detail, R.id.tv_hui_yi_shi_jian_content));
        assertEquals("各单位参加", text(detail, R.id.tv_hui_yi_bei_zhu_content));
        assertEquals(list("minutes.pdf"), texts(detail.findViewById(R.id.recyclerView), R.id.tv_file_name));

        server.stop(); // a refresh that fails stops its spinner too
        rv.refresh();
        await(() -> rv.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "large")
    public void aNewInstructionIsStoredAndListedFirst() {
        login("leader");
        ZfProjectDetailActivity detail = open();
        RecyclerView rv = detail.findViewById(R.id.rv_status_leader_instructions_recyclerView);
        assertEquals(list("关于加快进度的批示"), texts(rv, R.id.tv_title));
        View comment = detail.findViewById(R.id.btn_comment);
        // The leader account is offered the comment button that opens the create form.
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();
        CreatePiShiActivity create = next(detail, CreatePiShiActivity.class);
        // The navigation bar's middle title acts as the submit button.
        View submit = create.findViewById(R.id.tv_nav_mid_title);
        // The title is checked before the content, so each empty field yields its own toast in
        // this order.
        submit.performClick();
        assertEquals("请输入批示标题", toast());
        ((EditText) create.findViewById(R.id.et_pi_shi_biao_ti)).setText("关于安全生产的批示");
        submit.performClick();
        assertEquals("请输入批示内容", toast());
        ((EditText) create.findViewById(R.id.et_pi_shi_nei_rong)).setText("请环保局同步督查。");
        submit.performClick();
        await(() -> "批示成功".equals(toast()));
        assertTrue(create.isFinishing());
        // The stored instruction carries itemId 1, the projectId that open() passes to the task
        // detail.
        assertEquals("1", server.first("instructions", "title", "关于安全生产的批示").get("itemId").getAsString());

        // A new activity instance loads the instructions again, so the list reflects the stored
        // submission.
        ZfProjectDetailActivity again = open();
        RecyclerView list = again.findViewById(R.id.rv_status_leader_instructions_recyclerView);
        assertEquals(list("关于安全生产的批示", "关于加快进度的批示"), texts(list, R.id.tv_title));
        // In this plain RecyclerView there is no header, so index 1 is the second, older
        // instruction.
        row(list, 1).performClick();
        LeaderInstructionDetailActivity shown = next(again, LeaderInstructionDetailActivity.class);
        assertEquals("关于加快进度的批示", text(shown, R.id.tv_title));
        assertEquals("请住建局牵头，确保年底完成主体。", text(shown, R.id.tv_content));
    }

    /** Task 1's detail as the home list opens it, once its instructions are in. */
    private ZfProjectDetailActivity open() {
        ZfProjectDetailActivity detail = start(ZfProjectDetailActivity.class, new Intent().putExtra("projectId", 1));
        RecyclerView rv = detail.findViewById(R.id.rv_status_leader_instructions_recyclerView);
        // Callers read the instruction list immediately, so the wait ends only once the adapter
        // holds at least one item.
        await(() -> rv.getAdapter().getItemCount() > 0);
        return detail;
    }
}
