/*
 * Tests the public notice list, a notice's page, deletion and publishing, with phone and tablet
 * layouts chosen by the "large" qualifier. The open helper taps the home tile and waits for the
 * two seeded notices in their fixed order, so every list test starts from the same rows.
 * Publishing goes through the rich editor: the test simulates its page loading and its HTML
 * callback, and inserts a picture through the picker. Failures are produced by stopping the
 * server.
 */
package com.selnetix.zdxm.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.CreatePublicInfoActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.PublicInfoActivity;
import com.selnetix.zdxm.ui.activity.PublicInfoDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public notices (公共信息): the list, a notice's page, deleting and publishing on a tablet. */
public class PublicNoticeJobsTest extends AppTestBase {

    @Test
    public void listShowsTheNoticesAndARowOpensItsTitleAndContent() {
        PublicInfoActivity list = open(login("admin"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.imgbtn_nav_option).getVisibility()); // a phone
        // The latest dialog is kept so that a long press can be shown to open no new one.
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(rows(list), "关于开展安全生产大检查的通知").performLongClick();
        assertSame(shown, ShadowDialog.getLatestDialog()); // no delete on a phone
        tap(rows(list), "关于开展安全生产大检查的通知");
        PublicInfoDetailActivity detail = next(list, PublicInfoDetailActivity.class);
        assertEquals("关于开展安全生产大检查的通知", text(detail, R.id.tv_nav_title));
        WebView page = detail.findViewById(R.id.x5_web_view);
        // The page must get the notice's HTML unchanged through loadDataWithBaseURL.
        assertEquals("<p>各单位：请于本月底前完成<b>安全生产</b>自查。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    @Config(qualifiers = "large")
    public void deleteOnATabletRemovesTheNoticeOnTheServerAndFromTheList() {
        PublicInfoActivity list = open(login("admin"));
        tap(rows(list), "防汛值班安排").performLongClick();
        // Confirming the tip dialog deletes the notice. The list must drop to one row and the
        // server record for id "2" must be gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_positive).performClick();
        await(() -> texts(rows(list), R.id.tv_title).size() == 1);
        assertEquals(Arrays.asList("关于开展安全生产大检查的通知"), texts(rows(list), R.id.tv_title));
        assertNull(server.first("infos", "id", "2"));
    }

    @Test
    @Config(qualifiers = "large")
    public void withoutTheAuthsATabletOffersNeitherCreateNorDelete() {
        // The leader account lacks the needed auths, so even on a tablet the option button is gone
        // and a long press opens nothing.
        PublicInfoActivity list = open(login("leader"));
        assertEquals(View.GONE, list.findViewById(R.id.imgbtn_nav_option).getVisibility());
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(rows(list), "防汛值班安排").performLongClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "large")
    public void createOnATabletChecksTheTitleThenPublishesAndTheListShowsIt() throws Exception {
        PublicInfoActivity list = open(login("duban"));
        list.findViewById(R.id.imgbtn_nav_option).performClick();
        CreatePublicInfoActivity form = next(list, CreatePublicInfoActivity.class);
        View publish = form.findViewById(R.id.tv_nav_mid_title);
        assertEquals("发布", ((TextView) publish).getText().toString());
        ((EditText) form.findViewById(R.id.et_biao_ti)).setText("   ");
        publish.performClick();
        assertEquals("请输入标题", toast());
        ((EditText) form.findViewById(R.id.et_biao_ti)).setText("停水通知");
        RichEditor editor = form.findViewById(R.id.eich_editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html"); // the editor's page is up
        // The link dialog's first field takes the URL and the second the link text. Confirming
        // must send exactly one insertLink call to the editor.
        form.findViewById(R.id.action_insert_link).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(ask).getView();
        ((EditText) fields.getChildAt(0)).setText("http://www.example.com/water");
        ((EditText) fields.getChildAt(1)).setText("停水范围");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("javascript:RE.insertLink('http://www.example.com/water', '停水范围');", awaitValue(() -> shadowOf(editor).getLastEvaluatedJavascript()));
        pickPicture(form);
        // Both conditions are waited for: the picture is stored on the server and the upload's
        // dialog has closed.
        await(() -> server.files.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // The expected content is the text plus an img tag pointing at the stored picture's URL on
        // the server, at full width.
        String html = "<p>明日停水</p><img src=\"" + server.url() + "/files/" + server.files.keySet().iterator().next() + "\" style=\"width:100%;\">";
        type(form.findViewById(R.id.eich_editor), html);
        publish.performClick();
        // Publishing sends the editor's current HTML, which must be stored unchanged as the
        // notice's content.
        await(() -> form.isFinishing());
        assertEquals("发布成功", toast());
        assertEquals(html, server.first("infos", "title", "停水通知").get("content").getAsString());
        XRecyclerView rv = rows(list); // pulled down 300 px from the top and let go
        layout(rv);
        // The pointer goes down at y 20, moves to 170 and then 320, and lifts at 320, at x 100: a
        // 300 px downward drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 170}, {MotionEvent.ACTION_MOVE, 320}, {MotionEvent.ACTION_UP, 320}})
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        // The refresh reloads the list, which must now hold three notices with the new one first.
        await(() -> texts(rows(list), R.id.tv_title).size() == 3);
        assertEquals("停水通知", texts(rows(list), R.id.tv_title).get(0));
    }

    @Test
    public void aFailedListAndAFailedPictureUploadAreReported() throws Exception {
        MainActivity main = login("duban");
        // The form is started before the server stops, so the later picture upload is the one that
        // fails.
        CreatePublicInfoActivity form = start(CreatePublicInfoActivity.class, new Intent());
        server.stop();
        main.findViewById(R.id.ll_public_info).performClick();
        PublicInfoActivity list = next(main, PublicInfoActivity.class);
        await(() -> "网络异常".equals(toast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        // After the failed load, the no-data view shows and the refresh header is no longer
        // visible.
        assertFalse(rows(list).getDefaultRefreshHeaderView().isShown());

        // Counting toasts before the pick proves the failed upload adds exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        pickPicture(form);
        // The loading dialog must be up while the upload runs and close once it fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("网络异常", toast());
    }

    private PublicInfoActivity open(MainActivity main) {
        main.findViewById(R.id.ll_public_info).performClick();
        PublicInfoActivity list = next(main, PublicInfoActivity.class);
        // Every test that uses this helper starts from the two seeded notices, newest first.
        await(() -> texts(rows(list), R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("防汛值班安排", "关于开展安全生产大检查的通知"), texts(rows(list), R.id.tv_title));
        return list;
    }

    private static XRecyclerView rows(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static void pickPicture(CreatePublicInfoActivity form) throws Exception {
        form.findViewById(R.id.action_insert_image).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Pictures are picked with ACTION_PICK, unlike attachments, which use ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File file = new File(form.getCacheDir(), "pic.png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** What the editor's page reports to the app as the user types: its HTML through the callback URL. */
    private static void type(RichEditor editor, String html) throws Exception {
        // The HTML is URL-encoded with spaces sent as %20 rather than '+', so the editor reads
        // them back as spaces. The client must claim the URL, and the editor must then report the
        // same HTML.
        assertTrue(shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, "UTF-8").replace("+", "%20")));
        assertEquals(html, editor.getHtml());
    }
}
