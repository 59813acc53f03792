/*
 * Click handler for one item bound by ModuleLayoutInitData$34. When the item view is tapped, it
 * hands the activity, bean and ModuleClickListener to ModuleLayoutClickOperate.clickItem.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.view.View;

import net.sourceforge.gallarel.bean.ModuleLayoutBean;

class ModuleLayoutInitData$34$1 implements View.OnClickListener {
    final ModuleLayoutInitData$34 outer;
    private final Activity activity;
    private final ModuleLayoutBean.ModuleItemBean bean;
    private final ModuleLayoutClickOperate.ModuleClickListener listener;

    ModuleLayoutInitData$34$1(ModuleLayoutInitData$34 adapter, Activity activity, ModuleLayoutBean.ModuleItemBean bean, ModuleLayoutClickOperate.ModuleClickListener listener) {
        outer = adapter;
        this.activity = activity;
        // The bean is fixed at construction, so a tap refers to the item bound when this handler
        // was made.
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        ModuleLayoutClickOperate.clickItem(activity, bean, listener);
    }
}
