package com.mivaro.netdisk.ui.quickshare;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.adapter.FreeShareSendingAdapter;
import com.mivaro.netdisk.core.freeshare.WifiApClientService;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送进度：列出发送的文件及进度，可继续选文件发送、取消单个文件或断开。
 * 绑定WifiApClientService，退出时停止它。
 */
public class SendingProcessActivity extends SuningNetDiskActivity implements View.OnClickListener {
	WifiApClientService		wifiService;

	/** 对方头像，发送中显示 */
	ImageView				progressView;
	/** 全部发完后显示 */
	View					sentInfoView;

	FreeShareSendingAdapter	adapter;

	TextView				sendMoreView;
	TextView				speedTipText;
	private TextView		progressTipText;
	private TextView		disconnectView;
	private ListView		taskListView;

	private SendingStatusReceiver	receiver;
	private ServiceConnection		connection	= new SendingServiceConnection(this);

	/** 继续发送时选文件的请求码 */
	private int				requestCode	= 100;

	private void initViews() {
		progressView = (ImageView) findViewById(R.id.progress_view);
		sentInfoView = findViewById(R.id.sent_info_view);
		progressTipText = (TextView) findViewById(R.id.progress_tip);
		speedTipText = (TextView) findViewById(R.id.speed_tip);
		sendMoreView = (TextView) findViewById(R.id.send_more_view);
		disconnectView = (TextView) findViewById(R.id.disconnect_view);
		taskListView = (ListView) findViewById(R.id.task_list_view);

		adapter = new FreeShareSendingAdapter(this);
		adapter.setOnDeleteListener(new SendingTaskDeleteListener(this));
		taskListView.setAdapter(adapter);

		sendMoreView.setOnClickListener(this);
		disconnectView.setOnClickListener(this);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("free_share_disconnection");
		filter.addAction("free_share_connect_error");
		filter.addAction("free_share_task_progress");
		filter.addAction("free_share_send_file_list");
		filter.addAction("free_share_task_update");
		receiver = new SendingStatusReceiver(this);
		registerReceiver(receiver, filter);
	}

	/**
	 * 刷新列表和已发送个数；全部发完时收起头像，显示发送完成
	 */
	final void refreshProgress() {
		adapter.notifyDataSetChanged();
		if (wifiService == null)
			return;
		List<DownloadItem> tasks = wifiService.getTaskList();
		int sent = 0;
		for (DownloadItem task : tasks) {
			if (task.isDownloadComplete())
				sent++;
		}
		progressTipText.setText("已发送" + sent + "/" + tasks.size());
		if (tasks.size() > 0 && wifiService.isAllDone() && sentInfoView.getVisibility() != View.VISIBLE) {
			speedTipText.setText("发送完成");
			Animation hide = new AlphaAnimation(1.0f, 0.0f);
			hide.setDuration(300);
			hide.setAnimationListener(new SendingAnimationHideListener(this));
			progressView.startAnimation(hide);
			sentInfoView.setVisibility(View.VISIBLE);
			Animation show = new AlphaAnimation(0.0f, 1.0f);
			show.setDuration(300);
			sentInfoView.startAnimation(show);
		}
	}

	/**
	 * 有新文件要发：收起发送完成的提示，重新显示头像
	 */
	final void startReverseAnimation() {
		if (sentInfoView.getVisibility() == View.VISIBLE) {
			Animation hide = new AlphaAnimation(1.0f, 0.0f);
			hide.setDuration(300);
			hide.setAnimationListener(new SendingAnimationHideOtherListener(this));
			sentInfoView.startAnimation(hide);
			progressView.setVisibility(View.VISIBLE);
			Animation show = new AlphaAnimation(0.0f, 1.0f);
			show.setDuration(300);
			progressView.startAnimation(show);
		}
		refreshProgress();
	}

	/**
	 * 注销广播、解绑并停止服务，然后退出
	 */
	final void stopSending() {
		unregisterReceiver(receiver);
		unbindService(connection);
		receiver = null;
		stopService(new Intent(this, WifiApClientService.class));
		finish();
	}

	/**
	 * 还有文件没发完时先确认
	 */
	private void exitSending() {
		if (wifiService != null && !wifiService.isAllDone()) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("文件还没有发送完，确定退出吗？");
			builder.setPositiveButton("确定", new SendingCancelListener(this));
			builder.setNegativeButton("取消", new SendingDismissListener(this));
			builder.create().show();
		}
		else
			stopSending();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeshare_sending);
		setTitle(R.string.free_share_sending);
		initViews();
		initReceiver();
		bindService(new Intent(this, WifiApClientService.class), connection, BIND_AUTO_CREATE);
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
	public void onClick(View v) {
		if (v.getId() == R.id.send_more_view) {
			startActivityForResult(new Intent(this, ChooseShareLocalFileActivity.class), requestCode);
		}
		else if (v.getId() == R.id.disconnect_view) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("确定断开与对方的连接吗？");
			builder.setPositiveButton("断开", new SendingCancelDialogListener(this));
			builder.setNegativeButton("取消", new SendingDialogDismissListener(this));
			builder.create().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && resultCode == RESULT_OK && wifiService != null) {
			// Same task shape as FindReceiverActivity: full path in md5, bare name in path.
			String[] paths = data.getStringExtra("send_file_paths").split(";;");
			List<DownloadItem> tasks = new ArrayList<DownloadItem>();
			for (String path : paths) {
				DownloadItem itemTask = new DownloadItem();
				File file = new File(path);
				itemTask.setMd5(path);
				itemTask.setPath(file.getName());
				itemTask.setSize(file.length());
				tasks.add(itemTask);
			}
			wifiService.addTasks(tasks);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitSending();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			exitSending();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
