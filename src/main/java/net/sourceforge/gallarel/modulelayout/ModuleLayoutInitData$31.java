/*
 * Binds a RecyclerView list whose items come in groups of five. The first item of each group is a
 * tall row that shows its image in iv_icon1. The other four are rows half that height that show it
 * in iv_icon2. Row heights derive from the width returned by AppUtils.getWithDisplay. The texts
 * are filled by ModuleLayoutInitData.setTextData under the stored TextControlBean. A tap on a row
 * passes the item at the same position in moduleLayoutBean.list to
 * ModuleLayoutClickOperate.clickItem.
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

class ModuleLayoutInitData$31 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {
	private final ModuleLayoutInitData.TextControlBean textControlBean;
	private final Activity mActivity;
	private final ModuleLayoutBean moduleLayoutBean;
	private final ModuleClickListener moduleClickListener;

	ModuleLayoutInitData$31(Context mContext, List<ModuleLayoutBean.ModuleItemBean> data, int layoutID, ModuleLayoutInitData.TextControlBean textControlBean, Activity mActivity, ModuleLayoutBean moduleLayoutBean, ModuleClickListener moduleClickListener) {
		super(mContext, data, layoutID);
		this.textControlBean = textControlBean;
		this.mActivity = mActivity;
		this.moduleLayoutBean = moduleLayoutBean;
		this.moduleClickListener = moduleClickListener;
	}

	@Override
	public void initItemViewOperate(ModuleLayoutBean.ModuleItemBean bean, MyViewHolder holder, int position) {
		// For a null bean nothing is bound: no listener, size, image or text is set for that
		// holder.
		if (bean != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
				}
			});
			RelativeLayout rl_data = ((RelativeLayout) holder.getView(R.id.rl_data));
			TextView tv_title = (TextView) holder.getView(R.id.tv_title);
			TextView tv_subTitle = (TextView) holder.getView(R.id.tv_subtitle);
			final TextView tv_promotion = (TextView) holder.getView(R.id.tv_promotion);
			ImageView iv_icon1 = (ImageView) holder.getView(R.id.iv_icon1);
			ImageView iv_icon2 = (ImageView) holder.getView(R.id.iv_icon2);

			ViewGroup.LayoutParams rl_data_lp = rl_data.getLayoutParams();
			// the first of every five items is twice as tall and uses the first icon view
			switch (position % 5) {
				case 0:
					rl_data_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					// The divisions run left to right in integers. For 1080 this gives 1080/3=360,
					// /10=36, *9=324, *2=648 pixels. For 1000 it gives 333, 33, 297, then 594, so
					// the remainder is dropped at each division.
					rl_data_lp.height = AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 * 2;
					rl_data.setLayoutParams(rl_data_lp);
					// Only one of the two icon views is visible per row. Both visibilities are set
					// on every bind, since a holder may be reused at a position with a different
					// remainder.
					iv_icon1.setVisibility(View.VISIBLE);
					iv_icon2.setVisibility(View.GONE);
					MyApplication.imageLoader.displayImage(bean.imageurl,
							new ImageViewAware(iv_icon1, false), Options.getPortraitOptions());
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					rl_data_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					rl_data_lp.height = AppUtils.getWithDisplay(mContext) / 3 / 10 * 9;
					rl_data.setLayoutParams(rl_data_lp);
					iv_icon1.setVisibility(View.GONE);
					iv_icon2.setVisibility(View.VISIBLE);
					MyApplication.imageLoader.displayImage(bean.imageurl,
							new ImageViewAware(iv_icon2, false), Options.getPortraitOptions());
					break;
			}

			ModuleLayoutInitData.setTextData(bean, textControlBean, tv_title, tv_subTitle, tv_promotion);
		}
	}
}
