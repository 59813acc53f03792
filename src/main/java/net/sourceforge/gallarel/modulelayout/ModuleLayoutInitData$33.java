/*
 * Binds each module item into one of two cell shapes, chosen by position % 4. Slot 0 shows the
 * horizontal container with promotion, title, subtitle and image. Slots 1 to 3 show the vertical
 * container with a centred title and image. Widths and icon sizes are derived from W, the value
 * returned by AppUtils.getWithDisplay, using integer arithmetic. Every bind also attaches a new
 * click listener that carries the activity, the bean and the ModuleClickListener.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Adapter that lays items out in repeating groups of four: slot 0 is one wide horizontal cell and
 * slots 1 to 3 are narrow vertical cells. This follows the original note that the far left is one
 * column and the right side is three.
 */
class ModuleLayoutInitData$33 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {
    /**
     * Held only to be passed, together with listener, into each item's click listener when it is
     * created during binding.
     */
    private final Activity activity;
    private final ModuleLayoutClickOperate.ModuleClickListener listener;

    ModuleLayoutInitData$33(Context context, List datas, int itemLayoutId, Activity activity, ModuleLayoutClickOperate.ModuleClickListener listener) {
        super(context, datas, itemLayoutId);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void initItemViewOperate(ModuleLayoutBean.ModuleItemBean bean, MyViewHolder viewHolder, int position) {
        // A new listener is built on every bind, so a recycled holder's click uses the bean it now
        // shows rather than one from an earlier position.
        viewHolder.itemView.setOnClickListener(new ModuleLayoutInitData$33$1(this, activity, bean, listener));

        // Vertical is the default state, and case 0 flips it. A recycled holder may arrive with
        // either container visible, so both are reset before the switch.
        RelativeLayout rl_horizontal = (RelativeLayout) viewHolder.getView(R.id.rl_horizontal);
        rl_horizontal.setVisibility(View.GONE);
        RelativeLayout rl_vertical = (RelativeLayout) viewHolder.getView(R.id.rl_vertical);
        rl_vertical.setVisibility(View.VISIBLE);
        LinearLayout ll_horizontal_title = (LinearLayout) viewHolder.getView(R.id.ll_horizontal_title);
        RelativeLayout rl_horizontal_icon = (RelativeLayout) viewHolder.getView(R.id.rl_horizontal_icon);
        TextView tv_title_vertical = (TextView) viewHolder.getView(R.id.tv_title_vertical);
        TextView tv_subtitle_vertical = (TextView) viewHolder.getView(R.id.tv_subtitle_vertical);
        ImageView iv_icon_vertical = (ImageView) viewHolder.getView(R.id.iv_icon_vertical);
        TextView tv_promotion_horizontal = (TextView) viewHolder.getView(R.id.tv_promotion_horizontal);
        TextView tv_promotion_vertical = (TextView) viewHolder.getView(R.id.tv_promotion_vertical);
        TextView tv_title_horizontal = (TextView) viewHolder.getView(R.id.tv_title_horizontal);
        TextView tv_subtitle_horizontal = (TextView) viewHolder.getView(R.id.tv_subtitle_horizontal);
        ImageView iv_icon_horizontal = (ImageView) viewHolder.getView(R.id.iv_icon_horizontal);

        // These are the views' own LayoutParams objects. They are edited in place below and then
        // passed back through setLayoutParams so the change takes effect.
        LinearLayout.LayoutParams tv_title_lp = (LinearLayout.LayoutParams) tv_title_vertical.getLayoutParams();
        RelativeLayout.LayoutParams iv_icon_lp = (RelativeLayout.LayoutParams) iv_icon_vertical.getLayoutParams();
        RelativeLayout.LayoutParams iv_icon_horizontal_lp = (RelativeLayout.LayoutParams) iv_icon_horizontal.getLayoutParams();
        // position % 4 picks the slot within each group of four. The default branch is reached
        // only by a negative position, because Java's remainder keeps the sign.
        switch (position % 4) {
            case 0://最左侧为1列，右侧为3列
                // setTextSize(float) takes sp units, so these are 16 sp and 14 sp.
                tv_title_horizontal.setTextSize(16);
                tv_subtitle_horizontal.setTextSize(14);
                rl_horizontal.setVisibility(View.VISIBLE);
                rl_vertical.setVisibility(View.GONE);

                AppUtils.setTextViewContentCtrlBg(tv_promotion_horizontal, bean.promotion, true);
                AppUtils.setTextViewContent(tv_title_horizontal, bean.title);
                AppUtils.setTextViewContentCtrlShow(tv_subtitle_horizontal, bean.subtitle);
                // The false argument tells Universal Image Loader not to measure the view's actual
                // size when sizing the decoded image.
                MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon_horizontal, false), Options.getPortraitOptions());

                ViewGroup.LayoutParams ll_lp = rl_horizontal.getLayoutParams();
                // The division runs before the multiplication. W = 1080 gives 1080 / 3 * 2 = 720,
                // while W = 1000 gives 333 * 2 = 666.
                ll_lp.width = AppUtils.getWithDisplay(mContext) / 3 * 2;
                rl_horizontal.setLayoutParams(ll_lp);

                // The title block and icon block each get width 0 and weight 1, so they share the
                // row's width equally. Fresh params objects replace whatever the recycled holder
                // had.
                LinearLayout.LayoutParams ll_horizontal_title_lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_horizontal_title_lp.weight = 1;
                ll_horizontal_title.setLayoutParams(ll_horizontal_title_lp);
                LinearLayout.LayoutParams rl_horizontal_icon_lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                rl_horizontal_icon_lp.weight = 1;
                rl_horizontal_icon.setLayoutParams(rl_horizontal_icon_lp);
                // Icon side is nine tenths of a third of W, truncated at each step. W = 1080 gives
                // 360 / 10 * 9 = 324, and W = 1000 gives 333 / 10 * 9 = 297 rather than 300.
                int iconWidth = AppUtils.getWithDisplay(mContext) / 3 / 10 * 9;

                iv_icon_horizontal_lp.width = iconWidth;
                iv_icon_horizontal_lp.height = iconWidth;
                // Square icon pinned to the bottom centre of its RelativeLayout parent.
                iv_icon_horizontal_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                iv_icon_horizontal_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_icon_horizontal.setLayoutParams(iv_icon_horizontal_lp);
                break;
            case 1:
            case 2:
            case 3:
                // Vertical cells get a 14 sp full-width title with a 7 dp top margin and centred
                // text. The subtitle is hidden and the promotion view is made visible.
                tv_title_vertical.setTextSize(14);
                tv_title_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                tv_title_lp.setMargins(0, AppUtils.dip2px(mContext, 7), 0, 0);
                tv_title_vertical.setLayoutParams(tv_title_lp);
                rl_horizontal.setVisibility(View.GONE);
                tv_subtitle_vertical.setVisibility(View.GONE);
                rl_horizontal.setVisibility(View.GONE);
                tv_promotion_vertical.setVisibility(View.VISIBLE);

                AppUtils.setTextViewContent(tv_title_vertical, bean.title);
                tv_title_vertical.setGravity(Gravity.CENTER_HORIZONTAL);
                ViewGroup.LayoutParams rl_lp = rl_vertical.getLayoutParams();
                // Narrow cell width is a third of the wide cell's width: W = 1080 gives 720 / 3 =
                // 240.
                rl_lp.width = AppUtils.getWithDisplay(mContext) / 3 * 2 / 3;
                rl_vertical.setLayoutParams(rl_lp);
                // Starts from the same nine-tenths-of-a-third value as slot 0 (324 for W = 1080),
                // then subtracts the pixel sizes of 12 dp and 15 sp. The narrow icon is therefore
                // always smaller than the wide one by that amount.
                int width = AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 - AppUtils.dip2px(mContext, 12) - AppUtils.sp2px(mContext, 15);
                iv_icon_lp.width = width;
                iv_icon_lp.height = width;
                // 5 dp of margin on each side. Like the wide icon, it is bottom-centred.
                iv_icon_lp.setMargins(AppUtils.dip2px(mContext, 5), 0, AppUtils.dip2px(mContext, 5), 0);
                iv_icon_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_icon_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                iv_icon_vertical.setLayoutParams(iv_icon_lp);

                MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon_vertical, false), Options.getPortraitOptions());
                break;
            default:
                break;
        }
    }
};
