/*
 * Lets the user choose which image albums are backed up. onCreate builds the grid, adapter, bottom
 * bar and loading helper, then starts AlbumLoadTask. The item listener and the action-mode
 * callback read and write this activity's package-level fields for the mode and the selection.
 * Chosen albums are saved as ids joined by "#". restoreSelection reads them back to preselect
 * albums, and the confirm button writes them and asks PhotoAutoSyncManager to rescan before
 * closing.
 */
package com.mivaro.sync.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.adapter.AlbumGridAdapter;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncManager;
import com.mivaro.netdisk.model.PagedQuery;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

import java.util.List;

public class SetSyncAlbumActivity extends SuningNetDiskActivity implements View.OnClickListener {

	ActionMode actionMode;
	private View confirmButton;
	View bottomView;
	private GridView gridView;
	AlbumGridAdapter albumAdapter;
	LoadingViewHolder progressHelper;

	/**
	 * Created in a field initializer, so it exists before any tap reaches AlbumItemClickListener,
	 * which passes it to startActionMode.
	 */
	ActionMode.Callback actionCallback = new AlbumActionCallback(this);

	/**
	 * Adds to the selection each album whose getPageSize value, as text, equals a saved id. The
	 * check compares every album against every id. With no saved ids (null), the selection is left
	 * unchanged.
	 */
	void restoreSelection(List<PagedQuery> albums) {

		String[] album_ids = NetDiskDbUtil.getAsyncAlbumIds(this);
		if (album_ids == null) {
			return;
		} else {
			for (PagedQuery bucket : albums) {
				for (String id : album_ids) {
					if (id.equals(bucket.getPageSize() + "")) {
						albumAdapter.getSelectedItems().add(bucket);
					}
				}
			}
		}
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.grid_view);
		albumAdapter = new AlbumGridAdapter(SetSyncAlbumActivity.this);
		albumAdapter.setSelectMode(true);
		gridView.setAdapter(albumAdapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
		bottomView = findViewById(R.id.bottom_view);
		confirmButton = findViewById(R.id.confirm_btn);
		progressHelper = new LoadingViewHolder(getWindow().getDecorView());
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Shows the selected count, for example "已选择3个". The select-all item shows the cancel label
	 * only when the count equals the adapter's item count, for example 5 of 5.
	 */
	final void updateActionTitle() {
		if (actionMode != null) {
			actionMode.setTitle("已选择" + albumAdapter.getSelectedItems().size() + "个");
			if (albumAdapter.getSelectedItems().size() == albumAdapter.getCount()) {
				actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
			} else {
				actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn:
				// Each selected id is followed by "#", and the last "#" is then cut. Ids 12, 34
				// and 56 give "12#34#56#", then "12#34#56". An empty selection saves "".
				String idStr = "";
				for (PagedQuery bucket : albumAdapter.getSelectedItems()) {
					idStr += bucket.getPageSize();
					idStr += "#";
				}
				if (idStr.length() > 0) {
					idStr = idStr.substring(0, idStr.length() - 1);
				}
				// Only a successful save flags a rescan and closes the screen. On failure a toast
				// is shown and the user stays on the screen.
				if (NetDiskDbUtil.setAsyncAlbumIds(this, idStr)) {
					PhotoAutoSyncManager.getInstance().setNeedsScan(true);
					finish();
				} else {
					showToast((CharSequence) "设置备份相册信息失败");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_sync);
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		initViews();
		new AlbumLoadTask(this).execute();

	}
}
