/*
 * Shows city beans in list order, building each row in code as a vertical pair of a grey letter
 * header and the city name. The header is visible only on the first bean of its letter, found by a
 * linear getPositionForSection scan. The name equal to currentCity is drawn blue. updateListView
 * swaps both inputs and refreshes.
 */
package com.privevel.mobile.hisports.sortgrouplv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 城市列表适配器：每组第一行上方显示首字母标题，当前城市用蓝色显示。行视图在代码中生成。
 */
public class SortGroupMemberAdapter extends BaseAdapter {
	private final Context mContext;
	private List<GroupMemberBean> list;
	private String currentCity;

	public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list, String currentCity) {
		this.mContext = mContext;
		this.list = list;
		this.currentCity = currentCity;
	}

	public void updateListView(List<GroupMemberBean> list, String currentCity) {
		this.list = list;
		this.currentCity = currentCity;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is one built below, so children 0 and 1 are the header and the name.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// Paddings of 15, 4 and 12 dp are scaled by density; for example, 15 dp at density 2
			// becomes 30 px.
			float dp = mContext.getResources().getDisplayMetrics().density;
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(mContext);
			letter.setBackgroundColor(Color.parseColor("#e8e8e8"));
			letter.setTextColor(Color.parseColor("#666666"));
			letter.setPadding((int) (15 * dp), (int) (4 * dp), 0, (int) (4 * dp));
			TextView name = new TextView(mContext);
			name.setTextSize(16);
			name.setPadding((int) (15 * dp), (int) (12 * dp), 0, (int) (12 * dp));
			row.addView(letter);
			row.addView(name);
		}
		GroupMemberBean bean = list.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		TextView name = (TextView) row.getChildAt(1);
		// With sortLetters A, A, B, position 1 finds A first at 0 and hides its header, while
		// position 2 finds B first at 2 and shows it.
		boolean first = position == getPositionForSection(bean.getSortLetters().charAt(0));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(bean.getSortLetters());
		name.setText(bean.name);
		name.setTextColor(bean.name != null && bean.name.equals(currentCity) ? Color.parseColor("#3399ff") : Color.parseColor("#333333"));
		return row;
	}

	/** 首字母为 section 的第一项的位置，没有则为 -1。 */
	public int getPositionForSection(int section) {
		// Linear scan on every call, comparing the uppercased first character with section.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
