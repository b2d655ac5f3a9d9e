/*
 * Restarts NavigationBarService as a foreground service when a broadcast with SERVICEACTION
 * arrives and the stored "bottomgesture" preference is true. Any other action, or the preference
 * off or unset, does nothing.
 */
package com.draletro.simplenavbarfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Target of SchedulingService's alarms: starts the bar again while the user has it turned on.
 */
public class ServiceReceiver extends BroadcastReceiver {
    public static final String SERVICEACTION = "com.draletro.simplenavbarfree.ServiceReceiver.SERVICEACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant side tolerates a null action. The preference defaults to
        // false, so a missing key never starts the bar. AppSession.prefs must already be set when
        // a broadcast arrives.
        if (SERVICEACTION.equals(intent.getAction()) && AppSession.prefs.getBoolean("bottomgesture", false)) {
            ContextCompat.startForegroundService(context, new Intent(context, NavigationBarService.class));
        }
    }
}
