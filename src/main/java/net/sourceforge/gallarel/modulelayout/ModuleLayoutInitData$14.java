/*
 * Binds each row of a list to the title and subtitle of an item in a ModuleLayoutBean. A tap on
 * the row's content area sends that item to ModuleLayoutClickOperate.clickItem, together with the
 * activity and listener given at construction. Both the texts and the tapped item are looked up in
 * moduleLayoutBean.list by the row's position.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.List;

import net.sourceforge.gallarel.adpter.CommonAdapter;
import net.sourceforge.gallarel.adpter.CommonViewHolder;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutClickOperate.ModuleClickListener;
import net.sourceforge.gallarel.tools.AppUtils;

class ModuleLayoutInitData$14 extends CommonAdapter<ModuleLayoutBean.ModuleItemBean> {
	private final ModuleLayoutBean moduleLayoutBean;
	private final Activity mActivity;
	private final ModuleClickListener moduleClickListener;

	ModuleLayoutInitData$14(List datas, Context mContext, int layoutID, ModuleLayoutBean moduleLayoutBean, Activity mActivity, ModuleClickListener moduleClickListener) {
		super(datas, mContext, layoutID);
		this.moduleLayoutBean = moduleLayoutBean;
		this.mActivity = mActivity;
		this.moduleClickListener = moduleClickListener;
	}

	public void convert(CommonViewHolder holder, int position, ModuleLayoutBean.ModuleItemBean bean) {
		LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
		TextView tv_content1 = (TextView) holder.getView(R.id.tv_content1);
		TextView tv_content2 = (TextView) holder.getView(R.id.tv_content2);
		// Both texts come from moduleLayoutBean.list at the row's position, not from the bean
		// argument. That list must hold an entry at every bound position, or get throws
		// IndexOutOfBoundsException.
		AppUtils.setTextViewContentCtrlShow(tv_content1, moduleLayoutBean.list.get(position).title);
		AppUtils.setTextViewContentCtrlShow(tv_content2, moduleLayoutBean.list.get(position).subtitle);
		ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is fetched when the tap happens, using the position captured at bind
				// time.
				ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
			}
		});
	}
}
