/*
 * Loading dialog built in code. show() creates it with the ProgressHUD style and fills a centred
 * vertical layout with a progress bar, plus a message only when the text is non-empty. It then
 * applies the cancel settings, displays the dialog and returns it so the caller can dismiss it
 * later.
 */
package net.sourceforge.gallarel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

/**
 * 加载中的进度框
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context, R.style.ProgressHUD);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(indeterminate);
		layout.addView(bar);
		if (!TextUtils.isEmpty(message)) {
			TextView text = new TextView(context);
			text.setText(message);
			layout.addView(text);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		// The listener runs only when the user cancels, which needs cancelable true; a null
		// listener is allowed.
		dialog.setOnCancelListener(cancelListener);
		// As with any Dialog, the context must be an Activity whose window is still alive.
		dialog.show();
		return dialog;
	}
}
