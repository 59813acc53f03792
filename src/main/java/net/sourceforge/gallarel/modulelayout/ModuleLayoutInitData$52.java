/*
 * Binds a three-item block. Position 0 uses the rl_type1 layout at double height, and positions 1
 * and 2 use rl_type2 at single height. The title, subtitle, promotion and icon views of the chosen
 * layout are picked per position, then filled from the bean inside a guarded block. A null bean
 * clears the click listener, hides both layouts and ends the bind.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.drarivo.charge.institute.R;

import java.util.List;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.recyclerdata.MyViewHolder;
import net.sourceforge.gallarel.recyclerdata.RecyclerView_Adapter;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Options;

/** 
 * @Description: The first item is twice as tall as the second and third.
 */
class ModuleLayoutInitData$52 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {

 private final Activity mActivity;

 ModuleLayoutInitData$52(Context context, List dataList, int layoutId,
   Activity mActivity) {
  super(context, dataList, layoutId);
  this.mActivity = mActivity;
 }

 @Override
 public void initItemViewOperate(final ModuleLayoutBean.ModuleItemBean bean,
   MyViewHolder holder, int position) {

  RelativeLayout rl_type1 = (RelativeLayout) holder.getView(R.id.rl_type1);
  RelativeLayout rl_type2 = (RelativeLayout) holder.getView(R.id.rl_type2);

  if (bean != null) {
   holder.itemView.setOnClickListener(new ModuleLayoutInitData$52$1(this, mActivity, bean));
  } else {
   // Removes any listener an earlier bind set, so an empty slot does not react to clicks.
   holder.itemView.setOnClickListener(null);
   rl_type1.setVisibility(View.GONE);
   rl_type2.setVisibility(View.GONE);
   return;
  }

  TextView tv_title = null;
  TextView tv_subtitle = null;
  TextView tv_promotion = null;
  ImageView iv_icon = null;

  // With a getWithDisplay of 1080 the steps are 1080 / 3 = 360, / 10 = 36, * 9 = 324 and * 0.75 =
  // 243, so position 0 is 486 tall and positions 1 and 2 are 243; the integer divisions drop
  // remainders before the double multiply.
  int itemHeight = (int) (((AppUtils
    .getWithDisplay(mContext) / 3) / 10 * 9) * 0.75);

  // Positions past 2 match no case, so both layouts keep their previous visibility and the view
  // variables reach the fill calls below as null.
  switch (position) {
  case 0:
   rl_type1.setVisibility(View.VISIBLE);
   RelativeLayout.LayoutParams rl_type1_lp = new RelativeLayout.LayoutParams(
     RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight * 2);
   rl_type1.setLayoutParams(rl_type1_lp);
   rl_type2.setVisibility(View.GONE);

   tv_title = (TextView) holder.getView(R.id.tv_title_type1);
   tv_subtitle = (TextView) holder.getView(R.id.tv_subtitle_type1);
   tv_promotion = (TextView) holder.getView(R.id.tv_promotion_type1);
   iv_icon = (ImageView) holder.getView(R.id.iv_icon_type1);
   break;
  case 1:
  case 2:
   rl_type1.setVisibility(View.GONE);
   rl_type2.setVisibility(View.VISIBLE);
   RelativeLayout.LayoutParams rl_type2_lp = new RelativeLayout.LayoutParams(
     RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
   rl_type2.setLayoutParams(rl_type2_lp);

   tv_title = (TextView) holder.getView(R.id.tv_title_type2);
   tv_subtitle = (TextView) holder.getView(R.id.tv_subtitle_type2);
   tv_promotion = (TextView) holder.getView(R.id.tv_promotion_type2);
   iv_icon = (ImageView) holder.getView(R.id.iv_icon_type2);
   View ll_horiLine = holder.getView(R.id.ll_horiline);
   // The divider under a type2 item is hidden on position 2, the last item.
   if (position == 2) {
    ll_horiLine.setVisibility(View.GONE);
   } else {
    ll_horiLine.setVisibility(View.VISIBLE);
   }
   break;
  }
  // Any exception from the text helpers or the image loader is printed and swallowed, so the bind
  // still returns normally.
  try {
   AppUtils.setTextViewContent(tv_title, bean.title);
   AppUtils.setTextViewContentCtrlShow(tv_subtitle, bean.subtitle);
   AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
   MyApplication.imageLoader.displayImage(bean.imageurl,
     new ImageViewAware(iv_icon, false),
     Options.getPortraitOptions());
  } catch (Exception e) {
   e.printStackTrace();
  }

 }

}
