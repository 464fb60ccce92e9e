package com.mivaro.netdisk.ui.localfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.AlbumGridAdapter;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

/**
 * 相册列表页面。A tap opens the album in LocalPhotoChooseActivity with the host's settings.
 */
public class LocalAlbumFragment extends SuningNetDiskFragment {

	LoadingViewHolder windowHelper;
	AlbumGridAdapter albumAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_local_album, null);
		GridView gridView = (GridView) rootView.findViewById(R.id.grid_view);
		albumAdapter = new AlbumGridAdapter(getActivity());
		gridView.setAdapter(albumAdapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
		windowHelper = new LoadingViewHolder(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new AlbumLoadTask(this).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A photo picked in the album goes back to whoever opened the host.
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getStringExtra("select_photo_path_param") != null) {
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
}
