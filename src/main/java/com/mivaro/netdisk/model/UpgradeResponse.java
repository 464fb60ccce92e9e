/*
 * Reads an upgrade-check JSON reply. The top-level "upgrade" value becomes the upgrade flag. The
 * fields of the nested "version" object (id, platform, both system versions, current version,
 * isForce, download URL and description) are copied as strings. Each is set only when its key
 * exists, so a missing key leaves a null. A "version" value that is not an object makes
 * getJSONObject throw JSONException. Four of the parsed fields have no getter here.
 */
package com.mivaro.netdisk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级响应
 */
public class UpgradeResponse {
	private String upgradeFlag;

	private String versionId;

	private String platform;

	private String requiredSysVersion;

	private String supportSysVersion;

	private String currentVersion;

	/**
	 * Kept as the text of "isForce"; no boolean conversion happens here.
	 */
	private String force;

	private String downloadUrl;

	private String updateDesc;

	public UpgradeResponse(JSONObject object) throws JSONException {
		if (object.has("upgrade")) {
			this.upgradeFlag = object.getString("upgrade");
		}

		if (object.has("version")) {
			JSONObject versionObject = object.getJSONObject("version");

			if (versionObject.has("id")) {
				this.versionId = versionObject.getString("id");
			}
			if (versionObject.has("platform")) {
				this.platform = versionObject.getString("platform");
			}
			if (versionObject.has("requiredSysVersion")) {
				this.requiredSysVersion = versionObject
						.getString("requiredSysVersion");
			}
			if (versionObject.has("supportSysVersion")) {
				this.supportSysVersion = versionObject
						.getString("supportSysVersion");
			}
			if (versionObject.has("currentVersion")) {
				this.currentVersion = versionObject.getString("currentVersion");
			}
			if (versionObject.has("isForce")) {
				this.force = versionObject.getString("isForce");
			}
			if (versionObject.has("downloadUrl")) {
				this.downloadUrl = versionObject.getString("downloadUrl");
			}
			if (versionObject.has("updateDesc")) {
				this.updateDesc = versionObject.getString("updateDesc");
			}
		}

	}

	public String getUpgradeFlag() {
		return upgradeFlag;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public String getForce() {
		return force;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

}
