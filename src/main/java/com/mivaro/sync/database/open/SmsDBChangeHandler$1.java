package com.mivaro.sync.database.open;

/**
 * Thread that runs the handler's processor once, off the caller's thread.
 */
class SmsDBChangeHandler$1 extends Thread
{
	final SmsDBChangeHandler parentHandler;

	SmsDBChangeHandler$1(final SmsDBChangeHandler handler)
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
