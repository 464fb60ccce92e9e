/*
 * Holds one SMS, and toVCard writes it as a VERSION 2.1 VCARD block with one field per line. The
 * body is quoted-printable encoded and placed between BEGIN:BODY: and END:BODY.
 */
package com.mivaro.sync.model;

import com.mivaro.sync.tools.VCardEncodeTools;

public class SmsVCard {
    public String address;
    public long time;
    public int type;
    public String body;
    public int messageId;

    public StringBuffer toVCard() {
        final StringBuffer vcard = new StringBuffer();
        // Each call builds a fresh buffer. Null Strings are appended as the text "null" by string
        // concatenation.
        return vcard
                .append("BEGIN:VCARD\n")
                .append("VERSION:2.1\n")
                .append("ADDRESS_VCARD:" + address + "\n")
                .append("TIME:" + time + "\n")
                .append("TYPE:" + type + "\n")
                .append("BEGIN:BODY:"
                        + VCardEncodeTools.encodeQuotedPrintable(body) + "END:BODY\n")
                .append("END:VCARD\n");
    }
}
