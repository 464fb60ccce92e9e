package com.mivaro.netdisk.ui.quickshare;

import android.os.Bundle;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;

/**
 * Shows a static find-friends layout under the choose-receiver title. It has no other logic.
 */
public class FreeShareFindFriendsActivity extends SuningNetDiskActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_freeshare_find_friends);
		setTitle(R.string.choose_receiver);
	}
}
