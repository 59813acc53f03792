// Stand-in for the PullToRefresh library's PullToRefreshBase (Maven Central only serves an apklib
// that lacks members the app calls): a vertical LinearLayout holding a refreshable view between a
// header and a footer loading label. Dragging more than 60dp past the top (or bottom) of the view
// and releasing starts a refresh in that direction, as the Mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allows(Mode from) {
			return this == BOTH || this == from;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The label shown while pulling or refreshing; empty (zero height) otherwise. */
	public static class LoadingLayout extends LinearLayout {
		private final TextView state, updated;
		private final String pull, release, refreshing;

		LoadingLayout(Context context, String pull, String release, String refreshing) {
			super(context);
			this.pull = pull;
			this.release = release;
			this.refreshing = refreshing;
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			state = new TextView(context);
			state.setPadding(0, pad, 0, 0);
			updated = new TextView(context);
			updated.setPadding(0, 0, 0, pad);
			addView(state);
			addView(updated);
			show(null);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			updated.setText(label);
		}

		/** null hides the label, otherwise shows the text for the pull distance or refreshing. */
		void show(Boolean pastThreshold) {
			int v = pastThreshold == null ? GONE : VISIBLE;
			state.setVisibility(v);
			updated.setVisibility(updated.length() == 0 ? GONE : v);
			if (pastThreshold != null) {
				state.setText(pastThreshold ? release : pull);
			}
		}

		void showRefreshing() {
			show(true);
			state.setText(refreshing);
		}
	}

	private final T view;
	private final LoadingLayout header, footer;
	private final float threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode pulling;
	private boolean refreshing;
	private float downY;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = 60 * context.getResources().getDisplayMetrics().density;
		header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
		T v = createRefreshableView(context);
		addLoadingLayouts(v, header, footer);
		view = v;
	}

	protected abstract T createRefreshableView(Context context);

	/** Lays out header, view and footer; a list puts the labels inside itself instead. */
	protected void addLoadingLayouts(T v, View header, View footer) {
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return view;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener2 = listener;
		this.listener = null;
	}

	public final LoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a pull-down refresh (pull-up when the mode only allows that) as if the user pulled. */
	public final void setRefreshing() {
		refresh(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.show(null);
		footer.show(null);
	}

	private void refresh(Mode from) {
		refreshing = true;
		label(from).showRefreshing();
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (from == Mode.PULL_FROM_START) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		}
	}

	private LoadingLayout label(Mode from) {
		return from == Mode.PULL_FROM_START ? header : footer;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing && view != null) {
			float y = ev.getY();
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = y;
				pulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = y - downY;
				Mode from = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
				boolean atEdge = dy != 0 && mode.allows(from)
						&& (pulling == from || !view.canScrollVertically(dy > 0 ? -1 : 1));
				if (pulling != null && (pulling != from || !atEdge)) {
					label(pulling).show(null);
					pulling = null;
				}
				if (atEdge) {
					pulling = from;
					label(from).show(Math.abs(dy) > threshold);
				} else {
					// Not at the edge yet: the pull is measured from where the edge is reached.
					downY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling != null) {
					Mode done = pulling;
					pulling = null;
					label(done).show(null);
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(y - downY) > threshold
							&& mode.allows(done)) {
						refresh(done);
					}
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
