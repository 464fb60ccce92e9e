/*
 * Shows a screen asking the user to bind a phone before the safe box password can be reset. Both
 * buttons are wired in onCreateView to the shared onClick handler. One button swaps this fragment
 * in center_content for GetBindPhoneFragment, which asks for the bound number again. The other
 * opens the account safety address in an outside app.
 */
package com.mivaro.netdisk.ui.safe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.prefs.AppPreferences;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends SuningNetDiskFragment implements View.OnClickListener {
	private View bindOkButton;
	private View goBindButton;
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bind_ok_btn) {
			// 已完成绑定
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.center_content, new GetBindPhoneFragment()).commitAllowingStateLoss();
		} else if(v.getId() == R.id.go_bind_btn) {
			// 去绑定手机
			Uri uri = Uri.parse(AppPreferences.accountSafeUrl);
			// ACTION_VIEW on the parsed address lets the system choose which installed app opens
			// it.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		// The layout is inflated without a parent, and the button lookups below depend on it
		// holding both ids.
		View view = inflater.inflate(R.layout.fragment_bind_phone, null);
		bindOkButton = view.findViewById(R.id.bind_ok_btn);
		goBindButton = view.findViewById(R.id.go_bind_btn);
		bindOkButton.setOnClickListener(this);
		goBindButton.setOnClickListener(this);
		return view;
	}
}
