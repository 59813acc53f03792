/*
 * Shows one notice or business item. onCreate reads the item id and type from the launching
 * Intent, and initViews binds the views and then calls loadData, whose AsyncTask runs the fetch
 * off the main thread. When the task finishes, the item is read from the shared
 * DataCache.noticeDetail field rather than from the task's return value. fillData then copies the
 * title, publisher and date into TextViews and renders the HTML body in a WebView. The back button
 * finishes the activity, and two buttons change the WebView text size.
 */
package com.prinoro.recharge.ui.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinoro.recharge.logic.news.NoticeDetail;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 子列表id */
	private String detailId;

	private TextView tv_author_notice_detail;

	private TextView tv_timer_notice_detail;

	private TextView tv_title_intranet_detail;

	private LinearLayout ll_attachements;
	private ListView ll_notice_detail_attachements;

	private RelativeLayout pb_loading;

	private WebView wv_detailcontent;

	/**
	 * Viewport tag placed before every body, so the page is laid out at device width with user
	 * scaling turned off.
	 */
	String header = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, user-scalable=no\">";
	/**
	 * Placed before every body; it defines a DrawImage function that the HTML content can call to
	 * set an element's src and width attribute. It works only because fillData enables JavaScript
	 * first.
	 */
	String script = "<script type=\"text/javascript\"> function DrawImage(Imgid,imageURL, iwidth,iheight, width){ var ImgD = document.getElementById(Imgid);document.getElementById(Imgid).src = imageURL; ImgD.setAttribute(\"width\", width );} </script>";
	/**
	 * Assigned from DataCache.noticeDetail in onPostExecute; fillData dereferences it, so fillData
	 * must run only after that assignment.
	 */
	private NoticeDetail detail;
	private String newsType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news_detail);
		detailId = getIntent().getStringExtra("detailId");
		newsType = getIntent().getStringExtra("type");
		initViews();
	}

	Context mContext = this;
	private View _btnTextSizeInc;
	private View _btnTextSizeDec;
	private View lineview_start;
	private View lineview_end;

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
		// "0" gives a notice-detail title and "1" a business-detail title; any other value,
		// including null when the extra is missing, leaves the title as laid out.
		if ("0".equals(newsType)) {
			tv_title.setText("公告详情");
		} else if ("1".equals(newsType)) {
			tv_title.setText("业务详细");
		}
		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(this);
		bt_left.setText("返回");
		lineview_start = findViewById(R.id.lineview_start);
		lineview_end = findViewById(R.id.lineview_end);

		tv_title_intranet_detail = (TextView) findViewById(R.id.tv_title_intranet_detail);
		tv_author_notice_detail = (TextView) findViewById(R.id.tv_author_notice_detail);
		tv_timer_notice_detail = (TextView) findViewById(R.id.tv_timer_notice_detail);
		ll_attachements = (LinearLayout) findViewById(R.id.ll_attachements);
		ll_notice_detail_attachements = (ListView) findViewById(R.id.ll_notice_detail_attachements);
		ll_notice_detail_attachements.setOnItemClickListener(this);
		pb_loading = (RelativeLayout) findViewById(R.id.pb_loading);

		wv_detailcontent = (WebView) findViewById(R.id.wv_detailcontent);
		_btnTextSizeInc = findViewById(R.id.btn_text_size_inc);
		_btnTextSizeInc.setOnClickListener(this);
		_btnTextSizeDec = findViewById(R.id.btn_text_size_dec);
		_btnTextSizeDec.setOnClickListener(this);

		// Called last, so the loading overlay and every view the task's callbacks touch are
		// already bound.
		loadData();
	}

	@Override
	public void onClick(View v) {
		WebSettings setting = wv_detailcontent.getSettings();
		switch (v.getId()) {
		case R.id.btn_text_size_inc:
			// TextSize values are fixed levels (LARGER is 150 percent, SMALLER 75 percent), so
			// tapping repeatedly does not keep growing or shrinking the text.
			setting.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case R.id.btn_text_size_dec:
			setting.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case R.id.bt_left:
			finish();
			break;
		}
	}

	private void loadData() {
		new AsyncTask<Void, Void, NoticeDetail>() {
			@Override
			protected void onPostExecute(NoticeDetail result) {
				super.onPostExecute(result);
				pb_loading.setVisibility(View.GONE);
				// The result parameter is always null because doInBackground returns null on every
				// path, so this check reads the shared cache field instead; whatever that field
				// holds at this point is what gets displayed.
				if (DataCache.noticeDetail != null) {
					detail = DataCache.noticeDetail;
					// 填充数据
					fillData();
				} else {
					Toast.makeText(mContext, "没有获取到数据", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pb_loading.setVisibility(View.VISIBLE);
			}

			@Override
			protected NoticeDetail doInBackground(Void... params) {

				try {
					// Exceptions are caught and printed here, so a failed fetch reaches
					// onPostExecute just like a successful one, and the cache check decides what
					// is shown.
					DataUtils.receiverNewsDetail(detailId);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * 填充数据
	 * 
	 */
	protected void fillData() {
		tv_title_intranet_detail.setText(detail.title);
		tv_author_notice_detail.setText(detail.publisher);
		tv_timer_notice_detail.setText(detail.publishDate);
		// JavaScript is switched on before loading so the DrawImage script placed before the body
		// can run.
		wv_detailcontent.getSettings().setJavaScriptEnabled(true); // 支持js
		// The WebView, both size buttons and the top divider are made visible only when there is
		// body text; otherwise they keep their layout visibility.
		if (!TextUtils.isEmpty(detail.content)) {
			wv_detailcontent.setVisibility(View.VISIBLE);

			_btnTextSizeInc.setVisibility(View.VISIBLE);
			_btnTextSizeDec.setVisibility(View.VISIBLE);
			lineview_start.setVisibility(View.VISIBLE);
		}
		// Loads even when the content is empty, using a null base URL and a null history URL. If
		// content is null, Java string concatenation appends the text "null" after the script.
		wv_detailcontent.loadDataWithBaseURL(null, header + script
				+ detail.content, "text/html", "UTF-8", null);

	}
}
