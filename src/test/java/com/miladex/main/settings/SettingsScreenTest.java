/*
 * Drives SettingsActivity through a full setup in each test and reaches into SettingsFragment's
 * fields to click rows, dialog items and the rate and share panel. It then checks stored options,
 * started intents and visibility. JUnit builds a new instance per test method, so the field
 * initialisers give every test a fresh activity. tearDown drains the main looper, clears static
 * state, and puts back the default locale, the remote config flag and the purchase flag that the
 * last test changes.
 */
package com.miladex.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miladex.base.RemoteConfig;
import com.miladex.base.ResolutionOptions;
import com.miladex.base.TestState;
import com.miladex.base.TrackViewApp;
import com.miladex.billing.BillingManager;

import net.cybrook.trackview.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs the app as its launcher starts it. The start test prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * setup runs create, start, postCreate, resume and visible, so the fragment's views exist
     * before the next two fields read them.
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    private final SettingsActivity activity = controller.get();
    /**
     * The fragment is looked up in the framework fragment manager, under the content container.
     */
    private final SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

    @After
    public void tearDown() throws Exception {
        // Lets the debounced clicks enable again, as the running app's main loop does.
        shadowOf(Looper.getMainLooper()).idle();
        TestState.reset(null);
        // The default locale is process-wide, so a test that changes it would alter later tests'
        // texts.
        Locale.setDefault(Locale.US);
        RemoteConfig.getInstance().setString("showTranslationHelpButtonToFreeUser", null);
        BillingManager.getInstance().setPurchased("c_pro", false);
    }

    static void visibleTexts(View view, List<String> out) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside hidden
        // or gone parents are never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so labels with no text add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void start() {
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println(text);
        // A settings row shows its title and its current value as one text, joined by a newline.
        assertTrue(texts.contains("Receive resolution\nAutomatic"));
        assertTrue(texts.contains("Configuration"));
        assertTrue(texts.contains(TrackViewApp.getVersionName()));
    }

    @Test
    public void resolutionRowsStoreThePickAndShowItsLabel() {
        fragment._sendResolutionCb.performClick();
        // Item index 2 is stored as the send option itself, while the receive option stays 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, ResolutionOptions.getResolutionOption(true));
        assertEquals(0, ResolutionOptions.getResolutionOption(false));
        assertEquals("Send resolution\n1280x720", fragment._sendResolutionCb.getText().toString());
    }

    @Test
    public void whitelistOkHidesTheTipAndUnbindClearsTheFields() {
        activity.findViewById(R.id.whitelist_ok_bt).performClick();
        assertEquals(View.GONE, fragment._whitelistTip.getVisibility());
        controller.pause().stop().destroy();
        // Destroying the activity unbinds the fragment's views, so its view fields become null.
        assertNull(fragment._scroll);
        assertNull(fragment._versionTv);
    }

    @Test
    public void rateAsksWhetherTheUserLikesTheApp() {
        fragment._rateDlg.findViewById(R.id.rate_us_bt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you like this app?", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button listeners run through a message on the main looper, so it must idle before
        // the started intent exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackViewApp.marketUrl, shadowOf(activity).getNextStartedActivity().getDataString());

        RateShareDialog.showRateDialog(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining sends the user to an ACTION_SENDTO intent instead of the store page.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void panelButtons() {
        View panel = fragment._rateDlg;
        panel.findViewById(R.id.recommend_us_bt).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Idling lets the click debounce enable clicks again; otherwise the next button's click
        // may be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.later_bt).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // The panel is shown again so the next button can be checked from the same visible state.
        panel.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.no_bt).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void panelButtonsFollowBillingRemoteConfigAndLocale() {
        RateShareDialog panel = fragment._rateDlg;
        View pro = panel.findViewById(R.id.download_pro_bt);
        View translate = panel.findViewById(R.id.translate_bt);
        // With default locale and config, and no purchase, both buttons start hidden.
        assertEquals(View.GONE, pro.getVisibility());
        assertEquals(View.GONE, translate.getVisibility());
        Locale.setDefault(Locale.GERMANY);
        RemoteConfig.getInstance().setString("showTranslationHelpButtonToFreeUser", "true");
        panel.refreshButtons();
        // The translate button appears only with the non-English locale and the remote config flag
        // together.
        assertEquals(View.VISIBLE, translate.getVisibility());
        translate.performClick();
        // The link ends with the default locale's language code, de for Germany.
        assertEquals("http://translate-help.example/redirect/tr.html?de", shadowOf(activity).getNextStartedActivity().getDataString());

        BillingManager.getInstance().setPurchased("c_pro", true);
        panel.refreshButtons();
        // Once the purchase flag is set, translate hides and pro shows.
        assertEquals(View.GONE, translate.getVisibility());
        assertEquals(View.VISIBLE, pro.getVisibility());
        // Idles for the click debounce before clicking pro.
        shadowOf(Looper.getMainLooper()).idle();
        pro.performClick();
        assertEquals(TrackViewApp.marketUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
