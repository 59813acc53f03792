/*
 * Builds a screen that lets the user choose a card number, a date range and one of two recharge
 * kinds, then posts an encrypted query for recharge records. initView binds the views and click
 * handlers, and initData fills in defaults from the current date and the launching Intent. A valid
 * submit goes through queryRechargeRecord, whose callback either opens Activity_QueryResult with
 * the parsed record list or retries once it has stored a new server key. The inner CardNumDialog
 * writes the picked number back into the shared cardNum field and its label.
 */
package net.sourceforge.gallarel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privevel.mobile.hisports.customedialog.DateDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.GasCardListBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;
import net.sourceforge.wheelview.WheelView;

/***
 * 充值记录查询
 *
 */
public class Activity_RechargeQuery extends BaseActivity implements
        View.OnClickListener {

    private ImageView iv_left, iv_queryCardNumOpen, iv_autoRecharge, iv_interRecharge;
    private TextView tv_title, tv_queryCardNum, tv_queryStartDate, tv_queryEndDate, tv_submit, tv_hint;
    private RelativeLayout rl_queryCardNum, rl_queryStartDate, rl_queryEndDate, rl_autoRecharge, rl_interRecharge;
    private ScrollView sv_data;
    /**
     * ownerid and cardtype start as empty strings so the request always gets a non-null value.
     * cardNum stays null until the Intent or the card dialog supplies one.
     */
    private String ownerid = "", cardtype = "", cardNum;
    private Dialog cardNumDialog;
    /**
     * Set to 0 when the auto-recharge row is selected and 1 when the other row is; it is -1 only
     * until initData runs.
     */
    private int selectRecharge = -1;
    /**
     * Card beans whose numbers feed the wheel in CardNumDialog; nothing in this class adds to the
     * list.
     */
    private List<GasCardListBean> cardInfos = new ArrayList<GasCardListBean>();

    /**
     * initView must run before initData, because initData writes into the views and tags that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_rechargequery);
        initView();
        initData();
    }

    /**
     * Finds the views and registers this activity as the click listener on the back icon, both
     * date rows, both recharge rows, submit and the hint text.
     */
    public void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("充值查询");

        rl_queryCardNum = (RelativeLayout) findViewById(R.id.rl_querycardnum);
        tv_queryCardNum = (TextView) findViewById(R.id.tv_querycardnum);
        iv_queryCardNumOpen = (ImageView) findViewById(R.id.iv_querycardnumopen);

        rl_queryStartDate = (RelativeLayout) findViewById(R.id.rl_querystartdate);
        rl_queryStartDate.setOnClickListener(this);
        tv_queryStartDate = (TextView) findViewById(R.id.tv_querystartdate);

        rl_queryEndDate = (RelativeLayout) findViewById(R.id.rl_queryenddate);
        rl_queryEndDate.setOnClickListener(this);
        tv_queryEndDate = (TextView) findViewById(R.id.tv_queryenddate);

        rl_autoRecharge = (RelativeLayout) findViewById(R.id.rl_autorecharge);
        rl_autoRecharge.setOnClickListener(this);
        iv_autoRecharge = (ImageView) findViewById(R.id.iv_autorecharge);

        rl_interRecharge = (RelativeLayout) findViewById(R.id.rl_interrecharge);
        rl_interRecharge.setOnClickListener(this);
        iv_interRecharge = (ImageView) findViewById(R.id.iv_interrecharge);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setOnClickListener(this);
        sv_data = (ScrollView) findViewById(R.id.sv_data);
    }

    /**
     * Sets the default range to one month back through today, makes auto-recharge the selected
     * kind, and takes the card number, owner id and card type from the Intent when they are
     * present.
     */
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only the day of month is read after this shift. Calendar.add clamps it, so on day 31 of
        // month 3 the start day becomes 28 or 29, giving a start text of Y-2-28 or Y-2-29 while
        // the end stays Y-3-31.
        calendar.add(Calendar.MONTH, -1);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // In January the previous month is computed by hand as month 12 of the prior year, because
        // month - 1 would give 0.
        if (month == 1) {
            tv_queryStartDate.setText((year - 1) + "-" + 12 + "-" + startDay);
            tv_queryEndDate.setText(year + "-" + month + "-" + day);
        } else {
            tv_queryStartDate.setText(year + "-" + (month - 1) + "-" + startDay);
            tv_queryEndDate.setText(year + "-" + month + "-" + day);
        }
        // The Boolean tags on the two rows hold which row is selected. The click cases read them,
        // so they must be set here before any click can arrive.
        selectRecharge = 0;
        rl_autoRecharge.setTag(true);
        rl_interRecharge.setTag(false);
        iv_autoRecharge.setImageResource(R.drawable.iv_select);
        iv_interRecharge.setImageResource(R.drawable.iv_unselect);

        // A non-empty number passed in fixes the card: the number is shown through
        // AppUtils.getDeviderString with 4, the dropdown icon is hidden, and the data area is made
        // visible.
        cardNum = getIntent().getStringExtra("cardNum");
        if (cardNum != null && !TextUtils.isEmpty(cardNum)) {
            ownerid = getIntent().getStringExtra("ownerid");
            tv_queryCardNum.setText(AppUtils.getDeviderString(cardNum, 4));

            iv_queryCardNumOpen.setVisibility(View.INVISIBLE);
            sv_data.setVisibility(View.VISIBLE);
        }
        // cardtype is overwritten only when the extra exists, so it otherwise keeps its empty
        // default.
        if (getIntent().getStringExtra("cardtype") != null) {
            cardtype = getIntent().getStringExtra("cardtype");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order: a card is present, neither date still shows its placeholder
            // text, the end is after the start, and the network is available. Only the first
            // failing check shows a toast.
            case R.id.tv_submit:
                String cardNo = cardNum;
                String startDate = tv_queryStartDate.getText().toString();
                String endDate = tv_queryEndDate.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    toShow("请选择要查询的卡号");
                } else if ("起始日期".equals(startDate)) {
                    toShow("请选择起始日期");
                } else if ("截止日期".equals(endDate)) {
                    toShow("请选择截至日期");
                } else if (!AppUtils.isEndTimeGreaterThanStartTime(startDate,
                        endDate)) {
                    toShow("起始时间应该小于截止时间");
                } else {
                    if (AppUtils.isNetworkAvaiable(mContext))
                        queryRechargeRecord(cardNo, ownerid, startDate,
                                endDate);
                    else
                        toShow("网络不可用，请检查网络");
                }
                break;
            // Opens the picker only when cardInfos has entries; otherwise a toast reports that no
            // card is bound.
            case R.id.rl_querycardnum:
                if (cardInfos.size() > 0)
                    showCardNumDialog();
                else
                    toShow("无绑定的加油卡");
                break;
            case R.id.rl_querystartdate:
                // The dialog is seeded with the label's current text, so it opens on the date
                // shown now.
                DateDialog.showDateDialog(this, tv_queryStartDate.getText().toString().trim(), new DateDialog.DateDialogInterface() {

                    @Override
                    public void sureOperate(String year, String month, String day) {
                        // The picked parts are joined with "-" in the same year-month-day form
                        // that initData writes and that the submit check compares.
                        tv_queryStartDate.setText(year + "-" + month + "-"
                                + day);
                    }

                    @Override
                    public void cancelOperate() {
                    }
                });
                break;
            case R.id.rl_queryenddate:
                DateDialog.showDateDialog(this, tv_queryEndDate.getText().toString().trim(), new DateDialog.DateDialogInterface() {

                    @Override
                    public void sureOperate(String year, String month, String day) {
                        tv_queryEndDate.setText(year + "-" + month + "-" + day);
                    }

                    @Override
                    public void cancelOperate() {
                    }
                });
                break;
            case R.id.rl_autorecharge:
                // A click on the row that is already selected does nothing. Otherwise the
                // selection moves to this row and both tags and icons are swapped.
                if (!((Boolean) (rl_autoRecharge.getTag()))) {
                    selectRecharge = 0;
                    rl_autoRecharge.setTag(true);
                    rl_interRecharge.setTag(false);
                    iv_autoRecharge.setImageResource(R.drawable.iv_select);
                    iv_interRecharge.setImageResource(R.drawable.iv_unselect);
                }
                break;
            case R.id.rl_interrecharge:
                if (!((Boolean) (rl_interRecharge.getTag()))) {
                    selectRecharge = 1;
                    rl_interRecharge.setTag(true);
                    rl_autoRecharge.setTag(false);
                    iv_autoRecharge.setImageResource(R.drawable.iv_unselect);
                    iv_interRecharge.setImageResource(R.drawable.iv_select);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Starts a progress HUD, gathers the key material and posts the query. The client private key
     * is kept final so the callback can decrypt the response with it.
     */
    public void queryRechargeRecord(final String cardNo, final String ownerid, final String startdate, final String enddate) {
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        final Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        // The flag "1", a fresh random AES key, the client public key from the app-wide key pair
        // and the stored server public key are all passed to the request helper.
        final String isencrypt = "1";
        final String aeskey = AppUtils.getRandomAesKey();
        final String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        final String serverkey = AppUtils.getServerPublicKey(spm);
        HttpRequestHelper.postQueryRechargeRecord(isencrypt, aeskey,
                clientkey, serverkey, userInfo.logintype, cardNo, ownerid,
                startdate, enddate, cardtype, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The HUD is dismissed first on both success and failure, so it never
                        // outlives the request.
                        AppUtils.dismissDialog(hud);
                        // A null map means the response could not be parsed and leads to the
                        // generic failure toast below.
                        Map<String, Object> result = HttpParseData.parseQueryRecord(clientPrivateKey, responseInfo);
                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            // On success, the record list, the card number and a readable range
                            // such as "A 到  B" are passed to the result screen along with the
                            // havedata flag.
                            if (resultMsg.result) {
                                Intent intent = new Intent(mContext, Activity_QueryResult.class);
                                intent.putExtra("havedata", resultMsg.result);
                                intent.putExtra("RechargeRecordlist", (Serializable) (result.get("RechargeRecordlist")));
                                // The value comes from the cardNum field, not the cardNo
                                // parameter; both hold the same text when called from the submit
                                // path.
                                intent.putExtra("cardNo", cardNum);
                                intent.putExtra("dateLine", startdate + " 到  " + enddate);
                                startActivity(intent);
                            } else {
                                int resultcode = (Integer) (result.get("resultcode"));
                                switch (resultcode) {
                                    // server key pair changed: store the new key and retry
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        AppUtils.saveServerPublicKey(spm, (String) (result.get("data")));
                                        // The retry reuses the original arguments and, because the
                                        // server key was just saved, the new call reads the
                                        // updated key through getServerPublicKey. It shows its own
                                        // HUD.
                                        queryRechargeRecord(cardNo, ownerid, startdate, enddate);
                                        break;
                                    default:
                                        // Every other result code just shows the server's message
                                        // text.
                                        toShow(resultMsg.msg);
                                        break;
                                }
                            }
                        } else
                            toShow("查询失败");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        AppUtils.dismissDialog(hud);
                        toShow("查询失败");
                    }
                });
    }

    /**
     * Each call creates a new dialog and stores it in cardNumDialog, which the dialog's buttons
     * use to dismiss it.
     */
    private void showCardNumDialog() {
        cardNumDialog = new CardNumDialog(mContext, R.style.dialog_progress_style);
        // It cannot be cancelled from outside, so it closes only through its cancel or confirm
        // button.
        cardNumDialog.setCancelable(false);
        cardNumDialog.show();
    }

    /**
     * A non-static inner class, so it reads cardInfos and writes cardNum and tv_queryCardNum of
     * the enclosing activity directly.
     */
    class CardNumDialog extends Dialog {
        private TextView tv_cancel, tv_sure;
        private WheelView wv_cardNum;

        public CardNumDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_cardnum);
            initView();
            initData();
        }

        private void initView() {
            wv_cardNum = (WheelView) findViewById(R.id.wv_cardnum);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_sure = (TextView) findViewById(R.id.tv_sure);
        }

        /**
         * Null beans are skipped, so the wheel can hold fewer numbers than cardInfos has entries.
         */
        private void initData() {
            List<String> cards = new ArrayList<String>();
            for (GasCardListBean card : cardInfos) {
                if (card != null) {
                    cards.add(card.gascardnumber);
                }
            }
            // With no numbers, the wheel is left unset, and confirming then takes whatever
            // getSeletedItem returns for an empty wheel.
            if (cards.size() > 0) {
                // The wheel gets offset 1 and starts at index 0, so it opens on the first card
                // number.
                wv_cardNum.setOffset(1);
                wv_cardNum.setSeletion(0);
                wv_cardNum.setItems(cards);
            }
            wv_cardNum
                    .setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex,
                                               String item) {

                        }
                    });

            // Cancel closes the dialog without changing cardNum or the label.
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cardNumDialog.dismiss();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cardNumDialog.dismiss();
                    // cardNum is updated together with the label so that the submit check and the
                    // request use the number the user sees.
                    cardNum = wv_cardNum.getSeletedItem();
                    tv_queryCardNum.setText(wv_cardNum.getSeletedItem());
                }
            });
        }

    }
}
