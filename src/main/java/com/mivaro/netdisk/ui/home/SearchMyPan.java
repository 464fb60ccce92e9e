/*
 * Search screen activity: on creation it only sets the search layout on top of the setup done by
 * SuningNetDiskSecondActivity.
 */
package com.mivaro.netdisk.ui.home;

import android.os.Bundle;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskSecondActivity;

public class SearchMyPan extends SuningNetDiskSecondActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}
	
}
