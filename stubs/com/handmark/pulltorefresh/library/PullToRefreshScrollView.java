// Stand-in for the PullToRefresh library's PullToRefreshScrollView: a PullToRefreshBase around a
// ScrollView. Views added to it (in code or as XML children) go into the ScrollView, and the
// GetScorollPosition listener hears the ScrollView's vertical scroll offset.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public interface GetScorollPosition {
		void getY(int y);
	}

	private GetScorollPosition scrollPosition;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (scrollPosition != null) {
					scrollPosition.getY(t);
				}
			}
		};
	}

	public void setGetScorollPosition(GetScorollPosition listener) {
		scrollPosition = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		ScrollView v = getRefreshableView();
		if (v == null) {
			super.addView(child, index, params); // the base's own header, view and footer
		} else {
			v.addView(child, index, params);
		}
	}
}
