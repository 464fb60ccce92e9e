package com.mivaro.netdisk.ui.quickshare;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.freeshare.WifiApServerService;
import com.mivaro.netdisk.utils.view.RippleScanView;

/**
 * Receiving side: binds WifiApServerService and waits for a sender, showing the user's name and
 * avatar on the ripple view.
 */
public class FindSenderActivity extends SuningNetDiskActivity implements View.OnClickListener {
	FindSenderStatusReceiver receiver;
	WifiApServerService	serverService;

	RippleScanView		rippleScanView;

	TextView			connectNetView;
	TextView			networkView;
	private TextView	cancelView;

	ServiceConnection	connection	= new FindSenderServiceConnection(this);

	/**
	 * The action names must match the broadcasts sent for the transfer. This method also binds the
	 * service after registering.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_client_userinfo");
		filter.addAction("free_share_connect_success");
		filter.addAction("free_share_disconnection");
		filter.addAction("free_share_connect_error");
		filter.addAction("free_share_get_file_list");

		receiver = new FindSenderStatusReceiver(this);
		registerReceiver(receiver, filter);
		bindServerService();

	}
	private void bindServerService() {
		Intent intent = new Intent(this, WifiApServerService.class);
		bindService(intent, connection, BIND_AUTO_CREATE);
	}
	private void initViews() {
		rippleScanView = (RippleScanView) findViewById(R.id.ripple_scan_view);
		connectNetView = (TextView) findViewById(R.id.connect_common_net_view);
		// The common-network view starts hidden.
		connectNetView.setVisibility(View.GONE);
		networkView = (TextView) findViewById(R.id.current_network_view);
		cancelView = (TextView) findViewById(R.id.btn_cancel);

		rippleScanView.setSenderName(SuningNetDiskApplication.getInstance().getUserInfo().getNickName());
		Bitmap photo = SuningNetDiskApplication.getInstance().getUserPhoto();
		networkView.setText("快让小伙伴在示例网盘客户端打开快传发送文件给你");
		if (photo != null)
			rippleScanView.setSenderPhoto(photo);

		cancelView.setOnClickListener(this);
	}
	/**
	 * Unregister and unbind before stopping. While the BIND_AUTO_CREATE binding exists,
	 * stopService alone would not destroy the service.
	 */
	private void stopAndExit() {
		unregisterReceiver(receiver);
		unbindService(connection);
		receiver = null;
		stopService(new Intent(this, WifiApServerService.class));
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			stopAndExit();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_sender);

		initViews();
		initReceiver();

		bindServerService();

	}
	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			unbindService(connection);
			receiver = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always stops the service and finishes, and never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopAndExit();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				stopAndExit();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
