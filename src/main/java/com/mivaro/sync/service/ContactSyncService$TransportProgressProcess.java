package com.mivaro.sync.service;

/**
 * Receives progress as a string: a single stage digit, or "3-n" with a count.
 */
public interface ContactSyncService$TransportProgressProcess {

	public void getProgess(String count);
}
