/*
 * Draws 27 labels, "热门" then A to Z, in equal-height rows and maps a finger's vertical position to
 * one of them. The listener hears a label only when it differs from the last one reported. Release
 * or cancel clears that memory, so the same label can be reported again.
 */
package com.prinoro.recharge.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条："热门" 与 A-Z，按下或滑过某个字母时通知监听者
 */
public class MySideBar extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no label is held; onTouchEvent compares against it so a callback is not repeated
	 * while the finger stays in one row.
	 */
	private int touched = -1;

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at three quarters of each row's height.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Height 540 and y=45 give 45/540*27=2.25, which truncates to index 2, "B"; y at or below
		// the bottom edge gives 27 or more, which the range check rejects.
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else if (i != touched && i >= 0 && i < LETTERS.length) {
			touched = i;
			if (listener != null) listener.onTouchingLetterChanged(LETTERS[i]);
		}
		return true;
	}
}
