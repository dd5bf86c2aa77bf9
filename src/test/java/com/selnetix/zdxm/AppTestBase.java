package com.selnetix.zdxm;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lib.lib.HttpClientHelper;
import com.example.lib.lib.LoginTask;
import com.example.lib.lib.TaskManager;
import com.example.lib.lib.config.EABConfig;
import com.selnetix.zdxm.bean.CommonType;
import com.selnetix.zdxm.login.LoginActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.widget.ClearWriteEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user meets it: the App class from the manifest starts the library against the
 * app_server setting (127.0.0.1:8089), where each test starts a fresh server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // 8089 is the app_server setting; another port (-Dstub.port, for runs side by side) is
        // handed to the library the way App hands it the setting.
        int port = Integer.getInteger("stub.port", 8089);
        server = StubServer.start(port, 0);
        if (port != 8089) {
            TaskManager.init(RuntimeEnvironment.getApplication(), new EABConfig.Builder().setAppServer(server.url()).build());
            TaskManager.getInstance().initTasks();
        }
    }

    @After
    public void stopServer() throws Exception {
        // The calls this test started end here, not in the next test (its server, its looper).
        awaitCalls();
        server.stop();
        LoginTask.getInstance().clearLoginStateObserver();
    }

    /** Waits (at most 5 s) until the library's OkHttp calls have answered. */
    protected static void awaitCalls() throws Exception {
        Field client = HttpClientHelper.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(TaskManager.getInstance().getDispatcher().getHttpClientHelper())).dispatcher();
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) Thread.sleep(10);
    }

    /** Types the account and password into the login screen, taps login and opens the main screen. */
    protected MainActivity login(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ClearWriteEditText) login.findViewById(R.id.loginAccount)).setText(account);
        ((ClearWriteEditText) login.findViewById(R.id.loginPassword)).setText(PASSWORD);
        // screens started before this login (the queue is the app's, not the activity's) are done with
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        login.findViewById(R.id.loginButton).performClick();
        return next(login, MainActivity.class);
    }

    /** Waits for the activity that from starts, checks its class and brings it up with its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = awaitValue(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClassName("com.selnetix.zdxm", cls.getName())).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps a filter cell and the entry named so in the drop-down list it opens. A drop-down opened
     * before its list has loaded stays empty (its ListView is not told when the list fills), so it
     * is closed and opened again, as a user would, until the entry shows.
     */
    protected static void pickFromDropDown(View cell, String entry) {
        ListView[] lv = new ListView[1];
        int i = awaitValue(() -> {
            cell.performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            lv[0] = pop.getContentView().findViewById(R.id.pop_recycle);
            for (int k = 0; k < lv[0].getCount(); k++) if (entry.equals(((CommonType) lv[0].getItemAtPosition(k)).getName())) return k;
            pop.dismiss();
            return null;
        });
        lv[0].performItemClick(lv[0].getAdapter().getView(i, null, lv[0]), i, i);
    }

    /** Lays a view out on a phone-wide screen, tall enough for all of its rows. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
    }

    /** Idles the main looper while OkHttp answers on its own threads (at most 10 s). */
    protected static void await(BooleanSupplier done) {
        awaitValue(() -> done.getAsBoolean() ? Boolean.TRUE : null);
    }

    protected static <T> T awaitValue(Supplier<T> value) {
        T v = null;
        for (int i = 0; i < 1000 && (v = value.get()) == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertNotNull("no answer in time", v);
        return v;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id in the rows the list lays out. */
    protected static List<String> texts(RecyclerView rv, int id) {
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(id);
            if (t instanceof TextView) out.add(((TextView) t).getText().toString());
        }
        return out;
    }

    protected static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForLayoutPosition(position).itemView;
    }

    /** The row of the list that shows this text, after laying the list out (null when none does). */
    protected static View row(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) if (find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        return null;
    }

    /** Taps the row showing this text. */
    protected static View tap(RecyclerView rv, String text) {
        View row = row(rv, text);
        if (row == null) throw new AssertionError("no row " + text);
        row.performClick();
        return row;
    }

    protected static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** The view showing this text under v, or null. */
    protected static View find(View v, String text) {
        return find(v, text(text));
    }

    protected static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }
}
