/*
 * Carries disk-space figures read from a server JSON object. Each of the four keys is copied as a
 * string only when present, so absent ones stay null, and only the current and used sizes are
 * exposed through getters.
 */
package com.mivaro.netdisk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DiskQuota {
    private String usedSize;
    private String freeDisk;
    private String currentSize;
    private String initialSize;

    public String getCurrentSize() {
        return currentSize;
    }

    public String getUsedSize() {
        return usedSize;
    }

    public DiskQuota(JSONObject json) throws JSONException {
        if (json.has("currentSize")) {
            this.currentSize = json.getString("currentSize");
        }

        if (json.has("freeDisk")) {
            this.freeDisk = json.getString("freeDisk");
        }

        if (json.has("initialSize")) {
            this.initialSize = json.getString("initialSize");
        }

        if (json.has("usedSize")) {
            this.usedSize = json.getString("usedSize");
        }
    }

}
