/*
 * Holds the drawable resource id of one icon in the picker list.
 */
package app.dialogs.icons;

public class IconItem {
    public int resId;
}
