package com.sellavel.hyx.activity;

import android.app.Dialog;
import android.content.Context;

import com.sellavel.hyx.R;

/**
 * 加载框: a small "loading" dialog that callers show while a request runs and dismiss when it ends.
 */
public class JumpDialog {

	public static Dialog alertDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(R.layout.loading_dialog);
		// Only touches outside are blocked. The caller dismisses the dialog when its request ends.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
