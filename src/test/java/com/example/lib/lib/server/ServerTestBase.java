/*
 * Shares one StubServer across all tests in a class and re-initialises the library against its URL
 * before each test, as the app does at start. Tests make library calls with a Result as callback
 * and block on get. Login tests instead register an Observer through login and poll it. Both rely
 * on await, which idles the main looper where the library delivers its callbacks. LoginTask keeps
 * observers across tests, so they are cleared after each one.
 */
package com.example.lib.lib.server;

import android.app.Application;

import com.example.lib.lib.ITask;
import com.example.lib.lib.LoginTask;
import com.example.lib.lib.SimpleResultCallback;
import com.example.lib.lib.TaskManager;
import com.example.lib.lib.ZaErrorCode;
import com.example.lib.lib.config.EABConfig;
import com.example.lib.lib.model.LoginStatus;
import com.example.lib.lib.model.StaffInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The library started as the app starts it, against the server stand-in (one per test class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ServerTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which server.url() then reports.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** TaskManager is a singleton that each init replaces, so it is set up after the test's Application. */
    @Before
    public void startLibrary() {
        TaskManager.init(RuntimeEnvironment.getApplication(), new EABConfig.Builder().setAppServer(server.url()).build());
        TaskManager.getInstance().initTasks();
    }

    @After
    public void clearObservers() {
        // Without this, observers from earlier tests would stay registered and keep receiving
        // login callbacks.
        LoginTask.getInstance().clearLoginStateObserver();
    }

    /** Idles the main looper while OkHttp answers on its own threads (at most 10 s). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 1000 rounds of 10 ms, about 10 s.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A last idle runs callbacks posted during the final sleep, before the check.
        ShadowLooper.idleMainLooper();
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** What a library call hands back on the main thread. */
    public static class Result<T> extends SimpleResultCallback<T> {
        /**
         * volatile and set after the other fields in each callback, so a thread that sees done as
         * true also sees them.
         */
        public volatile boolean done;
        public T data;
        public ZaErrorCode code;
        public String msg;

        @Override
        public void onSuccessOnUiThread(T result) {
            data = result;
            done = true;
        }

        @Override
        public void onFailOnUiThread(ZaErrorCode errorCode) {
            // This overload leaves msg null, so the failure text in get then ends in "null".
            code = errorCode;
            done = true;
        }

        @Override
        public void onFailOnUiThread(ZaErrorCode errorCode, String result) {
            code = errorCode;
            msg = result;
            done = true;
        }

        /** Waits for the answer and returns its data; a failure fails the test. */
        public T get() throws InterruptedException {
            await(() -> done);
            // Both failure overloads set code, so any error fails the test with its code and
            // message. On success, data may still be null.
            assertNull("failed: " + code + " " + msg, code);
            return data;
        }
    }

    public static class Observer implements LoginTask.LoginStateObserver {
        public volatile boolean loggedIn;
        public volatile String failure;
        public volatile ITask.ReLoginType reLogin;

        public void onLoginSuccess() {
            loggedIn = true;
        }

        public void onLoginFailure(ZaErrorCode code, String message) {
            failure = message;
        }

        public void onConnectSuccess() {
        }

        public void onInactive() {
        }

        public void onReLogin(ITask.ReLoginType type) {
            reLogin = type;
        }

        public void onLoginSuccess(StaffInfo staffInfo) {
        }
    }

    /** Logs in as LoginActivity does (password "123456" for every seed account). */
    protected static Observer login(String account, String password) throws InterruptedException {
        Observer observer = new Observer();
        LoginTask.getInstance().addLoginStateObserver(observer);
        LoginTask.getInstance().login(account, password, LoginStatus.LOGIN_STATUS.online, "android,");
        // Waits for either outcome, so a refused login returns instead of timing out. Callers
        // check loggedIn or failure.
        await(() -> observer.loggedIn || observer.failure != null);
        return observer;
    }

    protected static void login(String account) throws InterruptedException {
        // The one-argument form fails the test unless the login succeeds.
        assertTrue(login(account, "123456").loggedIn);
    }
}
