/*
 * Base content URI of the sync provider; the rawcontacts and sms URIs are appended to it.
 */
package com.mivaro.sync.model;

import android.net.Uri;

public class SyncProviderUris {
    public static final Uri contentUri = Uri.parse("content://com.mivaro.sync.provider");
}
