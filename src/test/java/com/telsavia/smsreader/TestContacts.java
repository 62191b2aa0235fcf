/*
 * Serves the contacts authority during tests with one fixed contact, NAME at NUMBER, so the code
 * under test resolves names against known data. install must run before that code queries, and
 * writes change nothing.
 */
package com.telsavia.smsreader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's contacts provider, which the phone gives the app: one contact.
 */
public class TestContacts extends ContentProvider {

	static final String NAME = "Alice";
	static final String NUMBER = "+15550100";

	static void install() {
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		// A path under /phone_lookup/ yields a name-only row, and only when its last segment
		// equals NUMBER, so any other number gets an empty cursor; any other path yields the one
		// full row. Rows are built in a fixed order, so the projection must ask for the name, or
		// the name then the number.
		boolean lookup = uri.getPath().startsWith("/phone_lookup/");
		if (!lookup || NUMBER.equals(uri.getLastPathSegment()))
			cursor.addRow(lookup ? new Object[] {NAME} : new Object[] {NAME, NUMBER});
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
