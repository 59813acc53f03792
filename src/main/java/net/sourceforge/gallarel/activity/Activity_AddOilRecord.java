/*
 * Shows the user's paged refuel records in a pull-to-refresh list with two tabs, chosen by
 * payState: "01" for the btnOK tab and "00" for the btnNO tab. Each load goes through getData,
 * which checks the network, and then getAddOilRecord, which sends an encrypted request for page
 * pagenum and merges the parsed records into list_addOilRecord. sortData then numbers the records
 * by month, so the inner adapter can draw one month header per group. The adapter holds its own
 * copy of the records, so every change to the list must be pushed with updateListView. In the "00"
 * tab each row has a query button that fetches the order state before opening the detail screen.
 */
package net.sourceforge.gallarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privevel.mobile.hisports.grouplistview.PurchaseOilGroupListDataComparator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.AddOilRecordBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_AddOilRecord extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;

    private TextView tv_title;
    private TextView tv_hint;
    private LinearLayout ll_left;
    private Button btnNO, btnOK;

    private PullToRefreshListView lv_addOilRecord;

    private PurchaseOilGroupListAdapter adapter_query;
    private PurchaseOilGroupListDataComparator mGroupListDataComparator;

    /**
     * Page number sent with the next request. It is reset to 1 on refresh or tab switch and
     * incremented after each successful response, so the second pull-up asks for page 2.
     */
    private int pagenum = 1;
    /**
     * Page size, sent as a string. A response with fewer records than this shows the "all loaded"
     * toast.
     */
    private int pagesize = 10;
    /**
     * The pull handlers only fetch while this is false.
     */
    private boolean isLoadAll = false;
    /**
     * Chooses how a successful response is merged: true appends to list_addOilRecord, false
     * replaces its contents.
     */
    private boolean isPullUp = false;
    private List<AddOilRecordBean> list_addOilRecord = new ArrayList<AddOilRecordBean>();

    /**
     * Filter sent to the server. It starts as "01" and also decides, in getView, which fields a
     * row shows and whether its query button is visible.
     */
    private String payState = "01";
    /**
     * 标记为显示未支付还是已支付的界面
     */
    private int isFlag = 0;
    private String whoCome;


    /**
     * Progress dialog of the most recent list request that showed a HUD. Both callbacks dismiss
     * it, whatever showHud was for that call.
     */
    ProgressHUD hud;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addoilrecord);

        // initView must run first. It finds the list view that initData uses and may switch
        // payState to "00", so the first request in initData already uses the right tab.
        initView();
        initData();
        lv_addOilRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the isFlag 0 tab opens the detail screen on a row tap. In the other tab,
                // rows react only through their query button.
                if (isFlag == 0) {
                    Intent intent = new Intent(Activity_AddOilRecord.this, Activity_AddOilRecordDetail.class);
                    // The row position is shifted down by one before indexing, so list row 1 opens
                    // record 0.
                    intent.putExtra("addoilrecord", (Serializable) list_addOilRecord.get(position - 1));
                    startActivity(intent);
                    AddOilRecordBean bean = list_addOilRecord.get(position - 1);

                }

            }
        });
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("加油记录");

        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setOnClickListener(this);

        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
        btnNO = (Button) findViewById(R.id.btn_pay_no);
        btnOK = (Button) findViewById(R.id.btn_pay_ok);
        btnNO.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        btnOK.setTextColor(getResources().getColor(R.color.bg_orange_1));
        lv_addOilRecord = (PullToRefreshListView) findViewById(R.id.lv_addoilrecord);

        // A non-empty "show" extra opens the screen on the "00" tab, with btnNO highlighted
        // instead of btnOK.
        whoCome = getIntent().getStringExtra("show");
        if (!TextUtils.isEmpty(whoCome)) {
            payState = "00";
            isFlag = 1;
            btnNO.setTextColor(getResources().getColor(R.color.bg_orange_1));
            btnOK.setTextColor(getResources().getColor(R.color.bg_black_1));
        }

    }

    /**
     * Creates the adapter over the still empty record list, enables pulling at both ends and fires
     * the first request with the progress HUD.
     */
    private void initData() {
        mGroupListDataComparator = new PurchaseOilGroupListDataComparator();
        adapter_query = new PurchaseOilGroupListAdapter(mContext, list_addOilRecord, "");
        lv_addOilRecord.setAdapter(adapter_query);

        lv_addOilRecord.setMode(PullToRefreshBase.Mode.BOTH);
        lv_addOilRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down empties the list and shows it empty at once, then asks for page 1.
                // isPullUp is true here, so the reply is appended to the cleared list, which gives
                // the same result as a replace.
                list_addOilRecord.clear();
                adapter_query.updateListView(list_addOilRecord);
                pagenum = 1;
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up keeps the current rows and appends the page at pagenum.
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }
        });

        getData(true);
    }


    /**
     * Same setup as initData but without the first request. The tab buttons call it after starting
     * their own request, which binds a fresh adapter to the cleared list.
     */
    private void initDataS() {
        mGroupListDataComparator = new PurchaseOilGroupListDataComparator();
        adapter_query = new PurchaseOilGroupListAdapter(mContext, list_addOilRecord, "");
        lv_addOilRecord.setAdapter(adapter_query);

        lv_addOilRecord.setMode(PullToRefreshBase.Mode.BOTH);
        lv_addOilRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                list_addOilRecord.clear();
                adapter_query.updateListView(list_addOilRecord);
                pagenum = 1;
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching tabs clears the rows, restarts at page 1 with the new payState and loads
            // with the HUD. isFlag tracks which tab's rows respond to taps.
            case R.id.btn_pay_ok:
                isFlag = 0;
                btnOK.setTextColor(getResources().getColor(R.color.bg_orange_1));
                btnNO.setTextColor(getResources().getColor(R.color.bg_black_1));
                list_addOilRecord.clear();
                pagenum = 1;
                payState = "01";
                getData(true);
                isLoadAll = false;
                isPullUp = true;
                initDataS();
                break;

            case R.id.btn_pay_no:
                isFlag = 1;
                btnNO.setTextColor(getResources().getColor(R.color.bg_orange_1));
                btnOK.setTextColor(getResources().getColor(R.color.bg_black_1));
                list_addOilRecord.clear();
                pagenum = 1;
                payState = "00";
                getData(true);
                isLoadAll = false;
                isPullUp = true;
                initDataS();
                break;
            // The retry hint reloads page 1 with isPullUp false, so the reply replaces whatever
            // the list held.
            case R.id.tv_hint:
                pagenum = 1;
                isLoadAll = false;
                isPullUp = false;
                getData(true);
                break;
            case R.id.iv_left:
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * With no network, shows a toast. For HUD loads it also swaps the list for the tappable retry
     * hint.
     */
    private void getData(boolean showHud) {
        if (AppUtils.isNetworkAvaiable(mContext)) {
            getAddOilRecord(showHud);
        } else {
            toShow("网络不可用，请检查网络");
            if (showHud) {
                lv_addOilRecord.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("加载失败，点击重新加载");
            }
            // Ends any running pull-to-refresh indicator 300 ms later, since no request callback
            // will end it on this path.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    lv_addOilRecord.onRefreshComplete();
                }
            }, 300);
        }
    }

    /**
     * Builds a key set for each request: a fresh random AES key, the client RSA public key sent
     * along, and the stored server public key. The client private key is kept final so the
     * callback can decrypt the reply.
     */
    private void getAddOilRecord(final boolean showHud) {
        if (showHud) {
            hud = ProgressHUD.show(mContext, "", true, true, null);
        }
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        String aeskey = AppUtils.getRandomAesKey();
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        String serverkey = AppUtils.getServerPublicKey(spm);

        HttpRequestHelper.getRefuelRecord(isencrypt, aeskey, clientkey, serverkey, userInfo.uniqueid, payState, pagenum + "", pagesize + "", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                // Both callbacks first end the pull indicator and dismiss the HUD, so neither
                // stays showing whatever the result.
                lv_addOilRecord.onRefreshComplete();
                AppUtils.dismissDialog(hud);
                // A failed HUD load replaces the list with the tap-to-retry hint. A failed pull
                // only shows a toast and keeps the current rows.
                if (showHud) {
                    lv_addOilRecord.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("加载失败，点击重新加载");
                } else {
                    toShow("加载失败");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                lv_addOilRecord.onRefreshComplete();
                AppUtils.dismissDialog(hud);
                Map<String, Object> result = HttpParseData.parseAddOilRecord(clientPrivateKey, responseInfo);
                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    if (resultMsg.result) {
                        lv_addOilRecord.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        List<AddOilRecordBean> list = (List<AddOilRecordBean>) result.get("addoilrecordlist");
                        if (isPullUp) {
                            list_addOilRecord.addAll(list);
                        } else {
                            list_addOilRecord.clear();
                            list_addOilRecord.addAll(list);
                        }
                        // sortData must run after the merge and before updateListView, because the
                        // adapter's headers read the sort values it assigns.
                        sortData();
                        adapter_query.updateListView(list_addOilRecord);
                        // If the list is empty after the merge, for example page 1 with no
                        // records, the list is hidden behind the "no records" hint.
                        if (list_addOilRecord.size() == 0) {
                            lv_addOilRecord.setVisibility(View.GONE);
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_hint.setText("暂无记录");
                        }

                        // A short page, such as 7 records when pagesize is 10, is taken as the end
                        // and shows a toast. pagenum still advances.
                        if (list.size() < pagesize) {
                            toShow("已全部加载");
                        }

                        pagenum++;
                    } else {
                        int resultcode = (Integer) result.get("resultcode");
                        switch (resultcode) {
                            // server public key changed: save it and retry
                            case RequestStatusCode.UNVALIDSECRETKEY:
                                // The server replied that its public key changed. The new key from
                                // "data" is stored and the same page is requested again with the
                                // same showHud.
                                AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                getAddOilRecord(showHud);
                                break;

                            default:
                                if (showHud) {
                                    lv_addOilRecord.setVisibility(View.GONE);
                                    tv_hint.setVisibility(View.VISIBLE);
                                    tv_hint.setText("加载失败，点击重新加载");
                                } else {
                                    toShow("加载失败");
                                }
                                break;
                        }
                    }
                } else {
                    if (showHud) {
                        lv_addOilRecord.setVisibility(View.GONE);
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText("加载失败，点击重新加载");
                    } else {
                        toShow("加载失败");
                    }
                }
            }
        });
    }

    /**
     * Gives each record a sort number that grows by one whenever the first seven characters of
     * createtime (year and month) differ from the previous record's. For months A, A, B, A the
     * values are 0, 0, 1, 2, so a month that reappears after another starts a new group. Each
     * createtime needs at least ten characters or substring throws.
     */
    private void sortData() {
        String s1 = "";
        String s2 = "";
        int inCreate = 0;
        for (int i = 0; i < list_addOilRecord.size(); i++) {
            if (i == 0) {
                list_addOilRecord.get(i).sort = inCreate;
            } else {
                s1 = list_addOilRecord.get(i).createtime.substring(0, 10).substring(0, 7);
                s2 = list_addOilRecord.get(i - 1).createtime.substring(0, 10).substring(0, 7);

                if (s1.equals(s2)) {
                    list_addOilRecord.get(i).sort = inCreate;
                } else {
                    list_addOilRecord.get(i).sort = ++inCreate;
                }
            }

        }
    }

    /**
     * 根据订单号获取订单状态，同时跳转到加油记录详情页面
     *
     * @param orderno
     * @param stationCode
     */
    private void getGasOrderState(String orderno, String stationCode) {
        // Shows its own local HUD, separate from the hud field used by list loads.
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        final Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        String aeskey = AppUtils.getRandomAesKey();
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        String serverkey = AppUtils.getServerPublicKey(spm);
        HttpRequestHelper.getGasOrderState(isencrypt, aeskey, clientkey, serverkey, orderno, stationCode, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, Object> result = HttpParseData.parsegetGasOrderState(clientPrivateKey, responseInfo);
                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    if (resultMsg.result) {
                        // Only result codes 315 and 316 open the detail screen with the record at
                        // mPosition. Any other code in a successful result shows the confirm
                        // dialog.
                        if (((Integer) result.get("resultcode")).intValue() == 315 || ((Integer) result.get("resultcode")).intValue() == 316) {

                            Intent intent = new Intent(Activity_AddOilRecord.this, Activity_AddOilRecordDetail.class);
                            intent.putExtra("addoilrecord", (Serializable) list_addOilRecord.get(mPosition));
                            startActivity(intent);
                            AddOilRecordBean bean = list_addOilRecord.get(mPosition);
                            AppUtils.dismissDialog(hud);
                        } else {
                            AlertUtils.showConfirmDialog(Activity_AddOilRecord.this, "\b若已扣款成功,请到收银台进行处理\r\n" +
                                    "若未付款成功,请返回重新提交订单", false, null);

                            AppUtils.dismissDialog(hud);
                        }

                    } else {
                        int resultcode = (Integer) result.get("resultcode");
                        switch (resultcode) {
                            // server public key changed: save it and retry
                            case RequestStatusCode.UNVALIDSECRETKEY:
                                // The HUD is dismissed before retrying because the repeated call
                                // shows a new one.
                                AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                AppUtils.dismissDialog(hud);
                                getGasOrderState(orderno, stationCode);
                                break;

                            default:


                                AlertUtils.showConfirmDialog(Activity_AddOilRecord.this, "\b若已扣款成功,请到收银台进行处理\r\n" +
                                        "若未付款成功,请返回重新提交订单", false, null);
                                AppUtils.dismissDialog(hud);
                                break;
                        }
                    }
                } else {
                    AppUtils.dismissDialog(hud);
                    toShow("加载失败");
                }

            }

            @Override
            public void onFailure(HttpException exception, String message) {
                AppUtils.dismissDialog(hud);

            }
        });
    }

    /**
     * Row index saved by a query button click and read when the order-state reply arrives, to pick
     * the record passed to the detail screen. It matches list_addOilRecord because the adapter
     * mirrors that list.
     */
    private int mPosition;

    /**
     * Groups rows into month sections by each record's sort value and draws a header only on the
     * first row of each section.
     */
    class PurchaseOilGroupListAdapter extends BaseAdapter implements
            SectionIndexer {

        private List<AddOilRecordBean> list = new ArrayList<AddOilRecordBean>();
        private Context mContext;
        private String currentDate;
        public String type;
        Activity_AddOilRecord mActivity_AddOilRecord;


        public PurchaseOilGroupListAdapter(Context mContext,
                                           List<AddOilRecordBean> list, String type) {
            super();
            this.mContext = mContext;
            // Copies the items, so later changes to the caller's list are not shown until
            // updateListView is called.
            this.list.addAll(list);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Today's date as yyyy-MM-dd, taken once when the adapter is built and used to label
            // the current month's header.
            currentDate = sdf.format(new Date());
            this.type = type;
        }

        public void updateListView(List<AddOilRecordBean> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AddOilRecordBean mContent = list.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.lv_addoilrecord_item, null);

                viewHolder.rl_group_mark = (RelativeLayout) convertView
                        .findViewById(R.id.rl_group_mark);

                viewHolder.tv_group_date = (TextView) convertView
                        .findViewById(R.id.tv_group_date);

                viewHolder.tv_group_money = (TextView) convertView
                        .findViewById(R.id.tv_group_money);

                viewHolder.tv_item_stationname = (TextView) convertView
                        .findViewById(R.id.tv_stationname);

                viewHolder.tv_item_date = (TextView) convertView
                        .findViewById(R.id.tv_date);

                viewHolder.tv_item_money = (TextView) convertView
                        .findViewById(R.id.tv_money);

                viewHolder.tv_item_payway = (TextView) convertView
                        .findViewById(R.id.tv_payway);

                viewHolder.tv_item_style = (TextView) convertView
                        .findViewById(R.id.text_style);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Splits the date part of createtime into year and month, for comparison with
            // currentDate.
            String[] s = mContent.createtime.substring(0, 10).split("-");
            String year = s[0];
            String month = s[1];
            String[] s2 = currentDate.split("-");

            int section = getSectionForPosition(position);
            // A row starts its section when it is the first index with its sort value. Only that
            // row shows the group header, labeled with year and month, or with the fixed
            // current-month label when both match currentDate.
            if (position == getPositionForSection(section)) {
                viewHolder.rl_group_mark.setVisibility(View.VISIBLE);
                if (!s[0].equals(s2[0]) || !s[1].equals(s2[1])) {
                    viewHolder.tv_group_date.setText(year + "年" + month + "月");
                } else {
                    viewHolder.tv_group_date.setText("本月");
                }
            } else {
                viewHolder.rl_group_mark.setVisibility(View.GONE);
            }

            viewHolder.tv_item_stationname.setText(list.get(position).gasStationName);
            viewHolder.tv_item_date.setText(list.get(position).createtime);

            // The adapter reads the activity's current payState at draw time. In "00" the payway
            // field shows the order number and the style field shows the payment label; otherwise
            // the payway field shows the payment label.
            if (payState.equals("00")) {
                viewHolder.tv_item_payway.setText("订单号:" + list.get(position).orderno);

                if (list.get(position).payMode.equals("01"))
                    viewHolder.tv_item_style.setText("微信支付");
                else if (list.get(position).payMode.equals("02"))
                    viewHolder.tv_item_style.setText("支付宝支付");
                else
                    viewHolder.tv_item_style.setText("支付方式无记录");

            } else {
                if (list.get(position).payMode.equals("01"))
                    viewHolder.tv_item_payway.setText("微信支付");
                else if (list.get(position).payMode.equals("02"))
                    viewHolder.tv_item_payway.setText("支付宝支付");
                else
                    viewHolder.tv_item_payway.setText("支付方式无记录");
            }


            viewHolder.tv_item_money.setText("¥" + AppUtils.getDoubleDigit(list.get(position).payAmout));

            // The query button is hidden in the "01" tab. A click stores the row in mPosition and
            // asks for that order's state.
            Button btnSearch = (Button) convertView.findViewById(R.id.btn_search);
            if (payState.equals("01"))
                btnSearch.setVisibility(View.GONE);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPosition = position;
                    getGasOrderState(list.get(position).orderno, list.get(position).stationCode);
                }
            });

            return convertView;
        }

        /**
         * Holds a row's child views in the view's tag, so recycled rows skip the lookups.
         */
        final class ViewHolder {
            RelativeLayout rl_group_mark;
            TextView tv_group_date;
            TextView tv_group_money;
            TextView tv_item_stationname;
            TextView tv_item_date;
            TextView tv_item_money;
            TextView tv_item_payway;
            TextView tv_item_style;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Sections are the sort numbers set by sortData.
            return list.get(position).sort;
        }

        @Override
        public int getPositionForSection(int section) {
            int i = 0;
            for (i = 0; i < getCount(); i++) {
                int firstChar = list.get(i).sort;
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Sums payAmout over the records with the given sort, rounding each to two decimals first.
         * For amounts 10.0 and 5.25 it returns "15.25"; because the pattern has no leading digit,
         * a total of 0.5 comes out as ".50".
         */
        public String getTotalMoney(int section) {
            double money = 0;
            DecimalFormat df = new DecimalFormat("#.00");
            double total = 0;

            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).sort == section) {
                    money = Double.parseDouble(df.format(list.get(i).payAmout));
                    total += money;
                }
            }
            return df.format(total);
        }

        @Override
        public Object[] getSections() {
            return null;
        }

    }

}
