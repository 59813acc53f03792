/*
 * Builds Universal Image Loader display options that show one placeholder while loading, for an
 * empty URI and on failure, and that cache in memory and on disk; the no-argument form uses
 * R.drawable.placeholder_image.
 */
package net.sourceforge.gallarel.tools;

import com.drarivo.charge.institute.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示选项：加载中、地址为空和失败时显示占位图，内存和磁盘缓存
 */
public class Options {

	public static DisplayImageOptions getPortraitOptions() {
		return getPortraitOptions(R.drawable.placeholder_image);
	}

	public static DisplayImageOptions getPortraitOptions(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
