/*
 * Draws a caller-supplied column of letters in equal rows and highlights the one under the finger.
 * While touched, it tints the background, reports each newly entered letter to the listener and
 * shows it in the optional TextView. Release or cancel clears the highlight, the tint and the
 * TextView, and every touch event ends with a redraw.
 */
package com.privevel.mobile.hisports.sortgrouplv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：竖排画出各字母，触摸时报告手指所在的字母，并在 TextView 中放大显示。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Empty until setLetters, so nothing is drawn or reported before that.
	 */
	private String[] letters = new String[0];
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textDialog;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
		// Clears the old index, which may not fit the new array.
		choose = -1;
		invalidate();
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		float rowHeight = getHeight() / (float) letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// Centers text vertically: ascent is negative, so with a row of 20, ascent -11 and
			// descent 3, the first row's baseline is 10+4=14.
			canvas.drawText(letters[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The masked action keeps multi-pointer flags from hiding UP or CANCEL.
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textDialog != null) {
				textDialog.setVisibility(View.GONE);
			}
		} else if (letters.length > 0) {
			setBackgroundColor(Color.parseColor("#22000000"));
			int index = (int) (event.getY() / getHeight() * letters.length);
			// Reports only on entering a new row; y at or below the bottom gives an index the
			// range check drops.
			if (index != choose && index >= 0 && index < letters.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[index]);
				}
				if (textDialog != null) {
					textDialog.setText(letters[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		return true;
	}
}
