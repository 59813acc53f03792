/*
 * Generic base adapter for one item layout: every row inflates layout_id into a MyViewHolder, and
 * binding hands the list element, its holder and position to the subclass's initItemViewOperate.
 */
package net.sourceforge.gallarel.recyclerdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerView_Adapter<T> extends RecyclerView.Adapter<MyViewHolder> {

	public Context mContext;
	public List<T> mList;
	public int layout_id;

	public RecyclerView_Adapter(Context mContext, List<T> mList, int layout_id) {
		this.mContext = mContext;
		this.mList = mList;
		this.layout_id = layout_id;
	}

	@Override
	public int getItemCount() {
		// The count reads mList directly, so it must not be null, and changes to it appear only
		// after the adapter is notified.
		return mList.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
		initItemViewOperate(mList.get(position), myViewHolder, position);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot lets RecyclerView add the row itself while parent still
		// supplies the layout params.
		View mView = LayoutInflater.from(mContext).inflate(layout_id, parent, false);
		return new MyViewHolder(mView);
	}

	/**
	 * 对控件填充数据的情况
	 */
	public abstract void initItemViewOperate(T item, MyViewHolder viewholder, int position);

}
