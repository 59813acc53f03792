/*
 * Bottom sheet dialog offering a WeChat share of a webpage, or a way to back out of it. The
 * setData overloads store the share text, link and cover, and setWebData stores a WebView with a
 * phone and a coupon code. Backing out, through the cancel view or a cancel event, runs the page's
 * cancelDonation JavaScript with those two values, so setWebData must be called before either can
 * happen. Choosing WeChat hands the title, description, target and cover to WeixinShareManager,
 * then closes the dialog.
 */
package com.seldeno.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

public class ShareDialog extends Dialog
        implements android.view.View.OnClickListener {

    private String target = "";
    private String title = "";
    private String desc = "";
    private Bitmap cover;
    private TextView text_weixin, text_friends;
    private TextView img_cancle;
    Context context;
    private String phone;
    private String couCode;
    WebView webView;
    private String url;
    public ShareDialog(Context context) {
        super(context, R.style.BaseDialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        // Zero decor padding together with a MATCH_PARENT width lets the sheet span the full
        // screen width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_weixin);
        text_weixin = (TextView) findViewById(R.id.tv_weixin);
        text_friends = (TextView) findViewById(R.id.tv_pengyouquan);
        img_cancle = (TextView) findViewById(R.id.image_cancle);

        text_weixin.setOnClickListener(this);
        text_friends.setOnClickListener(this);
        img_cancle.setOnClickListener(this);
        // A cancel event comes from actions such as the back key, not from dismiss(), which is why
        // the cancel view calls callJS itself before dismissing.
        this.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callJS(webView,url,couCode,phone);
            }
        });
        System.out.println("-------share-----bitmap--1-" + cover + "-----");
    }

    public void setWebData(WebView webview,String url,String phone,String couCode){
        this.url=url;
        this.webView=webview;
        this.phone=phone;
        this.couCode=couCode;
    }

    public void setData(String title, String desc, String target, Bitmap cover) {
        this.cover = cover;
        this.target = target;
        this.title = title;
        this.desc = desc;
    }

    public void setData(Context context, String cover, String target, String desc) {
        this.context = context;
        this.target = target;
        this.desc = desc;
    }
    public void callJS(WebView webView,String url,String couCode,String phone){
        // Quotes each value as a single-quoted JavaScript string; escapeJs keeps a quote or
        // newline in the data from ending the string early.
        webView.loadUrl("javascript:cancelDonation('"+escapeJs(couCode)+"','"+escapeJs(phone)+"')");
    }

    // 转义后作为JS单引号字符串参数使用
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again; for example it's becomes it\'s. A null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void setData(String target, String imgurl,
                        String title, String desc) {
        this.target = target;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_cancle:
                callJS(webView,url,couCode,phone);
                dismiss();
                break;

            case R.id.tv_weixin:
                System.out.println("------------bitmap--2-" + cover);
                // With no cover set, the packaged petrochina3x drawable is used as the share
                // thumbnail.
                if (cover == null) {
                    cover = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.petrochina3x);
                }
                WeixinShareManager wsm = WeixinShareManager.getInstance(getContext());
                WeixinShareManager.ShareContentWebpage shareContentWebpage = (WeixinShareManager.ShareContentWebpage) wsm.getShareContentWebpag(title, desc, target, cover);
                wsm.shareByWebchat(shareContentWebpage, 0);
                dismiss();
                break;

            // Only closes the dialog; no share is made and cancelDonation is not run.
            case R.id.tv_pengyouquan:
                dismiss();
                break;
        }
    }
}
