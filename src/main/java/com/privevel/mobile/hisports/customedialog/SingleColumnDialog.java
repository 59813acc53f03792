/*
 * Shows a single-wheel picker over a caller-supplied list of strings, with an optional title row.
 * It reports the confirmed item and its index, or a cancel, through SingleColumnDialogListener.
 * showSingleColumnDialog keeps one shared instance and shows it, which runs onCreate to inflate
 * the views and wire the buttons. It then immediately fills the wheel and preselects an item
 * through initState.
 */
package com.privevel.mobile.hisports.customedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.wheelview.WheelView;

public class SingleColumnDialog extends Dialog {
	private WheelView wv_data;
	private LinearLayout ll_title;
	private TextView tv_title;
	private TextView tv_sure;
	private TextView tv_cancel;
	private List<String> list = new ArrayList<String>();
	private String title;
	private static SingleColumnDialog dialog;
	private SingleColumnDialogListener listener;

	public SingleColumnDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cardnum);
		initView();
		initData();
	}

	private void initView() {
		wv_data = (WheelView) this.findViewById(R.id.wv_cardnum);
		ll_title = (LinearLayout) this.findViewById(R.id.ll_title);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
		tv_sure = (TextView) this.findViewById(R.id.tv_sure);
	}

	private void initData() {
		wv_data.setOffset(1);
		wv_data.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SingleColumnDialog.this.dismiss();
				if (listener != null) {
					listener.cancelOperate();
				}
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons dismiss before notifying, and with no listener set the tap just
				// closes the dialog.
				SingleColumnDialog.this.dismiss();
				if (listener != null) {
					listener.sureOperate(wv_data.getSeletedItem(),wv_data.getSeletedIndex());
				}

			}
		});

	}

	private void initState(List<String> list, String title, String currentMsg,SingleColumnDialogListener listener) {
		this.list = list;
		this.title = title;
		this.listener = listener;
		wv_data.setItems(list);
		// TextUtils.isEmpty also treats null as empty, so the title row appears only for non-empty
		// text.
		if (title != null && !TextUtils.isEmpty(title)) {
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		} else {
			ll_title.setVisibility(View.GONE);
		}

		// Picks the first item equal to currentMsg, otherwise index 0. With ["A", "B", "C"] and
		// "B" the wheel starts at 1; a null or unmatched currentMsg starts at 0.
		int selection = 0;
		for (int i = 0; i < this.list.size(); i++) {
			if (this.list.get(i).equals(currentMsg)) {
				selection = i;
				break;
			}
		}
		wv_data.setSeletion(selection);
	}

	public static SingleColumnDialog showSingleColumnDialog(Activity activity,
			List<String> list, String title, String currentMsg,
			SingleColumnDialogListener listener) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		// A dialog that is already showing is returned unchanged, ignoring the new list, title and
		// listener.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new SingleColumnDialog(activity,
					R.style.dialog_progress_style);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.initState(list, title, currentMsg, listener);

		}
		return dialog;
	}

	public interface SingleColumnDialogListener{
		void sureOperate(String item,int index);
		void cancelOperate();
	}
}
