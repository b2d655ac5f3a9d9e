/*
 * Edits the settings of one navigation bar button. The view has four rows (colour, icon, tap
 * action and long-press action), and each row's preview comes from the button's stored record.
 * onCreateView loads that record by the index in the arguments, wires every row to onClick and
 * draws the previews through updateIcons. Each row opens a picker. After an icon pick, or when an
 * action dialog closes, the record is read again, the previews are redrawn and a running
 * NavigationBarService is told to restartPanel. navButton is the shared state, and it is always
 * replaced by a fresh read rather than edited in place.
 */
package app.dialogs;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.NavigationBarService;
import com.draletro.simplenavbarfree.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialogs.icons.IconItem;
import app.dialogs.icons.IconListAdapter;
import app.dialogs.icons.SectionAdapter;
import app.dialogs.icons.SectionComparator;
import app.dialogs.data.ButtonRecord;

public class ButtonSettingsFragment extends Fragment implements View.OnClickListener{
    public LinearLayout colorButton, iconButton, onTapButton, onLongPressButton;
    public ImageView colorImage, iconImage, onTapImage, onLongPressImage;
    public Context context;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index of the button being edited; it selects the record in onCreateView and is reused by
     * every dialog and listener below.
     */
    public int buttonIndex = DEFAULT_INDEX;
    /**
     * Kept so IconClickListener can close the icon dialog after a pick.
     */
    public AlertDialog iconDialog;
    /**
     * Reused for each icon save; IconClickListener clears it first so only the iconIndex key is
     * written.
     */
    public ContentValues iconValues;
    public AdView adView;
    /**
     * Null until onCreateView loads it; updateIcons and onClick read its fields, so neither may
     * run before the view is created.
     */
    public ButtonRecord navButton = null;

    public ButtonSettingsFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.navbar_button_layout, container, false);
        Bundle args = getArguments();
        // getArguments must not return null here or getInt throws; a bundle without the key falls
        // back to button 0.
        buttonIndex = args.getInt("buttonindex", DEFAULT_INDEX);
        navButton = ButtonRecord.getByIndex(buttonIndex, getActivity());
        context = getActivity();
        iconValues = new ContentValues();
        colorButton = (LinearLayout) v.findViewById(R.id.viewColor);
        colorButton.setOnClickListener(this);
        iconButton = (LinearLayout) v.findViewById(R.id.viewIcon);
        iconButton.setOnClickListener(this);
        onTapButton = (LinearLayout) v.findViewById(R.id.viewOnTap);
        onTapButton.setOnClickListener(this);
        onLongPressButton = (LinearLayout) v.findViewById(R.id.viewOnLongPress);
        onLongPressButton.setOnClickListener(this);
        colorImage = (ImageView) v.findViewById(R.id.imgNavbarColor);
        iconImage = (ImageView) v.findViewById(R.id.imgNavbarIcon);
        onTapImage = (ImageView) v.findViewById(R.id.imgNavbarOnTap);
        onLongPressImage = (ImageView) v.findViewById(R.id.imgNavbarOnLongPress);
        // Runs only after navButton and context are set, because its fallback path reads both.
        updateIcons();

        //Ad stuff
        if (!c.d.a.a.h.d()) {
            // Reached only when c.d.a.a.h.d() returns false; a 250-high rectangle ad view is added
            // to the banner container and its load is requested.
            adView = new AdView(getActivity(), getString(R.string.fb_ad_medium_ad), AdSize.RECTANGLE_HEIGHT_250);
            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) v.findViewById(R.id.banner_container2);
            // Add the ad view to the layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }
        return v;
    }

    /**
     * Colour, icon and tap previews share one drawable. It is first built by c.d.a.a.h.g from the
     * colour and the tap icon index. When the tap action is none of the five built-in names, it is
     * then replaced by c.d.a.a.h.c for that action. The long-press preview follows the same two
     * steps with longPressIconIndex and longPressAction.
     */
    public void updateIcons() {
        //for the color dot view
        Drawable icon = c.d.a.a.h.g(navButton.color, AppSession.getIconAt(navButton.iconIndex), getActivity());
        colorImage.setImageDrawable(icon);
        iconImage.setImageDrawable(icon);
        onTapImage.setImageDrawable(icon);
        // Names match ignoring case, so "home" counts as built-in; the action string must not be
        // null or equalsIgnoreCase is called on null.
        if (!navButton.tapAction.equalsIgnoreCase("Back") &&
                !navButton.tapAction.equalsIgnoreCase("Home") &&
                !navButton.tapAction.equalsIgnoreCase("Recent") &&
                !navButton.tapAction.equalsIgnoreCase("Notification") &&
                !navButton.tapAction.equalsIgnoreCase("All Apps")) {
            try {
                icon = c.d.a.a.h.c(navButton.tapAction, context);
            }  catch (Exception no) {
                // If building the drawable for the stored action throws, the app's own package
                // name is used instead, so that failure still leaves a preview.
                icon = c.d.a.a.h.c(context.getPackageName(), context);
            }
            colorImage.setImageDrawable(icon);
            iconImage.setImageDrawable(icon);
            onTapImage.setImageDrawable(icon);
        }

        //for long press
        icon = c.d.a.a.h.g(navButton.color, AppSession.getIconAt(navButton.longPressIconIndex), getActivity());
        onLongPressImage.setImageDrawable(icon);
        if (!navButton.longPressAction.equalsIgnoreCase("Back") &&
                !navButton.longPressAction.equalsIgnoreCase("Home") &&
                !navButton.longPressAction.equalsIgnoreCase("Recent") &&
                !navButton.longPressAction.equalsIgnoreCase("Notification") &&
                !navButton.longPressAction.equalsIgnoreCase("All Apps")) {
            try {
                icon = c.d.a.a.h.c(navButton.longPressAction, context);
            }  catch (Exception no) {
                icon = c.d.a.a.h.c(context.getPackageName(), context);
            }
            onLongPressImage.setImageDrawable(icon);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewColor: {
                int buttonIndex = this.buttonIndex;
                // The dialog id carries the button index, so a colour result can be tied to this
                // button.
                int dialogId = buttonIndex;
                int savedIconColor = navButton.color;
                FragmentActivity activity = getActivity();
                int[] color_presets = ColorPickerDialog.MATERIAL_COLORS;
                int initialColor = savedIconColor;
                boolean showAlphaSlider = false;
                int dialogTitle = R.string.cpv_default_title;
                int colorShape = ColorShape.CIRCLE;
                // The picker is configured purely through its argument bundle: material colour
                // presets, the saved colour as the start, no alpha slider, custom colours and
                // shades allowed, and circle swatches.
                DialogFragment fragment = new ColorPickerDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("id", dialogId);
                bundle.putInt("dialogType", ColorPickerDialog.TYPE_PRESETS);
                bundle.putInt("color", initialColor);
                bundle.putIntArray("presets", color_presets);
                bundle.putBoolean("alpha", showAlphaSlider);
                bundle.putBoolean("allowCustom", true);
                bundle.putBoolean("allowPresets", true);
                bundle.putInt("dialogTitle", dialogTitle);
                bundle.putBoolean("showColorShades", true);
                bundle.putInt("colorShape", colorShape);
                fragment.setArguments(bundle);
                // Shown on the activity's fragment manager, not this fragment's parent manager,
                // under a fixed tag.
                fragment.show(activity.getSupportFragmentManager(), "color-picker-dialog");

                break;
            }
            case R.id.viewIcon:
                FragmentActivity act = getActivity();
                AlertDialog.Builder iconBuilder = new AlertDialog.Builder(act);
                RecyclerView iconView = new RecyclerView(act, null);
                ArrayList<IconItem> iconList = AppSession.iconList;
                iconView.setHasFixedSize(true);
                // Four icons per row.
                iconView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                // Every icon in the grid reports clicks to a new IconClickListener, which saves
                // the pick.
                IconListAdapter fullAdapter = new IconListAdapter(act, iconList, new IconClickListener());
                ArrayList<SectionAdapter.SectionItem> customItems = new ArrayList<>();
                // Headers are anchored at fixed positions 0, 22, 35, 45 and 60 of
                // AppSession.iconList, so these offsets must match the order of that list.
                int i = 0;
                customItems.add(new SectionAdapter.SectionItem(i, "Back"));
                i = 22;
                customItems.add(new SectionAdapter.SectionItem(i, "Home"));
                i = 35;
                customItems.add(new SectionAdapter.SectionItem(i, "Recent"));
                i = 45;
                customItems.add(new SectionAdapter.SectionItem(i, "Notification"));
                i = 60;
                customItems.add(new SectionAdapter.SectionItem(i, "Other"));
                //now creating the actual list
                SectionAdapter.SectionItem[] items = customItems.toArray(new SectionAdapter.SectionItem[customItems.size()]);
                SectionAdapter finalSectionAdapter = new SectionAdapter(getActivity(), R.layout.section, R.id.section_text, iconView, fullAdapter);
                // Emptied so that only the five headers built below are present.
                finalSectionAdapter.sections.clear();
                Arrays.sort(items, new SectionComparator(finalSectionAdapter));
                int mSectionsCount = 0;
                // Each header already placed pushes later rows down by one, so a header's position
                // is its icon position plus the headers before it. Taken in the order added, Back
                // stays at 0, Home is at 22+1=23, Recent at 35+2=37, Notification at 45+3=48 and
                // Other at 60+4=64.
                for (SectionAdapter.SectionItem item : items) {
                    item.sectionedPosition = item.firstPosition + mSectionsCount;
                    finalSectionAdapter.sections.append(item.sectionedPosition, item);
                    mSectionsCount++;
                }
                finalSectionAdapter.notifyDataSetChanged();
                iconView.setAdapter(finalSectionAdapter);

                iconBuilder.setView(iconView);
                iconBuilder.setTitle("Choose icon");
                // Stored in iconDialog so the click listener can dismiss it.
                iconDialog = iconBuilder.create();
                iconDialog.show();
                break;
            case R.id.viewOnTap:
                // The action pickers open only when c.d.a.a.h.d() returns true; otherwise the main
                // activity's promptUnlock is called and this activity is finished.
                if (c.d.a.a.h.d()) {
                    AppListDialogFragment dialog = new AppListDialogFragment();
                    // Targets this fragment with request code 707070; the arguments name the
                    // button and, with "singleActionDomain", the tap action as the field to edit.
                    dialog.setTargetFragment(this, 707070);
                    Bundle args = new Bundle();
                    args.putInt("click_buttonid", buttonIndex);
                    args.putString("current_action", "singleActionDomain");
                    dialog.setArguments(args);
                    // When the dialog closes, the record is read fresh because the dialog may have
                    // changed the stored action; the previews and any running bar are then
                    // refreshed.
                    dialog.dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            navButton = ButtonRecord.getByIndex(buttonIndex, getActivity());
                            updateIcons();
                            if (NavigationBarService.instance != null) {
                                NavigationBarService.instance.restartPanel();
                            }
                        }
                    };
                    // Shown through the parent fragment manager, tagged with the dialog's class
                    // name.
                    FragmentManager fm = getParentFragmentManager();
                    String tag = AppListDialogFragment.class.getName();
                    dialog.show(fm, tag);
                } else {
                    // AppSession.mainActivity is read statically and must be set before this
                    // branch runs.
                    AppSession.mainActivity.promptUnlock();
                    getActivity().finish();
                }

                break;
            case R.id.viewOnLongPress:
                if (c.d.a.a.h.d()) {
                    AppListDialogFragment dialog = new AppListDialogFragment();
                    dialog.setTargetFragment(this, 707070);
                    Bundle args = new Bundle();
                    args.putInt("click_buttonid", buttonIndex);
                    // Same flow as the tap row, but "longPressActionDomain" makes the picker edit
                    // the long-press action.
                    args.putString("current_action", "longPressActionDomain");
                    dialog.setArguments(args);
                    dialog.dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            navButton = ButtonRecord.getByIndex(buttonIndex, getActivity());
                            updateIcons();
                            if (NavigationBarService.instance != null) {
                                NavigationBarService.instance.restartPanel();
                            }
                        }
                    };
                    FragmentManager fm = getParentFragmentManager();
                    String tag = AppListDialogFragment.class.getName();
                    dialog.show(fm, tag);
                } else {
                    AppSession.mainActivity.promptUnlock();
                    getActivity().finish();
                }
                break;

        }
    }

    /**
     * Handles a tap on one grid icon. The view's tag holds the icon index as text, and that index
     * is saved to the record as iconIndex. The record is then reloaded, the previews and any
     * running bar are refreshed, and the dialog is closed. A tag that is not an integer string
     * makes Integer.valueOf throw NumberFormatException.
     */
    public class IconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            iconValues.clear();
            iconValues.put("iconIndex", Integer.valueOf(v.getTag().toString()));
            // The write goes by the record's id while the reload below looks up by buttonIndex;
            // both must name the same button.
            ButtonRecord.update(iconValues, navButton.id, getActivity());
            navButton = ButtonRecord.getByIndex(buttonIndex, getActivity());
            updateIcons();
            if (NavigationBarService.instance != null) {
                NavigationBarService.instance.restartPanel();
            }
            iconDialog.dismiss();
        }
    }

}
