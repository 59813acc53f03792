/*
 * RecyclerView with nested scrolling turned off, so that inside a scrolling parent the parent
 * takes drags and flings instead of the list.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 在滚动布局中展开全部内容、自身不滚动的RecyclerView
 */
public class FullRecyclerView extends RecyclerView {

	public FullRecyclerView(Context context) {
		this(context, null);
	}

	public FullRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNestedScrollingEnabled(false);
	}
}
