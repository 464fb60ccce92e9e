package com.mivaro.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

/**
 * Looks up where the phone is, from the last fix any location provider holds, and hands it to
 * the handler as message 0 (obj is the Location, or null when there is none or no permission).
 */
public class PrinterInfoLoader {
	private final Context context;
	private final Handler handler;

	public PrinterInfoLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void start() {
		Location location = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			try {
				for (String provider : manager.getProviders(true)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null && (location == null || last.getTime() > location.getTime())) {
						location = last;
					}
				}
			} catch (SecurityException e) {
				location = null;
			}
		}
		handler.sendMessage(handler.obtainMessage(0, location));
	}
}
