/*
 * Robolectric tests of the supply screens against the fake server: the paged supply list, a
 * notice's detail with its edit action, the create and edit form with its field checks and file
 * attachment, and a few screens opened directly by intent. `supplies()` logs in and enters the
 * list from the main screen's service grid. `attach()` and `tapGridAdd()` drive the form's
 * attachment grid through the bottom menu and the system content picker. `values()` reads stored
 * JSON fields as strings, and `pickIn()` chooses an option in the app's picker dialogs; both are
 * package-visible.
 */
package com.selnetix.zdxm.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ContactActivity;
import com.selnetix.zdxm.ui.activity.CreateFeedAndNeedActivity;
import com.selnetix.zdxm.ui.activity.DevelopmentProjectActivity;
import com.selnetix.zdxm.ui.activity.FeedActivity;
import com.selnetix.zdxm.ui.activity.FeedDetailActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.NeedsActivity;
import com.selnetix.zdxm.ui.activity.SewageTransformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Supply and demand (供需管理): the lists, a notice's detail, creating and editing one. */
public class SupplyJobsTest extends AppTestBase {

    @Test
    public void supplyListPagesAndARowOpensItsDetailWithEditForItsSubmitter() {
        // Adds ten supplies with ids 11 to 20, so the first page fills with ten rows headed by
        // 吊车10 and the two stored supplies only arrive on page 2.
        for (int i = 1; i <= 10; i++) {
            server.store.getAsJsonArray("supplies").add(JsonParser.parseString("{supplyId:" + (10 + i) + ",supplyKind:'2',supplyType:'0',supplyDesc:'吊车" + i
                    + "',contact:'陈',mobilePhone:'1',workUnit:'W',createDt:'2024-06-01',supplyResult:'0',supplyPeriod:'2025',submitId:'3',submitName:'赵督查'}"));
        }
        FeedActivity feed = supplies("admin");
        XRecyclerView list = feed.findViewById(R.id.recyclerView);
        int desc = R.id.tv_feed_project_time_content;
        await(() -> texts(list, desc).size() == 10);
        assertEquals("吊车10", texts(list, desc).get(0));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // scrolled to the end: page 2
        await(() -> texts(list, desc).size() == 12);
        assertEquals(Arrays.asList("商品混凝土月供应能力5000方", "闲置标准厂房2000平方米可出租"), texts(list, desc).subList(10, 12));

        tap(list, "商品混凝土月供应能力5000方"); // submitted by admin
        FeedDetailActivity detail = next(feed, FeedDetailActivity.class);
        // The title bar's middle text is the edit action, and it is visible here because admin
        // submitted this notice.
        assertEquals(Arrays.asList("材料", "县建材公司", "未领取", "编辑"), Arrays.asList(text(detail, R.id.tv_xu_qiu_fen_lei_content),
                text(detail, R.id.tv_shi_gong_dan_wei_content), text(detail, R.id.tv_zheng_yong_qing_kuang_content), text(detail, R.id.tv_nav_mid_title)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_nav_mid_title).getVisibility());
        tap(list, "闲置标准厂房2000平方米可出租"); // submitted by duban
        assertEquals(View.GONE, next(feed, FeedDetailActivity.class).findViewById(R.id.tv_nav_mid_title).getVisibility());

        server.stop(); // a refresh that fails stops its spinner
        list.refresh();
        // The refresh header leaving the visible state shows that the failed request still ended
        // the refresh.
        await(() -> list.getDefaultRefreshHeaderView().getVisibility() != View.VISIBLE);
    }

    @Test
    public void createSupplyStopsAtEachMissingFieldThenStoresItWithItsFileAndTheListShowsIt() throws Exception {
        FeedActivity feed = supplies("duban");
        feed.findViewById(R.id.imgbtn_nav_option).performClick();
        CreateFeedAndNeedActivity form = next(feed, CreateFeedAndNeedActivity.class);
        assertEquals("供给分类：", text(form, R.id.tv_xu_qiu_fen_lei));
        View submit = form.findViewById(R.id.tv_nav_mid_title);
        // The three arrays are parallel: the i-th click must raise checks[i], after which field i
        // is filled. Index 0 is the classification picker rather than a text field, hence its 0 id
        // and null text.
        String[] checks = {"请选择供给分类", "请选择供给描述", "请输入施工单位", "请输入联系人", "请输入联系方式", "请输入有效期"};
        String[] typed = {null, "二手挖掘机两台", "县路桥公司", "孙工", "13600000000", "2025-10-01"};
        int[] fields = {0, R.id.et_xu_qiu_miao_shu, R.id.et_shi_gong_dan_wei, R.id.et_lian_xi_ren, R.id.et_dian_hua, R.id.et_you_xiao_qi};
        // Trace: the first click with nothing filled gives 请选择供给分类 and pickIn then sets 设备. The
        // second click gives 请选择供给描述, and so on until the sixth gives 请输入有效期 and the date is
        // typed, which completes the form.
        for (int i = 0; i < checks.length; i++) {
            submit.performClick();
            assertEquals(checks[i], toast());
            if (i > 0) ((TextView) form.findViewById(fields[i])).setText(typed[i]);
            else pickIn(form, R.id.tv_xu_qiu_fen_lei_content, 2); // 设备
        }
        // The file is uploaded as soon as it is picked, before submit: the grid shows its name and
        // the server holds exactly one file.
        attach(form, "plan.pdf");
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        await(() -> texts(grid, R.id.tv_file_name).contains("plan.pdf"));
        assertEquals(1, server.files.size());

        submit.performClick();
        // The form finishes only after the server replies, so the toast is read once isFinishing
        // is true.
        await(() -> form.isFinishing());
        assertEquals("新建成功", toast());
        JsonObject s = server.first("supplies", "supplyDesc", "二手挖掘机两台");
        // supplyKind "2" is the picker index chosen for the classification, and supplyType "0" is
        // the same value the edit test expects to keep a supply a supply.
        assertEquals(Arrays.asList("0", "2", "县路桥公司", "孙工", "13600000000", "2025-10-01", "3", "0"), values(s,
                "supplyType", "supplyKind", "workUnit", "contact", "mobilePhone", "supplyPeriod", "submitId", "supplyResult"));
        XRecyclerView list = feed.findViewById(R.id.recyclerView);
        list.refresh(); // pulled down
        await(() -> texts(list, R.id.tv_feed_project_time_content).contains("二手挖掘机两台"));
        // After the refresh, the new supply must be the first row.
        assertEquals("二手挖掘机两台", texts(list, R.id.tv_feed_project_time_content).get(0));
    }

    @Test
    public void editingASupplyStoresTheChangeAndKeepsItASupply() {
        FeedActivity feed = supplies("admin");
        XRecyclerView list = feed.findViewById(R.id.recyclerView);
        await(() -> texts(list, R.id.tv_feed_project_time_content).size() == 2);
        // admin's own supply is tapped so that the detail offers the edit action.
        tap(list, "商品混凝土月供应能力5000方");
        FeedDetailActivity detail = next(feed, FeedDetailActivity.class);
        detail.findViewById(R.id.tv_nav_mid_title).performClick();
        CreateFeedAndNeedActivity form = next(detail, CreateFeedAndNeedActivity.class);
        // A form opened for editing keeps the supply labels and is prefilled from the stored
        // record.
        assertEquals("供给分类：", text(form, R.id.tv_xu_qiu_fen_lei));
        assertEquals("吴经理", text(form, R.id.et_lian_xi_ren));
        ((TextView) form.findViewById(R.id.et_lian_xi_ren)).setText("郑经理");
        pickIn(form, R.id.tv_zheng_yong_qing_kuang_content, 1); // 领取
        form.findViewById(R.id.tv_nav_mid_title).performClick();
        await(() -> form.isFinishing());
        assertEquals("提交成功", toast());
        // supplyId 2 is the record that was tapped: supplyType "0", supplyKind "1" and workUnit
        // keep their stored values, while contact and supplyResult (picker index 1) take the new
        // ones.
        assertEquals(Arrays.asList("0", "1", "郑经理", "县建材公司", "1"),
                values(server.first("supplies", "supplyId", "2"), "supplyType", "supplyKind", "contact", "workUnit", "supplyResult"));
    }

    @Test
    public void fileButtonAsksForStorageWithoutOpeningTheCameraAndAFailedUploadIsReported() throws Exception {
        login("duban");
        // Opened directly with only a title extra, as a new-supply form.
        CreateFeedAndNeedActivity form = start(CreateFeedAndNeedActivity.class, new Intent().putExtra("title", "新建供给"));
        tapGridAdd(form);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_file).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The last request is still the storage one after the grant, which shows that no camera
        // permission was asked for in between.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]); // no camera prompt
        AttachmentJobsTest.cameraDenied(form, form.findViewById(R.id.recyclerView));
        server.stop();
        // With the server stopped the upload fails; the test waits for the error toast and then
        // checks that the progress dialog was dismissed rather than left showing.
        attach(form, "plan.pdf");
        await(() -> "网络异常".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    @Test
    public void screensNothingStartsOpenByIntentAndShowWhatTheirCodeShows() {
        login("duban");
        NeedsActivity needs = start(NeedsActivity.class, new Intent());
        assertEquals("需求管理", text(needs, R.id.tv_nav_title));
        needs.findViewById(R.id.tv_nav_mid_title).performClick();
        // Creating from the needs screen switches the form to need labels instead of supply
        // labels.
        assertEquals("需求分类：", text(next(needs, CreateFeedAndNeedActivity.class), R.id.tv_xu_qiu_fen_lei));

        ContactActivity contact = start(ContactActivity.class, new Intent());
        assertEquals("部门", text(contact, R.id.tv_nav_title));
        // The rows are read right after start without an await, so the first ten contacts must be
        // present as soon as the screen is set up.
        List<String> names = texts(contact.findViewById(R.id.recyclerView), R.id.tv_contact_item_user_name);
        assertEquals(10, names.size());
        assertEquals("张三", names.get(0));
        View footer = MainScreenJobsTest.loadMore(contact.findViewById(R.id.recyclerView));
        await(() -> footer.getVisibility() == View.GONE); // load-more ends: no more rows, no spinner left
        tap(contact.findViewById(R.id.recyclerView), "张三");
        next(contact, ContactActivity.class);
        // After the recreate the content frame must hold a single child, so recreation does not
        // add a second content view beside the restored one.
        ActivityController<ContactActivity> turned = Robolectric.buildActivity(ContactActivity.class, new Intent()).setup().recreate(); // the screen rotated
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.fl_contact_activity_content)).getChildCount());

        assertEquals("市政工程", text(start(DevelopmentProjectActivity.class, new Intent()), R.id.tv_nav_title));
        assertEquals("水务工程", text(start(SewageTransformationActivity.class, new Intent()), R.id.tv_nav_title));
    }

    /** Taps the form grid's add tile, picks 文件, grants storage and returns a file of that name from the picker. */
    private static void attach(CreateFeedAndNeedActivity form, String name) throws Exception {
        // Granting storage first sends the file entry straight to the picker instead of a
        // permission prompt.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapGridAdd(form);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_file).performClick();
        // getNextStartedActivityForResult keeps the request code, which receiveResult needs to
        // route the picked file back to the form.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = new File(form.getCacheDir(), name);
        // A small real file in the cache dir gives the app readable content behind the file URI.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private FeedActivity supplies(String account) {
        MainActivity main = login(account);
        // The supply list is reached by tapping the 供给管理 tile in the main screen's service grid.
        tap(main.findViewById(R.id.fragment_service_recyclerview), "供给管理");
        return next(main, FeedActivity.class);
    }

    private static void tapGridAdd(CreateFeedAndNeedActivity form) {
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        layout(grid);
        // The grid is laid out first, and the add tile is taken as its last child, after any files
        // already attached.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
    }

    // ---- helpers shared by the job tests of this package

    static List<String> values(JsonObject o, String... keys) {
        List<String> out = new ArrayList<>();
        // JsonObject.get returns null for a missing key, so an absent field fails with a
        // NullPointerException rather than a list mismatch.
        for (String k : keys) out.add(o.get(k).getAsString());
        return out;
    }

    /** Taps the field, turns the option picker it opens to this index and taps 确定. */
    static void pickIn(Activity a, int field, int index) {
        a.findViewById(field).performClick();
        // Only the most recently shown dialog is searched, so the picker must be the last dialog
        // opened.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(content, v -> v instanceof NumberPicker)).setValue(index);
        find(content, "确定").performClick();
    }
}
