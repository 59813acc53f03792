/*
 * Callback contract that hands an implementer a BadgeView from the com.jauker widget library.
 */
package net.sourceforge.gallarel.interfaces;

import com.jauker.widget.BadgeView;

public interface InnerLetterCount {

	void getInnerLetterCount(BadgeView innerLetter);
}
