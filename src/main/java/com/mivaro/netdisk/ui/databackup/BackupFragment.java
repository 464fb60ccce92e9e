/*
 * Base screen for one backup category. onCreateView inflates a shared layout with an icon, a count
 * label and two button pairs, one for backup and one for recover. Each pair is an idle button plus
 * an in-progress view. All four views send their clicks to onClick, which does nothing here, so
 * subclasses override it to start work and then switch the pairs with setBackupState and
 * setRecoverState.
 */
package com.mivaro.netdisk.ui.databackup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.R;

public class BackupFragment extends SuningNetDiskFragment implements View.OnClickListener {
	private TextView backupButton;
	private RelativeLayout backupingView;
	private TextView recoverButton;
	private RelativeLayout recoveringView;
	protected ImageView iconView;
	protected TextView countView;

	/**
	 * Shows the in-progress view of one pair: true swaps the backup pair, false swaps the recover
	 * pair, and the other pair is untouched. The view fields are null until onCreateView has run,
	 * so this must be called after it.
	 */
	public void setBackupState(boolean isBackup) {
		if (isBackup)  {
			backupButton.setVisibility(View.GONE);
			backupingView.setVisibility(View.VISIBLE);
		}
		else{
			recoverButton.setVisibility(View.GONE);
			recoveringView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Undoes setBackupState for the chosen pair and shows its idle button again.
	 */
	public void setRecoverState(boolean isBackup)
	  {
	    if (isBackup)
	    {
	    	backupButton.setVisibility(View.VISIBLE);
	    	backupingView.setVisibility(View.GONE);
	    }
	    else
	    {
	    	recoverButton.setVisibility(View.VISIBLE);
	    	recoveringView.setVisibility(View.GONE);
	    }
	  }
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_databackup_second, container, false);
		iconView = (ImageView) layout.findViewById(R.id.image_view);
		backupButton = (TextView) layout.findViewById(R.id.backup_normal);
		backupingView = (RelativeLayout) layout.findViewById(R.id.backuping_view);
		recoverButton = (TextView) layout.findViewById(R.id.recover_normal);
		recoveringView = (RelativeLayout) layout.findViewById(R.id.recovering_view);
		countView = (TextView) layout.findViewById(R.id.number);
		
		backupButton.setOnClickListener(this);
		backupingView.setOnClickListener(this);
		recoverButton.setOnClickListener(this);
		recoveringView.setOnClickListener(this);
		
		return layout;
	}
}
