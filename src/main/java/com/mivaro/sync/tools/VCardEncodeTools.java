/*
 * Encodes a string as quoted-printable for vCard output by writing every UTF-8 byte, even plain
 * ASCII, as an "=XX" hex escape, with soft line breaks. Null or empty input gives an empty string.
 */
package com.mivaro.sync.tools;

import android.text.TextUtils;

import com.mivaro.sync.model.SyncLog;

import java.io.UnsupportedEncodingException;

public class VCardEncodeTools {
    public static final String DEFAULTCHARSET = "utf-8";

	public static String encodeQuotedPrintable(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        {
            // Quoted printable encoding, soft line break after 67 characters
            final StringBuilder tmpBuilder = new StringBuilder();
            byte[] strArray = null;
            try {
                strArray = str.getBytes(DEFAULTCHARSET);
            } catch (UnsupportedEncodingException e) {
                SyncLog.info("Charset " + DEFAULTCHARSET + " cannot be used. "
                        + "Try default charset");
                // Falls back to the platform default charset, so the escapes then depend on the
                // device.
                strArray = str.getBytes();
            }
            int lineCount = 0;
            for (byte b : strArray) {
                // For a byte, %02X prints its unsigned value, so "é" (UTF-8 C3 A9) becomes
                // "=C3=A9".
                tmpBuilder.append(String.format("=%02X", b));
                lineCount += 3;
                // lineCount grows by 3 per byte, so it first reaches 67 at 69, after the 23rd
                // byte. Each full line holds 23 escapes plus "=", and a break is appended even
                // after the last byte when the count is a multiple of 23.
                if (lineCount >= 67) {
                    tmpBuilder.append("=\r\n");
                    lineCount = 0;
                }
            }
            return tmpBuilder.toString();
        }
	}
}
