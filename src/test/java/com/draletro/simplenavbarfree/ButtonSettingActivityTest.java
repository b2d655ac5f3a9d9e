/*
 * Robolectric tests for the button settings screen, which open reaches by clicking Button settings
 * and building ButtonSettingActivity from the started intent. home finds the HomeFragment in
 * containMain, and page takes the ButtonSettingsFragment for the pager's current tab from its
 * FragmentListAdapter. The tests cover the colour picker storing a colour for one button and
 * rebuilding the page, the sectioned icon grid storing an icon index, and a user without the
 * unlock, who sees an ad and is prompted, against an owner in dark theme, who gets the chooser.
 */
package com.draletro.simplenavbarfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppListDialogFragment;
import app.dialogs.ButtonSettingsFragment;
import app.dialogs.FragmentListAdapter;
import app.dialogs.HomeFragment;
import app.dialogs.data.ButtonRecord;
import app.dialogs.icons.SectionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ButtonSettingActivityTest {
    MainDrawerActivity main;

    @Before
    public void setUp() {
        // The static instance and the owned purchases outlive a test, so tearDown runs this again
        // to clear them afterwards.
        NavigationBarService.instance = null;
        c.a.a.a.d.clearOwnedPurchasesForTest();
    }

    @After
    public void tearDown() {
        setUp();
    }

    /** Opens the screen as the main screen's "Button settings" button does. */
    ButtonSettingActivity open() {
        main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        main.findViewById(R.id.btnButtonSettings).performClick();
        ButtonSettingActivity activity = Robolectric.buildActivity(ButtonSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeFragment home(ButtonSettingActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containMain);
    }

    static ButtonSettingsFragment page(HomeFragment home) {
        return (ButtonSettingsFragment) ((FragmentListAdapter) home.pager.getAdapter())
                .getItem(home.pager.getCurrentItem());
    }

    @Test
    public void chosenColourIsStoredOnThePageButtonAndThePageReopens() {
        ButtonSettingActivity activity = open();
        HomeFragment home = home(activity);
        // One tab per seeded button, in position order.
        assertEquals(4, home.tabs.getTabCount());
        assertEquals("Back Home Recent Notification", home.tabs.getTabAt(0).getText() + " " + home.tabs.getTabAt(1).getText()
                + " " + home.tabs.getTabAt(2).getText() + " " + home.tabs.getTabAt(3).getText());
        home.pager.setCurrentItem(2);
        idle();
        // A created bar service lets the end of the test check its panelView after the colour is
        // saved.
        NavigationBarService bar = Robolectric.buildService(NavigationBarService.class).create().get();
        page(home).getView().findViewById(R.id.viewColor).performClick();
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("color-picker-dialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        GridView presets = dialog.findViewById(R.id.gridView);
        // Swatch 3's colour is read from the adapter, so the stored value can be compared with
        // what clicking it should save.
        int chosen = (Integer) presets.getAdapter().getItem(3);
        presets.getAdapter().getView(3, null, presets).findViewById(R.id.cpv_color_panel_view).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only button 2 changes, and button 1 keeps the default white.
        assertEquals(chosen, ButtonRecord.getByIndex(2, activity).color);
        assertEquals(0xFFFFFFFF, ButtonRecord.getByIndex(1, activity).color);
        assertNotNull(bar.panelView);
        HomeFragment reopened = home(activity);
        // Saving replaces the HomeFragment. The new one reopens on tab 2, and its page shows the
        // stored colour and hangs directly under the new pager.
        assertNotSame(home, reopened);
        assertEquals(2, reopened.pager.getCurrentItem());
        ButtonSettingsFragment page = page(reopened);
        assertEquals(chosen, page.navButton.color);
        assertSame(reopened.pager, page.getView().getParent());
    }

    @Test
    public void iconGridHasSectionsAndAClickStoresTheIconIndex() {
        ButtonSettingActivity activity = open();
        ButtonSettingsFragment page = page(home(activity));
        page.getView().findViewById(R.id.viewIcon).performClick();
        idle();
        RecyclerView grid = (RecyclerView) ((ViewGroup) page.iconDialog.findViewById(R.id.custom)).getChildAt(0);
        SectionAdapter adapter = (SectionAdapter) grid.getAdapter();
        // 78 positions are the 73 icons plus five section headers at 0, 23, 37, 48 and 64.
        assertEquals(78, adapter.getItemCount());
        int[] headers = {0, 23, 37, 48, 64};
        String[] titles = {"Back", "Home", "Recent", "Notification", "Other"};
        for (int i = 0; i < headers.length; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(headers[i]));
            adapter.bindViewHolder(holder, headers[i]);
            assertEquals(titles[i], ((TextView) holder.itemView.findViewById(R.id.section_text)).getText().toString());
        }
        // Sectioned position 38 follows three headers: it is icon 35.
        RecyclerView.ViewHolder icon = adapter.createViewHolder(grid, adapter.getItemViewType(38));
        adapter.bindViewHolder(icon, 38);
        icon.itemView.performClick();
        idle();
        // Button 0 takes icon 35, button 1 keeps its default 22, and the dialog closes.
        assertEquals(35, ButtonRecord.getByIndex(0, activity).iconIndex);
        assertEquals(22, ButtonRecord.getByIndex(1, activity).iconIndex);
        assertFalse(page.iconDialog.isShowing());
    }

    @Test
    public void notProSeesTheAdAndOnTapPromptsUnlockAndCloses() {
        ButtonSettingActivity activity = open();
        ButtonSettingsFragment page = page(home(activity));
        // Without the unlock, the page's adView is the first child of banner_container2.
        assertSame(page.adView, ((ViewGroup) page.getView().findViewById(R.id.banner_container2)).getChildAt(0));
        boolean[] offered = {false};
        // A new c.a.a.a.d whose listener sets offered[0] replaces main.billingClient. The On tap
        // click must reach that listener and also finish the settings activity.
        main.billingClient = new c.a.a.a.d(main, (result, purchases) -> offered[0] = true);
        main.billingClient.startConnection(result -> { });
        page.getView().findViewById(R.id.viewOnTap).performClick();
        assertTrue(offered[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proInDarkThemeSeesNoAdAndOnTapOpensTheChooser() {
        c.a.a.a.d.addOwnedPurchaseForTest(MainDrawerActivity.UNLOCK_SKU);
        // commit writes synchronously, so the dark preference is in place before the activity is
        // built.
        AppSession.prefs.edit().putBoolean("isDarkTheme", true).commit();
        ButtonSettingActivity activity = open();
        ButtonSettingsFragment page = page(home(activity));
        assertNull(page.adView);
        assertEquals(0, ((ViewGroup) page.getView().findViewById(R.id.banner_container2)).getChildCount());
        // The dark preference gives the settings activity AppThemeSettingDark.
        assertEquals(R.style.AppThemeSettingDark, (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));
        // The chooser targets the page, so it must open in the page's own FragmentManager.
        page.getView().findViewById(R.id.viewOnTap).performClick();
        idle();
        assertNotNull(page.getParentFragmentManager().findFragmentByTag(AppListDialogFragment.class.getName()));
    }
}
