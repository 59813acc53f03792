/*
 * Shows the about screen with a title, the app name and version, and a phone row. Tapping the back
 * icon or its container closes the screen. Tapping the phone row asks for confirmation and then
 * starts a call to the number taken from resources.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;

public class Activity_About extends BaseActivity implements View.OnClickListener {

	private ImageView iv_left;
	private LinearLayout ll_left;
	private TextView tv_title,tv_name;
	private RelativeLayout rl_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initView();
		initData();
	}



	private void initView() {
		iv_left=(ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		
		tv_title=(TextView)findViewById(R.id.title_name);
		tv_title.setText("关于我们");
		
		ll_left=(LinearLayout)findViewById(R.id.ll_left);
		ll_left.setOnClickListener(this);
		
		tv_name=(TextView)findViewById(R.id.tv_name);
		
		rl_phone=(RelativeLayout)findViewById(R.id.rl_phone);
		rl_phone.setOnClickListener(this);
	}

	private void initData() {
		// Shown as the name, then " V", then the version name, for example "App V1.2".
		tv_name.setText(AppUtils.getAppName(mContext)+" V"+AppUtils.getVersionName(mContext));
		
		
	}



	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_left:
		// Both the icon and the layout around it close the activity.
		case R.id.ll_left:
			finish();
		break;
		
		case R.id.rl_phone:
			
			AlertUtils.showConfirmDialog(Activity_About.this, "拨打电话："+getResources().getString(R.string.about_phonenum), true, 
					
					new IDialogClickListener() {
						
						public void onConfirm() {
							// The CALL action places the call directly instead of opening the
							// dialer, which on Android requires the CALL_PHONE permission.
							Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+getResources().getString(R.string.about_phonenum)));
							startActivity(intent);
						}
						
						
						// Cancelling only dismisses the dialog.
						public void onCancel() {
							
						}
					});
			
			break;
		};
		
		
	}

}
