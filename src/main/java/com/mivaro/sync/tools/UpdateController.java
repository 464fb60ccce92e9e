/*
 * Callback that UpdateHandler invokes when an update run ends.
 */
package com.mivaro.sync.tools;

public interface UpdateController {

	/**
	 * Completed operation
	 */
	public void completeUpdate();
}
