/*
 * Lists apps that offer shortcuts and, on a click, asks the chosen activity to create one. The
 * activity is started through the fragment, so its result arrives in that fragment's
 * onActivityResult rather than the host activity's. The fragment must match request code 20 there.
 */
package app.dialogs.adapters;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialogs.AppInfoItem;
import app.dialogs.AppListDialogFragment;

/**
 * The shortcuts tab. A click asks the app for a shortcut (request 20); the fragment pins the
 * result to the button.
 */
public class ShortcutAdapter extends RecyclerView.Adapter<AppAdapter.RowHolder> {
    public final List<AppInfoItem> items;
    public final int layout;
    public final String buttonId;
    public final AppListDialogFragment fragment;

    public ShortcutAdapter(List<AppInfoItem> items, int layout, String buttonId, AppListDialogFragment fragment) {
        this.items = items;
        this.layout = layout;
        this.buttonId = buttonId;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public AppAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses AppAdapter.RowHolder, so the layout must hold the imgIcon and txtName views.
        return new AppAdapter.RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppAdapter.RowHolder holder, int position) {
        final AppInfoItem item = items.get(position);
        holder.name.setText(item.getLabel());
        holder.icon.setImageDrawable(item.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityInfo activity = item.resolveInfo.activityInfo;
                // The explicit component targets exactly the activity resolved for this row
                // instead of letting the system choose.
                Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                intent.setComponent(new ComponentName(activity.packageName, activity.name));
                fragment.startActivityForResult(intent, 20);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
