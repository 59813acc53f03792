/*
 * Binds module items in groups of four, changing only the width. Slot 0's rl_data is two fifths of
 * W and slots 1 to 3 are one fifth each, where W is AppUtils.getWithDisplay's value. Every slot
 * then gets the same image and text binding, and a fresh click listener is attached per bind.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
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

class ModuleLayoutInitData$45 extends RecyclerView_Adapter<ModuleLayoutBean.ModuleItemBean> {
    private final ModuleLayoutInitData.TextControlBean textControlBean;
    private final Activity activity;
    private final ModuleLayoutClickOperate.ModuleClickListener listener;

    ModuleLayoutInitData$45(Context context, List datas, int itemLayoutId, ModuleLayoutInitData.TextControlBean textControlBean, Activity activity, ModuleLayoutClickOperate.ModuleClickListener listener) {
        super(context, datas, itemLayoutId);
        this.textControlBean = textControlBean;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void initItemViewOperate(ModuleLayoutBean.ModuleItemBean bean, MyViewHolder viewHolder, int position) {
        viewHolder.itemView.setOnClickListener(new ModuleLayoutInitData$45$1(this, activity, bean, listener));
        RelativeLayout rl_data = (RelativeLayout) viewHolder.getView(R.id.rl_data);
        ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_module);
        TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
        TextView tv_subTitle = (TextView) viewHolder.getView(R.id.tv_subtitle);
        TextView tv_promotion = (TextView) viewHolder.getView(R.id.tv_promotion);
        ViewGroup.LayoutParams rl_data_lp = rl_data.getLayoutParams();
        // W = 1080 gives 1080 / 5 * 2 = 432 and 216, so a group spans 432 + 3 × 216 = 1080. W =
        // 1000 gives 400 and 200. A negative position hits default and keeps the old width.
        switch (position % 4) {
            case 0://第一列
                rl_data_lp.width = AppUtils.getWithDisplay(mContext) / 5 * 2;
                rl_data_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rl_data.setLayoutParams(rl_data_lp);
                break;
            case 1:
            case 2:
            case 3:
                rl_data_lp.width = AppUtils.getWithDisplay(mContext) / 5;
                rl_data_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rl_data.setLayoutParams(rl_data_lp);
                break;
            default:
                break;
        }
        // Runs for every slot outside the switch, so image and text are bound even when default
        // leaves the size untouched.
        MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions());
        ModuleLayoutInitData.setTextData(bean, textControlBean, tv_title, tv_subTitle, tv_promotion);
    }
};
