/*
 * Member home screen that shows the phone number as a CODE_128 barcode along with total and usable
 * points, and opens the QR code, member detail and points screens. initView loads the stored user,
 * uses its userid as the member code and stores it in MemberInfo.mobile_membercode for screens
 * opened later. onResume calls queryMyMember each time the screen comes back to the foreground, so
 * the points refresh after returning from any sub-screen.
 */
package retail.member.score.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;
import com.seldeno.share.ShareDialog;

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

public class Activity_MyMember extends BaseActivity implements View.OnClickListener {
	private ImageView iv_left;// 回退
	private TextView tv_title;// 标题
	private ImageView img_bar_code;
	private RelativeLayout re_detail;// 会员详情
	private RelativeLayout re_code;// 二维码
	private RelativeLayout rl_jifen;// 积分记录
	private TextView text_totalScore;// 总积分
	private TextView text_surpusScore;// 可用积分
	ShareDialog shareDialog;
	private String membercode;// 会员标识号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dian_my_member);
		initView();
	}

	private void initView() {
		img_bar_code=findById(R.id.img_bar_code);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("我的会员");
		re_code = (RelativeLayout) findViewById(R.id.rl_qrCode);
		re_detail = (RelativeLayout) findViewById(R.id.rl_detail);
		rl_jifen = (RelativeLayout) findViewById(R.id.rl_jifen);
		rl_jifen.setOnClickListener(this);
		re_code.setOnClickListener(this);
		re_detail.setOnClickListener(this);
		text_totalScore = (TextView) findViewById(R.id.tv_allscore);
		text_surpusScore = (TextView) findViewById(R.id.tv_surpussore);
		
		// userInfo is replaced by the copy stored in spm before its userid and phone are read.
		userInfo = spm.getUserInfo();
		membercode=userInfo.userid;
		// Acti_record_consumequery reads this static value when it is constructed, so it has to be
		// set before that screen opens.
		MemberInfo.mobile_membercode=userInfo.userid;
		makeBarCode(userInfo.phone);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left:// 退回
			finish();
			break;
		case R.id.rl_qrCode:// 二维码
			startActivity(Activity_QRCode.class);
			break;
		case R.id.rl_detail:// 会员详情
			Intent intent = new Intent(this, Acti_ScoreQuary.class);
			// The detail and points screens both get the member code under the "queryMembercode"
			// extra.
			intent.putExtra("queryMembercode", membercode);
			startActivity(intent);
			break;
		case R.id.rl_jifen:// 积分记录
			startActivity(new Intent(this, Activity_Member.class).putExtra("queryMembercode", membercode));
			break;
		}

	}

	@Override
	protected void onResume() {
		// Also runs on the first start, since onResume follows onCreate.
		queryMyMember(membercode);
		super.onResume();
	}

	private void makeBarCode(String phone) {
		final int size = phone.length();
		for (int i = 0; i < size; i++) {
			final int ch = phone.charAt(i);
			// 中文字符无法生成条形码
			if (0x4e00 <= ch && ch < 0x9faf) {
				Toast.makeText(Activity_MyMember.this,"生成条形码的时刻不能是中文", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		Bitmap bmp = null;
		// An empty phone skips encoding, and an encoding failure is only printed, so in both cases
		// the image view keeps what it had.
		if (phone != null && !"".equals(phone)) {
			try {
				bmp = CreateOneDCode(phone);
			} catch (WriterException e) {e.printStackTrace();}}
		
		if (bmp != null) img_bar_code.setImageBitmap(bmp);
	}
	public Bitmap CreateOneDCode(String content) throws WriterException {
		// Width and height are read back from the matrix instead of assuming 900 and 140, because
		// the ZXing one-dimensional writer can return a wider matrix when the code needs more
		// modules.
		BitMatrix matrix = new MultiFormatWriter().encode(content,BarcodeFormat.CODE_128, 900, 140);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		// Row-major fill: set modules become opaque black, and unset pixels stay 0, which is fully
		// transparent in ARGB_8888. With width 900, module (3, 2) lands at index 2*900+3 = 1803.
		for (int y = 0; y < height; y++) {for (int x = 0; x < width; x++) {if (matrix.get(x, y)) {pixels[y * width + x] = 0xff000000;}}}
		Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	/**
	 * 会员信息，积分信息
	 * 
	 * @param membercode
	 */
	private void queryMyMember(final String membercode) {
		ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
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
											// Only total and usable points are shown here; a
											// rejected key saves the server's new public key and
											// repeats the request with the same code.
											text_totalScore.setText(result.get("totalpoints") + "");// 总积分
											text_surpusScore.setText(result.get("usablepoints") + "");// 可用积分
											} else {
											int resultcode = (Integer) result.get("resultcode");
											switch (resultcode) {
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

}
