/*
 * Adds only the auto-measure switch to the stock manager. Span count and orientation go straight
 * to the superclass.
 */
package net.sourceforge.gallarel.recyclerdata;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 嵌在滚动布局中的瀑布流：按内容测量高度
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
		setAutoMeasureEnabled(true);
	}
}
