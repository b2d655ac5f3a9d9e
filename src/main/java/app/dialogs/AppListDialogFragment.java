/*
 * Shows a dialog where the user picks what a navigation button does: an installed launchable app,
 * one of five built-in actions, or a shortcut from an activity that answers the create-shortcut
 * intent. onCreateView reads the button id and action from the arguments, wires the two tabs and
 * the unpin card, and turns on the apps spinner. onActivityCreated then starts the first
 * AppLoadTask. Each load task empties its adapter on the main thread, builds its list in the
 * background into a shared field, and copies that field into the adapter when done. A result for
 * request code 20 or an unpin click writes or removes this button's preference keys and closes the
 * dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialogs.adapters.AppAdapter;
import app.dialogs.adapters.ShortcutAdapter;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListDialogFragment extends DialogFragment implements View.OnClickListener {

    public CardView unpinView;

    public View rootView;
    public Activity activity;

    public RecyclerView appList;
    public RecyclerView shortcutList;

    public ShortcutAdapter shortcutAdapter;
    /**
     * Filled by ShortcutLoadTask in the background and copied into shortcutAdapter's items when it
     * finishes. The adapter keeps its own separate list.
     */
    public List<AppInfoItem> shortcuts = new ArrayList<>();

    public AppAdapter appAdapter;
    /**
     * AppLoadTask replaces this with a new sorted list on each run, then copies it into
     * appAdapter's items.
     */
    public List<ApplicationInfo> apps = new ArrayList<>();

    public LinearLayout applicationsTab;
    public LinearLayout shortcutsTab;
    public LinearLayout appsView;
    public LinearLayout shortcutsHolder;

    public SwipeRefreshLayout appRefresh;
    public SwipeRefreshLayout shortcutRefresh;

    /**
     * Set by the tab clicks. sendResult reads it to decide whether to close the dialog.
     */
    public boolean showingShortcuts = false;
    /**
     * Stays -1 until the click_buttonid argument is read. Every preference key written or removed
     * here starts from it, so button 3 uses "3_appselected".
     */
    public int buttonId = -1;

    /**
     * Used when there are no arguments or the key is absent. The value is passed on to AppAdapter.
     */
    public String currentAction = "singleActionDomain";
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The app list load starts here and again on each applications tab click. The spinner
        // turned on in onCreateView stays on until this load finishes.
        new AppLoadTask().execute();
        super.onActivityCreated(bundle);
    }

    // Stores the returned extras as the pinned shortcut of this button
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20 with RESULT_OK is handled. Other codes and cancelled results leave
        // the preferences unchanged.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            // The extras Bundle is flattened to Parcel bytes and stored as Base64 text, because
            // SharedPreferences hold only primitives and strings.
            Parcel parcel = Parcel.obtain();
            extras.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            // The parcel is recycled only after marshall has already returned the bytes.
            parcel.recycle();
            String encoded = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
            SharedPreferences.Editor editor = AppSession.prefs.edit();
            // Each value goes under a plain key and an "is_pinned_" key. For button 3 these are
            // 3_appselected and is_pinned_3_appselected.
            editor.putString(buttonId + "_appselected", encoded);
            editor.putBoolean(buttonId + "_isshortcut", true);
            editor.putString("is_pinned_" + buttonId + "_appselected", encoded);
            editor.putBoolean("is_pinned_" + buttonId + "_isshortcut", true);
            // commit writes synchronously, so the values are saved before dismiss closes the
            // dialog.
            editor.commit();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

            rootView = inflater.inflate(R.layout.applist_layout, container, false);

            // The title feature has to be requested before the window gets its content, so it is
            // done while the view is being created.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Bundle args = getArguments();
        // Without arguments, buttonId stays -1 and currentAction keeps its default.
        if (args != null) {
            buttonId = args.getInt("click_buttonid", -1);
            currentAction = args.getString("current_action", "singleActionDomain");
        }

        CardView viewUnpin = rootView.findViewById(R.id.viewUnpin);
        viewUnpin.setOnClickListener(this);

        unpinView = viewUnpin;

        applicationsTab = rootView.findViewById(R.id.viewApplications);
        applicationsTab.setOnClickListener(this);
        shortcutsTab = rootView.findViewById(R.id.viewShortCuts);
        shortcutsTab.setOnClickListener(this);

        appsView = rootView.findViewById(R.id.viewApps);
        shortcutsHolder = rootView.findViewById(R.id.viewShortcutsHolder);

        // The dialog opens on the applications tab, so the shortcuts panel is hidden and its tab
        // is drawn in the normal style.
        shortcutsHolder.setVisibility(View.GONE);

        shortcutsTab.setBackgroundResource(R.drawable.button_rect_list_normal);

        appList = rootView.findViewById(R.id.list);
        appList.setLayoutManager(new LinearLayoutManager(activity));

        shortcutList = rootView.findViewById(R.id.listShortcuts);
        shortcutList.setLayoutManager(new LinearLayoutManager(activity));

        // Both adapters start with empty lists that the load tasks fill. Only appAdapter is
        // attached here; ShortcutLoadTask attaches shortcutAdapter whenever the shortcuts tab is
        // opened.
        shortcutAdapter = new ShortcutAdapter(new ArrayList<>(), R.layout.row_application, String.valueOf(buttonId), this);
        appAdapter = new AppAdapter(new ArrayList<>(), R.layout.row_application,buttonId, this, currentAction);

        appList.setAdapter(appAdapter);

        appRefresh = rootView.findViewById(R.id.swipe_container);
        appRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        appRefresh.setOnRefreshListener(new AppsRefreshListener(this));

        shortcutRefresh = rootView.findViewById(R.id.swipe_container_shortcuts);
        shortcutRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        shortcutRefresh.setOnRefreshListener(new AppsReloadListener(this));

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

            display.getSize(size);
            int height = size.y;
            // The spinner moves from -10 down to one ninth of the screen height, so a 1920 px tall
            // display gives an end offset of 213 px.
            appRefresh.setProgressViewOffset(false, -10, height / 9);
            appRefresh.setRefreshing(true);

        return rootView;
    }

    /**
     * Reports resultCode with an empty Intent. dismiss is then called only while the applications tab
     * is showing.
     */
    public void sendResult(int resultCode) {
        // This needs a target fragment set by whoever showed this dialog. The result goes to that
        // fragment with its target request code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, new Intent());

        if (!showingShortcuts) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opening the applications tab shows its panel, highlights its tab and reloads the
            // list from scratch on every click.
            case R.id.viewApplications:
                appsView.setVisibility(View.VISIBLE);
                shortcutsHolder.setVisibility(View.GONE);

                applicationsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                shortcutsTab.setBackgroundResource(R.drawable.button_rect_list_normal);

                showingShortcuts = false;

                new AppLoadTask().execute();
                break;
            // The shortcuts tab mirrors this and runs a fresh ShortcutLoadTask on every click.
            case R.id.viewShortCuts:
                appsView.setVisibility(View.GONE);
                shortcutsHolder.setVisibility(View.VISIBLE);

                shortcutsTab.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                applicationsTab.setBackgroundResource(R.drawable.button_rect_list_normal);

                showingShortcuts = true;

                new ShortcutLoadTask().execute();
                break;
            case R.id.viewUnpin:
                // Removes exactly the keys written in onActivityResult, in both plain and "is_pinned_" forms.
                SharedPreferences.Editor editor = AppSession.prefs.edit();
                editor.remove(buttonId + "_appselected");
                editor.remove(buttonId + "_isshortcut");
                editor.remove("is_pinned_" + buttonId + "_appselected");
                editor.remove("is_pinned_" + buttonId + "_isshortcut").commit();
                dismiss();
                break;
        }
    }

    /**
     * Rebuilds the app list in three steps: onPreExecute empties the adapter on the main thread,
     * doInBackground builds the list into apps, and onPostExecute copies it into the adapter.
     */
    public class AppLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... param) {

            apps.clear();

            // Keep only installed applications that can be launched, sorted
            List<ApplicationInfo> installedApplications =
                    AppSession.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            List<ApplicationInfo> launchable = new ArrayList<>();
            // A package is kept only if the package manager returns a launch intent for it. If one
            // package fails, its stack trace is printed and that package is skipped.
            for (ApplicationInfo info : installedApplications) {
                try {
                    if (AppSession.packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                        launchable.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(launchable, new AppNameComparator(AppListDialogFragment.this));
            apps = launchable;

            // Each built-in entry is inserted at index 0, so the last one inserted comes first.
            // The final order is No Action, Back, Home, Recent, Notification, then the sorted
            // apps. Both name and packageName carry the label, for example "Home".
            ApplicationInfo notificationApp = new ApplicationInfo();
            notificationApp.name = "Notification";
            notificationApp.packageName = "Notification";
            apps.add(0, notificationApp);

            ApplicationInfo recentApp = new ApplicationInfo();
            recentApp.name = "Recent";
            recentApp.packageName = "Recent";
            apps.add(0, recentApp);

            ApplicationInfo homeApp = new ApplicationInfo();
            homeApp.name = "Home";
            homeApp.packageName = "Home";
            apps.add(0, homeApp);

            ApplicationInfo backApp = new ApplicationInfo();
            backApp.name = "Back";
            backApp.packageName = "Back";
            apps.add(0, backApp);

            ApplicationInfo nothingApp = new ApplicationInfo();
            nothingApp.name = "No Action";
            nothingApp.packageName = "No Action";
            apps.add(0, nothingApp);

            return null;
        }

        protected void onPreExecute() {

            appsView.setVisibility(View.VISIBLE);
            shortcutsHolder.setVisibility(View.GONE);

            appList.setAdapter(appAdapter);

            // Removes items from the front one at a time, then sends a single range removal for
            // the old count. For example, 12 items gives notifyItemRangeRemoved(0, 12).
            int size = appAdapter.items.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    appAdapter.items.remove(0);
                }
                appAdapter.notifyItemRangeRemoved(0, size);
            }

            super.onPreExecute();
        }

        protected void onPostExecute(Void v) {
            // Items are appended to the emptied list, so the inserted range starts at 0 and spans
            // apps.size(). Five built-ins plus 40 apps gives 45.
            appAdapter.items.addAll(apps);
            appAdapter.notifyItemRangeInserted(0, apps.size());
            // This is the only place that turns the apps spinner off.
            appRefresh.setRefreshing(false);
            super.onPostExecute(v);
        }
    }

    /**
     * Follows the same three-step refresh as AppLoadTask, but for activities that answer
     * ACTION_CREATE_SHORTCUT, using the shortcuts list and shortcutAdapter.
     */
    public class ShortcutLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            shortcuts.clear();

            Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);

            PackageManager manager = activity.getPackageManager();
            // With no flags, each activity that matches the intent becomes one AppInfoItem built
            // with the dialog's activity.
            List<ResolveInfo> shortcutInfos = manager.queryIntentActivities(intent, 0);

            for (ResolveInfo ri : shortcutInfos) {
                AppInfoItem mai = new AppInfoItem(activity, ri);

                shortcuts.add(mai);
            }

            // Items follow AppInfoItem's own ordering. getIcon runs on each item only after sorting,
            // still off the main thread.
            Collections.sort(shortcuts);

            for (AppInfoItem i: shortcuts) {
                i.getIcon();
            }

            return null;
        }

        protected void onPreExecute() {

            appsView.setVisibility(View.GONE);
            shortcutsHolder.setVisibility(View.VISIBLE);

            // Because the adapter is attached here, shortcutList has no adapter until the
            // shortcuts tab has been opened.
            shortcutList.setAdapter(shortcutAdapter);

            int size = shortcutAdapter.items.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    shortcutAdapter.items.remove(0);
                }
                shortcutAdapter.notifyItemRangeRemoved(0, size);
            }

            super.onPreExecute();
        }

        protected void onPostExecute(Void v) {
            shortcutAdapter.items.addAll(shortcuts);
            shortcutAdapter.notifyItemRangeInserted(0, shortcuts.size());
            // This is the only place in this class that turns the shortcuts spinner off.
            shortcutRefresh.setRefreshing(false);
            super.onPostExecute(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // dismissListener, when set, runs whether or not dismiss was called.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
