package com.mivaro.sync.database.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local cache database "snsynccloud.db", which holds the calls, rawcontacts and sms
 * tables that SyncChangeProvider reads and writes.
 */
public class SyncDatabaseHelper extends SQLiteOpenHelper {

    private String tableName;

    private static SyncDatabaseHelper instance = null;

    /**
     * Constructor to initialize a SyncDatabaseHelper
     * 
     * @param context the context of the application
     */
    public SyncDatabaseHelper(final Context context) {
        // This is schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade instead of
        // onCreate on devices that already have the file.
        super(context, "snsynccloud.db", null, 1);
    }

    /**
     * To get a instance of the class
     * 
     * @param context the context of the application
     * @return the shared instance of this class
     */
    public synchronized static SyncDatabaseHelper getInstance(Context context) {
        if (null == instance) {
            instance = new SyncDatabaseHelper(context);
        }
        return instance;
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so all three
        // tables are created together.
        createCallsTable(db);
        createRawContactsTable(db);
        createSmsTable(db);
    }

    /**
     * Method to create a calls table to the application cache database
     * 
     * @param db the handle to the application cache database
     */
    private void createCallsTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();

        sql.append("create table calls (");
        // id_sync falls back to 0 when an insert leaves it out. All three tables use the same
        // default.
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT , ");
        sql.append("id_sync INTEGER default 0, ");
        sql.append("call_id integer, ");
        sql.append("call_number text, ");
        sql.append("call_date integer, ");
        sql.append("call_duration integer, ");
        sql.append("status integer, ");
        sql.append("sync integer, ");
        // The provider's lastmodifytime URIs filter on sync and lastmodifytime, so every table
        // needs both columns.
        sql.append("lastmodifytime integer) ");

        db.execSQL(sql.toString());

    }

    /**
     * Method to create a raw contacts table to the application cache database
     * 
     * @param db the handle to the application cache database
     */
    private void createRawContactsTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();

        sql.append("create table rawcontacts (");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("id_sync INTEGER default 0 , ");
        sql.append("raw_id integer, ");
        sql.append("raw_version integer, ");
        sql.append("raw_delete integer, ");
        sql.append("contact_id integer, ");
        sql.append("status integer, ");
        sql.append("sync integer, ");
        sql.append("lastmodifytime integer)");

        db.execSQL(sql.toString());

    }

    /**
     * Method to create a sms table to the application cache database
     * 
     * @param db the handle to the application cache database
     */
    private void createSmsTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();

        sql.append("create table sms ( ");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT , ");
        sql.append("id_sync INTEGER default 0 , ");
        sql.append("sms_id integer, ");
        sql.append("address text, ");
        sql.append("date integer, ");
        sql.append("status integer, ");
        sql.append("sync integer, ");
        sql.append("lastmodifytime integer) ");

        db.execSQL(sql.toString());

    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("Drop table if exists calls");
        db.execSQL("Drop table if exists rawcontacts");
        db.execSQL("Drop table if exists sms");
        onCreate(db);
    }

    /**
     * To get the table name
     * 
     * @return the table name
     */
    public String getTableName() {
        return tableName;
    }

}
