/*
 * Binds DiscountEntry items to item_prinoro_notice rows, showing only the title and date. setData
 * swaps in the whole list and refreshes the view.
 */
package com.prinoro.recharge.logic.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarivo.charge.institute.R;
import com.prinoro.recharge.domain.DiscountEntry;

import java.util.List;

/** 优惠活动列表：标题与日期 */
public class DiscountAdapter extends BaseAdapter {
	private final Context context;
	private List<DiscountEntry> data;

	public DiscountAdapter(Context context, List<DiscountEntry> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(List<DiscountEntry> data) {
		// The list is kept by reference, not copied, so the caller's later changes appear after
		// the next notify.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given, and rebinds both texts on every call.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_prinoro_notice, parent, false);
		DiscountEntry e = data.get(position);
		((TextView) view.findViewById(R.id.tv_notice_title)).setText(e.title);
		((TextView) view.findViewById(R.id.tv_notice_date)).setText(e.date);
		return view;
	}
}
