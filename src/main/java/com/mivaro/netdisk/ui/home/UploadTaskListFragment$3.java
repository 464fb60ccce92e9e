package com.mivaro.netdisk.ui.home;

/**
 * Each run builds a new UploadTaskLoadTask rather than reusing one, so the runnable can be posted
 * more than once.
 */
class UploadTaskListFragment$3 implements Runnable {

	final UploadTaskListFragment fragment;

	UploadTaskListFragment$3(UploadTaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		(new UploadTaskLoadTask(fragment)).execute(new Void[0]);
	}
}
