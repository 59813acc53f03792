/*
 * Number badge from the BadgeView library that replaces the library's background with a rounded
 * solid-colour one and is marked Serializable.
 */
package net.sourceforge.gallarel.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.jauker.widget.BadgeView;

import java.io.Serializable;

/**
 * 带主题色圆角背景的数字角标，可放入Bundle传递
 */
public class BadgeView_BG extends BadgeView implements Serializable {

	public BadgeView_BG(Context context) {
		super(context);
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(AppUtils.dip2px(context, 8));
		bg.setColor(0xFFFF6600);
		setBackground(bg);
	}
}
