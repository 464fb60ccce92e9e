/*
 * Shows a three-page swipeable guide with a row of page indicator buttons and, below it, either a
 * single start button or a register and logon pair. onCreate wires the views and chooses which
 * buttons show, and onPostCreate syncs the indicators to the pager's starting page. Each of the
 * three action buttons clears the application's first-run flag, opens its matching screen and
 * closes this one.
 */
package com.mivaro.netdisk.ui.logon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.GuidePagerAdapter;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.register.RegisterActivity;

/**
 * 引导页面
 */
public class GuiderActivity extends SuningNetDiskActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	
	private Button btnRegister;
	private Button btnLogon;
	private Button beginUseBtn;
	
	/** 注册登录按钮组 */
	private View registLogonButtons;
	/**
	 * Page indicators; updatePageButtons enables exactly one of the three at a time.
	 */
	private Button pageOneBtn;
	private Button pageTwoBtn;
	private Button pageThreeBtn;
	
	@Override
	public void onClick(View v) {
        // Stays null for any view id not handled below, so such clicks neither navigate nor
        // finish.
        Intent intent = null;
        
        switch(v.getId()){
	        //点击注册
	        case R.id.btn_register:
	            //第一次登录，boolean设置false
	        	SuningNetDiskApplication.getInstance().getSettings().setFirst(false);
	            intent = new Intent(this, RegisterActivity.class);
	            break;
	        // 点击登录
	        case R.id.btn_logon:
	            //第一次登录，boolean设置false
	        	SuningNetDiskApplication.getInstance().getSettings().setFirst(false);
	            intent = new Intent(this, LogonActivity.class);
	            break;
	        //体验使用
	        case R.id.begin_use_btn:
	           	SuningNetDiskApplication.getInstance().getSettings().setFirst(false);
	            intent = new Intent(this, MainActivity.class);
	            break;
	        default:
	        	break;
        }
        if (intent != null) {
	        startActivity(intent);
	        // Closing here keeps the guide from being left underneath the screen just started.
	        finish();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		setLogonRequired(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		viewPager = (ViewPager) findViewById(R.id.guider_view_pager);
		registLogonButtons = findViewById(R.id.regist_logon_buttons);
		beginUseBtn = (Button) findViewById(R.id.begin_use_btn);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnLogon = (Button) findViewById(R.id.btn_logon);
		pageOneBtn = (Button) findViewById(R.id.page_one_btn);
		pageTwoBtn = (Button) findViewById(R.id.page_two_btn);
		pageThreeBtn = (Button) findViewById(R.id.page_three_btn);
		
		pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		
		// 设置按钮点击监听
		btnRegister.setOnClickListener(this);
		btnLogon.setOnClickListener(this);
		beginUseBtn.setOnClickListener(this);
		
		// 如果第一次登录，boolean值为true，按钮显示
		if(SuningNetDiskApplication.getInstance().getUserInfo() !=null && SuningNetDiskApplication.getInstance().getSettings().isFirst()){
			beginUseBtn.setVisibility(View.VISIBLE);
			registLogonButtons.setVisibility(View.GONE);
		}else{
			beginUseBtn.setVisibility(View.GONE);
			registLogonButtons.setVisibility(View.VISIBLE);
		}
		
		//设置view pager的页面改变监听
		viewPager.setOnPageChangeListener(new GuiderPageChangeListener(this));
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Done after onCreate so the indicators match whatever page the pager starts on.
		updatePageButtons(viewPager.getCurrentItem());
	}
	
	/**
	 * 更新页面小图标按钮
	 */
	final void updatePageButtons(final int position) {
		// Position 0 enables only the first indicator, 1 only the second, and any other value,
		// such as 2, only the third.
		if (position == 0) {
			pageOneBtn.setEnabled(true);
			pageTwoBtn.setEnabled(false);
			pageThreeBtn.setEnabled(false);
		} else if (position == 1) {
			pageOneBtn.setEnabled(false);
			pageTwoBtn.setEnabled(true);
			pageThreeBtn.setEnabled(false);
		} else {
			pageOneBtn.setEnabled(false);
			pageTwoBtn.setEnabled(false);
			pageThreeBtn.setEnabled(true);
		}
	}
}
