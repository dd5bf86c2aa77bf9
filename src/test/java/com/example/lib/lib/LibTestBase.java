/*
 * Runs each test against a fresh MockWebServer and starts the library the way the app starts it.
 * It gives subclasses helpers to queue JSON replies, reach the current HTTP client and wait for
 * answers. The server must be started before initLibrary reads its URL into the config. Replies
 * are served in the order they are queued, so a test queues one before each call it makes. Res and
 * its two named subclasses record a callback's outcome, and await polls it.
 */
package com.example.lib.lib;

import android.app.Application;
import android.content.Context;

import com.example.lib.lib.config.EABConfig;
import com.example.lib.lib.model.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the library as the app does, against a MockWebServer, for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class LibTestBase {
    protected MockWebServer server;
    protected Context context;

    @Before
    public void startLibrary() throws IOException {
        server = new MockWebServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
        initLibrary();
    }

    /** The app's start; a second call in the same JVM replaces the first, as after a restart. */
    protected void initLibrary() {
        // setAppServer gets server.url("/"), so every relative path the library requests lands on
        // this test's server. initTasks comes after init because getInstance returns the instance
        // that init just made.
        TaskManager.init(context, new EABConfig.Builder().setAppServer(server.url("/").toString()).build());
        TaskManager.getInstance().initTasks();
    }

    @After
    public void stopServer() throws IOException {
        // LoginTask is a singleton that outlives the test, so the observers added here are
        // removed. Otherwise they would still receive the next test's login callbacks.
        LoginTask.getInstance().clearLoginStateObserver();
        server.shutdown();
    }

    protected HttpClientHelper http() {
        // Looked up on each call rather than stored, so after initLibrary it returns the new
        // dispatcher's client.
        return TaskManager.getInstance().getDispatcher().getHttpClientHelper();
    }

    protected void reply(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /** Idles the main looper while OkHttp answers on its own threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 1000 rounds of 10 ms, about 10 s. The main looper is idled because the
        // library delivers its callbacks there.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the loop runs anything posted during the last sleep, before the
        // final check.
        ShadowLooper.idleMainLooper();
        assertTrue("no answer in time", done.getAsBoolean());
    }

    static class Res<T> {
        /**
         * volatile and written last in each callback, so a thread that reads done as true also
         * sees data, code and msg.
         */
        volatile boolean done;
        T data;
        ZaErrorCode code;
        String msg;

        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        public void onFail(ZaErrorCode code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    // Named classes, so HttpClientHelper reads the reply type from the implemented interface.
    static class LoginCb extends Res<LoginInfo> implements HttpClientHelper.ResultCallback<LoginInfo> {
    }

    static class ListCb extends Res<List<String>> implements HttpClientHelper.Callback<List<String>> {
    }
}
