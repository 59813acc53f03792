/*
 * Shows charge and points statistics one page at a time in a list. It reads filters from the
 * intent extras and splits chargeTime at "|" into startTime and endTime, then runs
 * RecordSearchTask. That task shows a progress dialog and calls DataUtils only when
 * DataCache.recordResults has no entry for the current pageIndex. It then shows that page's list.
 * The previous and next buttons move pageIndex by one page of 20 records, within
 * DataCache.MAX_RECORD. The cached pages and the total are shared static state that onDestroy
 * resets.
 */
package com.prinoro.recharge.ui.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinoro.recharge.domain.SearchResultEntry;
import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.utils.AlertUtils;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;

public class ChargeIntegralStatisticsResultActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Replaced by the list for the current page after each search; it starts empty, so the list
     * shows no rows until the first result.
     */
    private ArrayList<SearchResultEntry> entries = new ArrayList<SearchResultEntry>();
    private ListView lv_records;
    /**
     * Zero-based page number, also used as the key into DataCache.recordResults.
     */
    private int pageIndex = 0;
    Context mContext = this;
    String startTime, endTime;

    private String chargeTime;
    private String chargeType;
    private String cardAsn;
    private String accountType;

    RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_search_statistics_result);
        TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("交易（积分）统计查询");
        Button bt_left = (Button) findViewById(R.id.bt_left);
        bt_left.setVisibility(View.VISIBLE);
        bt_left.setText("返回");
        bt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChargeIntegralStatisticsResultActivity.this.finish();
            }
        });
        lv_records = (ListView) findViewById(R.id.lv_records);
        adapter = new RecordAdapter();
        lv_records.setAdapter(adapter);

        Button bt_precious_page = (Button) findViewById(R.id.bt_precious_page);
        bt_precious_page.setOnClickListener(this);

        Button bt_next_page = (Button) findViewById(R.id.bt_next_page);
        bt_next_page.setOnClickListener(this);

        chargeTime = getIntent().getStringExtra("chargeTime");
        chargeType = getIntent().getStringExtra("chargeType");
        cardAsn = getIntent().getStringExtra("cardAsn");
        accountType = getIntent().getStringExtra("accountType");

        if (chargeTime != null && !"".equals(chargeTime)) {
            // chargeTime must contain "|": "a|b" gives startTime "a" and endTime "b", while a
            // value without "|" makes substring(0, -1) throw.
            startTime = chargeTime.substring(0, chargeTime.indexOf("|"));
            endTime = chargeTime.substring(chargeTime.indexOf("|") + 1, chargeTime.length());
        } else {
            // After the toast the search still runs, with startTime and endTime left null.
            Toast.makeText(mContext, "日期不能为空！！", Toast.LENGTH_SHORT).show();
        }
        new RecordSearchTask().execute();

    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        /**
         * Rows are built from entries by position in getView, so these two methods are not used
         * for display.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are rebound below: all six fields are set each time, so a recycled row
            // keeps no values from its earlier record.
            View v = convertView;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.layout_info_search_integral_statictisc_integral,
                        null);
            }

            SearchResultEntry entry = entries.get(position);

            TextView oil_card_num = (TextView) v.findViewById(R.id.oil_card_num);
            oil_card_num.setText(entry.oil_card_num);

            TextView charge_money = (TextView) v.findViewById(R.id.charge_money);
            charge_money.setText(entry.charge_money);

            TextView charge_integral = (TextView) v.findViewById(R.id.charge_integral);
            charge_integral.setText(entry.charge_integral);

            TextView charge_num = (TextView) v.findViewById(R.id.charge_num);
            charge_num.setText(entry.charge_num);

            TextView real_money = (TextView) v.findViewById(R.id.real_money);
            real_money.setText(entry.real_money);

            TextView oil_volom = (TextView) v.findViewById(R.id.oil_volom);
            oil_volom.setText(entry.oil_volom);

            return v;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_precious_page:
                if (pageIndex == 0) {
                    Toast.makeText(mContext, "已经是第一页", Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex--;
                    new RecordSearchTask().execute();
                }
                break;
            case R.id.bt_next_page:
                // Pages hold 20 records; with MAX_RECORD 45, page 1 moves on because 40 < 45,
                // while page 2 stops because 60 >= 45. With MAX_RECORD 0, next never moves.
                if ((pageIndex + 1) * 20 < DataCache.MAX_RECORD) {
                    pageIndex++;
                    new RecordSearchTask().execute();
                } else {
                    Toast.makeText(mContext, "已经到达最后一页", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private class RecordSearchTask extends AsyncTask<Void, Void, Void> {
        private DialogFragment overlayProgress;

        private volatile boolean running = true;

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (overlayProgress != null) {
                overlayProgress.dismiss();
            }
            // Leaves the shown rows unchanged when the page has no entry or an empty list;
            // otherwise it swaps in the cached list.
            if (DataCache.recordResults.get(pageIndex) != null
                    && DataCache.recordResults.get(pageIndex).size() > 0) {
                entries = DataCache.recordResults.get(pageIndex);
                adapter.notifyDataSetChanged();
                // Scrolls back to the first row so a new page starts at its top.
                lv_records.setSelection(0);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task and its running flag are handed to AlertUtils.showDialog along with the
            // activity.
            overlayProgress = AlertUtils.showDialog((FragmentActivity) mContext,
                    "正在查询请稍候...", this, running);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            DataCache.resultEntry = null;
            // Pages already fetched are served from the cache, so going back to an earlier page
            // sends no new request.
            if (DataCache.recordResults.get(pageIndex) == null) {
                DataUtils.receiverChargeStatictisSearch(pageIndex, chargeTime, cardAsn,
                        UserInfo.getInstance().ownerId, accountType, chargeType, startTime,
                        endTime);
            }
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen drops all cached pages and the record total, so the next visit
        // fetches fresh data and recomputes the page limit.
        DataCache.recordResults.clear();
        DataCache.MAX_RECORD = 0;
    }
}
