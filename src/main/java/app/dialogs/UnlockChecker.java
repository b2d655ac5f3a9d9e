/*
 * On construction, records whether each of two fixed package names is installed. Also holds the
 * static message list and the shared index that UnlockCountdownTimer steps through.
 */
package app.dialogs;

import android.app.Activity;
import android.content.pm.PackageManager;

public class UnlockChecker {
    public Activity activity;
    public PackageManager packageManager;
    public boolean proInstalled = false;
    public boolean freeInstalled = false;

    public UnlockChecker (Activity activity) {
        this.activity = activity;
        packageManager = activity.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and only
            // that exception sets the flag false.
            packageManager.getPackageInfo("com.example.redeemerfree", 0);
            freeInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            freeInstalled = false;
        }

        try {
            packageManager.getPackageInfo("com.example.RedeemerPro", 0);
            proInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            proInstalled = false;
        }
    }


    public static final String[] unlockMessages = {"Removing Ads",
            "Unlocking button actions",
            "Unlocking hide status bar icon option"
    };
    /**
     * Static, so the position persists across checker and timer instances; nothing here resets it.
     */
    public static int messageIndex = 0;

}
