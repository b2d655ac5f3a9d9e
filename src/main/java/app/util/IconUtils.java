/*
 * Builds the icon list one drawable at a time, so the order of addIcon calls fixes every icon's
 * index.
 */
package app.util;

import java.util.ArrayList;

import app.dialogs.icons.IconItem;

public class IconUtils {
    /** Appends one icon: its place in the list is its index. */
    public static void addIcon(int drawableRes, ArrayList<IconItem> list) {
        IconItem item = new IconItem();
        item.resId = drawableRes;
        list.add(item);
    }
}
