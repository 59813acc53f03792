/*
 * Binds a list to a ListView or GridView with one row layout. getView gets a reused or new
 * CommonViewHolder and passes it, with the item, to the subclass's convert.
 */
package net.sourceforge.gallarel.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的列表适配器：每个条目用同一个布局，由子类填充数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected List<T> mDatas;
	protected Context mContext;
	protected int layoutId;

	public CommonAdapter(List<T> datas, Context context, int layoutId) {
		this.mDatas = datas;
		this.mContext = context;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem still indexes mDatas directly.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow position and not the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, layoutId, position);
		convert(holder, position, getItem(position));
		// itemView carries the holder in its tag, which is how CommonViewHolder.get reuses it when
		// the row comes back as convertView.
		return holder.itemView;
	}

	public abstract void convert(CommonViewHolder viewHolder, int position, T item);
}
