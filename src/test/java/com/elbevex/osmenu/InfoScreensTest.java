/*
 * Checks the agreement, help, about and rating screens and the flags they set through Preferences.
 * AcConfigure starts the agreement while EXTRA_EULA_SHOW is unset and ends configuration unless
 * the agreement returns RESULT_OK. After saving, AcConfigure starts the rating screen while
 * EXTRA_RATE_ME_DONT_SHOW is unset. These tests therefore pin down when each flag changes.
 */
package com.elbevex.osmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevex.osmenu.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The agreement, help, about and rating screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends a full back press, down then up, through normal key dispatch rather than calling
     * onBackPressed.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void agreementIgnoresBackAndAcceptSetsFlagWhileDeclineDoesNot() {
        Activity eula = Robolectric.buildActivity(AcEULA.class).setup().get();
        // Back does not close the agreement; only its two buttons do.
        eula.onBackPressed();
        assertFalse(eula.isFinishing());
        eula.findViewById(R.id.b_eula_decline).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eula).getResultCode());
        assertTrue(eula.isFinishing());
        // Declining leaves the flag unset, so AcConfigure would show the agreement again.
        assertFalse(Preferences.getFlag(context, "EXTRA_EULA_SHOW"));

        eula = Robolectric.buildActivity(AcEULA.class).setup().get();
        eula.findViewById(R.id.b_eula_accept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
        assertTrue(eula.isFinishing());
        // Accepting sets the flag and returns RESULT_OK, which lets configuration continue.
        assertTrue(Preferences.getFlag(context, "EXTRA_EULA_SHOW"));
    }

    @Test
    public void helpFadesInAndHeaderTapCloses() {
        // Only create is run, so the animations must already be attached during onCreate.
        Activity help = Robolectric.buildActivity(AcHelp.class).create().get();
        assertNotNull(help.findViewById(R.id.tv_help_info).getAnimation());
        assertNotNull(help.findViewById(R.id.iv_help_icon).getAnimation());
        assertFalse(help.isFinishing());
        help.findViewById(R.id.tv_help_header).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsAboutText() {
        Activity about = Robolectric.buildActivity(AcAbout.class).setup().get();
        // The about text is the first child of the content view.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void rateOpensStoreLinkSetsFlagAndCloses() {
        Activity rate = Robolectric.buildActivity(AcRateMeWith5Stars.class).setup().get();
        pressBack(rate);
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.b_vote_rate).performClick();

        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the app's package, and rating sets the don't-show flag.
        assertEquals("market://details?id=com.elbevex.osmenu", store.getDataString());
        assertTrue(Preferences.getFlag(context, "EXTRA_RATE_ME_DONT_SHOW"));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void rateWithoutStoreShowsToastAndDontShowSetsFlag() {
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which leads to the market-not-available toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity rate = Robolectric.buildActivity(AcRateMeWith5Stars.class).setup().get();
        rate.findViewById(R.id.b_vote_rate).performClick();
        assertEquals(rate.getString(R.string.market_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());

        // Clearing the settings_mac_os_x_menu preferences drops any flag set above, so the later
        // check shows that the don't-show button sets it.
        context.getSharedPreferences("settings_mac_os_x_menu", Context.MODE_PRIVATE).edit().clear().commit();
        rate = Robolectric.buildActivity(AcRateMeWith5Stars.class).setup().get();
        rate.findViewById(R.id.b_vote_dont_show).performClick();
        // Don't show starts nothing.
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertTrue(Preferences.getFlag(context, "EXTRA_RATE_ME_DONT_SHOW"));
        assertTrue(rate.isFinishing());
    }
}
