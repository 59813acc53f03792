/*
 * Binds module items in runs of six. Slots 0 and 3 use the horizontal container at half of W, and
 * the other four slots use the vertical container at a quarter of W, where W is
 * AppUtils.getWithDisplay's value. Text for whichever container is shown goes through
 * ModuleLayoutInitData.setTextData with the adapter's TextControlBean. The bean's image is loaded
 * into that same container's icon. Each bind attaches a new ModuleLayoutInitData$34$1, which
 * forwards clicks to ModuleLayoutClickOperate.clickItem.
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

class ModuleLayoutInitData$34 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {
    /**
     * Handed to setTextData on every bind, together with the three text views of the container
     * being shown.
     */
    private final ModuleLayoutInitData.TextControlBean textControlBean;
    private final Activity activity;
    private final ModuleLayoutClickOperate.ModuleClickListener listener;

    ModuleLayoutInitData$34(Context context, List datas, int itemLayoutId, ModuleLayoutInitData.TextControlBean textControlBean, Activity activity, ModuleLayoutClickOperate.ModuleClickListener listener) {
        super(context, datas, itemLayoutId);
        this.textControlBean = textControlBean;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void initItemViewOperate(ModuleLayoutBean.ModuleItemBean bean, MyViewHolder viewHolder, int position) {
        // Replaced on every bind, so a recycled holder's click uses the bean it currently shows.
        viewHolder.itemView.setOnClickListener(new ModuleLayoutInitData$34$1(this, activity, bean, listener));

        RelativeLayout rl_horizontal = (RelativeLayout) viewHolder.getView(R.id.rl_horizontal);
        RelativeLayout rl_vertical = (RelativeLayout) viewHolder.getView(R.id.rl_vertical);
        TextView tv_title_vertical = (TextView) viewHolder.getView(R.id.tv_title_vertical);
        TextView tv_subtitle_vertical = (TextView) viewHolder.getView(R.id.tv_subtitle_vertical);
        ImageView iv_icon_vertical = (ImageView) viewHolder.getView(R.id.iv_icon_vertical);
        TextView tv_promotion_vertical = (TextView) viewHolder.getView(R.id.tv_promotion_vertical);
        TextView tv_title_horizontal = (TextView) viewHolder.getView(R.id.tv_title_horizontal);
        TextView tv_subtitle_horizontal = (TextView) viewHolder.getView(R.id.tv_subtitle_horizontal);
        TextView tv_promotion_horizontal = (TextView) viewHolder.getView(R.id.tv_promotion_horizontal);
        ImageView iv_icon_horizontal = (ImageView) viewHolder.getView(R.id.iv_icon_horizontal);
        // W = 1080 gives widths of 540, 270, 270, 540, 270, 270, so each wide cell and the two
        // narrow ones after it add up to 1080. A negative position falls to default and leaves the
        // holder unchanged.
        switch (position % 6) {
            case 0:
            case 3:
                // Both containers get their visibility set in each branch, because a recycled
                // holder may last have shown the other shape.
                rl_horizontal.setVisibility(View.VISIBLE);
                rl_vertical.setVisibility(View.GONE);
                ViewGroup.LayoutParams rl_horizontal_lp = rl_horizontal.getLayoutParams();
                rl_horizontal_lp.width = AppUtils.getWithDisplay(mContext) / 2;
                // Height follows the parent; only the width depends on the slot.
                rl_horizontal_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rl_horizontal.setLayoutParams(rl_horizontal_lp);
                // Only the horizontal text views are filled here. The vertical ones keep whatever
                // an earlier bind put in them, hidden along with their container.
                ModuleLayoutInitData.setTextData(bean, textControlBean, tv_title_horizontal, tv_subtitle_horizontal, tv_promotion_horizontal);
                MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon_horizontal, false), Options.getPortraitOptions());
                break;
            case 1:
            case 2:
            case 4:
            case 5:
                rl_horizontal.setVisibility(View.GONE);
                rl_vertical.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams rl_vertical_lp = rl_vertical.getLayoutParams();
                rl_vertical_lp.width = AppUtils.getWithDisplay(mContext) / 4;
                rl_vertical_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rl_vertical.setLayoutParams(rl_vertical_lp);
                ModuleLayoutInitData.setTextData(bean, textControlBean, tv_title_vertical, tv_subtitle_vertical, tv_promotion_vertical);
                MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon_vertical, false), Options.getPortraitOptions());
                break;
            default:
                break;
        }
    }
};
