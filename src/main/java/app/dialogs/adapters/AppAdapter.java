/*
 * Lists the choices for one button's tap or long-press action and saves the chosen one to that
 * button's database row. Rows whose packageName is one of FIXED_ACTIONS are pseudo-entries, shown
 * by name without an icon. The rest are installed apps, labelled through the shared package
 * manager. After the update, the fragment receives RESULT_OK.
 */
package app.dialogs.adapters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.simplenavbarfree.AppSession;
import com.draletro.simplenavbarfree.R;

import java.util.Arrays;
import java.util.List;

import app.dialogs.AppListDialogFragment;
import app.dialogs.data.ButtonRecord;

/**
 * The applications tab: the fixed actions, then the apps. A click stores the entry's packageName
 * as the button's tap or long-press action.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.RowHolder> {
    /**
     * Stored as packageName on the pseudo-entries and saved unchanged as the action, so the button
     * keeps a plain name such as "Back" rather than a package.
     */
    public static final List<String> FIXED_ACTIONS = Arrays.asList("No Action", "Back", "Home", "Recent", "Notification");

    public final List<ApplicationInfo> items;
    public final int layout;
    /**
     * The button's position, not its row id; the click looks the row up with getByIndex.
     */
    public final int buttonId;
    public final AppListDialogFragment fragment;
    /**
     * Equal to "longPressActionDomain" to edit the long-press action; any other value edits the
     * tap action.
     */
    public final String currentAction;

    public AppAdapter(List<ApplicationInfo> items, int layout, int buttonId, AppListDialogFragment fragment,
                      String currentAction) {
        this.items = items;
        this.layout = layout;
        this.buttonId = buttonId;
        this.fragment = fragment;
        this.currentAction = currentAction;
    }

    /** A row_application row, shared with ShortcutAdapter. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public RowHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgIcon);
            name = itemView.findViewById(R.id.txtName);
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        final ApplicationInfo info = items.get(position);
        if (FIXED_ACTIONS.contains(info.packageName)) {
            holder.name.setText(info.name);
            // Cleared explicitly because a recycled row may still hold an app icon from an earlier
            // bind.
            holder.icon.setImageDrawable(null);
        } else {
            holder.name.setText(info.loadLabel(AppSession.packageManager));
            holder.icon.setImageDrawable(info.loadIcon(AppSession.packageManager));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues values = new ContentValues();
                // Only the one action column is written; the button's other columns keep their
                // values.
                values.put(currentAction.equals("longPressActionDomain") ? "longPressAction" : "tapAction",
                        info.packageName);
                // The update is keyed by the row id found for the position; getByIndex returns
                // null when no row has that position.
                ButtonRecord.update(values, ButtonRecord.getByIndex(buttonId, v.getContext()).id, v.getContext());
                fragment.sendResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
