package com.mivaro.sync.http.xml;

import android.os.Handler;

/**
 * Synchronize the client response interface, convenient for different types of models will be analyzed, the service to the client
 */
public interface SyncResponse {
	/**
	 * Parse the returned http body
	 * @param response response body
	 * @return true when header and body were parsed
	 */
	public boolean saxResponseData(String response, SyncExchangeData modelExchangeData, Handler handler);
}
