package com.mellerel.kalenderbali.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the reminders in the events table. Callers read rows by column index, so the column
 * order below is part of the contract: 0 id, 1 type, 2 wuku, 3 saptawara, 4 pancawara, 5 sasih,
 * 6 purnama, 7 tgl, 8 bln (1-based), 9 thn, 10 judul, 11 desc, 12 jam (never read),
 * 13 date_time ("yyyy-MM-dd 00:00:00").
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "kalenderbali.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Every caller closes the handle after use, so this opens it again whenever it was closed.
     */
    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table events ("
                + "id integer primary key autoincrement, "
                + "type integer, "
                + "wuku integer, "
                + "saptawara integer, "
                + "pancawara integer, "
                + "sasih integer, "
                + "purnama integer, "
                + "tgl integer, "
                + "bln integer, "
                + "thn integer, "
                + "judul text, "
                + "\"desc\" text, "
                + "jam text, "
                + "date_time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
