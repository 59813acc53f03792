/*
 * Looks up a fleet card by number and shows its type, number, totals and points, and keeps a
 * history of searched numbers for quick re-entry. Tapping search checks the network and the number
 * length, saves the number into the history, and then sends an encrypted request. A successful
 * answer fills the card panel and stores cardBean, which the recharge and consumption buttons then
 * pass to the next screen. Up to ten recent numbers, newest first, are kept as one comma-joined
 * string under "carcardsearchkey" in spm; they are reloaded into list_lastSearch each time the
 * input gains focus and are shown in a dropdown that ends with a clear-history row. When the
 * server reports an invalid secret key, its new public key is saved and the query is sent again.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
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

public class Activity_carCardQuery extends BaseActivity {

    private ImageView iv_left, iv_cardSearch;
    private TextView tv_title;
    private RelativeLayout rl_search;
    private EditText et_cardNum;
    private LinearLayout ll_cardData;
    private TextView tv_cardType, tv_card_number, tv_allMoney, tv_allIntegral, tv_beiyongjin, tv_cardBalance, tv_query, tv_consumption;
    private ListView lv_searchKey;
    private QueryAdapter adapter;
    /**
     * In-memory copy of the stored history, newest first; it is rebuilt from spm on each focus of
     * the input and is also used by saveSearchKey to skip duplicates.
     */
    private List<String> list_lastSearch = new ArrayList<String>();
    //输入框下面的提示信息
    private TextView tv_hint;

    /**
     * Null until a query succeeds; it then holds the card from the last successful answer.
     */
    private GasCardListBean cardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carcardquery);

        initView();
        initData();
    }

    private void initView() {
        iv_left = findById(R.id.iv_left, true);
        tv_title = findById(R.id.title_name);
        tv_title.setText("车队卡查询");

        rl_search = findById(R.id.rl_search);
        et_cardNum = findById(R.id.et_cardnum);
        iv_cardSearch = findById(R.id.iv_cardsearch, true);

        ll_cardData = findById(R.id.ll_carddata);
        tv_cardType = findById(R.id.tv_cardtype);
        tv_card_number = findById(R.id.tv_card_number);
        tv_allMoney = findById(R.id.tv_allmoney);
        tv_allIntegral = findById(R.id.tv_allintegral);
        tv_beiyongjin = findById(R.id.tv_beiyongjin);
        tv_cardBalance = findById(R.id.tv_cardbalance);
        tv_query = findById(R.id.tv_query, true);
        tv_consumption = findById(R.id.tv_consumption, true);

        lv_searchKey = findById(R.id.lv_searchkey);
        tv_hint = findById(R.id.tv_hint,true);
    }

    private void initData() {

        adapter = new QueryAdapter();
        lv_searchKey.setAdapter(adapter);
        lv_searchKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows below the history size are card numbers; the single extra row after them is
                // the clear-history row.
                if (position < list_lastSearch.size()) {
                    et_cardNum.setText(list_lastSearch.get(position));
                    // Moves the cursor to the end of the filled number.
                    et_cardNum.setSelection(list_lastSearch.get(position).length());
                    lv_searchKey.setVisibility(View.GONE);
                    AppUtils.closeKeyboard(mContext, getCurrentFocus());
                    et_cardNum.clearFocus();
                } else {//清除搜索记录
                    // Clears both the stored string and the in-memory list so the dropdown empties
                    // at once.
                    spm.setValue("carcardsearchkey", "", String.class);
                    list_lastSearch.clear();
                    adapter.notifyDataSetChanged();
                    lv_searchKey.setVisibility(View.GONE);
                }

            }
        });

        // The field is shown with spaces inserted; every reader strips them with replace(" ", "")
        // before validating, saving or sending.
        AppUtils.bankCardNumAddSpace(et_cardNum, 19);

        et_cardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lv_searchKey.setVisibility(View.VISIBLE);
                    // The history is reloaded from storage on every focus gain, so entries saved
                    // by an earlier search appear.
                    getLastSearchkey();
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_cardsearch:
                // The order matters: the number is saved to history before the request, so it is
                // kept even when the query then fails.
                if (checkQuery()) {
                    AppUtils.closeKeyboard(mContext, getCurrentFocus());
                    lv_searchKey.setVisibility(View.GONE);
                    et_cardNum.clearFocus();

                    saveSearchKey();

                    queryCarCard();
                }
                break;
            case R.id.tv_query:
                intent = new Intent(this, Activity_RechargeQuery.class);
                // Passes the card from the last successful query; "1" is sent as the card type for
                // this screen's cards.
                intent.putExtra("cardNum", cardBean.gascardnumber);
                intent.putExtra("ownerid", cardBean.ownerid);
                intent.putExtra("cardtype", "1");
                startActivity(intent);
                break;
            case R.id.tv_consumption:
                intent = new Intent(this, Activity_ConsumeQuery.class);
                intent.putExtra("cardNum", cardBean.gascardnumber);
                intent.putExtra("ownerid", cardBean.ownerid);
                intent.putExtra("cardtype", "1");
                startActivity(intent);
                break;
            case R.id.iv_left:
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                finish();
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown: no network, empty input, then fewer
     * than 16 digits. For example, "6222 0000 1111" has 12 digits and is rejected, while longer
     * numbers are not limited here.
     */
    private boolean checkQuery() {
        boolean result = false;
        if (!AppUtils.isNetworkAvaiable(mContext))
            toShow("网络不可用，请检查网络");
        else if (TextUtils.isEmpty(et_cardNum.getText().toString().trim())) {
            toShow("请输入查询的卡号");
        } else if (et_cardNum.getText().toString().trim().replace(" ", "").length() < 16) {
            toShow("请输入16位卡号");
        } else
            result = true;
        return result;
    }


    private void initValue() {
        tv_cardType.setText(cardBean.cardtype);
        tv_card_number.setText(AppUtils.getDeviderString(cardBean.gascardnumber, 4));
        // The total is account plus balance, e.g. 100.5 + 20 gives 120.5, formatted by
        // getDoubleDigit; the balance alone fills the reserve field and account alone fills the
        // card balance.
        tv_allMoney.setText(AppUtils.getDoubleDigit(cardBean.account + cardBean.balance));
        tv_allIntegral.setText(AppUtils.getDoubleDigit(cardBean.loyaltybalance));
        tv_beiyongjin.setText(AppUtils.getDoubleDigit(cardBean.balance));
        tv_cardBalance.setText(AppUtils.getDoubleDigit(cardBean.account));
    }

    /********
     * http 请求
     *******/
    private void queryCarCard() {
        // The progress dialog is dismissed in both the success and the failure callback.
        final ProgressHUD hud = ProgressHUD.show(this, "", true, true, null);
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        final String isencrypt = "1";
        // A fresh random AES key is made for every call, including the retry after a key error.
        final String aeskey = AppUtils.getRandomAesKey();
        final String clientkey = RSAUtils.getPublicKey(map_keyPair); //公钥
        // The client private key stays on the device and is used by parseCarCardQuery to read the
        // encrypted response.
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair); //私钥
        final String serverkey = AppUtils.getServerPublicKey(spm); //得到服务器的返回的公钥
        // The card number is sent with spaces removed.
        String cardno = et_cardNum.getText().toString().trim().replace(" ", "");

        HttpRequestHelper.postQueryCarCard(isencrypt, aeskey, clientkey, serverkey, cardno, userInfo.uniqueid, userInfo.logintype, "1", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AppUtils.dismissDialog(hud);
                Map<String, Object> result = HttpParseData.parseCarCardQuery(clientPrivateKey, responseInfo);
                // A null parse result is treated the same as a network failure.
                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    if (resultMsg.result) {
                        tv_hint.setVisibility(View.GONE);
                        ll_cardData.setVisibility(View.VISIBLE);
                        cardBean = (GasCardListBean) result.get("cardbean");
                        initValue();
                    } else {
                        int resultCode = (Integer) result.get("resultcode");
                        switch (resultCode) {
                            case RequestStatusCode.UNVALIDSECRETKEY:
                                // The server's new public key comes in "data"; after saving it,
                                // queryCarCard runs again with new keys and a new dialog, and this
                                // repeats as long as the server keeps returning this code.
                                AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                queryCarCard();
                                break;
                            default:
                                // Any other failure shows the server message both under the input
                                // and as a toast, and hides the card panel.
                                tv_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText(resultMsg.msg);
                                ll_cardData.setVisibility(View.GONE);
                                toShow(resultMsg.msg);
                                break;
                        }
                    }
                } else {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("请求失败，请重试");
                    ll_cardData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                AppUtils.dismissDialog(hud);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("请求失败，请重试");
                ll_cardData.setVisibility(View.GONE);
            }
        });
    }

    /*****
     * adapter
     ****/
    class QueryAdapter extends BaseAdapter {

        /**
         * With saved numbers, one extra row is added for clearing, e.g. 3 numbers give 4 rows;
         * with none the list is empty and no clear row appears.
         */
        @Override
        public int getCount() {
            //有数据的情况下 加入清除记录的按钮
            int count = list_lastSearch.size();
            if (count > 0) {
                return list_lastSearch.size() + 1;
            }
            return list_lastSearch.size();
        }

        @Override
        public String getItem(int position) {
            return list_lastSearch.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_carcardsearch_item, parent, false);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Numbers are shown in groups of four; the row past the last number is the
            // clear-history label.
            if (position < list_lastSearch.size())
                viewHolder.tv_content.setText(AppUtils.getDeviderString(list_lastSearch.get(position), 4));
            else
                viewHolder.tv_content.setText("清除记录...");
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_content;
    }


    /*********
     * 关于输入框输入历史记录的代码
     ************/

    /**
     * 获取最近的搜索记录 如果有 存入集合 保存为list_lastSearch
     */
    private void getLastSearchkey() {

        // Cleared first so repeated focus changes do not add the same entries twice.
        list_lastSearch.clear();
        String lastSearchKey = spm.getValue("carcardsearchkey", String.class);
        Log.i("", "pppppppp----111===" + lastSearchKey);
        if (!TextUtils.isEmpty(lastSearchKey)) {
            String keyarray[] = null;
            // For example, "1111,2222" becomes two entries in stored order, while a string without
            // a comma becomes a single entry.
            if (lastSearchKey.contains(",")) {
                keyarray = lastSearchKey.split(",");
                for (int i = 0; i < keyarray.length; i++) {
                    list_lastSearch.add(keyarray[i]);
                }
            } else {
                list_lastSearch.add(lastSearchKey);
            }
        }
    }

    /**
     * 保存搜索记录
     * 这里需要注意的是 只保存10条记录 超过10条按顺序存储，最后一条删除，
     * 同时要考虑，如果最后保存的key已经存在就不保存，文字去重
     */
    public void saveSearchKey() {
        //先从从本地读取
        String SearchKey = spm.getValue("carcardsearchkey", String.class);
        //当前的搜索记录
        String currentSearchKey = et_cardNum.getText().toString().trim().replace(" ", "");

        //判断在list_lastSearch中是否保存已经存在
        boolean isContain = false;
        // Duplicates are checked against list_lastSearch as last loaded on focus, not against the
        // stored string; a number already there keeps its place and nothing is written.
        for (int i = 0; i < list_lastSearch.size(); i++) {
            if (list_lastSearch.get(i).equals(currentSearchKey)) {
                isContain = true;
                break;
            }
        }

        //不相同存储
        if (!isContain) {
            // With no stored history, only the current number is written; the in-memory list is
            // filled on the next focus.
            if (TextUtils.isEmpty(SearchKey)) {
                SearchKey = currentSearchKey;
            } else if (list_lastSearch.size() == 10) {//说明key的记录已经为10条 要去除最后的一条记录 不然就溢出了
                SearchKey = "";
                //先去除最后的一条记录
                list_lastSearch.remove(list_lastSearch.size() - 1);
                //在把当前的搜索记录添加到0位置 list_lastSearch
                list_lastSearch.add(0, currentSearchKey);
                for (int i = 0; i < list_lastSearch.size(); i++) {
                    if (i == 0)
                        SearchKey = list_lastSearch.get(i);
                    else {
                        SearchKey += ("," + list_lastSearch.get(i));
                    }
                }
            } else {//说明key的记录不足10条 直接添加当前的key到最前面
                SearchKey = "";
                //在把当前的搜索记录添加到0位置 list_lastSearch
                list_lastSearch.add(0, currentSearchKey);
                for (int i = 0; i < list_lastSearch.size(); i++) {
                    if (i == 0)
                        SearchKey = list_lastSearch.get(i);
                    else {
                        SearchKey += ("," + list_lastSearch.get(i));
                    }
                }
            }
            spm.setValue("carcardsearchkey", SearchKey, String.class);
        }
    }
}
