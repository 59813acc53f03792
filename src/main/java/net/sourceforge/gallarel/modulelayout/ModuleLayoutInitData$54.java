/*
 * Binds fixed-width items whose root is the icon's parent, which takes itemRViewWidHei as its
 * width and matches its parent's height. The icon keeps the size from the layout file. The title
 * is always shown, while the subtitle and promotion follow the TextControlBean flags. A
 * please-wait image is shown when isopen is false, and clicks go to ModuleLayoutInitData$54$1.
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
 * @Description: Fixed-width items filling the height of the list.
 */
class ModuleLayoutInitData$54 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {

 /**
  * Width in pixels given to each item's root view.
  */
 private final int itemRViewWidHei;
 /**
  * Visibility flags for subtitle and promotion, fixed at construction.
  */
 private final ModuleLayoutInitData.TextControlBean textControlBean;
 private final Activity mActivity;

 ModuleLayoutInitData$54(Context context, List dataList, int layoutId,
   int i, ModuleLayoutInitData.TextControlBean textcontrolbean, Activity activity) {
  super(context, dataList, layoutId);
  itemRViewWidHei = i;
  textControlBean = textcontrolbean;
  mActivity = activity;
 }

 @Override
 public void initItemViewOperate(final ModuleLayoutBean.ModuleItemBean bean,
   MyViewHolder holder, int position) {
  holder.itemView.setOnClickListener(new ModuleLayoutInitData$54$1(this, mActivity, bean));

  ImageView iv_icon = (ImageView) holder.getView(R.id.iv_module);
  View rootView = (View) iv_icon.getParent();
  // New params on each bind set the width to itemRViewWidHei and the height to MATCH_PARENT.
  rootView.setLayoutParams(new RelativeLayout.LayoutParams(itemRViewWidHei,
    RelativeLayout.LayoutParams.MATCH_PARENT));
  ImageView iv_pleasewait = (ImageView) holder.getView(R.id.iv_pleasewait);
  TextView tv_title = (TextView) holder.getView(R.id.tv_title);
  TextView tv_subtitle = (TextView) holder.getView(R.id.tv_subtitle);
  TextView tv_promotion = (TextView) holder.getView(R.id.tv_promotion);

  MyApplication.imageLoader.displayImage(bean.imageurl,
    new ImageViewAware(iv_icon, false),
    Options.getPortraitOptions());

  tv_title.setVisibility(View.VISIBLE);
  AppUtils.setTextViewContent(tv_title, bean.title);

  // Subtitle text is written only when the subtitle is shown.
  if (textControlBean.secondCondition) {
   tv_subtitle.setVisibility(View.VISIBLE);
   AppUtils.setTextViewContent(tv_subtitle, bean.subtitle);
  }else{
	  tv_subtitle.setVisibility(View.GONE);
  }
  if (textControlBean.thirdCondition) {
   tv_promotion.setVisibility(View.VISIBLE);
   AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
  }else{
	  tv_promotion.setVisibility(View.GONE);
  }

  // isopen false shows the please-wait image; true hides it.
  iv_pleasewait.setVisibility(bean.isopen ? View.GONE : View.VISIBLE);

 }

}
