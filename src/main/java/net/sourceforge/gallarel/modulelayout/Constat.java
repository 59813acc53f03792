/*
 * Both values are converted from dp to px once, when the class is first loaded.
 */
package net.sourceforge.gallarel.modulelayout;

import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 模块布局1028的图标大小（px）：两列和三列时
 */
public class Constat {
	public static int default_1028_IconHeight2 = AppUtils.dip2px(72);
	public static int default_1028_IconHeight3 = AppUtils.dip2px(56);
}
