/*
 * Lets the user pick one of two server hosts, then goes on to login or the main screen. Tapping a
 * row moves the mark, sets Urls.Host and builds a new Urls.mUrls from it. Confirming chooses the
 * next screen by whether a login type is stored, then closes this one.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;
import com.umeng.analytics.MobclickAgent;

import net.sourceforge.gallarel.httputils.Urls;

public class Activity_SelectHost extends BaseActivity {
	public ImageView iv_left, iv_zhengshi, iv_ceshi;
	public TextView tv_title, tv_sure;
	public RelativeLayout rl_zhengshi, rl_ceshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecthost);
		initView();
		initData();
	}

	public void initView() {
		iv_left = findById(R.id.iv_left);
		// The back arrow is hidden, so leaving goes through tv_sure.
		iv_left.setVisibility(View.INVISIBLE);
		tv_title = findById(R.id.title_name);
		tv_title.setText("选择环境");
		rl_zhengshi = findById(R.id.rl_zhengshi, true);
		iv_zhengshi = findById(R.id.iv_zhengshi);
		rl_ceshi = findById(R.id.rl_ceshi, true);
		iv_ceshi = findById(R.id.iv_ceshi);
		tv_sure = findById(R.id.tv_sure, true);
	}

	public void initData() {
		// The first row starts marked, but Urls.Host keeps its current value until a row is
		// tapped.
		iv_zhengshi.setImageResource(R.drawable.iv_select);
		iv_ceshi.setImageResource(R.drawable.iv_unselect);
	}

	@Override
	protected void onResume() {
		// Sets the shared flags directly and only then calls super.onResume.
		isFirst = false;
		MobclickAgent.onResume(mContext);
		if (!isActive) {
			isActive = true;
			application.getIpInfoData();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_zhengshi:
			iv_zhengshi.setImageResource(R.drawable.iv_select);
			iv_ceshi.setImageResource(R.drawable.iv_unselect);
			Urls.Host = Urls.Host_zhengshi;
			// Built again after Host changes, so the new instance is created while the new host is
			// set.
			Urls.mUrls = new Urls();
			break;
		case R.id.rl_ceshi:
			iv_zhengshi.setImageResource(R.drawable.iv_unselect);
			iv_ceshi.setImageResource(R.drawable.iv_select);
			Urls.Host = Urls.Host_ceshi;
			Urls.mUrls = new Urls();
			break;
		case R.id.tv_sure:
			if (spm.getValue("user_logintype", String.class).equals("")) {// 尚未登录
				startActivity(Activity_Login.class);
			} else {// 已经登录
				startActivity(MainActivity.class);
			}
			// Finished on both paths, so back does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
