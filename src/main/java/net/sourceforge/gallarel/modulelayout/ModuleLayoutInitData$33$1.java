/*
 * Handles a tap by passing the item, activity and listener fixed at construction straight to
 * ModuleLayoutClickOperate.clickItem. The tapped item is therefore decided when the listener is
 * created, not looked up by position at tap time.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.view.View;

import net.sourceforge.gallarel.bean.ModuleLayoutBean;

class ModuleLayoutInitData$33$1 implements View.OnClickListener {
	final ModuleLayoutInitData$33 adapter;
	private final Activity mActivity;
	private final ModuleLayoutBean.ModuleItemBean bean;
	private final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener;

	ModuleLayoutInitData$33$1(ModuleLayoutInitData$33 adapter, Activity mActivity, ModuleLayoutBean.ModuleItemBean bean, ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
		this.adapter = adapter;
		this.mActivity = mActivity;
		this.bean = bean;
		this.moduleClickListener = moduleClickListener;
	}

	@Override
	public void onClick(View v) {
		ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
	}
}
