/*
 * Binds each cell of a RecyclerView adapter to a quarter of the width from
 * AppUtils.getWithDisplay. Each cell shows an icon loaded from the item's imageurl and the item's
 * title text. A tap hands the item at the same position in moduleLayoutBean.list, rather than the
 * bound bean, to ModuleLayoutClickOperate.clickItem with the stored activity and listener.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

class ModuleLayoutInitData$30 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {
	private final Activity mActivity;
	private final ModuleLayoutBean moduleLayoutBean;
	private final ModuleClickListener moduleClickListener;

	ModuleLayoutInitData$30(Context mContext, List<ModuleLayoutBean.ModuleItemBean> data, int layoutID, Activity mActivity, ModuleLayoutBean moduleLayoutBean, ModuleClickListener moduleClickListener) {
		super(mContext, data, layoutID);
		this.mActivity = mActivity;
		this.moduleLayoutBean = moduleLayoutBean;
		this.moduleClickListener = moduleClickListener;
	}

	@Override
	public void initItemViewOperate(ModuleLayoutBean.ModuleItemBean bean, MyViewHolder holder, int position) {
		// The listener is set again on every bind, so a reused holder's listener refers to its
		// current position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
			}
		});
		RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);
		ViewGroup.LayoutParams rl_item_lp = rl_item.getLayoutParams();
		// This is integer division. A width of 1080 gives 270 per cell, so four cells span it, and
		// 1000 gives 250.
		rl_item_lp.width = AppUtils.getWithDisplay(mContext) / 4;
		rl_item_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rl_item.setLayoutParams(rl_item_lp);
		ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
		TextView tv_title = (TextView) holder.getView(R.id.tv_title);
		MyApplication.imageLoader.displayImage(bean.imageurl,
				new ImageViewAware(iv_icon, false), Options.getPortraitOptions());
		// The title is written with AppUtils.setTextViewContent. The icon keeps the size from its
		// layout, since it is not resized here.
		AppUtils.setTextViewContent(tv_title, bean.title);
	}
}
