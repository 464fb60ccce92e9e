/*
 * Serves the calls, rawcontacts and sms tables of the shared SyncDatabaseHelper database to
 * ContentResolver callers. A static UriMatcher turns each URI into a numeric code. For each column
 * URI, query maps the code to a table and rewrites the selection into one filter bound to the
 * number in the last path segment. insert, update, delete and applyBatch only call the base class;
 * the per-table writes sit in insertInternal, updateInternal and deleteInternal, which use the
 * inherited mDb. onCreate must run first, because it sets the static dbHelper that query reads and
 * the mDb used for writes.
 */
package com.mivaro.sync.database.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.mivaro.sync.database.cache.SyncDatabaseHelper;

import java.util.ArrayList;

/**
 * Content provider for authority com.mivaro.sync.provider over the calls, rawcontacts and sms
 * cache tables. query accepts the column-filter URIs, while insert, update and delete act only on
 * the bare table URIs.
 */
public class SyncChangeProvider extends SQLiteContentProvider {

    /** Matched id of URI */
    private static final UriMatcher uriMatcher;

    /**
     * Set in initDatabase from the base class helper; query reads through it, while the write
     * helpers go through mDb.
     */
    private static SyncDatabaseHelper dbHelper;

    static {
        // Codes group by table: 1xxx rawcontacts, 2xxx data, 3xxx calls, 4xxx sms and 110xx the
        // contact_ paths. Each bare table path ends in 000. The data and contact_ codes fall to
        // the default branch of every switch in this class.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts", 1000);
        // A number straight after the table name is looked up by _id in query; the matching code
        // is 3006 for calls and 4006 for sms.
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/#", 1007);
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/id_sync/#", 1001);
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/raw_id/#", 1002);
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/raw_delete/#", 1003);
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/contact_id/#", 1008);
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/status/#", 1004);
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/sync/#", 1005);
        // The * segment matches any text, yet query still reads it with ContentUris.parseId as a
        // number, used as a lower bound on lastmodifytime.
        uriMatcher.addURI("com.mivaro.sync.provider", "rawcontacts/lastmodifytime/*", 1006);

        uriMatcher.addURI("com.mivaro.sync.provider", "data", 2000);
        uriMatcher.addURI("com.mivaro.sync.provider", "data/#", 2007);
        uriMatcher.addURI("com.mivaro.sync.provider", "data/id_sync/#", 2001);
        uriMatcher.addURI("com.mivaro.sync.provider", "data/data_id/#", 2002);
        uriMatcher.addURI("com.mivaro.sync.provider", "data/raw_id/#", 2003);
        uriMatcher.addURI("com.mivaro.sync.provider", "data/status/#", 2004);
        uriMatcher.addURI("com.mivaro.sync.provider", "data/sync/#", 2005);
        uriMatcher.addURI("com.mivaro.sync.provider", "data/lastmodifytime/*", 2006);

        uriMatcher.addURI("com.mivaro.sync.provider", "calls", 3000);
        uriMatcher.addURI("com.mivaro.sync.provider", "calls/#", 3006);
        uriMatcher.addURI("com.mivaro.sync.provider", "calls/id_sync/#", 3001);
        uriMatcher.addURI("com.mivaro.sync.provider", "calls/call_id/#", 3002);
        uriMatcher.addURI("com.mivaro.sync.provider", "calls/status/#", 3003);
        uriMatcher.addURI("com.mivaro.sync.provider", "calls/sync/#", 3004);
        uriMatcher.addURI("com.mivaro.sync.provider", "calls/lastmodifytime/*", 3005);

        uriMatcher.addURI("com.mivaro.sync.provider", "contact_add", 11001);
        uriMatcher.addURI("com.mivaro.sync.provider", "contact_modify", 11000);
        uriMatcher.addURI("com.mivaro.sync.provider", "contact_delete", 11002);
        uriMatcher.addURI("com.mivaro.sync.provider", "contact_change", 11003);

        uriMatcher.addURI("com.mivaro.sync.provider", "sms", 4000);
        uriMatcher.addURI("com.mivaro.sync.provider", "sms/#", 4006);
        uriMatcher.addURI("com.mivaro.sync.provider", "sms/id_sync/#", 4001);
        uriMatcher.addURI("com.mivaro.sync.provider", "sms/sms_id/#", 4002);
        uriMatcher.addURI("com.mivaro.sync.provider", "sms/status/#", 4003);
        uriMatcher.addURI("com.mivaro.sync.provider", "sms/sync/#", 4004);
        uriMatcher.addURI("com.mivaro.sync.provider", "sms/lastmodifytime/*", 4005);
    }

    /**
     * Only the base class is called, so batch behaviour comes entirely from SQLiteContentProvider.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        return super.applyBatch(operations);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        // The base onCreate runs before initDatabase, which then takes the base class helper and
        // opens it for writing. Returning true reports that the provider loaded.
        super.onCreate();
        initDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        // query opens its own readable handle from the static helper instead of using mDb.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Holds the number from the last path segment for whichever column the URI names, not only
        // raw ids. Because it is final, each case assigns it at most once.
        final long rawId;
        String tableName = null;
        // Used only when the caller passes a null sort order, so the most recently modified rows
        // come first.
        String defaultSort = "lastmodifytime desc";
        // Bare table codes keep the caller's selection and arguments. Every other matched code
        // replaces the caller's selection with a filter on one column and puts the URI number
        // first in the arguments. Example: rawcontacts/contact_id/42 with null arguments gives
        // selection "contact_id =?" and arguments {"42"}.
        switch (uriMatcher.match(uri)) {

        case 1000:
            tableName = "rawcontacts";
            break;
        case 1001:
            tableName = "rawcontacts";
            // parseId reads the last path segment as a long; for code 1001 that value is an
            // id_sync value, not a row id.
            rawId = ContentUris.parseId(uri);
            selection = "id_sync =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 1007:
            tableName = "rawcontacts";
            rawId = ContentUris.parseId(uri);
            selection = "_id =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 1008:
            tableName = "rawcontacts";
            rawId = ContentUris.parseId(uri);
            selection = "contact_id =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 1002:
            tableName = "rawcontacts";
            rawId = ContentUris.parseId(uri);
            selection = "raw_id =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 1003:
            tableName = "rawcontacts";
            rawId = ContentUris.parseId(uri);
            selection = "raw_delete =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 1004:
            tableName = "rawcontacts";
            rawId = ContentUris.parseId(uri);
            selection = "status =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 1005:
            tableName = "rawcontacts";
            rawId = ContentUris.parseId(uri);
            selection = "sync =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 1006:
            tableName = "rawcontacts";
            rawId = ContentUris.parseId(uri);
            // Returns rows changed after the given time plus every row whose sync is 0, whatever
            // its time. For example, rawcontacts/lastmodifytime/1500 binds "1500" to the single
            // placeholder.
            selection = "lastmodifytime >?  OR sync =0";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;

            // calls
        case 3000:
            // The calls codes mirror the rawcontacts ones, with 3006 looking up by _id and 3002
            // filtering on call_id.
            tableName = "calls";
            break;
        case 3001:
            tableName = "calls";
            rawId = ContentUris.parseId(uri);
            selection = "id_sync =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 3002:
            tableName = "calls";
            rawId = ContentUris.parseId(uri);
            selection = "call_id =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 3003:
            tableName = "calls";
            rawId = ContentUris.parseId(uri);
            selection = "status =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 3004:
            tableName = "calls";
            rawId = ContentUris.parseId(uri);
            selection = "sync =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 3005:
            tableName = "calls";
            rawId = ContentUris.parseId(uri);
            selection = "lastmodifytime >?  OR sync =0";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 3006:
            tableName = "calls";
            rawId = ContentUris.parseId(uri);
            selection = "_id =?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;

        // The sms selections drop the space before "=", but SQL matches them the same way.
        case 4000:
            tableName = "sms";
            break;
        case 4001:
            tableName = "sms";
            rawId = ContentUris.parseId(uri);
            selection = "id_sync=?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 4002:
            tableName = "sms";
            rawId = ContentUris.parseId(uri);
            selection = "sms_id=?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 4003:
            tableName = "sms";
            rawId = ContentUris.parseId(uri);
            selection = "status=?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 4004:
            tableName = "sms";
            rawId = ContentUris.parseId(uri);
            selection = "sync=?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 4005:
            tableName = "sms";
            rawId = ContentUris.parseId(uri);
            selection = "lastmodifytime >?  OR sync =0";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        case 4006:
            tableName = "sms";
            rawId = ContentUris.parseId(uri);
            selection = "_id=?";
            selectionArgs = prependArgument(selectionArgs, String.valueOf(rawId));
            break;
        // Unmatched, data and contact_ codes leave tableName null and the caller's selection
        // unchanged.
        default:
            break;

        }
        if (sortOrder == null) {
            sortOrder = defaultSort;
        }

        return queryTable(db,
                tableName,
                projection,
                selection,
                selectionArgs,
                sortOrder,
                null,
                null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the base class is called here; updateInternal below holds the per-table update.
        return super.update(uri, values, selection, selectionArgs);
    }

    private void initDatabase() {
        // The cast expects the base helper to be the one createDatabaseHelper returned, which here
        // is always the SyncDatabaseHelper singleton.
        dbHelper = (SyncDatabaseHelper) getDatabaseHelper();
        // mDb is the inherited write handle used by every insert, update and delete helper below.
        // Opening it for writing is also when SQLiteOpenHelper creates or upgrades the tables on
        // first use.
        mDb = dbHelper.getWritableDatabase();
    }

    @Override
    protected SQLiteOpenHelper createDatabaseHelper(Context context) {
        // Hands the base class the process-wide SyncDatabaseHelper, so the provider shares one
        // helper with every other getInstance caller.
        return openDatabaseHelper(context);
    }

    @Override
    protected int updateInternal(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        // A row or column URI such as calls/5 or sms/status/1 falls to default, so nothing is
        // written and 0 is returned. For bare table URIs the caller's selection is passed through
        // untouched.
        switch (uriMatcher.match(uri)) {
        case 1000:
            count = updateRawContacts(values, selection, selectionArgs);
            break;

        case 3000:
            count = updateCalls(values, selection, selectionArgs);
            break;

        case 4000:
            count = updateSms(values, selection, selectionArgs);
            break;

        default:
            break;
        }
        return count;

    }

    @Override
    protected int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Routes the same way as updateInternal. With a bare table URI and a null selection, every
        // row of that table is deleted.
        switch (uriMatcher.match(uri)) {
        case 1000:
            count = deleteRawContacts(selection, selectionArgs);
            break;
        case 3000:
            count = deleteCalls(selection, selectionArgs);
            break;

        case 4000:
            count = deleteSms(selection, selectionArgs);
            break;

        default:
            break;
        }

        return count;
    }

    @Override
    protected Uri insertInternal(Uri uri, ContentValues values) {
        // Stays 0 for an unmatched URI, so the returned URI then ends in /0. SQLiteDatabase.insert
        // returns -1 when the row cannot be inserted, and that value is appended the same way.
        long rowId = 0;
        switch (uriMatcher.match(uri)) {
        case 1000:
            rowId = insertRawContacts(values);
            break;
        case 3000:
            rowId = insertCalls(values);
            break;
        case 4000:
            rowId = insertSms(values);
            break;
        default:
            break;
        }
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * The empty body means this provider adds no work when a transaction begins.
     */
    @Override
    protected void onBeginTransaction() {

    }

    /**
     * Returns the lazily created SyncDatabaseHelper singleton; the context matters only on the
     * very first call.
     */
    protected SyncDatabaseHelper openDatabaseHelper(Context context) {
        return SyncDatabaseHelper.getInstance(context);
    }

    /**
     * Builds a new array with the URI value first, matching the leading single placeholder of the
     * generated selection, followed by the caller's values; the caller's array is left unmodified.
     * Example: null gives {"42"}, and {"a","b"} gives {"42","a","b"}.
     */
    private String[] prependArgument(String[] selectionArgs, String argument) {
        if (selectionArgs == null) {
            selectionArgs = new String[] { argument };
        } else {
            final int length = selectionArgs.length;
            String[] newSelectionArgs = new String[length + 1];
            newSelectionArgs[0] = argument;
            System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, length);
            selectionArgs = newSelectionArgs;
        }
        return selectionArgs;
    }

    /**
     * This method actually queries the database on respective tables.
     * 
     * @return a reference to Cursor.
     * @param selectionArgs The selectionArgs.
     * @param database The database.
     * @param tableName The table name of the database to be queried.
     * @param groupBy The key to GROUP BY.
     * @param orderBy The order by key to sort by.
     * @param selection The arguments on which the query is based.
     * @param columns The column to be retrieved for the specified table name.
     * @param limit Not used.
     */

    private Cursor queryTable(SQLiteDatabase database, String tableName, String[] columns,
            String selection, String[] selectionArgs, String orderBy, String groupBy, String limit) {
        // groupBy is null on every path from query and having is always null, so one row comes
        // back per matching table row.
        return database.query(tableName, columns, selection, selectionArgs, groupBy, null, orderBy);
    }

    private long insertCalls(ContentValues values) {
        // Returns the new _id, or -1 on failure. Passing _ID as the null-column hack means empty
        // values still insert a row, with AUTOINCREMENT filling in the id.
        return mDb.insert("calls", BaseColumns._ID, values);
    }

    private int deleteCalls(String selection, String[] selectionArgs) {
        return mDb.delete("calls", selection, selectionArgs);
    }

    private int updateCalls(ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update("calls", values, selection, selectionArgs);
    }

    private long insertRawContacts(ContentValues values) {
        // With empty values, the row is inserted with only raw_id given as null.
        return mDb.insert("rawcontacts", "raw_id", values);
    }

    private int deleteRawContacts(String selection, String[] selectionArgs) {
        return mDb.delete("rawcontacts", selection, selectionArgs);
    }

    private int updateRawContacts(ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update("rawcontacts", values, selection, selectionArgs);
    }

    private long insertSms(ContentValues values) {
        // As with rawcontacts, empty values insert a row with sms_id null.
        return mDb.insert("sms", "sms_id", values);
    }

    private int deleteSms(String selection, String[] selectionArgs) {
        return mDb.delete("sms", selection, selectionArgs);
    }

    private int updateSms(ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of sms rows changed; a null selection updates every row.
        return mDb.update("sms", values, selection, selectionArgs);
    }
}
