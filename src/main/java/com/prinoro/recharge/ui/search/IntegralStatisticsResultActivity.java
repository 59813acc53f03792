/*
 * Shows query results one page at a time, fetched through DataUtils.receiverChargeStatictisSearch.
 * onCreate reads the filters from the launching Intent, splits the "start|end" time range and
 * starts a RecordSearchTask for page 0. Each task shows a progress dialog and fetches the current
 * page off the UI thread only when DataCache.recordResults has nothing for that index. Back on the
 * UI thread it swaps the cached list into entries, so RecordAdapter redraws. The previous and next
 * buttons move pageIndex and start a new task, while the page cache and the record total are
 * static DataCache state that onDestroy resets.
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

public class IntegralStatisticsResultActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_records;
	RecordAdapter adapter;
	Context mContext = this;
	/**
	 * Rows the adapter draws; onPostExecute points this at the cached list for the current page
	 * instead of copying rows into it.
	 */
	private ArrayList<SearchResultEntry> entries = new ArrayList<SearchResultEntry>();
	/**
	 * Zero-based page number, used both as the cache key and as the page passed to the query;
	 * onClick never lets it go below 0.
	 */
	private int pageIndex = 0;
	private String accountType;
	private String chargeType;
	/**
	 * Raw "start|end" range from the Intent; the query gets it alongside the two halves split from
	 * it.
	 */
	private String chargeTime;
	private String cardAsn;
	String startTime;
	String endTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.layout_info_search_statistics_result);
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("积分统计");
		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setText("返回");
		bt_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_records = (ListView)findViewById(R.id.lv_records);
		adapter  = new RecordAdapter();
		lv_records.setAdapter(adapter);
		Button bt_precious_page = (Button) findViewById(R.id.bt_precious_page);
		bt_precious_page.setOnClickListener(this);
		Button bt_next_page = (Button) findViewById(R.id.bt_next_page);
		bt_next_page.setOnClickListener(this);
		chargeTime = getIntent().getStringExtra("chargeTime");
		chargeType = getIntent().getStringExtra("chargeType");
		cardAsn = getIntent().getStringExtra("cardAsn");
		accountType = getIntent().getStringExtra("accountType");
		// chargeTime holds "start|end"
		if(null != chargeTime && !"".equals(chargeTime)){
			// Needs a '|' in chargeTime: for "A|B" this gives "A" and the next line "B"; with no
			// '|', indexOf returns -1 and substring(0, -1) throws.
			startTime = chargeTime.substring(0, chargeTime.indexOf("|"));
			endTime = chargeTime.substring(chargeTime.indexOf("|")+1, chargeTime.length());
		}else{
			// Only a toast is shown; the search below still runs, with startTime and endTime left
			// null.
			Toast.makeText(mContext, "日期不能为空！！", Toast.LENGTH_SHORT).show();
		}
		new RecordSearchTask().execute();
	}
	/**
	 * A new instance is made for each page request, since an AsyncTask runs only once;
	 * onPreExecute and onPostExecute run on the UI thread, doInBackground off it.
	 */
	private class RecordSearchTask extends AsyncTask<Void, Void, Void>{

		  private DialogFragment overlayProgress;
	      private volatile boolean running = true;
		 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(overlayProgress!=null)
			  overlayProgress.dismiss();
 
			// If the page is missing or empty, entries stays as it was, so the list keeps showing
			// its previous rows.
			if(DataCache.recordResults.get(pageIndex)!=null&&DataCache.recordResults.get(pageIndex).size()>0){
				entries = DataCache.recordResults.get(pageIndex);
				adapter.notifyDataSetChanged();
				// Scrolls back to the top so each newly shown page starts at its first row.
				lv_records.setSelection(0);
			}

	          
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			overlayProgress = AlertUtils.showDialog((FragmentActivity)mContext, "正在查询请稍候...", this, running);

		}
		@Override
		protected Void doInBackground(Void... params) {
			// Cleared on every run, even when the page is already cached and no query is made.
			DataCache.resultEntry = null;
			// pages already loaded are served from the cache
			if(DataCache.recordResults.get(pageIndex)==null){
				DataUtils.receiverChargeStatictisSearch(pageIndex,chargeTime,cardAsn, UserInfo.getInstance().ownerId, accountType,chargeType,startTime,endTime);
			}
			return null;
		}
		
	}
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
			View v = convertView;
			// A row layout is inflated only when the ListView has no recycled view to pass back.
			if(v==null){
				v = getLayoutInflater().inflate(R.layout.layout_info_search_integral_statictisc_integral,null);
			}
			SearchResultEntry info = entries.get(position);
			TextView oil_card_num = (TextView) v.findViewById(R.id.oil_card_num);
			oil_card_num.setText(info.oil_card_num);
			TextView charge_money = (TextView) v.findViewById(R.id.charge_money);
			charge_money.setText(info.charge_money);
			TextView charge_integral = (TextView) v.findViewById(R.id.charge_integral);
			charge_integral.setText(info.charge_integral);
			TextView charge_num = (TextView) v.findViewById(R.id.charge_num);
			charge_num.setText(info.charge_num);
			TextView real_money = (TextView) v.findViewById(R.id.real_money);
			real_money.setText(info.real_money);
			TextView oil_volom = (TextView) v.findViewById(R.id.oil_volom);
			oil_volom.setText(info.oil_volom);
			return v;
		}
		
	}
	 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_precious_page:
			if(pageIndex == 0){
				Toast.makeText(mContext, "已经是第一页", Toast.LENGTH_SHORT).show();
			}else{
				// Going back to a page already seen finds it in the cache, so no query is sent.
				pageIndex--;
				new RecordSearchTask().execute();
			}
			break;
		case R.id.bt_next_page:
			// 20 records per page
			if((pageIndex+1)*20<DataCache.MAX_RECORD){ 
				pageIndex++;
				new RecordSearchTask().execute();
			}else{
				Toast.makeText(mContext, "已经到达最后一页", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These are shared statics. Clearing them makes the next visit query again.
		DataCache.recordResults.clear();
		DataCache.MAX_RECORD = 0;
	}
	
}
