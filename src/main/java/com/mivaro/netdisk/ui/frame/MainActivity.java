package com.mivaro.netdisk.ui.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.download.UpDownloadService;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.UpgradeResponse;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshOptions;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：按类型分页的云盘文件、左侧抽屉菜单、底部上传按钮
 */
public class MainActivity extends SuningNetDiskActivity implements View.OnClickListener {

	/**
	 * One tab per page, in page order: MainPagerAdapter builds page i from entry i.
	 */
	static List<FileListTab> fileTypes = new ArrayList<FileListTab>();

	static {
		fileTypes.add(new FileListTab("全部", -1));
		fileTypes.add(new FileListTab("图片", 1));
		fileTypes.add(new FileListTab("文档", 4));
		fileTypes.add(new FileListTab("音乐", 2));
		fileTypes.add(new FileListTab("视频", 3));
		fileTypes.add(new FileListTab("应用", 5));
	}

	/** Page fragments by position, filled and emptied by MainPagerAdapter. */
	Map<Integer, SuningNetDiskFragment> fragmentCache = new HashMap<Integer, SuningNetDiskFragment>();
	/** The current page: gets the sort type, the upload choice and new folder. */
	FragmentCallback sortListener;
	/** 0 按时间, 1 按名称 */
	int sortType = 0;
	String logTag = "MainActivity";
	/** Backdrop of the upload menu; UploadMenuDialogFragment recycles it on dismiss. */
	Bitmap blurredBitmap;
	ProgressDialog progressDialog;
	Handler handler = new MainActivityHandler(this);

	private ViewPager viewPager;
	private ViewPagerTabStrip tabStrip;
	private View toolbar;
	private View leftMenu;
	private PullToRefreshAttacher pullToRefresh;
	private BackHandler backHandler;
	private long lastBackPressedTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages, the drawer and the upload menu (which has no empty constructor) are all built
		// again below, so the support FragmentManager must not restore the old ones.
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 启动上传下载服务
		startService(new Intent(this, UpDownloadService.class));

		// Made before the pages, whose views register with it.
		PullToRefreshOptions options = new PullToRefreshOptions();
		options.headerLayoutId = R.layout.main_frament_pulltorefresh_header;
		options.headerTransformer = new PullHeaderTransformer();
		pullToRefresh = PullToRefreshAttacher.create(this, options);

		progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(fileTypes.get(0).title);

		toolbar = findViewById(R.id.main_toolbar);
		findViewById(R.id.super_button).setOnClickListener(this);
		leftMenu = findViewById(R.id.left_menu);
		viewPager = (ViewPager) findViewById(R.id.content_viewpager);
		tabStrip = (ViewPagerTabStrip) findViewById(R.id.navigation_tab_tip);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new MainPageChangeListener(this));

		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu, new LeftMenuFragment()).commit();

		if (SuningNetDiskApplication.getInstance().getUserInfo() != null) {
			// 文件列表备份
			handler.sendEmptyMessage(4096);
		}
		checkUpgrade();
		uploadSharedFile();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("close_menu", false)) {
			setMenuVisible(false);
		}
		uploadSharedFile();
	}

	/** 其他应用分享来的文件（ThirdLaunchActivity 存入 Application）上传到云盘根目录 */
	private void uploadSharedFile() {
		String path = SuningNetDiskApplication.getInstance().getUploadFilePath();
		if (path != null && SuningNetDiskApplication.getInstance().getUserInfo() != null) {
			HomeActions.uploadFiles(this, new String[] { path },
					SuningNetDiskApplication.getInstance().getUserInfo().getRootId());
			SuningNetDiskApplication.getInstance().setUploadFilePath(null);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		StatisticsProcessor.setSessionMode(this, 2);
		super.onDestroy();
	}

	public int getSortType() {
		return sortType;
	}

	public PullToRefreshAttacher getPullToRefresh() {
		return pullToRefresh;
	}

	/**
	 * Passing null removes the handler, so back goes to the default again.
	 */
	public void setBackHandler(BackHandler backHandler) {
		this.backHandler = backHandler;
	}

	/** 底部工具栏的显示，取值View.VISIBLE,View.INVISIBLE,View.GONE */
	public void setToolbarVisibility(int visibility) {
		toolbar.setVisibility(visibility);
	}

	private void setMenuVisible(boolean visible) {
		leftMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.super_button) {
			// The menu opens over a blurred copy of the screen, in place of the toolbar;
			// SuperDialogAnimationListener shows the toolbar again once the menu has closed.
			blurredBitmap = createBlurredBitmap();
			setToolbarVisibility(View.INVISIBLE);
			new UploadMenuDialogFragment(this).show(getSupportFragmentManager(), "super_dialog");
		}
	}

	/**
	 * The screen drawn at an eighth of its size; SuperLayout stretches it back, which blurs it.
	 * Null before the first layout.
	 */
	private Bitmap createBlurredBitmap() {
		View root = getWindow().getDecorView();
		int width = root.getWidth() / 8;
		int height = root.getHeight() / 8;
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1f / 8, 1f / 8);
		root.draw(canvas);
		return bitmap;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_option_item, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			setMenuVisible(leftMenu.getVisibility() != View.VISIBLE);
			return true;
		case R.id.main_search:
			startActivity(new Intent(this, SearchActivity.class));
			return true;
		case R.id.main_select:
			// 批量操作
			if (sortListener != null) {
				sortListener.clearSelection();
			}
			return true;
		case R.id.main_sort_time:
			changeSortType(0);
			return true;
		case R.id.main_sort_name:
			changeSortType(1);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void changeSortType(int type) {
		sortType = type;
		SuningNetDiskApplication.getInstance().getSettings().setUserFileSortType(type);
		if (sortListener != null) {
			sortListener.setProgress(sortType);
		}
	}

	/**
	 * Back order: the drawer, the page's back handler (up one folder), then a second press within
	 * 2000 ms exits.
	 */
	@Override
	public void onBackPressed() {
		if (leftMenu.getVisibility() == View.VISIBLE) {
			setMenuVisible(false);
			return;
		}
		if (backHandler != null && backHandler.handleBackPress()) {
			return;
		}
		long pressTime = System.currentTimeMillis();
		if (pressTime - lastBackPressedTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressedTime = pressTime;
			return;
		}
		finish();
	}

	private void checkUpgrade() {
		Bundle params = new Bundle();
		params.putString("platform", "Android");
		params.putString("sysVersion", ToolUtils.getOsVersion(this));
		params.putString("panVersion", ToolUtils.getVersionName(this));
		HomeActions.loadUpgrade(this, params);
	}

	/**
	 * Not cancellable: the user picks 立即更新, or 以后再说 (退出应用 for a forced update).
	 */
	private void showUpgradeDialog(UpgradeResponse upgradeResponse) {
		View upgradeView = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
		TextView messageText = (TextView) upgradeView.findViewById(R.id.message);
		messageText.setText(upgradeResponse.getUpdateDesc());

		DialogBuilder builder = new DialogBuilder(this);
		builder.setCustomView(upgradeView);
		if (upgradeResponse.getForce().equalsIgnoreCase("y")) {
			builder.setTitle("升级后才可继续使用");
			builder.setPositiveButton("退出应用", new ExitOrRetryClickListener(this, upgradeResponse));
		} else {
			builder.setTitle("更新提示");
			builder.setPositiveButton("以后再说", new ExitOrRetryClickListener(this, upgradeResponse));
		}
		builder.setNegativeButton("立即更新", new UpdateDownloadClickListener(this, upgradeResponse));
		AlertDialog2 dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onEvent(int eventType, Object result) {
		switch (eventType) {
		// 文件列表备份：一页已写入本地表，未完成则继续下一页
		case 32:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					List<?> files = (List<?>) response.getPayload();
					// An empty page also ends the backup, so a server that never reports
					// isComplete cannot keep it going.
					if (response.isComplete() || files == null || files.isEmpty()) {
						handler.sendEmptyMessage(4097);
					} else {
						handler.sendEmptyMessage(4098);
					}
				}
			}
			break;
		// 检查更新
		case 19:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					UpgradeResponse upgradeResponse = (UpgradeResponse) response.getPayload();
					if ("Y".equals(upgradeResponse.getUpgradeFlag())) {
						// The prompt count restarts for each new server version.
						String oldVersion = SuningNetDiskApplication.getInstance().getSettings().getVersion();
						if (oldVersion == null) {
							oldVersion = ToolUtils.getVersionName(this);
						}
						if (!oldVersion.equalsIgnoreCase(upgradeResponse.getCurrentVersion())) {
							SuningNetDiskApplication.getInstance().getSettings().setVersion(upgradeResponse.getCurrentVersion());
							SuningNetDiskApplication.getInstance().getSettings().setCount(0);
						}
						if (SuningNetDiskApplication.getInstance().getSettings().getCount() < 3
								|| upgradeResponse.getForce().equalsIgnoreCase("y")) {
							showUpgradeDialog(upgradeResponse);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 19: 版本检查, 32: 文件列表备份
	@Override
	public void onError(final int errorCode, final Exception e) {
		LogUtil.logInfo(logTag, "onError " + errorCode + ": " + (e == null ? "" : e.getMessage()));
	}
}
