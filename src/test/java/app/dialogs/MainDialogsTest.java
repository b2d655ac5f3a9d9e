/*
 * Robolectric tests for the main screen's dialogs and its permission screen. reset clears
 * ColorUtils' static rating fields and the owned purchases before each test, and start builds
 * MainDrawerActivity and idles the main looper. click, choose and startedService are the shared
 * steps: click a view and run posted work; pick a list item and confirm; read the next service the
 * application started. The tests check that alignment and style choices are stored and restart the
 * bar, the duration limits, the permission rows and skip card, the rating flow, the unlock dialog
 * without SKU details, and adjustBrightness.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.MainDrawerActivity;
import com.draletro.simplenavbarfree.NavigationBarService;
import com.draletro.simplenavbarfree.R;
import com.draletro.simplenavbarfree.SimpleNavService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
    MainDrawerActivity a;

    @Before
    public void reset() {
        // These static fields survive between tests, so each test is reset to an unrated dialog.
        ColorUtils.rated = false;
        ColorUtils.currentRating = 1;
        c.a.a.a.d.clearOwnedPurchasesForTest();
    }

    void start() {
        a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    String startedService() {
        // Each call consumes one started-service intent, and it fails when none was started.
        return shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName();
    }

    AlertDialog choose(int button, int item) {
        click(button);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The selected position is what the positive button then stores.
        d.getListView().performItemClick(null, item, item);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        return d;
    }

    @Test
    public void alignmentAndStyleAreStoredAndRestartTheBar() {
        start();
        // The switch starts the bar first, so each later check sees only the restart that one
        // choice causes.
        click(R.id.switchNavbar);
        assertEquals(NavigationBarService.class.getName(), startedService());

        // The dialog closes on confirm and index 3 is saved under Galignement.
        assertFalse(choose(R.id.btnAlignment, 3).isShowing());
        assertEquals(3, AppSession.prefs.getInt("Galignement", -1));
        assertEquals(NavigationBarService.class.getName(), startedService());

        assertFalse(choose(R.id.btnInactiveStyle, 5).isShowing());
        assertEquals(5, AppSession.prefs.getInt("GInActiveStyle", -1));
        assertEquals(NavigationBarService.class.getName(), startedService());
    }

    @Test
    public void durationRules() {
        start();
        // Each pair is the typed text and the value expected under PanelDurationSeconds
        // afterwards; null means the key is absent. Empty input stores nothing, 0 becomes 1,
        // 1234567 gives 1000, 200000 gives 100000 and 30 is kept.
        String[][] cases = {{"", null}, {"0", "1"}, {"1234567", "1000"}, {"200000", "100000"}, {"30", "30"}};
        for (String[] c : cases) {
            click(R.id.btnDuration);
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(d).getView()).setText(c[0]);
            click(d.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(c[1], AppSession.prefs.contains("PanelDurationSeconds")
                    ? String.valueOf(AppSession.prefs.getInt("PanelDurationSeconds", 0)) : null);
        }
        // Cancel must close the dialog and leave 30, the last confirmed value.
        click(R.id.btnDuration);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("77");
        click(d.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(d.isShowing());
        assertEquals(30, AppSession.prefs.getInt("PanelDurationSeconds", 0));
    }

    Fragment permissions() {
        return a.getSupportFragmentManager().findFragmentByTag(PermissionFragment.class.getName());
    }

    @Test
    public void permissionRowsOpenSettingsAndSkipRemovesScreen() {
        start();
        PermissionFragment f = (PermissionFragment) permissions();
        // Without either permission, the skip card stays hidden.
        assertEquals(View.GONE, f.skipCard.getVisibility());
        click(f.systemOverlayRow);
        Intent overlay = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay settings page is opened for this app through a package: URI.
        assertEquals("package:com.draletro.simplenavbarfree", overlay.getDataString());
        click(f.accessibilityRow);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Granting the overlay and then delivering a result makes the fragment recheck. The skip
        // card and bottom text appear while accessibility is still off, and skip removes the
        // fragment.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(overlay, 0, null);
        idle();
        assertEquals(View.VISIBLE, f.skipCard.getVisibility());
        assertEquals(View.VISIBLE, f.bottomText.getVisibility());
        click(f.skipCard);
        assertNull(permissions());
    }

    @Test
    public void permissionScreenGoesOnceBothGranted() {
        // Both grants are in place before start: the overlay through the shadow, and accessibility
        // through secure settings listing SimpleNavService with the enabled flag. So the
        // permission fragment is never added, even from the Permissions button.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.draletro.simplenavbarfree/" + SimpleNavService.class.getName());
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        start();
        assertNull(permissions());
        click(R.id.btnPermissions);
        assertNull(permissions());
    }

    @Test
    public void ratingDialog() {
        start();
        click(R.id.btnRate);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two stars and Rate give a thank-you toast and close. Later and Close also just close,
        // and none of the three stores rated.
        click(d.findViewById(R.id.star2));
        click(d.findViewById(R.id.btnRate));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        for (int close : new int[]{R.id.btnRateLater, R.id.btnRateClose}) {
            click(R.id.btnRate);
            d = (AlertDialog) ShadowDialog.getLatestDialog();
            click(d.findViewById(close));
            assertFalse(d.isShowing());
        }
        assertFalse(AppSession.prefs.contains("rated"));

        click(R.id.btnRate);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Four stars first swap the stars for a thanks text in the same dialog. A second Rate
        // opens the store listing and stores rated as true.
        click(d.findViewById(R.id.star4));
        click(d.findViewById(R.id.btnRate));
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.txtThanks).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.viewStars).getVisibility());
        click(d.findViewById(R.id.btnRate));
        assertEquals("market://details?id=com.draletro.simplenavbarfree",
                shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(AppSession.prefs.getBoolean("rated", false));
    }

    @Test
    public void storeUnreachableOffersLinkAndClosesWithoutFinishing() {
        start();
        // With no SKU details, the unlock button shows a dialog whose positive button opens the
        // store listing.
        a.skuDetailsList = null;
        click(R.id.btnUnlock);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.draletro.simplenavbarfree", link.getDataString());
        click(R.id.btnUnlock);
        // Negative closes without finishing. A FinishOnClickListener built with true finishes the
        // activity when called directly.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());
        new FinishOnClickListener(true, a).onClick(null, 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void adjustBrightness() {
        // Each channel grows by the percentage and is capped at ff: 0x80 (128) plus 50% is 192
        // (0xc0); 0xc8 (200) doubled caps at 0xff, 0x05 becomes 0x0a and 0x00 stays 0x00.
        assertEquals("#c0c0c0", ColorUtils.adjustBrightness("#808080", 50));
        assertEquals("#ff0a00", ColorUtils.adjustBrightness("#c80500", 100));
    }
}
