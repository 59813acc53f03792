/*
 * Pages through charge statistics for the time range, charge type, card and account type passed in
 * the Intent extras. onCreate reads the extras, splits the range and starts a RecordSearchTask for
 * page 0. The previous and next buttons move pageIndex and start another task. Each task fetches a
 * page in the background only when DataCache.recordResults has no entry for pageIndex, then copies
 * the cached page into entries for RecordAdapter to draw. The page cache and DataCache.MAX_RECORD
 * are static state shared with other result screens, which is why onDestroy resets both.
 */
package com.prinoro.recharge.ui.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinoro.recharge.domain.SearchResultEntry;
import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.utils.AlertUtils;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;

/**
 * Shows charge statistics one page at a time. Pages are fetched on demand and kept in the shared
 * DataCache.recordResults, keyed by page index, until onDestroy clears them.
 */
public class ChargeStatisticsResultActivity extends BaseActivity implements View.OnClickListener{
	
	private String chargeTime;
	private String chargeType;
	private String cardAsn;
	private String accountType;
	
	private ListView lv_records;
	
	/**
	 * Halves of the chargeTime extra, filled in onCreate and sent along with chargeTime itself in
	 * the statistics request.
	 */
	String startTime,endTime;
	
	/**
	 * Rows currently on screen; onPostExecute replaces the whole list with a cached page rather
	 * than appending to it.
	 */
	private ArrayList<SearchResultEntry> entries = new ArrayList<SearchResultEntry>();
	
	RecordAdapter adapter;
	
	/**
	 * Zero-based page number, which is also the key into DataCache.recordResults, so it must match
	 * the page the task fetched.
	 */
	private int pageIndex = 0;
	
	/**
	 * Holds the activity itself; the task casts it to FragmentActivity for the progress dialog,
	 * which requires BaseActivity to be a FragmentActivity.
	 */
	Context mContext = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_info_search_statistics_result);
		
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("交易统计");
		
		
		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(Button.VISIBLE);
		bt_left.setText("返回");
		
		bt_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  finish();		
			}
		});
		lv_records = (ListView) findViewById(R.id.lv_records);
		
	
		adapter = new RecordAdapter();
		lv_records.setAdapter(adapter);
		
		Button  bt_precious_page = (Button) findViewById(R.id.bt_precious_page);
		bt_precious_page.setOnClickListener(this);
		
		Button bt_next_page = (Button) findViewById(R.id.bt_next_page);
		bt_next_page.setOnClickListener(this);
		
		chargeTime = getIntent().getStringExtra("chargeTime");
		chargeType = getIntent().getStringExtra("chargeType");
		cardAsn = getIntent().getStringExtra("cardAsn");
		accountType = getIntent().getStringExtra("accountType");
		
		// chargeTime has the form "start|end"
		if(chargeTime!=null&&!"".equals(chargeTime)){
			startTime = chargeTime.substring(0,chargeTime.indexOf("|"));
			endTime = chargeTime.substring(chargeTime.indexOf("|")+1,chargeTime.length());
		}else{
			Toast.makeText(mContext, "日期不能为空！！", Toast.LENGTH_SHORT).show();
		}
		
		new RecordSearchTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_precious_page:
		{
			// Page 0 has no predecessor, so only a toast is shown and no task starts.
			if(pageIndex==0){
			Toast.makeText(mContext, "已经是第一页", Toast.LENGTH_SHORT).show();
			}else{
				pageIndex--;
				new RecordSearchTask().execute();
			}
		}
		break;
		case R.id.bt_next_page:
		{
			// 20 records per page
			if((pageIndex+1)*20<DataCache.MAX_RECORD){
				pageIndex++;
			  new RecordSearchTask().execute();
			}else{
				Toast.makeText(mContext, "已经到达最后一页", Toast.LENGTH_SHORT).show();
			}
		}
		break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the enclosing entries field on every call, so reassigning entries and then calling
	 * notifyDataSetChanged is enough to switch pages.
	 */
	private class RecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View layout = convertView;
			// Reuses a recycled row when the ListView offers one and inflates only otherwise; the
			// six text fields are looked up and set again on every call.
			if(layout==null)
			layout = getLayoutInflater().inflate(R.layout.layout_info_search_charge_statictisc_charge, null);
			SearchResultEntry entry = entries.get(position);
			
			TextView oil_card_num = (TextView) layout.findViewById(R.id.oil_card_num);
			oil_card_num.setText(entry.oil_card_num);
			
			TextView charge_money = (TextView) layout.findViewById(R.id.charge_money);
			charge_money.setText(entry.charge_money);
			
			TextView charge_integral = (TextView) layout.findViewById(R.id.charge_integral);
			charge_integral.setText(entry.charge_integral);
			
			TextView charge_num = (TextView) layout.findViewById(R.id.charge_num);
			charge_num.setText(entry.charge_num);
			
			TextView real_money = (TextView) layout.findViewById(R.id.real_money);
			real_money.setText(entry.real_money);
			
			TextView oil_volom = (TextView) layout.findViewById(R.id.oil_volom);
			oil_volom.setText(entry.oil_volom);
			return layout;
		}	
	}
	/**
	 * One page fetch: shows the progress dialog, fetches in the background if the page is not
	 * cached, then shows the cached page on the UI thread.
	 */
	private class RecordSearchTask extends AsyncTask<Void, Void, Void>{

		private DialogFragment overlayProgress;

		private volatile boolean running = true;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (overlayProgress != null) {
				overlayProgress.dismiss();
			}

			// The background step returns nothing, so the result is read back from the cache at
			// pageIndex. A missing or empty page leaves the list showing what it showed before.
			if (DataCache.recordResults.get(pageIndex) != null
					&& DataCache.recordResults.get(pageIndex).size() > 0) {
				// Takes the cached list itself, not a copy, so entries and the cache share one
				// list.
				entries = DataCache.recordResults.get(pageIndex);
				adapter.notifyDataSetChanged();
				// Scrolls back to the first row of the new page.
				lv_records.setSelection(0);
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The task and its running flag are handed to the dialog along with the message.
			overlayProgress = AlertUtils.showDialog((FragmentActivity) mContext,"正在查询请稍候...", this, running);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Clears the shared single-result slot in DataCache before each statistics fetch.
			DataCache.resultEntry = null;
			// only fetch pages that are not cached yet
			if(DataCache.recordResults.get(pageIndex) == null){
				DataUtils.receiverChargeStatictisSearch(pageIndex,chargeTime,cardAsn,UserInfo.getInstance().ownerId,accountType,chargeType,startTime,endTime);
			}
			
			return null;
		}
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every cached page and the total so the next result screen does not reuse this
		// search's pages.
		DataCache.recordResults.clear();
		DataCache.MAX_RECORD = 0;
	}
}
