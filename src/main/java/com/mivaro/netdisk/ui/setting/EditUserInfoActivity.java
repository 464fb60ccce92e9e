/*
 * Edits either the nickname or the signature, chosen by the "IsEditNickName" extra, which defaults
 * to the nickname when absent. onEvent writes inputText into the cached user info and finishes on
 * success. onCreate fills the field from the cached user info, moves the cursor to the end and
 * posts EditUserInfoKeyboardShowRunnable after 300 ms. Saving checks a nickname for emptiness,
 * length and allowed characters, then sends it, or the signature as typed, through loader 2 with
 * flag "1" or "2". onEvent handles task 23, while errors go to EditUserInfoLoaderErrorRunnable.
 */
package com.mivaro.netdisk.ui.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.loader2.EditProfileLoaderCallbacks;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑昵称和个人签名界面
 */
public class EditUserInfoActivity extends SuningNetDiskActivity {

	/**
	 * Attached in onCreate before the starting text is set, so the watcher also sees that text.
	 */
	private TextWatcher textWatcher = new NickNameLengthWatcher(this);
	/**
	 * Package-private because the keyboard runnable reads it.
	 */
	EditText inputView;
	private TextView tipView;
	TextView wordCountView;
	private ActionBar actionBar;
	private boolean isEditingNickName;
	ProgressDialog progressDialog;
	/**
	 * Captured at save time. onEvent stores this value, not the field's current text, in the
	 * cached user info.
	 */
	private String inputText;
	/**
	 * Set in onCreate to 16 for a nickname or 30 for a signature. It is package-private so other
	 * classes in the package can read it.
	 */
	int maxLength;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userinfo);
		isEditingNickName = getIntent().getBooleanExtra("IsEditNickName", true);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		inputView = (EditText) findViewById(R.id.edit_nick_name);
		tipView = (TextView) findViewById(R.id.input_tip_view);
		wordCountView = (TextView) findViewById(R.id.last_word_cout_view);
		inputView.addTextChangedListener(textWatcher);
		inputView.setOnKeyListener(new EnterKeyListener(this));
		if (isEditingNickName) {
			maxLength = 16;
			actionBar.setTitle("修改昵称");
			inputView.setText(SuningNetDiskApplication.getInstance().getUserInfo().getNickName());
			tipView.setText("精彩的人生从一个好名字开始！");
		} else {
			maxLength = 30;
			actionBar.setTitle("修改签名");
			inputView.setText(SuningNetDiskApplication.getInstance().getUserInfo().getSignature());
			tipView.setText("介绍一下你的爱好，快速找到好喷油！");
		}
		progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
		// Puts the cursor after the starting text, for example at index 5 for a five-character
		// nickname.
		inputView.setSelection(inputView.getText().length());
		inputView.setFocusable(true);
		inputView.requestFocus();
		// The keyboard is requested 300 ms later, after focus has been requested above.
		new Handler().postDelayed(new EditUserInfoKeyboardShowRunnable(this), 300);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_btn, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultValue = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
				}
				finish();
				break;
			case R.id.save_btn:
				inputText = inputView.getText().toString();
				Bundle bundle = new Bundle();
				if (isEditingNickName) {
					// Each failing check shows its message and breaks out of the switch without
					// starting a request, and the method still returns true.
					if (inputText.length() == 0) {
						showToast("昵称不可为空");
						Toast.makeText(this, "昵称不可为空", 1000).show();
						break;
					}
					// After the empty check, only the upper bound can fail: 17 characters are
					// rejected and 16 pass. length counts UTF-16 chars, so a character outside the
					// BMP counts as 2.
					if (inputText.length() < 1 || inputText.length() > 16) {
						showToast(" 昵称长度为1~16字符");
						Toast.makeText(this, "昵称长度为1~16字符", 1000).show();
						break;
					}
					// Accepts one or more of the following: ideographs U+4E00–U+9FA5 and
					// U+F900–U+FA2D, word characters (ASCII letters, digits, underscore), '@' and
					// '.'. For example, "云盘_01" passes, while "a b" fails on the space.
					String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w@._]+$";
					Pattern pattern = Pattern.compile(regex);
					Matcher matcher = pattern.matcher(inputText);
					if (!matcher.matches()) {
						showToast("昵称只允许为数字、字母、下划线和汉字的组合");
						Toast.makeText(this, "昵称只允许为数字、字母、下划线和汉字的组合", 1000).show();
						break;
					}
					bundle.putString("nickName", inputText);
					// The flag tells the loader which field is sent: "1" goes with nickName and
					// "2" with introduction.
					bundle.putString("flag", "1");
				} else {
					bundle.putString("introduction", inputText);
					bundle.putString("flag", "2");
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
				}
				// Closed later by onEvent or by the error runnable.
				progressDialog.show();
				// restartLoader replaces any earlier loader with id 2, so each save sends a new
				// request.
				getSupportLoaderManager().restartLoader(2, bundle, new EditProfileLoaderCallbacks(this));
				break;
			default:
				resultValue = super.onOptionsItemSelected(item);
		}
		return resultValue;
	}

	/**
	 * Adds one per char, so the result equals cs.length(). For example, "你好ab" gives 4, and a
	 * surrogate pair counts as 2.
	 */
	final long countCharacters(CharSequence cs) {
		double length = 0;
		for (int i = 0; i < cs.length(); i++) {
			length++;
		}
		return Math.round(length);
	}

	@Override
	public void onEvent(int taskcode, Object result) {
		// Dismissed for every event, before the task code is checked.
		progressDialog.dismiss();
		if (taskcode == 23 && result != null) {
			ApiResponse apiResponse = (ApiResponse) result;
			if (apiResponse.isResultOk()) {
				// The cached user info changes only after the server reports success, using
				// inputText from save time, and then the screen closes.
				if (isEditingNickName) {
					showToast("昵称修改成功");
					SuningNetDiskApplication.getInstance().getUserInfo().setNickName(inputText);
				} else {
					showToast("个人介绍修改成功");
					SuningNetDiskApplication.getInstance().getUserInfo().setSignature(inputText);
				}
				finish();
			} else {
				// The screen is not finished on failure; redirectToLogon gets the error code and
				// message.
				ToolUtils.redirectToLogon(apiResponse.getErrorCode(), apiResponse.getMessage(), EditUserInfoActivity.this);
			}
		}
	}

	@Override
	public void onError(final int taskCode, Exception e) {
		// Posted with runOnUiThread because the runnable dismisses the dialog and shows a toast.
		runOnUiThread(new EditUserInfoLoaderErrorRunnable(this, taskCode));
	}

}
