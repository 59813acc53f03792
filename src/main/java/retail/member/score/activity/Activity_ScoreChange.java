/*
 * Shows a member's score change records, which arrive in the launching Intent rather than from a
 * query made here. onCreate binds the views first and then fills the list from the extras:
 * "changetype" and "dateLine" label the screen, "havedata" picks between showing the list and
 * showing a failure hint, and "RechargeRecordlist" supplies the records. The inner adapter keeps
 * its own copy of the records. It renders each row through a cached ViewHolder, formatting the
 * date, mapping the change code to a label and summing the point fields.
 */
package retail.member.score.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.gallarel.activity.BaseActivity;
import net.sourceforge.gallarel.bean.IntegralRecord;

public class Activity_ScoreChange extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left;
    private TextView tv_title;
    private TextView text_date;
    private ListView lv_query;
    private MyBaseAdapter adapter_query;
    // 查询结果列表
    private List<IntegralRecord> list_query = new ArrayList<IntegralRecord>();
    private String dateLine;
    private TextView tv_hint;
    private TextView tv_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dian_select_consumer);
        // initView must run before initData, because initData uses lv_query, text_date and
        // tv_hint, which stay null until initView has looked them up.
        initView();
        initData();
    }

    /**
     * Keeps only the day part of a timestamp, for example "2021-03-05 10:20:30" becomes
     * "2021-03-05". If the text does not match the pattern, the error is printed and null is
     * returned, so the row's date shows empty.
     */
    private String formatDate(String dateTime) {
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");// 实例化模板对象
            Date d = sdf.parse(dateTime);// 找到需要转换的字符串的模板
            DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");// 将date类型按照自定义的类型输出
            return sdf2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initView() {
        tv_type=(TextView)findViewById(R.id.tv_change_type);
        tv_type.setText(getIntent().getStringExtra("changetype"));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("积分变动记录");
        text_date = (TextView) findViewById(R.id.tv_tradedate);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        lv_query = (ListView) findViewById(R.id.lv_result);

    }

    public void initData() {
        // The adapter copies the still empty list_query at construction, so assigning list_query
        // again later does not change what is shown; only updateAdapter refreshes the rows.
        adapter_query = new MyBaseAdapter(mContext, list_query);
        lv_query.setAdapter(adapter_query);
        dateLine = getIntent().getStringExtra("dateLine");
        text_date.setText(dateLine);
        if (getIntent().getBooleanExtra("havedata", false)) {
            // When havedata is true this extra must hold the serialized list, since updateAdapter
            // calls addAll on it and a null list there throws.
            list_query = (ArrayList<IntegralRecord>) getIntent().getSerializableExtra("RechargeRecordlist");
            adapter_query.updateAdapter(list_query);
            // An empty but successful result hides the list and shows a "no data" hint, while the
            // else branch shows a "query failed" hint instead, so the user can tell the two cases
            // apart.
            if (list_query.size() == 0) {
                lv_query.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("暂无数据");
            }
        } else {
            lv_query.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("查询失败");
        }

    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first; only the back icon is handled here, and it closes
        // the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    class MyBaseAdapter extends BaseAdapter {
        /**
         * Owned by the adapter and filled only by copying, so callers' lists are never held
         * directly.
         */
        private List<IntegralRecord> list = new ArrayList<IntegralRecord>();
        private Context mContext;

        public MyBaseAdapter(Context mContext, List<IntegralRecord> list) {
            this.mContext = mContext;
            this.list.addAll(list);
        }

        public void updateAdapter(List<IntegralRecord> list) {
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
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The first inflation stores the looked-up views in the row's tag, and recycled rows
            // reuse them without calling findViewById again.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.dian_select_consumer_item, null);
                viewHolder.tv_date = (TextView) convertView
                        .findViewById(R.id.tv_date);
                viewHolder.tv_change_type = (TextView) convertView
                        .findViewById(R.id.tv_score_type);
                viewHolder.tv_condition = (TextView) convertView
                        .findViewById(R.id.tv_condition);
                viewHolder.tv_score_balance = (TextView) convertView
                        .findViewById(R.id.tv_balance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            IntegralRecord integralRecord = list.get(position);
            viewHolder.tv_date.setText(formatDate(integralRecord.updatetime));
            // Codes 01 to 04 map to the four change labels; any other code clears the label.
            if (integralRecord.changetype.equals("01")) {
                viewHolder.tv_change_type.setText("兑换");
            } else if (integralRecord.changetype.equals("02")) {
                viewHolder.tv_change_type.setText("退货");
            } else if (integralRecord.changetype.equals("03")) {
                viewHolder.tv_change_type.setText("累计");
            } else if (integralRecord.changetype.equals("04")) {
                viewHolder.tv_change_type.setText("失效");
            } else {
                viewHolder.tv_change_type.setText("");
            }
            // Both point fields must be integer strings, or parseInt throws. For example, reward
            // "5" plus base "10" gives 15 and shows "+15", -20 shows "-20", and 0 shows "0" with
            // no plus sign.
            int totleCondition =  Integer.parseInt(integralRecord.addrewardpoints)+Integer.parseInt(integralRecord.addbasepoints);
            if(totleCondition>0){
                viewHolder.tv_condition.setText("+"+totleCondition);
            }else{
                viewHolder.tv_condition.setText(totleCondition+"");
            }
            // The usable balance is shown exactly as received, with no parsing.
            viewHolder.tv_score_balance.setText(integralRecord.usablepoints);
            return convertView;
        }

    }

    /**
     * Caches the four text views of one row so that getView can refill a recycled row.
     */
    class ViewHolder {
        TextView tv_change_type;
        TextView tv_date;
        TextView tv_condition;
        TextView tv_score_balance;
    }

}
