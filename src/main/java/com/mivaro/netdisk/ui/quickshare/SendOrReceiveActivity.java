package com.mivaro.netdisk.ui.quickshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;

/**
 * 快传入口：选择发送或接收（再选对方设备类型），或打开收件箱
 */
public class SendOrReceiveActivity extends SuningNetDiskActivity implements View.OnClickListener {

	/**
	 * 弹出选择对方设备类型的对话框，角色决定启动哪个服务和搜索界面
	 */
	private void showDeviceDialog(ShareRole role) {
		SharePopupMenu popupMenu = new SharePopupMenu(this);
		popupMenu.setRole(role);
		popupMenu.getDialog().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_or_receive);
		setTitle(R.string.free_share);
		findViewById(R.id.send_button).setOnClickListener(this);
		findViewById(R.id.receive_button).setOnClickListener(this);
		findViewById(R.id.inbox_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_button:
				showDeviceDialog(ShareRole.SEND_FILE);
				break;
			case R.id.receive_button:
				showDeviceDialog(ShareRole.RECEIVE_FILE);
				break;
			case R.id.inbox_button:
				startActivity(new Intent(this, InboxActivity.class));
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
