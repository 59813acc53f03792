/*
 * Callback that passes a title RelativeLayout to an implementer; unlike CouponsCount, it is not
 * Serializable.
 */
package net.sourceforge.gallarel.interfaces;

import android.widget.RelativeLayout;

public interface SetBackColorInter {
	
	void onGetTitleText(RelativeLayout title);
}
