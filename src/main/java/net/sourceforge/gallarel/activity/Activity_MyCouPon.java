/*
 * Hosts a ViewPager whose pages are the fragments held in list_fm, with three tab headers above
 * it. Each header's text colour and underline follow the selected page. initData creates the list,
 * attaches the adapter and registers this activity as the page listener. The adapter reads list_fm
 * on every call, so its page count is the list's size at that moment. The back icon closes the
 * screen.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券
 */
public class Activity_MyCouPon extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private ImageView iv_left;
	private TextView tv_title;
	private ViewPager vp_fm;
	private RelativeLayout rl_notUse;
	private TextView tv_notUse;
	private ImageView iv_notUseLine;
	private RelativeLayout rl_haveUsed;
	private TextView tv_haveUsed;
	private ImageView iv_haveUseLine;
	private RelativeLayout rl_outDate;
	private TextView tv_outDate;
	private ImageView iv_outDateLine;
	
	private FragmentManager fm_man;
	private FragmentAdapter adapter_fm;
	private List<Fragment> list_fm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon);
		initView();
		initData();
	}
	private void initView(){
		iv_left=(ImageView)findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.title_name);
		tv_notUse=(TextView)findViewById(R.id.tv_notuse);
		iv_notUseLine=(ImageView)findViewById(R.id.iv_notuseline);
		tv_haveUsed=(TextView)findViewById(R.id.tv_haveused);
		iv_haveUseLine=(ImageView)findViewById(R.id.iv_haveusedline);
		tv_outDate=(TextView)findViewById(R.id.tv_outdate);
		iv_outDateLine=(ImageView)findViewById(R.id.iv_outdateline);
		vp_fm=(ViewPager)findViewById(R.id.vp_fm);
	}
	private void initData() {
		list_fm=new ArrayList<Fragment>();
		fm_man=getSupportFragmentManager();
		adapter_fm=new FragmentAdapter(fm_man);
		vp_fm.setAdapter(adapter_fm);
		// Page changes are reported to onPageSelected below, which only repaints the headers and
		// loads nothing.
		vp_fm.setOnPageChangeListener(this);
		
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int PageNum) {
		switch (PageNum) {
		case 0:
			tv_notUse.setTextColor(getResources().getColor(R.color.front_yellow_1));
			iv_notUseLine.setVisibility(View.VISIBLE);
			tv_haveUsed.setTextColor(getResources().getColor(R.color.front_gray_1));
			iv_haveUseLine.setVisibility(View.GONE);
			tv_outDate.setTextColor(getResources().getColor(R.color.front_gray_1));
			iv_outDateLine.setVisibility(View.GONE);
			break;
		
		case 1:
			tv_notUse.setTextColor(getResources().getColor(R.color.front_gray_1));
			iv_notUseLine.setVisibility(View.GONE);
			tv_haveUsed.setTextColor(getResources().getColor(R.color.front_yellow_1));
			iv_haveUseLine.setVisibility(View.VISIBLE);
			tv_outDate.setTextColor(getResources().getColor(R.color.front_gray_1));
			iv_outDateLine.setVisibility(View.GONE);
			break;
		case 2:
			tv_notUse.setTextColor(getResources().getColor(R.color.front_gray_1));
			iv_notUseLine.setVisibility(View.GONE);
			tv_haveUsed.setTextColor(getResources().getColor(R.color.front_gray_1));
			iv_haveUseLine.setVisibility(View.GONE);
			tv_outDate.setTextColor(getResources().getColor(R.color.front_yellow_1));
			iv_outDateLine.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Inner adapter that serves pages straight from the enclosing list_fm, so page positions match
	 * list order.
	 */
	class FragmentAdapter extends FragmentPagerAdapter{
		
		public FragmentAdapter(FragmentManager fm) {
			 super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			
			// The pager only asks for positions below getCount, which is the list size, so the
			// index stays in range.
			return list_fm.get(position);
		}
		@Override
		public int getCount() {
			return list_fm.size();
		}
	}
}
