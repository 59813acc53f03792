/*
 * Shows a short toast at the centre of the screen, built from a custom layout that holds an
 * optional icon and a line of text.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivo.charge.institute.R;

public class MyToast extends Toast {

	private Context mContext;
	
	public MyToast(Context context) {
		super(context);
		mContext = context;
	}

	/***
	 * 显示居中的提示，imageID为0时隐藏图标
	 */
	public static void showToast(Context mContext,int imageID,String hintMsg) {
		MyToast toast = new MyToast(mContext);
		// The layout is inflated without a parent because the toast itself hosts the view.
		View view= LayoutInflater.from(mContext).inflate(R.layout.tt__hint, null);
		ImageView iv_hint= (ImageView) view.findViewById(R.id.iv_hint);
		TextView tv_hint= (TextView) view.findViewById(R.id.tv_hint);
		if(imageID !=0 ){
			iv_hint.setImageResource(imageID);
		}else{
		    iv_hint.setVisibility(View.GONE);
		}
		tv_hint.setText(hintMsg);
		toast.setView(view); 
		toast.setDuration(Toast.LENGTH_SHORT);
	    // Zero offsets place it exactly at the centre.
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
	}
	
}
