/*
 * Binds module items in runs of six as full-width cells whose height depends on the slot. Slots 0
 * and 2 are twice as tall and show the image in iv_icon2 with only the bottom divider. Slots 1, 3,
 * 4 and 5 show it in iv_icon1, framed by left, right and bottom dividers. Heights derive from W,
 * the value of AppUtils.getWithDisplay. After the layout branch, setTextData fills title, subtitle
 * and promotion, and a null bean leaves the row without a click listener.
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

class ModuleLayoutInitData$35 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {
    private final ModuleLayoutInitData.TextControlBean textControlBean;
    private final Activity activity;
    private final ModuleLayoutClickOperate.ModuleClickListener listener;

    ModuleLayoutInitData$35(Context context, List datas, int itemLayoutId, ModuleLayoutInitData.TextControlBean textControlBean, Activity activity, ModuleLayoutClickOperate.ModuleClickListener listener) {
        super(context, datas, itemLayoutId);
        this.textControlBean = textControlBean;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void initItemViewOperate(ModuleLayoutBean.ModuleItemBean bean, MyViewHolder viewHolder, int position) {
        // A null bean skips every view update; only the click listener is cleared.
        if (bean != null) {
            viewHolder.itemView.setOnClickListener(new ModuleLayoutInitData$35$1(this, activity, bean, listener));
            RelativeLayout rl_data = (RelativeLayout) viewHolder.getView(R.id.rl_data);
            TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
            TextView tv_subTitle = (TextView) viewHolder.getView(R.id.tv_subtitle);
            TextView tv_promotion = (TextView) viewHolder.getView(R.id.tv_promotion);
            ImageView iv_icon1 = (ImageView) viewHolder.getView(R.id.iv_icon1);
            ImageView iv_icon2 = (ImageView) viewHolder.getView(R.id.iv_icon2);
            View v_leftLine = viewHolder.getView(R.id.v_leftline);
            View v_rightLine = viewHolder.getView(R.id.v_rightline);
            View v_bottomLine = viewHolder.getView(R.id.v_bottomline);

            ViewGroup.LayoutParams rl_data_lp = rl_data.getLayoutParams();
            // There is no default branch. A negative position leaves rl_data and the icons as they
            // were, yet text is still set below.
            switch (position % 6) {
                case 0:
                case 2:
                    rl_data_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Double height, truncated before doubling. W = 1080 gives 360 / 10 * 9 * 2 =
                    // 648, and W = 1000 gives 297 * 2 = 594.
                    rl_data_lp.height = AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 * 2;
                    rl_data.setLayoutParams(rl_data_lp);
                    // Each branch sets both icons and all three dividers, so a recycled row does
                    // not keep the other shape's views.
                    iv_icon1.setVisibility(View.GONE);
                    iv_icon2.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon2, false), Options.getPortraitOptions());
                    v_leftLine.setVisibility(View.GONE);
                    v_rightLine.setVisibility(View.GONE);
                    v_bottomLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 3:
                case 4:
                case 5:
                    rl_data_lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Single height: 324 for W = 1080, which makes a tall cell exactly two short
                    // ones.
                    rl_data_lp.height = AppUtils.getWithDisplay(mContext) / 3 / 10 * 9;
                    rl_data.setLayoutParams(rl_data_lp);
                    iv_icon1.setVisibility(View.VISIBLE);
                    iv_icon2.setVisibility(View.GONE);
                    v_leftLine.setVisibility(View.VISIBLE);
                    v_rightLine.setVisibility(View.VISIBLE);
                    v_bottomLine.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon1, false), Options.getPortraitOptions());
                    break;
            }
            ModuleLayoutInitData.setTextData(bean, textControlBean, tv_title, tv_subTitle, tv_promotion);
        } else {
            // Clearing matters on recycled holders, which would otherwise keep a listener bound to
            // an earlier bean.
            viewHolder.itemView.setOnClickListener(null);
        }
    }
};
