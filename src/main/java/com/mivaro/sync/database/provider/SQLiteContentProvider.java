package com.mivaro.sync.database.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of a provider over one SQLite database: every insert, update and delete runs in a
 * transaction on mDb, and a batch runs all its operations in a single transaction. Subclasses
 * write the rows in the *Internal methods.
 */
public abstract class SQLiteContentProvider extends ContentProvider implements SQLiteTransactionListener {

	private SQLiteOpenHelper mOpenHelper;

	/** The database of the running transaction. */
	protected SQLiteDatabase mDb;

	/** Set while applyBatch runs on this thread, so single operations join its transaction. */
	private final ThreadLocal<Boolean> mApplyingBatch = new ThreadLocal<Boolean>();

	/** Uris changed in the running transaction, notified once it ends. */
	private final Set<Uri> mChangedUris = Collections.synchronizedSet(new HashSet<Uri>());

	@Override
	public boolean onCreate() {
		mOpenHelper = createDatabaseHelper(getContext());
		return true;
	}

	protected abstract SQLiteOpenHelper createDatabaseHelper(Context context);

	public SQLiteOpenHelper getDatabaseHelper() {
		return mOpenHelper;
	}

	protected abstract Uri insertInternal(Uri uri, ContentValues values);

	protected abstract int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs);

	protected abstract int deleteInternal(Uri uri, String selection, String[] selectionArgs);

	/** Called when a transaction begins. */
	protected void onBeginTransaction() {
	}

	private boolean applyingBatch() {
		return mApplyingBatch.get() != null && mApplyingBatch.get();
	}

	private void beginTransaction() {
		mDb = mOpenHelper.getWritableDatabase();
		mDb.beginTransactionWithListener(this);
	}

	private void endTransaction() {
		mDb.endTransaction();
		notifyChanges();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (applyingBatch()) {
			return insertAndMark(uri, values);
		}
		Uri result;
		beginTransaction();
		try {
			result = insertAndMark(uri, values);
			mDb.setTransactionSuccessful();
		} finally {
			endTransaction();
		}
		return result;
	}

	private Uri insertAndMark(Uri uri, ContentValues values) {
		Uri result = insertInternal(uri, values);
		if (result != null) {
			mChangedUris.add(uri);
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (applyingBatch()) {
			return updateAndMark(uri, values, selection, selectionArgs);
		}
		int count;
		beginTransaction();
		try {
			count = updateAndMark(uri, values, selection, selectionArgs);
			mDb.setTransactionSuccessful();
		} finally {
			endTransaction();
		}
		return count;
	}

	private int updateAndMark(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = updateInternal(uri, values, selection, selectionArgs);
		if (count > 0) {
			mChangedUris.add(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (applyingBatch()) {
			return deleteAndMark(uri, selection, selectionArgs);
		}
		int count;
		beginTransaction();
		try {
			count = deleteAndMark(uri, selection, selectionArgs);
			mDb.setTransactionSuccessful();
		} finally {
			endTransaction();
		}
		return count;
	}

	private int deleteAndMark(Uri uri, String selection, String[] selectionArgs) {
		int count = deleteInternal(uri, selection, selectionArgs);
		if (count > 0) {
			mChangedUris.add(uri);
		}
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		beginTransaction();
		try {
			mApplyingBatch.set(true);
			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];
			for (int i = 0; i < size; i++) {
				results[i] = operations.get(i).apply(this, results, i);
			}
			mDb.setTransactionSuccessful();
			return results;
		} finally {
			mApplyingBatch.set(false);
			endTransaction();
		}
	}

	private void notifyChanges() {
		Set<Uri> uris;
		synchronized (mChangedUris) {
			uris = new HashSet<Uri>(mChangedUris);
			mChangedUris.clear();
		}
		for (Uri uri : uris) {
			getContext().getContentResolver().notifyChange(uri, null, false);
		}
	}

	@Override
	public void onBegin() {
		onBeginTransaction();
	}

	@Override
	public void onCommit() {
	}

	@Override
	public void onRollback() {
	}
}
