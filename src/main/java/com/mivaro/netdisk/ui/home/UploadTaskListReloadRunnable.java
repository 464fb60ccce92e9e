package com.mivaro.netdisk.ui.home;

/**
 * Reloads the upload task list of UpDownTaskFragment. Each run builds a new LoadUploadTasksTask
 * rather than reusing one, so the runnable can be posted more than once.
 */
class UploadTaskListReloadRunnable implements Runnable {

	final UpDownTaskFragment fragment;

	UploadTaskListReloadRunnable(UpDownTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		(new LoadUploadTasksTask(fragment)).execute(new Void[0]);
	}
}
