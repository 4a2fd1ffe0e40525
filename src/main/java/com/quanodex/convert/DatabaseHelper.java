/*
 * Keeps a single shared SQLite helper for one table. Each row holds a key, a label, an insert
 * time, and two optional text values. The save methods look up the key first, then either update
 * one value column or insert a new row with the label and the current time. `loadAll` expands each
 * row into one MediaItem per non-null value, and the clear methods set a value back to null
 * without deleting the row. The table and column names are copied from AppConstants when the class
 * is first initialized.
 */
package com.quanodex.convert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static finals are set once during class initialization, so later changes to AppConstants are
     * never seen here.
     */
    private static final String idColumn = AppConstants.dbIdColumn;
    private static final String keyColumn = AppConstants.dbKeyColumn;
    private static final String firstValueColumn = AppConstants.dbFirstValueColumn;
    private static final String labelColumn = AppConstants.dbLabelColumn;
    private static final String timeColumn = AppConstants.dbTimeColumn;
    private static final String secondValueColumn = AppConstants.dbSecondValueColumn;
    private static final String databaseName = AppConstants.dbName;
    private static final String tableName = AppConstants.dbTableName;

    private static DatabaseHelper instance = null;

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static factory method "getInstance()" instead.
     */
    private DatabaseHelper(Context context) {
        // The schema version is 1; raising it triggers `onUpgrade`, which drops the table and all
        // its rows.
        super(context, databaseName, null, 1);
    }

    public static DatabaseHelper getInstance(Context context) {

        if (instance == null) {
            // The application context is kept rather than the caller's context, so the long-lived
            // instance does not hold on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column has no unique constraint. The save methods keep one row per key by
        // looking the key up before inserting. The time column is declared not null, so every
        // insert must supply it.
        db.execSQL("create table " + tableName + " ("
                + idColumn + " integer primary key autoincrement, "
                + keyColumn + " text not null, "
                + labelColumn + " text not null, "
                + firstValueColumn + " text,"
                + timeColumn + " integer not null,"
                + secondValueColumn + " text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty; no rows are carried over.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

    /**
     * Returns rows ordered by label. A row with both values yields two items, first-value then
     * second-value; a row with only one value yields one item; a row with neither yields none. For
     * example, rows A(x, null) and B(y, z) give A/x, B/y, B/z.
     */
    public ArrayList<MediaItem> loadAll() {

        ArrayList<MediaItem> items = new ArrayList<>();
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor c = db.query(tableName, new String[]{keyColumn, labelColumn, firstValueColumn, secondValueColumn}, null, null, null, null, labelColumn);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    if (c.getString(2) != null) {
                        items.add(new MediaItem(c.getString(0), c.getString(1), c.getString(2), null));
                    }
                    if (c.getString(3) != null) {
                        items.add(new MediaItem(c.getString(0), c.getString(1), null, c.getString(3)));
                    }
                }
                while (c.moveToNext());
            }
        }

        if (c != null) {
            c.close();
        }

        return items;

    }

    /**
     * For a known key, only the first-value column is changed, and the stored label and time are
     * kept even if a different label is passed. For a new key, a row is inserted with this label
     * and the current time in milliseconds.
     */
    public void saveFirstValue(String key, String value1, String label) {
        SQLiteDatabase db = instance.getReadableDatabase();
        // The cursor is used only to count matching rows; it is closed in both branches before the
        // write.
        Cursor c = db.query(tableName, new String[]{idColumn}, keyColumn + "=?", new String[]{key}, null, null, null);
        if (c.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put(firstValueColumn, value1);
            c.close();
            db = instance.getWritableDatabase();
            // Updates every row with this key, so any duplicate rows all receive the value.
            db.update(tableName, values, keyColumn + "=?", new String[]{key});
        } else {
            ContentValues values = new ContentValues();
            values.put(keyColumn, key);
            values.put(firstValueColumn, value1);
            values.put(labelColumn, label);
            values.put(timeColumn, System.currentTimeMillis());
            c.close();
            db = instance.getWritableDatabase();
            db.insert(tableName, null, values);
        }

    }

    /**
     * Mirrors `saveFirstValue`, but writes the second-value column. An existing row's label and
     * time are left as they were.
     */
    public void saveSecondValue(String key, String value, String label) {

        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor c = db.query(tableName, new String[]{idColumn}, keyColumn + "=?", new String[]{key}, null, null, null);
        if (c.getCount() > 0) {
            ContentValues values = new ContentValues();
            values.put(secondValueColumn, value);
            c.close();
            db = instance.getWritableDatabase();
            db.update(tableName, values, keyColumn + "=?", new String[]{key});
        } else {
            ContentValues values = new ContentValues();
            values.put(keyColumn, key);
            values.put(secondValueColumn, value);
            values.put(labelColumn, label);
            values.put(timeColumn, System.currentTimeMillis());
            c.close();
            db = instance.getWritableDatabase();
            db.insert(tableName, null, values);
        }
    }

    /**
     * Returns [has first value, has second value]. An unknown key gives [false, false]; if several
     * rows match, only the first row returned is checked.
     */
    public boolean[] hasValues(String key) {
        boolean[] res = new boolean[]{false, false};
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor c = db.rawQuery("select " + firstValueColumn + ", " + secondValueColumn + " from " + tableName + " where " + keyColumn + "=?", new String[]{key});

        boolean b = c.getCount() > 0;

        if (b) {
            c.moveToFirst();

            if (c.getString(0) != null) {
                res[0] = true;
            }

            if (c.getString(1) != null) {
                res[1] = true;
            }
        }

        c.close();
        return res;
    }

    /**
     * Returns [first value, second value], each possibly null. The loop overwrites both on every
     * row, so with duplicate keys the last row read wins. An unknown key gives two nulls, and
     * errors are printed and also give the array as filled so far.
     */
    public String[] getValues(String key) {

        String[] value = new String[2];
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor c = db.query(tableName, new String[]{firstValueColumn, secondValueColumn}, keyColumn + "=?", new String[]{key}, null, null, null);

        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        value[0] = c.getString(0);
                        value[1] = c.getString(1);
                    }
                    while (c.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return value;

    }

    /**
     * Sets the first value to null but keeps the row. Returns true only if at least one row
     * matched; any exception is printed and reported as false. A row cleared of both values stays
     * in the table, but `loadAll` produces no item for it.
     */
    public boolean clearFirstValue(String key) {
        try {
            ContentValues values = new ContentValues();
            values.putNull(firstValueColumn);
            SQLiteDatabase db = instance.getWritableDatabase();
            return db.update(tableName, values, keyColumn + "=?", new String[]{key}) > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The same as `clearFirstValue`, applied to the second-value column.
     */
    public boolean clearSecondValue(String key) {
        try {
            ContentValues values = new ContentValues();
            values.putNull(secondValueColumn);
            SQLiteDatabase db = instance.getWritableDatabase();
            return db.update(tableName, values, keyColumn + "=?", new String[]{key}) > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
