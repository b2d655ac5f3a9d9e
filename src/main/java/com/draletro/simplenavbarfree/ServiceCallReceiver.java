/*
 * Handles the notification's stop action: it stores bottomgesture as false and stops
 * NavigationBarService.
 */
package com.draletro.simplenavbarfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase("action_stop_gesture_service")){
            AppSession.prefs.edit().putBoolean("bottomgesture",false).commit();
            context.stopService(new Intent(context, NavigationBarService.class));
        }
    }
}
