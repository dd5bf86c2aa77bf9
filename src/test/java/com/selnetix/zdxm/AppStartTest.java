package com.selnetix.zdxm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnetix.zdxm.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The host's part of a start: the app's launcher, found through the manifest, is brought up with
 * the App class against the server stand-in, and what its first screen shows is printed.
 * `mvn -B test -Dtest=AppStartTest` is the README's start command.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsWithTheAppAndShowsTheLoginFields() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent main = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selnetix.zdxm");
        assertEquals(LoginActivity.class.getName(), main.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        StringBuilder shown = new StringBuilder();
        print(first.getWindow().getDecorView(), shown);
        System.out.println("First screen (" + first.getClass().getSimpleName() + ") against " + server.url() + ":\n" + shown);
        assertTrue(shown.toString(), shown.indexOf("请输入账号") >= 0 && shown.indexOf("请输入密码") >= 0 && shown.indexOf("登录") >= 0);
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
