/*
 * Binds each cell of a RecyclerView adapter to a width of one third of the value from
 * AppUtils.getWithDisplay. Each cell shows a centred square icon loaded from the bound item's
 * imageurl. A tap passes the item at the same position in moduleLayoutBean.list to
 * ModuleLayoutClickOperate.clickItem, while the image comes from the bean argument.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.drarivo.charge.institute.R;

import java.util.List;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutClickOperate.ModuleClickListener;
import net.sourceforge.gallarel.recyclerdata.MyViewHolder;
import net.sourceforge.gallarel.recyclerdata.RecyclerView_Adapter;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Options;

class ModuleLayoutInitData$29 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {
	private final Activity mActivity;
	private final ModuleLayoutBean moduleLayoutBean;
	private final ModuleClickListener moduleClickListener;

	ModuleLayoutInitData$29(Context mContext, List<ModuleLayoutBean.ModuleItemBean> data, int layoutID, Activity mActivity, ModuleLayoutBean moduleLayoutBean, ModuleClickListener moduleClickListener) {
		super(mContext, data, layoutID);
		this.mActivity = mActivity;
		this.moduleLayoutBean = moduleLayoutBean;
		this.moduleClickListener = moduleClickListener;
	}

	@Override
	public void initItemViewOperate(ModuleLayoutBean.ModuleItemBean bean, MyViewHolder holder, int position) {
		// The listener is set on every bind, replacing the one left by any earlier item this
		// holder showed.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
			}
		});
		RelativeLayout rl_item = ((RelativeLayout) holder.getView(R.id.rl_item));
		ViewGroup.LayoutParams rl_item_lp = rl_item.getLayoutParams();
		// This is integer division. A width of 1080 gives 360 per cell, and 1000 gives 333, so
		// three cells fill the width with at most two pixels left over.
		rl_item_lp.width = AppUtils.getWithDisplay(mContext) / 3;
		rl_item_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rl_item.setLayoutParams(rl_item_lp);


		ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
		// The icon is a square 20dp smaller than the cell on both axes. For a 360 cell, each side
		// is 360 minus the pixel value of 20dp. It is centred by the rule below.
		RelativeLayout.LayoutParams iv_icon_lp = new RelativeLayout.LayoutParams(
				AppUtils.getWithDisplay(mContext) / 3 - AppUtils.dip2px(mContext, 20),
				AppUtils.getWithDisplay(mContext) / 3 - AppUtils.dip2px(mContext, 20));
		iv_icon_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_icon.setLayoutParams(iv_icon_lp);
		MyApplication.imageLoader.displayImage(bean.imageurl,
				new ImageViewAware(iv_icon, false), Options.getPortraitOptions());
	}
}
