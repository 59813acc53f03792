/*
 * Shows the member's payment code as text and as a QR image, reached in two requests. onCreate
 * calls queryCode(false, phone); a successful reply carries the member code, which the callback
 * passes to queryCode(true, memberCode), and that reply's payment code goes to showCode. Both
 * requests send the client's RSA public key and the stored server key, and replies are decoded
 * with the client's private key. When the server reports the stored server key as invalid, the key
 * it returns is saved and the same request is sent again.
 */
package retail.member.score.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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

/**
 * 会员二维码：用手机号取会员标识号，再用会员标识号取付款码，显示付款码的二维码和文字
 */
public class Activity_QRCode extends BaseActivity {
	private ImageView iv_qrcode;
	private TextView tv_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_qrcode);
		findById(R.id.iv_left, true);
		((TextView) findById(R.id.title_name)).setText("会员二维码");
		iv_qrcode = findById(R.id.iv_qrcode);
		tv_code = findById(R.id.tv_code);
		queryCode(false, userInfo.phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	/**
	 * payment为false时用手机号查会员标识号，为true时用会员标识号查付款码
	 */
	private void queryCode(final boolean payment, final String code) {
		// Dismissed first on every callback path, so a follow-up or repeated query shows its own
		// dialog.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		// Read from spm on every call, so the request repeated after saveServerPublicKey uses the
		// newly saved key.
		String serverkey = AppUtils.getServerPublicKey(spm);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = payment ? HttpParseData.parsePaymentcode(clientPrivateKey, responseInfo)
						: HttpParseData.parseMembercode(clientPrivateKey, responseInfo);
				// A reply the parser cannot read ends the chain with a toast and no further
				// request.
				if (result == null) {
					toShow("获取失败");
					return;
				}
				ResultMessage msg = (ResultMessage) result.get("resultmsg");
				// Holds the member code in the first step and the payment code in the second;
				// after a key error it holds the new server key.
				String data = (String) result.get("data");
				if (msg.result) {
					if (payment) {
						showCode(data);
					} else {
						queryCode(true, data);
					}
				} else {
					switch ((Integer) result.get("resultcode")) {
					case RequestStatusCode.UNVALIDSECRETKEY:// 保存服务器公钥并重新请求
						AppUtils.saveServerPublicKey(spm, data);
						queryCode(payment, code);
						break;
					default:
						toShow(msg.msg);
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure stops the chain; nothing is requested again.
				AppUtils.dismissDialog(hud);
				toShow("查询失败");
			}
		};
		if (payment) {
			HttpRequestHelper.postPaymentcode("1", aeskey, clientkey, serverkey, userInfo.logintype, code, callBack);
		} else {
			HttpRequestHelper.postMembercode("1", aeskey, clientkey, serverkey, userInfo.logintype, code, callBack);
		}
	}

	private void showCode(String code) {
		tv_code.setText(code);
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, 480, 480);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major index: with width 480, module (x=3, y=2) lands at 2*480+3 = 963;
					// set modules are opaque black, the rest opaque white.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			iv_qrcode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
