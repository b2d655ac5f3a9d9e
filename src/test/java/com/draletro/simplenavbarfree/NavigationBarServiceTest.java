/*
 * Tests NavigationBarService under Robolectric. start() creates the service, delivers one start
 * command and advances the main looper 300 ms so the panel's setup has run. stopButton inflates
 * the foreground notification's layout to reach its stop control. Each test writes
 * AppSession.prefs first, and the assertions tie those preferences to the panel's size, colour,
 * alignment, hiding style and duration. reset() runs both before and after every test, so each one
 * starts with no static service instances and with overlay permission granted.
 */
package com.draletro.simplenavbarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.dialogs.data.ButtonRecord;

/** Jobs 4 to 7: the bar's notification and panel, its hide and show, its buttons, its stop. */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        NavigationBarService.instance = null;
        SimpleNavService.instance = null;
        ShadowSettings.setCanDrawOverlays(true);
    }

    NavigationBarService start() {
        // startCommand(0, 1) delivers no flags and start id 1.
        NavigationBarService service = Robolectric.buildService(NavigationBarService.class).create().startCommand(0, 1).get();
        // 300 ms of looper time lets posted or briefly delayed panel work finish before any view
        // is inspected.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return service;
    }

    View stopButton(NavigationBarService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // RemoteViews.apply inflates the notification layout into a throwaway parent. The result
        // is real views that carry the click handlers the notification was built with.
        return notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.txtStopService);
    }

    @Test
    public void startShowsNotificationAndPanelByPrefs() {
        // Gwidth and Gheight act as the panel's length and thickness, not its window width and
        // height. Gtransparency 60 must come out as alpha 0.6, and GColor as the card's colour.
        AppSession.prefs.edit().putInt("Gwidth", 400).putInt("Gheight", 80).putInt("GColor", 0xff112233)
                .putInt("Gtransparency", 60).commit();
        NavigationBarService service = start();
        assertEquals(338934, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(stopButton(service).hasOnClickListeners());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.panelView.getLayoutParams();
        // The default alignment is a vertical strip at the right, centred. Its width therefore
        // takes Gheight (80) and its height takes Gwidth (400).
        assertEquals(Arrays.asList(80, 400, Gravity.RIGHT | Gravity.CENTER_VERTICAL),
                Arrays.asList(params.width, params.height, params.gravity));
        // Four buttons exist by default; the button test later expects them to be back, home,
        // recents and notifications.
        assertEquals(4, service.buttonsRecyclerView.getChildCount());
        assertEquals(0xff112233, service.panelCard.getCardBackgroundColor().getDefaultColor());
        assertEquals(0.6f, service.panelCard.getAlpha(), 0.001f);

        // Galignement 1 turns the panel into a bar at the bottom left, so width and height swap to
        // 400 by 80. restartPanel must rebuild the window from the new preference.
        AppSession.prefs.edit().putInt("Galignement", 1).commit();
        service.restartPanel();
        params = (WindowManager.LayoutParams) service.panelView.getLayoutParams();
        assertEquals(Arrays.asList(400, 80, Gravity.BOTTOM | Gravity.LEFT),
                Arrays.asList(params.width, params.height, params.gravity));
    }

    @Test
    public void startStopsItselfWithoutPermissionOrWhenDisabled() {
        // Without overlay permission the service must show a toast and stop itself before any
        // panel view exists.
        ShadowSettings.setCanDrawOverlays(false);
        NavigationBarService service = start();
        assertEquals(app.getString(R.string.txt_floatingPermission), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.panelView);

        ShadowSettings.setCanDrawOverlays(true);
        // With permission granted but isNavbarEnabled false, the service must stop itself in the
        // same way.
        AppSession.prefs.edit().putBoolean("isNavbarEnabled", false).commit();
        service = start();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.panelView);
    }

    @Test
    public void panelHidesByStyleAfterDurationAndFlingShowsIt() {
        // A 2 s duration with style 1 must hide the list and leave the handle view showing.
        AppSession.prefs.edit().putInt("PanelDurationSeconds", 2).putInt("GInActiveStyle", 1).commit();
        NavigationBarService service = start();
        assertTrue(service.panelVisible);
        // With the 300 ms from start(), the clock is at 1800 ms here, before the 2 s timer; the
        // next 800 ms takes it to 2600 ms, past it.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, service.buttonsRecyclerView.getVisibility());
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertFalse(service.panelVisible);
        assertEquals(View.GONE, service.buttonsRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, service.handleView.getVisibility());
        Transformation end = new Transformation();
        // Reading the transformation at Long.MAX_VALUE gives the hide animation's final state.
        // Matrix value 2 is the x translation.
        service.hideAnimation.getTransformation(Long.MAX_VALUE, end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        assertEquals(75f, matrix[2], 0.01f);

        // a fling on the handle (the panel's own gestures) shows it again
        long t = SystemClock.uptimeMillis();
        // Sends a down, two moves and an up 10 ms apart at x 40, with y going 400, 300, 200, 100.
        // That is an upward swipe of 300 px in 30 ms.
        for (int i = 0; i < 4; i++) {
            service.panelView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
                    i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 40, 400 - i * 100, 0));
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(service.panelVisible);
        assertEquals(View.VISIBLE, service.buttonsRecyclerView.getVisibility());
        assertEquals(View.GONE, service.handleView.getVisibility());

        // style 5 stays in place; the list's fling hides it at once
        AppSession.prefs.edit().putInt("GInActiveStyle", 5).commit();
        // 3 s takes the clock well past the 2 s duration, yet style 5 must leave the panel visible
        // with no animation on the card.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(service.panelVisible);
        assertNull(service.panelCard.getAnimation());
        // The style is set to 2 before the fling, so the fling hides the panel with a style that
        // hides it. The y velocity is 5000.
        AppSession.prefs.edit().putInt("GInActiveStyle", 2).commit();
        service.buttonsRecyclerView.getOnFlingListener().onFling(0, 5000);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(service.panelVisible);

        // With animateOnPanel off and the panel rebuilt, the test expects the list still visible
        // and no card animation even after 5 s, well past the 2 s duration.
        AppSession.prefs.edit().putBoolean("animateOnPanel", false).commit();
        service.restartPanel();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, service.buttonsRecyclerView.getVisibility());
        assertNull(service.panelCard.getAnimation());
    }

    @Test
    public void buttonsDoTheirActions() throws Exception {
        // The accessibility service is connected first, so the buttons have a service to send
        // their global actions through.
        SimpleNavService accessibility = Robolectric.setupService(SimpleNavService.class);
        accessibility.onServiceConnected();
        NavigationBarService service = start();
        for (int i = 0; i < 4; i++) {
            service.buttonsRecyclerView.getChildAt(i).performClick();
        }
        View back = service.buttonsRecyclerView.getChildAt(0);
        // A long click on back, and a click made after the accessibility service unbinds, must add
        // nothing. The expected list below holds only the four plain clicks, and no activity may
        // start.
        back.performLongClick();
        accessibility.onUnbind(new Intent());
        back.performClick();
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(accessibility).getGlobalActionsPerformed());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registers a launchable activity for com.example.notes, so the package manager can
        // resolve its launcher intent and load its icon.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName("com.example.notes", "com.example.notes.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        ContentValues values = new ContentValues();
        values.put("tapAction", "com.example.notes");
        // Gives button index 1 a tapAction of that package name, which turns it into an
        // app-launcher button.
        ButtonRecord.update(values, ButtonRecord.getByIndex(1, app).id, app);
        // pinned to the Recent button as AppListDialogFragment.onActivityResult stores it
        Bundle extras = new Bundle();
        extras.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, new Intent("com.example.OPEN_NOTE"));
        // The Bundle is parcelled, marshalled to bytes and Base64-encoded. Reading it back takes
        // the same steps in reverse, and the "2_" keys tie it to child index 2.
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        AppSession.prefs.edit().putBoolean("2_isshortcut", true)
                .putString("2_appselected", Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT)).commit();
        // Rebuilds the buttons from the changed record and preferences. The idle that follows lets
        // the rebuilt views attach before they are read.
        service.restartPanel();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        ImageView notes = (ImageView) service.buttonsRecyclerView.getChildAt(1);
        // the installed app's own icon, as loadIcon gives it, not the fallback or the tinted placeholder
        assertEquals(shadowOf(app.getPackageManager().getApplicationInfo("com.example.notes", 0)
                .loadIcon(app.getPackageManager())).getCreatedFromResId(), shadowOf(notes.getDrawable()).getCreatedFromResId());
        notes.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        service.buttonsRecyclerView.getChildAt(2).performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.OPEN_NOTE", started.getAction());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void stopFromNotificationClearsChoiceAndStopsTheBar() {
        // bottomgesture starts true, so the stop button clearing it can be observed.
        AppSession.prefs.edit().putBoolean("bottomgesture", true).commit();
        stopButton(start()).performClick();
        // Runs the work posted by the click before the preference and the stopped-service queue
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSession.prefs.getBoolean("bottomgesture", true));
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
