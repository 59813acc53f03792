/*
 * Shows a query result page whose title, row layout and row binding are hooks that subclasses can
 * override; by default the rows are RechargeRecord items. The card number, date line and list come
 * from intent extras. An empty or missing result hides the list and shows a hint.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.bean.RechargeRecord;
import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 充值/消费记录查询结果：卡号、查询日期段和记录列表，数据由查询界面经intent传入
 */
public class Activity_QueryResult extends BaseActivity {
	/**
	 * Wildcard list so subclasses can supply other record types; the empty default keeps size()
	 * valid when havedata is false.
	 */
	private List<?> list_query = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_queryresult);
		findById(R.id.iv_left, true);
		((TextView) findById(R.id.title_name)).setText(getTitleText());
		TextView tv_cardno = findById(R.id.tv_cardno);
		// The card number row appears only when the extra exists.
		if (getIntent().hasExtra("cardNo")) {
			tv_cardno.setText("卡号：" + AppUtils.getDeviderString(getIntent().getStringExtra("cardNo"), 4));
		} else {
			tv_cardno.setVisibility(View.GONE);
		}
		((TextView) findById(R.id.tv_tradedate)).setText(getIntent().getStringExtra("dateLine"));
		ListView lv_result = findById(R.id.lv_result);
		TextView tv_hint = findById(R.id.tv_hint);
		// 查询失败或没有记录时隐藏列表，显示提示
		if (getIntent().getBooleanExtra("havedata", false)) {
			list_query = (List<?>) getIntent().getSerializableExtra("RechargeRecordlist");
			// A successful query with zero rows shows this hint instead of "查询失败".
			tv_hint.setText("暂无数据");
		} else {
			tv_hint.setText("查询失败");
		}
		if (list_query.size() == 0) {
			lv_result.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
		}
		// Set even for an empty list, where the adapter then reports zero rows.
		lv_result.setAdapter(new MyBaseAdapter());
	}

	protected String getTitleText() {
		return "查询结果";
	}

	protected int getItemLayout() {
		return R.layout.activity_queryresult_item;
	}

	/** 填充一条记录 */
	protected void bindItem(View item, Object data) {
		// The default binding assumes RechargeRecord, so a subclass with other items must override
		// bindItem and getItemLayout together.
		RechargeRecord record = (RechargeRecord) data;
		((TextView) item.findViewById(R.id.tv_xuhao)).setText(record.xuhao);
		((TextView) item.findViewById(R.id.tv_oilcardno)).setText(AppUtils.getDeviderString(record.oilcardno, 4));
		((TextView) item.findViewById(R.id.tv_operatetime)).setText(record.operatetime);
		((TextView) item.findViewById(R.id.tv_amount)).setText(record.amount + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_query.size();
		}

		@Override
		public Object getItem(int position) {
			return list_query.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
			}
			// Binds on every call, because recycled views still hold an earlier row's values.
			bindItem(convertView, list_query.get(position));
			return convertView;
		}
	}
}
