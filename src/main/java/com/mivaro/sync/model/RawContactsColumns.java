package com.mivaro.sync.model;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RawContactsColumns implements BaseColumns {
    public static final Uri rawContactsUri = Uri.withAppendedPath(SyncProviderUris.contentUri,
            "rawcontacts");

    
}
