package com.mivaro.sync.vard.parser;

import com.mivaro.sync.vard.parser.exception.VCardException;
import com.mivaro.sync.vard.parser.exception.VCardFormatException;
import com.mivaro.sync.vard.parser.exception.VCardVersionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

/**
 * Reads the vCards of one version from a stream and tells the listener of each. Text of another
 * version is refused with VCardVersionException before the listener hears anything, so the
 * caller can try the parser of the next version on the same text.
 */
public abstract class VCardParser {

	protected final int vcardType;

	private final VCardVersion version;

	protected VCardParser(int vcardType, VCardVersion version) {
		this.vcardType = vcardType;
		this.version = version;
	}

	public void parse(InputStream is, VCardEntryListener listener) throws IOException, VCardException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		List<VCard> cards = Ezvcard.parse(bytes.toString("UTF-8")).all();
		if (cards.isEmpty()) {
			throw new VCardFormatException("no vCard found");
		}
		for (VCard card : cards) {
			if (card.getVersion() != version) {
				throw new VCardVersionException("vCard version " + card.getVersion() + " is not " + version);
			}
		}
		listener.onStart();
		for (VCard card : cards) {
			listener.onVCard(card);
		}
		listener.onEnd();
	}
}
