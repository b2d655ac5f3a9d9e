/*
 * Builds a WebViewDialog on a real MainDrawerActivity and checks that addItem, which returns the
 * dialog so calls chain, files each ActionEntry by its third argument. Kinds 3 and 16 share one
 * list, and kinds 1 and 7 share another. Kinds 0 and 17 end up in none of the per-kind lists.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import com.draletro.simplenavbarfree.MainDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {
    @Test
    public void addItemSortsEntriesByKind() {
        AppCompatActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        WebViewDialog sheet = new WebViewDialog(activity);
        ActionEntry help = new ActionEntry("Help", "", 3);
        ActionEntry share = new ActionEntry("Share", "", 16);
        ActionEntry about = new ActionEntry("About", "", 1);
        ActionEntry open = new ActionEntry("Open", "", 7);
        sheet.addItem(help).addItem(share).addItem(about).addItem(open)
                .addItem(new ActionEntry("none", "", 0)).addItem(new ActionEntry("none", "", 17));

        // Each list keeps insertion order: share was added after help and open after about, so
        // each sits at index 1.
        assertEquals(2, sheet.kind3And16Entries.size());
        assertSame(share, sheet.kind3And16Entries.get(1));
        assertEquals(2, sheet.kind1And7Entries.size());
        assertSame(open, sheet.kind1And7Entries.get(1));
        int others = 0;
        for (java.util.List<ActionEntry> list : java.util.Arrays.asList(sheet.kind2Entries, sheet.kind4Entries,
                sheet.kind5Entries, sheet.kind6Entries, sheet.kind8Entries, sheet.kind9Entries, sheet.kind10Entries,
                sheet.kind11Entries, sheet.kind12Entries, sheet.kind13Entries, sheet.kind14Entries,
                sheet.kind15Entries)) {
            others += list.size();
        }
        assertEquals(0, others);
    }
}
