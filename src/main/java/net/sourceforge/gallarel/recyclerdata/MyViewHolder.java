/*
 * Adds nothing to CommonViewHolder. Its constructor also sets the holder as the view's tag.
 */
package net.sourceforge.gallarel.recyclerdata;

import android.view.View;

import net.sourceforge.gallarel.adpter.CommonViewHolder;

/**
 * RecyclerView的ViewHolder，缓存查找过的控件
 */
public class MyViewHolder extends CommonViewHolder {

	public MyViewHolder(View itemView) {
		super(itemView);
	}
}
