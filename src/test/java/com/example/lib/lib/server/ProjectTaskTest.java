/*
 * Logs in as admin and checks ProjectTask against the server. It covers a filtered, paged task
 * list and one task's detail with its nested lists. It also covers the video flow: a device from
 * the detail supplies the address and credentials for loginVideo, whose token then starts a
 * stream. detail fetches one task by id and waits for it.
 */
package com.example.lib.lib.server;

import com.example.lib.lib.ProjectTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.ProjectDetailInfo;
import com.example.lib.lib.model.ProjectInfo;
import com.example.lib.lib.model.VideoDeviceInfo;
import com.example.lib.lib.model.VideoLoginInfo;
import com.example.lib.lib.model.VideoStreamAddress;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProjectTaskTest extends ServerTestBase {

    @Test
    public void theTaskListHoldsOnePageOfTheAskedTypesAndLevels() throws Exception {
        login("admin");
        Result<ProjectInfo> r = new Result<>();
        // Requests page 1 with page size 2. The filter matches 3 tasks, so the page holds 2 while
        // getTotalCount reports all 3.
        ProjectTask.getInstance().getRetrieveProjectItem("", "0,1,2,5", "0,1,2,3,4,13,14", "", "", 1, 2, true, r);
        ProjectInfo page = r.get();
        assertEquals(3, page.getTotalCount());
        assertEquals(2, page.getList().size());
        for (ProjectDetailInfo item : page.getList()) {
            assertTrue("0,1,2,3,4,13,14".contains(item.getItemType()));
            assertFalse(item.getIssueLevel().equals("4"));
        }
    }

    @Test
    public void theTaskDetailCarriesItsUnitsInstructionsAreaAndVideos() throws Exception {
        login("admin");
        ProjectDetailInfo item = detail(1);
        assertEquals("县城污水处理厂扩建", item.getItemName());
        assertEquals("住建局", item.getDutyUnit().get(0).getDepartName());
        assertEquals(1, item.gettInstructions().size());
        assertEquals(4, item.getItemArea().size());
        assertEquals(2, item.getOutputHaveReals().size());
    }

    @Test
    public void theVideoPlatformLogsInAndStartsTheDevicesStream() throws Exception {
        login("admin");
        VideoDeviceInfo device = null;
        // Keeps the last device whose lineon is "1".
        for (VideoDeviceInfo d : detail(1).getOutputHaveReals()) if ("1".equals(d.getLineon())) device = d;
        // dictValue holds three "|"-separated parts. The first becomes the video host; the second
        // and third are passed to loginVideo after the URL.
        String[] dict = device.getDictValue().split("\\|");
        String base = "https://" + dict[0];

        Result<VideoLoginInfo> refused = new Result<>();
        // A wrong third argument. This Result is awaited directly rather than through get, because
        // get would fail the test on the error code.
        ProjectTask.getInstance().loginVideo(base + "/api/v1/login", dict[1], "wrong", refused);
        await(() -> refused.done);
        assertEquals(ZaErrorCode.NETWORK_ERROR, refused.code);

        Result<VideoLoginInfo> login = new Result<>();
        ProjectTask.getInstance().loginVideo(base + "/api/v1/login", dict[1], dict[2], login);
        String token = login.get().getToken();
        // The server keeps the tokens it issued, so this proves the token came from it.
        assertTrue(server.videoTokens.contains(token));

        Result<VideoStreamAddress> stream = new Result<>();
        ProjectTask.getInstance().getStreamAddress(base + "/api/v1/stream/start", device.getDeviceNo(), device.getChannelNo(), token, stream);
        // The server answers with an RTMP address on the local host and a snapshot path.
        assertTrue(stream.get().getRTMP().startsWith("rtmp://127.0.0.1:"));
        assertTrue(stream.get().getSnapURL().startsWith("/snap/"));
    }

    private static ProjectDetailInfo detail(int itemId) throws InterruptedException {
        Result<ProjectDetailInfo> r = new Result<>();
        ProjectTask.getInstance().getRetrieveById(itemId, r);
        return r.get();
    }
}
