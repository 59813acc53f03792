/*
 * Click handler made with an activity and one bean. On tap it calls
 * ModuleLayoutClickOperate.clickItem with null in place of a ModuleClickListener, unlike the
 * handlers above that carry one.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.view.View;

import net.sourceforge.gallarel.bean.ModuleLayoutBean;

class ModuleLayoutInitData$50$1 implements View.OnClickListener {
    final ModuleLayoutInitData$50 outer;
    private final Activity activity;
    private final ModuleLayoutBean.ModuleItemBean bean;

    ModuleLayoutInitData$50$1(ModuleLayoutInitData$50 adapter, Activity activity, ModuleLayoutBean.ModuleItemBean bean) {
        outer = adapter;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        ModuleLayoutClickOperate.clickItem(activity, bean, null);
    }
}
