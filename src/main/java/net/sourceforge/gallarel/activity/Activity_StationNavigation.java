/*
 * Puts a navigation fragment on this screen and passes permission results and activity results on
 * to it. onCreate creates the fragment, configures it and installs it. Both result callbacks use
 * the fragment field directly, so they depend on onCreate having run first.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.fragment.Fragment_Navigation;

/**
 * 加油站导航：承载Fragment_Navigation（显示返回按钮），并把权限和导航结果转交给它
 */
public class Activity_StationNavigation extends BaseActivity {
	/**
	 * Set only in onCreate. It is null before that.
	 */
	private Fragment_Navigation fm_navigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_stationnavigation);
		fm_navigation = new Fragment_Navigation();
		// 须在界面创建前调用，返回按钮才显示
		fm_navigation.setData();
		// replace swaps out whatever the container already holds instead of stacking another
		// fragment on top.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_navigation, fm_navigation).commit();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 定位和导航权限由fragment以本界面名义申请，结果交回给它
		fm_navigation.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 导航界面返回101表示导航结束，可以再次发起导航
		fm_navigation.operateAfterNavigationFinish(resultCode);
	}
}
