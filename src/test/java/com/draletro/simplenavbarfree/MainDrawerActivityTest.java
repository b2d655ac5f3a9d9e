/*
 * Exercises the main screen together with the billing and ad stubs. start() builds and resumes
 * MainDrawerActivity, then drains the main looper so callbacks posted during setup have run. The
 * tests cover three cases: a free user who sees every button, two product details and an
 * interstitial; an owned unlock restored at startup with no ad; and a purchase passed to
 * handlePurchase, which is acknowledged, shows its message dialog only once and restarts the
 * activity. reset() clears the static owned-purchase list and UnlockChecker.messageIndex, because
 * both outlive a single test.
 */
package com.draletro.simplenavbarfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.dialogs.UnlockChecker;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerActivityTest {
    /**
     * Product id of the unlock purchase. It must match the first product the activity queries.
     */
    static final String UNLOCK = "com.draletro.simplenavbarfree.unlock";

    @After
    public void reset() {
        c.a.a.a.d.clearOwnedPurchasesForTest();
        UnlockChecker.messageIndex = 0;
    }

    static MainDrawerActivity start() {
        MainDrawerActivity a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        // The interstitial stub loads through a posted callback, so without this idle the ad could
        // not yet be shown when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void startConnectsBillingAndShowsAdToFreeUser() {
        MainDrawerActivity a = start();
        assertSame(a, AppSession.mainActivity);
        for (int id : new int[]{R.id.switchNavbar, R.id.btnButtonSettings, R.id.btnAlignment, R.id.btnInactiveStyle,
                R.id.btnDuration, R.id.btnPermissions, R.id.btnRate, R.id.btnUnlock}) {
            assertTrue(a.findViewById(id).isShown());
        }
        assertFalse(AppSession.prefs.getBoolean("proAllowed", true));
        // The details query stub returns one entry for each queried product, in query order. Two
        // entries therefore mean both the unlock and the tip were requested.
        assertEquals(2, a.skuDetailsList.size());
        assertEquals(UNLOCK, a.skuDetailsList.get(0).getSku());
        assertEquals("com.draletro.simplenavbarfree.tip", a.skuDetailsList.get(1).getSku());
        // shown only becomes true if show() ran after the posted load had completed.
        assertTrue(a.fullscreenAd.shown);
    }

    @Test
    public void ownedUnlockIsRestoredAtStart() {
        // Added before start() so that the owned-purchase query made at startup finds it; the
        // query returns a copy of this static list.
        c.a.a.a.d.addOwnedPurchaseForTest(UNLOCK);
        MainDrawerActivity a = start();
        assertTrue(c.d.a.a.h.d());
        assertNull(a.fullscreenAd);
    }

    @Test
    public void unlockOfferedThenBoughtShowsMessagesOnceAndRestarts() throws Exception {
        MainDrawerActivity a = start();
        // No purchase ever completes through the billing stub, so clicking unlock alone must
        // neither unlock nor open a dialog.
        a.findViewById(R.id.btnUnlock).performClick();
        assertFalse(c.d.a.a.h.d());
        assertNull(ShadowDialog.getLatestDialog());

        Purchase bought = new Purchase("{\"productId\":\"" + UNLOCK + "\",\"purchaseState\":1}");
        a.handlePurchase(bought);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(c.d.a.a.h.d());
        // The acknowledge stub writes this flag into the purchase's JSON, so the flag proves
        // handlePurchase acknowledged it.
        assertTrue(bought.c.getBoolean("acknowledged"));
        // Advances the main looper by 5000 ms before the message views are counted, so anything
        // posted with a delay up to then has run.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        ViewGroup messages = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(4, messages.getChildCount());
        assertEquals("$  Removing Ads", ((TextView) messages.getChildAt(0)).getText().toString());
        assertTrue(((TextView) messages.getChildAt(3)).getText().toString().contains("is unlocked now"));

        // Handling the same purchase again must not open a second dialog.
        a.handlePurchase(bought);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
