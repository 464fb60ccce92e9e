package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's SMS provider (content://sms), which Robolectric lacks: messages in an in-memory
 * table with the columns of the device's sms table, a thread per address, the box paths (inbox,
 * sent, draft) as type filters. Changes are notified on content://sms and content://mms-sms/, as
 * the device's provider does.
 */
public class SmsStandIn extends ContentProvider {
	public static final String AUTHORITY = "sms";
	private static final String[] BOXES = { "", "inbox", "sent", "draft", "outbox", "failed", "queued" };

	private SQLiteDatabase db;

	/** Registers a fresh provider with the host and returns it. */
	public static SmsStandIn install() {
		return Robolectric.setupContentProvider(SmsStandIn.class, AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
				+ " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
				+ " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
		return true;
	}

	/** Adds a message as the phone's messaging app would; type 1 received, 2 sent. */
	public long addMessage(String address, String body, long date, int type) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("type", type);
		v.put("read", 1);
		return ContentUris.parseId(insert(Uri.parse("content://sms"), v));
	}

	/** "address|body|date|type" of every message, by id. */
	public List<String> messages() {
		List<String> out = new ArrayList<>();
		try (Cursor c = db.rawQuery("SELECT address, body, date, type FROM sms ORDER BY _id", null)) {
			while (c.moveToNext())
				out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getLong(2) + "|" + c.getInt(3));
		}
		return out;
	}

	/** The type a box path selects (0: all), or -1 for an id path. */
	private static int box(Uri uri) {
		List<String> seg = uri.getPathSegments();
		if (seg.isEmpty())
			return 0;
		for (int i = 1; i < BOXES.length; i++)
			if (BOXES[i].equals(seg.get(0)))
				return i;
		return -1;
	}

	private static String where(Uri uri, String selection) {
		int box = box(uri);
		String w;
		if (box == 0)
			return selection;
		else if (box > 0)
			w = "type = " + box;
		else
			w = "_id = " + Long.parseLong(uri.getLastPathSegment());
		return TextUtils.isEmpty(selection) ? w : w + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query("sms", projection, where(uri, selection), args, null, null,
				sortOrder == null ? "date DESC" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues(values);
		int box = box(uri);
		if (box > 0 && !v.containsKey("type"))
			v.put("type", box);
		if (!v.containsKey("date"))
			v.put("date", System.currentTimeMillis());
		String address = v.getAsString("address");
		db.execSQL("INSERT OR IGNORE INTO threads (address) VALUES (?)", new Object[] { address });
		try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE address IS ?", new String[] { address })) {
			if (c.moveToFirst())
				v.put("thread_id", c.getLong(0));
		}
		long id = db.insert("sms", null, v);
		if (id < 0)
			return null;
		changed();
		return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int n = db.update("sms", values, where(uri, selection), args);
		if (n > 0)
			changed();
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = db.delete("sms", where(uri, selection), args);
		if (n > 0)
			changed();
		return n;
	}

	/** Closes the rows' database (the host calls this when the provider goes). */
	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
	}
}
