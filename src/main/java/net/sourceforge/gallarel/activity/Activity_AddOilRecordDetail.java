/*
 * Shows one refuelling order in a fixed set of text views, filled from an AddOilRecordBean passed
 * in the intent, and closes when the back icon or its container is tapped. It also holds a
 * coupon-share query. couponShareQueryJY sends a request through HttpRequestHelper.hasQuan, and on
 * success it stores the title, description, link, count and image URL in fields. It then starts
 * MYTask to download the image on a background thread. MYTask's onPostExecute reads those same
 * fields on the main thread to fill and show a ShareDialog_Success, so the fields must be set
 * before the task starts.
 */
package net.sourceforge.gallarel.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;
import com.seldeno.share.ShareDialog_Success;

import java.util.Map;

import net.sourceforge.gallarel.bean.AddOilRecordBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Activity_AddOilRecordDetail extends BaseActivity {

    private ImageView iv_left;
    private TextView tv_title;
    private LinearLayout ll_left;

    private TextView tv_stationName; // 加油站名称
    private TextView tv_orderNum; // 订单号
    private TextView tv_gunNum; // 加油枪
    private TextView tv_oilNum; // 油品
    private TextView tv_price; // 价格
    private TextView tv_amount; //加油量
    private TextView tv_payWay; //交易方式
    private TextView tv_payDate; //交易时间
    private TextView tv_moneyNum; //总金额

    /**
     * Set once in initData from the "addoilrecord" extra; every display line below dereferences
     * it.
     */
    private AddOilRecordBean addOIlRecordBean;

    /**
     * title, desc, link, num and image are written only by the coupon query's success callback and
     * read by MYTask.onPostExecute; they stay null until that callback runs.
     */
    private String title;
    private String desc;
    private String link;
    private String num;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addoilrecorddetail);

        // initView must run first, because initData writes into the views it looks up.
        initView();

        initData();
    }

    private void initView() {
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.title_name);
        tv_title.setText("加油记录");

        ll_left = (LinearLayout) this.findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);

        tv_stationName = (TextView) this.findViewById(R.id.tv_stationname);
        tv_orderNum = (TextView) this.findViewById(R.id.tv_ordernum);
        tv_gunNum = (TextView) this.findViewById(R.id.tv_gunnum);
        tv_oilNum = (TextView) this.findViewById(R.id.tv_oilnum);
        tv_price = (TextView) this.findViewById(R.id.tv_price);
        tv_amount = (TextView) this.findViewById(R.id.tv_amount);
        tv_payWay = (TextView) this.findViewById(R.id.tv_payway);
        tv_payDate = (TextView) this.findViewById(R.id.tv_paydate);
        tv_moneyNum = (TextView) this.findViewById(R.id.tv_moneynum);
    }

    private void initData() {
        // The caller must put an AddOilRecordBean under "addoilrecord". getSerializableExtra
        // returns null when the extra is absent, and the lines below would then throw.
        addOIlRecordBean = (AddOilRecordBean) getIntent().getSerializableExtra("addoilrecord");

        //数据赋值
        Log.i("", "ppppppp--666666===" + tv_stationName + "   ===" + addOIlRecordBean.gasStationName);
        tv_stationName.setText(addOIlRecordBean.gasStationName);
        tv_orderNum.setText(addOIlRecordBean.orderno);
        // The gun number gets a "#" suffix, so gunNo 3 is shown as "3#".
        tv_gunNum.setText(addOIlRecordBean.gunNo + "#");
        tv_oilNum.setText(addOIlRecordBean.oilName);
        // The price and amount get unit suffixes, so an oilPrice of 6.5 is shown as "6.5元/升" and
        // an oilAmount of 40 as "40升".
        tv_price.setText(addOIlRecordBean.oilPrice + "元/升");
        tv_amount.setText(addOIlRecordBean.oilAmount + "升");

        // Maps the payment codes "01" and "02" to their labels. Any other code leaves tv_payWay
        // with its layout text, and payMode must be non-null for equals to be called.
        if (addOIlRecordBean.payMode.equals("01")) {
            tv_payWay.setText("微信支付");
        } else if (addOIlRecordBean.payMode.equals("02")) {
            tv_payWay.setText("支付宝支付");
        }

        tv_payDate.setText(addOIlRecordBean.payTime);
        // Appending "" turns the value into a String. setText given a bare int would instead treat
        // it as a string resource id.
        tv_moneyNum.setText(addOIlRecordBean.payAmout + "");


    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then adds the back behaviour.
        super.onClick(v);
        switch (v.getId()) {

            // The icon and its surrounding layout both close the screen, so a tap on either area
            // works.
            case R.id.iv_left:
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }

    }

    /*
     * 查询优惠信息接口
	 */
    private void couponShareQueryJY(String stationno, String payorderno) {
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false,
                true, null);
        HttpRequestHelper.hasQuan("0", "", "", "", stationno, payorderno,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The HUD is dismissed first in both callbacks, so it closes whatever the
                        // outcome.
                        AppUtils.dismissDialog(hud);
                        Map<String, Object> map = HttpParseData
                                .parseCouponShareQueryJY(responseInfo);
                        if (map != null) {
                            ResultMessage rm = (ResultMessage) map
                                    .get("resultmsg");
                            // Each of the five map entries read below must be non-null, since
                            // toString is called on each.
                            if (rm.result) {
                                System.out.println("----------成功");
                                title = map.get("typetitle")
                                        .toString();
                                desc = map.get("typename")
                                        .toString();
                                link = map.get("link")
                                        .toString();
                                num = map.get("linkMaxNum")
                                        .toString();

                                image = map.get("imgurl")
                                        .toString();
                                // The image URL is passed as the task's only parameter (p[0]).
                                // Android does not allow network access on the main thread, so the
                                // download runs in doInBackground.
                                new MYTask().execute(image);

                            } else {
                                int resultcode = rm.resultcode;
                                switch (resultcode) {
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        // The server returned a fresh key in "data". It is saved,
                                        // and the same query is sent again with the same
                                        // arguments; this repeats for as long as the server
                                        // answers with this code.
                                        AppUtils.saveServerPublicKey(spm,
                                                (String) map.get("data"));
                                        couponShareQueryJY(stationno, payorderno);
                                        break;
                                    default:
                                        toShow(rm.msg);
                                        break;
                                }
                            }
                        } else {
                            System.out.println("----------失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.dismissDialog(hud);
                    }
                });
    }

    /**
     * Downloads one bitmap from the URL given as the first parameter, then shows the share dialog
     * with it.
     */
    class MYTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... p) {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(p[0]);
            HttpResponse response = null;
            Bitmap bitmap = null;
            try {
                response = client.execute(get);
                // Only an HTTP 200 response is decoded; any other status leaves bitmap null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    byte[] result = EntityUtils.toByteArray(entity);// 将整个流读出,同时关闭数据流
                    // decodeByteArray returns null when the bytes are not a decodable image.
                    bitmap = BitmapFactory.decodeByteArray(result, 0,
                            result.length);
                }
            } catch (Exception e) {
            } finally {
                // A new client is built for each download, and its connection manager is shut down
                // in finally whether execute succeeded or threw.
                client.getConnectionManager().shutdown();
            }

            // Returns null on a non-200 status, an exception or undecodable data; onPostExecute
            // still shows the dialog, with a null image.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (isFinishing()) return; // 已离开本页，不再弹分享框
            ShareDialog_Success dialog = new ShareDialog_Success(mContext);
            // The count is set before setData, and both read fields filled by the coupon query.
            dialog.setNum(num);
            dialog.setData(title, desc, link, result);
            dialog.show();
        }

    }
}
