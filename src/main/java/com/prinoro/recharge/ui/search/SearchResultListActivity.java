/*
 * Lists the UserInfo records passed in the users extra, one row per record, with no window title.
 * ResultAdapter reads that list directly, fills seven text fields per row, reuses rows the list
 * hands back and alternates their background colour.
 */
package com.prinoro.recharge.ui.search;

import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinoro.recharge.logic.search.UserInfo;
import com.drarivo.charge.institute.R;

import java.util.List;

public class SearchResultListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_search_list);
		// The users extra must be present: getCount calls size on this list.
		List<UserInfo> userInfos = (List<UserInfo>) getIntent().getSerializableExtra("users");
		ResultAdapter adapter = new ResultAdapter(userInfos);
		setListAdapter(adapter);
	}

	class ResultAdapter extends BaseAdapter {
		private List<UserInfo> userInfos;

		public ResultAdapter(List<UserInfo> userInfos) {
			this.userInfos = userInfos;
		}
		@Override
		public int getCount() {
			return userInfos.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; rows are built only from the list in getView.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates only when no recycled row is given. A recycled row keeps its views, and
			// every field below is overwritten, so no old text remains.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_search_list, null);
			}
			UserInfo userInfo = userInfos.get(position);
			TextView tv_user_code = (TextView) view.findViewById(R.id.tv_user_code);
			TextView tv_oil_card_number = (TextView) view.findViewById(R.id.tv_oil_card_number);
			TextView tv_identy_card = (TextView) view.findViewById(R.id.tv_identy_card);
			TextView tv_charge_time = (TextView) view.findViewById(R.id.tv_charge_time);
			TextView tv_charge_money = (TextView) view.findViewById(R.id.tv_charge_money);
			TextView tv_charge_type = (TextView) view.findViewById(R.id.tv_charge_type);
			TextView tv_charge_people = (TextView) view.findViewById(R.id.tv_charge_people);

			tv_user_code .setText( userInfo.serialNumber );
			tv_oil_card_number .setText( userInfo.cardNo );
			tv_identy_card .setText( userInfo.idNo );
			tv_charge_time .setText( userInfo.tradeTime);
			tv_charge_money .setText(  userInfo.amount );// 充值金额
			tv_charge_type .setText( userInfo.payTypeName );// 支付类型
			tv_charge_people .setText(  userInfo.customerName );

			// Alternate row background colours
			int[] colors = {Color.WHITE, Color.rgb(219,238, 244)};
			// position % 2 picks white for even rows and light blue for odd ones. The colour is
			// set on every call, so a recycled row never keeps its old shade.
			view.setBackgroundColor(colors[position %2]);
			return view;
		}
	}

}
