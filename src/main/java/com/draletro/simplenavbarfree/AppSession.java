/*
 * Application subclass that, on each process start, fills static state shared by the rest of the
 * app and prepares first-run data. onCreate sets the application context, default preferences,
 * package manager and an ordered list of icon resources. On Android O and later it then registers
 * a quiet notification channel. It seeds four default buttons when storage holds none, and finally
 * initializes the Audience Network ads SDK. Other classes read these statics directly, so they
 * hold values only after onCreate has run.
 */
package com.draletro.simplenavbarfree;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import app.util.IconUtils;
import app.dialogs.icons.IconItem;
import app.dialogs.NotificationContext;
import app.dialogs.data.ButtonRecord;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.List;

public class AppSession extends Application {
    /**
     * Ordered icon table: a stored icon index is a position in this list, so the registration
     * order in onCreate must not change.
     */
    public static ArrayList<IconItem> iconList;
    public static MainDrawerActivity mainActivity;
    public static Context appContext;
    public static PackageManager packageManager;
    public static SharedPreferences prefs;
    /**
     * Maps a stored icon index to its drawable resource id. It throws NullPointerException if
     * called before onCreate builds the list, and IndexOutOfBoundsException for a position outside
     * 0..size-1.
     */
    public static int getIconAt(int position){
        return iconList.get(position).resId;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned first because later steps, including ButtonRecord.loadAll, are
        // passed appContext.
        appContext = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        iconList = new ArrayList<>();
        packageManager = appContext.getPackageManager();
        // With one entry per addIcon call, back icons take positions 0–21 in call order;
        // icn_back_15 is not registered, so icn_back_16 sits at 14 and icn_back_22 at 20.
        IconUtils.addIcon(R.drawable.icn_back_1,iconList);
        IconUtils.addIcon(R.drawable.icn_back_2,iconList);
        IconUtils.addIcon(R.drawable.icn_back_3,iconList);
        IconUtils.addIcon(R.drawable.icn_back_4,iconList);
        IconUtils.addIcon(R.drawable.icn_back_5,iconList);
        IconUtils.addIcon(R.drawable.icn_back_6,iconList);
        IconUtils.addIcon(R.drawable.icn_back_7,iconList);
        IconUtils.addIcon(R.drawable.icn_back_8,iconList);
        IconUtils.addIcon(R.drawable.icn_back_9,iconList);
        IconUtils.addIcon(R.drawable.icn_back_10,iconList);
        IconUtils.addIcon(R.drawable.icn_back_11,iconList);
        IconUtils.addIcon(R.drawable.icn_back_12,iconList);
        IconUtils.addIcon(R.drawable.icn_back_13,iconList);
        IconUtils.addIcon(R.drawable.icn_back_14,iconList);
        IconUtils.addIcon(R.drawable.icn_back_16,iconList);
        IconUtils.addIcon(R.drawable.icn_back_17,iconList);
        IconUtils.addIcon(R.drawable.icn_back_18,iconList);
        IconUtils.addIcon(R.drawable.icn_back_19,iconList);
        IconUtils.addIcon(R.drawable.icn_back_20,iconList);
        IconUtils.addIcon(R.drawable.icn_back_21,iconList);
        IconUtils.addIcon(R.drawable.icn_back_22,iconList);
        IconUtils.addIcon(R.drawable.icn_back_23,iconList);
        // Home icons follow at 22–34, starting with icn_home_1 at 22.
        IconUtils.addIcon(R.drawable.icn_home_1,iconList);
        IconUtils.addIcon(R.drawable.icn_home_2,iconList);
        IconUtils.addIcon(R.drawable.icn_home_3,iconList);
        IconUtils.addIcon(R.drawable.icn_home_4,iconList);
        IconUtils.addIcon(R.drawable.icn_home_5,iconList);
        IconUtils.addIcon(R.drawable.icn_home_6,iconList);
        IconUtils.addIcon(R.drawable.icn_home_7,iconList);
        IconUtils.addIcon(R.drawable.icn_home_9,iconList);
        IconUtils.addIcon(R.drawable.icn_home_10,iconList);
        IconUtils.addIcon(R.drawable.icn_home_12,iconList);
        IconUtils.addIcon(R.drawable.icn_home_13,iconList);
        IconUtils.addIcon(R.drawable.icn_home_16,iconList);
        IconUtils.addIcon(R.drawable.icn_home_17,iconList);
        // Recent icons occupy 35–44, so icn_recent_8 is position 42.
        IconUtils.addIcon(R.drawable.icn_recent_1,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_2,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_3,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_4,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_5,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_6,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_7,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_8,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_9,iconList);
        IconUtils.addIcon(R.drawable.icn_recent_10,iconList);
        // Notification icons start at 45; icn_notification_16 is the sixth of them, position 50.
        IconUtils.addIcon(R.drawable.icn_notification_1,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_6,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_7,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_8,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_13,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_16,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_21,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_22,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_23,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_24,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_25,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_26,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_27,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_28,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_29,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_2,iconList);

        IconUtils.addIcon(R.drawable.icn_notification_3,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_5,iconList);
        IconUtils.addIcon(R.drawable.icn_notification_9, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_10, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_11, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_12, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_14, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_15, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_17, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_18, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_19, iconList);
        IconUtils.addIcon(R.drawable.icn_notification_20, iconList);
        // Notification channels exist only from API 26; on older versions no channel is registered
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists on later launches keeps the
            // existing channel instead of adding a second one.
            NotificationChannel channel = new NotificationChannel("com.draletro.simplenavbarfree.notification",
                    "SIMPLE NAVBAR CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            // Lights, vibration and sound are all switched off, so posts on this channel arrive
            // silently, and public lockscreen visibility shows their full content on a locked
            // screen.
            channel.enableLights(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(false);
            channel.setSound(null, null);
            // Reuses a manager already stored in NotificationContext and fetches one from the
            // system only while that shared field is still null.
            if (NotificationContext.notificationManager == null) {
                NotificationContext.notificationManager =
                        (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationContext.notificationManager.createNotificationChannel(channel);
        }
        // Seed the default buttons when none are stored yet
        List<ButtonRecord> list = ButtonRecord.loadAll(appContext);
        // Seeding runs only on an empty store, so later launches keep the buttons as the user
        // edited them.
        if(list.size()==0){
            // One record instance is reused for all four defaults; each block reassigns every
            // field before its insert.
            ButtonRecord record = new ButtonRecord();
            record.position = 0;
            record.group = "general";
            // createdAt is read separately for each record, so the four timestamps can differ by
            // the milliseconds between inserts.
            record.createdAt = System.currentTimeMillis();
            record.state = "new";
            record.parentId = -1;
            // The icon indexes 20, 22, 42 and 50 used by the four defaults point into iconList at
            // icn_back_22, icn_home_1, icn_recent_8 and icn_notification_16.
            record.iconIndex = 20;
            // position and order both run 0 to 3 across the defaults, giving the sequence Back,
            // Home, Recent, Notification; all four share parentId -1 and group general.
            record.order = 0;
            record.label="Back";
            record.name="Back";
            ButtonRecord.insert(record, appContext);

            record.position = 1;
            record.group = "general";
            record.createdAt = System.currentTimeMillis();
            record.state = "new";
            record.parentId = -1;
            record.iconIndex = 22;
            record.order = 1;
            record.label="Home";
            record.name="Home";
            ButtonRecord.insert(record, appContext);

            record.position = 2;
            record.group = "general";
            record.createdAt = System.currentTimeMillis();
            record.state = "new";
            record.parentId = -1;
            record.iconIndex = 42;
            record.order = 2;
            record.label="Recent";
            record.name="Recent";
            ButtonRecord.insert(record, appContext);

            record.position = 3;
            record.group = "general";
            record.createdAt = System.currentTimeMillis();
            record.state = "new";
            record.parentId = -1;
            record.iconIndex = 50;
            record.order = 3;
            record.label="Notification";
            record.name="Notification";
            ButtonRecord.insert(record, appContext);
        }
        // The ads SDK is initialized last, after preferences, icons, channel and default buttons
        // are in place.
        AudienceNetworkAds.initialize(this);
    }
}
