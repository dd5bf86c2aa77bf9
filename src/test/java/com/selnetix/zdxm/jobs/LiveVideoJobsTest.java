/*
 * Drives the live video screen against the local server from AppTestBase. It checks the stream URL
 * the player gets, the camera commands the screen sends, and how the screen handles device records
 * with an empty, short or offline address. ProjectVideoActivity is reached either by walking from
 * login through a task's detail popup or by starting it directly with an intent from devices().
 * The player's URL is polled with await() until it matches. The server's videoTokens, ptz and
 * streams are read to see what the screen asked for.
 */
package com.selnetix.zdxm.jobs;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.lib.lib.model.VideoDeviceInfo;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.ui.activity.ProjectVideoActivity;
import com.selnetix.zdxm.ui.activity.ZfProjectDetailActivity;
import com.selnetix.zdxm.video.SampleCoverVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveVideoJobsTest extends AppTestBase {
    /**
     * Each id is a device number and a channel number joined by "_". devices() splits CAM1 at that
     * underscore, and the expected URL ends with the whole joined id. The two cameras share the
     * channel number and differ in the device number.
     */
    static final String CAM1 = "34020000001320000001_34020000001310000001", CAM2 = "34020000001320000002_34020000001310000001";

    @Test
    public void liveVideoPlaysMovesTheCameraSwitchesAndStops() {
        MainActivity main = login("admin");
        awaitValue(() -> row(main.findViewById(R.id.xRecyclerView), "县城污水处理厂扩建")).performClick();
        ZfProjectDetailActivity detail = next(main, ZfProjectDetailActivity.class);
        View button = detail.findViewById(R.id.btn_video);
        await(() -> button.isShown() && button.isEnabled());
        button.performClick();
        // The video button opens a popup rather than a screen. The click goes to btn_shi_shi
        // inside the latest popup's content, which starts ProjectVideoActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_shi_shi).performClick();
        ProjectVideoActivity screen = next(detail, ProjectVideoActivity.class);
        SampleCoverVideo player = screen.findViewById(R.id.gsy_video);
        String rtmp = "rtmp://127.0.0.1:" + server.videoPort() + "/live/";
        await(() -> (rtmp + CAM1).equals(player.getUrl()));
        // Only one video token request has been recorded once the first camera's URL is set.
        assertEquals(1, server.videoTokens.size());
        ImageView cover = (ImageView) player.getChildAt(0); // the platform's snapshot until playing
        // Waits until the cover drawable is no longer the default_video_background resource.
        await(() -> cover.getDrawable() != null && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.default_video_background);

        // Before playback, ll_fang_da only toasts. The later total of 10 commands (8 from the ring
        // plus 2) shows this click sent none.
        screen.findViewById(R.id.ll_fang_da).performClick();
        assertEquals("暂未播放视频", toast());
        player.startPlayLogic(); // the player's own start control
        View menu = screen.findViewById(R.id.dl_rmv);
        float[][] ring = {{.5f, .1f}, {.9f, .5f}, {.5f, .9f}, {.1f, .5f}}; // up, right, down, left
        for (float[] p : ring) {
            // Each tap must add a direction and a stop, so the target is the size read before the
            // tap plus two.
            int n = server.ptz.size() + 2;
            tap(menu, p[0] * menu.getWidth(), p[1] * menu.getHeight());
            await(() -> server.ptz.size() == n);
        }
        screen.findViewById(R.id.ll_fang_da).performClick();
        // Four taps at two commands each leave 8. Zooming in brings the total to 10, and zooming
        // out brings it to 12.
        await(() -> server.ptz.size() == 10);
        screen.findViewById(R.id.ll_suo_xiao).performClick();
        await(() -> server.ptz.size() == 12);
        ArrayList<String> sent = new ArrayList<>();
        // Expected list of 12 entries: for each of the six actions in send order, "CAM1 action"
        // followed by "CAM1 stop".
        for (String c : new String[]{"up", "right", "down", "left", "zoomin", "zoomout"}) sent.addAll(Arrays.asList(CAM1 + " " + c, CAM1 + " stop"));
        assertEquals(sent, server.ptz);
        assertEquals("操作成功，请耐心等待", toast());

        screen.getOptionImgBtn().performClick();
        ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's second child is the device list. Position 1 is the second of its two
        // devices, which must switch the player to CAM2's stream.
        ListView devices = (ListView) pop.getChildAt(1);
        assertEquals(2, devices.getCount());
        devices.performItemClick(null, 1, 1);
        await(() -> (rtmp + CAM2).equals(player.getUrl()));

        screen.onBackPressed();
        // Leaving the screen must end the current stream on the server. The test waits for CAM2 to
        // leave streams before checking that the activity finishes.
        await(() -> !server.streams.containsKey(CAM2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deviceWithoutAnAddressUsesTheVideoServerSetting() throws Exception {
        // The setting has the form host:port, and only setting[1] is used. The server is restarted
        // with its video port on that port, so a device whose dictValue starts with "|" and has no
        // address part plays from the configured server.
        String[] setting = RuntimeEnvironment.getApplication().getString(R.string.video_server).split(":");
        server.stop();
        // The HTTP port comes from the stub.port system property, with 8089 as the default.
        server = StubServer.start(Integer.getInteger("stub.port", 8089), Integer.parseInt(setting[1]));
        SampleCoverVideo player = start(ProjectVideoActivity.class, devices("|admin|Video@123")).findViewById(R.id.gsy_video);
        await(() -> ("rtmp://127.0.0.1:" + setting[1] + "/live/" + CAM1).equals(player.getUrl()));

        Intent tooFew = devices("127.0.0.1").setClassName("com.selnetix.zdxm", ProjectVideoActivity.class.getName());
        Robolectric.buildActivity(ProjectVideoActivity.class, tooFew).create();
        assertEquals("获取视频地址失败", toast());
        await(() -> "网络异常".equals(toast()));
        // The restarted server saw only the first player's token request, so the short record
        // never asked for one.
        assertEquals(1, server.videoTokens.size());
    }

    @Test
    public void aVideoPickedWhenNoneWasOnlineLogsInAndPlays() {
        Intent offline = devices("127.0.0.1:" + server.videoPort() + "|admin|Video@123");
        // Marking the only device offline makes the screen open without playing and toast that
        // none is online.
        offline.<VideoDeviceInfo>getParcelableArrayListExtra("realVideo").get(0).setLineon("0");
        ProjectVideoActivity screen = start(ProjectVideoActivity.class, offline);
        assertEquals("当前没有在线的视频", toast());
        screen.getOptionImgBtn().performClick();
        ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) pop.getChildAt(1)).performItemClick(null, 0, 0);
        SampleCoverVideo player = screen.findViewById(R.id.gsy_video);
        await(() -> ("rtmp://127.0.0.1:" + server.videoPort() + "/live/" + CAM1).equals(player.getUrl()));
    }

    /**
     * Builds the intent the video screen reads: a one-element realVideo list holding an online
     * CAM1 device whose dictValue is supplied by the caller.
     */
    static Intent devices(String dictValue) {
        VideoDeviceInfo d = new VideoDeviceInfo();
        d.setDeviceNo(CAM1.split("_")[0]);
        d.setChannelNo(CAM1.split("_")[1]);
        d.setChannelName("厂区东门");
        d.setLineon("1");
        d.setDictValue(dictValue);
        return new Intent().putParcelableArrayListExtra("realVideo", new ArrayList<>(Arrays.asList(d)));
    }

    /**
     * Sends ACTION_DOWN then ACTION_UP at one point straight to dispatchTouchEvent, both with time
     * 0 and no meta state.
     */
    static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
