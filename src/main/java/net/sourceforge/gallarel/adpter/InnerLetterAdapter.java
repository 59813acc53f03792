/*
 * Backs a ListView of letter items. The constructor and updateListView copy the caller's items
 * into a private list, and getView binds one item per row. Rows reuse their child views through a
 * ViewHolder stored as the view's tag, so findViewById runs only when a row is first inflated.
 * Each row takes its time and sketch text from its item, and the item's type picks the title, icon
 * and arrow visibility.
 */
package net.sourceforge.gallarel.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.InnerLetterBean;

public class InnerLetterAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the items. The caller's list is never kept, so later changes to
     * that list show only after updateListView is called.
     */
    private List<InnerLetterBean.ImageBean> list = new ArrayList<InnerLetterBean.ImageBean>();
    private Context mContext;
    private String currentDate;
    public String type;

    /**
     * addAll copies the items, so a null list throws NullPointerException here before the adapter
     * is usable.
     */
    public InnerLetterAdapter(Context context, List<InnerLetterBean.ImageBean> list, String type) {
        mContext = context;
        this.list.addAll(list);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = simpleDateFormat.format(new Date());
        this.type = type;
    }


    /**
     * Clearing first makes the new items replace the old ones instead of being appended.
     * notifyDataSetChanged then makes the ListView rebind its visible rows from the new contents.
     * A null list throws after the clear, which leaves the adapter empty with no change notified.
     */
    public void updateListView(List<InnerLetterBean.ImageBean> list) {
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
        // The id is just the position, so the same item can get a different id after
        // updateListView.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its child views looked up. The holder is set as the
        // view's tag so a recycled row can skip all five findViewById calls.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_addoilrecord_item1, null);
            viewHolder.im_inner_show = (ImageView) convertView.findViewById(R.id.im_inner_show);
            viewHolder.text_inner_title_show = (TextView) convertView.findViewById(R.id.text_inner_title_show);
            viewHolder.text_inner_contant = (TextView) convertView.findViewById(R.id.text_inner_contant);
            viewHolder.text_inner_time = (TextView) convertView.findViewById(R.id.text_inner_time);
            viewHolder.inner_next_arrow = (ImageView) convertView.findViewById(R.id.inner_next_arrow);
            convertView.setTag(viewHolder);
        } else {
            // Every view this adapter returns got its holder tag when it was inflated, so a
            // recycled view always carries one.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // list.get throws IndexOutOfBoundsException if the position is at or past getCount.
        InnerLetterBean.ImageBean stationInfo = list.get(position);
        viewHolder.text_inner_time.setText(stationInfo.getTime());
        viewHolder.text_inner_contant.setText(stationInfo.getSketch());

        // The type sets the title and icon: 1 system notice, 2 coupon received with the arrow
        // shown, 3 coupon redeemed with the arrow hidden, 4 the title and icon of 3. Only case 3,
        // which opens nothing when tapped, hides the arrow.
        int innerType = stationInfo.getType();
        switch (innerType) {
            case 1:
                viewHolder.text_inner_title_show.setText("系统通知");
                MyApplication.imageLoader.displayImage("drawable://"
                                + R.drawable.miyuanindex_xt, viewHolder.im_inner_show);
                viewHolder.inner_next_arrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.text_inner_title_show.setText("电子券获得提醒");
                // 这个是油卡被获赠的 图标
                MyApplication.imageLoader.displayImage("drawable://"
                                + R.drawable.miyuanindex_yk_small, viewHolder.im_inner_show);
                viewHolder.inner_next_arrow.setVisibility(View.VISIBLE);

                break;
            case 3:
                viewHolder.text_inner_title_show.setText("电子券核销提醒");
                // 这个是油卡被使用的 图标
                MyApplication.imageLoader.displayImage("drawable://"
                                + R.drawable.miyuanindex_eleticcard, viewHolder.im_inner_show);
                viewHolder.inner_next_arrow.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.text_inner_title_show.setText("电子券核销提醒");
                MyApplication.imageLoader.displayImage("drawable://"
                                + R.drawable.miyuanindex_eleticcard, viewHolder.im_inner_show);
                // Every case sets the arrow's visibility itself because a recycled row may still
                // hold the opposite state from an earlier item.
                viewHolder.inner_next_arrow.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView im_inner_show, inner_next_arrow;
        TextView text_inner_title_show, text_inner_contant, text_inner_time;
    }
}
