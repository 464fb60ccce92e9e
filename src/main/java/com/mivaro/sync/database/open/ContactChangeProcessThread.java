/*
 * Runs the owning handler's processor once, on its own thread, when started.
 */
package com.mivaro.sync.database.open;

class ContactChangeProcessThread extends Thread
{
	final ContactDBChangeHandler parentHandler;

	ContactChangeProcessThread(final ContactDBChangeHandler handler)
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
