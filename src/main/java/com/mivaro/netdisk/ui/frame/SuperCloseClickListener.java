/*
 * Click listener for UploadMenuDialogFragment. It records an event through StatService, then
 * starts the content layout's hide animation instead of dismissing the dialog directly.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;

import com.baidu.mobstat.StatService;

class SuperCloseClickListener
	implements android.view.View.OnClickListener
{

	SuperCloseClickListener(UploadMenuDialogFragment uploadmenudialogfragment)
	{
		superDialog = uploadmenudialogfragment;
	}

	public void onClick(View view)
	{
		StatService.onEvent(superDialog.activity, "SelfCloseSuperButton", "\u00D7\u65B9\u5F0F\u9000\u51FA\u8D85\u7EA7\u6309\u94AE", 1);
		superDialog.contentLayout.startHide();
	}

	final UploadMenuDialogFragment superDialog;
}
