/*
 * Pages an ad carousel. instantiateItem creates a new ImageView for each page and loads the item's
 * imageurl into it through the shared image loader. destroyItem removes that view. The view itself
 * is the page key, and isViewFromObject compares it by identity.
 */
package net.sourceforge.gallarel.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ModuleLayoutBean.ModuleItemBean;
import net.sourceforge.gallarel.tools.Options;

import java.util.List;

/**
 * 轮播广告：每页一张图片（点击由轮播控件处理）
 */
public class RollAdCommonAdapter extends PagerAdapter {
	private final List<ModuleItemBean> list;

	public RollAdCommonAdapter(List<ModuleItemBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(container.getContext());
		// Crops the image to fill the whole page, so edges outside the page aspect ratio are cut.
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		MyApplication.imageLoader.displayImage(list.get(position).imageurl, iv, Options.getPortraitOptions());
		// The page fills the container in both directions.
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
