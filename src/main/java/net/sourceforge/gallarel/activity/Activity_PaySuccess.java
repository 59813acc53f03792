/*
 * Fills a receipt from intent extras, then asks the server whether the order earned a shareable
 * coupon. A positive answer stores the title, description, link and count in fields and starts
 * MYTask to fetch the share image, and the share dialog opens with those fields once the download
 * finishes. A secret-key rejection saves the new server key and repeats the query. Other
 * rejections show the message, and network failures stay silent.
 */
package net.sourceforge.gallarel.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;
import com.seldeno.share.ShareDialog_Success;

import java.util.Map;

import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.PayOrderInfo;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 加油支付成功：显示订单信息，并查询本单是否有可分享的优惠券
 */
public class Activity_PaySuccess extends BaseActivity {
	/**
	 * Filled by the success callback in hasQuan and read by MYTask.onPostExecute, so they must be
	 * set before the task starts.
	 */
	private String title;
	private String desc;
	private String link;
	private String num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_paysuccess);
		findById(R.id.iv_left, true);
		findById(R.id.btn_finish, true);
		((TextView) findById(R.id.title_name)).setText("支付成功");
		// Both objects must be in the intent, because their fields are read unconditionally below.
		NearbyOilStationInfo stationInfo = (NearbyOilStationInfo) getIntent().getSerializableExtra("nearbyoilstationinfo");
		PayOrderInfo orderInfo = (PayOrderInfo) getIntent().getSerializableExtra("payorderinfo");
		// orderno is both displayed and sent with the coupon query.
		String orderno = getIntent().getStringExtra("orderno");
		String payway = getIntent().getStringExtra("payway");
		((TextView) findById(R.id.tv_stationname)).setText("加油站：" + stationInfo.stationname);
		((TextView) findById(R.id.tv_oilname)).setText("油品：" + orderInfo.oilname);
		((TextView) findById(R.id.tv_gunnum)).setText("油枪：" + orderInfo.gunid + "#");
		((TextView) findById(R.id.tv_amount)).setText("加油量：" + orderInfo.totall + "升");
		((TextView) findById(R.id.tv_moneynum)).setText("金额：" + orderInfo.totalprice + "元");
		((TextView) findById(R.id.tv_payway)).setText("支付方式：" + ("01".equals(payway) ? "微信支付" : "02".equals(payway) ? "支付宝支付" : payway));
		((TextView) findById(R.id.tv_ordernum)).setText("订单号：" + orderno);
		// 扫码支付不传stationcode，用加油站信息里的编号
		String stationcode = getIntent().getStringExtra("stationcode");
		hasQuan(stationcode != null ? stationcode : stationInfo.stationcode, orderno);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_finish:
			// Only the finish button reports RESULT_OK; the back arrow closes without a result.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * 查询本单是否有优惠券可分享，有则弹出分享框
	 */
	private void hasQuan(final String stationno, final String payorderno) {
		// Dismissed in both callbacks; each retry shows a fresh one.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		// Passes "0" and three empty strings ahead of the station and order numbers.
		HttpRequestHelper.hasQuan("0", "", "", "", stationno, payorderno, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> map = HttpParseData.parseCouponShareQueryJY(responseInfo);
				// A null map ends the flow with nothing shown.
				if (map == null) {
					return;
				}
				ResultMessage rm = (ResultMessage) map.get("resultmsg");
				if (rm.result) {
					title = map.get("typetitle").toString();
					desc = map.get("typename").toString();
					link = map.get("link").toString();
					num = map.get("linkMaxNum").toString();
					new MYTask().execute(map.get("imgurl").toString());
				} else {
					switch (rm.resultcode) {
					case RequestStatusCode.UNVALIDSECRETKEY: // 保存服务器公钥并重新请求
						AppUtils.saveServerPublicKey(spm, (String) map.get("data"));
						// Retries with the same arguments after saving the key; a repeated
						// rejection repeats the cycle.
						hasQuan(stationno, payorderno);
						break;
					default:
						toShow(rm.msg);
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only closes the progress dialog.
				AppUtils.dismissDialog(hud);
			}
		});
	}

	/**
	 * 后台下载分享图片，完成后弹出分享框（图片取不到时为null）；本页已关闭则不弹
	 */
	class MYTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... p) {
			// Uses one client per download, shut down in finally whatever the outcome.
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(new HttpGet(p[0]));
				// Non-200 replies, exceptions and undecodable bytes all yield null, so the dialog
				// still opens, without an image.
				if (response.getStatusLine().getStatusCode() == 200) {
					byte[] data = EntityUtils.toByteArray(response.getEntity());
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (Exception e) {
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (isFinishing()) return;
			ShareDialog_Success dialog = new ShareDialog_Success(mContext);
			dialog.setNum(num);
			dialog.setData(title, desc, link, result);
			dialog.show();
		}
	}
}
