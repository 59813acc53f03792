/*
 * Builds Android view trees in code for the page modules described by a ModuleLayoutBean, one
 * static builder per numbered layout. Most builders start from getModuleImageTile, which adds an
 * optional gray separator and an optional title-image row, and then append a body: a GridView, a
 * RecyclerView with a set layout manager, an auto-scrolling pager, a flipper, a web view or a
 * search bar. Child views get fixed resource IDs, and no data or adapters are attached here.
 * Heights usually come from the screen width times an aspect ratio, or from integer fractions of
 * that width. The only shared state is the static rl_outer_set callback, which executeSetBack
 * stores and getModuleLayout1007 calls, so it must be set before 1007 is built with a valid
 * bgcolor.
 */
package net.sourceforge.gallarel.modulelayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterViewFlipper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.drarivo.charge.institute.R;
import com.viewpagerindicator.CirclePageIndicator;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.interfaces.SetBackColorInter;
import net.sourceforge.gallarel.recyclerdata.ExStaggeredGridLayoutManager;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.StatusBarUtil;
import net.sourceforge.gallarel.view.FullRecyclerView;
import net.sourceforge.gallarel.view.MyGridView;
import net.sourceforge.gallarel.view.MyLayoutManager;
import net.sourceforge.gallarel.view.MyRecyclerView;
import net.sourceforge.gallarel.webview.MyWebView;

/**
 * Module Layout Produce Factory
 */
public class ModuleLayoutProduceFactory {
    /**
     * 获得ScrollView的外布局
     *
     * @param mContext
     * @return
     */
    public static PullToRefreshScrollView getPSVView(Context mContext) {
        // Uses LinearLayout.LayoutParams, so the returned scroll view is meant to sit in a
        // LinearLayout. It fills the parent in both directions and has its vertical scroll bar
        // turned off.
        PullToRefreshScrollView psv = new PullToRefreshScrollView(mContext);
        LinearLayout.LayoutParams psv_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        psv.setLayoutParams(psv_lp);
        psv.setOrientation(LinearLayout.VERTICAL);
        psv.setVerticalScrollBarEnabled(false);
        return psv;
    }

    /**
     * To Get A TextView By Given Parameters
     *
     * @param mContext   上下文
     * @param lp         布局参数
     * @param msg        文本信息
     * @param gravity    gravity
     * @param textSize   字体大小
     * @param colorValue 颜色十六进制值
     * @return
     */
    public static TextView getTextView(Context mContext, ViewGroup.LayoutParams lp, String msg, int gravity, int textSize, String colorValue) {
        // The caller supplies the layout params, so the params class must match the parent this
        // TextView is later added to.
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(lp);
        tv.setGravity(gravity);
        // The int size is passed to setTextSize(float), which reads it as scaled pixels (sp).
        tv.setTextSize(textSize);
        tv.setText(msg);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // any other string, for example a missing '#'.
        tv.setTextColor(Color.parseColor(colorValue));
        return tv;
    }

    /**
     * To Get a LinearLayout By Given Parameters
     *
     * @param mContext
     * @return
     */
    public static LinearLayout getLinearlayout(Context mContext, ViewGroup.LayoutParams lp, int orientation) {
        // Plain helper: the caller picks both the layout params and LinearLayout.HORIZONTAL or
        // VERTICAL.
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(lp);
        ll.setOrientation(orientation);
        return ll;
    }

    /**
     * To Get a GridView By Given Parameters
     *
     * @param mContext
     * @param verticalSpacing
     * @return
     */
    public static GridView getGridView(Context mContext, boolean ismarginTop, int verticalSpacing, int horizontalSpacing, int stretchMode, int resID, int numColumns) {
        // Always builds a MyGridView sized to the full width and wrapping its height inside a
        // LinearLayout parent.
        MyGridView gv = new MyGridView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The optional top margin is 10dp, converted to pixels by AppUtils.dip2px.
        if (ismarginTop) {
            lp.setMargins(0, AppUtils.dip2px(mContext, 10), 0, 0);
        }
        gv.setLayoutParams(lp);
        // Spacing, stretch mode, selector and column count all go through setGridViewLayoutAtt, so
        // -1 for a spacing leaves the grid's current value as it is.
        setGridViewLayoutAtt(gv, verticalSpacing, horizontalSpacing, stretchMode, resID, numColumns);
        return gv;
    }

    /**
     * 设置GridView的属性
     *
     * @param verticalSpacing   垂直间距（-1表示不设置）
     * @param horizontalSpacing 水平间距（-1表示不设置）
     * @param stretchMode       内容的显示方式
     *                          0：no stretch    1：stretch spacing    2：stretch column width    3：stretch spacing uniform
     * @param resID             选定框背景（选中那个item边上显示了一个框）
     * @param numColumns        列数
     */
    public static void setGridViewLayoutAtt(final GridView gv, int verticalSpacing, int horizontalSpacing, int stretchMode, int resID, int numColumns) {
        // -1 is the only sentinel. 0 is applied as real zero spacing, which getModuleLayout1024
        // relies on for its rows.
        if (verticalSpacing != -1) {
            gv.setVerticalSpacing(verticalSpacing);
        }
        if (horizontalSpacing != -1) {
            gv.setHorizontalSpacing(horizontalSpacing);
        }
        // The stretch mode, selector and column count are always applied; resID is handed to
        // setSelector as a drawable resource ID.
        gv.setStretchMode(stretchMode);
        gv.setSelector(resID);
        gv.setNumColumns(numColumns);
    }

    /**
     * 获取一条水平灰线
     *
     * @param mContext Context
     * @param _heightPx line height(px)
     * @return
     */
    public static View getHorizontalGrayLine(Context mContext, int _heightPx) {
        // _heightPx is already in pixels and is not converted. Callers pass either dip2px results
        // or raw pixel counts such as showsep or 2.
        View view = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _heightPx);
        view.setLayoutParams(lp);
        view.setBackgroundColor(Color.parseColor("#F0F0F0"));
        return view;
    }

    /**
     * Static and shared by every call. It is written by the instance method executeSetBack and
     * read by the static getModuleLayout1007, so the last callback stored is the one every later
     * 1007 build uses.
     */
    private static SetBackColorInter rl_outer_set;

    /**
     * Module Image Tile
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static LinearLayout getModuleImageTile(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Vertical container that each caller appends its body to under the optional separator and
        // title row. It wraps its content, so with neither of those parts it starts empty.
        LinearLayout ll_outer = new LinearLayout(mContext);
        LinearLayout.LayoutParams ll_outer_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_outer.setLayoutParams(ll_outer_lp);
        ll_outer.setOrientation(LinearLayout.VERTICAL);
        // The "more" button appears only when moreurl exists and its isopen flag is true. A null
        // moreurl simply means no button.
        boolean showMore = false;
        if (moduleLayoutBean.moreurl != null && moduleLayoutBean.moreurl.isopen) {
            showMore = true;
        }
        // showsep is used directly as the separator height in pixels; 0 or a negative value adds
        // no separator.
        if (moduleLayoutBean.showsep > 0) {
            ll_outer.addView(getHorizontalGrayLine(mContext, moduleLayoutBean.showsep));
        }
        // The title row is added when either the title or the more button is wanted. With isshow
        // false but more enabled, the row still appears, holding an empty title image plus the
        // button.
        if (moduleLayoutBean.isshow || showMore) {//需要显示标题或更多时，添加标题行
            int height = 0;
            // Default height-to-width ratio for the title row, used only when aspectratio is null
            // or empty.
            String kuangaobi = "0.111";
            if (!TextUtils.isEmpty(moduleLayoutBean.aspectratio)) {
                kuangaobi = moduleLayoutBean.aspectratio;
            }
            int withDisplay = AppUtils.getWithDisplay(mContext);
            // Height is the screen width times the ratio, truncated: a 1080px width with the
            // default 0.111 gives 119.88, so 119px. A non-empty ratio that is not a number throws
            // NumberFormatException out of this method.
            height = (int) (withDisplay * Double.valueOf(kuangaobi));
            RelativeLayout rl_title = new RelativeLayout(mContext);
            // The row's width follows the parent while its height is the computed pixel value, so
            // the title image keeps the intended proportion.
            LinearLayout.LayoutParams rl_title_lp = new LinearLayout.LayoutParams(MATCH_PARENT, height);
            rl_title.setLayoutParams(rl_title_lp);
            rl_title.setBackgroundColor(Color.parseColor("#ffffff"));
            ImageView iv_title = new ImageView(mContext);
            // No image is set here. The view carries R.id.imagetitleicon, and FIT_XY stretches
            // whatever image is set later to fill the whole row.
            iv_title.setId(R.id.imagetitleicon);
            RelativeLayout.LayoutParams iv_title_lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            iv_title.setLayoutParams(iv_title_lp);
            iv_title.setScaleType(ScaleType.FIT_XY);
            rl_title.addView(iv_title);
            // The more button is 60dp wide and as tall as the row, pinned to the right edge. It is
            // added after the title image, so it draws on top of it.
            if (showMore) {
                ImageView iv_more = new ImageView(mContext);
                iv_more.setId(R.id.imagetitlemore);
                RelativeLayout.LayoutParams iv_more_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 60), MATCH_PARENT);
                iv_more_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv_more.setLayoutParams(iv_more_lp);
                iv_more.setScaleType(ScaleType.CENTER_INSIDE);
                rl_title.addView(iv_more);
            }
            ll_outer.addView(rl_title);
        }
        return ll_outer;
    }

    /**
     * Layout:Image Flip Show
     *
     * @param mContext
     * @param moduleLayoutBean
     * @param kuangaobi
     * @param isMarginLeftRight
     * @return
     */
    public static View getModuleLayout1001(Context mContext, ModuleLayoutBean moduleLayoutBean, String kuangaobi, boolean isMarginLeftRight) {
        // Title tile first, then the pager area is appended below it.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        String s = kuangaobi;
        // Ratio priority: a non-empty aspectratio on the first list item wins; otherwise the
        // kuangaobi argument is used. The size check keeps an empty list from reaching get(0).
        if (moduleLayoutBean.list.size() > 0 && !TextUtils.isEmpty(moduleLayoutBean.list.get(0).aspectratio)) {//如果第一个有宽高比就取第一个的
            s = moduleLayoutBean.list.get(0).aspectratio;
        }
        RelativeLayout rl_ad = new RelativeLayout(mContext);//Image Flip Show
        int withDisplay = AppUtils.getWithDisplay(mContext);
        // Pager height is screen width times the chosen ratio, truncated; for example 1080px at
        // "0.5" gives 540px. A ratio that is null or not a number makes Double.valueOf throw.
        int showHeight = (int) (withDisplay * Double.valueOf(s));
        LinearLayout.LayoutParams lp_rl_ad = new LinearLayout.LayoutParams(MATCH_PARENT, showHeight);
        rl_ad.setLayoutParams(lp_rl_ad);
        AutoScrollViewPager autoScrollViewPager = new AutoScrollViewPager(mContext);
        autoScrollViewPager.setId(R.id.autoScrollViewPager);
        RelativeLayout.LayoutParams lp_asp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // When the flag is set, the pager gets a 10dp left margin and a 10dp bottom margin.
        if (isMarginLeftRight) {
            lp_asp.setMargins(AppUtils.dip2px(mContext, 10), 0, 0, AppUtils.dip2px(mContext, 10));
        }
        autoScrollViewPager.setLayoutParams(lp_asp);
        CirclePageIndicator cpi = new CirclePageIndicator(mContext);
        cpi.setId(R.id.circlePageIndicator);
        RelativeLayout.LayoutParams lp_cpi = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // With exactly one banner the indicator is given a 0x0 size. It stays in the hierarchy and
        // findable by ID, but it takes no space and shows nothing.
        if (moduleLayoutBean.list.size() == 1) {//如果list的size==1，则不显示轮播图指示
            lp_cpi = new RelativeLayout.LayoutParams(0, 0);
        }
        // The rule is added after the possible replacement of lp_cpi, so the bottom alignment
        // holds for both the full-width and the 0x0 params.
        lp_cpi.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cpi.setLayoutParams(lp_cpi);
        cpi.setPadding(0, AppUtils.dip2px(mContext, 10), 0, AppUtils.dip2px(mContext, 10));
        // The indicator is added after the pager, so the RelativeLayout draws it over the bottom
        // of the banners.
        rl_ad.addView(autoScrollViewPager);
        rl_ad.addView(cpi);
        ll.addView(rl_ad);
        return ll;
    }

    /**
     * GridView:default 4 columns
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1002(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Grid module: the title tile, a 1dp gray divider, then the grid.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        // Four columns unless the bean gives a positive column count; 0 or a negative value falls
        // back to 4.
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        // -1 for both spacings keeps the GridView defaults. Columns stretch to share the width,
        // and the transparent color resource is used as the selector.
        GridView gv = getGridView(mContext, false, -1, -1, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1002);
        ll.addView(gv);
        return ll;
    }

    /**
     * Layout:Icon on the left,RecyclerView with load progress and failure hint on the right
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1003(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Row module: a 50dp icon on the left and, to its right, a RecyclerView stacked with a
        // load-progress image and a failure text, all under the title tile.
        LinearLayout ll_outer = getModuleImageTile(mContext, moduleLayoutBean);
        LinearLayout ll = new LinearLayout(mContext);
        // Fixed 70dp row. With the 10dp top and bottom padding, 50dp is left inside, exactly the
        // icon's height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, AppUtils.dip2px(mContext, 70));
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        // No baseline pass: it would measure the endless price list with an unbounded width.
        ll.setBaselineAligned(false);
        ll.setBackgroundColor(Color.parseColor("#ffffff"));
        // The 15dp side padding and the icon's 10dp right margin come out of the space left for
        // the weighted area.
        ll.setPadding(AppUtils.dip2px(mContext, 15), AppUtils.dip2px(mContext, 10), AppUtils.dip2px(mContext, 15), AppUtils.dip2px(mContext, 10));
        ImageView iv_mark = new ImageView(mContext);
        iv_mark.setId(R.id.layout1003_ivTodayOilPrice);
        LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 50), AppUtils.dip2px(mContext, 50));
        lp_iv.setMargins(0, 0, AppUtils.dip2px(mContext, 10), 0);
        iv_mark.setLayoutParams(lp_iv);
        RelativeLayout rl_oilPrice = new RelativeLayout(mContext);
        // Width 0 with weight 1 makes this area take all the width left after the padding and the
        // icon's 50dp plus 10dp margin.
        LinearLayout.LayoutParams lp_rl = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        lp_rl.weight = 1;
        rl_oilPrice.setLayoutParams(lp_rl);
        MyRecyclerView rv = new MyRecyclerView(mContext);
        rv.setId(R.id.layout1003_recyclerview);
        RelativeLayout.LayoutParams lp_rv = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        rv.setLayoutParams(lp_rv);

        // Progress image centered over the list at 30dp square. It starts GONE, so it takes no
        // space until something makes it visible.
        ImageView iv_oilPriceHint = new ImageView(mContext);
        iv_oilPriceHint.setId(R.id.layout1003_ivLoadProgress);
        RelativeLayout.LayoutParams lp_iv_oilPriveHint = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 30), AppUtils.dip2px(mContext, 30));
        lp_iv_oilPriveHint.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_oilPriceHint.setLayoutParams(lp_iv_oilPriveHint);
        // The progress look is a resource from the anim folder, set as a background rather than as
        // the image source.
        iv_oilPriceHint.setBackgroundResource(R.anim.progress_round);
        iv_oilPriceHint.setVisibility(View.GONE);

        // Failure hint centered over the list in gray 14sp. It has no text and stays visible, but
        // shows nothing until text is set.
        TextView tv_oilPriceHint = new TextView(mContext);
        tv_oilPriceHint.setId(R.id.layout1003_tvLoadFaileHint);
        RelativeLayout.LayoutParams lp_tv_oilPriceHint = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp_tv_oilPriceHint.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_oilPriceHint.setLayoutParams(lp_tv_oilPriceHint);
        tv_oilPriceHint.setTextColor(Color.parseColor("#777777"));
        tv_oilPriceHint.setTextSize(14);

        //添加到父控件
        ll.addView(iv_mark);
        // In a RelativeLayout the later children draw on top, so the progress image and the hint
        // appear over the list.
        rl_oilPrice.addView(rv);
        rl_oilPrice.addView(iv_oilPriceHint);
        rl_oilPrice.addView(tv_oilPriceHint);
        ll.addView(rl_oilPrice);

        ll_outer.addView(ll);
        return ll_outer;
    }

    /**
     * GridView:One Line Is 2 Colunm Show
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1004(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Two-column grid under the title tile and a 1dp divider. The column field of the bean is
        // not read here.
        LinearLayout ll_outor = getModuleImageTile(mContext, moduleLayoutBean);
        ll_outor.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int columns = 2;
        // The spacing of 2 is in raw pixels, not dp, so the gap gets thinner on denser screens.
        GridView gv = getGridView(mContext, false, 2, 2, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, columns);
        gv.setId(R.id.gv1004);
        ll_outor.addView(gv);
        return ll_outor;
    }

    /**
     * Layout:Advertisement(上下轮播的)
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1005(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Flipping advert row: an icon, a thin vertical divider, then the inflated flipper, all in
        // a 70dp white row below the title tile.
        LinearLayout ll_outor = getModuleImageTile(mContext, moduleLayoutBean);
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, AppUtils.dip2px(mContext, 70));
        // The 2 here is in raw pixels, not dp.
        lp.setMargins(0, 2, 0, 0);//设置顶部间距
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundColor(Color.parseColor("#ffffff"));
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv_mark = new ImageView(mContext);
        iv_mark.setId(R.id.layout1005_ivMark);
        LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 40), AppUtils.dip2px(mContext, 40));
        lp_iv.setMargins(AppUtils.dip2px(mContext, 15), 0, 0, 0);
        iv_mark.setLayoutParams(lp_iv);
        View v_line = new View(mContext);
        // A plain View with WRAP_CONTENT height fills the height it is offered. Inside the 70dp
        // row with 10dp top and bottom margins, the divider is 50dp tall and 1dp wide.
        LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 1), WRAP_CONTENT);
        lp_line.setMargins(AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 10), AppUtils.dip2px(mContext, 5), AppUtils.dip2px(mContext, 10));//left1,top2,right3,bottom4
        v_line.setLayoutParams(lp_line);
        v_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
        // The flipper comes from a layout resource, not from code. It is inflated with no parent,
        // so the LinearLayout params below are assigned by hand.
        View view = LayoutInflater.from(mContext).inflate(R.layout.acf_layout, null);
        LinearLayout.LayoutParams lp_v = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp_v.setMargins(0, 0, AppUtils.dip2px(mContext, 15), 0);
        view.setLayoutParams(lp_v);
        // Only the flipper found by R.id.flipper is added to the row; it keeps that ID for later
        // lookups.
        AdapterViewFlipper avf_text = (AdapterViewFlipper) view.findViewById(R.id.flipper);

        ll.addView(iv_mark);
        ll.addView(v_line);
        ll.addView(avf_text);
        ll_outor.addView(ll);
        return ll_outor;
    }

    /**
     * WebView:A Single WebView with a progress bar and a load failure hint
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1006(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Web module: a progress bar, a MyWebView and a failure hint stacked vertically under the
        // title tile.
        LinearLayout ll_outor = getModuleImageTile(mContext, moduleLayoutBean);
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        ll.setLayoutParams(ll_lp);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The progress bar is inflated from its own layout without a parent, and the inflated root
        // is what gets added to the column.
        View pb_view = LayoutInflater.from(mContext).inflate(R.layout.web_pb, null);
        ProgressBar pb = (ProgressBar) pb_view.findViewById(R.id.pb_web);
        // The bar's ID is replaced, so code has to look it up as R.id.layout1006_pb; the ID from
        // its layout file no longer finds it.
        pb.setId(R.id.layout1006_pb);
        LinearLayout.LayoutParams pb_view_lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        pb_view.setLayoutParams(pb_view_lp);
        // MATCH_PARENT height inside a WRAP_CONTENT column, so the parent measure pass decides the
        // final web view height.
        MyWebView myWebView = new MyWebView(mContext);
        myWebView.setId(R.id.layout1006_myWebView);
        LinearLayout.LayoutParams wv_lp = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        myWebView.setLayoutParams(wv_lp);
        // 200dp tall full-width hint, centered, starting GONE. The text reads "web page failed to
        // load, tap to reload".
        TextView tv_webHint = new TextView(mContext);
        tv_webHint.setId(R.id.layout1006_tvWebLoadFaileHint);
        LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(MATCH_PARENT, AppUtils.dip2px(mContext, 200));
        tv_webHint.setLayoutParams(tv_lp);
        tv_webHint.setTextSize(16f);
        tv_webHint.setTextColor(Color.parseColor("#777777"));
        tv_webHint.setText("网页加载失败，点击重新加载");
        tv_webHint.setGravity(Gravity.CENTER);
        tv_webHint.setVisibility(View.GONE);

        ll.addView(pb_view);
        ll.addView(myWebView);
        ll.addView(tv_webHint);
        ll_outor.addView(ll);
        return ll_outor;
    }

    /**
     * Layout:SearchLayout(global)
     *
     * @param mContext
     * @param moduleLayoutBean
     * @param statusBarHeight：状态栏的高度
     * @return
     */
    @SuppressLint("NewApi")
    public static View getModuleLayout1007(Context mContext, ModuleLayoutBean moduleLayoutBean, int statusBarHeight) {
        // Search or title bar module. Its top padding equals the given status-bar height, so the
        // bar's content starts below the status bar area.
        LinearLayout ll_outor = getModuleImageTile(mContext, moduleLayoutBean);
        // The padding sits on the outer container, so the title tile and the bar both move down by
        // statusBarHeight pixels.
        ll_outor.setPadding(0, statusBarHeight, 0, 0);
        ll_outor.setId(R.id.layout1007_outer);
        RelativeLayout rl_outer = new RelativeLayout(mContext);
        LinearLayout.LayoutParams rl_outer_lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rl_outer.setLayoutParams(rl_outer_lp);
        rl_outer.setPadding(0, AppUtils.dip2px(mContext, 5), 0, AppUtils.dip2px(mContext, 5));
        // At least 45dp tall, with 5dp of padding above and below.
        rl_outer.setMinimumHeight(AppUtils.dip2px(mContext, 45));
        // Picks the icon variants for codes 10076, 10078 and 10079: true selects one drawable set,
        // false selects the variants with white-named drawables.
        boolean setBackLayoutC = false;//判断服务器返回的bgcolor字段值格式是否正确
        String bgcolor = moduleLayoutBean.bgcolor;
        // Valid only as '#' followed by exactly 6 or 8 hex digits: "#1A2B3C" and "#801A2B3C" pass,
        // while "1A2B3C", "#FFF" or a null or empty value go to the else branch. The color value
        // is only tested here and is not applied in this method.
        if (!TextUtils.isEmpty(bgcolor) && bgcolor.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
            setBackLayoutC = true;
            rl_outer.setBackgroundResource(R.drawable.shape_circle_gray7);
            // Gives the bar to the stored callback. rl_outer_set must have been set through
            // executeSetBack before this branch runs, because it is called without a null check.
            rl_outer_set.onGetTitleText(rl_outer);
        } else {
            setBackLayoutC = false;
            // Casts the Context to MainActivity, so this branch requires that the context is a
            // MainActivity. It then paints the status bar with the same bg_basetitle color used
            // for the bar below.
            StatusBarUtil.setColor((MainActivity) mContext, mContext.getResources().getColor(R.color.bg_basetitle));//设置本地：状态栏的背景和标题栏一样的颜色
            rl_outer.setBackgroundResource(R.color.bg_basetitle);
        }
        // Items are processed in list order and each item adds views by its code. Codes with no
        // branch add nothing, and a repeated code adds a second set of views with the same IDs.
        // Every item's code must be non-null, since equals is called on it.
        for (int i = 0; i < moduleLayoutBean.list.size(); i++) {
            final ModuleLayoutBean.ModuleItemBean moduleItemBean = moduleLayoutBean.list.get(i);
            // 10071 is a capture icon at the left, vertically centered with a 10dp left margin. No
            // image is set here.
            if (moduleItemBean.code.equals("10071")) {
                ImageView iv_capture = new ImageView(mContext);//扫一扫
                iv_capture.setId(R.id.layout1007_icCapture);
                RelativeLayout.LayoutParams iv_capture_lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                iv_capture_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_capture_lp.setMargins(AppUtils.dip2px(mContext, 10), 0, 0, 0);
                iv_capture.setLayoutParams(iv_capture_lp);
                iv_capture.setMaxWidth(AppUtils.dip2px(mContext, 30));
                rl_outer.addView(iv_capture);
            } else if (moduleItemBean.code.equals("10072") || moduleItemBean.code.equals("10074")) {
                RelativeLayout rl = new RelativeLayout(mContext);//搜索行(EditText)
                // The full width together with the 45dp margins on both sides leaves room for
                // icons placed at the left and right edges.
                RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(MATCH_PARENT, AppUtils.dip2px(mContext, 30));
                rl_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                rl_lp.setMargins(AppUtils.dip2px(mContext, 45), 0, AppUtils.dip2px(mContext, 45), 0);
                rl.setLayoutParams(rl_lp);
                rl.setPadding(AppUtils.dip2px(mContext, 10), 0, AppUtils.dip2px(mContext, 10), 0);
                // Loads a shape background so it can be read back below and recolored per
                // instance.
                rl.setBackgroundResource(R.drawable.shape_circle_red4);
                // A shape drawable inflates to a GradientDrawable, which allows the cast. The null
                // check skips the recoloring if there is no background.
                GradientDrawable viewBg = (GradientDrawable) rl.getBackground();
                if (viewBg != null) {
                    // ARGB fill: the alpha byte 0x66 (102 of 255, about 40% opacity) lets the bar
                    // color show through the search box.
                    viewBg.setColor(Color.parseColor("#66D95916"));
                    if(moduleItemBean.code.equals("10072")){
                        // A 90px radius on a 30dp-high box rounds the ends into a pill on most
                        // densities. 10074 keeps the shape's own corners.
                        viewBg.setCornerRadius(90);//变圆角
                    }
                }
                // Single-line text input with a white hint, no padding and no default background.
                EditText et_searchKey = new EditText(mContext);
                et_searchKey.setId(R.id.layout1007_etSearchKey);
                RelativeLayout.LayoutParams et_lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                et_lp.setMargins(AppUtils.dip2px(mContext, 10), 0, AppUtils.dip2px(mContext, 10), 0);
                et_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                // Its right edge is tied to the clear icon, which is tied to the search icon
                // pinned right. RelativeLayout resolves these rules by ID, so the order in which
                // they are added does not matter.
                et_lp.addRule(RelativeLayout.LEFT_OF, R.id.layout1007_ivClear);
                et_searchKey.setPadding(0,0,0,0);
                et_searchKey.setLayoutParams(et_lp);
                // Removing the background also removes the platform underline, so only the rounded
                // box behind the text shows.
                et_searchKey.setBackgroundDrawable(null);
                // Together with setSingleLine, this makes the keyboard's enter key show as a
                // search action.
                et_searchKey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                et_searchKey.setSingleLine(true);
                et_searchKey.setTextColor(Color.parseColor("#ffffff"));
                et_searchKey.setTextSize(16f);
                et_searchKey.setHintTextColor(Color.parseColor("#ffffff"));
                et_searchKey.setHint("商品名称");
                ImageView iv_search = new ImageView(mContext);
                iv_search.setId(R.id.layout1007_ivSearch);
                RelativeLayout.LayoutParams iv_search_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 20), AppUtils.dip2px(mContext, 20));
                iv_search_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv_search_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_search.setLayoutParams(iv_search_lp);
                iv_search.setImageResource(R.drawable.iv_search);
                // Clear button: 15dp, left of the search icon with a 10dp gap, and GONE at first.
                ImageView iv_clear = new ImageView(mContext);
                iv_clear.setId(R.id.layout1007_ivClear);
                RelativeLayout.LayoutParams iv_clear_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 15), AppUtils.dip2px(mContext, 15));
                iv_clear_lp.setMargins(0, 0, AppUtils.dip2px(mContext, 10), 0);
                iv_clear_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_clear_lp.addRule(RelativeLayout.LEFT_OF, R.id.layout1007_ivSearch);
                iv_clear.setLayoutParams(iv_clear_lp);
                iv_clear.setImageResource(R.drawable.ic_clear);
                iv_clear.setVisibility(View.GONE);

                //添加到父布局
                rl.addView(et_searchKey);
                rl.addView(iv_clear);
                rl.addView(iv_search);
                rl_outer.addView(rl);
            } else if (moduleItemBean.code.equals("10073")) {
                // 10073 is the message area: a 30dp box pinned right and vertically centered,
                // holding an icon and a count badge.
                RelativeLayout rl_msg = new RelativeLayout(mContext);//消息中心
                RelativeLayout.LayoutParams fl_msg_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 30), AppUtils.dip2px(mContext, 30));
                fl_msg_lp.setMargins(AppUtils.dip2px(mContext, 10), 0, 0, 0);
                fl_msg_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                fl_msg_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl_msg.setLayoutParams(fl_msg_lp);

                ImageView iv_msg = new ImageView(mContext);
                iv_msg.setId(R.id.layout1007_ivMyMsg);
                RelativeLayout.LayoutParams iv_msg_lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
                iv_msg_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                iv_msg.setLayoutParams(iv_msg_lp);

                // Badge of 15dp at the box's top-right corner, white 9sp text on a red round
                // background. It starts GONE and has no text.
                TextView tv_msgNum = new TextView(mContext);
                tv_msgNum.setId(R.id.layout1007_tvMsgNum);
                RelativeLayout.LayoutParams tv_msgnum_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 15), AppUtils.dip2px(mContext, 15));
                tv_msgnum_lp.setMargins(0, 0, AppUtils.dip2px(mContext, 5), 0);
                tv_msgnum_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tv_msgnum_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_msgNum.setLayoutParams(tv_msgnum_lp);
                tv_msgNum.setGravity(Gravity.CENTER);
                tv_msgNum.setTextColor(Color.parseColor("#ffffff"));
                tv_msgNum.setTextSize(9f);
                tv_msgNum.setBackgroundResource(R.drawable.iv_red_round);
                tv_msgNum.setVisibility(View.GONE);

                //添加父布局
                rl_msg.addView(iv_msg);
                rl_msg.addView(tv_msgNum);
                rl_outer.addView(rl_msg);
            } else if (moduleItemBean.code.equals("10076")) {
                // 10076 is the city switcher: a white 16sp text with a drawable on its right,
                // placed at the left with a 10dp margin.
                TextView tv_city = new TextView(mContext);//城市切换
                tv_city.setId(R.id.layout1007_tvCity);
                RelativeLayout.LayoutParams tvCityLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                tvCityLp.addRule(RelativeLayout.CENTER_VERTICAL);
                tvCityLp.setMargins(AppUtils.dip2px(mContext, 10), 0, 0, 0);
                tv_city.setLayoutParams(tvCityLp);
                if (setBackLayoutC) {
                    // View.setBackground needs API 16; the @SuppressLint("NewApi") on this method
                    // silences that lint check.
                    tv_city.setBackground(mContext.getResources().getDrawable(R.drawable.settvbackround));
                } else {
                    tv_city.setBackground(mContext.getResources().getDrawable(R.drawable.settvbackround1));
                }
                tv_city.setTextSize(16f);
                tv_city.setTextColor(Color.parseColor("#ffffffff"));
                tv_city.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.iv_open_whiteblow), null);
                rl_outer.addView(tv_city);
            } else if (moduleItemBean.code.equals("10077")) {
                // 10077 is a title centered in the bar, white 18sp, with no text set here.
                TextView tv_title = new TextView(mContext);//标题
                tv_title.setId(R.id.layout1007_tvTitle);
                RelativeLayout.LayoutParams tvTitleLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                tvTitleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                tv_title.setLayoutParams(tvTitleLp);
                tv_title.setTextSize(18f);
                tv_title.setTextColor(Color.parseColor("#ffffffff"));
                rl_outer.addView(tv_title);
            } else if (moduleItemBean.code.equals("10078")) {//扫一扫
                // 10078 is a capture button pinned right with a 45dp right margin, a vertical
                // column holding one 25dp icon.
                LinearLayout ll = new LinearLayout(mContext);
                ll.setId(R.id.layout1007_llCapture78);
                RelativeLayout.LayoutParams ll_lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                ll_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ll_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                ll_lp.setMargins(0, 0, AppUtils.dip2px(mContext, 45), 0);
                ll.setLayoutParams(ll_lp);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView iv_capture = new ImageView(mContext);//扫一扫图标
                LinearLayout.LayoutParams iv_capture_lp = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 25), AppUtils.dip2px(mContext, 25));
                // The background drawable depends on whether bgcolor passed the format check; the
                // false case uses the white variant.
                if (setBackLayoutC) {
                    iv_capture.setBackground(mContext.getResources().getDrawable(R.drawable.scancode));
                } else {
                    iv_capture.setBackground(mContext.getResources().getDrawable(R.drawable.scancode_white));
                }
                iv_capture.setLayoutParams(iv_capture_lp);
                iv_capture.setId(R.id.layout1007_ivCapture78);
                iv_capture.setMaxWidth(AppUtils.dip2px(mContext, 20));
                ll.addView(iv_capture);
                rl_outer.addView(ll);
            } else if (moduleItemBean.code.equals("10079")) {//留言板
                // 10079 is a message-board button pinned right with a 5dp right margin. It also
                // sits at the right edge, where 10073 and 10078 place their views.
                LinearLayout ll = new LinearLayout(mContext);
                ll.setId(R.id.layout1007_llCapture79);
                RelativeLayout.LayoutParams ll_lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                ll_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ll_lp.addRule(RelativeLayout.CENTER_VERTICAL);
                ll_lp.setMargins(0, 0, AppUtils.dip2px(mContext, 5), 0);
                ll.setLayoutParams(ll_lp);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);

                // The image gets RelativeLayout params although its parent is a LinearLayout; only
                // the width and height carry over, the alignment rules do not apply.
                ImageView imageLetter = new ImageView(mContext);
                imageLetter.setId(R.id.imageInnerLetter);
                if (setBackLayoutC) {
                    imageLetter.setBackground(mContext.getResources().getDrawable(R.drawable.mgsbtn));
                } else {
                    imageLetter.setBackground(mContext.getResources().getDrawable(R.drawable.mgsbtn_white));
                }
                RelativeLayout.LayoutParams lp_letter = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 30), AppUtils.dip2px(mContext, 30));
                lp_letter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp_letter.addRule(RelativeLayout.CENTER_VERTICAL);
                imageLetter.setLayoutParams(lp_letter);
                imageLetter.setPadding(0,AppUtils.dip2px(mContext,20),AppUtils.dip2px(mContext,300),0);
                ll.addView(imageLetter);
                rl_outer.addView(ll);
            }
        }
        // The bar goes in last, below the title tile and inside the status-bar padding.
        ll_outor.addView(rl_outer);
        return ll_outor;
    }

    /**
     * GridView:default 4 columns,1dp horizontal spacing
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1008(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Four columns by default. The horizontal spacing is 1dp, and -1 keeps the default
        // vertical spacing.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        // Only the horizontal spacing is set; passing -1 for the vertical spacing leaves the
        // GridView's current value.
        GridView gv = getGridView(mContext, false, -1, AppUtils.dip2px(mContext, 1), GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1008);
        ll.addView(gv);
        return ll;
    }

    /**
     * GridView:default 3 columns
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1009(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Same as the 1002 grid but defaults to three columns when the bean has no positive column
        // count.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int cloumn = 3;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        GridView gv = getGridView(mContext, false, -1, -1, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1009);
        ll.addView(gv);
        return ll;
    }

    /**
     * Layout:Advertisement Show Image
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1010(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Image flipper module under the title tile, preceded by a 2px gray line.
        LinearLayout ll_outor = getModuleImageTile(mContext, moduleLayoutBean);
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.VERTICAL);

        // Inflated with no parent. The flipper gets a new ID, so it is found as
        // R.id.layout1010_adapterViewFlip and not by its layout-file ID.
        View viewFlipper = LayoutInflater.from(mContext).inflate(R.layout.acf_layout_image, null);
        AdapterViewFlipper avf_image = (AdapterViewFlipper) viewFlipper.findViewById(R.id.flipper);
        avf_image.setId(R.id.layout1010_adapterViewFlip);
        // Default ratio used when the bean's aspectratio is missing, not a number, or not
        // positive.
        Double kuangaobi = 0.17;
        try {
            // A null ratio makes Double.valueOf throw NullPointerException and a non-number throws
            // NumberFormatException; both are caught, and the 0.17 default stays. A value of 0 or
            // below also keeps the default.
            if (Double.valueOf(moduleLayoutBean.aspectratio) > 0) {
                kuangaobi = Double.valueOf(moduleLayoutBean.aspectratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int withDisplay = AppUtils.getWithDisplay(mContext);
        // Height is screen width times the ratio, truncated: a 1080px width with 0.17 gives 183.6,
        // so 183px.
        int showHeight = (int) (withDisplay * kuangaobi);
        LinearLayout.LayoutParams lp_avf = new LinearLayout.LayoutParams(MATCH_PARENT, showHeight);
        avf_image.setLayoutParams(lp_avf);

        // The line height of 2 is in raw pixels, not dp.
        ll.addView(getHorizontalGrayLine(mContext, 2));
        ll.addView(avf_image);
        ll_outor.addView(ll);
        return ll_outor;
    }

    /**
     * RecyclerView:height is a third of the screen width minus 10dp
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1011(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Plain RecyclerView under the title tile and a 1dp divider. No layout manager is set
        // here.
        LinearLayout ll_outer = getModuleImageTile(mContext, moduleLayoutBean);
        ll_outer.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1011);
        // Height is a third of the screen width minus 10dp in pixels: for a 1080px width that is
        // 360px minus dip2px(10). The RelativeLayout params are placed in a LinearLayout parent,
        // so only the width and height take effect.
        RelativeLayout.LayoutParams lp_rv = new RelativeLayout.LayoutParams(MATCH_PARENT, (AppUtils.getWithDisplay(mContext) / 3) - AppUtils.dip2px(mContext, 10));
        recyclerView.setLayoutParams(lp_rv);
        ll_outer.addView(recyclerView);
        return ll_outer;
    }

    /**
     * RecyclerView:Single Line Show
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1012(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Single-row RecyclerView under the title tile and a divider, with no layout manager set
        // here.
        LinearLayout ll_outer = getModuleImageTile(mContext, moduleLayoutBean);
        ll_outer.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1012);
        RelativeLayout.LayoutParams lp_rv = new
                RelativeLayout.LayoutParams(MATCH_PARENT, //height:45(dp) + 15(dp) + sp2px(14)
                AppUtils.dip2px(mContext, 45) + AppUtils.dip2px(mContext, 15) + AppUtils.sp2px(mContext, 14));
        recyclerView.setLayoutParams(lp_rv);
        ll_outer.addView(recyclerView);
        return ll_outer;
    }

    /**
     * RecyclerView:Mutiple Line
     * Description:Staggered grid with 3 vertical spans
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1013(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Three-column vertical staggered grid under the title tile and a divider. It wraps its
        // height, and overscroll glow is turned off.
        LinearLayout ll_outer = getModuleImageTile(mContext, moduleLayoutBean);
        ll_outer.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1013);
        LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        recyclerView.setLayoutParams(recyclerView_lp);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //设置瀑布流布局：方向、列数设置
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ll_outer.addView(recyclerView);
        return ll_outer;
    }

    /**
     * Layout:Texts and picture on the left,horizontal RecyclerView with 2 spans on the right
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1014(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Builds its own outer row and does not use the title tile, so the bean's separator and
        // title settings are ignored.
        LinearLayout ll_outer = new LinearLayout(mContext);
        LinearLayout.LayoutParams ll_outer_lp;
        // Integer math in steps: for a 1080px width, 1080/3=360, /10=36, *9=324, *2=648px. The
        // early /10 truncates first, so 1089px also gives 648.
        ll_outer_lp = new LinearLayout.LayoutParams(MATCH_PARENT, (AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 * 2));
        ll_outer_lp.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
        ll_outer.setLayoutParams(ll_outer_lp);
        ll_outer.setOrientation(LinearLayout.HORIZONTAL);
        ll_outer.setBackgroundColor(Color.parseColor("#ffffff"));
        ll_outer.setGravity(Gravity.CENTER_VERTICAL);

        // Left panel with weight 1 against the list's weight 2, so the panel gets about a third of
        // the width left after the 1dp divider.
        RelativeLayout rl_left = new RelativeLayout(mContext);
        rl_left.setId(R.id.layout1014_rlLeft);
        LinearLayout.LayoutParams rl_left_lp;
        rl_left_lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width 0 plus a weight makes this panel's share depend only on the weights, not on its
        // content.
        rl_left_lp.weight = 1;
        rl_left.setLayoutParams(rl_left_lp);
        LinearLayout ll_left = new LinearLayout(mContext);
        RelativeLayout.LayoutParams ll_left_lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        ll_left.setLayoutParams(ll_left_lp);
        ll_left.setOrientation(LinearLayout.VERTICAL);
        TextView tv_left_title = new TextView(mContext);
        tv_left_title.setId(R.id.layout1014_tvTitle);
        LinearLayout.LayoutParams tv_left_title_lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        int titleMargin = AppUtils.dip2px(mContext, 10);
        tv_left_title_lp.setMargins(titleMargin, titleMargin, titleMargin, 0);
        tv_left_title.setLayoutParams(tv_left_title_lp);
        tv_left_title.setSingleLine(true);
        tv_left_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_left_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_left_title.setTextSize(16f);
        tv_left_title.setTextColor(Color.parseColor("#ff404040"));
        ll_left.addView(tv_left_title);

        TextView tv_left_subtitle = new TextView(mContext);
        tv_left_subtitle.setId(R.id.layout1014_tvSubTitle);
        LinearLayout.LayoutParams tv_left_subtitle_lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tv_left_subtitle_lp.setMargins(titleMargin, 0, titleMargin, 0);
        tv_left_subtitle.setLayoutParams(tv_left_subtitle_lp);
        tv_left_subtitle.setSingleLine(true);
        tv_left_subtitle.setEllipsize(TextUtils.TruncateAt.END);
        tv_left_subtitle.setTextSize(14f);
        tv_left_subtitle.setTextColor(Color.parseColor("#777777"));
        ll_left.addView(tv_left_subtitle);
        //ImageTextTag 图文标签
        TextView tv_left_promotion = new TextView(mContext);
        tv_left_promotion.setId(R.id.layout1014_tvPromotion);
        LinearLayout.LayoutParams tv_left_promotion_lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tv_left_promotion_lp.setMargins(titleMargin, 0, titleMargin, 0);
        tv_left_promotion.setLayoutParams(tv_left_promotion_lp);
        tv_left_promotion.setSingleLine(true);
        tv_left_promotion.setEllipsize(TextUtils.TruncateAt.END);
        ll_left.addView(tv_left_promotion);

        // The icon is anchored to the panel's bottom-right corner and sized by hand below.
        ImageView iv_icon_left = new ImageView(mContext);
        iv_icon_left.setId(R.id.layout1014_ivIcon);
        RelativeLayout.LayoutParams iv_icon_lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        iv_icon_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_icon_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Right margin from integer math: for a 1080px width, 1080/3=360, /4=90, *1=90, /5=18px.
        int icon_left_marginRight = (AppUtils.getWithDisplay(mContext) / 3 / 4 * 1 / 5);
        iv_icon_lp.setMargins(0, 0, icon_left_marginRight, 0);
        // Square icon side: the 648px panel height at a 1080px width, minus dip2px(21) and
        // sp2px(22). This leaves room above the icon for the text lines.
        int iconWidth = (AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 * 2) - AppUtils.dip2px(mContext, 21) - AppUtils.sp2px(mContext, 22);
        int iconHeight = iconWidth;
        iv_icon_lp.width = iconWidth;
        iv_icon_lp.height = iconHeight;
        iv_icon_left.setLayoutParams(iv_icon_lp);
        rl_left.addView(iv_icon_left);

        // The text column is added after the icon, so it draws over the icon where they overlap.
        rl_left.addView(ll_left);
        View v_hline = new View(mContext);
        RelativeLayout.LayoutParams v_hline_lp = new RelativeLayout.LayoutParams(MATCH_PARENT, AppUtils.dip2px(mContext, 1));
        v_hline_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v_hline.setLayoutParams(v_hline_lp);
        v_hline.setBackgroundColor(Color.parseColor("#EFEFEF"));
        rl_left.addView(v_hline);
        ll_outer.addView(rl_left);

        // A 1dp vertical divider in the same light gray as the bottom line, between the panel and
        // the list.
        View view = new View(mContext);
        LinearLayout.LayoutParams view_lp = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 1), MATCH_PARENT);
        view.setLayoutParams(view_lp);
        view.setBackgroundColor(Color.parseColor("#EFEFEF"));
        ll_outer.addView(view);

        // The right-hand list takes weight 2 of the row, with the full row height.
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1014);
        LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(0, MATCH_PARENT);
        recyclerView_lp.weight = 2;
        recyclerView.setLayoutParams(recyclerView_lp);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two spans laid out horizontally: items fill two rows and scroll sideways.
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ll_outer.addView(recyclerView);
        return ll_outer;
    }

    /**
     * RecyclerView:2 Spans,Scroll Horizontal
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1015(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // No title tile: only a 1dp top margin and a horizontally scrolling two-row list.
        LinearLayout ll_outer = new LinearLayout(mContext);
        LinearLayout.LayoutParams ll_outer_LP = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        ll_outer_LP.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
        ll_outer.setLayoutParams(ll_outer_LP);
        ll_outer.setOrientation(LinearLayout.HORIZONTAL);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1015);
        // List height is the same 648px at a 1080px width (1080/3/10*9*2), so each of the two rows
        // gets about 324px.
        LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(MATCH_PARENT, (AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 * 2));
        recyclerView.setLayoutParams(recyclerView_lp);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two horizontal spans give two rows that scroll left and right.
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ll_outer.addView(recyclerView);
        return ll_outer;
    }

    /**
     * RecyclerView:4 Spans,Vertical
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1016(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Title tile, then a fixed-height box holding a four-column vertical staggered list.
        LinearLayout ll_outer_title = getModuleImageTile(mContext, moduleLayoutBean);
        LinearLayout ll_outer = new LinearLayout(mContext);
        // The box has a fixed height of 648px at a 1080px width, and the list inside fills it with
        // MATCH_PARENT, so rows beyond that height scroll within the box.
        LinearLayout.LayoutParams ll_outer_LP = new LinearLayout.LayoutParams(MATCH_PARENT, (AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 * 2));
        ll_outer_LP.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
        ll_outer.setLayoutParams(ll_outer_LP);
        ll_outer.setOrientation(LinearLayout.HORIZONTAL);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1016);
        LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        recyclerView.setLayoutParams(recyclerView_lp);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four vertical spans lay items out in four columns.
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ll_outer.addView(recyclerView);
        ll_outer_title.addView(ll_outer);
        return ll_outer_title;
    }

    /**
     * Layout:Title image with an optional "more" button,always shown
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1017(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Same structure as getModuleImageTile, but the title row is added without checking
        // isshow, and the outer view and both images use their own 1017 IDs.
        LinearLayout ll_outer = new LinearLayout(mContext);
        ll_outer.setId(R.id.layout1017_llOuter);
        LinearLayout.LayoutParams ll_outer_lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        ll_outer.setLayoutParams(ll_outer_lp);
        ll_outer.setOrientation(LinearLayout.VERTICAL);
        // Same rule as the tile: the more button needs a non-null moreurl whose isopen flag is
        // true.
        boolean showMore = false;
        if (moduleLayoutBean.moreurl != null && moduleLayoutBean.moreurl.isopen) {
            showMore = true;
        }
        if (moduleLayoutBean.showsep > 0) {
            ll_outer.addView(getHorizontalGrayLine(mContext, moduleLayoutBean.showsep));
        }

        // The title height is screen width times aspectratio, defaulting to 0.111. For example
        // 1080px gives 119px, and a non-numeric ratio throws NumberFormatException.
        int height = 0;
        String kuangaobi = "0.111";
        if (!TextUtils.isEmpty(moduleLayoutBean.aspectratio)) {
            kuangaobi = moduleLayoutBean.aspectratio;
        }
        int withDisplay = AppUtils.getWithDisplay(mContext);
        height = (int) (withDisplay * Double.valueOf(kuangaobi));
        RelativeLayout rl_title = new RelativeLayout(mContext);
        LinearLayout.LayoutParams rl_title_lp = new LinearLayout.LayoutParams(MATCH_PARENT, height);
        rl_title.setLayoutParams(rl_title_lp);
        rl_title.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView iv_title = new ImageView(mContext);
        iv_title.setId(R.id.layout1017_ivTitle);
        RelativeLayout.LayoutParams iv_title_lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        iv_title.setLayoutParams(iv_title_lp);
        iv_title.setScaleType(ScaleType.FIT_XY);
        rl_title.addView(iv_title);
        if (showMore) {
            ImageView iv_more = new ImageView(mContext);
            iv_more.setId(R.id.layout1017_ivMore);
            RelativeLayout.LayoutParams iv_more_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 60), MATCH_PARENT);
            iv_more_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_more.setLayoutParams(iv_more_lp);
            iv_more.setScaleType(ScaleType.CENTER_INSIDE);
            rl_title.addView(iv_more);
        }
        ll_outer.addView(rl_title);
        return ll_outer;
    }

    /**
     * Single-row horizontal list with no title tile, 1dp below the previous module.
     */
    public static View getModuleLayout1018(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        LinearLayout ll_outer = new LinearLayout(mContext);
        LinearLayout.LayoutParams ll_outer_LP = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        ll_outer_LP.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
        ll_outer.setLayoutParams(ll_outer_LP);
        ll_outer.setOrientation(LinearLayout.HORIZONTAL);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1018);
        // Height is a single unit of the shared formula: for a 1080px width, 1080/3=360, /10=36,
        // *9=324px.
        LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(MATCH_PARENT, (AppUtils.getWithDisplay(mContext) / 3 / 10 * 9));
        recyclerView.setLayoutParams(recyclerView_lp);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // One horizontal span: items sit in one row that scrolls sideways.
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ll_outer.addView(recyclerView);
        return ll_outer;
    }

    /**
     * GridView:default 4 columns,2dp spacing
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1019(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Four-column grid by default with 2dp spacing in both directions.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        // The same 2dp pixel value is used for both vertical and horizontal spacing.
        int spacing = AppUtils.dip2px(mContext, 2);
        GridView gv = getGridView(mContext, false, spacing, spacing, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1019);
        ll.addView(gv);
        return ll;
    }

    /**
     * Builds the same tree as getModuleLayout1019 (default four columns, 2dp spacing); only the
     * grid ID differs, R.id.gv1021.
     */
    public static View getModuleLayout1021(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        int spacing = AppUtils.dip2px(mContext, 2);
        GridView gv = getGridView(mContext, false, spacing, spacing, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1021);
        ll.addView(gv);
        return ll;
    }

    /**
     * GridView:default 3 columns,1dp spacing
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1022(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Three-column grid by default with 1dp spacing both ways.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int cloumn = 3;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        // Both spacings go through dip2px, unlike 1004, which passes raw pixels.
        GridView gv = getGridView(mContext, false, AppUtils.dip2px(mContext, 1), AppUtils.dip2px(mContext, 1), GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1022);
        ll.addView(gv);
        return ll;
    }

    /**
     * GridView:default 4 columns,7dp spacing
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1023(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Four-column grid by default with 7dp spacing and 10dp side padding.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        int spacing = AppUtils.dip2px(mContext, 7);//垂直间距7(dp)
        int padding = AppUtils.dip2px(mContext, 10);
        GridView gv = getGridView(mContext, false, spacing, spacing, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        // Padding is set after getGridView returns; the top and bottom reuse the 7dp spacing
        // value, so the gaps at the edges match the gaps between rows.
        gv.setPadding(padding, spacing, padding, spacing);
        gv.setId(R.id.gv1023);
        ll.addView(gv);
        return ll;
    }

    /**
     * Three-column grid by default with no vertical gap, 6dp between columns and 10dp side
     * padding.
     */
    public static View getModuleLayout1024(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        int cloumn = 3;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        int spacing = AppUtils.dip2px(mContext, 6);
        int padding = AppUtils.dip2px(mContext, 10);
        // A vertical spacing of 0 is applied as a real zero, since only -1 means leave unchanged.
        GridView gv = getGridView(mContext, false, 0, spacing, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1024);
        // The top and bottom padding reuse the 6dp column gap.
        gv.setPadding(padding, spacing, padding, spacing);
        ll.addView(gv);
        return ll;
    }

    /**
     * Fixed two-column grid. The bean's column field is not read, with 7dp spacing and 10dp side
     * padding.
     */
    public static View getModuleLayout1025(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        ll.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        // The column count is hard-coded to 2, so a column value in the bean has no effect here.
        int cloumn = 2;
        int spacing = AppUtils.dip2px(mContext, 7);
        int padding = AppUtils.dip2px(mContext, 10);
        GridView gv = getGridView(mContext, false, spacing, spacing, GridView.STRETCH_COLUMN_WIDTH, R.color.transparent, cloumn);
        gv.setId(R.id.gv1025);
        gv.setPadding(padding, spacing, padding, spacing);
        ll.addView(gv);
        return ll;
    }

    /**
     * Layout:Advertisement
     *
     * @param mContext
     * @param moduleLayoutBean
     * @param kuangaobi
     * @param isMarginLeftRight
     * @return
     */
    public static View getModuleLayout1026(Context mContext, ModuleLayoutBean moduleLayoutBean, String kuangaobi, boolean isMarginLeftRight) {
        // Builds the same banner tree as getModuleLayout1001, including the shared pager and
        // indicator IDs and the first-item ratio rule.
        LinearLayout ll = getModuleImageTile(mContext, moduleLayoutBean);
        String s = kuangaobi;
        // The first item's non-empty aspectratio overrides the kuangaobi argument; an empty list
        // keeps the argument.
        if (moduleLayoutBean.list.size() > 0 && !TextUtils.isEmpty(moduleLayoutBean.list.get(0).aspectratio)) {//如果第一个有宽高比就取第一个的
            s = moduleLayoutBean.list.get(0).aspectratio;
        }
        RelativeLayout rl_ad = new RelativeLayout(mContext);//Image Flip Show
        int withDisplay = AppUtils.getWithDisplay(mContext);
        int showHeight = (int) (withDisplay * Double.valueOf(s));
        LinearLayout.LayoutParams lp_rl_ad = new LinearLayout.LayoutParams(MATCH_PARENT, showHeight);
        rl_ad.setLayoutParams(lp_rl_ad);
        AutoScrollViewPager autoScrollViewPager = new AutoScrollViewPager(mContext);
        autoScrollViewPager.setId(R.id.autoScrollViewPager);
        RelativeLayout.LayoutParams lp_asp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        if (isMarginLeftRight) {
            lp_asp.setMargins(AppUtils.dip2px(mContext, 10), 0, 0, AppUtils.dip2px(mContext, 10));
        }
        autoScrollViewPager.setLayoutParams(lp_asp);
        CirclePageIndicator cpi = new CirclePageIndicator(mContext);
        cpi.setId(R.id.circlePageIndicator);
        RelativeLayout.LayoutParams lp_cpi = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // A single banner gets a 0x0 indicator, which hides it while keeping it in the view tree.
        if (moduleLayoutBean.list.size() == 1) {//如果list的size==1，则不显示轮播图指示
            lp_cpi = new RelativeLayout.LayoutParams(0, 0);
        }
        lp_cpi.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cpi.setLayoutParams(lp_cpi);
        cpi.setPadding(0, AppUtils.dip2px(mContext, 10), 0, AppUtils.dip2px(mContext, 10));
        rl_ad.addView(autoScrollViewPager);
        rl_ad.addView(cpi);
        ll.addView(rl_ad);
        return ll;
    }

    /**
     * RecyclerView:One Line Show And can Scroll Horizontal
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1028(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // One-row horizontal list, with 1dp gray lines above and below it, under the title tile.
        LinearLayout ll_outer = getModuleImageTile(mContext, moduleLayoutBean);
        ll_outer.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1028);
        // Height is 324px at a 1080px width (1080/3/10*9), the same unit as 1018.
        LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(MATCH_PARENT, (AppUtils.getWithDisplay(mContext) / 3 / 10 * 9));
        recyclerView.setLayoutParams(recyclerView_lp);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //设置瀑布流布局：方向、列数设置
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ll_outer.addView(recyclerView);
        // The second divider is added after the list, so it closes the module at the bottom.
        ll_outer.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        return ll_outer;
    }

    /**
     * RecyclerView:One Line Show And can Scroll Horizontal,height wraps its content
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1029(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Horizontal one-row list whose height wraps its items, using FullRecyclerView with a
        // MyLayoutManager set to horizontal.
        LinearLayout ll_outer = getModuleImageTile(mContext, moduleLayoutBean);
        ll_outer.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        // Wraps its height instead of taking a fixed pixel height like the other one-row lists.
        FullRecyclerView recyclerView = new FullRecyclerView(mContext);
        recyclerView.setId(R.id.rv1029);
        LinearLayout.LayoutParams lp_rv = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        recyclerView.setLayoutParams(lp_rv);
        //设置Layoutmanager:
        MyLayoutManager linearLayoutManager = new MyLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        ll_outer.addView(recyclerView);
        ll_outer.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        return ll_outer;
    }

/**
 * Title tile, then a fixed-height box holding a two-column vertical staggered list.
 */
public static View getModuleLayout1031(Context mContext, ModuleLayoutBean moduleLayoutBean) {
    LinearLayout ll_outer_title = getModuleImageTile(mContext, moduleLayoutBean);
    // Height of one row is three quarters of the shared unit: for a 1080px width, 1080/3/10*9=324,
    // and 324*0.75=243px.
    int itemHeight = (int) ((AppUtils.getWithDisplay(mContext) / 3 / 10 * 9) * 0.75);
    LinearLayout ll_outer = new LinearLayout(mContext);
    // The box is exactly two rows tall, 486px at a 1080px width; items beyond that scroll inside
    // it.
    LinearLayout.LayoutParams ll_outer_LP = new LinearLayout.LayoutParams(MATCH_PARENT, itemHeight * 2);
    ll_outer_LP.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
    ll_outer.setLayoutParams(ll_outer_LP);
    ll_outer.setOrientation(LinearLayout.HORIZONTAL);

    RecyclerView recyclerView = new RecyclerView(mContext);
    recyclerView.setId(R.id.rv1031);
    LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    recyclerView.setLayoutParams(recyclerView_lp);
    recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // Two vertical spans give two columns.
    ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(gridLayoutManager);
    ll_outer.addView(recyclerView);
    ll_outer_title.addView(ll_outer);
    return ll_outer_title;
}

    /**
     * RecyclerView:4 Spans,Vertical
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1032(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Builds the same tree as getModuleLayout1016 (648px box, four vertical spans); only the
        // list ID differs, R.id.rv1032.
        LinearLayout ll_outer_title = getModuleImageTile(mContext, moduleLayoutBean);
        LinearLayout ll_outer = new LinearLayout(mContext);
        // The fixed box height is 648px at a 1080px width.
        LinearLayout.LayoutParams ll_outer_LP = new LinearLayout.LayoutParams(MATCH_PARENT, (AppUtils.getWithDisplay(mContext) / 3 / 10 * 9 * 2));
        ll_outer_LP.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
        ll_outer.setLayoutParams(ll_outer_LP);
        ll_outer.setOrientation(LinearLayout.HORIZONTAL);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1032);
        LinearLayout.LayoutParams recyclerView_lp = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        recyclerView.setLayoutParams(recyclerView_lp);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ExStaggeredGridLayoutManager gridLayoutManager = new ExStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ll_outer.addView(recyclerView);
        ll_outer_title.addView(ll_outer);
        return ll_outer_title;
    }

    /**
     * RecyclerView:Single Line Show And can Scroll Horizontal
     *
     * @param mContext
     * @param moduleLayoutBean
     * @return
     */
    public static View getModuleLayout1033(Context mContext, ModuleLayoutBean moduleLayoutBean) {
        // Title tile, a divider, a horizontal LinearLayoutManager list, and a closing divider.
        LinearLayout ll_outer_title = getModuleImageTile(mContext, moduleLayoutBean);
        ll_outer_title.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(R.id.rv1033);
        // Height is 1.1 times the shared unit, truncated: for a 1080px width, 324*1.1=356.4, so
        // 356px.
        int rvHeight = (int) ((AppUtils.getWithDisplay(mContext) / 3 / 10 * 9) * 1.1);
        LinearLayout.LayoutParams lp_rv = new LinearLayout.LayoutParams(MATCH_PARENT, rvHeight);
        recyclerView.setLayoutParams(lp_rv);
        // A standard LinearLayoutManager, unlike the staggered or custom managers used by the
        // other list modules.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ll_outer_title.addView(recyclerView);
        ll_outer_title.addView(getHorizontalGrayLine(mContext, AppUtils.dip2px(mContext, 1)));
        return ll_outer_title;
    }

    /**
     * 设置1007布局背景回调
     *
     * @param callBack
     */
    public void executeSetBack(SetBackColorInter callBack) {
        // Stores the callback in the static field, so it replaces any earlier one for every
        // instance. It should run before getModuleLayout1007 is built with a valid bgcolor.
        rl_outer_set = callBack;
    }
}
