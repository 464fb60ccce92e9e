/*
 * Fetches the phone number bound to the safe box and routes the reset flow by the answer.
 * onActivityCreated starts the request through HomeActions, and results arrive in onEvent while
 * failures arrive in onError. The refresh area of the loading view sends the same request again.
 * On success the number is stored on ResetSafeBoxPwdActivity and the first reset step is shown.
 * Error code F009 switches to BindPhoneFragment, and any other error shows a tip and goes to
 * redirectToLogon.
 */
package com.mivaro.netdisk.ui.safe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBindPhoneFragment extends SuningNetDiskFragment implements View.OnClickListener{
	
	LoadingViewHolder loadingView;
	
	@Override
	public void onError(final int transactionId, Exception e) {
		// The tip and loader cleanup run on the UI thread so the views can be changed there.
		// Destroying the loader by its id lets a later request with the same id start again.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingView.showTip(getResources().getString(R.string.network_error));
				getLoaderManager().destroyLoader(transactionId);
			}
		});
	}

	@Override
	public void onEvent(int taskId, Object result) {
		// Loading is hidden for every task id and result, null included, before the id is checked.
		loadingView.hideLoading();
		// 47: bound phone number request
		if(47 == taskId && result != null) {
			ApiResponse response = (ApiResponse) result;
			if(response.isResultOk()) {
				JSONObject objPayload = (JSONObject) response.getPayload();
				try {
					String phoneNumber = objPayload.getString("phonenum");
					((ResetSafeBoxPwdActivity)getActivity()).setPhoneNumber(phoneNumber);
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.center_content, new ResetPwdFirstStepFragment()).commitAllowingStateLoss();
				} catch (JSONException e) {
					loadingView.showTip("服务器返回数据出错");
				}
			} else {
				if(response.getErrorCode().equalsIgnoreCase("F009")) {
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.center_content, new BindPhoneFragment()).commitAllowingStateLoss();
				} else {
					// An empty server message falls back to a fixed error tip, so the user always
					// sees some text.
					if(response.getMessage().length() > 0) {
						loadingView.showTip(response.getMessage());
					} else {
						loadingView.showTip("服务器返回数据出错");
					}
					ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), getActivity());
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		HomeActions.loadBoxBind((SuningNetDiskActivity)getActivity(), this, null);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_getbind_phone, null);
		
		loadingView = new LoadingViewHolder(view);
		loadingView.setRefreshClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.refresh_layout) {
			// Loading is shown again before the retry because onEvent hides it when the answer
			// comes back.
			loadingView.showLoading();
			HomeActions.loadBoxBind((SuningNetDiskActivity)getActivity(), this, null);
		}
	}
}
