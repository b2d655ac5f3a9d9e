/*
 * Robolectric tests that drive the action chooser through the real screens. setUp registers the
 * unlock purchase as owned, opens the main screen, clicks Button settings and builds
 * ButtonSettingActivity from the intent that was started, then takes the first button's
 * ButtonSettingsFragment. install registers fake launcher or shortcut activities in the shadow
 * PackageManager. open clicks a row and finds the dialog by its class-name tag, and rows lays out
 * a list so its labels can be read. The tests check list order and refresh, that a choice reaches
 * ButtonRecord and the page, and how shortcut results are pinned into preferences and removed
 * again.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialogs.data.ButtonRecord;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.ButtonSettingActivity;
import com.draletro.simplenavbarfree.MainDrawerActivity;
import com.draletro.simplenavbarfree.NavigationBarService;
import com.draletro.simplenavbarfree.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The action chooser, opened by a pro user from the first button's settings page. */
@RunWith(RobolectricTestRunner.class)
public class AppListDialogFragmentTest {
    ButtonSettingActivity settings;
    ButtonSettingsFragment page;

    @Before
    public void setUp() {
        // The static instance outlives a test, so it is cleared so that each test starts with no
        // running bar.
        NavigationBarService.instance = null;
        // Runs AsyncTask work inline, so the app lists are loaded before the assertions read them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the unlock owned, a tap on an action row opens the chooser instead of the unlock
        // prompt.
        c.a.a.a.d.addOwnedPurchaseForTest("com.draletro.simplenavbarfree.unlock");
        MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        // Posted work must finish before the button can be clicked.
        idle();
        main.findViewById(R.id.btnButtonSettings).performClick();
        settings = Robolectric.buildActivity(ButtonSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        HomeFragment home = (HomeFragment) settings.getSupportFragmentManager().getFragments().get(0);
        page = (ButtonSettingsFragment) home.getChildFragmentManager().getFragments().get(0);
    }

    @After
    public void tearDown() {
        // Clears the purchase so later test classes start without it.
        c.a.a.a.d.clearOwnedPurchasesForTest();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a package labelled by nonLocalizedLabel whose activity pkg + ".A" answers the given
     * action in the launcher category. ACTION_MAIN puts it under Applications and
     * ACTION_CREATE_SHORTCUT under Shortcuts.
     */
    static void install(String pkg, String label, String action) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        shadowOf(AppSession.packageManager).installPackage(p);
        ComponentName c = new ComponentName(pkg, pkg + ".A");
        shadowOf(AppSession.packageManager).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppSession.packageManager).addIntentFilterForActivity(c, f);
    }

    /**
     * Returns null when the click opened no chooser, because the lookup is by tag in the page's
     * parent manager.
     */
    AppListDialogFragment open(int row) {
        page.getView().findViewById(row).performClick();
        idle();
        return (AppListDialogFragment) page.getParentFragmentManager()
                .findFragmentByTag(AppListDialogFragment.class.getName());
    }

    static String rows(RecyclerView list) {
        // RecyclerView binds children only after measure and layout. The 5000-pixel height lets
        // every row in these tests be bound, so that getChildAt can reach index 8.
        list.measure(0, 0);
        list.layout(0, 0, 500, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return out.toString();
    }

    // What a swipe ends in: the spinner on, then the layout's registered listener
    static void swipe(SwipeRefreshLayout s) throws Exception {
        // The private mListener is read by reflection because no swipe gesture is simulated.
        // Refreshing is set first, matching the state a real pull leaves behind.
        Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        s.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(s)).onRefresh();
        idle();
    }

    static String pins() {
        TreeSet<String> keys = new TreeSet<>();
        for (String k : AppSession.prefs.getAll().keySet()) {
            // Only pin-related keys are kept. The TreeSet sorts them, so the string compares the
            // same way every run.
            if (k.endsWith("_appselected") || k.endsWith("_isshortcut")) keys.add(k);
        }
        return keys.toString();
    }

    @Test
    public void applicationsTabStoresTapAndLongPressAction() throws Exception {
        install("p.zeta", "Zeta", Intent.ACTION_MAIN);
        install("p.alpha", "alpha", Intent.ACTION_MAIN);
        AppListDialogFragment f = open(R.id.viewOnTap);
        // No Action and the four global actions come first in fixed order, then apps sorted
        // case-insensitively by label. Simple Navbar is not installed by the test; it comes from
        // the environment's own package.
        assertEquals("[No Action, Back, Home, Recent, Notification, alpha, Simple Navbar, Zeta]", rows(f.appList));
        install("p.mid", "Mid", Intent.ACTION_MAIN);
        // Mid, installed after the list first loaded, appears only after the refresh, in sorted
        // place, and the spinner must be off again.
        swipe(f.appRefresh);
        assertFalse(f.appRefresh.isRefreshing());
        assertEquals("[No Action, Back, Home, Recent, Notification, alpha, Mid, Simple Navbar, Zeta]", rows(f.appList));

        // Child 2 is Home (No Action 0, Back 1, Home 2). The click stores the action, updates the
        // page's button and dismisses the dialog.
        f.appList.getChildAt(2).performClick();
        idle();
        assertFalse(f.isAdded());
        assertEquals("Home", ButtonRecord.getByIndex(0, settings).tapAction);
        assertEquals("Home", page.navButton.tapAction);

        f = open(R.id.viewOnLongPress);
        // Called only for its measure and layout, so that child views exist before the click.
        rows(f.appList);
        // In the nine-row list, child 8 is Zeta. The long-press action stores the package name,
        // and the tap action stays Home.
        f.appList.getChildAt(8).performClick();
        idle();
        ButtonRecord b = ButtonRecord.getByIndex(0, settings);
        assertEquals("Home/p.zeta", b.tapAction + "/" + b.longPressAction);
        // The long-press image must come from the same resource as the package's icon.
        assertEquals(shadowOf(AppSession.packageManager.getApplicationInfo("p.zeta", 0).loadIcon(AppSession.packageManager))
                .getCreatedFromResId(), shadowOf(page.onLongPressImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shortcutsTabPinsResultForRequest20AndUnpins() throws Exception {
        install("p.zeta", "Zeta", Intent.ACTION_CREATE_SHORTCUT);
        install("p.alpha", "Alpha", Intent.ACTION_CREATE_SHORTCUT);
        AppListDialogFragment f = open(R.id.viewOnTap);
        f.shortcutsTab.performClick();
        idle();
        // This tab lists only ACTION_CREATE_SHORTCUT activities, sorted by label, with no global
        // actions and no No Action row.
        assertEquals("[Alpha, Zeta]", rows(f.shortcutList));
        install("p.mid", "Mid", Intent.ACTION_CREATE_SHORTCUT);
        swipe(f.shortcutRefresh);
        assertFalse(f.shortcutRefresh.isRefreshing());
        assertEquals("[Alpha, Mid, Zeta]", rows(f.shortcutList));

        // Tapping a provider starts its activity for a result. The 0xffff mask keeps the low 16
        // bits, where a fragment's own request code sits, which here is 20.
        f.shortcutList.getChildAt(0).performClick();
        ShadowActivity.IntentForResult r = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, r.intent.getAction());
        assertEquals("p.alpha", r.intent.getComponent().getPackageName());
        assertEquals(20, r.requestCode & 0xffff);
        Intent data = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent("go"));
        // Neither a cancelled result nor a result under request 21 may write any pin key.
        shadowOf(settings).receiveResult(r.intent, Activity.RESULT_CANCELED, data);
        f.onActivityResult(21, Activity.RESULT_OK, data);
        assertEquals("[]", pins());

        f.shortcutList.getChildAt(0).performClick();
        r = shadowOf(settings).getNextStartedActivityForResult();
        // RESULT_OK stores the result for button 0 under both the plain and the is_pinned_ keys
        // and closes the dialog.
        shadowOf(settings).receiveResult(r.intent, Activity.RESULT_OK, data);
        idle();
        assertFalse(f.isAdded());
        assertEquals("[0_appselected, 0_isshortcut, is_pinned_0_appselected, is_pinned_0_isshortcut]", pins());
        // The stored value is the result's extras Bundle, parcelled and then Base64-encoded with
        // flag 0. It is unparcelled here to prove the shortcut intent survives.
        byte[] bytes = Base64.decode(AppSession.prefs.getString("0_appselected", null), 0);
        Parcel p = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        p.setDataPosition(0);
        Bundle extras = new Bundle();
        extras.readFromParcel(p);
        assertEquals("go", ((Intent) extras.getParcelable(Intent.EXTRA_SHORTCUT_INTENT)).getAction());

        // A reopened chooser offers unpin, which removes all four keys.
        open(R.id.viewOnTap).unpinView.performClick();
        idle();
        assertEquals("[]", pins());
    }
}
