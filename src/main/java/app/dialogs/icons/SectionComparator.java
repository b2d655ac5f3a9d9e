/*
 * Sorting section items with this comparator puts them in base order, which numbering each header
 * by the headers before it requires.
 */
package app.dialogs.icons;

import java.util.Comparator;

/** Orders sections by the base position they start at. */
public class SectionComparator implements Comparator<SectionAdapter.SectionItem> {
    public final SectionAdapter adapter;

    public SectionComparator(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(SectionAdapter.SectionItem a, SectionAdapter.SectionItem b) {
        // Integer.compare avoids the overflow that subtracting the positions could give.
        return Integer.compare(a.firstPosition, b.firstPosition);
    }
}
