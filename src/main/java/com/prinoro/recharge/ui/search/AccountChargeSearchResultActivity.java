/*
 * Shows one page of account transaction records for the time range, type and card number passed in
 * by AccountChargeFragment. onCreate reads the extras, splits the time value into start and end,
 * and starts a RecordSearchTask for page 0. The previous and next buttons move pageIndex and start
 * a new task. Each task fetches a page only if DataCache.recordResults holds nothing for that
 * index, then swaps in the cached page and refreshes the list, and DataCache is cleared when the
 * screen is destroyed.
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
 * 信息查询结果
 */
public class AccountChargeSearchResultActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_records;
	/**
	 * onPostExecute replaces this list wholesale with the cached page and never edits it in place.
	 * The adapter reads it on every call.
	 */
	private ArrayList<SearchResultEntry> entries = new ArrayList<SearchResultEntry>();
	RecordAdapter adapter;
	/**
	 * Zero-based index of the page shown, also used as the key into DataCache.recordResults.
	 */
	private int pageIndex = 0; //默认第一页
	Context mContext = this;
	
	private String chargeTime;
	private String chargeType;
	private String driverCardNum;
	String startTime;
	String endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_info_search_record_result);
		
		TextView tv_title_text = (TextView) this.findViewById(R.id.tv_title_text);
		tv_title_text.setText("账户交易查询");
		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setText("返回");
		bt_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountChargeSearchResultActivity.this.finish();
			}
		});
		lv_records = (ListView) findViewById(R.id.lv_records);
		adapter = new RecordAdapter();
		lv_records.setAdapter(adapter);
		
		Button bt_precious_page = (Button) findViewById(R.id.bt_precious_page);
		bt_precious_page.setOnClickListener(this);
		Button bt_next_page = (Button) findViewById(R.id.bt_next_page);
		bt_next_page.setOnClickListener(this);
		
		chargeTime = getIntent().getStringExtra("chargeTime");
		chargeType = getIntent().getStringExtra("chargeType");
		driverCardNum = getIntent().getStringExtra("driverCardNum");
		
		// A missing or empty time range only shows a toast. The search below still starts, with
		// startTime and endTime left null.
		if(chargeTime == null || "".equals(chargeTime)){
			Toast.makeText(mContext, "日期不能为空！！", Toast.LENGTH_SHORT).show();
		}else{
			// Splits at the first "|", so "A|B" gives startTime "A" and endTime "B".
			startTime = chargeTime.substring(0, chargeTime.indexOf("|"));
			endTime = chargeTime.substring(chargeTime.indexOf("|")+1, chargeTime.length());
		}
		//数据请求
		new RecordSearchTask().execute();
	}
	
	private class RecordSearchTask extends AsyncTask<Void, Void, Void>{
		private DialogFragment overlayProgress;
		private volatile boolean running = true;
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(overlayProgress != null){
				overlayProgress.dismiss();
			}
			// Only a non-empty page replaces the list. A missing or empty page leaves the previous
			// page's rows on screen, even though pageIndex has already moved.
			if(DataCache.recordResults.get(pageIndex) != null && DataCache.recordResults.get(pageIndex).size() > 0){
				entries = DataCache.recordResults.get(pageIndex);
				adapter.notifyDataSetChanged();
				// Scrolls back to the first row of the new page.
				lv_records.setSelection(0);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Keeps the overlay so that onPostExecute can dismiss it once the request ends.
			overlayProgress = AlertUtils.showDialog((FragmentActivity) mContext,"正在查询请稍候...",this,running);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Pages already in DataCache are not requested again, so going back to an earlier page
			// reuses its stored rows.
			if(DataCache.recordResults.get(pageIndex) == null){
			//账户交易查询
	 		   DataUtils.ReceiverTrasactionSearch(pageIndex, chargeTime, DataCache.selectCard, "1", chargeType, driverCardNum, UserInfo.KEY,UserInfo.getInstance().userType,startTime,endTime);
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
			// Reuses the recycled row when one is given and inflates only when convertView is
			// null. Every field is set on each call, so recycled rows show no stale text.
			View view = convertView;
			if(view == null){
				view = getLayoutInflater().inflate(R.layout.layout_info_search_result_account_charge, null);
			}
			
			SearchResultEntry entry = entries.get(position);
			TextView totalCount = (TextView) view.findViewById(R.id.totalCount);
			totalCount.setText(entry.totalCount);
			
			TextView tradeId = (TextView) view.findViewById(R.id.tradeId);
			tradeId.setText(entry.tradeId);
			
			TextView balance = (TextView) view.findViewById(R.id.balance);
			balance.setText(entry.balance);
			
			TextView cardAsn = (TextView) view.findViewById(R.id.cardAsn);
			cardAsn.setText(entry.cardAsn);
			
			TextView accountType = (TextView) view.findViewById(R.id.accountType);
			accountType.setText(entry.accountType);
			
			TextView uniqueId = (TextView) view.findViewById(R.id.uniqueId);
			uniqueId.setText(entry.uniqueId);
			
			TextView tradeType = (TextView) view.findViewById(R.id.tradeType);
			tradeType.setText(entry.tradeType);
			
			TextView amount = (TextView) view.findViewById(R.id.amount);
			amount.setText(entry.amount);
			
			TextView unit = (TextView) view.findViewById(R.id.unit);
			unit.setText(entry.unit);
			
			TextView status = (TextView) view.findViewById(R.id.status);
			status.setText(entry.status);
			
			TextView occurTime = (TextView) view.findViewById(R.id.occurTime);
			occurTime.setText(entry.occurTime);
			
			TextView orgName = (TextView) view.findViewById(R.id.orgName);
			orgName.setText(entry.orgName);
			
			TextView catName = (TextView) view.findViewById(R.id.catName);
			catName.setText(entry.catName);
			
			TextView giftName = (TextView) view.findViewById(R.id.giftName);
			giftName.setText(entry.giftName);
			
			TextView volumn = (TextView) view.findViewById(R.id.volumn);
			volumn.setText(entry.volumn);
			return view;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_precious_page:
			// Page 0 is the lowest page; going below it only shows a toast.
			if(pageIndex == 0){
				Toast.makeText(mContext, "已经是第一页", Toast.LENGTH_SHORT).show();
			}else{
			    pageIndex--;
			    new RecordSearchTask().execute();
			}
			break;
		case R.id.bt_next_page:
			// Assumes twenty records per page. With MAX_RECORD 45, next moves from page 0 to 1 (20
			// < 45) and from 1 to 2 (40 < 45), then stops at page 2 (60 is not below 45).
			if((pageIndex+1)*20 < DataCache.MAX_RECORD){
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
		// Clears the shared page cache and the record total so that a later search does not reuse
		// this query's pages.
		super.onDestroy();
		DataCache.recordResults.clear();
 		DataCache.MAX_RECORD = 0;
	}
	
}
