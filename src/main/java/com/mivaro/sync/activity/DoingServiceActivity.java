/*
 * Holds a running flag, a Boolean flag and an int progress in one shared instance reached through
 * getInstance.
 */
package com.mivaro.sync.activity;

import android.app.Application;

public class DoingServiceActivity extends Application {
	private boolean running;

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Boxed Boolean starting at false. setFlag(null) is stored as is, and getFlag then returns
	 * null.
	 */
	private Boolean flag = false;

	public void setFlag(Boolean fl) {
		flag = fl;
	}

	public Boolean getFlag() {
		return flag;
	}

	private int progress = 0;

	private static DoingServiceActivity instance;

	private DoingServiceActivity() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The setters and
	 * getters are not synchronized.
	 */
	public static synchronized DoingServiceActivity getInstance() {
		if (instance == null) {
			instance = new DoingServiceActivity();
		}
		return instance;
	}
	
	public void setProgress(int i){
		progress = i;
	}
	public int getProgress(){
		return progress;
	}
}
