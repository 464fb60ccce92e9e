/*
 * Shows the sender's photo and name beside a RandomScanPointView of receivers, forwarding receiver
 * add, remove, photo update and listener calls to that child. The children are looked up in
 * onFinishInflate, so the layout must be inflated from XML containing random_scan_point_view,
 * ripple_sender_photo and ripple_sender_name before any public method is called.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.WifiAccount;

/**
 * @ClassName: RippleScanView
 * @Description: 扩散布局
 */
public class RippleScanView extends RelativeLayout {
	private ImageView senderPhoto;
	private TextView senderName;
	private RandomScanPointView scanPointView;

	public RippleScanView(Context context) {
		super(context);
	}

	public RippleScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RippleScanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSenderPhoto(Bitmap senderPhotoBitmap) {
		senderPhoto.setImageBitmap(senderPhotoBitmap);
	}

	public void setSenderName(String senderNameStr) {
		senderName.setText(senderNameStr);
	}

	public void addReceiver(WifiAccount receiver) {
		scanPointView.addReceiver(receiver);
	}

	public void removeReceiver(WifiAccount receiver) {
		scanPointView.removeReceiver(receiver);
	}

	public void setPointListener(OnSelectListener listener) {
		this.scanPointView.setListener(listener);
	}

	public void updateReceiverPhoto(WifiAccount account) {
		scanPointView.updatePhoto(account);
	}

	/**
	 * Keeps the existing photo when the account has no avatar, but always replaces the name.
	 */
	public void setSender(WifiAccount account) {
		if (account.getAvatar() != null) {
			senderPhoto.setImageBitmap(account.getAvatar());
		}
		senderName.setText(account.getUserName());
	}
	
	public void setOnPhotoClickListener(View.OnClickListener listener) {
		senderPhoto.setOnClickListener(listener);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scanPointView = (RandomScanPointView) findViewById(R.id.random_scan_point_view);
		senderPhoto = (ImageView) findViewById(R.id.ripple_sender_photo);
		senderName = (TextView) findViewById(R.id.ripple_sender_name);
	}

}
