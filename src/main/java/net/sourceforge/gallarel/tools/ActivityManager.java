/*
 * Keeps a lazily created singleton stack of activities and unwinds it: toOneActivity finishes and
 * removes activities from the top until one of the given class is on top or the stack is empty.
 */
package net.sourceforge.gallarel.tools;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {
	private static ActivityManager instance;

	private ActivityManager() {}

	public static synchronized ActivityManager instance() {
		if (null == instance) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * Stays null until the first addActivity, which is why every reader checks for null.
	 */
	public Stack<Activity> mStack;

	public void addActivity(Activity mActivity) {
		if (mStack == null) {
			mStack = new Stack<Activity>();
		}
		mStack.add(mActivity);
	}

	/**
	 * Compares exact classes, so a subclass of clz does not stop the loop, and if clz is absent
	 * every tracked activity is finished.
	 */
	public void toOneActivity(Class<?> clz) {
		if (mStack != null && mStack.size() > 0) {
			while (true) {
				Activity mActivity = getLastActivity();
				if (mActivity != null) {
					if (mActivity.getClass().equals(clz)) {
						break;
					} else {
						rmAcitivity(mActivity);
					}

				} else {
					// 栈已清空，目标页面不存在
					break;
				}
			}
		}
	}

	private void rmAcitivity(Activity mActivity) {
		if (mActivity != null) {
			mActivity.finish();
			mStack.remove(mActivity);
		}

	}

	private Activity getLastActivity() {
		if (mStack != null && mStack.size() > 0) {
			return mStack.lastElement();
		} else {
			return null;
		}
	}
}
