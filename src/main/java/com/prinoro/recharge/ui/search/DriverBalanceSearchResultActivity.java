/*
 * Lists balance records for the driver card number given in the Intent, 20 rows per page. onCreate
 * reads the card number and starts a RecordSearchTask for page 0. The previous and next buttons
 * change pageIndex and start another task. A task requests a page only when
 * DataCache.recordResults lacks it, then copies the cached page into entries, which RecordAdapter
 * draws. The page cache and DataCache.MAX_RECORD are static and shared with other result screens,
 * so onDestroy resets both.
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
 * Lists driver card balances 20 per page. Pages are fetched on demand and kept in
 * DataCache.recordResults, keyed by page index, until onDestroy clears them.
 */
public class DriverBalanceSearchResultActivity extends BaseActivity  implements View.OnClickListener{
	
	/** 司机卡号*/
	private String driverCardNum;
	
	private ListView lv_records;
	
	
	/**
	 * Rows on screen; onPostExecute swaps in a whole cached page.
	 */
	private ArrayList<SearchResultEntry> entries = new ArrayList<SearchResultEntry>();
	
	RecordAdapter adapter;
	
	/**
	 * Zero-based page number, also the cache key the task reads.
	 */
	private int pageIndex = 0;
	
	Context mContext = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_info_search_driver_result);
		
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("司机卡余额查询");
		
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
		
		// Null if the caller sent no such extra; it is passed unchanged to the request.
		driverCardNum = getIntent().getStringExtra("driverCardNum");
		
		new RecordSearchTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_precious_page:
		{
			// Page 0 is the first, so a toast is shown instead of a move.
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
	 * Reads the outer entries field on each call, so reassigning it and calling
	 * notifyDataSetChanged switches pages.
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
			// Inflates a row only when no recycled view is offered, then fills the six balance
			// fields from the entry at position.
			if(layout==null)
			   layout = getLayoutInflater().inflate(R.layout.layout_info_search_result_driver, null);
			SearchResultEntry entry = entries.get(position);
			
			TextView totalCount = (TextView) layout.findViewById(R.id.totalCount);
			totalCount.setText(entry.totalCount);
			
			TextView balance = (TextView) layout.findViewById(R.id.balance);
			balance.setText(entry.balance);
			
			TextView cardBalance = (TextView) layout.findViewById(R.id.cardBalance);
			cardBalance.setText(entry.cardBalance);
			
			TextView cardLoyaltyBalance = (TextView) layout.findViewById(R.id.cardLoyaltyBalance);
			cardLoyaltyBalance.setText(entry.cardLoyaltyBalance);
			
			TextView loyaltyBalance = (TextView) layout.findViewById(R.id.loyaltyBalance);
			loyaltyBalance.setText(entry.loyaltyBalance);
			
			TextView asn = (TextView) layout.findViewById(R.id.asn);
			asn.setText(entry.asn);
			return layout;
		}	
	}
	private class RecordSearchTask extends AsyncTask<Void, Void, Void>{

		private DialogFragment overlayProgress;

		private volatile boolean running = true;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (overlayProgress != null) {
				overlayProgress.dismiss();
			}

			// Only a cached, non-empty page replaces the rows; otherwise the previous rows stay
			// even though pageIndex has changed.
			if (DataCache.recordResults.get(pageIndex) != null
					&& DataCache.recordResults.get(pageIndex).size() > 0) {
				// Shares the cached list rather than copying it.
				entries = DataCache.recordResults.get(pageIndex);
				adapter.notifyDataSetChanged();
				lv_records.setSelection(0);
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			overlayProgress = AlertUtils.showDialog((FragmentActivity) mContext,"正在查询请稍候...", this, running);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// only fetch pages that are not cached yet
			if(DataCache.recordResults.get(pageIndex) == null){
				// Sends the page index, card number and the logged-in owner id; the result lands
				// in DataCache, not in the return value.
				DataUtils.ReceiverDriverAccountRelease(pageIndex, driverCardNum, UserInfo.getInstance().ownerId);
			}
			
			return null;
		}
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears all pages and the total so a later search starts with an empty cache.
		DataCache.recordResults.clear();
		DataCache.MAX_RECORD = 0;
	}
}
