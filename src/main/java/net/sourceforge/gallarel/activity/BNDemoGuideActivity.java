/*
 * Shows a guidance screen for the start node that the caller passes as the Intent extra
 * "routePlanNode". It reports result code 101 however the screen closes. Both the back icon and
 * the finish button close it through onClick.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.drarivo.charge.institute.R;

/**
 * 导航界面：调用方传入路线的起点节点，结束导航时返回101
 */
public class BNDemoGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_bndemoguide);
		findById(R.id.iv_left, true);
		findById(R.id.btn_finish, true);
		((TextView) findById(R.id.title_name)).setText("导航");
		// 调用方收到101才允许再次导航，返回键退出也算导航结束
		setResult(101);
		// The caller must put a BNRoutePlanNode under this key. Without it, node is null and the
		// next lines throw.
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra("routePlanNode");
		((TextView) findById(R.id.tv_destination)).setText("正在导航");
		((TextView) findById(R.id.tv_location)).setText("起点 经度：" + node.getLongitude() + "  纬度：" + node.getLatitude());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.btn_finish:
			finish();
			break;
		}
	}
}
