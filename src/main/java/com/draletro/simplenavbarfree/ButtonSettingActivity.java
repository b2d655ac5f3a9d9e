/*
 * Settings screen that hosts HomeFragment in a single container and reacts to colors chosen in the
 * color picker. onCreate applies the dark theme when that preference is set, tints the system bars
 * and shows a default HomeFragment. A picked color is written to the matching button record, the
 * navigation panel is restarted if its service instance exists, and HomeFragment is shown again
 * for that page.
 */
package com.draletro.simplenavbarfree;

import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.dialogs.HomeFragment;
import app.dialogs.data.ButtonRecord;

import java.util.Objects;

/**
 * Implements ColorPickerDialogListener. onColorSelected handles a chosen color for a page;
 * onDialogDismissed is left empty.
 */
public class ButtonSettingActivity extends AppCompatActivity implements View.OnClickListener, ColorPickerDialogListener {

    @Override
    public void onDialogDismissed(int pageIndex) {

    }

    @Override
    public void onColorSelected(int pageIndex, int color) {
        ContentValues values = new ContentValues();
        // The picker's dialog id is used as the button's page index; getByIndex must find a
        // record, because its id is read below with no null check.
        ButtonRecord record = ButtonRecord.getByIndex(pageIndex,this);
        values.clear();
        values.put("iconColor", color);
        ButtonRecord.update(values,record.id, this);
        // The restart is skipped when no service instance is set.
        NavigationBarService service = NavigationBarService.instance;
        if (service != null) {
            service.restartPanel();
        }
        Fragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // The new fragment receives the edited page index under the pageindex key.
        bundle.putInt("pageindex",pageIndex);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void onClick(View view) {

    }

    public void showFragment(Fragment fragment) {
        // replace swaps out whatever fragment is in containMain and tags the new one with its
        // class name; commit is asynchronous, so the fragment appears on a later main-thread pass.
        Objects.requireNonNull(
                getSupportFragmentManager())
                .beginTransaction()
                .replace(
                        R.id.containMain,
                        fragment,
                        fragment.getClass().getName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views inflated afterwards use it.
        if (AppSession.prefs.getBoolean("isDarkTheme", false)) {
            setTheme(R.style.AppThemeSettingDark);
        }
        super.onCreate(savedInstanceState);
        // System bar colors can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.colorPrimaryDark);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
        setContentView(R.layout.button_setting_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Button setting");
        showFragment(new HomeFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
