/*
 * Keeps the app's lists in one SQLite file holding three tables, each with a single TEXT column.
 * Every helper method opens the database, runs one count, delete or query, and then closes the
 * helper, so callers never keep a handle between calls.
 */
package com.norbenor.fnf.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's database: the three tables that DownloadService fills and the screens read.
 */
public class DatabaseAdapter extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "fnf.db";

    public DatabaseAdapter(Context context) {
        // Schema version 1 with the default cursor factory; onCreate runs only when the database
        // file does not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fontTable(FontName TEXT);");
        db.execSQL("CREATE TABLE NameMaster(ThemeNames TEXT);");
        db.execSQL("CREATE TABLE FontsNameMaster(FontsNamess TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long getNoOfRecord(String table) {
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
        close();
        return count;
    }

    public void DeleteAllRecord(String table) {
        getWritableDatabase().delete(table, null, null);
        close();
    }

    public ArrayList<String> getAllThemeData() {
        return getColumn("NameMaster", "ThemeNames");
    }

    public ArrayList<String> getAllImage() {
        return getColumn("FontsNameMaster", "FontsNamess");
    }

    public ArrayList<String> getColumn(String table, String column) {
        ArrayList<String> values = new ArrayList<>();
        // Ordering by rowid gives the rows in insertion order while rows are only appended, and
        // the callers compare lists in that order.
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        // The next call reopens the database through the helper.
        close();
        return values;
    }
}
