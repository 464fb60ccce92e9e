package com.mivaro.netdisk.ui.quickshare;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.freeshare.WifiApClientService;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.model.WifiAccount;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.view.RippleScanView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sending side: binds WifiApClientService, shows receivers around a ripple view, and hands the
 * chosen files to the service.
 */
public class FindReceiverActivity extends SuningNetDiskActivity implements View.OnClickListener {
	WifiApClientService	clientService;
	FindReceiverStatusReceiver	receiver;

	RippleScanView		rippleScanView;
	TextView			connectTipView;
	TextView			clickTipView;
	private TextView	cancelView;

	String				sendFilePaths;
	private AlertDialog2	busyDialog;

	String				TAG			= "FindReceiverActivity";

	/**
	 * Only results carrying this request code are handled in onActivityResult.
	 */
	int					requestCode	= 100;

	List<WifiAccount>	receiverList= new ArrayList<WifiAccount>();

	boolean				isConnecting= false;

	ServiceConnection	connection	= new FindReceiverServiceConnection(this);

	Handler	handler				= new FindReceiverHandler(this);

	private void initViews() {
		rippleScanView = (RippleScanView) findViewById(R.id.ripple_scan_view);
		connectTipView = (TextView) findViewById(R.id.free_share_connect_tip);
		clickTipView = (TextView) findViewById(R.id.free_share_click_tip);
		cancelView = (TextView) findViewById(R.id.btn_cancel);

		rippleScanView.setSenderName(SuningNetDiskApplication.getInstance().getUserInfo().getNickName());
		Bitmap photo = SuningNetDiskApplication.getInstance().getUserPhoto();
		if (photo != null)
			rippleScanView.setSenderPhoto(photo);

		rippleScanView.setOnPhotoClickListener(new FindReceiverNoopClickListener(this));

		rippleScanView.setPointListener(new FindReceiverItemClickListener(this));

		cancelView.setOnClickListener(this);
		connectTipView.setOnClickListener(this);
	}

	/**
	 * These action names must match the broadcasts sent for the transfer. Every exit path
	 * unregisters this receiver once, so it must be registered before any exit.
	 */
	final void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_receiver_list");
		filter.addAction("update_server_userinfo");
		filter.addAction("free_share_connect_success");
		filter.addAction("free_share_disconnection");
		filter.addAction("free_share_connect_error");
		filter.addAction("free_share_server_busy");

		receiver = new FindReceiverStatusReceiver(this);

		registerReceiver(receiver, filter);
	}

	/**
	 * 绑定WiFi客户端服务
	 */
	final void bindClientService() {
		Intent intent = new Intent(this, WifiApClientService.class);
		bindService(intent, connection, BIND_AUTO_CREATE);
	}

	/**
	 * Unregister and unbind before stopping. While this BIND_AUTO_CREATE binding exists,
	 * stopService alone would not destroy the service.
	 */
	private void stopAndExit() {
		unregisterReceiver(receiver);
		receiver = null;
		unbindService(connection);
		stopService(new Intent(this, WifiApClientService.class));
		finish();
	}

	/**
	 * The dialog is built on first use and reused afterwards.
	 */
	final void showBusyDialog() {
		if (busyDialog != null)
			busyDialog.show();
		else {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("对方正在与其他人传输文件，请稍后再试~");
			builder.setPositiveButton("知道了", new FindReceiverDismissListener(this));
			busyDialog = builder.create();
			busyDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with this request code other than RESULT_OK, including a cancel, tears
		// everything down through stopAndExit.
		if (requestCode == this.requestCode)
			if (resultCode == RESULT_OK) {
				String fileStr = data.getStringExtra("send_file_paths");
				// The ";;"-joined paths are split back, so "a;;b" gives two tasks. Each task keeps
				// the full path in setMd5 and the bare file name in setPath. File.length() yields
				// 0 for a missing file.
				String[] paths = fileStr.split(";;");
				List<DownloadItem> tasks = new ArrayList<DownloadItem>();
				for (String path : paths) {
					DownloadItem itemTask = new DownloadItem();
					File file = new File(path);
					itemTask.setMd5(path);
					itemTask.setPath(file.getName());
					itemTask.setSize(file.length());
					tasks.add(itemTask);
				}
				// clientService must already be set by the service connection. Unlike stopAndExit,
				// the service is unbound here but not stopped before SendingProcessActivity opens.
				clientService.addTasks(tasks);
				unregisterReceiver(receiver);
				receiver = null;
				unbindService(connection);
				startActivity(new Intent(this,
						SendingProcessActivity.class));
				finish();
			}
			else
				stopAndExit();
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
		setContentView(R.layout.activity_find_receiver);

		setTitle(R.string.choose_receiver);

		sendFilePaths = getIntent().getStringExtra("send_file_paths");

		initViews();

		registerReceivers();

		bindClientService();

	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
			unbindService(connection);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always unregisters, unbinds, stops the service and finishes. It never reaches the
		// default handling.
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
