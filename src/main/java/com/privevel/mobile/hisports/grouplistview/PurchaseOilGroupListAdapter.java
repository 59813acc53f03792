/*
 * Shows fuel purchase records grouped by month, with a header row above each group. Each record's
 * sort value is its group number. getView compares a row's position with the first index holding
 * the same sort value and shows the header only there, labelled as the current month or as a year
 * and month. Records must arrive ordered so that each group is contiguous, and each payTime must
 * start in yyyy-MM-dd form. getTotalMoney sums one group's amounts.
 */
package com.privevel.mobile.hisports.grouplistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.gallarel.activity.Activity_AddOilRecord;
import net.sourceforge.gallarel.bean.AddOilRecordBean;
import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 按月份分组展示加油记录的适配器
 */
public class PurchaseOilGroupListAdapter extends BaseAdapter implements SectionIndexer {	
    
	public String type;
	Activity_AddOilRecord mActivity_AddOilRecord;
    /**
     * Private copy of the caller's records; changes to the caller's list show up only after
     * updateListView.
     */
    private List<AddOilRecordBean> list = new ArrayList<AddOilRecordBean>();
    private Context mContext;
    private String currentDate;
    public PurchaseOilGroupListAdapter(Context mContext, List<AddOilRecordBean> list,String type) {
        this.mContext = mContext;
        this.list.addAll(list);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Captured once, so the "this month" header is judged against the date the adapter was
        // built, not the date a row is drawn.
        currentDate= sdf.format(new Date());
        this.type=type;
    }

    public void updateListView(List<AddOilRecordBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取ListView的item的个数
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 获取ListView当前位置的item
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     *获取ListView的item的id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     *
     *获取ListView的items的view（item）的view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final AddOilRecordBean mContent = list.get(position);
        // Rows are recycled: a new view is inflated, and its children are cached in a ViewHolder,
        // only when no old view is offered.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_addoilrecord_item, null);
            viewHolder.rl_group_mark = (RelativeLayout) convertView.findViewById(R.id.rl_group_mark);
            viewHolder.tv_group_date = (TextView) convertView.findViewById(R.id.tv_group_date);
            viewHolder.tv_group_money= (TextView) convertView.findViewById(R.id.tv_group_money);
            viewHolder.tv_item_stationname = (TextView) convertView.findViewById(R.id.tv_stationname);
            viewHolder.tv_item_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_item_payway= (TextView) convertView.findViewById(R.id.tv_payway);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first ten characters must be a yyyy-MM-dd date, or substring throws; s then holds
        // the year, month and day strings.
        String[]s=mContent.payTime.substring(0,10).split("-");
        String year=s[0];
        String month=s[1];
        
        String[]s2=currentDate.split("-");
      
        //获取当前分组的id
        int section = getSectionForPosition(position);

        //在当前分组的第一个位置显示分组视图，其他位置只显示item视图
        if(position == getPositionForSection(section)){
            viewHolder.rl_group_mark.setVisibility(View.VISIBLE);
            //判断是否是当月
            if(s[0].equals(s2[0])&&s[1].equals(s2[1])){
            	  viewHolder.tv_group_date.setText("本月");
            }else{
            	  viewHolder.tv_group_date.setText(year+"年"+month+"月");
            }
          
        } else {
            viewHolder.rl_group_mark.setVisibility(View.GONE);
        }
        viewHolder.tv_item_stationname.setText(list.get(position).gasStationName);
        viewHolder.tv_item_date.setText(list.get(position).payTime);
        // A payMode of "01" shows as WeChat Pay and "02" as Alipay; any other value shows as no
        // recorded method. payMode must be non-null because equals is called on it.
        if(list.get(position).payMode.equals("01")){
        	viewHolder.tv_item_payway.setText("微信支付");
        }else if(list.get(position).payMode.equals("02")){
        	viewHolder.tv_item_payway.setText("支付宝支付");
        }		
        else{
        	viewHolder.tv_item_payway.setText("支付方式无记录");
        }
        viewHolder.tv_item_money.setText("¥" + AppUtils.getDoubleDigit(list.get(position).payAmout));

        Button  btnSearch = (Button)convertView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        return convertView;
    }

    final static class ViewHolder {
        RelativeLayout rl_group_mark;
        TextView tv_group_date;
        TextView tv_group_money;
        TextView tv_item_stationname;
        TextView tv_item_date;
        TextView tv_item_money;
        TextView tv_item_payway;
    }


    @Override
    public int getSectionForPosition(int position) {
        // A record's group is simply its sort value; the position must be in range.
        return list.get(position).sort;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first index with a matching sort wins; getView calls
        // this for every row, costing O(n) per bind.
        for (int i = 0; i < getCount(); i++) {
            int sortStr = list.get(i).sort;
            if (sortStr == section) {
                return i;
            }
        }
        // Returns -1 when no record carries that sort value; -1 never equals a valid position in
        // getView.
        return -1;
    }

    /**
     * Each amount is rounded to two decimals with the "#.00" pattern before it is added, and the
     * sum is formatted the same way. Example: 10.5 and 3.25 become 10.50 and 3.25, giving "13.75".
     * Because '#' allows no integer digit, 0.5 alone yields ".50", and a group with no records
     * yields ".00".
     */
    public String getTotalMoney(int section) {
    	
    	  DecimalFormat df = new DecimalFormat("#.00");

    	double totalnum=0.00f;
        for (int i = 0; i < list.size(); i++) {
            int sortnum = list.get(i).sort;
            if (sortnum == section) {
            	double a=Double.parseDouble(df.format(list.get(i).payAmout));
            	totalnum=totalnum+a;
            }
        }
        return df.format(totalnum);
    }
   
    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the mapping between positions and sections is
        // implemented.
        return null;
    }
}
