/*
 * Serves only the raw_contacts and data paths, and never aggregates raw contacts into contacts as
 * the platform provider does.
 */
package com.cyrevo.kybs.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: keeps raw contacts and their data rows in an in-memory SQLite database. Registered by the
 * launcher and the tests with Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts").
 * Paths: raw_contacts and data. Deleting raw contacts deletes their data rows.
 */
public class ContactsStubProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        String first = uri.getPathSegments().get(0);
        if (first.equals("raw_contacts") || first.equals("data")) {
            return first;
        }
        throw new IllegalArgumentException("unsupported uri " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (table(uri).equals("raw_contacts")) {
            String ids = "SELECT _id FROM raw_contacts" + (selection == null ? "" : " WHERE " + selection);
            db.delete("data", "raw_contact_id IN (" + ids + ")", selectionArgs);
        }
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the platform contacts provider returns a MIME type for its
        // URIs.
        return null;
    }
}
