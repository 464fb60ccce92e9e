/*
 * Watches signal-strength changes and writes the CDMA dBm reading as text into the static
 * StatisticsProcessor.emptyValue.
 */
package com.mivaro.statistics;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class SignalListener extends PhoneStateListener {

	final StatisticsProcessor processor;

	SignalListener(StatisticsProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// Adding "" turns the int into a String. Each change overwrites the shared static value.
		StatisticsProcessor.emptyValue = signalStrength.getCdmaDbm() + "";
	}
}
