/*
 * Looks up the StorageManager's getVolumePaths method by reflection once in the constructor and
 * invokes it on demand to list storage volume paths. The constructor caches both the manager and
 * the Method. getVolumePaths returns null when the context was null, the lookup failed, or the
 * invocation threw.
 */
package com.mivaro.sync.tools;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageList {
	private Context mActivity = null;
	private StorageManager mStorageManager = null;
	/**
	 * Stays null when the context was null or the lookup threw; getVolumePaths checks it before
	 * invoking.
	 */
	private Method mMethodGetPaths = null;
	public StorageList(Context activity){
		GlobalTool.printLogE("StorageList constructor pre");
		mActivity = activity;
		GlobalTool.printLogE("StorageList constructor mActivity == " + mActivity);
		if(mActivity != null){
			mStorageManager = (StorageManager)mActivity.getSystemService(Context.STORAGE_SERVICE);
			GlobalTool.printLogE("StorageList constructor mStorageManager == " + mStorageManager);			
			try {
				// getVolumePaths is hidden API, so it is looked up by reflection
				mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
				GlobalTool.printLogE("StorageList constructor mMethodGetPaths == " + mMethodGetPaths);
			} catch (SecurityException e) {
				GlobalTool.printLogE(e.toString());
			} catch (NoSuchMethodException e) {
				GlobalTool.printLogE(e.toString());
			}
		}
		GlobalTool.printLogE("StorageList constructor post");
	}
	public String[] getVolumePaths(){
		String[] paths = null;
		try {
			if(mMethodGetPaths == null){
				return null;
			}
			// Invoked with no arguments on the cached manager, and the result is cast to String[];
			// any failure is logged and leaves paths null.
			paths = (String[])mMethodGetPaths.invoke(mStorageManager);
			GlobalTool.printLogE("StorageList function paths == " + paths);
		} catch (IllegalArgumentException e) {
			GlobalTool.printLogE(e.toString());
		} catch (IllegalAccessException e) {
			GlobalTool.printLogE(e.toString());
		} catch (InvocationTargetException e) {
			GlobalTool.printLogE(e.toString());
		}		
		return paths;		
	}
}
