/*
 * Binds each row of a list to one image taken from the matching item of a ModuleLayoutBean. A tap
 * on the image's container sends that item to ModuleLayoutClickOperate.clickItem with the stored
 * activity and listener. The image URL and the tapped item both come from moduleLayoutBean.list at
 * the row's position.
 */
package net.sourceforge.gallarel.modulelayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.drarivo.charge.institute.R;

import java.util.List;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.adpter.CommonAdapter;
import net.sourceforge.gallarel.adpter.CommonViewHolder;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutClickOperate.ModuleClickListener;
import net.sourceforge.gallarel.tools.Options;

class ModuleLayoutInitData$28 extends CommonAdapter<ModuleLayoutBean.ModuleItemBean> {
	private final ModuleLayoutBean moduleLayoutBean;
	private final Activity mActivity;
	private final ModuleClickListener moduleClickListener;

	ModuleLayoutInitData$28(List data, Context mContext, int layoutID, ModuleLayoutBean moduleLayoutBean, Activity mActivity, ModuleClickListener moduleClickListener) {
		super(data, mContext, layoutID);
		this.moduleLayoutBean = moduleLayoutBean;
		this.mActivity = mActivity;
		this.moduleClickListener = moduleClickListener;
	}

	public void convert(CommonViewHolder holder, int position, ModuleLayoutBean.ModuleItemBean bean) {
		ImageView iv_content = (ImageView) holder.getView(R.id.iv_content);
		LinearLayout ll_image = (LinearLayout) holder.getView(R.id.ll_image);

		// The image loader fetches and shows the image asynchronously, with options built around
		// the iv_smalladbanner drawable. The list is indexed by position, so it must have an entry
		// for every bound row.
		MyApplication.imageLoader.displayImage(
				moduleLayoutBean.list.get(position).imageurl,
				new ImageViewAware(iv_content, false), Options.getPortraitOptions(R.drawable.iv_smalladbanner));

		ll_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lookup by the captured position runs at tap time, so it reads whatever the
				// list holds at that index then.
				ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);

			}
		});

	}
}
