/*
 * Rows are rebuilt by build() whenever the offset or the items change, and onMeasure sizes the
 * view to exactly 2*offset+1 row heights. After a touch ends, the settle runnable polls the scroll
 * position every 50 ms until it stops, animates to the nearest row if needed, and only then
 * records the selection, recolours the rows and tells the listener. The pendingScroll flag carries
 * the wanted position to the next onLayout, because a ScrollView clamps scrolls to its child's
 * size and the rows have no size before layout.
 */
package net.sourceforge.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示 2*offset+1 行，中间一行为选中项，滚动停下后对齐到最近的一行。
 * 列表上下各留 offset 个空行，所以第 i 项居中时 scrollY = i * 行高。
 */
public class WheelView extends ScrollView {

	/**
	 * Reached only through select(), which skips indexes outside the items; setSeletion notifies
	 * even for an unchanged index, settle only on a change.
	 */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout rows;
	/**
	 * 40 dp in whole pixels, e.g. 60 px at density 1.5; every scroll offset used is a multiple of
	 * it.
	 */
	private final int rowHeight;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selected;
	private boolean pendingScroll;
	private int lastY;
	private OnWheelViewListener listener;

	/** 滚动停下后对齐到最近一行，选中项变了才通知。 */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastY) {
				lastY = y;
				postDelayed(this, 50);
				return;
			}
			// Nearest row: with 60 px rows, y = 100 gives 1.67, rounded to row 2; with no items
			// the inner min gives -1, lifted to 0 by max.
			int index = Math.max(0, Math.min(items.size() - 1, Math.round(y / (float) rowHeight)));
			// Not aligned yet: animate and poll again, with lastY reset so the selection waits
			// until the animation lands exactly on the row.
			if (y != index * rowHeight) {
				smoothScrollTo(0, index * rowHeight);
				lastY = -1;
				postDelayed(this, 50);
			} else if (index != selected) {
				select(index);
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setOffset(int offset) {
		this.offset = offset;
		build();
	}

	public void setItems(List<String> items) {
		this.items = items == null ? new ArrayList<String>() : items;
		// Keeps the old selection where it fits: 7 with five items becomes 4.
		selected = Math.max(0, Math.min(selected, this.items.size() - 1));
		build();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	/** 滚到第 index 项并通知监听者。 */
	public void setSeletion(int index) {
		selected = index;
		pendingScroll = true;
		scrollTo(0, index * rowHeight);
		select(index);
	}

	public String getSeletedItem() {
		return selected < items.size() ? items.get(selected) : null;
	}

	public int getSeletedIndex() {
		return selected;
	}

	private void build() {
		rows.removeAllViews();
		// With offset 1 and three items, i runs from -1 to 3, building five rows whose first and
		// last stay blank.
		for (int i = -offset; i < items.size() + offset; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setSingleLine(true);
			tv.setText(i >= 0 && i < items.size() ? items.get(i) : "");
			rows.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		}
		colour();
		pendingScroll = true;
		requestLayout();
	}

	private void select(int index) {
		selected = index;
		colour();
		if (listener != null && index >= 0 && index < items.size()) {
			listener.onSelected(index, items.get(index));
		}
	}

	/**
	 * Item i sits at child i + offset, behind the blank rows.
	 */
	private void colour() {
		for (int i = 0; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i)).setTextColor(i == selected + offset ? Color.BLACK : Color.GRAY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's height: offset 1 with 60 px rows always measures 180 px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * (2 * offset + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScroll) {
			pendingScroll = false;
			scrollTo(0, selected * rowHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Removing before posting keeps a single polling chain per release, and lastY of -1 makes
		// it poll at least once more.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastY = -1;
			removeCallbacks(settle);
			postDelayed(settle, 50);
		}
		return super.onTouchEvent(ev);
	}
}
