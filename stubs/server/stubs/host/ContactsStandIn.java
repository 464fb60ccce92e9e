package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's contacts provider (com.android.contacts), which Robolectric lacks: raw_contacts and
 * data rows in an in-memory database, answering the URIs and columns the app queries. Each raw
 * contact is its own contact (contact_id = its _id); a version is bumped on every change of its
 * data; deleting a raw contact removes it with its data (as for a phone-local contact). Changes are
 * notified on the contacts URI, which observers register for.
 */
public class ContactsStandIn extends ContentProvider {
	private static final int RAW = 1, RAW_ID = 2, DATA = 3, DATA_ID = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW);
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", RAW_ID);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", DATA_ID);
	}

	private SQLiteDatabase db;

	/** Registers a fresh provider with the host and returns it. */
	public static ContactsStandIn install() {
		return Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " deleted INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL DEFAULT 1, dirty INTEGER DEFAULT 1,"
				+ " account_name TEXT, account_type TEXT, sourceid TEXT, starred INTEGER DEFAULT 0)");
		StringBuilder cols = new StringBuilder();
		for (int i = 1; i <= 15; i++)
			cols.append(", data").append(i).append(" TEXT");
		db.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" + cols + ")");
		db.execSQL("CREATE VIEW data AS SELECT data_rows.*, raw_contacts.contact_id AS contact_id"
				+ " FROM data_rows JOIN raw_contacts ON data_rows.raw_contact_id = raw_contacts._id");
		return true;
	}

	/** Adds a contact with a display name and a mobile number, as the phone's own app would. */
	public long addContact(String name, String number) {
		ContentValues raw = new ContentValues();
		Uri uri = insert(RawContacts.CONTENT_URI, raw);
		long rawId = ContentUris.parseId(uri);
		ContentValues n = new ContentValues();
		n.put(Data.RAW_CONTACT_ID, rawId);
		n.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		n.put(StructuredName.DISPLAY_NAME, name);
		n.put(StructuredName.GIVEN_NAME, name);
		insert(Data.CONTENT_URI, n);
		ContentValues p = new ContentValues();
		p.put(Data.RAW_CONTACT_ID, rawId);
		p.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		p.put(Phone.NUMBER, number);
		p.put(Phone.TYPE, Phone.TYPE_MOBILE);
		insert(Data.CONTENT_URI, p);
		return rawId;
	}

	/** "name: number, number" of every live raw contact, by raw contact id. */
	public List<String> contacts() {
		List<String> out = new ArrayList<>();
		try (Cursor raw = db.rawQuery("SELECT _id FROM raw_contacts WHERE deleted = 0 ORDER BY _id", null)) {
			while (raw.moveToNext()) {
				String id = raw.getString(0);
				StringBuilder sb = new StringBuilder();
				try (Cursor c = db.rawQuery("SELECT data1 FROM data_rows WHERE raw_contact_id = ? AND mimetype = ?",
						new String[] { id, StructuredName.CONTENT_ITEM_TYPE })) {
					sb.append(c.moveToFirst() ? c.getString(0) : "").append(":");
				}
				try (Cursor c = db.rawQuery("SELECT data1 FROM data_rows WHERE raw_contact_id = ? AND mimetype = ?"
						+ " ORDER BY _id", new String[] { id, Phone.CONTENT_ITEM_TYPE })) {
					String sep = " ";
					while (c.moveToNext()) {
						sb.append(sep).append(c.getString(0));
						sep = ", ";
					}
				}
				out.add(sb.toString());
			}
		}
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		switch (MATCHER.match(uri)) {
		case RAW:
			return db.query("raw_contacts", projection, selection, args, null, null, sortOrder);
		case RAW_ID:
			return db.query("raw_contacts", projection, where("_id", uri, selection), args, null, null, sortOrder);
		case DATA:
			return db.query("data", projection, selection, args, null, null, sortOrder);
		case DATA_ID:
			return db.query("data", projection, where("_id", uri, selection), args, null, null, sortOrder);
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id;
		switch (MATCHER.match(uri)) {
		case RAW:
			id = db.insert("raw_contacts", "contact_id", values);
			if (!values.containsKey(RawContacts.CONTACT_ID))
				db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] { id });
			changed();
			return ContentUris.withAppendedId(RawContacts.CONTENT_URI, id);
		case DATA:
			id = db.insert("data_rows", null, values);
			bump(values.getAsLong(Data.RAW_CONTACT_ID));
			changed();
			return ContentUris.withAppendedId(Data.CONTENT_URI, id);
		default:
			return null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int n;
		switch (MATCHER.match(uri)) {
		case RAW:
			n = db.update("raw_contacts", values, selection, args);
			break;
		case RAW_ID:
			n = db.update("raw_contacts", values, where("_id", uri, selection), args);
			break;
		case DATA:
		case DATA_ID:
			String w = MATCHER.match(uri) == DATA_ID ? where("_id", uri, selection) : selection;
			bumpWhere(w, args);
			n = db.update("data_rows", values, w, args);
			break;
		default:
			return 0;
		}
		if (n > 0)
			changed();
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n;
		switch (MATCHER.match(uri)) {
		case RAW:
		case RAW_ID:
			String w = MATCHER.match(uri) == RAW_ID ? where("_id", uri, selection) : selection;
			db.execSQL("DELETE FROM data_rows WHERE raw_contact_id IN (SELECT _id FROM raw_contacts"
					+ (w == null ? "" : " WHERE " + w) + ")", args == null ? new Object[0] : args);
			n = db.delete("raw_contacts", w, args);
			break;
		case DATA:
		case DATA_ID:
			String dw = MATCHER.match(uri) == DATA_ID ? where("_id", uri, selection) : selection;
			bumpWhere(dw, args);
			n = db.delete("data_rows", dw, args);
			break;
		default:
			return 0;
		}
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

	private static String where(String column, Uri uri, String selection) {
		String w = column + " = " + ContentUris.parseId(uri);
		return selection == null ? w : w + " AND (" + selection + ")";
	}

	private void bump(Long rawId) {
		if (rawId != null)
			db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id = ?", new Object[] { rawId });
	}

	private void bumpWhere(String dataWhere, String[] args) {
		db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = 1 WHERE _id IN (SELECT raw_contact_id"
				+ " FROM data_rows" + (dataWhere == null ? "" : " WHERE " + dataWhere) + ")",
				args == null ? new Object[0] : args);
	}

	/**
	 * The device's provider notifies its authority URI, which reaches observers of the URIs below
	 * it; the host only matches a URI and its descendants, so the contacts URI is notified too.
	 */
	private void changed() {
		getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
	}
}
