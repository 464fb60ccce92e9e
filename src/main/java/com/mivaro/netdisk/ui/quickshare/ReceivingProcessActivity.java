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
import com.mivaro.netdisk.adapter.FreeShareReceivingAdapter;
import com.mivaro.netdisk.core.freeshare.WifiApServerService;
import com.mivaro.netdisk.model.DownloadItem;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;

import java.util.List;

/**
 * 接收进度：列出对方发来的文件及进度，收完的文件可点开，可取消单个文件或全部。
 * 绑定WifiApServerService，退出时停止它。
 */
public class ReceivingProcessActivity extends SuningNetDiskActivity implements View.OnClickListener {
	WifiApServerService			serverService;

	/** 对方头像，接收中显示 */
	ImageView					senderPhotoView;
	/** 全部收完后显示 */
	View						receiveInfoView;

	FreeShareReceivingAdapter	taskAdapter;

	TextView					speedTipView;
	private TextView			progressTipView;
	private TextView			cancelView;
	private ListView			taskListView;

	private ReceivingProcessReceiver	receiver;
	private ServiceConnection			connection	= new ReceivingServiceConnection(this);

	private void initViews() {
		senderPhotoView = (ImageView) findViewById(R.id.sender_photo_view);
		receiveInfoView = findViewById(R.id.receive_info_view);
		progressTipView = (TextView) findViewById(R.id.progress_tip);
		speedTipView = (TextView) findViewById(R.id.speed_tip);
		cancelView = (TextView) findViewById(R.id.cancel_receive_view);
		taskListView = (ListView) findViewById(R.id.task_list_view);

		taskAdapter = new FreeShareReceivingAdapter(this);
		taskAdapter.setOnDeleteListener(new ReceivingTaskDeleteListener(this));
		taskListView.setAdapter(taskAdapter);
		taskListView.setOnItemClickListener(new ReceivedFileClickListener(this));

		cancelView.setOnClickListener(this);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("free_share_disconnection");
		filter.addAction("free_share_connect_error");
		filter.addAction("free_share_get_file_list");
		filter.addAction("free_share_task_progress");
		filter.addAction("free_share_task_update");
		receiver = new ReceivingProcessReceiver(this);
		registerReceiver(receiver, filter);
	}

	/**
	 * 没有文件，或每个文件都已收完或已结束
	 */
	private boolean isAllDone() {
		if (serverService == null)
			return true;
		for (DownloadItem task : serverService.getTaskList()) {
			if (!task.isFinished() && !task.isDownloadComplete())
				return false;
		}
		return true;
	}

	/**
	 * 刷新列表和已接收个数；全部收完时收起头像，显示接收完成
	 */
	final void updateAcceptedState() {
		taskAdapter.notifyDataSetChanged();
		if (serverService == null)
			return;
		List<DownloadItem> tasks = serverService.getTaskList();
		int received = 0;
		for (DownloadItem task : tasks) {
			if (task.isDownloadComplete())
				received++;
		}
		progressTipView.setText("已接收" + received + "/" + tasks.size());
		if (tasks.size() > 0 && isAllDone() && receiveInfoView.getVisibility() != View.VISIBLE) {
			speedTipView.setText("接收完成");
			Animation hide = new AlphaAnimation(1.0f, 0.0f);
			hide.setDuration(300);
			hide.setAnimationListener(new ReceivingPanelHideListener(this));
			senderPhotoView.startAnimation(hide);
			receiveInfoView.setVisibility(View.VISIBLE);
			Animation show = new AlphaAnimation(0.0f, 1.0f);
			show.setDuration(300);
			receiveInfoView.startAnimation(show);
		}
	}

	/**
	 * 对方又发来文件：收起接收完成的提示，重新显示头像
	 */
	final void playResetAnimation() {
		if (receiveInfoView.getVisibility() == View.VISIBLE) {
			Animation hide = new AlphaAnimation(1.0f, 0.0f);
			hide.setDuration(300);
			hide.setAnimationListener(new ReceivingListHideListener(this));
			receiveInfoView.startAnimation(hide);
			senderPhotoView.setVisibility(View.VISIBLE);
			Animation show = new AlphaAnimation(0.0f, 1.0f);
			show.setDuration(300);
			senderPhotoView.startAnimation(show);
		}
		updateAcceptedState();
	}

	/**
	 * 注销广播、解绑并停止服务，然后退出
	 */
	final void exitReceiving() {
		unregisterReceiver(receiver);
		unbindService(connection);
		receiver = null;
		stopService(new Intent(this, WifiApServerService.class));
		finish();
	}

	/**
	 * 还有文件没收完时先确认
	 */
	private void confirmExit() {
		if (!isAllDone()) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("文件还没有接收完，确定断开并退出吗？");
			builder.setPositiveButton("确定", new ReceivingDisconnectDialogListener(this));
			builder.setNegativeButton("取消", new ReceivingExitDialogListener(this));
			builder.create().show();
		}
		else
			exitReceiving();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeshare_receiving);
		setTitle(R.string.free_share_receiving);
		initViews();
		initReceiver();
		bindService(new Intent(this, WifiApServerService.class), connection, BIND_AUTO_CREATE);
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
		if (v.getId() == R.id.cancel_receive_view) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("确定取消接收吗？");
			builder.setPositiveButton("确定", new ReceivingCancelListener(this));
			builder.setNegativeButton("取消", new ReceivingDismissListener(this));
			builder.create().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			confirmExit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
