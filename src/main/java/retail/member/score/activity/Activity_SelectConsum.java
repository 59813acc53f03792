package retail.member.score.activity;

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

import net.sourceforge.gallarel.activity.BaseActivity;
import net.sourceforge.gallarel.bean.PointConsumption;

/**
 * 点数消费记录：显示查询日期段和消费记录列表，数据由查询界面经intent传入
 */
public class Activity_SelectConsum extends BaseActivity {
	private List<PointConsumption> list_query = new ArrayList<PointConsumption>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_selectconsum);
		findById(R.id.iv_left, true);
		((TextView) findById(R.id.title_name)).setText("点数消费记录");
		((TextView) findById(R.id.tv_tradedate)).setText(getIntent().getStringExtra("dateLine"));
		ListView lv_result = findById(R.id.lv_result);
		TextView tv_hint = findById(R.id.tv_hint);
		// 查询失败或没有记录时隐藏列表，显示提示
		if (getIntent().getBooleanExtra("havedata", false)) {
			list_query = (List<PointConsumption>) getIntent().getSerializableExtra("RechargeRecordlist");
			tv_hint.setText("暂无数据");
		} else {
			tv_hint.setText("查询失败");
		}
		if (list_query.size() == 0) {
			lv_result.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
		}
		lv_result.setAdapter(new MyBaseAdapter());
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_selectconsum_item, parent, false);
			}
			PointConsumption record = list_query.get(position);
			((TextView) convertView.findViewById(R.id.tv_merchname)).setText(record.merchname);
			((TextView) convertView.findViewById(R.id.tv_orderno)).setText("订单号：" + record.orderno);
			((TextView) convertView.findViewById(R.id.tv_paypoints)).setText("-" + record.paypoints);
			return convertView;
		}
	}
}
