package com.mivaro.netdisk.ui.QR.common;

import android.os.Build;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Picks an implementation of an interface for the running platform: the registered class with the
 * highest minimum SDK level that this device reaches and that can be loaded, else the default.
 */
public abstract class InterfaceProvider<T> {

	private final Class<T> managedInterface;
	private final T defaultImplementation;
	private final SortedMap<Integer, String> implementations;

	protected InterfaceProvider(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
		// Highest SDK level first.
		this.implementations = new TreeMap<Integer, String>(Collections.<Integer>reverseOrder());
	}

	protected void registerImplementation(int minVersion, String className) {
		implementations.put(minVersion, className);
	}

	public T build() {
		for (Integer minVersion : implementations.keySet()) {
			if (Build.VERSION.SDK_INT >= minVersion) {
				String className = implementations.get(minVersion);
				try {
					Class<? extends T> clazz = Class.forName(className).asSubclass(managedInterface);
					return clazz.getDeclaredConstructor().newInstance();
				} catch (ClassNotFoundException e) {
					// not in this build: try the next one
				} catch (Exception e) {
					// cannot be made: try the next one
				}
			}
		}
		return defaultImplementation;
	}
}
