/*
 * Runs AppSession.onCreate on the Robolectric application and checks what start-up builds: the
 * 73-entry icon list, a notification channel with no sound, vibration or lights, the ad SDK's
 * initialized flag, and four seeded ButtonRecords. The seeded buttons are Back, Home, Recent and
 * Notification, each tapping its own name, with No Action on long press, white colour and a
 * default icon index.
 */
package com.draletro.simplenavbarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import app.dialogs.NotificationContext;
import app.dialogs.data.ButtonRecord;

import com.facebook.ads.AudienceNetworkAds;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {
    @Test
    public void startFillsIconsChannelAndSeedsOnce() {
        AppSession app = (AppSession) RuntimeEnvironment.getApplication();
        // The manager is cached statically and may be an earlier test's; start again from null.
        NotificationContext.notificationManager = null;
        // Reset so that the later assertion proves onCreate itself set the flag.
        AudienceNetworkAds.initialized = false;
        app.onCreate();

        assertEquals(73, AppSession.iconList.size());
        // Parallel arrays pairing a position in iconList with the drawable getIconAt must return
        // for it.
        int[] at = {14, 0, 22, 35, 45, 60};
        int[] res = {R.drawable.icn_back_16, R.drawable.icn_back_1, R.drawable.icn_home_1,
                R.drawable.icn_recent_1, R.drawable.icn_notification_1, R.drawable.icn_notification_2};
        for (int i = 0; i < at.length; i++) {
            assertEquals(res[i], AppSession.getIconAt(at[i]));
        }
        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel("com.draletro.simplenavbarfree.notification");
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());
        assertTrue(AudienceNetworkAds.initialized);

        List<ButtonRecord> buttons = ButtonRecord.loadAll(app);
        String[] names = {"Back", "Home", "Recent", "Notification"};
        // Default icon indexes into the same list: Home's 22 is icn_home_1, as checked above.
        int[] icons = {20, 22, 42, 50};
        assertEquals(4, buttons.size());
        for (int i = 0; i < 4; i++) {
            ButtonRecord b = buttons.get(i);
            assertEquals(i, b.position);
            assertEquals(names[i], b.name);
            assertEquals(names[i], b.tapAction);
            assertEquals("No Action", b.longPressAction);
            assertEquals(icons[i], b.iconIndex);
            // 0xFFFFFFFF is opaque white, the seeded colour.
            assertEquals(0xFFFFFFFF, b.color);
        }
    }
}
