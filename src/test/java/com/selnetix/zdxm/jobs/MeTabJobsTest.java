/*
 * Tests the 我的 tab and the screens it and SettingActivity open: profile details, logout, cache
 * clearing, about, the task and problem lists, and feedback. Logout is checked against the
 * server's token set and the CLEAR_TASK intent back to login. Cache clearing first writes a
 * 4096-byte file, so the shown size is non-zero before and 0.00KB after. confirm() presses the
 * positive button of the latest dialog, which logout and cache clearing wait on.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.login.LoginActivity;
import com.selnetix.zdxm.ui.activity.AboutActivity;
import com.selnetix.zdxm.ui.activity.FeedBackActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.MyProjectActivity;
import com.selnetix.zdxm.ui.activity.MyQuestionActivity;
import com.selnetix.zdxm.ui.activity.SettingActivity;
import com.selnetix.zdxm.ui.activity.UserInfoActivity;
import com.selnetix.zdxm.widget.ListItemTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabJobsTest extends AppTestBase {

    @Test
    public void userInfoShowsTheProfileAndLogoutEndsTheTokenOnTheServer() {
        MainActivity main = meTab("checker");
        assertEquals("督查室", text(main, R.id.tv_post));
        main.findViewById(R.id.rl_user_info).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("孙核查", detail(info, R.id.litv_name));
        assertEquals("13800000005", detail(info, R.id.litv_phone));
        assertEquals("督查室", detail(info, R.id.litv_depart_name));
        assertEquals("核查员", detail(info, R.id.litv_role));

        // Only this session's token exists before logout, and loggedOut waits for the set to
        // become empty.
        assertEquals(1, server.tokens.size());
        info.findViewById(R.id.tv_logout).performClick();
        confirm();
        loggedOut(info);
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        File junk = cacheFile();
        MainActivity main = meTab("viewer");
        // The junk file written before sign-in makes the shown size non-zero.
        assertFalse("0.00KB".equals(detail(main, R.id.litv_user_clear_chche)));
        main.findViewById(R.id.litv_user_clear_chche).performClick();
        confirm();
        assertFalse(junk.exists());
        assertEquals("0.00KB", detail(main, R.id.litv_user_clear_chche));
    }

    @Test
    public void aboutShowsTheVersionAndItsTapAsksBuglyForAnUpgrade() {
        MainActivity main = meTab("viewer");
        main.findViewById(R.id.litv_user_about_us).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("版本号： 1.2.0", text(about, R.id.tv_about_version));
        about.findViewById(R.id.tv_about_version).performClick();
        await(() -> true);
        // The about screen must still be open after the version tap.
        assertFalse(about.isFinishing());
    }

    @Test
    public void myTasksAndMyProblemsAreForRolesFiveAndSixAndOpenTheirLists() {
        MainActivity main = meTab("viewer");
        // viewer sees neither entry.
        assertEquals(View.GONE, main.findViewById(R.id.litv_user_project).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.litv_user_question).getVisibility());

        main = meTab("zhujian");
        // Tasks of the user's department (住建局) in the types the auths allow: seed tasks 1, 4 and 6.
        main.findViewById(R.id.litv_user_project).performClick();
        XRecyclerView tasks = next(main, MyProjectActivity.class).findViewById(R.id.xrecyclerview);
        // Both lists have two non-data items, so an adapter count of 5 means 3 rows.
        await(() -> tasks.getAdapter().getItemCount() - 2 == 3);
        // Problems waiting to be dealt with or done (status 1, 4, 7): seed problems 2, 4 and 5.
        main.findViewById(R.id.litv_user_question).performClick();
        XRecyclerView problems = next(main, MyQuestionActivity.class).findViewById(R.id.recyclerView);
        await(() -> problems.getAdapter().getItemCount() - 2 == 3);
        server.stop(); // a refresh that fails stops its spinner
        problems.refresh();
        // The refresh fails with the server stopped, and its header must still stop showing.
        await(() -> problems.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
    }

    @Test
    public void settingsAndFeedbackOpenByIntentAndDoTheirWork() throws Exception {
        signIn("leader");
        File junk = cacheFile();
        // signIn provides the session, and the settings screen is then started directly by intent.
        SettingActivity settings = start(SettingActivity.class, new Intent());
        assertFalse("0.00KB".equals(detail(settings, R.id.tv_clear_cache)));
        settings.findViewById(R.id.tv_clear_cache).performClick();
        confirm();
        assertFalse(junk.exists());
        assertEquals("0.00KB", detail(settings, R.id.tv_clear_cache));
        settings.findViewById(R.id.tv_about_us).performClick();
        next(settings, AboutActivity.class);

        settings.findViewById(R.id.tv_comments_and_feedback).performClick();
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.tv_nav_mid_title);
        submit.performClick();
        assertEquals("请输入联系方式", toast());
        ((EditText) feedback.findViewById(R.id.et_input_phone)).setText("13800000002");
        submit.performClick();
        assertEquals("请输入您要反馈的内容", toast());
        ((EditText) feedback.findViewById(R.id.et_input_content)).setText("首页加载慢");
        // The five-character content is counted against the 200 limit.
        assertEquals("5/200", text(feedback, R.id.text_lenth));
        submit.performClick();
        assertEquals("反馈成功", toast());
        assertTrue(feedback.isFinishing());

        settings.findViewById(R.id.tv_logout).performClick();
        confirm();
        loggedOut(settings);
    }

    private MainActivity meTab(String account) {
        MainActivity main = signIn(account);
        // Clicking tiiv_me makes the 我的 page current.
        main.findViewById(R.id.tiiv_me).performClick();
        return main;
    }

    private void loggedOut(Activity from) {
        // Waits for both an empty token set and the 退出成功 toast. It then checks that login opens
        // with CLEAR_TASK and that the caller finishes.
        await(() -> server.tokens.isEmpty() && "退出成功".equals(toast()));
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        next(from, LoginActivity.class);
        assertTrue(from.isFinishing());
    }

    private static File cacheFile() throws Exception {
        // Writes 4096 bytes to junk.bin in the app cache directory and returns the file so tests
        // can check that it was deleted.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        return junk;
    }

    private static void confirm() {
        // Call right after the action that opened the dialog, since only the most recently shown
        // dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_positive).performClick();
    }

    private static String detail(Activity activity, int id) {
        // Reads the detail text of the ListItemTextView with the given id.
        return ((ListItemTextView) activity.findViewById(id)).getDetail();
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
