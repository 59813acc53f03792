/*
 * Binds one ModuleItemBean into an item of a list that repeats in threes, and picks the layout
 * from position % 3. Outer slots 0 and 2 show rl_layout1 with title, subtitle, promotion and
 * iv_icon1, while slot 1 shows only rl_layout2 with iv_icon2. Widths come from
 * AppUtils.getWithDisplay. Subtitle and promotion visibility come from the TextControlBean derived
 * from the ModuleLayoutBean given at construction. Clicks go to a listener built from this
 * adapter, the activity and the bean.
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
 * @Description: Three items per row; the outer two show text and an image,
 * the wider middle one shows only an image.
 */
class ModuleLayoutInitData$50 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {

 /**
  * Activity handed to each item's click listener.
  */
 private final Activity mActivity;
 /**
  * Source of the text-visibility flags, passed to getTextControlBean again on every bind.
  */
 private final ModuleLayoutBean moduleLayoutBean;

 ModuleLayoutInitData$50(Context context, List dataList, int layoutId,
   ModuleLayoutBean moduleLayoutBean, Activity mActivity) {
  super(context, dataList, layoutId);
  this.moduleLayoutBean = moduleLayoutBean;
  this.mActivity = mActivity;
 }

 @Override
 public void initItemViewOperate(final ModuleLayoutBean.ModuleItemBean bean,
   MyViewHolder holder, int position) {
  holder.itemView.setOnClickListener(new ModuleLayoutInitData$50$1(this, mActivity, bean));

  final ModuleLayoutInitData.TextControlBean textControlBean = ModuleLayoutInitData.getTextControlBean(moduleLayoutBean);

  RelativeLayout rl_data = (RelativeLayout) holder.getView(R.id.rl_data);
  RelativeLayout rl_layout1 = (RelativeLayout) holder.getView(R.id.rl_layout1);
  TextView tv_title = (TextView) holder.getView(R.id.tv_title);
  TextView tv_subTitle = (TextView) holder.getView(R.id.tv_subtitle);
  TextView tv_promotion = (TextView) holder.getView(R.id.tv_promotion);
  ImageView iv_icon1 = (ImageView) holder.getView(R.id.iv_icon1);
  RelativeLayout rl_layout2 = (RelativeLayout) holder.getView(
    R.id.rl_layout2);
  ImageView iv_icon2 = (ImageView) holder.getView(R.id.iv_icon2);
  View v_rightLine = holder.getView(R.id.v_rightline);

  // Outer slots get a quarter of the getWithDisplay value and the middle slot gets what remains
  // after halving it, so a row adds up to the full value: with 1080 it is 270 + 540 + 270, and
  // with 1081 it is 270 + 541 + 270 = 1081.
  int rl_data_width_1 = AppUtils.getWithDisplay(mContext) / 4;
  int rl_data_width_2 = AppUtils.getWithDisplay(mContext)
    - (AppUtils.getWithDisplay(mContext) / 2);

  // Width and height are written into the params object the view already holds.
  ViewGroup.LayoutParams rl_data_lp = rl_data.getLayoutParams();
  rl_data_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

  // Each branch sets both layouts and the right divider explicitly, so whatever an earlier bind
  // left on this holder is overwritten.
  switch (position % 3) {
  case 0:
  case 2:
   rl_data_lp.width = rl_data_width_1;
   rl_layout1.setVisibility(View.VISIBLE);
   rl_layout2.setVisibility(View.GONE);
   AppUtils.setTextViewContent(tv_title, bean.title);
   AppUtils.setTextViewContent(tv_subTitle, bean.subtitle);
   AppUtils.setTextViewContentCtrlBg(tv_promotion,
     bean.promotion, true);
   if (textControlBean.secondCondition) {
    tv_subTitle.setVisibility(View.VISIBLE);
   } else {
    tv_subTitle.setVisibility(View.GONE);
   }
   if (textControlBean.thirdCondition) {
    tv_promotion.setVisibility(View.VISIBLE);
   } else {
    tv_promotion.setVisibility(View.GONE);
   }

   MyApplication.imageLoader.displayImage(bean.imageurl,
     new ImageViewAware(iv_icon1, false),
     Options.getPortraitOptions());
   // Slot 2 ends the row, so its right divider is hidden, while slot 0 keeps it.
   if (position % 3 == 2) {
    v_rightLine.setVisibility(View.GONE);
   } else {
    v_rightLine.setVisibility(View.VISIBLE);
   }
   break;
  case 1:
   rl_data_lp.width = rl_data_width_2;
   rl_layout1.setVisibility(View.GONE);
   rl_layout2.setVisibility(View.VISIBLE);
   MyApplication.imageLoader.displayImage(bean.imageurl,
     new ImageViewAware(iv_icon2, false),
     Options.getPortraitOptions());
   // The middle slot shows its right divider to separate it from slot 2.
   v_rightLine.setVisibility(View.VISIBLE);
   break;
  }
 }
}
