package com.mivaro.sync.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.MyToast;
import com.mivaro.sync.tools.NetworkTool;

import org.apache.http.client.CookieStore;

public class SyncDataRequest {
	private byte[] mRequestData;
	private String mRequestServerURL;
	private String mResponseData;
	Context mContext = null;
	Handler mReceiveHandler = null;

	boolean mIsNetworkToast = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 19:
				if (!mIsNetworkToast) {
					mIsNetworkToast = true;
					mReceiveHandler.sendEmptyMessage(19);
				}
				break;
			case 20:
				if (!mIsNetworkToast) {
					mIsNetworkToast = true;
					mReceiveHandler.sendEmptyMessage(20);
				}
				break;
			case 21:
				if (!mIsNetworkToast) {
					mIsNetworkToast = true;
					mReceiveHandler.sendEmptyMessage(21);
				}
				break;
			case 65:
				Message cookieStoreMessage = new Message();
				cookieStoreMessage.what = 65;
				cookieStoreMessage.obj = (CookieStore) msg.obj;
				mReceiveHandler.sendMessage(cookieStoreMessage);
				break;
			case 69:
				String rightReturn = (String) msg.obj;
				MyToast.makeText(mContext, rightReturn, Toast.LENGTH_SHORT).show();
				mReceiveHandler.sendEmptyMessage(69);
				break;
			}
		}
	};

	public SyncDataRequest(Context context, Handler handler) {
		mContext = context;
		mReceiveHandler = handler;
		mIsNetworkToast = false;
	}

	public byte[] getRequestData() {
		return mRequestData;
	}

	public String getRequestServerURL() {
		return mRequestServerURL;
	}

	public String getResponseData() {
		return mResponseData;
	}

	public void setRequestData(byte[] requestData) {
		mRequestData = requestData;
	}

	public void setRequestServerURL(String requestServerURL) {
		mRequestServerURL = requestServerURL;
	}

	public void setResponseData(String responseData) {
		mResponseData = responseData;
	}

	final void syncFile(Context context, byte[] requestData, String serverURL, CookieStore cookieStore) {

		if (null != requestData && requestData.length > 0) {
			try {
				boolean isMTKPhone = GlobalTool.isMTKPhone(context);
				boolean isConnect = NetworkTool.isConnect(context);
				boolean isNetwork = false;
				if (isMTKPhone) {
					isNetwork = true;
				} else if (isConnect) {
					isNetwork = true;
				}
				if (isNetwork) {
					String responseData = NetworkTool.syncServer(mHandler, serverURL, cookieStore, requestData, mContext);
					setResponseData(responseData);
					if (null != mReceiveHandler) {
						mReceiveHandler.sendEmptyMessage(3);
					}
				} else {
					GlobalTool.printLog("no network");
					mHandler.sendEmptyMessage(20);
				}
			} catch (Exception e) {
				GlobalTool.printLogE(" ExceptionFileName : " + Thread.currentThread().getStackTrace()[2].getFileName());
				GlobalTool.printLogE(" ExceptionLineNum : " + Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		} else {
			GlobalTool.printLog("in SyncDataRequest, requestData is null");
		}
	}

	public void syncFile(CookieStore cookie) {
		new AsyncTask<CookieStore, Void, String>() {

			@Override
			protected String doInBackground(CookieStore... cookieStores) {
				byte[] data = getRequestData();
				String url = getRequestServerURL();
				syncFile(mContext, data, url, cookieStores[0]);
				return null;
			}

		}.execute(cookie);
	}

}
