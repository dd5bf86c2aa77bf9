/*
 * Drives LoginTask, CacheTask and the HTTP helper against LibTestBase's MockWebServer. It checks
 * what a login stores, what a second initLibrary (acting as an app restart) restores, how an
 * expired-token reply is reported, and that cookies carry over to a new client. Each test queues
 * replies that its calls consume in order. login() is the shared first step: it queues a full
 * profile, waits for the observer's success and checks the request the server received.
 */
package com.example.lib.lib;

import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.LoginStatus;
import com.example.lib.lib.model.StaffInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SessionTest extends LibTestBase {

    /**
     * Records what LoginTask reports. The fields are volatile because the test thread polls them
     * while callbacks arrive on the main looper.
     */
    static class Observer implements LoginTask.LoginStateObserver {
        volatile boolean loggedIn;
        volatile ITask.ReLoginType reLoginType;
        volatile String failure;

        public void onLoginSuccess() {
            loggedIn = true;
        }

        public void onLoginFailure(ZaErrorCode zaErrorCode, String message) {
            failure = message;
        }

        public void onConnectSuccess() {
        }

        public void onInactive() {
        }

        public void onReLogin(ITask.ReLoginType type) {
            reLoginType = type;
        }

        public void onLoginSuccess(StaffInfo staffInfo) {
        }
    }

    private Observer login() throws Exception {
        // Queued before login is called, so the login request is the one that receives this reply.
        reply("{\"errCode\":\"200\",\"errMsg\":\"ok\",\"data\":{\"userId\":7,\"token\":\"tok\",\"userName\":\"zhang\","
                + "\"realName\":\"张三\",\"roleName\":\"科员\",\"roleId\":\"4\",\"departmentName\":\"办公室\",\"departmentId\":3,"
                + "\"phone\":\"123\",\"authList\":[\"keyseelist\",\"keyproject\"],\"enableCreateProject\":1,\"enableDealProblem\":1}}");
        Observer observer = new Observer();
        LoginTask.getInstance().addLoginStateObserver(observer);
        LoginTask.getInstance().login("zhang", "pw", LoginStatus.LOGIN_STATUS.online, "android,");
        await(() -> observer.loggedIn);
        // The request was already recorded by the time the observer fired, so takeRequest returns
        // at once.
        RecordedRequest request = server.takeRequest();
        assertEquals("/services/users/login", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"passwd\":\"pw\""));
        return observer;
    }

    @Test
    public void loginCachesTheSessionAndARestartRestoresTheUser() throws Exception {
        login();
        // The stored token is the device prefix given to login followed by the server's token:
        // "android," + "tok".
        assertEquals("android,tok", CacheTask.getInstance().getToken());
        assertEquals("zhang", CacheTask.getInstance().getAccount());
        assertEquals("7", CacheTask.getInstance().getUserId());

        // A second init in the same JVM acts as a restart, so the checks below read the user back
        // from the cache rather than from this session.
        initLibrary();
        assertTrue(CacheTask.getInstance().isCacheValid());
        LoginInfo user = CacheTask.getInstance().getMyStaffInfo();
        assertEquals("张三", user.getRealName());
        assertEquals("4", user.getRoleId());
        assertEquals(3, user.getDepartmentId());
        assertEquals(1, user.getEnableCreateProject());
        assertEquals(1, user.getEnableDealProblem());
        // The reply has no enableCreateSupply field, so it reads back as 0.
        assertEquals(0, user.getEnableCreateSupply());
        assertEquals(Arrays.asList("keyseelist", "keyproject"), user.getAuthList());
        // Each account has its own database.
        assertFalse(TaskManager.getInstance().getDispatcher().initDB("8"));
    }

    @Test
    public void theFirstLookupAfterARestartFindsTheCachedUser() throws Exception {
        login();
        initLibrary();
        assertEquals("张三", CacheTask.getInstance().getMyStaffInfo().getRealName());
    }

    @Test
    public void clearAllCacheDropsTheTokenAndPasswordButKeepsTheAccount() throws Exception {
        login();
        CacheTask.getInstance().clearAllCache();
        assertNull(CacheTask.getInstance().getToken());
        assertNull(CacheTask.getInstance().getPassword());
        assertEquals("zhang", CacheTask.getInstance().getAccount());
    }

    @Test
    public void aProfileWithoutAPhoneFailsTheLoginButLeavesTheDatabaseFree() throws Exception {
        // Same profile as login() but without phone, departmentId or the enable flags. The
        // observer is expected to get a failure message instead of success.
        reply("{\"errCode\":\"200\",\"errMsg\":\"ok\",\"data\":{\"userId\":7,\"token\":\"tok\",\"userName\":\"zhang\","
                + "\"realName\":\"张三\",\"roleName\":\"科员\",\"roleId\":\"4\",\"departmentName\":\"办公室\",\"authList\":[]}}");
        Observer observer = new Observer();
        LoginTask.getInstance().addLoginStateObserver(observer);
        LoginTask.getInstance().login("zhang", "pw", LoginStatus.LOGIN_STATUS.online, "android,");
        await(() -> observer.failure != null);
        // Drains the failed login's request, so the takeRequest inside login() reads the second
        // one.
        server.takeRequest();

        // A full login after the failure still succeeds and is restored after a restart. This
        // shows the failed attempt left nothing that blocks it.
        login();
        initLibrary();
        assertTrue(CacheTask.getInstance().isCacheValid());
    }

    @Test
    public void anExpiredTokenReplyAsksForANewLogin() throws Exception {
        Observer observer = login();
        // Queued after login's reply was consumed, so it answers the post below. The observer is
        // then expected to be told to log in again with TYPE_LOGIN_EXPIRED.
        reply("{\"errCode\":\"err0002\",\"errMsg\":\"用户账号已过期\",\"data\":null}");
        http().post("/services/item/retrieve", Collections.singletonMap("page", true), new LoginCb());
        await(() -> observer.reLoginType != null);
        assertEquals(ITask.ReLoginType.TYPE_LOGIN_EXPIRED, observer.reLoginType);
    }

    @Test
    public void cookiesOutliveTheClientThatGotThem() throws Exception {
        // No login is made in this test, so the server's queue holds only the two replies, for /a
        // and /b.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/").setBody("[]"));
        ListCb first = new ListCb();
        http().get("/a", first);
        await(() -> first.done);

        // Creates a new TaskManager and HTTP client, so the cookie must come from storage that
        // outlives the first client.
        initLibrary();
        server.enqueue(new MockResponse().setBody("[]"));
        ListCb second = new ListCb();
        http().get("/b", second);
        await(() -> second.done);
        // The first recorded request is /a. The second, /b, must carry the cookie set by the first
        // reply.
        server.takeRequest();
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
    }
}
