/*
 * ImageView whose height is its measured width divided by a width/height ratio set in code; until
 * setRatio gets a positive value, it measures like a plain ImageView.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比（宽/高）确定高度的ImageView
 */
public class RatioImageView extends ImageView {
	private float ratio;

	/**
	 * The only constructor takes an AttributeSet, as layout inflation supplies.
	 */
	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		// requestLayout makes the next measure pass use the new ratio.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (ratio > 0) {
			// A width of 300 with ratio 1.5 gives a height of 200; the cast drops any fraction.
			setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / ratio));
		}
	}
}
