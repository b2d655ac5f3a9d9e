/*
 * Holds one list of action entries per kind, each in the order its entries were added. Kinds 1 and
 * 7 share a list, as do kinds 3 and 16, so their entries stay interleaved. Each field is final,
 * but its list is mutable and starts empty.
 */
package app.webview;

import java.util.ArrayList;

/**
 * The entry lists of an action sheet, one per kind (WebViewDialog.addItem sorts entries into them).
 */
public class ActionSheetBase {
    public final ArrayList<ActionEntry> kind1And7Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind2Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind3And16Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind4Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind5Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind6Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind8Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind9Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind10Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind11Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind12Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind13Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind14Entries = new ArrayList<>();
    public final ArrayList<ActionEntry> kind15Entries = new ArrayList<>();
}
