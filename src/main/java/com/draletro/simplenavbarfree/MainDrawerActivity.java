/*
 * Runs the main screen. A switch turns the navigation bar service on or off, buttons open settings
 * dialogs and screens, and billing and an ad are set up at start. Settings live in
 * AppSession.prefs, and refreshNavbarService starts the bar only while "bottomgesture" is true, so
 * that flag is written before it is called. Purchases arrive in onPurchasesUpdated, which hands
 * each one to handlePurchase. A valid unlock or tip sets "proAllowed", and onCreate loads the
 * interstitial ad only while that flag is false.
 */
package com.draletro.simplenavbarfree;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.ads.InterstitialAd;

import java.util.List;

import app.dialogs.AccessibilityChecker;
import app.dialogs.ActiveStyleClickListener;
import app.dialogs.AlignmentClickListener;
import app.dialogs.BillingSetupListener;
import app.dialogs.ContinueClickListener;
import app.dialogs.DialogCloseListener;
import app.dialogs.DismissAndRefreshListener;
import app.dialogs.DismissClickListener;
import app.dialogs.DurationSaveListener;
import app.dialogs.FinishOnClickListener;
import app.dialogs.InterstitialListener;
import app.dialogs.LinkClickListener;
import app.dialogs.NoOpDialogListener;
import app.dialogs.PermissionFragment;
import app.dialogs.RateDialogClickListener;
import app.dialogs.RateLaterClickListener;
import app.dialogs.RestartClickListener;
import app.dialogs.SoftInputFocusListener;
import app.dialogs.StarRatingClickListener;
import app.dialogs.UnlockChecker;
import app.dialogs.UnlockCountdownTimer;

/**
 * The main screen: the bar on and off, its settings dialogs, permissions, rating and the unlock.
 */
public class MainDrawerActivity extends AppCompatActivity implements View.OnClickListener,
        c.a.a.a.d.PurchasesListener {
    /**
     * Product ids compared with each purchase's productId; either one makes the user pro.
     */
    public static final String UNLOCK_SKU = "com.draletro.simplenavbarfree.unlock";
    public static final String TIP_SKU = "com.draletro.simplenavbarfree.tip";

    public c.a.a.a.d billingClient;
    /**
     * promptUnlock treats null, or a list without UNLOCK_SKU, as the store being unreachable.
     */
    public List<SkuDetails> skuDetailsList;
    /**
     * Only created for users who aren't pro; stays null otherwise.
     */
    public InterstitialAd fullscreenAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSession.mainActivity = this;
        setContentView(R.layout.activity_main);
        SwitchCompat navbarSwitch = findViewById(R.id.switchNavbar);
        // Checked before the listener is attached, so setting the initial state neither restarts
        // nor stops the service.
        navbarSwitch.setChecked(AppSession.prefs.getBoolean("bottomgesture", false));
        navbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                // Written first because refreshNavbarService reads this flag and does nothing
                // while it is false.
                AppSession.prefs.edit().putBoolean("bottomgesture", on).commit();
                if (on) {
                    refreshNavbarService();
                } else {
                    stopService(new Intent(MainDrawerActivity.this, NavigationBarService.class));
                }
            }
        });
        // All seven buttons share this activity as listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.btnButtonSettings, R.id.btnAlignment, R.id.btnInactiveStyle, R.id.btnDuration,
                R.id.btnPermissions, R.id.btnRate, R.id.btnUnlock}) {
            findViewById(id).setOnClickListener(this);
        }

        billingClient = new c.a.a.a.d(this, this);
        billingClient.startConnection(new BillingSetupListener(this));
        if (!c.d.a.a.h.d()) {
            fullscreenAd = new InterstitialAd(this, getString(R.string.fb_ad_interstitial));
            fullscreenAd.setAdListener(new InterstitialListener(this));
            fullscreenAd.loadAd();
        }
        // Runs only on a fresh start, not after a recreation such as rotation, and only while the
        // overlay permission or the accessibility service is missing.
        if (savedInstanceState == null && (!Settings.canDrawOverlays(this)
                || !AccessibilityChecker.isAccessibilityServiceEnabled())) {
            showPermissions();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnButtonSettings:
                startActivity(new Intent(this, ButtonSettingActivity.class));
                break;
            case R.id.btnAlignment:
                // Preselects the stored index; with nothing stored, 7 selects "Right center".
                new AlertDialog.Builder(this).setTitle("Alignment")
                        .setSingleChoiceItems(new String[]{"Bottom center", "Bottom left", "Bottom right", "Left top",
                                        "Left center", "Left bottom", "Right top", "Right center", "Right bottom"},
                                AppSession.prefs.getInt("Galignement", 7), new AlignmentClickListener(this))
                        .setPositiveButton("Continue", new ContinueClickListener(this)).show();
                break;
            case R.id.btnInactiveStyle:
                // With nothing stored, index 0 preselects "Hide 50 px".
                new AlertDialog.Builder(this).setTitle("Inactive style")
                        .setSingleChoiceItems(new String[]{"Hide 50 px", "Hide 75 px", "Hide 25 px", "Hide 90 px",
                                        "Hide 95 px", "Stay in place"},
                                AppSession.prefs.getInt("GInActiveStyle", 0), new ActiveStyleClickListener(this))
                        .setPositiveButton("OK", new DismissAndRefreshListener(this)).show();
                break;
            case R.id.btnDuration:
                showDurationDialog();
                break;
            case R.id.btnPermissions:
                showPermissions();
                break;
            case R.id.btnRate:
                showRateDialog();
                break;
            case R.id.btnUnlock:
                promptUnlock();
                break;
        }
    }

    public void showPermissions() {
        // replace swaps out any fragment already in the container, so repeated calls show only one
        // copy.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.permissionContainer, new PermissionFragment(), PermissionFragment.class.getName())
                .commit();
    }

    public void showDurationDialog() {
        EditText input = new EditText(this);
        input.setHint("Seconds");
        // The number class accepts digits only, with no sign or decimal point; with nothing
        // stored, the field shows 5.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(AppSession.prefs.getInt("PanelDurationSeconds", 5)));
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setTitle("Panel duration").setView(input).create();
        // Buttons are added after create because the cancel and focus listeners need the dialog
        // itself.
        dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Save", new DurationSaveListener(this, input));
        dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Cancel", new DismissClickListener(this, dialog));
        input.setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));
        dialog.show();
    }

    public void showRateDialog() {
        View view = getLayoutInflater().inflate(R.layout.rate_dialog, null);
        // Created before the listeners are wired, since the close, later and rate listeners all
        // take the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        ImageButton[] stars = {view.findViewById(R.id.star1), view.findViewById(R.id.star2),
                view.findViewById(R.id.star3), view.findViewById(R.id.star4), view.findViewById(R.id.star5)};
        AppCompatButton rate = view.findViewById(R.id.btnRate);
        // One listener serves all five stars and is given the rate button and its label.
        StarRatingClickListener starListener = new StarRatingClickListener(stars, rate, "Rate");
        for (ImageButton star : stars) {
            star.setOnClickListener(starListener);
        }
        Button close = view.findViewById(R.id.btnRateClose);
        close.setOnClickListener(new DialogCloseListener(dialog));
        Button later = view.findViewById(R.id.btnRateLater);
        later.setOnClickListener(new RateLaterClickListener(this, dialog));
        rate.setOnClickListener(new RateDialogClickListener(4, this, "Thank you for your feedback", dialog,
                view.findViewById(R.id.txtRateTitle), view.findViewById(R.id.txtRateSubtitle),
                view.findViewById(R.id.viewStars), close, view.findViewById(R.id.txtThanks),
                view.findViewById(R.id.imgThanks), "Thank you! Would you rate us on the store?",
                rate, "Rate now", later, "Later", null));
        dialog.show();
    }

    /** (Re)starts the bar so changed settings show, and arms its keep-alive job. */
    public void refreshNavbarService() {
        if (AppSession.prefs.getBoolean("bottomgesture", false)) {
            // ContextCompat starts a foreground service on versions that require one, and a plain
            // service before that.
            ContextCompat.startForegroundService(this, new Intent(this, NavigationBarService.class));
            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Scheduling job id 1 again replaces a pending job with that id, so repeated refreshes
            // keep one job; it runs no sooner than 1000 ms later.
            scheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, SchedulingService.class))
                    .setMinimumLatency(1000).build());
        }
    }

    /** Offers the unlock product through the billing purchase flow. */
    public void promptUnlock() {
        // Finds the unlock product among the loaded details; the first match starts the purchase
        // flow.
        if (skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                if (details.getSku().equals(UNLOCK_SKU)) {
                    billingClient.launchBillingFlow(this, details);
                    return;
                }
            }
        }
        // Reached when details aren't loaded or lack the unlock product; offers this package's
        // store page instead.
        new AlertDialog.Builder(this).setMessage("The store can't be reached now.")
                .setPositiveButton("Open store", new LinkClickListener(
                        new String[]{"market://details?id=" + getPackageName()}, 0, this))
                .setNegativeButton("Close", new FinishOnClickListener(false, this)).show();
    }

    @Override
    public void onPurchasesUpdated(c.a.a.a.g billingResult, List<Purchase> purchases) {
        // Only a result whose a is 0 with a non-null list is processed, and each purchase is
        // handled on its own.
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * A bought unlock or tip makes the user pro; it is acknowledged once, and that first time the
     * unlocking messages show.
     */
    public void handlePurchase(Purchase purchase) {
        String sku = purchase.c.optString("productId");
        // Ignores any purchase whose purchaseState isn't 1 or whose productId matches neither SKU.
        if (purchase.c.optInt("purchaseState") != 1 || !(sku.equals(UNLOCK_SKU) || sku.equals(TIP_SKU))) {
            return;
        }
        // Set on every qualifying update, including purchases already acknowledged, so a restored
        // purchase turns pro on again.
        AppSession.prefs.edit().putBoolean("proAllowed", true).commit();
        // Only an unacknowledged purchase is acknowledged and shows the unlocking dialog; one
        // already acknowledged only sets the flag.
        if (!purchase.c.optBoolean("acknowledged")) {
            billingClient.acknowledgePurchase(purchase);
            UnlockChecker checker = new UnlockChecker(this);
            LinearLayout messages = new LinearLayout(this);
            messages.setOrientation(LinearLayout.VERTICAL);
            messages.setPadding(48, 24, 48, 0);
            // Not cancelable, so it closes only through Restart or Later.
            new AlertDialog.Builder(this).setTitle("Unlocking").setView(messages).setCancelable(false)
                    .setPositiveButton("Restart", new RestartClickListener(this))
                    .setNegativeButton("Later", new NoOpDialogListener(checker)).show();
            // Reset so each unlocking run starts from the first message, whatever a previous run
            // left.
            UnlockChecker.messageIndex = 0;
            // One tick a message, then the closing text: four ticks in all.
            new UnlockCountdownTimer(checker, 3500, 1000, messages).start();
        }
    }
}
