package com.mivaro.statistics.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * 把最新的手机信号强度（dBm）记到 StatisticsService.lastValue
 */
class SignalStrengthListener extends PhoneStateListener {
	final StatisticsService service;

	SignalStrengthListener(StatisticsService service) {
		this.service = service;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		int dbm;
		if (signalStrength.isGsm()) {
			// asu 0..31 对应 -113..-51 dBm
			dbm = 2 * signalStrength.getGsmSignalStrength() - 113;
		} else {
			dbm = signalStrength.getCdmaDbm();
		}
		StatisticsService.lastValue = String.valueOf(dbm);
	}
}
