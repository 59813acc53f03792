/*
 * Shows a fuel card recharge receipt built from the launching intent's extras, then queries the
 * server for a coupon share offer tied to the order. A successful reply fills the title, desc,
 * link, num and image fields. MYTask then downloads the image and shows the share dialog using
 * those fields, so the fields must be set before the task starts. A failed reply either retries
 * with a refreshed server key or shows the server message. A network failure only closes the HUD.
 */
package net.sourceforge.gallarel.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;
import com.seldeno.share.ShareDialog_Success;

import java.util.Map;

import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 加油卡充值成功
 */
public class Activity_FuleCardRechargeSuccess extends BaseActivity {
    private ImageView iv_left; // 返回图标
    private TextView tv_title; // 标题
    private TextView tv_cardNum; // 卡号
    private TextView tv_payWay; // 支付方式
    private TextView tv_payDate; // 支付日期
    private TextView tv_payMoneyNum; // 支付金额
    /**
     * Share dialog text and link. They are set in the query callback and read later in
     * MYTask.onPostExecute, both on the main thread.
     */
    private String title;
    private String desc;
    private String link;
    /**
     * Holds the "linkMaxNum" value as a string and is passed to the dialog through setNum.
     */
    private String num;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulecardrechargesuccess);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        iv_left = findById(R.id.iv_left, true);
        tv_title = findById(R.id.title_name);
        tv_title.setText("充值成功");
        tv_cardNum = findById(R.id.tv_cardnum);
        tv_payWay = findById(R.id.tv_payway);
        tv_payDate = findById(R.id.tv_paydate);
        tv_payMoneyNum = findById(R.id.tv_moneynum);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extras are displayed as given, except cardnum, which is passed through
        // getDeviderString with 4.
        tv_cardNum.setText(AppUtils.getDeviderString(getIntent().getStringExtra("cardnum"), 4));
        tv_payWay.setText(getIntent().getStringExtra("payway"));
        tv_payDate.setText(getIntent().getStringExtra("paydate"));
        tv_payMoneyNum.setText(getIntent().getStringExtra("paymoneynum"));
        // limitorg and payorderno from the intent identify the order for the coupon query.
        couponShareQueryJYK(getIntent().getStringExtra("limitorg"), getIntent().getStringExtra("payorderno"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left: // 返回图标点击事件
                finish();
                break;
        }
    }

    private void couponShareQueryJYK(final String limitorg, final String payorderno) {
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        // Sent with "0" and three empty strings where encrypted requests pass the flag and keys;
        // the reply is parsed without a private key.
        HttpRequestHelper.couponShareQueryJYK("0", "", "", "", limitorg, payorderno, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                AppUtils.dismissDialog(hud);

                Map<String, Object> result = HttpParseData
                        .parseCouponShareQueryJY(arg0);

                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    if (resultMsg.result) { // 成功
                        System.out.println("----------成功");
                        // Each of these keys must hold a non-null value on success, because
                        // toString is called on it directly. Once the fields are filled, the image
                        // download starts.
                        title = result.get("typetitle").toString();
                        desc = result.get("typename").toString();
                        link = result.get("link").toString();
                        num = result.get("linkMaxNum").toString();
                        image = result.get("imgurl").toString();
                        // new创建AsyncTask对象并执行任务
                        new MYTask().execute(image);
                    } else { // 失败

                        // Here the failure code is read from ResultMessage rather than from the
                        // map.
                        switch (resultMsg.resultcode) {
                            case RequestStatusCode.UNVALIDSECRETKEY: // 服务器公钥失效

                                // 保存服务器公钥
                                AppUtils.saveServerPublicKey(spm, (String) result.get("data"));

                                // After the key from "data" is saved, the same query repeats with
                                // the same order values.
                                couponShareQueryJYK(limitorg, payorderno);
                                break;
                            default:
                                toShow(resultMsg.msg);
                                break;
                        }
                    }
                } else {
                    // An unreadable reply only prints to stdout, and no dialog appears.
                    System.out.println("----------失败");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure closes the HUD and shows nothing else.
                AppUtils.dismissDialog(hud);
            }
        });
    }

    /**
     * Downloads the share image off the main thread, then builds and shows the share dialog on the
     * main thread in onPostExecute, unless the screen is finishing by then.
     */
    class MYTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // A new client is created for each download, and its connection manager is shut down
            // in finally on every path.
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(params[0]);
            Bitmap bitmap = null;
            try {
                // A blocking GET on the image URL, which is allowed here because doInBackground
                // runs off the main thread.
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // Any status other than 200, or any exception, leaves bitmap null. onPostExecute
                // still shows the dialog with that null bitmap.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    byte[] data = EntityUtils.toByteArray(httpEntity);
                    // decodeByteArray also returns null when the bytes do not decode as an image.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {

            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The dialog is skipped if the screen is already closing when the download ends.
            if (isFinishing()) return;
            ShareDialog_Success shareDialog = new ShareDialog_Success(mContext);
            shareDialog.setNum(num);
            // Combines the fields filled in onSuccess with the downloaded bitmap, which may be
            // null.
            shareDialog.setData(title,desc,link,result);
            shareDialog.show();
        }
    }
}
