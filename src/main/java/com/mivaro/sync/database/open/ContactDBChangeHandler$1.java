package com.mivaro.sync.database.open;

/**
 * Thread that runs the handler's processor once, off the caller's thread.
 */
class ContactDBChangeHandler$1 extends Thread
{
	final ContactDBChangeHandler parentHandler;

	ContactDBChangeHandler$1(final ContactDBChangeHandler handler)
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
