/*
 * Callbacks that ClearEditText calls when it gains or loses focus.
 */
package net.sourceforge.gallarel.view;

/**
 * 输入框获得或失去焦点的回调
 */
public interface FocusChangeResponseListener {
	/**
	 * Called after the field gains focus.
	 */
	void getFocus();

	/**
	 * Called after the field loses focus.
	 */
	void disFocus();
}
