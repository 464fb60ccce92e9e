package com.mivaro.sync.vard.entry;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.mivaro.sync.model.SmsRecord;
import com.mivaro.sync.model.SyncLog;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.FormattedName;
import ezvcard.property.Telephone;
import ezvcard.property.Url;

/**
 * One contact read from a vCard: the contacts provider data rows it becomes, and the raw contact
 * they are saved under.
 */
public class VCardEntry {

	private final Account account;

	private String displayName;

	/** Data rows without raw_contact_id, in vCard order. */
	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	/** Phone numbers, to find the same contact on the phone. */
	private final List<String> numbers = new ArrayList<String>();

	private Uri savedUri;

	public VCardEntry(VCard card, Account account) {
		this.account = account;
		readName(card);
		for (Telephone tel : card.getTelephoneNumbers()) {
			String number = tel.getText();
			if (number == null && tel.getUri() != null) {
				number = tel.getUri().getNumber();
			}
			if (TextUtils.isEmpty(number)) {
				continue;
			}
			ContentValues row = row(Phone.CONTENT_ITEM_TYPE);
			row.put(Phone.NUMBER, number);
			row.put(Phone.TYPE, phoneType(tel.getTypes()));
			rows.add(row);
			numbers.add(number);
		}
		for (ezvcard.property.Email email : card.getEmails()) {
			if (TextUtils.isEmpty(email.getValue())) {
				continue;
			}
			ContentValues row = row(Email.CONTENT_ITEM_TYPE);
			row.put(Email.ADDRESS, email.getValue());
			row.put(Email.TYPE, emailType(email.getTypes()));
			rows.add(row);
		}
		for (Address adr : card.getAddresses()) {
			ContentValues row = row(StructuredPostal.CONTENT_ITEM_TYPE);
			row.put(StructuredPostal.POBOX, adr.getPoBox());
			row.put(StructuredPostal.NEIGHBORHOOD, adr.getExtendedAddress());
			row.put(StructuredPostal.STREET, adr.getStreetAddress());
			row.put(StructuredPostal.CITY, adr.getLocality());
			row.put(StructuredPostal.REGION, adr.getRegion());
			row.put(StructuredPostal.POSTCODE, adr.getPostalCode());
			row.put(StructuredPostal.COUNTRY, adr.getCountry());
			row.put(StructuredPostal.FORMATTED_ADDRESS, join(" ", adr.getStreetAddress(), adr.getLocality(),
					adr.getRegion(), adr.getPostalCode(), adr.getCountry()));
			List<AddressType> types = adr.getTypes();
			row.put(StructuredPostal.TYPE, types.contains(AddressType.HOME) ? StructuredPostal.TYPE_HOME
					: types.contains(AddressType.WORK) ? StructuredPostal.TYPE_WORK : StructuredPostal.TYPE_OTHER);
			rows.add(row);
		}
		int titleIndex = 0;
		for (ezvcard.property.Organization org : card.getOrganizations()) {
			List<String> values = org.getValues();
			ContentValues row = row(Organization.CONTENT_ITEM_TYPE);
			row.put(Organization.COMPANY, values.size() > 0 ? values.get(0) : null);
			row.put(Organization.DEPARTMENT, values.size() > 1 ? values.get(1) : null);
			if (titleIndex < card.getTitles().size()) {
				row.put(Organization.TITLE, card.getTitles().get(titleIndex++).getValue());
			}
			row.put(Organization.TYPE, Organization.TYPE_WORK);
			rows.add(row);
		}
		for (; titleIndex < card.getTitles().size(); titleIndex++) {
			ContentValues row = row(Organization.CONTENT_ITEM_TYPE);
			row.put(Organization.TITLE, card.getTitles().get(titleIndex).getValue());
			row.put(Organization.TYPE, Organization.TYPE_WORK);
			rows.add(row);
		}
		for (ezvcard.property.Nickname nickname : card.getNicknames()) {
			for (String value : nickname.getValues()) {
				ContentValues row = row(Nickname.CONTENT_ITEM_TYPE);
				row.put(Nickname.NAME, value);
				rows.add(row);
			}
		}
		for (ezvcard.property.Note note : card.getNotes()) {
			if (TextUtils.isEmpty(note.getValue())) {
				continue;
			}
			ContentValues row = row(Note.CONTENT_ITEM_TYPE);
			row.put(Note.NOTE, note.getValue());
			rows.add(row);
		}
		for (Url url : card.getUrls()) {
			if (TextUtils.isEmpty(url.getValue())) {
				continue;
			}
			ContentValues row = row(Website.CONTENT_ITEM_TYPE);
			row.put(Website.URL, url.getValue());
			row.put(Website.TYPE, Website.TYPE_OTHER);
			rows.add(row);
		}
		Birthday birthday = card.getBirthday();
		if (birthday != null) {
			String date = birthday.getDate() != null ? birthday.getDate().toString() : birthday.getText();
			if (!TextUtils.isEmpty(date)) {
				ContentValues row = row(Event.CONTENT_ITEM_TYPE);
				row.put(Event.START_DATE, date);
				row.put(Event.TYPE, Event.TYPE_BIRTHDAY);
				rows.add(row);
			}
		}
	}

	/** FN names the contact; without it the N parts do (family name first for Chinese names). */
	private void readName(VCard card) {
		ezvcard.property.StructuredName n = card.getStructuredName();
		FormattedName fn = card.getFormattedName();
		String given = null, family = null, middle = null, prefix = null, suffix = null;
		if (n != null) {
			given = n.getGiven();
			family = n.getFamily();
			middle = TextUtils.join(" ", n.getAdditionalNames());
			prefix = TextUtils.join(" ", n.getPrefixes());
			suffix = TextUtils.join(" ", n.getSuffixes());
		}
		if (fn != null && !TextUtils.isEmpty(fn.getValue())) {
			displayName = fn.getValue();
		} else if (isChinese(family) || isChinese(given)) {
			displayName = join("", prefix, family, middle, given, suffix);
		} else {
			displayName = join(" ", prefix, given, middle, family, suffix);
		}
		if (TextUtils.isEmpty(displayName)) {
			displayName = null;
			return;
		}
		ContentValues row = row(StructuredName.CONTENT_ITEM_TYPE);
		row.put(StructuredName.DISPLAY_NAME, displayName);
		row.put(StructuredName.GIVEN_NAME, given);
		row.put(StructuredName.FAMILY_NAME, family);
		row.put(StructuredName.MIDDLE_NAME, TextUtils.isEmpty(middle) ? null : middle);
		row.put(StructuredName.PREFIX, TextUtils.isEmpty(prefix) ? null : prefix);
		row.put(StructuredName.SUFFIX, TextUtils.isEmpty(suffix) ? null : suffix);
		rows.add(row);
	}

	private static boolean isChinese(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
				return true;
			}
		}
		return false;
	}

	private static String join(String separator, String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				if (builder.length() > 0) {
					builder.append(separator);
				}
				builder.append(part);
			}
		}
		return builder.toString();
	}

	private static ContentValues row(String mimeType) {
		ContentValues row = new ContentValues();
		row.put(Data.MIMETYPE, mimeType);
		return row;
	}

	private static int phoneType(List<TelephoneType> types) {
		boolean fax = types.contains(TelephoneType.FAX);
		if (types.contains(TelephoneType.CELL)) {
			return Phone.TYPE_MOBILE;
		} else if (types.contains(TelephoneType.WORK)) {
			return fax ? Phone.TYPE_FAX_WORK : Phone.TYPE_WORK;
		} else if (fax) {
			return Phone.TYPE_FAX_HOME;
		} else if (types.contains(TelephoneType.PAGER)) {
			return Phone.TYPE_PAGER;
		} else if (types.contains(TelephoneType.CAR)) {
			return Phone.TYPE_CAR;
		} else if (types.contains(TelephoneType.ISDN)) {
			return Phone.TYPE_ISDN;
		} else if (types.contains(TelephoneType.HOME) || types.isEmpty()) {
			return Phone.TYPE_HOME;
		}
		return Phone.TYPE_OTHER;
	}

	private static int emailType(List<EmailType> types) {
		if (types.contains(EmailType.HOME)) {
			return Email.TYPE_HOME;
		} else if (types.contains(EmailType.WORK)) {
			return Email.TYPE_WORK;
		} else if (types.contains(EmailType.get("cell"))) {
			return Email.TYPE_MOBILE;
		}
		return Email.TYPE_OTHER;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** True once saveToContacts has written or found this entry. */
	public boolean isSaved() {
		return savedUri != null;
	}

	/**
	 * Writes the entry to the contacts provider and returns its raw contact uri, or null when it
	 * has no data or the write fails. A record with id 1 (replace) whose rawId names a live
	 * raw contact gets that contact's data replaced. With skipExisting, a live contact of the same
	 * name and first number is kept as it is and "all/<raw id>" is returned.
	 */
	public Uri saveToContacts(ContentResolver resolver, SmsRecord record, boolean skipExisting) {
		if (savedUri != null) {
			return savedUri;
		}
		if (rows.isEmpty()) {
			return null;
		}
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			long rawId = (record != null && 1 == record.id) ? parseId(record.rawId) : -1;
			if (rawId > 0 && isLiveRawContact(resolver, rawId)) {
				ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
						.withSelection(Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(rawId) }).build());
				for (ContentValues row : rows) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(row)
							.withValue(Data.RAW_CONTACT_ID, rawId).build());
				}
				resolver.applyBatch(ContactsContract.AUTHORITY, ops);
				savedUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId);
				return savedUri;
			}
			if (skipExisting) {
				long existing = findExisting(resolver);
				if (existing > 0) {
					savedUri = Uri.parse("all/" + existing);
					return savedUri;
				}
			}
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_NAME, account == null ? null : account.name)
					.withValue(RawContacts.ACCOUNT_TYPE, account == null ? null : account.type).build());
			for (ContentValues row : rows) {
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(row)
						.withValueBackReference(Data.RAW_CONTACT_ID, 0).build());
			}
			ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			if (results != null && results.length > 0) {
				savedUri = results[0].uri;
			}
		} catch (Exception e) {
			SyncLog.error("VCardEntry saveToContacts exception " + e.getMessage());
		}
		return savedUri;
	}

	private static long parseId(String id) {
		try {
			return TextUtils.isEmpty(id) ? -1 : Long.parseLong(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static boolean isLiveRawContact(ContentResolver resolver, long rawId) {
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts._ID + "=? AND " + RawContacts.DELETED + "=0", new String[] { String.valueOf(rawId) },
				null);
		try {
			return cursor != null && cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** A live raw contact with this display name that also holds the first number, or -1. */
	private long findExisting(ContentResolver resolver) {
		if (displayName == null) {
			return -1;
		}
		Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Data.MIMETYPE + "=? AND " + StructuredName.DISPLAY_NAME + "=?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, displayName }, null);
		if (cursor == null) {
			return -1;
		}
		try {
			while (cursor.moveToNext()) {
				long rawId = cursor.getLong(0);
				if (isLiveRawContact(resolver, rawId)
						&& (numbers.isEmpty() || hasNumber(resolver, rawId, numbers.get(0)))) {
					return rawId;
				}
			}
		} finally {
			cursor.close();
		}
		return -1;
	}

	private static boolean hasNumber(ContentResolver resolver, long rawId, String number) {
		Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + Phone.NUMBER + "=?",
				new String[] { String.valueOf(rawId), Phone.CONTENT_ITEM_TYPE, number }, null);
		try {
			return cursor != null && cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
