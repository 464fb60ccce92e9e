package com.mivaro.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import java.util.List;

/**
 * 取设备最近的位置，把 "城市&省份&纬度,经度" 作为 what=1 的消息发给 handler
 */
public class ConnectionWatcher extends Thread {
	private final Context context;
	private final Handler handler;

	public ConnectionWatcher(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
			if (location == null) {
				return;
			}
			String city = "";
			String province = "";
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				city = addresses.get(0).getLocality();
				province = addresses.get(0).getAdminArea();
			}
			String text = city + "&" + province + "&" + location.getLatitude() + "," + location.getLongitude();
			handler.obtainMessage(1, text).sendToTarget();
		} catch (Exception e) {
			Logger.log("ConnectionWatcher:" + e.toString());
		}
	}
}
