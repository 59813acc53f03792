/*
 * Click listener for one item of ModuleLayoutInitData$52 that hands the activity and the bound
 * bean to ModuleLayoutClickOperate.clickItem.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.view.View;

import net.sourceforge.gallarel.bean.ModuleLayoutBean;

class ModuleLayoutInitData$52$1 implements View.OnClickListener {

 final ModuleLayoutInitData$52 adapter;
 private final ModuleLayoutBean.ModuleItemBean bean;
 private final Activity mActivity;

 ModuleLayoutInitData$52$1(
   ModuleLayoutInitData$52 moduleLayoutInitData$52,
   Activity activity, ModuleLayoutBean.ModuleItemBean moduleitembean) {
  adapter = moduleLayoutInitData$52;
  mActivity = activity;
  bean = moduleitembean;
 }

 @Override
 public void onClick(View v) {
  // Passes null as the third argument, and the clicked view is not forwarded.
  ModuleLayoutClickOperate.clickItem(mActivity, bean, null);
 }
}
