/*
 * NoticeTask refreshes the news categories in the background and clears the shared
 * DataCache.importantNotices. It fills that cache from the important-notice list id when one is
 * set, then returns a copy. onPostExecute replaces the screen's own list and shows the empty text
 * when nothing came back. Tapping a row opens NewsDetailActivity with the item id and type "0".
 */
package com.prinoro.recharge.ui.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinoro.recharge.logic.news.NewsPaper;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 重要公告：取资讯目录中"动态信息"的列表，点击进入公告详情
 */
public class ImportantNoticeNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Sent as the page size, together with page "1".
	 */
	private static final String PAGE_SIZE = "20";
	private final List<NewsPaper> notices = new ArrayList<NewsPaper>();
	private final NoticeAdapter adapter = new NoticeAdapter();
	private View pb_loading;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_important_notice);
		((TextView) findViewById(R.id.tv_title_text)).setText("重要公告");
		pb_loading = findViewById(R.id.pb_loading);
		tv_empty = (TextView) findViewById(R.id.tv_notice_empty);
		ListView list = (ListView) findViewById(R.id.lv_notice);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		new NoticeTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsDetailActivity.class);
		// position indexes notices, the same list the adapter shows, so the tapped row and the id
		// match.
		intent.putExtra("detailId", notices.get(position).itemID);
		intent.putExtra("type", "0");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips Activity's own onKeyDown for every key and reports the key as unhandled.
		return false;
	}

	private class NoticeTask extends AsyncTask<Void, Void, List<NewsPaper>> {
		@Override
		protected void onPreExecute() {
			pb_loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<NewsPaper> doInBackground(Void... params) {
			DataUtils.receiverNewsTypes();
			// Cleared first, so a skipped or failed fetch yields an empty list instead of stale
			// items.
			DataCache.importantNotices.clear();
			// An empty id skips the list request, and the screen then shows the empty text.
			if (!"".equals(DataCache.importantNoticeListId)) {
				DataUtils.receiverNewsList(DataCache.importantNoticeListId, "1", PAGE_SIZE, DataCache.pro);
			}
			// A copy goes to the UI thread, which then works on it rather than on the shared
			// cache.
			return new ArrayList<NewsPaper>(DataCache.importantNotices);
		}

		@Override
		protected void onPostExecute(List<NewsPaper> result) {
			pb_loading.setVisibility(View.GONE);
			// notices changes only here on the UI thread, right before notifyDataSetChanged, so
			// the adapter's count always matches its list.
			notices.clear();
			notices.addAll(result);
			adapter.notifyDataSetChanged();
			tv_empty.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows, and all three texts are rebound on every call.
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.item_prinoro_notice, parent, false);
			NewsPaper n = notices.get(position);
			((TextView) view.findViewById(R.id.tv_notice_title)).setText(n.title);
			((TextView) view.findViewById(R.id.tv_notice_date)).setText(n.date);
			((TextView) view.findViewById(R.id.tv_notice_summary)).setText(n.summary);
			return view;
		}
	}
}
