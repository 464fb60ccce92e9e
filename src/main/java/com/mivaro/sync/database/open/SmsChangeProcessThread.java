/*
 * Runs the SMS handler's processor once on a separate thread, like the contact processing thread.
 */
package com.mivaro.sync.database.open;

class SmsChangeProcessThread extends Thread
{
	final SmsDBChangeHandler parentHandler;

	SmsChangeProcessThread(final SmsDBChangeHandler handler)
	{
		super();
		this.parentHandler = handler;
	}

	@Override
	public void run()
	{
		this.parentHandler.processor.process();
	}
}
