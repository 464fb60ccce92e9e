/*
 * Shows the screen lock menu and opens the turn-off or change-code screen for the tapped row;
 * other view ids are ignored.
 */
package com.mivaro.netdisk.ui.setting.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;

public class ScreenLockMenuActivity extends SuningNetDiskActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.screen_lock);
		setContentView(R.layout.activity_screen_lock_menu);
	}

	public void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.turn_off_view:
			startActivity(new Intent(this, ScreenLockTurnOffActivity.class));
			break;
		case R.id.change_screen_lock_view:
			startActivity(new Intent(this, ScreenLockChangeActivity.class));
			break;
		default:
		}

	}
}
