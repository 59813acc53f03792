/*
 * Shows a daily sign-in screen. onCreate posts the user's id to the sign-in info endpoint and then
 * binds the views. When the response reports success, it is parsed into DoSignBean, and its day
 * count and points are written to the text views. initData then builds six milestone rows, each
 * one shaded from the shared field day.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.gallarel.bean.DoSignBean;
import net.sourceforge.gallarel.httputils.HttpRequestUtils;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Signin extends BaseActivity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title;
	private ImageView iv_switch;
	/**
	 * Switch state toggled by iv_switch; it only chooses which icon is shown.
	 */
	private boolean flag = false;
	private LinearLayout ll_atlas;
	private LayoutInflater mInflater;
	private TextView tv_number;
	private TextView tv_integralcount;
	private LinearLayout ll_father;
	private TextView tv_days1;
	/**
	 * Sign-in day count from the server; stays 0 until a successful response arrives, so no row is
	 * marked before then.
	 */
	private int day;
	private TextView tv_days2;
	private TextView tv_ntegral;
	private DoSignBean signbean;
	private LinearLayout ll_mall;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		mInflater = LayoutInflater.from(this);
		// The callback writes to tv_days1, tv_days2, tv_ntegral and ll_atlas, which initView
		// assigns, so those views must be bound before the response is handled.
		HttpRequestData();
		initView();

		
	}

	/**
	 * Builds one row per 5-day milestone, labelled 5, 10 … 30 days with rewards 30 to 150, and
	 * appends each to ll_atlas without clearing it first.
	 */
	private void initData() {
		for (int i = 1; i <= 6; i++) {
			View view = mInflater.inflate(
					R.layout.activity_index_ll_atlas_item, ll_atlas, false);
			tv_number =(TextView) view.findViewById(R.id.tv_number);
			tv_integralcount = (TextView) view.findViewById(R.id.tv_integralcount);
			ll_father = (LinearLayout) view.findViewById(R.id.ll_father);
			tv_number.setText(5*i+"天");

			
			if(i == 1){
				tv_integralcount.setText("30");
			}
			if(i == 2){
				tv_integralcount.setText("50");
			}
			if(i == 3){
				tv_integralcount.setText("80");
			}
			if(i == 4){
				tv_integralcount.setText("100");
			}
			if(i == 5){
				tv_integralcount.setText("130");
			}
			if(i == 6){
				tv_integralcount.setText("150");
			}
			// Rows whose whole block is done get four dots and an orange label; for day = 12,
			// day/5 = 2, so rows 1 and 2 qualify.
			if(i <= day /5){
				ll_father.getChildAt(0).setBackgroundResource(R.drawable.poin1);
				ll_father.getChildAt(1).setBackgroundResource(R.drawable.poin1);
				ll_father.getChildAt(2).setBackgroundResource(R.drawable.poin1);
				ll_father.getChildAt(3).setBackgroundResource(R.drawable.poin1);
				tv_number.setBackgroundResource(R.drawable.shape_orange);
			}
			
			// mark the signed days of an unfinished 5-day block
			if(day % 5 != 0 ){
				// For day = 12, rows up to 3 get their first 12 % 5 = 2 dots filled; rows 1 and 2
				// already had them, so only row 3 visibly changes.
				if(i <= day / 5 +1){
				for(int j = 0 ; j < 5 ; j++){
					if(j < day % 5){
						ll_father.getChildAt(j).setBackgroundResource(R.drawable.poin1);
					}
				}
			}
			}
			ll_atlas.addView(view);
		}
	}
	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("每日签到");
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		iv_switch.setOnClickListener(this);
		ll_atlas = (LinearLayout) findViewById(R.id.ll_atlas);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_days1 = (TextView) findViewById(R.id.tv_days1);
		tv_days2 = (TextView) findViewById(R.id.tv_days2);
		tv_ntegral = (TextView) findViewById(R.id.tv_ntegral);
		ll_mall = (LinearLayout) findViewById(R.id.ll_mall);
		ll_mall.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_switch:
			if(flag){
				flag = false;
				iv_switch.setImageResource(R.drawable.off);
			}else{
				flag = true;
				iv_switch.setImageResource(R.drawable.on);
			}
			break;
		case R.id.ll_mall:
			// The mall entry only shows a message here; no screen is opened.
			toShow("前往积分商城");
			break;
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
		
	}
	public void HttpRequestData() {
		// The progress HUD is dismissed in both onFailure and onSuccess, so it never stays up once
		// the request ends.
		ProgressHUD hud = ProgressHUD.show(mContext, "", 
				false, true, null);
		Map<String, String> map = new HashMap<>();
		map.put("userid", userInfo.userid);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_DOSIGNINFO, null, map,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (hud != null && hud.isShowing())
							hud.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (hud != null && hud.isShowing())
							hud.dismiss();
						try {
							JSONObject json = new JSONObject(arg0.result);
							// If result is false or missing, nothing is updated and no milestone
							// rows are built.
							if (json != null && json.optBoolean("result")) {
								Gson gson = new Gson();
								signbean = gson.fromJson(arg0.result,
										DoSignBean.class);
								// The day value drives both text views and the row shading in
								// initData, so it must be set before initData runs.
								day = signbean.data.day;
								tv_days1.setText(day+"");
								tv_days2.setText(day+"");
								tv_ntegral.setText(signbean.data.points+"");
								
								initData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
