/*
 * Is the RecyclerView counterpart of CommonAdapter. onCreateViewHolder inflates the single layout.
 * onBindViewHolder records the position on the holder and hands the item to the subclass's
 * convert.
 */
package net.sourceforge.gallarel.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用的RecyclerView适配器：每个条目用同一个布局，由子类填充数据
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
	protected Context mContext;
	protected List<T> mDatas;
	protected int layoutId;

	public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the view itself. The parent only
		// supplies layout params.
		return new CommonViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position) {
		// Stores the bind-time position, which convert and its listeners can read. The value is
		// not updated if items move without a rebind.
		holder.position = position;
		convert(holder, position, mDatas.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list shows no items.
		return mDatas == null ? 0 : mDatas.size();
	}

	public abstract void convert(CommonViewHolder viewHolder, int position, T item);
}
