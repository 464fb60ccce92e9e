package com.mivaro.sync.http;

public class SyncEngineManager {

	private static SyncEngineManager instance = null;

	private String mSessionId;

	private String mCanceledSessionId;

	public static SyncEngineManager getInstance() {
		if (null == instance) {
			instance = new SyncEngineManager();
		}
		return instance;
	}

	public void cancelCanceledSessionId() {
		mCanceledSessionId = null;
	}

	public String getCanceledSessionId() {
		return mCanceledSessionId;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setCanceledSessionId() {
		mCanceledSessionId = mSessionId;
	}

	public void setSessionId(String sessionId) {
		mSessionId = sessionId;
	}

}
