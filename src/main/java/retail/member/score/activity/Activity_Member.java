/*
 * Shows a member's points breakdown, fetched once when the screen is created, and links to the
 * points change-record and consumption-query screens. initView wires the views, reads the member
 * code from the "queryMembercode" extra and calls queryMyMember. That method posts an encrypted
 * request and writes four point values into the text views. A rejected key makes it save the
 * server's new public key and repeat the same request.
 */
package retail.member.score.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.BaseActivity;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_Member extends BaseActivity implements View.OnClickListener {

	private TextView text_totalScore;
	private TextView text_loseScore;
	private TextView text_invalidScore;
	private TextView text_surpusScore;
	private LinearLayout line_score_change;
	private LinearLayout line_score_spendding;
	private TextView tv_title;
	private ImageView iv_left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dian_member);
		initView();
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		text_totalScore = (TextView) findViewById(R.id.tv_allscore);
		text_loseScore = (TextView) findViewById(R.id.tv_losescore);
		text_invalidScore = (TextView) findViewById(R.id.tv_invalidscore);
		text_surpusScore = (TextView) findViewById(R.id.tv_surpussore);
		tv_title = (TextView) findViewById(R.id.title_name);
		line_score_change = (LinearLayout) findViewById(R.id.li_score_change);
		line_score_spendding = (LinearLayout) findViewById(R.id.li_score_spendding);
		line_score_change.setOnClickListener(this);
		line_score_spendding.setOnClickListener(this);
		tv_title.setText("我的会员");
		// Activity_MyMember passes its member code under this key; without the extra the request
		// is made with a null code.
		String memberCode = getIntent().getStringExtra("queryMembercode");
		queryMyMember(memberCode);
	}

	/**
	 * 查询会员积分信息
	 * 
	 * @param membercode
	 */
	private void queryMyMember(final String membercode) {
		ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);

		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		// Each call uses a fresh AES key, and the client private key is kept so
		// HttpParseData.parseMyMember can decrypt the reply.
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.postMyMember(isencrypt, aeskey, clientkey, serverkey, userInfo.logintype, membercode, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseMyMember(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage msg = (ResultMessage) result.get("resultmsg");
					if (msg.result) {
						// Each value becomes text by concatenation, so a missing key shows as
						// "null". The four views receive, in order, totalpoints, invalidpoints,
						// usedpoints and usablepoints.
						text_totalScore.setText(result.get("totalpoints") + "");
						text_loseScore.setText(result.get("invalidpoints") + "");
						text_invalidScore.setText(result.get("usedpoints") + "");
						text_surpusScore.setText(result.get("usablepoints") + "");
					} else {
						int resultcode = (Integer) result.get("resultcode");
						switch (resultcode) {
						// The server's public key from "data" is saved and the request retried
						// with the same member code; the retry reads that saved key.
						case RequestStatusCode.UNVALIDSECRETKEY:// 保存服务器公钥并重新请求
							AppUtils.saveServerPublicKey(spm,(String) result.get("data"));
							queryMyMember(membercode);
							break;
						default:
							toShow(msg.msg);
							break;
						}
					}
				} else {
					toShow("获取失败");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud);
				toShow("查询失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the IDs below are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.li_score_change:
			startActivity(Acti_IntegralChangeRecord.class);
			break;
		// Opened without extras, so the consumption query starts with no card number and uses the
		// member code held in MemberInfo.
		case R.id.li_score_spendding:
			startActivity(Acti_record_consumequery.class);
			break;
		}
	}
}
