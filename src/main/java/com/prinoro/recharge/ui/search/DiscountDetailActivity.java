/*
 * Shows one discount's details. The path from the "detailPath" extra is fetched in the background
 * into DataCache.discountDetailEntry, and when the task ends fillData puts the title, date and
 * HTML body on screen.
 */
package com.prinoro.recharge.ui.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.prinoro.recharge.logic.utils.AlertUtils;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

public class DiscountDetailActivity extends BaseActivity {
	
	private String detailPath;
	
	private TextView tv_newspaper_subject;
	private TextView tv_newspaper_time;
	private WebView wv_detailcontent;
	
	Context mContext = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_discount_detail);
		
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("优惠详情");

		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setText("返回");
		bt_left.setVisibility(Button.VISIBLE);
		bt_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_newspaper_subject = (TextView) findViewById(R.id.tv_newspaper_subject);
		tv_newspaper_time = (TextView) findViewById(R.id.tv_newspaper_time);
		wv_detailcontent = (WebView) findViewById(R.id.wv_detailcontent);
		
		detailPath = getIntent().getStringExtra("detailPath");
		
		new DiscountDatilTask().execute();

	}

	/**
	 * Shows whatever DataCache.discountDetailEntry holds when called, and leaves the views
	 * untouched if it is null. It runs on the UI thread from onPostExecute.
	 */
	public void fillData() {
		if (DataCache.discountDetailEntry != null) {
			tv_newspaper_subject
					.setText(DataCache.discountDetailEntry.title);
			tv_newspaper_time
					.setText(DataCache.discountDetailEntry.date);
			// The body is HTML text rendered by the WebView; with a null base URL, relative links
			// have no page address to resolve against.
			wv_detailcontent.loadDataWithBaseURL(null, DataCache.discountDetailEntry.contentDetail, "text/html", "utf-8", null);
		}
	}

	
	/**
	 * Shows the progress dialog in onPreExecute, fetches in doInBackground, then dismisses the
	 * dialog and calls fillData in onPostExecute. Unlike the list screens, it fetches on every run
	 * with no cache check.
	 */
	private class DiscountDatilTask extends AsyncTask<Void, Void, Void>{
		private DialogFragment overlayProgress;

		private volatile boolean running = true;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (overlayProgress != null) {
				overlayProgress.dismiss();
			}

			fillData();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			overlayProgress = AlertUtils.showDialog((FragmentActivity) mContext,
					"正在查询请稍候...", this, running);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The result goes into DataCache rather than being returned, hence the Void result
			// type.
			DataUtils.receiverDiscountDetailDatas(detailPath);
			
			return null;
		}
		
	}
}
