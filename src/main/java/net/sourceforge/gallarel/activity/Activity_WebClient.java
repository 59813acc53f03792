/*
 * Hosts a MyWebView that loads the "path" given by the launching intent, under a title bar that
 * first shows the intent's "title" extra and is later replaced by the loaded page's own title. The
 * web view's page callbacks switch the screen between the progress bar, the page and a hint image
 * that reloads on tap, and each finished page can have the intent's "jsdata" script run on it.
 * Activity results, saved state and permission results are passed on to the web view, and a local
 * "WXPAYRESPONSE" broadcast becomes a paySuceesss or payFailed call on it. The back key and the
 * back buttons step back through the web history first and close the screen only when there is
 * none.
 */
package net.sourceforge.gallarel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.webview.MyWebView;

public class Activity_WebClient extends BaseActivity implements View.OnClickListener {

    private View v_title;
    private TextView tv_title;
    private LinearLayout ll_updateClose, ll_left;
    private MyWebView webView;
    private ProgressBar pb;
    private ImageView iv_update, iv_close;
    private ImageView iv_hint, iv_left;

    /**
     * Shown in the title bar until a finished page supplies a usable title; it can become null
     * when the bean's text is null, which is why it is null-checked before use.
     */
    private String beginTitle = "";//web界面起始的title
    /**
     * When true, jsdata is run as a "javascript:" URL after every finished page, including reloads
     * and later navigations.
     */
    private boolean runjs;
    private String jsdata;
    private String path;

    private boolean showTitle;//标题栏展示设置



    /**
     * Registered in initData and unregistered in onDestroy, so it only delivers results while this
     * screen exists.
     */
    private MyBroadcastReciver myBroadcastReciver;//微信支付回调的广播接收者


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__webclient_1);
        initView();
        initData();
        // Runs after initView because it needs webView, and only acts when the activity is being
        // recreated.
        oRestoreImagePath(savedInstanceState);
    }

    public void initView() {
        v_title = findById(R.id.view_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_name);
        ll_updateClose = findById(R.id.ll_updateclose);
        ll_updateClose.setVisibility(View.VISIBLE);
        iv_update = findById(R.id.iv_update, true);
        iv_close = findById(R.id.iv_close, true);
        webView = (MyWebView) findViewById(R.id.wv_addoilcardrecharge);
        pb = (ProgressBar) findViewById(R.id.pb);
        iv_hint = (ImageView) findViewById(R.id.iv_hint);
        iv_hint.setOnClickListener(this);
    }

    public void initData() {
        String[] permissionList = new String[]{
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CALL_PHONE"
        };
        // Request code 200; the answer arrives in onRequestPermissionsResult and is passed
        // straight to the web view.
        if (!AppUtils.isAllPermissionGranted(mContext, permissionList)) {
            ActivityCompat.requestPermissions(this, permissionList, 200);
        }
        showTitle = getIntent().getBooleanExtra("showtitle", false);

        v_title.setVisibility(View.VISIBLE);
        //title的设置 用标志区分 获取不同的title显示
        Intent intent = getIntent();
        //web title
        String tempTitle = "";
        ModuleLayoutBean.TextContentBean textBean = null;
        // The title extra may be a plain String or a serialized TextContentBean; a non-empty
        // String wins, and an empty one leaves beginTitle at "" unless a bean was given.
        if (intent.getExtras().get("title") instanceof String) {
            tempTitle = intent.getStringExtra("title");
        } else if (intent.getExtras().get("title") instanceof ModuleLayoutBean.TextContentBean) {
            textBean = (ModuleLayoutBean.TextContentBean) intent.getSerializableExtra("title");
            if (textBean != null) {
                beginTitle = textBean.text;
            }
        }

        if (!TextUtils.isEmpty(tempTitle)) {
            beginTitle = tempTitle;
        } else if (textBean != null) {
            beginTitle = textBean.text;
        }

        // Skipped when the bean's text was null, leaving the layout's default text.
        if (beginTitle != null)
            tv_title.setText(beginTitle);

        runjs = getIntent().getBooleanExtra("runjs", false);
        jsdata = getIntent().getStringExtra("jsdata");

        path = getIntent().getStringExtra("path");
        Log.i("", "mmmmmmmmmm--111===" + path);

        myBroadcastReciver = new MyBroadcastReciver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("WXPAYRESPONSE");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReciver, filter);

        // The listener must be attached before WebViewLoadData so the first page's callbacks
        // already reach it.
        setWebListener();

        WebViewLoadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBroadcastReciver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReciver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.ll_left:
                onBackBtn();
                break;
            case R.id.iv_hint:
            case R.id.iv_update:
                // A reload fires onPageStarted, which shows the web view again and hides the hint.
                webView.reload();
                break;
            case R.id.iv_close:
                // Closing needs confirmation; cancelling leaves the page as it is.
                AlertUtils.showConfirmDialog(this, "是否退出？", true, new IDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

        }
    }


    private void setWebListener() {
        webView.setOnDefineMineOperate(new MyWebView.OnDefineMineOperate() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the page and progress bar are hidden and the hint is shown;
                // tapping the hint reloads.
                pb.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                iv_hint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webView.setVisibility(View.VISIBLE);
                iv_hint.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb.setVisibility(View.GONE);
                if (runjs)
                    webView.loadUrl("javascript:" + jsdata);

                // Even a finished page is replaced by the hint when the device has no network,
                // e.g. a page served from cache while offline.
                if (!AppUtils.isNetworkAvaiable(mContext)) {
                    webView.setVisibility(View.GONE);
                    iv_hint.setVisibility(View.VISIBLE);
                }
                setTitleFromWeb(view);
            }

            @Override
            public void finishOperate() {
            }
        });
    }

    /**
     * Keeps beginTitle when the page title is part of its own URL; both are decoded so escapes
     * compare equal, e.g. URL ".../a%20b.html" with title "a b.html" keeps the old title, while
     * title "Pay" replaces it. Any exception is only logged.
     */
    private void setTitleFromWeb(WebView webView) {
        try {
            //先判断标题里有带有url的数据 如果有就不显示  没有就显示
            if (webView.getTitle() != null && !TextUtils.isEmpty(webView.getTitle()) && webView.getUrl() != null) {
                if (!Uri.decode(webView.getUrl()).contains(Uri.decode(webView.getTitle())))
                    tv_title.setText(webView.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 用于加载webview显示的页面
     */
    private void WebViewLoadData() {
        // The original path is handed to the web view before the load starts.
        webView.setOriginalPath(path);
        webView.webViewLoadData(path);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Lets the web view handle the results of activities started on its behalf.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    protected void oRestoreImagePath(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            webView.oRestoreImagePath(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to the web view, including those for request code 200 from
        // initData.
        webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default 1 matches neither case, so an intent without "result" is ignored; 0
            // means success, -1 failure, and any other code does nothing.
            int resultCode = intent.getIntExtra("result", 1);
            switch (resultCode) {
                case 0:
                    webView.paySuceesss();
                    break;
                case -1:
                    webView.payFailed();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackBtn();
                break;
        }
        // Returns false for every key, including back after onBackBtn has already handled it.
        return false;
    }

    public void onBackBtn() {
        AppUtils.closeKeyboard(mContext, getCurrentFocus());
        if (!webView.canGoBack()) {
            // Before closing, the coupon count badge is refreshed, but only when the app-wide flag
            // is set and both shared objects exist.
            if (MyApplication.tagForRequestInterface && MyApplication.couponsCount != null && MyApplication.badgeView != null)
                MyApplication.couponsCount.getCouponsCounts(MyApplication.badgeView);
            finish();
        } else {
            // Steps back one history entry and keeps the screen open.
            webView.goBack();
        }

    }




}
