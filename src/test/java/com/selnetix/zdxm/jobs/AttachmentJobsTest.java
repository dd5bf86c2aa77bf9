/*
 * Drives the attachment grids of the create-task, new-schedule, upload and task-detail screens
 * against the test server, acting as a user would. tapAdd opens the bottom menu from the grid's
 * last child, the add tile. pick and camera then answer the activity the screen started with a
 * file written by file(), and wait until the server's file map and the grid's item count have both
 * grown. Deletions are checked in the grid and in server.files, and again with the server stopped,
 * where the item must stay. names reduces stored file names to the picked ones so lists compare
 * directly.
 */
package com.selnetix.zdxm.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.model.FileInfo;
import com.github.chrisbanes.photoview.PhotoView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.adapter.ProjectDetailAdapter;
import com.selnetix.zdxm.ui.activity.CreateDaoPaiGongQiActivity;
import com.selnetix.zdxm.ui.activity.CreateZfProjectActivity;
import com.selnetix.zdxm.ui.activity.FileDisplayActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.PhotoActivity;
import com.selnetix.zdxm.ui.activity.UploadFileActivity;
import com.selnetix.zdxm.ui.activity.VideoPlayer;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentJobsTest extends AppTestBase {
    /**
     * Bytes written for every .png fixture and for the camera's photo; other fixtures get text.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Before
    public void grantStorage() throws Exception {
        // Storage write is granted for every test; the camera permission is left to each test to
        // ask for and answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it found in a static cache; each test has new app folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it before the map can be read and cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void createFormUploadsOpensAndDeletesAttachments() throws Exception {
        MainActivity main = login("admin");
        // Waits until the service grid shows the new-task row, then opens the form.
        awaitValue(() -> row(main.findViewById(R.id.fragment_service_recyclerview), "新建任务")).performClick();
        CreateZfProjectActivity form = next(main, CreateZfProjectActivity.class);
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        pick(form, grid, R.id.tv_bottom_menu_file, "plan.pdf");
        pick(form, grid, R.id.tv_bottom_menu_album, "site.png");
        File video = pick(form, grid, R.id.tv_bottom_menu_file, "walk.mp4");
        // A denied camera attempt comes first; the four uploads counted below are the three picks
        // plus the later photo.
        cameraDenied(form, grid);
        // On this screen the camera is started with request code 212.
        camera(form, grid, 212);
        // The camera photo shows as jpg and the add tile as an empty name at the end.
        assertEquals(Arrays.asList("plan.pdf", "site.png", "walk.mp4", "jpg", ""), names(grid));
        assertEquals("plan.pdf", ((TextView) row(grid, "plan.pdf").findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals(4, server.files.size());

        // open lays the grid out and returns the started intent without starting the viewer.
        Intent doc = open(form, grid, 0, FileDisplayActivity.class);
        assertEquals(item(grid, 0).getUri(), doc.getStringExtra("uri"));
        assertEquals(item(grid, 1).getUri(), open(form, grid, 1, PhotoActivity.class).getStringExtra("uri"));
        // Documents and images pass their server uri, but the video passes the local file's path.
        assertEquals(video.getPath(), open(form, grid, 2, VideoPlayer.class).getStringExtra("uri"));

        // The open calls above have just laid the grid out, so its view holders can be looked up
        // directly.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> names(grid).size() == 4);
        assertEquals(Arrays.asList("plan.pdf", "site.png", "jpg", ""), names(grid));
        // Stored names carry a prefix before the picked name, hence the suffix check.
        assertTrue(server.files.keySet().stream().noneMatch(n -> n.endsWith("_walk.mp4")));
    }

    @Test
    public void newScheduleGridTakesEachKindAndDropsOneOnlyWhenTheServerDeletedIt() throws Exception {
        login("admin");
        // As the reverse schedule's option button starts it.
        CreateDaoPaiGongQiActivity form = start(CreateDaoPaiGongQiActivity.class, new Intent());
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        pick(form, grid, R.id.tv_bottom_menu_file, "plan.pdf");
        pick(form, grid, R.id.tv_bottom_menu_album, "site.png");
        pick(form, grid, R.id.tv_bottom_menu_file, "walk.mp4");
        assertEquals(Arrays.asList("plan.pdf", "site.png", "walk.mp4", ""), names(grid));
        // The picks changed the rows, so the grid is laid out again before view holders are looked
        // up.
        layout(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> names(grid).size() == 3);
        assertTrue(server.files.keySet().stream().noneMatch(n -> n.endsWith("_walk.mp4")));

        server.stop();
        // With the server down the delete must fail; the reset keeps an earlier toast from
        // satisfying the wait below, and plan.pdf must stay in the grid.
        ShadowToast.reset();
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> toast() != null);
        assertEquals(Arrays.asList("plan.pdf", "site.png", ""), names(grid));
    }

    @Test
    public void uploadScreenReturnsWhatItUploaded() throws Exception {
        login("admin");
        UploadFileActivity up = start(UploadFileActivity.class, new Intent().putExtra("title", "请选择后期附件"));
        RecyclerView grid = up.findViewById(R.id.recyclerView);
        // Submitting with no file is refused with a toast.
        up.findViewById(R.id.tv_nav_mid_title).performClick();
        assertEquals("请选择您要上传的文件", toast());
        cameraDenied(up, grid);
        // This screen starts the camera with request code 5.
        String photo = camera(up, grid, 5);
        pick(up, grid, R.id.tv_bottom_menu_file, "walk.mp4");
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        await(() -> names(grid).size() == 2);
        // After walk.mp4 is deleted, only the photo remains on the server.
        assertEquals(1, server.files.size());

        server.stop();
        // With the server down the picked file never uploads: the network-error toast appears and
        // the grid keeps just the photo and the add tile.
        tapAdd(grid, R.id.tv_bottom_menu_file);
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(up, "late.pdf"))));
        await(() -> "网络异常".equals(toast()));
        assertEquals(2, names(grid).size());

        up.findViewById(R.id.tv_nav_mid_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        // The result holds only the photo, in the image section between empty document and video
        // sections, so it reads |photo|.
        assertEquals("|" + photo + "|", shadowOf(up).getResultIntent().getStringExtra("filePth"));
    }

    @Test
    public void taskAttachmentsOpenInTheirViewers() throws Exception {
        MainActivity main = login("admin");
        // Files are uploaded directly to get server URLs, which are then written into item 1's
        // itemFile as document|image|video before the detail screen opens.
        String doc = upload(file(main, "验收报告.pdf")), img = upload(file(main, "site.png")), vid = upload(file(main, "walk.mp4"));
        server.first("items", "itemId", "1").addProperty("itemFile", doc + "|" + img + "|" + vid);
        awaitValue(() -> row(main.findViewById(R.id.xRecyclerView), "县城污水处理厂扩建")).performClick();
        ZfProjectDetailActivity detail = next(main, ZfProjectDetailActivity.class);
        RecyclerView grid = detail.findViewById(R.id.recyclerView);
        await(() -> names(grid).size() == 3);
        assertEquals("验收报告.pdf", names(grid).get(0));

        FileDisplayActivity reader = view(detail, grid, 0, FileDisplayActivity.class);
        assertEquals(item(grid, 0).getName(), reader.getIntent().getStringExtra("name"));
        TbsReaderView tbs = (TbsReaderView) ((ViewGroup) reader.findViewById(R.id.fl_file_display)).getChildAt(0);
        await(() -> tbs.getFilePath() != null);
        // The reader is handed a local copy whose bytes must equal the uploaded file's.
        assertArrayEquals(Files.readAllBytes(file(main, "验收报告.pdf").toPath()), Files.readAllBytes(new File(tbs.getFilePath()).toPath()));

        PhotoView photo = view(detail, grid, 1, PhotoActivity.class).findViewById(R.id.pv_photo);
        // Waits until the photo view shows something other than ic_honor_level1, then also rules
        // out rce_default_portrait, so neither of those drawables is accepted.
        await(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.ic_honor_level1);
        assertNotEquals(R.drawable.rce_default_portrait, shadowOf(photo.getDrawable()).getCreatedFromResId());

        StandardGSYVideoPlayer player = view(detail, grid, 2, VideoPlayer.class).findViewById(R.id.video_player);
        // The player is given the server URL and is already playing.
        assertEquals(vid, player.getUrl());
        assertTrue(player.isInPlayingState());
    }

    /** Taps the grid's add tile, then the bottom menu's entry. */
    static void tapAdd(RecyclerView grid, int entry) {
        // Laid out first so the grid has child views; the last child is taken as the add tile.
        layout(grid);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The bottom menu is the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    /** Picks a new file through the bottom menu's album or file entry and waits for its upload. */
    File pick(Activity screen, RecyclerView grid, int entry, String name) throws Exception {
        // Counts taken before the tap let the wait demand exactly one new upload and one new grid
        // item.
        int count = grid.getAdapter().getItemCount(), files = server.files.size();
        tapAdd(grid, entry);
        File f = file(screen, name);
        // Answers the picker the screen started with the new file's Uri, as a gallery or file
        // manager would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        await(() -> server.files.size() == files + 1 && grid.getAdapter().getItemCount() == count + 1);
        return f;
    }

    /** The camera entry without the camera permission: asked for, granted, then the photo taken. */
    String camera(Activity screen, RecyclerView grid, int code) throws Exception {
        int count = grid.getAdapter().getItemCount();
        tapAdd(grid, R.id.tv_bottom_menu_camera);
        // The screen does not hold the camera permission yet, so the tap only asks for it;
        // granting it in the app and reporting 0, the granted code, lets the screen start the
        // camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(code, shot.requestCode);
        // The screen names the photo file in EXTRA_OUTPUT; the test writes PNG into the app's
        // pictures folder under that name, then returns with no data as a camera app would.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()).toPath(), PNG);
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        await(() -> grid.getAdapter().getItemCount() == count + 1);
        List<FileInfo> items = ((ProjectDetailAdapter) grid.getAdapter()).getItems();
        // The add tile stays last, so the new photo is second from the end.
        return items.get(items.size() - 2).getUri();
    }

    /** Taps the grid's camera entry and denies the camera permission it asks for. */
    static void cameraDenied(Activity screen, RecyclerView grid) {
        tapAdd(grid, R.id.tv_bottom_menu_camera);
        cameraDenied(screen);
    }

    /** Denies the camera permission the screen has just asked for: the screen says so and asks no more. */
    static void cameraDenied(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请手动开启相机权限", toast());
        // Same request object: the denial triggered no second permission request.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    String upload(File f) {
        AtomicReference<String> url = new AtomicReference<>();
        // The upload bypasses the UI; the URL arrives in the callback on the UI thread and
        // awaitValue waits for it.
        ThemeTask.getInstance().uploadFile(f, "application/octet-stream", new SimpleResultCallback<String>() {
            @Override
            public void onSuccessOnUiThread(String result) {
                url.set(result);
            }
        });
        return awaitValue(url::get);
    }

    static File file(Activity screen, String name) throws Exception {
        File f = new File(screen.getFilesDir(), name);
        // Text files get content that includes their name, so each file's bytes differ.
        Files.write(f.toPath(), name.endsWith(".png") ? PNG : ("content of " + name).getBytes("UTF-8"));
        return f;
    }

    static <T extends Activity> Intent open(Activity screen, RecyclerView grid, int position, Class<T> viewer) {
        layout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        return intent;
    }

    <T extends Activity> T view(Activity screen, RecyclerView grid, int position, Class<T> viewer) {
        layout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Unlike open, this follows through to the started viewer activity and returns it.
        return next(screen, viewer);
    }

    static FileInfo item(RecyclerView grid, int position) {
        return ((ProjectDetailAdapter) grid.getAdapter()).getItem(position);
    }

    /** The grid's file names, the camera's photo as "jpg" and the add tile as "". */
    static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (FileInfo f : ((ProjectDetailAdapter) grid.getAdapter()).getItems()) {
            String n = f.getName() == null ? "" : f.getName();
            // A digits-only .jpg, the camera photo, becomes jpg; a leading number and underscore
            // are stripped, so 123_plan.pdf becomes plan.pdf.
            out.add(n.matches("\\d+\\.jpg") ? "jpg" : n.replaceFirst("^\\d+_", ""));
        }
        return out;
    }
}
