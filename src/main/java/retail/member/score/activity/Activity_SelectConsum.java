/*
 * Fills the shared query-result screen with point consumption records by supplying its title, row
 * layout and row binding.
 */
package retail.member.score.activity;

import android.view.View;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.activity.Activity_QueryResult;
import net.sourceforge.gallarel.bean.PointConsumption;

/**
 * 点数消费记录：显示查询日期段和消费记录列表，数据由查询界面经intent传入
 */
public class Activity_SelectConsum extends Activity_QueryResult {

	@Override
	protected String getTitleText() {
		return "点数消费记录";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.activity_selectconsum_item;
	}

	@Override
	protected void bindItem(View item, Object data) {
		// Every list element must be a PointConsumption; the points are shown with a leading minus
		// as a deduction.
		PointConsumption record = (PointConsumption) data;
		((TextView) item.findViewById(R.id.tv_merchname)).setText(record.merchname);
		((TextView) item.findViewById(R.id.tv_orderno)).setText("订单号：" + record.orderno);
		((TextView) item.findViewById(R.id.tv_paypoints)).setText("-" + record.paypoints);
	}
}
