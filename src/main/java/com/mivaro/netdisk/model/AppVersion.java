/*
 * Holds app version fields read from a JSON object, each set only when its key is present, and
 * turns the version string into a whole number.
 */
package com.mivaro.netdisk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersion {

	private int id;
	private String name;
	private String currentVersion;
	private String currentVersionSize;

	public AppVersion(JSONObject object) throws JSONException {
		if (object.has("id")) {
			this.id = object.getInt("id");
		}

		if (object.has("name")) {
			this.name = object.getString("name");
		}
		if (object.has("currentVersion")) {
			this.currentVersion = object.getString("currentVersion");
		}
		if (object.has("currentVersionSize")) {
			this.currentVersionSize = object.getString("currentVersionSize");
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Keeps only the text before the first dot and parses it, so "3.2.1" gives 3. The stored field
	 * is overwritten with that shortened text. A missing version, a leading dot such as ".5", or
	 * text that is not a number yields -1.
	 */
	public int getVersionCode() {
		int currentVCode = -1;
		if (this.currentVersion != null) {
			int firstDot = this.currentVersion.indexOf(".");
			if (firstDot > 0) {
				this.currentVersion = this.currentVersion.substring(0,firstDot);
			}
			try {
				currentVCode = Integer.parseInt(this.currentVersion);
			} catch (Exception e) {
			}
		}
		return currentVCode;
	}

}
