/*
 * Fills a grid or list with one cell per ServiceIconsEntry, inflating item_prinoro_service only
 * when no recycled view is given, then setting its icon and name.
 */
package com.prinoro.recharge.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;
import com.prinoro.recharge.domain.ServiceIconsEntry;

import java.util.ArrayList;

/** 加油站服务设施的图标格子 */
public class ServicesIconsAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Public and read on every adapter call, so replacing or editing it shows up only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<ServiceIconsEntry> arraylist;

	public ServicesIconsAdapter(Context context, ArrayList<ServiceIconsEntry> arraylist) {
		this.context = context;
		this.arraylist = arraylist;
	}

	@Override
	public int getCount() {
		return arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_prinoro_service, parent, false);
		// icon is passed to setImageResource, so it must be a drawable resource id.
		ServiceIconsEntry e = arraylist.get(position);
		((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(e.icon);
		((TextView) view.findViewById(R.id.tv_name)).setText(e.name);
		return view;
	}
}
