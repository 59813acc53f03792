/*
 * Shows the agreement page from Urls.mUrls.URL_AGREEMENT in an in-page WebView under the title
 * "服务协议", with the back arrow closing the screen.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.httputils.Urls;

/**
 * 服务协议：在本界面的WebView里打开协议页
 */
public class Activity_Agreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_agreement);
		// iv_left is the only view handled in onClick, where it finishes the activity.
		findById(R.id.iv_left, true);
		((TextView) findById(R.id.title_name)).setText("服务协议");
		WebView wv_agreement = findById(R.id.wv_agreement);
		// 链接在本界面内打开，不跳转外部浏览器
		wv_agreement.setWebViewClient(new WebViewClient());
		// Loaded once per creation; nothing reloads it afterwards.
		wv_agreement.loadUrl(Urls.mUrls.URL_AGREEMENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}
}
