/*
 * Key listener for the UploadMenuDialogFragment dialog. On the back key it starts the content
 * layout's hide animation instead of letting the dialog close directly.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;

class BackKeyCloseListener
	implements android.content.DialogInterface.OnKeyListener
{

	BackKeyCloseListener(UploadMenuDialogFragment uploadmenudialogfragment)
	{
		superDialog = uploadmenudialogfragment;
	}

	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
	{
		StatService.onEvent(superDialog.activity, "BackCloseSuperButton", "Back\u952E\u65B9\u5F0F\u9000\u51FA\u8D85\u7EA7\u6309\u94AE", 1);
		// 4 is KEYCODE_BACK
		if (i == 4)
		{
			// Returning true consumes the key, so the dialog's default back handling does not
			// dismiss it.
			superDialog.contentLayout.startHide();
			return true;
		} else
		{
			return false;
		}
	}

	final UploadMenuDialogFragment superDialog;
}
