/*
 * Binds CityBean items to item_prinoro_city rows, each showing the city name and a group header.
 * The group is worked out on every bind from the bean: "热门" for hot cities, otherwise the first
 * character of the name's first-spell pinyin, or "#" when that is empty.
 */
package com.prinoro.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinoro.recharge.domain.CityBean;
import com.prinoro.recharge.utils.PinyinUtils;
import com.drarivo.charge.institute.R;

import java.util.List;

/** 城市列表：每组（热门、拼音首字母）的第一项上方显示组名 */
public class City_ListAdapter extends BaseAdapter {
	private final Context context;
	private final List<CityBean> cities;

	public City_ListAdapter(Context context, List<CityBean> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_prinoro_city, parent, false);
		String group = group(position);
		TextView alpha = (TextView) view.findViewById(R.id.tv_city_alpha);
		alpha.setText(group);
		// Hides the header when the row above has the same group, so a run of rows that share
		// group "B" shows it once. A group split into two separate runs gets a header at each run.
		// Both branches set visibility, so a recycled row never keeps a stale GONE.
		alpha.setVisibility(position > 0 && group.equals(group(position - 1)) ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.tv_city_name)).setText(cities.get(position).getCity());
		return view;
	}

	private String group(int position) {
		CityBean city = cities.get(position);
		if ("热门".equals(city.getCityPy())) return "热门";
		String first = PinyinUtils.converterToFirstSpell(city.getCity());
		return first.isEmpty() ? "#" : first.substring(0, 1);
	}
}
