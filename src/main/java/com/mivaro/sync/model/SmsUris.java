package com.mivaro.sync.model;

import android.net.Uri;

public final class SmsUris {
    /**
     * Content URI of the platform SMS provider, parsed once when the class loads.
     */
    public static final Uri smsUri = Uri.parse("content://sms");
}
