/*
 * Shows discount activities grouped by category, with one radio button per category above a list
 * of that category's entries. onCreate binds a DiscountAdapter to currentList and starts
 * DiscountTask. The task fetches into DataCache.discountAcs only when that map is null or empty,
 * so a filled cache is reused on later visits. When the task finishes it builds the category
 * buttons and loads the first category. Tapping a button swaps currentList, and tapping an entry
 * opens its detail page.
 */
package com.prinoro.recharge.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinoro.recharge.domain.DiscountEntry;
import com.prinoro.recharge.logic.news.DiscountAdapter;
import com.prinoro.recharge.logic.utils.AlertUtils;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 优惠活动Acitivity
 */
public class DiscountActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private RadioGroup rg_group_types;

	private ListView lv_discounts;

	DiscountTask discountTask = null;

	DiscountAdapter discountAdapter;

	/**
	 * The list behind the adapter and behind item taps; each category switch replaces the
	 * reference.
	 */
	List<DiscountEntry> currentList = new ArrayList<DiscountEntry>();

	RadioButton rt_type;

	// 当前选中的类型
	String type;
	
	Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_discount);

		rg_group_types = (RadioGroup) findViewById(R.id.rg_group_types);

		lv_discounts = (ListView) findViewById(R.id.lv_discounts);
		lv_discounts.setOnItemClickListener(this);
		
		discountAdapter = new DiscountAdapter(mContext, currentList);
		
		lv_discounts.setAdapter(discountAdapter);
		TextView textView = (TextView) findViewById(R.id.tv_title_text);
		textView.setText("优惠活动");
		new DiscountTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 初始化RadioButton
	 */
	protected void initRadioButtonTypes(
			final LinkedHashMap<String, List<DiscountEntry>> discountAcs) {
		// A single LayoutParams object with a 3 px left margin is shared by all the buttons.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(3, 0, 0, 0);
		// LinkedHashMap keeps insertion order, so the first key is the first category received,
		// and it is the one selected by default.
		type = discountAcs.entrySet().iterator().next().getKey();
		int i = 0;
		for (Map.Entry<String, List<DiscountEntry>> set : discountAcs.entrySet()) {
			final String text = set.getKey();
			rt_type = (RadioButton) getLayoutInflater().inflate(
					R.layout.item_discount_radio,null);
			rt_type.setLayoutParams(params);
			// Buttons get ids 0, 1, 2 and so on, in map order.
			rt_type.setId(i);
			rt_type.setText(set.getKey());

			rg_group_types.addView(rt_type);
			// Each listener captures its own key in text, so a tap shows that category's list and
			// records it in type.
			rt_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentList = discountAcs.get(text);
					type = text;
					refreshListView(currentList);

				}
			});
			i++;
		}
		((RadioButton) rg_group_types.getChildAt(0)).setChecked(true);
	}

	/**
	 * 刷新ListView
	 */
	private void refreshListView(List<DiscountEntry> entry) {
		// A null or empty category leaves the adapter on its previous data; otherwise it is given
		// currentList, which the caller has already set to this same list.
		if (entry != null && entry.size() > 0) {
			discountAdapter.setData(currentList);
		}
	}

	/*
	 * 获取优惠活动数据 
	 */
	private class DiscountTask extends AsyncTask<Void, Void, Void> {
		private DialogFragment overlayProgress;

		private volatile boolean running = true;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (overlayProgress != null) {
				overlayProgress.dismiss();
			}
			// Builds the buttons once data exists. Checking the first button does not fire its
			// click listener, so the first category's list is loaded here directly.
			if (DataCache.discountAcs.size() != 0) {
				initRadioButtonTypes(DataCache.discountAcs);
				currentList = DataCache.discountAcs.entrySet().iterator()
						.next().getValue();
				discountAdapter.setData(currentList);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			overlayProgress = AlertUtils.showDialog((FragmentActivity) mContext,
					"正在查询请稍候...", this, running);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (DataCache.discountAcs == null
					|| DataCache.discountAcs.size() == 0) {
				DataUtils.receiverDiscountDatas();
			}
			
			return null;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext,DiscountDetailActivity.class);
		// The tapped entry's nextUrl goes to DiscountDetailActivity under "detailPath", the key
		// that activity reads.
		intent.putExtra("detailPath", currentList.get(position).nextUrl);
		startActivity(intent);
		
	}

}
