/*
 * Callback contract that hands an implementer a BadgeView_BG to receive the coupon count.
 */
package net.sourceforge.gallarel.interfaces;

import java.io.Serializable;

import net.sourceforge.gallarel.tools.BadgeView_BG;

/**
 * Extends Serializable, so implementing objects can be serialized.
 */
public interface CouponsCount extends Serializable {
	
	void getCouponsCounts(BadgeView_BG oillv_myorder);
	
}
