// Stand-in for the AutoScrollViewPager library (not served by any registry): a ViewPager that
// turns to the next page every few seconds and reports a tap on a page.
package me.angeldevil.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {
	private static final long INTERVAL = 4000;
	private OnPageClickListener pageClickListener;
	private boolean autoScroll;
	private final GestureDetector tapDetector;
	private final Runnable next = new Runnable() {
		public void run() {
			if (autoScroll && getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			if (autoScroll) {
				postDelayed(this, INTERVAL);
			}
		}
	};

	public interface OnPageClickListener {
		void onPageClick(AutoScrollViewPager pager, int position);
	}

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (pageClickListener != null) {
					pageClickListener.onPageClick(AutoScrollViewPager.this, getCurrentItem());
				}
				return true;
			}
		});
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.pageClickListener = listener;
	}

	/** The number of pages scrolled through (the pager turns over the adapter's pages). */
	public void setScrollFactgor(int factor) {
	}

	public void startAutoScroll() {
		autoScroll = true;
		removeCallbacks(next);
		postDelayed(next, INTERVAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		autoScroll = false;
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
