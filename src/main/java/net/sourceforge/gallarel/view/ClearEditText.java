/*
 * EditText that shows a clear icon as its right compound drawable only while it is focused and
 * non-empty, and empties itself when that icon is tapped. It is its own TextWatcher: text changes
 * and focus changes both recompute icon visibility. Focus changes are also passed to a
 * FocusChangeResponseListener if one is set.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空；焦点变化通知监听者
 */
public class ClearEditText extends EditText implements TextWatcher {
	private Drawable mClearDrawable;
	private FocusChangeResponseListener focusListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable; one set in XML becomes the icon, otherwise the system
		// clear icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they are set once to its
		// intrinsic size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(this);
	}

	public void setFocusChangeResponseListener(FocusChangeResponseListener listener) {
		this.focusListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release inside the icon area counts, between the start of the right padding and
		// the inner edge of the right padding, and only while the icon is showing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			// setText fires onTextChanged, which hides the icon again.
			setText("");
		}
		// The event still goes to super so normal cursor and focus handling runs.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
		if (focusListener != null) {
			if (focused) {
				focusListener.getFocus();
			} else {
				focusListener.disFocus();
			}
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables as they are.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	public void onTextChanged(CharSequence s, int start, int count, int after) {
		setClearIconVisible(hasFocus() && s.length() > 0);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
