/*
 * Checks login against the server's seeded accounts. A wrong password reaches the observer as the
 * server's message. A successful login fills the cache with the user's profile and a token that
 * stops working after logout.
 */
package com.example.lib.lib.server;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.FeedAndNeedTask;
import com.example.lib.lib.HttpClientHelper;
import com.example.lib.lib.ITask;
import com.example.lib.lib.LoginTask;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.model.BaseDataInfo;
import com.example.lib.lib.model.FeedAndNeedInfo;
import com.example.lib.lib.model.LoginInfo;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTaskTest extends ServerTestBase {

    @Test
    public void aWrongPasswordIsRefusedWithTheServersReason() throws Exception {
        // The two-argument login returns the observer whether or not the login succeeded, so the
        // failure can be inspected.
        Observer observer = login("admin", "654321");
        assertFalse(observer.loggedIn);
        assertEquals("密码错误", observer.failure);
    }

    @Test
    public void loginGivesTheUserAndLogoutEndsTheToken() throws Exception {
        login("zhujian");
        LoginInfo me = CacheTask.getInstance().getMyStaffInfo();
        assertEquals("6", me.getRoleId());
        assertEquals(11, me.getDepartmentId());
        assertEquals(1, me.getEnableDealProblem());
        assertTrue(me.getAuthList().contains("dodeal"));
        String token = CacheTask.getInstance().getToken();
        assertTrue(token.startsWith("android,"));

        AtomicBoolean out = new AtomicBoolean();
        // A raw Callback, so the reply data is unused and only success is waited for.
        LoginTask.getInstance().logout(new HttpClientHelper.Callback() {
            public void onSuccess(Object data) {
                out.set(true);
            }

            public void onFail(ZaErrorCode errorCode, String msg) {
            }
        });
        await(out::get);

        // A new session works; the ended one's token now asks for a new login.
        Observer again = login("zhujian", "123456");
        // Puts the logged-out token back in the cache, so the next request is sent with it instead
        // of the new session's token.
        CacheTask.getInstance().cacheToken(token);
        // The Result is never waited on. The test waits for the new observer's re-login call
        // instead.
        FeedAndNeedTask.getInstance().getFeedAndNeed("0", "", 0, 1, 10, true, new Result<BaseDataInfo<FeedAndNeedInfo>>());
        await(() -> again.reLogin != null);
        assertEquals(ITask.ReLoginType.TYPE_LOGIN_EXPIRED, again.reLogin);
    }
}
