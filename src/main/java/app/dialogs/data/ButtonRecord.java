/*
 * Maps navbar buttons to rows of an SQLite table and back. Every static call opens its own helper,
 * does one insert, update or query, and closes it, so no connection stays open between calls.
 * Records come back ordered by sortOrder, then id. insert fills every column from the fields;
 * update writes only the columns it is given.
 */
package app.dialogs.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * One navbar button, stored in the "buttons" table. position is the button's index: the settings
 * pages, the colour dialog and the pinned-shortcut keys all name a button by it.
 */
public class ButtonRecord {
    /**
     * Row id assigned by AUTOINCREMENT; insert does not write it, and update matches on it.
     */
    public long id;
    public int position;
    public String group;
    public long createdAt;
    public String state;
    public int parentId;
    public int iconIndex;
    public int longPressIconIndex;
    public int order;
    public String label;
    public String name;
    /** Stored under "iconColor"; the colour dialog's own default is white. */
    public int color = Color.WHITE;
    /** null stores the button's name, so a seeded "Back" acts as Back. */
    public String tapAction;
    /**
     * Default for records built in code; query overwrites it with the stored value.
     */
    public String longPressAction = "No Action";

    /**
     * Version 1 with an onUpgrade that does nothing, so the table is only ever created by onCreate
     * on a fresh database.
     */
    public static class Store extends SQLiteOpenHelper {
        public Store(Context context) {
            super(context, "buttons.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // GROUP and ORDER are SQL keywords, so the group and order fields are stored in
            // buttonGroup and sortOrder, and color in iconColor.
            db.execSQL("CREATE TABLE buttons (id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER,"
                    + " buttonGroup TEXT, createdAt INTEGER, state TEXT, parentId INTEGER, iconIndex INTEGER,"
                    + " longPressIconIndex INTEGER, sortOrder INTEGER, label TEXT, name TEXT, iconColor INTEGER,"
                    + " tapAction TEXT, longPressAction TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static List<ButtonRecord> loadAll(Context context) {
        return query(context, null, null);
    }

    public static ButtonRecord getByIndex(int index, Context context) {
        // position has no unique constraint. With several matches the first in sortOrder, id order
        // wins; with none the result is null.
        List<ButtonRecord> found = query(context, "position = ?", new String[]{String.valueOf(index)});
        return found.isEmpty() ? null : found.get(0);
    }

    public static long insert(ButtonRecord record, Context context) {
        ContentValues values = new ContentValues();
        values.put("position", record.position);
        values.put("buttonGroup", record.group);
        values.put("createdAt", record.createdAt);
        values.put("state", record.state);
        values.put("parentId", record.parentId);
        values.put("iconIndex", record.iconIndex);
        values.put("longPressIconIndex", record.longPressIconIndex);
        values.put("sortOrder", record.order);
        values.put("label", record.label);
        values.put("name", record.name);
        values.put("iconColor", record.color);
        // If both tapAction and name are null, the column is stored as NULL.
        values.put("tapAction", record.tapAction == null ? record.name : record.tapAction);
        values.put("longPressAction", record.longPressAction);
        // Closing the helper closes its database. insert returns the new row id, or -1 when the
        // insert fails.
        try (Store store = new Store(context)) {
            return store.getWritableDatabase().insert("buttons", null, values);
        }
    }

    /** values are keyed by column: "iconColor", "iconIndex", "tapAction", "longPressAction", ... */
    public static int update(ContentValues values, long id, Context context) {
        try (Store store = new Store(context)) {
            // Returns the number of rows changed, which is 0 when no row has this id.
            return store.getWritableDatabase().update("buttons", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    private static List<ButtonRecord> query(Context context, String selection, String[] args) {
        ArrayList<ButtonRecord> records = new ArrayList<>();
        try (Store store = new Store(context);
             Cursor c = store.getReadableDatabase().query("buttons", null, selection, args, null, null, "sortOrder, id")) {
            while (c.moveToNext()) {
                ButtonRecord r = new ButtonRecord();
                // getColumnIndexOrThrow fails at once if a column is renamed in onCreate but not
                // here.
                r.id = c.getLong(c.getColumnIndexOrThrow("id"));
                r.position = c.getInt(c.getColumnIndexOrThrow("position"));
                r.group = c.getString(c.getColumnIndexOrThrow("buttonGroup"));
                r.createdAt = c.getLong(c.getColumnIndexOrThrow("createdAt"));
                r.state = c.getString(c.getColumnIndexOrThrow("state"));
                r.parentId = c.getInt(c.getColumnIndexOrThrow("parentId"));
                r.iconIndex = c.getInt(c.getColumnIndexOrThrow("iconIndex"));
                r.longPressIconIndex = c.getInt(c.getColumnIndexOrThrow("longPressIconIndex"));
                r.order = c.getInt(c.getColumnIndexOrThrow("sortOrder"));
                r.label = c.getString(c.getColumnIndexOrThrow("label"));
                r.name = c.getString(c.getColumnIndexOrThrow("name"));
                // Stored values replace the field defaults set above.
                r.color = c.getInt(c.getColumnIndexOrThrow("iconColor"));
                r.tapAction = c.getString(c.getColumnIndexOrThrow("tapAction"));
                r.longPressAction = c.getString(c.getColumnIndexOrThrow("longPressAction"));
                records.add(r);
            }
        }
        // The cursor and then the helper are closed by now, so the returned records hold no
        // database resources.
        return records;
    }
}
