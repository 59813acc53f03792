/*
 * LinearLayoutManager with auto-measure turned on, so a wrap_content RecyclerView sizes itself
 * from its laid-out children.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 按内容测量大小的线性布局管理器
 */
public class MyLayoutManager extends LinearLayoutManager {

	public MyLayoutManager(Context context) {
		super(context);
		setAutoMeasureEnabled(true);
	}
}
