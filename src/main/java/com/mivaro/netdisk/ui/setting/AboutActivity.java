/*
 * Shows the about screen: a three-page ViewPager with one indicator button per page, plus rows
 * that share a recommendation text, open the user agreement, open the install-to-friends screen or
 * check for an update. The update check shows the progress dialog and restarts loader 19 with
 * platform and version arguments. onEvent handles task code 19: it opens an update dialog when the
 * upgrade flag is "Y", and otherwise hides the new-version marker and clears the stored version.
 * AboutPageChangeListener gets this activity for page changes, and onPostCreate syncs the buttons
 * with the starting page.
 */
package com.mivaro.netdisk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.AboutPagerAdapter;
import com.mivaro.netdisk.core.loader2.UpgradeLoaderCallbacks;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UpgradeResponse;
import com.mivaro.netdisk.ui.quickshare.InstallToFriendsActivity;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToastUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

/**
 * 关于页面
 */
public class AboutActivity extends SuningNetDiskActivity implements View.OnClickListener {

	private View recommendView;
	private View agreementView;
	private View cloudInstallView;
	private View updateView;
	/**
	 * Package-private, unlike the other views. onCreate shows it when a newer version is stored,
	 * and onEvent hides it when the server reports none.
	 */
	ImageView newVersionView;
	private ViewPager aboutPager;
	private AboutPagerAdapter pagerAdapter;
	private Button pageOneButton;
	private Button pageTwoButton;
	private Button pageThreeButton;
	/**
	 * Created once in onCreate and reused for every update check. checkUpdate shows it and onEvent
	 * dismisses it.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
		// activity.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setTitle("关于");
		recommendView = findViewById(R.id.recommond_to_friends);
		agreementView = findViewById(R.id.user_agreement);
		cloudInstallView = findViewById(R.id.install_SNCloud);
		updateView = findViewById(R.id.update_view);
		newVersionView = (ImageView) findViewById(R.id.new_version_view);

		aboutPager = (ViewPager) findViewById(R.id.about_view_pager);
		pagerAdapter = new AboutPagerAdapter();
		aboutPager.setAdapter(pagerAdapter);
		pageOneButton = (Button) findViewById(R.id.page_one_btn);
		pageTwoButton = (Button) findViewById(R.id.page_two_btn);
		pageThreeButton = (Button) findViewById(R.id.page_three_btn);
		// Created before the row listeners are set, so a tap on the update row finds it ready.
		progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
		cloudInstallView.setOnClickListener(this);
		recommendView.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		// setPageButtonState is package-visible rather than private, so this listener, which holds
		// the activity, can reach it.
		aboutPager.setOnPageChangeListener(new AboutPageChangeListener(this));
		// A stored newer version, not a flag, marks that a newer version is known. Without one the
		// marker keeps its layout visibility.
		if (SuningNetDiskApplication.getInstance().getSettings().getVersion() != null) {
			newVersionView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the screen and reports the item as handled. Any other item returns the
		// superclass result.
		boolean resultValue = true;
		if (android.R.id.home == item.getItemId()) {
			finish();
		} else {
			resultValue = super.onOptionsItemSelected(item);
		}
		return resultValue;
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so the user must pick one of its
	 * two buttons. Both listeners get this activity and the upgrade response. The negative "以后再说"
	 * button uses LogoutConfirmListener and the positive "立即更新" button uses
	 * DownloadUpdateListener.
	 */
	private void showUpdateDialog(UpgradeResponse upgradeResponse) {
		View msgView = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
		TextView msgTextView = (TextView) msgView.findViewById(R.id.message);
		msgTextView.setText(upgradeResponse.getUpdateDesc());

		LogoutConfirmListener loginListener = new LogoutConfirmListener(this, upgradeResponse);
		DownloadUpdateListener cancelListener = new DownloadUpdateListener(this, upgradeResponse);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("更新提示");
		builder.setCustomView(msgView);
		builder.setNegativeButton("以后再说", loginListener);
		builder.setPositiveButton("立即更新", cancelListener);
		AlertDialog2 dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Enables exactly one button and disables the other two. Any position other than 0 or 1,
	 * including a negative one, selects the third. For example, position 2 enables only
	 * pageThreeButton.
	 */
	final void setPageButtonState(int position) {
		if (position == 0) {
			pageOneButton.setEnabled(true);
			pageTwoButton.setEnabled(false);
			pageThreeButton.setEnabled(false);
		} else if (position == 1) {
			pageOneButton.setEnabled(false);
			pageTwoButton.setEnabled(true);
			pageThreeButton.setEnabled(false);
		} else {
			pageOneButton.setEnabled(false);
			pageTwoButton.setEnabled(false);
			pageThreeButton.setEnabled(true);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A page-change listener reports only later changes, so the buttons are synced here with
		// whatever page the pager holds once creation is done.
		setPageButtonState(aboutPager.getCurrentItem());
	}

	/**
	 * The progress dialog stays up until onEvent dismisses it. restartLoader with id 19
	 * replaces any earlier loader with that id, so each tap sends a new request.
	 */
	private void checkUpdate(){
		progressDialog.setMessage(R.string.loading);
		progressDialog.show();
		// The loader's arguments are a fixed platform name plus the OS version and this app's
		// version name.
		Bundle bundle = new Bundle();
		bundle.putString("platform", "Android");
		bundle.putString("sysVersion", ToolUtils.getOsVersion(this));
		bundle.putString("panVersion", ToolUtils.getVersionName(this));
		getSupportLoaderManager().restartLoader(19, bundle, new UpgradeLoaderCallbacks(this));
	}

	@Override
	public void onEvent(int taskcode, Object result) {
		// Dismissed first, so it closes for every event, whether the result is null or carries
		// another task code.
		progressDialog.dismiss();
		if (result != null) {
			if (taskcode == 19 && result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					// The payload is cast straight to UpgradeResponse, and its flag must be
					// non-null. Only exactly "Y" opens the dialog; any other value, such as "N" or
					// "y", counts as up to date.
					UpgradeResponse upgradeResponse = (UpgradeResponse) response.getPayload();
					if (upgradeResponse.getUpgradeFlag().equals("Y")) {
						showUpdateDialog(upgradeResponse);
					} else {
						/**
						 * 没有新版本：隐藏“new”标识，并重置保存的升级信息
						 */
						newVersionView.setVisibility(View.INVISIBLE);
						// Clearing the version keeps the marker hidden the next time onCreate runs.
						// No update download counts as started.
						SuningNetDiskApplication.getInstance().getSettings().setVersion(null);
						SuningNetDiskApplication.getInstance().getSettings().setUpdateStarted(false);
						ToastUtil.showToast(this, "当前已是最新版本");
					}
				} else {
					// A response that is not OK is handed to redirectToLogon with its error code
					// and message, and the stored settings stay unchanged.
					ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
				}
			}
		} else {
			// A null result only shows a server-data error toast.
			showToast("服务器数据返回错误");
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id of the four rows registered in onCreate. The recommend and
		// agreement rows also log a StatService event with a count of 1.
		switch (v.getId()) {
			case R.id.recommond_to_friends:
				ToolUtils.shareText(this, "悄悄告诉你，我正在使用蓝鲸云，好玩、省流量，下载地址：http://cloud.netdisk.example");
				StatService.onEvent(this, "recommond_to_friends", "关于→推荐给朋友", 1);
				break;
			case R.id.user_agreement:
				Intent intent = new Intent(this, UserAgreementActivity.class);
				startActivity(intent);
				StatService.onEvent(this, "user_agreement", "关于→用户协议", 1);
				break;
			case R.id.install_SNCloud:
				startActivity(new Intent(this, InstallToFriendsActivity.class));
				break;
			case R.id.update_view:
				// Each tap starts a fresh request; see checkUpdate.
				checkUpdate();

		}
	}
}
