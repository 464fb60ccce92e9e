package com.mivaro.sync.vard.parser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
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

import com.mivaro.sync.contacts.ChangeContactsStorage;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;

/**
 * Reads the phone's raw contacts one by one as vCard 2.1 text. open() selects the raw contacts,
 * readBody() gives the next one's vCard and readRawId() its raw contact id.
 */
public class VCardReader {

	private final Context context;

	private final VCardSourceType sourceType;

	private Cursor cursor;

	/** Raw contact id of the vCard readBody() gave last. */
	private String rawId;

	public VCardReader(Context context, VCardSourceType sourceType) {
		this.context = context;
		this.sourceType = sourceType;
	}

	/**
	 * Selects the raw contacts to read. columns is the projection (null: the id only). Returns
	 * false when nothing is selected.
	 */
	public boolean open(String selection, String[] columns) {
		if (sourceType != VCardSourceType.CONTACT_SOURCE) {
			return false;
		}
		cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
				columns != null ? columns : new String[] { RawContacts._ID }, selection, null, RawContacts._ID);
		return cursor != null && cursor.moveToFirst();
	}

	public boolean isEnd() {
		return cursor == null || cursor.isAfterLast();
	}

	/** The vCard of the current raw contact; moves on to the next one. */
	public String readBody() {
		rawId = cursor.getString(cursor.getColumnIndexOrThrow(RawContacts._ID));
		cursor.moveToNext();
		return compose(context.getContentResolver(), rawId);
	}

	public String readRawId() {
		return rawId;
	}

	public void close() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	private static String compose(ContentResolver resolver, String rawId) {
		VCard card = new VCard(VCardVersion.V2_1);
		Cursor data = ChangeContactsStorage.queryDataRows(resolver, ChangeContactsStorage.DATA_PROJECTION,
				Data.RAW_CONTACT_ID + "=?", new String[] { rawId });
		if (data != null) {
			try {
				while (data.moveToNext()) {
					addRow(card, data);
				}
			} finally {
				data.close();
			}
		}
		return Ezvcard.write(card).version(VCardVersion.V2_1).prodId(false).go();
	}

	private static String get(Cursor data, String column) {
		String value = data.getString(data.getColumnIndexOrThrow(column));
		return TextUtils.isEmpty(value) ? null : value;
	}

	private static int getInt(Cursor data, String column) {
		return data.getInt(data.getColumnIndexOrThrow(column));
	}

	private static void addRow(VCard card, Cursor data) {
		String mimeType = get(data, Data.MIMETYPE);
		if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
			ezvcard.property.StructuredName n = new ezvcard.property.StructuredName();
			n.setFamily(get(data, StructuredName.FAMILY_NAME));
			n.setGiven(get(data, StructuredName.GIVEN_NAME));
			String middle = get(data, StructuredName.MIDDLE_NAME);
			if (middle != null) {
				n.getAdditionalNames().add(middle);
			}
			String prefix = get(data, StructuredName.PREFIX);
			if (prefix != null) {
				n.getPrefixes().add(prefix);
			}
			String suffix = get(data, StructuredName.SUFFIX);
			if (suffix != null) {
				n.getSuffixes().add(suffix);
			}
			card.setStructuredName(n);
			String displayName = get(data, StructuredName.DISPLAY_NAME);
			if (displayName != null) {
				card.setFormattedName(displayName);
			}
		} else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
			String number = get(data, Phone.NUMBER);
			if (number != null) {
				card.addTelephoneNumber(number, phoneTypes(getInt(data, Phone.TYPE)));
			}
		} else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
			String address = get(data, Email.ADDRESS);
			if (address != null) {
				card.addEmail(address, emailType(getInt(data, Email.TYPE)));
			}
		} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
			Address adr = new Address();
			adr.setPoBox(get(data, StructuredPostal.POBOX));
			adr.setExtendedAddress(get(data, StructuredPostal.NEIGHBORHOOD));
			adr.setStreetAddress(get(data, StructuredPostal.STREET));
			adr.setLocality(get(data, StructuredPostal.CITY));
			adr.setRegion(get(data, StructuredPostal.REGION));
			adr.setPostalCode(get(data, StructuredPostal.POSTCODE));
			adr.setCountry(get(data, StructuredPostal.COUNTRY));
			if (adr.getStreetAddress() == null && adr.getLocality() == null && adr.getRegion() == null
					&& adr.getPostalCode() == null && adr.getCountry() == null) {
				adr.setStreetAddress(get(data, StructuredPostal.FORMATTED_ADDRESS));
			}
			int type = getInt(data, StructuredPostal.TYPE);
			adr.getTypes().add(type == StructuredPostal.TYPE_HOME ? AddressType.HOME
					: type == StructuredPostal.TYPE_WORK ? AddressType.WORK : AddressType.POSTAL);
			card.addAddress(adr);
		} else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
			String company = get(data, Organization.COMPANY);
			String department = get(data, Organization.DEPARTMENT);
			if (company != null || department != null) {
				ezvcard.property.Organization org = new ezvcard.property.Organization();
				org.getValues().add(company == null ? "" : company);
				if (department != null) {
					org.getValues().add(department);
				}
				card.addOrganization(org);
			}
			String title = get(data, Organization.TITLE);
			if (title != null) {
				card.addTitle(title);
			}
		} else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
			String name = get(data, Nickname.NAME);
			if (name != null) {
				ezvcard.property.Nickname nickname = new ezvcard.property.Nickname();
				nickname.getValues().add(name);
				card.addNickname(nickname);
			}
		} else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
			String note = get(data, Note.NOTE);
			if (note != null) {
				card.addNote(note);
			}
		} else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
			String url = get(data, Website.URL);
			if (url != null) {
				card.addUrl(url);
			}
		} else if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
			String date = get(data, Event.START_DATE);
			if (date != null && getInt(data, Event.TYPE) == Event.TYPE_BIRTHDAY) {
				try {
					card.setBirthday(new Birthday(LocalDate.parse(date)));
				} catch (DateTimeParseException e) {
					// a date without a year has no vCard 2.1 form
				}
			}
		}
	}

	private static TelephoneType[] phoneTypes(int type) {
		switch (type) {
		case Phone.TYPE_HOME:
			return new TelephoneType[] { TelephoneType.HOME };
		case Phone.TYPE_MOBILE:
			return new TelephoneType[] { TelephoneType.CELL };
		case Phone.TYPE_WORK:
			return new TelephoneType[] { TelephoneType.WORK };
		case Phone.TYPE_FAX_WORK:
			return new TelephoneType[] { TelephoneType.WORK, TelephoneType.FAX };
		case Phone.TYPE_FAX_HOME:
			return new TelephoneType[] { TelephoneType.HOME, TelephoneType.FAX };
		case Phone.TYPE_PAGER:
			return new TelephoneType[] { TelephoneType.PAGER };
		case Phone.TYPE_CAR:
			return new TelephoneType[] { TelephoneType.CAR };
		case Phone.TYPE_ISDN:
			return new TelephoneType[] { TelephoneType.ISDN };
		default:
			return new TelephoneType[] { TelephoneType.VOICE };
		}
	}

	private static EmailType emailType(int type) {
		switch (type) {
		case Email.TYPE_HOME:
			return EmailType.HOME;
		case Email.TYPE_WORK:
			return EmailType.WORK;
		case Email.TYPE_MOBILE:
			return EmailType.get("cell");
		default:
			return EmailType.INTERNET;
		}
	}
}
