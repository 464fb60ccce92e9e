/*
 * Builds a device-type chooser dialog and, when a button is tapped, starts the Wi-Fi service and
 * search screen that fit the current role. For Android peers it uses the client service when
 * sending and the server service when receiving; for Apple peers it uses the server service in
 * both cases, adding the isIOS flag when sending. When sending, file paths given to the
 * constructor are passed on to the receiver search screen. The dialog is built in the constructor
 * and dismissed after each click.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.freeshare.WifiApClientService;
import com.mivaro.netdisk.core.freeshare.WifiApServerService;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.LogUtil;

public class SharePopupMenu implements View.OnClickListener {
 
	
    private SuningNetDiskActivity activity;
	private LayoutInflater inflater;
	private View androidButton;
	private View appleButton;
	private int dialogWidth;
	/**
	 * Stays null unless it is set through the two-argument constructor or setRole. With a null
	 * role, the Android button takes the receiving branch and the Apple button only dismisses the
	 * dialog.
	 */
	private ShareRole role;
	private String sendFilePaths;
	private AlertDialog2 dialog;
	
	
	public SharePopupMenu(SuningNetDiskActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		// Width is the screen width minus twice the twenty_five dimension; for example, 1080 -
		// 2*50 = 980 px.
		dialogWidth = (int) (activity.getWindowManager().getDefaultDisplay()
                .getWidth() - 2* activity.getResources().getDimension(R.dimen.twenty_five));
        buildDialog();
	}

    public SharePopupMenu(SuningNetDiskActivity activity, String sendFilePaths) {
		// Chains to the base constructor so the dialog exists before the paths and role are set.
		this(activity);
		this.sendFilePaths = sendFilePaths;
		role = ShareRole.SEND_FILE;
	}
    
    private void buildDialog() {
       View v = inflater.inflate(R.layout.pop_connect, null);
       androidButton = v.findViewById(R.id.android_button);
       appleButton = v.findViewById(R.id.apple_button);
       androidButton.setOnClickListener(this);
       appleButton.setOnClickListener(this);
       DialogBuilder builder = new DialogBuilder(activity);
       builder.setTitle(R.string.choose_device_type);
       builder.setCustomView(v);
       dialog = builder.create();
    }
	
	public AlertDialog2 getDialog() {
	    return dialog;
	}
	
	public void setRole(ShareRole role) {
		this.role = role;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.android_button:
            if (role == ShareRole.SEND_FILE) {
                Intent service = new Intent(activity, WifiApClientService.class);
                activity.startService(service);
                Intent intent = new Intent(activity, FindReceiverActivity.class);
                if (sendFilePaths != null) {
                    intent.putExtra("send_file_paths", sendFilePaths);
                }
                activity.startActivity(intent);
            } else {
                Intent service = new Intent(activity, WifiApServerService.class);
                activity.startService(service);
                Intent intent = new Intent(activity, FindSenderActivity.class);
                activity.startActivity(intent);
            }
            break;
        case R.id.apple_button:
            if (ShareRole.SEND_FILE == role) {
                Intent service = new Intent(activity, WifiApServerService.class);
                // Sending to an Apple device starts the server service with isIOS set, where the
                // Android send path starts the client service.
                service.putExtra("isIOS", true);
                activity.startService(service);
                Intent intent = new Intent(activity, FindReceiverActivity.class);
                if (sendFilePaths != null) {
                    intent.putExtra("send_file_paths", sendFilePaths);
                }
                activity.startActivity(intent);
            } else if (ShareRole.RECEIVE_FILE == role) {
                Intent service = new Intent(activity, WifiApServerService.class);
                activity.startService(service);
                Intent intent = new Intent(activity, FindSenderActivity.class);
                activity.startActivity(intent);
            }
            break;
        }
        LogUtil.logDebug("" + role);
        // The dialog is dismissed on any click, including one from a view whose id matches neither
        // button.
        dialog.dismiss();
	}
	
}
