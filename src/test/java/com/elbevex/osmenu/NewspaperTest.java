/*
 * Drives the AcNewspaper form under Robolectric against a local SignupServerStandIn. A fresh
 * server is made before each test, its address is written into the settings preferences, and it is
 * stopped after the test. Each test builds the form and fills the name and email through send. It
 * then checks the toast text, whether the form is finishing, the KEY_NEWSPAPER flag and the fields
 * the server recorded. The post answers from another thread, so awaitToast alternates sleeping and
 * draining the main looper until a toast appears.
 */
package com.elbevex.osmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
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

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.SignupServerStandIn;

/** The newsletter form, posted to the sign-up server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTest {
    /**
     * The application context seeds the address preference and is also used to read the
     * KEY_NEWSPAPER flag back through Preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SignupServerStandIn server;

    @Before
    public void pointAtStandIn() throws Exception {
        // A new server per test means signups() starts empty in every test.
        server = new SignupServerStandIn();
        // commit writes synchronously, so the address is stored before any form is built in the
        // test body.
        context.getSharedPreferences("settings_mac_os_x_menu", Context.MODE_PRIVATE).edit()
                .putString("KEY_NEWSPAPER_ADDRESS", server.address()).commit();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /**
     * Validation runs inside the click, so for rejected input the message can be read from
     * ShadowToast as soon as this returns.
     */
    private static void send(Activity form, String name, String email) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        form.findViewById(R.id.b_send).performClick();
    }

    /** Runs the UI thread until the post's thread has had its toast shown there. */
    private static void awaitToast() throws InterruptedException {
        // This waits at most 100 rounds of 50 ms, about 5 seconds. It stops as soon as any toast
        // is counted, so an earlier toast must be cleared first or this returns at once.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            // A toast posted to the main looper runs only when the looper is idled, so each sleep
            // is followed by a drain.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void checksNameAndEmailThenPostsTheForm() throws Exception {
        Activity form = Robolectric.buildActivity(AcNewspaper.class).setup().get();
        // A name made only of spaces is expected to get the name message, the same as an empty
        // name.
        send(form, "  ", "ann@example.org");
        assertEquals(form.getString(R.string.newspaper_message_name), ShadowToast.getTextOfLatestToast());
        // An address with nothing after the @ but a dotless word is expected to get the email
        // message.
        send(form, "Ann", "ann@example");
        assertEquals(form.getString(R.string.newspaper_message_email), ShadowToast.getTextOfLatestToast());
        // After both rejections the form is still open, the server has received nothing and the
        // flag is unset.
        assertFalse(form.isFinishing());
        assertTrue(server.signups().isEmpty());
        assertFalse(Preferences.getFlag(context, "KEY_NEWSPAPER"));

        // Without this reset, awaitToast would see the validation toasts and return before the
        // post answered.
        ShadowToast.reset();
        send(form, "Ann", "ann.lee@example.org");
        awaitToast();
        assertEquals(form.getString(R.string.newspaper_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.signups().size());
        Map<String, String> fields = server.signups().get(0);
        assertEquals("Ann", fields.get("client_name"));
        assertEquals("ann.lee@example.org", fields.get("client_email"));
        assertTrue(Preferences.getFlag(context, "KEY_NEWSPAPER"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void unreachableServerShowsErrorAndStillSetsFlag() throws Exception {
        // Stopping the server first leaves the stored address pointing at a closed port, so the
        // post fails.
        server.stop();
        Activity form = Robolectric.buildActivity(AcNewspaper.class).setup().get();
        send(form, "Ann", "ann@example.org");
        awaitToast();
        // startsWith is used because the error toast is only expected to begin with the error
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(form.getString(R.string.newspaper_message_error)));
        // The flag is set and the form finishes even though the post failed.
        assertTrue(Preferences.getFlag(context, "KEY_NEWSPAPER"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void sendDoesNotWaitForTheServerOnTheUiThread() throws Exception {
        // The latch holds the handler open until the test releases it.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Port 0 lets the system choose a free port, which is read back when the address is built.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // The request is blocked for up to 5 seconds, so a click that waited for the
                // answer would not return before release.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored instead of being swallowed.
                Thread.currentThread().interrupt();
            }
            answered.set(true);
            // A length of -1 sends status 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        slow.start();
        // This overwrites the address written before the test, so the form posts to the slow
        // server.
        context.getSharedPreferences("settings_mac_os_x_menu", Context.MODE_PRIVATE).edit()
                .putString("KEY_NEWSPAPER_ADDRESS", "http://127.0.0.1:" + slow.getAddress().getPort() + "/").commit();
        Activity form = Robolectric.buildActivity(AcNewspaper.class).setup().get();

        send(form, "Ann", "ann@example.org");
        // The click has returned while the handler is still blocked, so the form finished without
        // waiting for the answer.
        assertFalse(answered.get());
        assertTrue(form.isFinishing());
        release.countDown();
        awaitToast();
        assertEquals(form.getString(R.string.newspaper_message), ShadowToast.getTextOfLatestToast());
        // stop(0) closes at once; the server from setup is still stopped after the test.
        slow.stop(0);
    }

    @Test
    public void cancelSetsFlagAndCloses() {
        Activity form = Robolectric.buildActivity(AcNewspaper.class).setup().get();
        // Cancel is expected to set the flag and close the form without posting anything.
        form.findViewById(R.id.b_cancel).performClick();
        assertTrue(Preferences.getFlag(context, "KEY_NEWSPAPER"));
        assertTrue(form.isFinishing());
        assertTrue(server.signups().isEmpty());
    }
}
