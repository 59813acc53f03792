/*
 * Both the list adapters and the RecyclerView adapter use this holder.
 */
package net.sourceforge.gallarel.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的ViewHolder：缓存条目中查找过的控件；列表（ListView/GridView）和RecyclerView共用
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	public int position;

	public CommonViewHolder(View itemView) {
		super(itemView);
		// The tag lets get recover this holder from a recycled convertView.
		itemView.setTag(this);
	}

	/** 列表适配器用：复用convertView的ViewHolder，没有时按布局新建 */
	public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A non-null convertView must have been made by this class. Otherwise its tag is not a
		// CommonViewHolder and the cast or the next line fails.
		CommonViewHolder holder = convertView == null
				? new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
				: (CommonViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		// An id that is missing from the layout is stored as null. It is looked up again on the
		// next call, because get returns null for it.
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}
}
