/*
 * Shows icon resources as square image cells built in code. One click listener is shared by every
 * cell and finds the chosen icon through the tag set at bind time.
 */
package app.dialogs.icons;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One cell per icon. A cell's tag is its icon index, which the click listener reads.
 */
public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.Holder> {
    public final Activity activity;
    public final ArrayList<IconItem> icons;
    public final View.OnClickListener listener;

    public IconListAdapter(Activity activity, ArrayList<IconItem> icons, View.OnClickListener listener) {
        this.activity = activity;
        this.icons = icons;
        this.listener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 56 dp in pixels: at density 2.0 the cell is 112 px, and its padding is 112 / 6 = 18 px a
        // side.
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(size / 6, size / 6, size / 6, size / 6);
        // Set once per created cell; recycled cells keep this listener and only their tag changes.
        image.setOnClickListener(listener);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(icons.get(position).resId);
        // The tag is the position handed to this adapter; under SectionAdapter that is already the
        // base index, with headers not counted.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
