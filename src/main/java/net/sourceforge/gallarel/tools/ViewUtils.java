/*
 * Static helpers that act on a view's ancestor chain or resize and decorate views. The two
 * ancestor walks climb getParent() from the view's parent up to getRootView(), so the view must be
 * attached and every ancestor on that path must be a ViewGroup. setListViewHeightBasedOnChildren
 * measures each adapter row to give a ListView its full content height. addStatusBarView inserts a
 * colored spacer as a container's first child, and getStatusBarView returns it by that position.
 */
package net.sourceforge.gallarel.tools;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarivo.charge.institute.R;

public class ViewUtils {

    /**
     * 逐级对该View上一级所有的ViewGroup的clipChildren与clipToPadding进行设置
     */
    public static void recurrenceClipChildren(View view, boolean clip) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        ViewGroup rootView = (ViewGroup) view.getRootView();
        // The root is excluded from the loop and set afterwards, so every ancestor, the root
        // included, ends up with the same clip setting.
        while (!viewGroup.equals(rootView)) {
            viewGroup.setClipChildren(clip);
            viewGroup.setClipToPadding(clip);
            viewGroup = (ViewGroup) viewGroup.getParent();
        }
        rootView.setClipChildren(clip);
        rootView.setClipToPadding(clip);
    }

    /**
     * 遍历指定view的所有父view（根view除外），设置是否拦截触摸事件
     */
    public static void requestDisallowIntercept(View view, boolean disallowIntercept) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        ViewGroup rootView = (ViewGroup) view.getRootView();
        // Unlike recurrenceClipChildren, the root itself is left unchanged.
        while (!viewGroup.equals(rootView)) {
            viewGroup.requestDisallowInterceptTouchEvent(disallowIntercept);
            viewGroup = (ViewGroup) viewGroup.getParent();
        }
    }

    /**
     * 根据所有子项重新计算ListView的高度，返回计算后的高度
     */
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        // Each row is built fresh with a null convertView, and measure(0, 0) passes UNSPECIFIED
        // specs, so each row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 40px with a 2px divider give 120 + 2*2 = 124. With no rows,
        // Math.max keeps the divider term at 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        return params.height;
    }

    public static void addStatusBarView(Context context, ViewGroup root) {
        View mStatusBarView = new View(context);
        int statusBarHeight = 0;
        // Below KITKAT the spacer is still added, but with zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AppUtils.dip2px(25);
        }
        mStatusBarView.setId(R.id.statusbarutil_fake_status_bar_view);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        mStatusBarView.setLayoutParams(lp);
        int colorPrimary
                = context.getResources().getColor(R.color.bg_basetitle);
        mStatusBarView.setBackgroundColor(colorPrimary);
        // Index 0 places the spacer first, which getStatusBarView relies on.
        root.addView(mStatusBarView, 0);
    }

    public static View getStatusBarView(ViewGroup root) {
        // Returns whatever child is first, so it is the spacer only after addStatusBarView has run
        // on this root.
        return root.getChildAt(0);
    }
}
