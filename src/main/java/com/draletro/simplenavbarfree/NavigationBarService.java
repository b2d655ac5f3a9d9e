/*
 * Runs a foreground service that keeps a floating panel of buttons over other apps, sized, placed,
 * coloured and animated from AppSession.prefs. onStartCommand posts a custom-layout foreground
 * notification on Android O and later, checks the overlay permission, then rebuilds the panel with
 * removePanel followed by addPanel. addPanel inflates the layout, derives size, gravity and list
 * orientation from the Galignement value and calls showPanel. When the show animation ends,
 * showPanel posts autoHideRunnable on handler so hidePanel runs after panelDuration milliseconds,
 * and hidePanel swaps the button list for the handle view. panelVisible records which state is on
 * screen, and onFling uses it to toggle between them after dropping any pending auto-hide.
 */
package com.draletro.simplenavbarfree;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.NotificationCompat;

import app.dialogs.adapter.ButtonAdapter;
import app.dialogs.data.ButtonRecord;
import app.dialogs.NavbarTouchListener;
import app.dialogs.NavbarListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements OnGestureListener so the gestureDetector built in onCreate reports gestures back
 * here; of its callbacks only onFling does any work.
 */
public class NavigationBarService extends Service implements GestureDetector.OnGestureListener {
    /**
     * Card inside panelView that the show and hide animations run on, and that takes the
     * configured colour and alpha.
     */
    public CardView panelCard;
    /**
     * Button list, visible while the panel is shown and set to GONE when the hide animation ends.
     */
    public RecyclerView buttonsRecyclerView;
    /**
     * Handle view, the reverse of the button list: hidden while the panel is shown and made
     * visible once it is hidden.
     */
    public LinearLayout handleView;
    /**
     * Root view attached to the window; it is reassigned on each addPanel and is never set back to
     * null.
     */
    public View panelView;
    public GestureDetector gestureDetector;
    /**
     * Assigned in addPanel, so removePanel skips the removal when the panel was never added.
     */
    public WindowManager windowManager;
    /**
     * Rebuilt on each addPanel from the alignment; for an alignment outside 0 to 8 it keeps its
     * earlier value, which is null on a first add.
     */
    public GridLayoutManager gridLayoutManager;
    public ButtonAdapter buttonAdapter;
    /**
     * Kept in fields so that each show or hide can cancel an animation from the other that is
     * still running.
     */
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * Posted on handler when the show animation ends; it calls hidePanel.
     */
    public Runnable autoHideRunnable;
    /**
     * Auto-hide delay in milliseconds, used by the postDelayed call in showPanel.
     */
    public int panelDuration = 7500;
    /**
     * Bound to the looper of the thread that constructs the service; removePanel and onFling clear
     * every callback and message on it.
     */
    public Handler handler = new Handler();
    /**
     * Set to true only when the show animation ends and to false only when the hide animation
     * ends.
     */
    public boolean panelVisible = false;

    /**
     * Declares no methods, so a client that binds gets a handle to the service and nothing to call
     * on it.
     */
    public class ServiceBinder extends Binder {
    }

    public final IBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(final Intent intent) {
        return this.binder;
    }

    /**
     * Assigned in onCreate and cleared in onDestroy, so other code can reach the running service.
     */
    public static NavigationBarService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself is the listener, so detected flings reach onFling below.
        this.gestureDetector = new GestureDetector(this);
        instance = this;

    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Read once and used for every version check in this method.
        final int sdkInt = Build.VERSION.SDK_INT;

        super.onStartCommand(intent, flags, startId);
        // The notification is built and startForeground is called only on Android O and later; on
        // older versions the service runs without a notification.
        if (sdkInt >= Build.VERSION_CODES.O) {
            // Builds the foreground notification the same way the support notification builder does
            final Context appContext = this.getApplicationContext();
            // Custom layout used below as the collapsed, expanded and heads-up content of the
            // notification.
            final RemoteViews remoteView = new RemoteViews(appContext.getPackageName(), R.layout.gesture_service_notification);
            // Explicit broadcast to ServiceCallReceiver carrying the stop action it checks for.
            final Intent callReceiverIntent = new Intent(appContext, ServiceCallReceiver.class);
            callReceiverIntent.setAction("action_stop_gesture_service");
            callReceiverIntent.putExtra("action_closeit_notification", true);

            // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and replaces its
            // extras with those of the new intent.
            final PendingIntent stopIntent = PendingIntent.getBroadcast(appContext, 270000, callReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Tapping the stop text in the notification sends the broadcast.
            remoteView.setOnClickPendingIntent(R.id.txtStopService, stopIntent);
            // Nothing is added to either list here, so the action loops below run zero times.
            final ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();
            final ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<NotificationCompat.Action>();

            // Acts as a holder of field values; apart from when, audioStreamType and icon, its
            // fields keep their zero or null defaults, which the builder chain copies.
            final Notification notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            final ArrayList<String> people = new ArrayList<String>();

            final String appName = appContext.getString(R.string.app_name);
            CharSequence title = appName;
            // App names longer than 5120 characters are cut to their first 5120; shorter names
            // pass through unchanged.
            if (appName != null) {
                if (appName.length() > 5120) {
                    title = appName.subSequence(0, 5120);
                }
            }

            // With isHideStatusBarIcon true, the fully transparent drawable is used as the small
            // icon.
            notification.icon = (AppSession.prefs.getBoolean("isHideStatusBarIcon", false)) ? R.drawable.fulltransparent : R.drawable.icn_notification_9;
            final ArrayList<Bundle> actionExtrasList = new ArrayList<Bundle>();
            final Bundle bundle = new Bundle();

            Notification.Builder builder;
            if (sdkInt >= Build.VERSION_CODES.O) {
                // Posts on this channel id; inside this block sdkInt is at least O, so this
                // constructor is the one used.
                builder = new Notification.Builder(appContext, "com.draletro.simplenavbarfree.notification");
            } else {
                builder = new Notification.Builder(appContext);
            }

            // Flags are still zero, so ongoing, only-alert-once, auto-cancel and the full-screen
            // flag are all false; the app name is the only text set.
            builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(title).setContentText(null).setContentInfo(null).setContentIntent(null).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
            if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSound(notification.sound, notification.audioStreamType);
            }

            builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);
            for (final NotificationCompat.Action action : actions) {
                if (sdkInt >= Build.VERSION_CODES.KITKAT_WATCH) {
                    Objects.requireNonNull(action);
                    Notification.Action.Builder actionBuilder;
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        actionBuilder = new Notification.Action.Builder(null, null, null);
                    } else {
                        actionBuilder = new Notification.Action.Builder(0, null, null);
                    }

                    final Bundle supportExtras = new Bundle();
                    supportExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    if (sdkInt >= Build.VERSION_CODES.N) {
                        actionBuilder.setAllowGeneratedReplies(false);
                    }
                    supportExtras.putInt("android.support.action.semanticAction", 0);
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        actionBuilder.setSemanticAction(0);
                    }
                    if (sdkInt >= Build.VERSION_CODES.Q) {
                        actionBuilder.setContextual(false);
                    }
                    supportExtras.putBoolean("android.support.action.showsUserInterface", false);
                    actionBuilder.addExtras(supportExtras);
                    builder.addAction(actionBuilder.build());
                } else {
                    Objects.requireNonNull(action);
                    builder.addAction(0, null, null);
                    final Bundle bundle3 = new Bundle((Bundle) null);
                    bundle3.putBoolean("android.support.allowGeneratedReplies", false);
                    actionExtrasList.add(bundle3);
                }
            }
            // Shows the timestamp taken from notification.when.
            builder.setShowWhen(true);
            if (sdkInt < Build.VERSION_CODES.LOLLIPOP && !people.isEmpty()) {
                bundle.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
            if (sdkInt >= Build.VERSION_CODES.KITKAT_WATCH) {
                builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
            }
            RemoteViews headsupNotification = null;
            Bundle carExtras = null;
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                // Visibility 0 is Notification.VISIBILITY_PRIVATE; colour 0 leaves no accent
                // colour.
                builder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null).setSound(notification.sound, notification.audioAttributes);
                for (final String person : people) {
                    builder.addPerson(person);
                }
                // invisibleActions is empty, so the car-extension bundle is not built and
                // carExtras stays null.
                if (invisibleActions.size() > 0) {
                    final Bundle bundle4 = new Bundle();
                    Bundle carExtensions;
                    if ((carExtensions = bundle4.getBundle("android.car.EXTENSIONS")) == null) {
                        carExtensions = new Bundle();
                    }
                    final Bundle invisibleActionsBundle = new Bundle();
                    for (int index = 0; index < invisibleActions.size(); ++index) {
                        final String value = Integer.toString(index);
                        final NotificationCompat.Action invisibleAction = invisibleActions.get(index);
                        final Bundle bundle5 = new Bundle();
                        Objects.requireNonNull(invisibleAction);
                        bundle5.putInt("icon", 0);
                        bundle5.putCharSequence("title", null);
                        bundle5.putParcelable("actionIntent", null);
                        final Bundle bundle6 = new Bundle();
                        bundle6.putBoolean("android.support.allowGeneratedReplies", false);
                        bundle5.putBundle("extras", bundle6);
                        bundle5.putParcelableArray("remoteInputs", null);
                        bundle5.putBoolean("showsUserInterface", false);
                        bundle5.putInt("semanticAction", 0);
                        invisibleActionsBundle.putBundle(value, bundle5);
                    }
                    carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
                    bundle4.putBundle("android.car.EXTENSIONS", carExtensions);
                    bundle.putBundle("android.car.EXTENSIONS", carExtensions);
                    carExtras = bundle4;
                }
                headsupNotification = remoteView;
            }
            if (sdkInt >= Build.VERSION_CODES.N) {
                builder.setExtras(carExtras).setRemoteInputHistory((CharSequence[]) null);
                // The same RemoteViews replaces the system template for the normal, big and
                // heads-up views.
                builder.setCustomContentView(remoteView);
                builder.setCustomBigContentView(remoteView);
                builder.setCustomHeadsUpContentView(remoteView);
            }
            if (sdkInt >= Build.VERSION_CODES.O) {
                builder.setBadgeIconType(0).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(0);
                // The literal channel id is never empty, so sound, defaults, lights and vibration
                // are always cleared here.
                if (!TextUtils.isEmpty("com.draletro.simplenavbarfree.notification")) {
                    builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                }
            }
            Notification foregroundNotification = null;
            if (sdkInt >= Build.VERSION_CODES.Q) {
                builder.setAllowSystemGeneratedContextualActions(true);
                builder.setBubbleMetadata(null);
            }
            // Either condition holds inside this block, so the notification is built directly from
            // the builder.
            if (sdkInt >= Build.VERSION_CODES.O || sdkInt >= Build.VERSION_CODES.N) {
                foregroundNotification = builder.build();
            } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setExtras(bundle);
                foregroundNotification = builder.build();
                foregroundNotification.contentView = remoteView;
                foregroundNotification.bigContentView = remoteView;

                if (headsupNotification != null) {
                    foregroundNotification.headsUpContentView = headsupNotification;
                }
            } else {
                if (sdkInt < Build.VERSION_CODES.KITKAT_WATCH) {
                    final SparseArray<Bundle> actionExtras = null;
                    if (actionExtras != null) {
                        bundle.putSparseParcelableArray("android.support.actionExtras", actionExtras);
                    }
                }
                builder.setExtras(bundle);
                foregroundNotification = builder.build();
                foregroundNotification.contentView = remoteView;
                foregroundNotification.bigContentView = remoteView;
            }
            // Sets the custom layout as contentView again on the built notification.
            foregroundNotification.contentView = remoteView;
            // Passing the same id on each start replaces the earlier notification instead of
            // adding a second one.
            this.startForeground(338934, foregroundNotification);
        }
        // A null intent, as after a sticky restart, falls through to the preference value. A
        // preview start with action_preview_only true gives 2000, otherwise PanelDurationSeconds
        // times 1000, e.g. the default 5 gives 5000.
        this.panelDuration = ((intent == null || intent.getExtras() == null || !intent.getExtras().getBoolean("action_preview_only", false)) ? (AppSession.prefs.getInt("PanelDurationSeconds", 5) * 1000) : 2000);
        // Without overlay permission from Android M on, addView would fail, so the service
        // explains the problem and stops instead.
        if (sdkInt >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this.getApplicationContext())) {
            try {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                this.removePanel();
            }
            this.stopSelf();
            // NOT_STICKY keeps the system from recreating the service while the permission is
            // still missing.
            return START_NOT_STICKY;
        }
        final boolean navbarEnabled = AppSession.prefs.getBoolean("isNavbarEnabled", true);
        // Removes the current panel first, because addPanel reassigns panelView and a second start
        // would otherwise leave the old window on screen with no reference to it.
        this.removePanel();
        if (navbarEnabled) {
            this.addPanel();
        } else {
            // With the navbar disabled, the panel is already gone and the service stops itself.
            this.stopSelf();
        }
        // START_STICKY lets the system recreate the service after it is killed, and the null
        // intent it may then get is handled above.
        return START_STICKY;
    }

    /**
     * Builds the panel window from preferences and attaches it; removePanel should run first, or
     * the earlier window is left attached.
     */
    public void addPanel() {
        // Reloads the delay from preferences on every add, replacing the value set in
        // onStartCommand.
        panelDuration = AppSession.prefs.getInt("PanelDurationSeconds", 5) * 1000;
        try {
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            int GWidth = AppSession.prefs.getInt("Gwidth", 500);
            int GHeight = AppSession.prefs.getInt("Gheight", 100);

            // Alignments 0 to 2 sit at the bottom and keep the width and height as stored; 3 to 8
            // sit on a side, so the two are swapped. E.g. the defaults with alignment 7 give width
            // 100 and height 500.
            switch (AppSession.prefs.getInt("Galignement", 7)) {
                case 0:
                case 1:
                case 2:
                    GWidth = AppSession.prefs.getInt("Gwidth", 500);
                    GHeight = AppSession.prefs.getInt("Gheight", 100);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    GWidth = AppSession.prefs.getInt("Gheight", 100);
                    GHeight = AppSession.prefs.getInt("Gwidth", 500);
                    break;
            }

            // 2883624: not focusable, not touch modal, watch outside touch, show when locked, turn screen on
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(GWidth, GHeight, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 2883624, PixelFormat.TRANSLUCENT);

            // Default gravity, which stays in place for any alignment outside 0 to 8.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            panelView = layoutInflater.inflate(R.layout.bottom_gesture_floating, null);
            handleView = panelView.findViewById(R.id.viewFling);

            // The panel starts shown, so the handle is hidden until the first hide animation ends.
            handleView.setVisibility(View.GONE);

            // The listener receives this service so that it can call back into it.
            panelView.setOnTouchListener(new NavbarTouchListener(this));
            panelCard = panelView.findViewById(R.id.viewTop);
            buttonsRecyclerView = panelView.findViewById(R.id.listviewButtons);
            buttonsRecyclerView.setOnFlingListener(new NavbarListener(this));
            // Button list read from storage through ButtonRecord.loadAll, bound to the button_item
            // layout.
            buttonAdapter = new ButtonAdapter(ButtonRecord.loadAll(getApplicationContext()), R.layout.button_item, getApplicationContext());

            // The list takes the window size computed above, so its shape follows the alignment.
            ViewGroup.LayoutParams layoutParams = buttonsRecyclerView.getLayoutParams();
            layoutParams.height = GHeight;
            layoutParams.width = GWidth;
            buttonsRecyclerView.setLayoutParams(layoutParams);

            buttonsRecyclerView.setAdapter(buttonAdapter);
            // The handle is given the same width and height, so it fills the same space when it
            // replaces the list.
            handleView.setLayoutParams(layoutParams);

            // Bottom alignments 0 to 2 lay the buttons out in one horizontal row; side alignments
            // 3 to 8 use one vertical column, with gravity choosing the edge and corner.
            switch (AppSession.prefs.getInt("Galignement", 7)) {
                case 0:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
                    break;
                case 1:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
                    break;
                case 2:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
                    break;
                case 3:
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
                    break;
                case 4:
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
                    break;
                case 5:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
                    break;
                case 6:
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
                    break;
                case 7:
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
                    break;
                case 8:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.VERTICAL, false);
                    break;
                default:
                    break;
            }
            buttonsRecyclerView.setLayoutManager(gridLayoutManager);

            // Falls back to colorPrimaryDark when no GColor is stored.
            panelCard.setCardBackgroundColor(AppSession.prefs.getInt("GColor", getResources().getColor(R.color.colorPrimaryDark)));
            // Gtransparency is a percentage mapped to alpha: 100 gives 1.0, and 60 gives 0.6.
            panelCard.setAlpha(AppSession.prefs.getInt("Gtransparency", 100) / 100f);

            // Any exception up to addView is swallowed by the catch below, leaving the service
            // running with no panel on screen.
            windowManager.addView(panelView, params);
            showPanel();

        } catch (Exception ignored) {

        }
    }

    /**
     * Makes the button list visible and, when animation is enabled, plays the show animation that
     * arms the auto-hide.
     */
    public final void showPanel() {
        if (buttonsRecyclerView != null)
            buttonsRecyclerView.setVisibility(View.VISIBLE);
        if (handleView != null)
            handleView.setVisibility(View.GONE);


        // With animateOnPanel off, only the visibility swap above happens: panelVisible keeps its
        // value and no auto-hide is posted.
        if (AppSession.prefs.getBoolean("animateOnPanel", true)) {
            if (showAnimation != null)
                showAnimation.cancel();
            if(hideAnimation != null)
                hideAnimation.cancel();
            // Clears any leftover animation, including a hide animation kept with fillAfter, so
            // the card starts from its laid-out position.
            panelCard.setAnimation(null);
            // Fallback used when the alignment is outside 0 to 8.
            showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);

            switch (AppSession.prefs.getInt("Galignement", 7)) {
                case 0:
                case 1:
                case 2:
                    showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
                    break;
                case 3:
                case 4:
                case 5:
                    showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
                    break;
                case 6:
                case 7:
                case 8:
                    showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
                    break;
            }

            // A fixed 200 ms overrides the duration stored in the animation resource.
            showAnimation.setDuration(200);
            panelCard.startAnimation(showAnimation);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Until this runs, panelVisible still holds the old state, so a fling during
                    // the 200 ms animation toggles based on that state.
                    panelVisible = true;
                    autoHideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            hidePanel();
                        }
                    };
                    // Hides the panel after panelDuration ms, e.g. 5000 with the default setting,
                    // unless removePanel or onFling clears the handler first.
                    handler.postDelayed(autoHideRunnable, panelDuration);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Does nothing unless animateOnPanel is true, since the list and handle are swapped only in
     * the hide animation's end callback.
     */
    public final void hidePanel() {
        if (AppSession.prefs.getBoolean("animateOnPanel", true)) {
            if (showAnimation != null)
                showAnimation.cancel();
            if(hideAnimation != null)
                hideAnimation.cancel();
            panelCard.setAnimation(null);
            hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            // GInActiveStyle picks how far the card slides toward its edge; style 5 returns right
            // after the running animations are cancelled, so the panel stays shown and
            // panelVisible stays true.
            int style = AppSession.prefs.getInt("GInActiveStyle", 0);
            if (style == 5)
                return;

            // Bottom alignments slide down along Y, left alignments 3 to 5 slide left with
            // negative X, and right alignments 6 to 8 slide right. The pixel offsets are 25, 50,
            // 75, 90 and 95 for styles 2, 0, 1, 3 and 4; e.g. style 0 with alignment 7 moves the
            // card 50 px right.
            switch (AppSession.prefs.getInt("Galignement", 7)) {
                case 0:
                case 1:
                case 2:
                    switch (style) {
                        case 3:
                            // Arguments are fromX, toX, fromY and toY as absolute pixel offsets.
                            hideAnimation = new TranslateAnimation(0, 0, 0, 90);
                            break;
                        case 0:
                            hideAnimation = new TranslateAnimation(0, 0, 0, 50);
                            break;
                        case 1:
                            hideAnimation = new TranslateAnimation(0, 0, 0, 75);
                            break;
                        case 2:
                            hideAnimation = new TranslateAnimation(0, 0, 0, 25);
                            break;
                        case 4:
                            hideAnimation = new TranslateAnimation(0, 0, 0, 95);
                            break;
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    switch (style) {
                        case 3:
                            hideAnimation = new TranslateAnimation(0, -90, 0, 0);
                            break;
                        case 0:
                            hideAnimation = new TranslateAnimation(0, -50, 0, 0);
                            break;
                        case 1:
                            hideAnimation = new TranslateAnimation(0, -75, 0, 0);
                            break;
                        case 2:
                            hideAnimation = new TranslateAnimation(0, -25, 0, 0);
                            break;
                        case 4:
                            hideAnimation = new TranslateAnimation(0, -95, 0, 0);
                            break;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                    switch (style) {
                        case 3:
                            hideAnimation = new TranslateAnimation(0, 90, 0, 0);
                            break;
                        case 0:
                            hideAnimation = new TranslateAnimation(0, 50, 0, 0);
                            break;
                        case 1:
                            hideAnimation = new TranslateAnimation(0, 75, 0, 0);
                            break;
                        case 2:
                            hideAnimation = new TranslateAnimation(0, 25, 0, 0);
                            break;
                        case 4:
                            hideAnimation = new TranslateAnimation(0, 95, 0, 0);
                            break;
                    }
                    break;
            }

            // A style outside 0 to 5 keeps the bottom_out resource loaded above.
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The swap happens only after the slide finishes, so the list stays visible
                    // while it moves.
                    if (buttonsRecyclerView != null)
                        buttonsRecyclerView.setVisibility(View.GONE);
                    if (handleView != null)
                        handleView.setVisibility(View.VISIBLE);
                    panelVisible = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hideAnimation.setInterpolator(new DecelerateInterpolator());
            hideAnimation.setDuration(180);
            // fillAfter keeps the card at its final offset once the animation ends, until
            // showPanel clears it.
            hideAnimation.setFillAfter(true);
            panelCard.startAnimation(hideAnimation);
        }
    }

    /**
     * Exceptions are swallowed because removeView throws when the view is not currently attached.
     * That happens on a first start or after an earlier removal, since panelView is not cleared.
     * A pending auto-hide goes with the panel; the next showPanel arms a new one.
     */
    public final void removePanel() {
        handler.removeCallbacksAndMessages(null);

        try {
            if (panelView != null && windowManager != null)
                windowManager.removeView(panelView);
        } catch (Exception ex) {

        }
    }

    /**
     * Rebuilds the panel with current preferences. Unlike onStartCommand, it does not check the
     * overlay permission and does not stop the service when the navbar is disabled.
     */
    public void restartPanel() {
        removePanel();
        if (AppSession.prefs.getBoolean("isNavbarEnabled", true))
            addPanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the window and dropping pending callbacks here keeps the overlay from
        // outliving the service.
        removePanel();
        instance = null;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Returning false reports that the tap was not consumed.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Dropping callbacks first means an auto-hide posted by an earlier show cannot fire after this
     * toggle.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // Toggles on the recorded state, so a hidden panel is shown again and a shown one is
        // hidden.
        if (panelVisible)
            hidePanel();
        else
            showPanel();
        return false;
    }
}
