/*
 * Binds items in a repeating six-slot pattern chosen by position % 6. Slots 1 and 3 are double
 * height, show iv_icon2 and hide all three dividers. The other slots are single height, show
 * iv_icon1 and show dividers according to their slot. Text is filled after sizing, in a block that
 * prints and swallows exceptions. A null bean returns before any view is touched.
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
import net.sourceforge.gallarel.recyclerdata.MyViewHolder;
import net.sourceforge.gallarel.recyclerdata.RecyclerView_Adapter;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Options;

/** 
 * @Description: Items repeat in groups of six; positions 1 and 3 of each group are twice as tall.
 */
class ModuleLayoutInitData$53 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {

 private final Activity mActivity;

 ModuleLayoutInitData$53(Context context, List dataList, int layoutId,
   Activity mActivity) {
  super(context, dataList, layoutId);
  this.mActivity = mActivity;
 }

 @Override
 public void initItemViewOperate(final ModuleLayoutBean.ModuleItemBean bean,
   MyViewHolder holder, int position) {
  if (bean != null) {
   holder.itemView.setOnClickListener(new ModuleLayoutInitData$53$1(this, mActivity, bean));
  }else{
	  return;
  }

  RelativeLayout rl_data = (RelativeLayout) holder.getView(R.id.rl_data);
  TextView tv_title = (TextView) holder.getView(R.id.tv_title);
  TextView tv_subTitle = (TextView) holder.getView(R.id.tv_subtitle);
  TextView tv_promotion = (TextView) holder.getView(R.id.tv_promotion);
  ImageView iv_icon1 = (ImageView) holder.getView(R.id.iv_icon1);
  ImageView iv_icon2 = (ImageView) holder.getView(R.id.iv_icon2);
  View v_leftLine = holder.getView(R.id.v_leftline);
  View v_rightLine = holder.getView(R.id.v_rightline);
  View v_bottomLine = holder.getView(R.id.v_bottomline);

  ViewGroup.LayoutParams rl_data_lp = rl_data.getLayoutParams();
  // Slots 0 and 4 hide the left divider and show the right one, while slots 2 and 5 show both.
  // Slots 4 and 5 hide the bottom divider and slots 0 and 2 keep it. For example, position 10 (10
  // % 6 = 4) has only a right divider.
  if ((position % 6 == 0) || (position % 6 == 4)) {
   v_leftLine.setVisibility(View.GONE);
   v_rightLine.setVisibility(View.VISIBLE);
   if(position % 6 == 4){
	   v_bottomLine.setVisibility(View.GONE);
   }else{
	   v_bottomLine.setVisibility(View.VISIBLE);
   }
  } else if ((position % 6 == 2) || (position % 6 == 5)) {
   v_leftLine.setVisibility(View.VISIBLE);
   v_rightLine.setVisibility(View.VISIBLE);
   if(position % 6 == 5){
	   v_bottomLine.setVisibility(View.GONE);
   }else{
	   v_bottomLine.setVisibility(View.VISIBLE);
   }
  } else {
   v_leftLine.setVisibility(View.GONE);
   v_rightLine.setVisibility(View.GONE);
   v_bottomLine.setVisibility(View.GONE);
  }

  switch (position % 6) {
  case 0:
  case 2:
  case 4:
  case 5:
   rl_data_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
   // Single height: with 1080 it is 1080 / 3 = 360, / 10 = 36, * 9 = 324, and slots 1 and 3 get
   // 648 below. Integer division truncates, so with 1000 it is 333 / 10 = 33, * 9 = 297.
   rl_data_lp.height = AppUtils.getWithDisplay(mContext) / 3 / 10 * 9;
   rl_data.setLayoutParams(rl_data_lp);
   iv_icon1.setVisibility(View.VISIBLE);
   iv_icon2.setVisibility(View.GONE);
   MyApplication.imageLoader.displayImage(bean.imageurl,
     new ImageViewAware(iv_icon1, false),
     Options.getPortraitOptions());
   break;
  case 1:
  case 3:
   rl_data_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
   rl_data_lp.height = AppUtils.getWithDisplay(mContext) / 3 / 10
     * 9 * 2;
   // Passing the params back makes the view apply the changed height.
   rl_data.setLayoutParams(rl_data_lp);
   iv_icon1.setVisibility(View.GONE);
   iv_icon2.setVisibility(View.VISIBLE);
   MyApplication.imageLoader.displayImage(bean.imageurl,
     new ImageViewAware(iv_icon2, false),
     Options.getPortraitOptions());
   break;
  }
  // Exceptions from the text helpers are printed and do not propagate.
  try {
   AppUtils.setTextViewContent(tv_title, bean.title);
   AppUtils.setTextViewContentCtrlShow(tv_subTitle, bean.subtitle);
   AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

}
