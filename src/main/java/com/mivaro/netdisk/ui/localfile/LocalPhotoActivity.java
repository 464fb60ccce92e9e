package com.mivaro.netdisk.ui.localfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.ui.frame.FragmentCallback;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地照片选择界面：最近照片和相册两个页面。
 * Uploads the chosen photos to upload_folder_id (or the safebox with is_upload_to_safebox).
 * With is_select_photo_param it picks one photo instead and returns its path as
 * select_photo_path_param.
 */
public class LocalPhotoActivity extends SuningNetDiskActivity {

	static String[] tabTitles = new String[] { "照片", "相册" };

	/**
	 * Built once in onCreate, in tabTitles order; the pager serves these instances.
	 */
	List<SuningNetDiskFragment> fragments = new ArrayList<SuningNetDiskFragment>();

	FragmentCallback currentFragment;

	private String folderId;
	private String folderName;
	private boolean selectPhotoMode;
	private boolean uploadToSafebox;
	private LocalPhotoFragment restoredPhotoFragment;
	private LocalAlbumFragment restoredAlbumFragment;

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof LocalPhotoFragment) {
			restoredPhotoFragment = (LocalPhotoFragment) fragment;
		} else if (fragment instanceof LocalAlbumFragment) {
			restoredAlbumFragment = (LocalAlbumFragment) fragment;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_photo_tabs);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		folderId = getIntent().getStringExtra("upload_folder_id");
		folderName = getIntent().getStringExtra("upload_folder_name");
		selectPhotoMode = getIntent().getBooleanExtra("is_select_photo_param", false);
		uploadToSafebox = getIntent().getBooleanExtra("is_upload_to_safebox", false);
		setTitle(selectPhotoMode ? R.string.chose_photos : R.string.upload_photos);

		fragments.add(restoredPhotoFragment != null ? restoredPhotoFragment : new LocalPhotoFragment());
		fragments.add(restoredAlbumFragment != null ? restoredAlbumFragment : new LocalAlbumFragment());
		currentFragment = fragments.get(0);

		ViewPager viewPager = (ViewPager) findViewById(R.id.content_viewpager);
		ViewPagerTabStrip tabStrip = (ViewPagerTabStrip) findViewById(R.id.navigation_tab_tip);
		viewPager.setAdapter(new PhotoPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new PhotoPageChangeListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean isSelectPhotoMode() {
		return selectPhotoMode;
	}

	public boolean isUploadToSafebox() {
		return uploadToSafebox;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
}
