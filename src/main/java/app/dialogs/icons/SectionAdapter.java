/*
 * Wraps another adapter and inserts header rows among its items without changing that adapter.
 * Each position here is either a header key in sections or maps back to a base position by
 * subtracting the headers at or before it. View types are shifted up by one, so header type 0
 * never clashes with a base type.
 */
package app.dialogs.icons;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a header before each section of the base adapter's items. sections is keyed by the
 * header's place in the sectioned list; in a grid a header spans the whole row.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int SECTION_TYPE = 0;

    public final Context context;
    public final int sectionLayout;
    public final int textId;
    public final RecyclerView.Adapter baseAdapter;
    /**
     * Keys must equal each item's sectionedPosition. SparseArray keeps them in ascending order,
     * which sectionedPositionToPosition relies on.
     */
    public final SparseArray<SectionItem> sections = new SparseArray<>();

    public static class SectionItem {
        public int firstPosition;
        /**
         * The constructor does not set this. It must be set to firstPosition plus the number of
         * earlier sections before the item is put in sections.
         */
        public int sectionedPosition;
        public CharSequence title;

        public SectionItem(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public SectionAdapter(Context context, int sectionLayout, int textId, RecyclerView recyclerView,
                          RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionLayout = sectionLayout;
        this.textId = textId;
        this.baseAdapter = baseAdapter;
        // The layout manager must already be set on recyclerView; otherwise headers take a single
        // cell.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSection(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public boolean isSection(int position) {
        return sections.get(position) != null;
    }

    /** The base adapter's position of the item at sectionedPosition. */
    public int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        // Counts headers up to and including this position, stopping at the first later one. For
        // example, with headers at 0 and 4, position 5 passes both and maps to base position 3.
        for (int i = 0; i < sections.size() && sections.valueAt(i).sectionedPosition <= sectionedPosition; i++) {
            offset--;
        }
        return sectionedPosition + offset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionLayout, parent, false);
            // ViewHolder is abstract, hence the empty subclass for header views.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Undoes the +1 that getItemViewType added.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSection(position)) {
            ((TextView) holder.itemView.findViewById(textId)).setText(sections.get(position).title);
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // Every base item plus one row per header.
        return baseAdapter.getItemCount() + sections.size();
    }
}
