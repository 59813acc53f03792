/*
 * Binds items whose icon and container take sizes fixed by the caller. The icon gets
 * itemRViewWidHei by iconHeight. Its parent gets the same width, a wrapping height and a white
 * background. The texts below follow the TextControlBean flags. A please-wait image is shown for
 * items whose isopen is false, and clicks go to ModuleLayoutInitData$51$1.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 * @Description: Fixed-width items with an icon of fixed height above the texts.
 */
class ModuleLayoutInitData$51 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {

 /**
  * Width in pixels applied both to the icon and to its parent view.
  */
 private final int itemRViewWidHei;
 /**
  * Height of the icon; the parent's height follows its content.
  */
 private final int iconHeight;
 /**
  * Flags deciding whether subtitle and promotion are shown, fixed for the adapter's life.
  */
 private final ModuleLayoutInitData.TextControlBean textControlBean;
 private final Activity mActivity;

 ModuleLayoutInitData$51(Context context, List dataList, int layoutId,
   int i, int j, ModuleLayoutInitData.TextControlBean textcontrolbean, Activity mActivity) {
  super(context, dataList, layoutId);
  itemRViewWidHei = i;
  iconHeight = j;
  textControlBean = textcontrolbean;
  this.mActivity = mActivity;
 }

 @Override
 public void initItemViewOperate(final ModuleLayoutBean.ModuleItemBean bean,
   MyViewHolder holder, int position) {

  holder.itemView.setOnClickListener(new ModuleLayoutInitData$51$1(this, mActivity, bean));
  ImageView iv_icon = (ImageView) holder.getView(R.id.iv_module);
  // New params on each bind override whatever size the layout file gave the icon.
  RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemRViewWidHei, iconHeight);
  iv_icon.setLayoutParams(rlp);
  View v_line = holder.getView(R.id.v_line);
  // The icon's direct parent is treated as the item root and sized to the icon's width.
  View rootView = (View) iv_icon.getParent();
  rootView.setLayoutParams(new RelativeLayout.LayoutParams(itemRViewWidHei,
    RelativeLayout.LayoutParams.WRAP_CONTENT));
  rootView.setBackgroundColor(Color.WHITE);
  ImageView iv_pleasewait = (ImageView) holder.getView(R.id.iv_pleasewait);
  TextView tv_title = (TextView) holder.getView(R.id.tv_title);
  TextView tv_subtitle = (TextView) holder.getView(R.id.tv_subtitle);
  TextView tv_promotion = (TextView) holder.getView(R.id.tv_promotion);

  MyApplication.imageLoader.displayImage(bean.imageurl,
    new ImageViewAware(iv_icon, false),
    Options.getPortraitOptions());

  tv_title.setVisibility(View.VISIBLE);
  AppUtils.setTextViewContent(tv_title, bean.title);

  // Subtitle text is set only when the subtitle is shown, so a hidden subtitle keeps its previous
  // text.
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

  v_line.setVisibility(View.VISIBLE);

  // isopen false shows the please-wait image; true hides it.
  iv_pleasewait.setVisibility(bean.isopen ? View.GONE : View.VISIBLE);

 }
}
