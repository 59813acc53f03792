/*
 * Sets the window's status bar either to one solid colour or to transparent with content drawn
 * underneath; both use Window.setStatusBarColor, which needs API 21.
 */
package net.sourceforge.gallarel.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

	/** 纯色状态栏 */
	public static void setColor(Activity activity, int color) {
		Window window = activity.getWindow();
		// A translucent status flag overrides the colour, so it is cleared first; the system-bar
		// flag lets the window paint the bar.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}

	/** 透明状态栏，内容延伸到状态栏下（用于顶部是图片的fragment） */
	public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		if (needOffsetView != null) {
			// Adds 25 dp of top padding to keep this view below the status bar; each call adds it
			// again, so call it once per view.
			needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop() + AppUtils.dip2px(25),
					needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
		}
	}
}
