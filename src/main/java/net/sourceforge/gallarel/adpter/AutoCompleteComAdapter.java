/*
 * Pads a copy of the data instead of changing the caller's list.
 */
package net.sourceforge.gallarel.adpter;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;

/**
 * 网格的适配器：数据用null补齐到列数的整数倍，补齐的格子由子类隐藏
 */
public abstract class AutoCompleteComAdapter<T> extends CommonAdapter<T> {

	public AutoCompleteComAdapter(List<T> datas, Context context, int layoutId, int columns) {
		super(padded(datas, columns), context, layoutId);
	}

	private static <T> List<T> padded(List<T> datas, int columns) {
		List<T> list = new ArrayList<T>();
		if (datas != null) {
			list.addAll(datas);
		}
		// Example: 7 items with 3 columns gives 9 entries, the last two null. A columns value of
		// zero or less skips padding and avoids a modulo by zero.
		while (columns > 0 && list.size() % columns != 0) {
			list.add(null);
		}
		return list;
	}
}
