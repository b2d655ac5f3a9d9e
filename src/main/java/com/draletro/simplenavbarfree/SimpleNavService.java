/*
 * Maps a button's action name to an Android accessibility global action. perform looks the name up
 * case-insensitively in GLOBAL_ACTION_NAMES and fires the entry at the same index of
 * GLOBAL_ACTIONS through the static instance. onServiceConnected sets that instance and onUnbind
 * clears it. Accessibility events and interrupts are ignored.
 */
package com.draletro.simplenavbarfree;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The accessibility service that does the bar's Back, Home, Recent and Notification. instance is
 * the connected service, or null while none is connected.
 */
public class SimpleNavService extends AccessibilityService {
    public static SimpleNavService instance;

    /**
     * GLOBAL_ACTION_NAMES and GLOBAL_ACTIONS are parallel arrays: "recent" at index 2 fires
     * GLOBAL_ACTION_RECENTS. Both must change together.
     */
    public static final List<String> GLOBAL_ACTION_NAMES = Arrays.asList("back", "home", "recent", "notification");
    public static final int[] GLOBAL_ACTIONS = {GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS,
            GLOBAL_ACTION_NOTIFICATIONS};

    /**
     * Does the global action that a button's action names, when the service is connected. Returns
     * false when the name is no global action.
     */
    public static boolean perform(String action) {
        // Locale.ROOT makes "Home" match "home" on every device locale. A null action throws here.
        int index = GLOBAL_ACTION_NAMES.indexOf(action.toLowerCase(Locale.ROOT));
        if (index < 0) {
            return false;
        }
        // A recognised name returns true even while no service is connected; in that case nothing
        // is performed.
        if (instance != null) {
            instance.performGlobalAction(GLOBAL_ACTIONS[index]);
        }
        return true;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
