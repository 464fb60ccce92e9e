package com.mivaro.sync.model;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SmsColumns implements BaseColumns {
    public static final Uri smsUri = Uri.withAppendedPath(SyncProviderUris.contentUri,
            "sms");
}
