/*
 * Answers content resolver calls against one in-memory SQLite table whose columns match the
 * calendar event fields. Queries pass the caller's projection, selection and order straight to
 * SQLite. Inserts return the caller's URI with the new row id appended. Deletes act only on the id
 * at the end of the URI, and updates change nothing and report 0 rows.
 */
package com.mellerel.kalenderbali.screen;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for the device's calendar provider (authority com.android.calendar) under
 * Robolectric: an in-memory events table that honours the selections CalendarUtil sends.
 */
public class CalendarProviderStandIn extends ContentProvider {
    /**
     * Created in onCreate with a null path, which makes an in-memory database, so the rows last
     * only as long as this provider instance.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table events (_id integer primary key autoincrement, calendar_id integer, title text,"
                + " description text, eventLocation text, dtstart integer, dtend integer, allDay integer,"
                + " eventStatus integer, hasAlarm integer, eventTimezone text)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored; every query reads the single events table.
        return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("events", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The caller's selection is ignored, so only a URI ending in a row id removes a row.
        return db.delete("events", "_id=?", new String[] {String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
