/*
 * Shows a screen for querying a card's consumption records. The card number comes from the
 * launching Intent, and the start and end dates default to the first day of the previous month and
 * today; date pickers can change either one. On submit, onClick checks the card, the date order
 * and the network, then queryConsumeRecord sends an encrypted request. On success it opens
 * Activity_QueryResult with the parsed record list. If the server reports an invalid key, the
 * returned server key is saved and the same query is sent again. CardNumDialog lists the numbers
 * in cardInfos on a wheel and writes the chosen one into the card label.
 */
package net.sourceforge.gallarel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 消费查询界面
 */
public class Activity_ConsumeQuery extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left, iv_queryCardNumOpen;
    private TextView tv_title, tv_submit, tv_queryCardNum, tv_queryStartDate, tv_queryEndDate, tv_hint;
    private RelativeLayout rl_queryCardNum, rl_queryStartDate, rl_queryEndDate;
    private Dialog cardNumDialog;
    /**
     * Card number sent in the request and passed to the result screen; in the code here it is set
     * only from the Intent extra "cardNum".
     */
    private String cardNum;
    private LinearLayout ll_data;
    /**
     * Source list for CardNumDialog; the dialog is offered only when this list is non-empty.
     */
    private List<GasCardListBean> cardInfos = new ArrayList<GasCardListBean>();
    /**
     * Owner id and card type start as empty strings, so the request gets "" when the matching
     * extras are absent.
     */
    private String ownerid = "";
    private String cardtype = "";

    /**
     * The layout must be set before initView looks up views, and initData runs after initView
     * because it writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_consumequery);
        this.initView();
        this.initData();
    }



    public void initView() {
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        this.iv_left.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.title_name);
        tv_title.setText("消费查询");

        rl_queryCardNum = (RelativeLayout) this.findViewById(R.id.rl_querycardnum);
        tv_queryCardNum = (TextView) this.findViewById(R.id.tv_querycardnum);
        iv_queryCardNumOpen = (ImageView) this.findViewById(R.id.iv_querycardnumopen);
        rl_queryStartDate = (RelativeLayout) this.findViewById(R.id.rl_querystartdate);
        rl_queryStartDate.setOnClickListener(this);
        tv_queryStartDate = (TextView) this.findViewById(R.id.tv_querystartdate);
        rl_queryEndDate = (RelativeLayout) this.findViewById(R.id.rl_queryenddate);
        rl_queryEndDate.setOnClickListener(this);
        tv_queryEndDate = (TextView) this.findViewById(R.id.tv_queryenddate);

        tv_submit = (TextView) this.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        tv_hint = (TextView) this.findViewById(R.id.tv_hint);
        tv_hint.setOnClickListener(this);

        // Data section made visible in initData only when a card number was passed in.
        ll_data = (LinearLayout) this.findViewById(R.id.ll_data);

    }

    public void initData() {
        // 初始化日期
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives months 1 to 12, matching the text
        // written into the labels.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // In January the previous month is month 12 of the previous year, so the start date
        // becomes (year-1)-12-1.
        if (month == 1) {
            tv_queryStartDate.setText(new StringBuilder().append(year - 1).append("-").append(12).append("-")
                    .append(1));
            tv_queryEndDate.setText(new StringBuilder().append(year).append("-").append(month).append("-")
                    .append(day));
        } else {
            // Start date is day 1 of the previous month and end date is today, with no zero
            // padding: for month 5, day 9 the labels read year-4-1 and year-5-9.
            tv_queryStartDate.setText(new StringBuilder().append(year).append("-").append(month - 1).append("-")
                    .append(1));
            tv_queryEndDate.setText(new StringBuilder().append(year).append("-").append(month).append("-")
                    .append(day));
        }
        // 初始化卡号数据
        cardNum = getIntent().getStringExtra("cardNum");
        // When a card number is passed in, its owner id is read too, the number is shown through
        // AppUtils.getDeviderString with 4, and the dropdown arrow is hidden.
        if (cardNum != null && !(TextUtils.isEmpty(cardNum))) {
            ownerid = getIntent().getStringExtra("ownerid");
            tv_queryCardNum.setText(AppUtils.getDeviderString(cardNum, 4));
            iv_queryCardNumOpen.setVisibility(View.INVISIBLE);

            ll_data.setVisibility(View.VISIBLE);
        }
        // cardtype is replaced only by a non-null extra, so the empty default otherwise stays.
        if (getIntent().getStringExtra("cardtype") != null) {
            cardtype = getIntent().getStringExtra("cardtype");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The card number comes from the field, not from the card label text.
                String cardNo = cardNum;
                String startDate = tv_queryStartDate.getText().toString();
                String endDate = tv_queryEndDate.getText().toString();
                // Checks run in order: missing card number, then date order, then network. The
                // request is sent only when all three pass.
                if (TextUtils.isEmpty(cardNo)) {
                    toShow("请选择要查询的卡号");
                } else if (!AppUtils.isEndTimeGreaterThanStartTime(startDate, endDate)) {
                    toShow("起始时间应该小于截止时间");
                } else {
                    if (AppUtils.isNetworkAvaiable(mContext)) {
                        queryConsumeRecord(ownerid, startDate, endDate);
                    } else {
                        toShow("网络不可用，请检查网络");
                    }
                }
                break;
            case R.id.rl_querycardnum:
                // 弹出加油卡列表
                if (cardInfos.size() > 0) {
                    showCardNumDialog();
                } else {
                    toShow("无绑定的加油卡");
                }
                break;
            case R.id.rl_querystartdate:
                // The picker is seeded with the label's current text; confirming rebuilds the
                // label as year-month-day from the picker's strings, and cancelling leaves it
                // unchanged.
                DateDialog.showDateDialog(this, tv_queryStartDate.getText().toString().trim(),
                        new DateDialog.DateDialogInterface() {
                            @Override
                            public void sureOperate(String year, String month, String day) {
                                tv_queryStartDate.setText(new StringBuilder().append(year).append("-").append(month)
                                        .append("-").append(day).toString());
                            }

                            @Override
                            public void cancelOperate() {
                            }
                        });
                break;
            case R.id.rl_queryenddate:
                DateDialog.showDateDialog(this, tv_queryEndDate.getText().toString().trim(),
                        new DateDialog.DateDialogInterface() {
                            @Override
                            public void sureOperate(String year, String month, String day) {
                                tv_queryEndDate.setText(new StringBuilder().append(year).append("-").append(month)
                                        .append("-").append(day).toString());
                            }

                            @Override
                            public void cancelOperate() {
                            }
                        });
                break;
            case R.id.iv_left:
                this.finish();
                break;
        }
    }

    // 查询消费记录
    private void queryConsumeRecord(final String ownerid, final String startdate, final String enddate) {
        // Progress HUD is shown before the request and dismissed in both onSuccess and onFailure.
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        @SuppressWarnings("unchecked")
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        // A new AES key is generated on every call, so a retry after a key error uses a fresh one.
        String aeskey = AppUtils.getRandomAesKey();
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        // Server public key is read from spm; the UNVALIDSECRETKEY branch below overwrites it
        // before retrying.
        String serverkey = AppUtils.getServerPublicKey(spm);
        // The card number sent is the field cardNum, not a parameter, while the dates and owner id
        // come from the arguments so a retry reuses them.
        HttpRequestHelper.postConsumeQuesy(isencrypt, aeskey, clientkey, serverkey, userInfo.logintype, cardNum,
                ownerid, startdate, enddate, cardtype, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);
                        // Decrypts and parses with the client private key; a null map sends
                        // control to the generic failure toast.
                        Map<String, Object> result = HttpParseData.parseQueryRecord(clientPrivateKey, responseInfo);

                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                // Reached only when resultMsg.result is true, so "havedata" is
                                // always true here; the record list must be Serializable to go
                                // into the Intent.
                                Intent intent = new Intent(mContext, Activity_QueryResult.class);
                                intent.putExtra("havedata", resultMsg.result);
                                intent.putExtra("RechargeRecordlist",
                                        (Serializable) result.get("RechargeRecordlist"));
                                intent.putExtra("cardNo", cardNum);
                                // The date range label is built as start, the separator " 到  ",
                                // then end.
                                intent.putExtra("dateLine",
                                        new StringBuilder().append(startdate).append(" 到  ").append(enddate).toString());
                                startActivity(intent);

                            } else {
                                // The result code is unboxed from the map, so this branch expects
                                // a "resultcode" entry whenever the result is false.
                                int resultcode = (Integer) result.get("resultcode");
                                switch (resultcode) {
                                    // After storing the server's new public key from "data", the
                                    // same query is repeated with the same arguments, which shows
                                    // a new HUD and makes a new AES key.
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                        queryConsumeRecord(ownerid, startdate, enddate);
                                        break;
                                    default:
                                        // Any other code shows the server's message text.
                                        toShow(resultMsg.msg);
                                }
                            }
                        } else {
                            toShow("查询失败");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.dismissDialog(hud);
                        toShow("查询失败");
                    }

                });

    }

    // 卡号弹出框
    private void showCardNumDialog() {
        // A new dialog is built on every call and stored in cardNumDialog, which its buttons use
        // to dismiss it.
        cardNumDialog = new CardNumDialog(mContext, R.style.dialog_progress_style);
        // Not cancelable, so only the cancel and confirm buttons close it.
        cardNumDialog.setCancelable(false);
        cardNumDialog.show();
    }

    /**
     * Inner dialog that reads the outer cardInfos and writes the outer tv_queryCardNum.
     */
    class CardNumDialog extends Dialog {
        private WheelView wv_cardNum;
        private TextView tv_cancel, tv_sure;

        public CardNumDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_cardnum);
            initView();
            initData();
        }

        private void initView() {
            wv_cardNum = (WheelView) this.findViewById(R.id.wv_cardnum);
            tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
            tv_sure = (TextView) this.findViewById(R.id.tv_sure);
        }

        private void initData() {
            List<String> cards = new ArrayList<String>();
            // Null entries are skipped, so a wheel index need not match the same index in
            // cardInfos.
            for (GasCardListBean card : cardInfos) {
                if (card != null) {
                    cards.add(card.gascardnumber);
                }
            }
            // The wheel is configured only when there is at least one number: offset 1 and
            // selection 0 are set before the items.
            if (cards.size() > 0) {
                wv_cardNum.setOffset(1);
                wv_cardNum.setSeletion(0);
                wv_cardNum.setItems(cards);
            }
            // The listener ignores scroll events; the choice is read from the wheel only when
            // confirm is pressed.
            wv_cardNum.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardNumDialog.dismiss();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes the dialog and copies the wheel's current item into the card
                    // label.
                    cardNumDialog.dismiss();
                    tv_queryCardNum.setText(wv_cardNum.getSeletedItem());
                }
            });
        }
    }
}
