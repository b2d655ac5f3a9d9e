/*
 * Shows each stored button as an icon in a list and turns taps and long presses into actions. A
 * tap first tries the shortcut pinned in shared preferences under the button's position, and falls
 * back to the tap action. A long press always runs the long-press action. doAction hands an action
 * to SimpleNavService.perform and, when that does not handle it, treats it as a package name to
 * launch.
 */
package app.dialogs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.R;
import com.draletro.simplenavbarfree.SimpleNavService;

import java.util.List;
import java.util.Locale;

import app.dialogs.data.ButtonRecord;

/**
 * The panel's buttons: a tap does the button's tapAction (or launches its pinned shortcut), a long
 * press its longPressAction.
 */
public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.Holder> {
    /**
     * Indexed by adapter position in onBindViewHolder and sized by getItemCount.
     */
    public final List<ButtonRecord> buttons;
    /**
     * Layout resource for one cell; it must contain an ImageView with id imgButton, which Holder
     * looks up.
     */
    public final int layout;
    public final Context context;

    public ButtonAdapter(List<ButtonRecord> buttons, int layout, Context context) {
        this.buttons = buttons;
        this.layout = layout;
        this.context = context;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgButton);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ButtonRecord button = buttons.get(position);
        // Drawn as the settings page draws the tap icon: the tinted icon, or the app's icon.
        Drawable icon = c.d.a.a.h.g(button.color, AppSession.getIconAt(button.iconIndex), context);
        // A tapAction that is neither a global action name (compared lower-cased) nor "All Apps"
        // is taken as a package name, and the cell shows that app's icon instead of the tinted
        // one.
        if (!SimpleNavService.GLOBAL_ACTION_NAMES.contains(button.tapAction.toLowerCase(Locale.ROOT))
                && !button.tapAction.equalsIgnoreCase("All Apps")) {
            try {
                icon = c.d.a.a.h.c(button.tapAction, context);
            } catch (Exception no) {
                icon = c.d.a.a.h.c(context.getPackageName(), context);
            }
        }
        holder.image.setImageDrawable(icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pinned shortcut wins over tapAction; the tap action runs only when
                // launchShortcut finds none.
                if (!launchShortcut(button.position)) {
                    doAction(button.tapAction);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                doAction(button.longPressAction);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    /** Back, Home, Recent, Notification through the accessibility service; else a package to launch. */
    public void doAction(String action) {
        // When perform returns true the action was handled there. "No Action" is matched
        // case-insensitively and does nothing.
        if (SimpleNavService.perform(action) || action.equalsIgnoreCase("No Action")) {
            return;
        }
        // Otherwise the action is treated as a package name; a package that is not installed or
        // has no launchable activity gives null, and the tap does nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(action);
        if (launch != null) {
            // NEW_TASK lets the launch start from a context that need not be an Activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    /**
     * Launches the shortcut pinned to the button with this index (AppListDialogFragment stores
     * the shortcut result's extras, marshalled and Base64-encoded). Returns false when none is.
     */
    public boolean launchShortcut(int index) {
        // Keys are built from the index: for example, index 3 reads "3_appselected" and
        // "3_isshortcut".
        String encoded = AppSession.prefs.getString(index + "_appselected", null);
        if (!AppSession.prefs.getBoolean(index + "_isshortcut", false) || encoded == null) {
            return false;
        }
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data; without rewinding,
        // readFromParcel would read nothing.
        parcel.setDataPosition(0);
        Bundle extras = new Bundle();
        extras.readFromParcel(parcel);
        // The parcel goes back to the pool once the bundle is read and must not be used after
        // this.
        parcel.recycle();
        Intent shortcut = extras.getParcelable(Intent.EXTRA_SHORTCUT_INTENT);
        // Stored extras without a shortcut intent also return false, so the caller falls back to
        // tapAction.
        if (shortcut == null) {
            return false;
        }
        shortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shortcut);
        return true;
    }
}
