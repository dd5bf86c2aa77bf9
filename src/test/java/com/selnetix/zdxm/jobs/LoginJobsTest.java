/*
 * Covers signing in from LoginActivity and the return to it once the server stops honouring a
 * token. The first test types into the two fields and watches the button's enabled state, then
 * submits a wrong password and then the right one. The second test restarts the server on its port
 * so the main screen's next refresh is refused, then follows the prompt back to login.
 */
package com.selnetix.zdxm.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.AppTestBase;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.login.LoginActivity;
import com.selnetix.zdxm.ui.activity.MainActivity;
import com.selnetix.zdxm.widget.ClearWriteEditText;
import com.selnetix.zdxm.widget.PromptDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends AppTestBase {

    @Test
    public void loginWaitsForBothFieldsShowsTheRefusalAndOpensTheServiceTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ClearWriteEditText account = login.findViewById(R.id.loginAccount);
        ClearWriteEditText password = login.findViewById(R.id.loginPassword);
        View button = login.findViewById(R.id.loginButton);
        // The button stays disabled until both fields hold text.
        assertFalse(button.isEnabled());
        account.setText("admin");
        assertFalse(button.isEnabled());
        password.setText("654321");
        assertTrue(button.isEnabled());
        account.setText("");
        // Clearing the account also clears the password, so both fields are empty and the button
        // is disabled again.
        assertEquals("", password.getText());
        assertFalse(button.isEnabled());

        account.setText("admin");
        password.setText("654321");
        button.performClick();
        await(() -> "密码错误".equals(toast()));
        // A refused login must not start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText(PASSWORD);
        button.performClick();
        MainActivity main = next(login, MainActivity.class);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager_main)).getCurrentItem());
        assertTrue(main.findViewById(R.id.tiiv_oa).isSelected());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsBringsTheReloginPrompt() throws Exception {
        MainActivity main = login("leader");
        // A restarted server has forgotten every token it gave out.
        server.stop();
        // The old HTTP port is taken from server.url(), so the app's configured address still
        // reaches the new server.
        server = StubServer.start(URI.create(server.url()).getPort(), 0);
        ((XRecyclerView) main.findViewById(R.id.xRecyclerView)).refresh();

        // Returning null keeps awaitValue polling until the newest dialog is a PromptDialog.
        Dialog prompt = awaitValue(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(prompt.isShowing());
        assertEquals("登录过期，请重新登录", ((TextView) prompt.findViewById(R.id.tv_tip_message)).getText().toString());
        prompt.findViewById(R.id.tv_tip_positive).performClick();
        Intent back = shadowOf(main).peekNextStartedActivity();
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so none of the signed-in screens
        // remain beneath it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }
}
