/*
 * Toggles two indicator views beside a horizontal scroller: leftView while content is scrolled off
 * the left, and rightView while content remains off the right. Attaching the views, every scroll
 * and every layout re-run the check.
 */
package com.prinoro.recharge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可左右滚动的 TAB 条：左侧还有内容时显示 leftView，右侧还有内容时显示 rightView
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View leftView;
	private ImageView rightView;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(View leftView, ImageView rightView) {
		this.leftView = leftView;
		this.rightView = rightView;
		showIndicators();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showIndicators();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showIndicators();
	}

	private void showIndicators() {
		View content = getChildAt(0);
		// Content width 800 in a 360-wide view gives 440, so rightView shows until scrollX reaches
		// 440; with no child or narrower content it stays hidden.
		int hidden = content == null ? 0 : content.getWidth() - getWidth();
		if (leftView != null) leftView.setVisibility(getScrollX() > 0 ? VISIBLE : GONE);
		if (rightView != null) rightView.setVisibility(getScrollX() < hidden ? VISIBLE : GONE);
	}
}
