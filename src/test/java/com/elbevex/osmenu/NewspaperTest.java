package com.elbevex.osmenu;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.elbevex.osmenu.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.SignupServerStandIn;

/** Job 16: the newsletter form, posted to the sign-up server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SignupServerStandIn server;

    @Before
    public void pointAtStandIn() throws Exception {
        server = new SignupServerStandIn();
        context.getSharedPreferences("settings_mac_os_x_menu", Context.MODE_PRIVATE).edit()
                .putString("KEY_NEWSPAPER_ADDRESS", server.address()).commit();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private static void send(Activity form, String name, String email) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        form.findViewById(R.id.b_send).performClick();
    }

    @Test
    public void checksNameAndEmailThenPostsTheForm() {
        Activity form = Robolectric.buildActivity(AcNewspaper.class).setup().get();
        send(form, "  ", "ann@example.org");
        assertEquals(form.getString(R.string.newspaper_message_name), ShadowToast.getTextOfLatestToast());
        send(form, "Ann", "ann@example");
        assertEquals(form.getString(R.string.newspaper_message_email), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(server.signups().isEmpty());
        assertFalse(Preferences.getFlag(context, "KEY_NEWSPAPER"));

        send(form, "Ann", "ann.lee@example.org");
        assertEquals(form.getString(R.string.newspaper_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.signups().size());
        Map<String, String> fields = server.signups().get(0);
        assertEquals("Ann", fields.get("client_name"));
        assertEquals("ann.lee@example.org", fields.get("client_email"));
        assertTrue(Preferences.getFlag(context, "KEY_NEWSPAPER"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void unreachableServerShowsErrorAndStillSetsFlag() {
        server.stop();
        Activity form = Robolectric.buildActivity(AcNewspaper.class).setup().get();
        send(form, "Ann", "ann@example.org");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(form.getString(R.string.newspaper_message_error)));
        assertTrue(Preferences.getFlag(context, "KEY_NEWSPAPER"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void cancelSetsFlagAndCloses() {
        Activity form = Robolectric.buildActivity(AcNewspaper.class).setup().get();
        form.findViewById(R.id.b_cancel).performClick();
        assertTrue(Preferences.getFlag(context, "KEY_NEWSPAPER"));
        assertTrue(form.isFinishing());
        assertTrue(server.signups().isEmpty());
    }
}
