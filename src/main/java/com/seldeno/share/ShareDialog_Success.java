/*
 * Centered dialog that shows a count and, when the send view is tapped, reports a coupon share to
 * the server before sharing a webpage to WeChat. The count comes from setNum and the share content
 * from setData; both are read later, so they must be set before the dialog is shown and before
 * send is tapped. couponShareCallBack shows a progress HUD and sends the user's phone and the
 * target link. On a successful result it performs the WeChat share and closes; other outcomes
 * leave the dialog open with a toast or a retry.
 */
package com.seldeno.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class ShareDialog_Success extends Dialog implements android.view.View.OnClickListener{
	
	private String target="" ;
	private String title = "";
	private String desc = "";
	Context context;
	private Bitmap cover;
	private ImageView img_cancle;
	private TextView text_weixin;
	private String num="";
	private TextView text_num;
	public String getNum() {
		return num;
	}


	public ShareDialog_Success(Context context) {
		super(context, R.style.BaseDialog);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialogAnim);
		// Leaves 50 pixels on the left and right, so the full-width window sits inset from the
		// screen edges.
		window.getDecorView().setPadding(50, 0, 50, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_weixin_s);	
		text_weixin=(TextView) findViewById(R.id.tv_send);
		img_cancle=(ImageView) findViewById(R.id.img_cancel);
		text_num=(TextView) findViewById(R.id.text_num);
		// num is copied into the view only here; calling setNum after the dialog is created does
		// not change the text.
		text_num.setText(num);
		text_weixin.setOnClickListener(this);
		img_cancle.setOnClickListener(this);	
	}
     
    public void setData(String title,String desc,String target,Bitmap cover){
    	this.cover=cover;
    	this.target=target;
    	this.title=title;
    	this.desc=desc;
    }
    public void setNum(String num){
    	this.num=num;
    }
    public void setData(Context context,String cover,String target,String desc){
    	this.context=context;
    	this.target=target;
    	this.desc=desc;
    }
    /**
	 * 优惠卷分享成功回调通知接口
	 */
	private void couponShareCallBack(final String userid, final String link) {
		// Dismissed in both onSuccess and onFailure, so every request closes the HUD it opened.
		final ProgressHUD hud = ProgressHUD.show(getContext(), "", false, true, null);
		HttpRequestHelper.couponShareCallBack("0", "", "", "", userid, link,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.couponShareCallBack(responseInfo);
						// A null parse result is reported to the user as a cancelled event, and
						// the dialog stays open.
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								System.out.println("-------share---成功");
								WeixinShareManager wsm = WeixinShareManager.getInstance(getContext());
								WeixinShareManager.ShareContentWebpage shareContentWebpage = (WeixinShareManager.ShareContentWebpage) wsm.getShareContentWebpag(title,
										desc, target, cover);
								wsm.shareByWebchat(shareContentWebpage, 0);
								dismiss();
							} else {
								switch (resultMsg.resultcode) {
								// After the key is stored, the call repeats with the same
								// arguments and opens its own HUD each time.
								case 300:
									//保存服务器返回的新公钥后重试
									AppUtils.saveServerPublicKey(MyApplication.spm, (String) result.get("data"));
									couponShareCallBack(userid, link);
									break;
								default:
									// Any other failure code shows the server's message and leaves
									// the dialog open.
									Toast.makeText(getContext(), resultMsg.msg, Toast.LENGTH_SHORT).show();
									break;
								}
							}
						} else {
							System.out.println("----------失败");
							Toast.makeText(getContext(), "活动已取消", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(hud);
						Toast.makeText(getContext(), "网络出现错误!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_cancel:
			dismiss();
			break;
		case R.id.tv_send:
			// The logged-in user's phone is passed as the userid argument, and the share target as
			// the link.
			couponShareCallBack(MyApplication.spm.getUserInfo().phone,target);
			System.out.println("--------userId---"+MyApplication.spm.getUserInfo().phone+"-----tagrt---"+target);
			
			break;
		}
		
	}

}
