/*
 * Checks the HTTP helper against a mock web server. errCode 200 delivers the data to the callback.
 * Other errCodes fail with a mapped ZaErrorCode and the server's errMsg, and a body that isn't
 * JSON fails as NETWORK_ERROR. GET accepts a body with or without the errCode wrapper, and an
 * upload whose reply breaks off fails. post and get each issue one request and block until their
 * callback is marked done.
 */
package com.example.lib.lib;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpClientHelperTest extends LibTestBase {

    private LoginCb post(String json) throws InterruptedException {
        // The reply is set up before the request, so it is ready when the request arrives.
        reply(json);
        LoginCb cb = new LoginCb();
        http().post("/services/users/login", Collections.singletonMap("username", "zhang"), cb);
        await(() -> cb.done);
        return cb;
    }

    private ListCb get(String path) throws InterruptedException {
        ListCb cb = new ListCb();
        http().get(path, cb);
        await(() -> cb.done);
        return cb;
    }

    @Test
    public void postSucceedsOnErrCode200WithTheData() throws Exception {
        // The token cached here is expected back in the request's token header.
        CacheTask.getInstance().cacheToken("android,t1");
        LoginCb cb = post("{\"errCode\":\"200\",\"errMsg\":\"ok\",\"data\":{\"userId\":7,\"authList\":[\"keyseelist\"]}}");
        // A null code means no failure was reported.
        assertNull(cb.code);
        assertEquals(7, cb.data.getUserId());
        assertEquals(Collections.singletonList("keyseelist"), cb.data.getAuthList());
        RecordedRequest request = server.takeRequest();
        assertEquals("android,t1", request.getHeader("token"));
        // The one-entry map is sent as a JSON body.
        assertEquals("{\"username\":\"zhang\"}", request.getBody().readUtf8());
    }

    @Test
    public void postFailsWithTheReplyErrCode() throws Exception {
        LoginCb cb = post("{\"errCode\":\"err0005\",\"errMsg\":\"密码错误\",\"data\":null}");
        // The test expects err0005 to map to ARGUMENT_ERROR, with the server's message passed
        // through.
        assertEquals(ZaErrorCode.ARGUMENT_ERROR, cb.code);
        assertEquals("密码错误", cb.msg);
    }

    @Test
    public void postFailsOnBadJson() throws Exception {
        LoginCb cb = post("not json");
        assertEquals(ZaErrorCode.NETWORK_ERROR, cb.code);
        // A body that can't be parsed fails with a fixed message rather than the body text.
        assertEquals("服务异常", cb.msg);
    }

    @Test
    public void getTakesWrappedAndBareBodies() throws Exception {
        reply("{\"errCode\":\"200\",\"errMsg\":\"ok\",\"data\":[\"a\"]}");
        // Replies are consumed in order: the first get sees the wrapped array, the second the bare
        // one.
        reply("[\"b\",\"c\"]");
        assertEquals(Collections.singletonList("a"), get("/services/item/unit/retrieve").data);
        assertEquals(Arrays.asList("b", "c"), get("/services/item/unit/retrieve").data);
    }

    @Test
    public void getFailsWithTheReplyErrCode() throws Exception {
        reply("{\"errCode\":\"err0001\",\"errMsg\":\"无此账号\",\"data\":[]}");
        ListCb cb = get("/services/item/unit/retrieve");
        assertEquals(ZaErrorCode.NOT_MODIFIED, cb.code);
        assertEquals("无此账号", cb.msg);

        reply("{\"errCode\":\"err0001\",\"errMsg\":\"无此账号\",\"data\":null}");
        // Null data fails the same way as an empty array when errCode isn't 200.
        assertEquals(ZaErrorCode.NOT_MODIFIED, get("/services/item/unit/retrieve").code);
    }

    @Test
    public void anUploadWhoseReplyBreaksOffFails() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errCode\":\"200\",\"data\":{\"file\":\"/files/a.txt\"}}")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        // A one-element array lets the anonymous callback store the code from inside.
        ZaErrorCode[] failed = {null};
        ThemeTask.getInstance().uploadFile(File.createTempFile("report", ".txt"), "text/plain", new SimpleResultCallback<String>() {
            public void onSuccessOnUiThread(String url) {
            }

            public void onFailOnUiThread(ZaErrorCode code) {
                failed[0] = code;
            }
        });
        // Waits until the failure callback has run.
        await(() -> failed[0] != null);
        assertEquals(ZaErrorCode.NETWORK_ERROR, failed[0]);
    }
}
