/*
 * Turns a ModuleLayoutBean into a working home-page module: each initModuleLayout method looks up
 * child views inside an already inflated module view, binds the bean's item list through a grid,
 * recycler, flipper or pager adapter, and sends taps to ModuleLayoutClickOperate.clickItem. Most
 * of them first call initImageTitle to fill the shared header icon and "more" button. Shared
 * helpers size text across a whole module (getTextControlBean, setTextData), reorder items into
 * fixed grid patterns padded with nulls (the getResetSortData methods), and run timed scroll and
 * flip animations. Static state links calls: callbacks for inner-letter and coupon counts are
 * stored through instance setters and must be set before the 1007 and 1008 builders read them, and
 * several MyApplication globals are written here. The oil-price module caches its list in shared
 * preferences and falls back to a network request.
 */
package net.sourceforge.gallarel.modulelayout;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.drarivo.charge.institute.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.Activity_Capture;
import net.sourceforge.gallarel.activity.Activity_InnerLetter;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.adpter.AutoCompleteComAdapter;
import net.sourceforge.gallarel.adpter.CommonAdapter;
import net.sourceforge.gallarel.adpter.CommonRecyclerAdapter;
import net.sourceforge.gallarel.adpter.CommonViewHolder;
import net.sourceforge.gallarel.adpter.RollAdCommonAdapter;
import net.sourceforge.gallarel.adpter.ToadyOilPriceAdapter;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.bean.OilPriceBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.interfaces.CouponsCount;
import net.sourceforge.gallarel.interfaces.InnerLetterCount;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.BadgeView_BG;
import net.sourceforge.gallarel.tools.Options;
import net.sourceforge.gallarel.tools.Spkey;
import net.sourceforge.gallarel.view.MyRecyclerView;
import net.sourceforge.gallarel.webview.MyWebView;

/**
 * Every builder and helper is static; the only per-instance members are the two executeMessage
 * setters, and even they write static fields, so any instance can be used to register the
 * callbacks.
 */
public class ModuleLayoutInitData {


    /**
     * Scans every item once and returns module-wide text rules: secondCondition becomes true if
     * any item has a non-empty subtitle, thirdCondition only if one single item has both a
     * non-empty subtitle and a non-empty promotion, and each size is the largest nonzero font
     * seen, never smaller than the defaults 16, 14 and 12. Example: title fonts 0, 18 and 14 give
     * titleSize 18; title fonts 0 and 10 leave it at 16. An empty list returns the defaults with
     * both flags false; a null list throws.
     */
    public static TextControlBean getTextControlBean(ModuleLayoutBean moduleLayoutBean) {
        TextControlBean textControlBean = new TextControlBean();
        for (ModuleLayoutBean.ModuleItemBean moduleItemBean : moduleLayoutBean.list) {
            // Both checks need a non-null part and non-empty text, so a subtitle whose text is ""
            // counts as absent.
            boolean meetSecond = moduleItemBean.subtitle != null && !TextUtils.isEmpty(moduleItemBean.subtitle.text);
            boolean meetThird = moduleItemBean.promotion != null && !TextUtils.isEmpty(moduleItemBean.promotion.text);
            if (meetSecond) {
                textControlBean.secondCondition = true;
            }
            // The promotion only counts together with a subtitle on the same item: item A with
            // only a subtitle and item B with only a promotion leave thirdCondition false, and the
            // promotion row then stays hidden for every item.
            if (meetSecond && meetThird) {
                textControlBean.thirdCondition = true;
            }
            if (moduleItemBean.title != null) {
                int fontTitleSize = moduleItemBean.title.font;
                // A font of 0 is treated as unset, and the size can only grow from its default, so
                // one item with font 20 raises the size for all rows in the module.
                if (fontTitleSize != 0 && textControlBean.titleSize < fontTitleSize) {
                    textControlBean.titleSize = fontTitleSize;
                }
            }
            if (moduleItemBean.subtitle != null) {
                int fontSubTitleSize = moduleItemBean.subtitle.font;
                if (fontSubTitleSize != 0 && textControlBean.subTitleSize < fontSubTitleSize) {
                    textControlBean.subTitleSize = fontSubTitleSize;
                }
            }
            if (moduleItemBean.promotion != null) {
                int fontPromotionSize = moduleItemBean.promotion.font;
                if (fontPromotionSize != 0 && textControlBean.promotionSize < fontPromotionSize) {
                    textControlBean.promotionSize = fontPromotionSize;
                }
            }
        }
        // The result is used by setTextData and by modules that call setTextSize, so every cell of
        // one module shares the same rows and sizes.
        return textControlBean;

    }

    /**
     * Applies the module-wide flags from getTextControlBean to one cell: the title row is always
     * shown, while the subtitle and promotion rows are shown or hidden for the whole module rather
     * than by this item's own text. An item without a subtitle in a module where another item has
     * one still keeps a VISIBLE subtitle view and passes its own, possibly null, subtitle to
     * AppUtils.setTextViewContent, which keeps rows aligned across cells.
     */
    static void setTextData(ModuleLayoutBean.ModuleItemBean bean, TextControlBean textControlBean, TextView tv_title, TextView tv_subTitle, TextView tv_promotion) {
        tv_title.setVisibility(View.VISIBLE);
        AppUtils.setTextViewContent(tv_title, bean.title);

        // Both branches set visibility explicitly because recycled cell views keep whatever
        // visibility a previous bind left on them.
        if (textControlBean.secondCondition) {
            tv_subTitle.setVisibility(View.VISIBLE);
            AppUtils.setTextViewContent(tv_subTitle, bean.subtitle);
        } else {
            tv_subTitle.setVisibility(View.GONE);
        }
        // The promotion goes through setTextViewContentCtrlBg with true instead of
        // setTextViewContent, so it is handled by the background-aware text helper.
        if (textControlBean.thirdCondition) {
            tv_promotion.setVisibility(View.VISIBLE);
            AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
        } else {
            tv_promotion.setVisibility(View.GONE);
        }
    }

    //1001第一款--醒目的主视觉+入口
    public static void initModuleLayout1001(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Banner module: each item becomes one page of the RollAdCommonAdapter, the circle
        // indicator follows the pager, and tapping a page uses the page position as the index into
        // moduleLayoutBean.list.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);//标题
        final AutoScrollViewPager asp = (AutoScrollViewPager) mView.findViewById(R.id.autoScrollViewPager);
        CirclePageIndicator cpi = (CirclePageIndicator) mView.findViewById(R.id.circlePageIndicator);
        RollAdCommonAdapter vp_adapter = new RollAdCommonAdapter(moduleLayoutBean.list);

        // The adapter is set before the indicator is bound, so the indicator reads a pager that
        // already has its page set.
        asp.setAdapter(vp_adapter);
        cpi.setViewPager(asp);
        // Snap mode makes the indicator jump to a page when a scroll settles instead of following
        // the drag offset.
        cpi.setSnap(true);
        asp.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {

            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                // The pager position is taken directly as the list index, so the adapter's page
                // order must match the list order.
                ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
            }
        });
        // Both the scroll factor and the offscreen page limit take the item count; with 5 items
        // all 5 pages are kept alive, so image-heavy banners cost memory in proportion to their
        // size.
        asp.setScrollFactgor(moduleLayoutBean.list.size());
        asp.setOffscreenPageLimit(moduleLayoutBean.list.size());
        // Auto-scroll starts last, after the adapter, indicator and click listener are in place.
        asp.startAutoScroll();
    }

    //图标+标题+查看更多
    public static void initImageTitle(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Fills the header only when the module is flagged isshow or its more link is open; when
        // neither holds, no image is loaded and no listener is set, so the header views keep what
        // the layout gives them. The icon always uses moduleLayoutBean.imageurl, and the more
        // button only gets an image and a click listener when moreurl exists and is open.
        ImageView iv_icon = (ImageView) mView.findViewById(R.id.imagetitleicon);
        ImageView iv_more = (ImageView) mView.findViewById(R.id.imagetitlemore);

        // A missing moreurl is treated the same as a closed one, so the more button stays without
        // a listener.
        boolean isMoreOpen = moduleLayoutBean.moreurl != null && moduleLayoutBean.moreurl.isopen;
        if (moduleLayoutBean.isshow || isMoreOpen) {
            // Wrapping the view in ImageViewAware with false makes Universal Image Loader skip
            // reading the view's actual measured size when it sizes the decoded bitmap.
            MyApplication.imageLoader.displayImage(moduleLayoutBean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions());
            if (isMoreOpen) {
                // Passes a drawable resource to Options.getPortraitOptions, while the icon above
                // uses the no-argument variant.
                MyApplication.imageLoader.displayImage(moduleLayoutBean.moreurl.imageurl, new ImageViewAware(iv_more, false), Options.getPortraitOptions(R.drawable.iv_titlemore));
                iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more link is passed to clickItem like any other item, so it follows
                        // the same routing as a grid tap.
                        ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.moreurl, moduleClickListener);
                    }
                });
            }
        }
    }

    //1002，图标+标题类型(不显示消息数字)
    public static AutoCompleteComAdapter initModuleLayout1002(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        //标题
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        // Icon-plus-title grid; the returned adapter lets the caller refresh the cells later.
        GridView gv = (GridView) mView.findViewById(R.id.gv1002);
        // The column count falls back to 4 whenever the bean's column is 0 or negative; a column
        // of 5 is used as given.
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        // AutoCompleteComAdapter receives the column count; convert handles a null bean by hiding
        // the cell, so any null the adapter hands in leaves an empty slot instead of crashing.
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu1002 = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_module_item1002, cloumn) {
            @Override
            public void convert(final CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                final LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    TextView tv_title = viewHolder.getView(R.id.tv_module);
                    TextView tv_rightNum = viewHolder.getView(R.id.tv_msgnum);

                    // Reads the item again through list.get(position) rather than the bean
                    // argument; the two agree only while adapter positions map one-to-one onto
                    // list indices.
                    AppUtils.setTextViewContent(tv_title, moduleLayoutBean.list.get(position).title);
                    // This path passes the ImageView itself instead of an ImageViewAware wrapper,
                    // so the loader is free to measure the view.
                    MyApplication.imageLoader.displayImage(moduleLayoutBean.list.get(position).imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));

                    //不显示数字
                    tv_rightNum.setVisibility(View.GONE);
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        };

        gv.setAdapter(adapter_menu1002);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("", "jjjjjjjjjjjj--====qqqqqqhaha");
                // The grid position is used as the list index without a bound check, unlike the
                // later text-style modules, so a tap must land on a cell backed by an item.
                ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
            }
        });
        // The caller receives the adapter typed as the raw AutoCompleteComAdapter.
        return adapter_menu1002;
    }

    //1003图标+标题类型（今日油价）
    public static void initModuleLayout1003(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, boolean isUseDefaultData) {
        //顶部的油价名称(图标+汉字)
        initImageTitle(mActivity, mView, moduleLayoutBean, null);

        // Oil-price module: a horizontally drifting list of prices with a spinner while loading
        // and a tap-to-retry hint on failure.
        ImageView iv_todayOilPrice = (ImageView) mView.findViewById(R.id.layout1003_ivTodayOilPrice);
        // The same recycler, spinner and hint views are passed to every later load, so a retry
        // reuses them and initRecyclerView can cancel the animator it stored on this recycler.
        final MyRecyclerView recyclerView = (MyRecyclerView) mView.findViewById(R.id.layout1003_recyclerview);
        final ImageView iv_loadProgress = (ImageView) mView.findViewById(R.id.layout1003_ivLoadProgress);
        final TextView tv_loadOilPriceFaileHint = (TextView) mView.findViewById(R.id.layout1003_tvLoadFaileHint);
        MyApplication.imageLoader.displayImage(moduleLayoutBean.imageurl, new ImageViewAware(iv_todayOilPrice, false), Options.getPortraitOptions());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Integer.MAX_VALUE / 2 is 1073741823; LinearLayoutManager keeps this as a pending
        // position and applies it on the next layout after an adapter is attached.
        linearLayoutManager.scrollToPosition(Integer.MAX_VALUE / 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        //点击 重新加载事件
        tv_loadOilPriceFaileHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry hint runs the full network fetch again, which shows the spinner and
                // hides the hint before the request.
                getOilPriceData(mActivity, moduleLayoutBean, recyclerView, iv_loadProgress, tv_loadOilPriceFaileHint);
            }
        });
        //加载油价信息
        if (isUseDefaultData) {
            //使用缓存的数据
            String oilPriceData = MyApplication.spm.getValue(Spkey.UI_TODAYOILPRICE, String.class);
            // Cached path: an empty cache falls back to the network. A readable non-empty cache is
            // bound without any request in this branch.
            if (TextUtils.isEmpty(oilPriceData)) {
                // With no cached text the module loads from the network exactly as when
                // isUseDefaultData is false.
                getOilPriceData(mActivity, moduleLayoutBean, recyclerView, iv_loadProgress, tv_loadOilPriceFaileHint);
            } else {
                // A parse failure is printed and the data is requested from the network instead.
                try {
                    // The anonymous TypeToken subclass keeps the generic type List<OilPriceBean>,
                    // so Gson builds a list of OilPriceBean objects instead of generic maps.
                    TypeToken<List<OilPriceBean>> typeToken = new TypeToken<List<OilPriceBean>>() {
                    };
                    List<OilPriceBean> oilPriceList = MyApplication.gson.fromJson(oilPriceData, typeToken.getType());
                    // On a successful parse the cached list is shown right away, and the spinner
                    // and hint views are left as the layout set them.
                    initRecyclerView(mActivity, moduleLayoutBean, oilPriceList, recyclerView, iv_loadProgress, tv_loadOilPriceFaileHint);
                } catch (Exception e) {
                    e.printStackTrace();
                    getOilPriceData(mActivity, moduleLayoutBean, recyclerView, iv_loadProgress, tv_loadOilPriceFaileHint);
                }
            }
        } else {
            // Callers that pass false always fetch fresh prices, and the fetch writes the new data
            // back to the cache on success.
            getOilPriceData(mActivity, moduleLayoutBean, recyclerView, iv_loadProgress, tv_loadOilPriceFaileHint);
        }
    }

    /**
     * Starts an endless horizontal drift: a ValueAnimator whose run lasts Integer.MAX_VALUE
     * milliseconds fires on every frame, and each update scrolls the recycler 2 px to the right.
     * The animator is stored as a view tag so a later call can cancel the one before it, and
     * attach, detach and touch events stop and restart it. Only the frame ticks matter; the
     * animated value from 0 to 1000 is never read.
     */
    private static void initRecyclerView(Activity mActivity, ModuleLayoutBean moduleLayoutBean, List<OilPriceBean> oilPriceList, final MyRecyclerView recyclerView, ImageView iv_hint, TextView tv_hint) {
        // Integer.MAX_VALUE milliseconds is 2147483647 ms, about 24.9 days, so in practice one
        // start keeps ticking until it is cancelled.
        final ValueAnimator anim_rv = ValueAnimator.ofInt(0, 1000);
        anim_rv.setDuration(Integer.MAX_VALUE);
        anim_rv.setInterpolator(new LinearInterpolator());
        // The tag is keyed by the recycler's own id resource. Cancelling the previous animator
        // keeps a reload from stacking drifts: two live animators would move the list 4 px per
        // frame instead of 2.
        Object oldAnim = recyclerView.getTag(R.id.layout1003_recyclerview);
        if (oldAnim instanceof ValueAnimator) {
            ((ValueAnimator) oldAnim).cancel();
        }
        // The tag now identifies the current animator; the attach listener and the delayed start
        // compare against it before starting anything.
        recyclerView.setTag(R.id.layout1003_recyclerview, anim_rv);
        // A new attach listener is added on every call, so old ones stay registered; the identity
        // check against the tag keeps stale listeners from restarting an animator that has been
        // replaced.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The check runs on every re-attach, for example after the module scrolls back
                // into a parent list, and starts the drift only if this animator is still current
                // and idle.
                if (v.getTag(R.id.layout1003_recyclerview) == anim_rv && !anim_rv.isRunning()) {
                    anim_rv.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling on detach stops per-frame scrolling while the view is off the window;
                // re-attach restarts it through the listener above.
                anim_rv.cancel();
            }
        });


        if (anim_rv != null) {
            anim_rv.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //增量滚动
                    if (recyclerView != null) {
                        // At 60 frames per second this moves the list about 120 px each second.
                        recyclerView.scrollBy(2, 0);  //每次滚动2个像素
                    }


                }
            });
        }


        // Only ACTION_CANCEL is handled here, restarting the drift when the gesture is taken away;
        // returning false leaves every event to the recycler's own scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        //重启动画
                        if (anim_rv != null && !anim_rv.isRunning()) {
                            anim_rv.start();
                        }
                        break;
                }
                return false;
            }
        });
        // MyRecyclerView reports finger down and up through this listener; the drift pauses on
        // touchDown and resumes on touchUp, and each call checks isRunning first so start and
        // cancel are not repeated.
        recyclerView.setTouchListener(new MyRecyclerView.TouchListeger() {
            @Override
            public void touchDown() {
                //停止动画
                if (anim_rv != null && anim_rv.isRunning()) {
                    anim_rv.cancel();
                }
            }

            @Override
            public void touchUp() {
                //开启动画
                if (anim_rv != null && !anim_rv.isRunning()) {
                    anim_rv.start();
                }
            }
        });
        ToadyOilPriceAdapter adapter_oilPrice = new ToadyOilPriceAdapter(mActivity, oilPriceList);
        // The adapter is attached before the delayed start, so the first scroll ticks already have
        // items to move.
        recyclerView.setAdapter(adapter_oilPrice);
        //开启动画
        if (anim_rv != null && !anim_rv.isRunning()) {
            // The start is posted 300 ms later through a Handler tied to the calling thread's
            // Looper, and runs only if this animator is still the recycler's tag, the view has a
            // window token (is attached) and nothing has started it yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getTag(R.id.layout1003_recyclerview) == anim_rv && recyclerView.getWindowToken() != null && !anim_rv.isRunning()) {
                        anim_rv.start();
                    }
                }
            }, 300);
        }
    }

    /*
     * 获取今日油价接口
     * */
    public static void getOilPriceData(final Activity mActivity, final ModuleLayoutBean ModuleLayoutBean, final MyRecyclerView recyclerView, final ImageView iv_oilPriceLoad, final TextView tv_oilPriceHint) {
        // The spinner view's background must be an AnimationDrawable, otherwise this cast throws;
        // the same drawable is started here and stopped in both callbacks.
        final AnimationDrawable animation_oilPrice = (AnimationDrawable) iv_oilPriceLoad.getBackground();
        //加载动画
        tv_oilPriceHint.setVisibility(View.GONE);
        // The hint is hidden and the spinner shown before the request, so a retry tap replaces the
        // failure text with the loading state.
        iv_oilPriceLoad.setVisibility(View.VISIBLE);
        animation_oilPrice.start();
        // Province and city names come from shared preferences under the keys locate_province and
        // locate_city and are sent with the request as read.
        String provincename = MyApplication.spm.getValue("locate_province", String.class);
        String cityname = MyApplication.spm.getValue("locate_city", String.class);
        // The leading fixed arguments are passed unchanged on every call; only province and city
        // vary between requests.
        HttpRequestHelper.postTodayOilPrice("0", "", "", "", provincename, cityname, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure hides the list, shows the retry hint and stops the spinner;
                // the cached prices are not consulted here.
                recyclerView.setVisibility(View.GONE);
                tv_oilPriceHint.setVisibility(View.VISIBLE);
                tv_oilPriceHint.setText("加载失败，点击重新加载");
                iv_oilPriceLoad.setVisibility(View.GONE);
                animation_oilPrice.stop();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The spinner is stopped before parsing, so every outcome of onSuccess ends with
                // it hidden.
                iv_oilPriceLoad.setVisibility(View.GONE);
                animation_oilPrice.stop();
                // parseToadyOilPrice returns null for an unusable response; otherwise the map
                // carries resultmsg, oilpricelist and oilpricedata entries.
                Map<String, Object> result = HttpParseData.parseToadyOilPrice(responseInfo);
                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    // A response that parses but reports a false result is treated like a failure
                    // and shows the same retry hint.
                    if (resultMsg.result) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_oilPriceHint.setVisibility(View.GONE);
                        List<OilPriceBean> list_oilPriceData = (List<OilPriceBean>) result.get("oilpricelist");
                        // initRecyclerView cancels the animator stored by an earlier load, so
                        // repeated successes do not speed up the drift.
                        initRecyclerView(mActivity, ModuleLayoutBean, list_oilPriceData, recyclerView, iv_oilPriceLoad, tv_oilPriceHint);
                        //保存油价数据
                        MyApplication.spm.setValue(Spkey.UI_TODAYOILPRICE, result.get("oilpricedata"), String.class);
                    } else {
                        // Hiding the recycler on a server-side failure also hides any list a
                        // previous load had shown.
                        recyclerView.setVisibility(View.GONE);
                        tv_oilPriceHint.setVisibility(View.VISIBLE);
                        tv_oilPriceHint.setText("加载失败，点击重新加载");
                    }
                } else {
                    //获取数据错误
                    recyclerView.setVisibility(View.GONE);
                    tv_oilPriceHint.setVisibility(View.VISIBLE);
                    tv_oilPriceHint.setText("加载失败，点击重新加载");
                }
            }
        });
    }

    //1004图标+标题+副标题类型
    public static void initModuleLayout1004(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        //标题  模块
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        // Two-column grid with icon, title, subtitle, a tag image and a please-wait overlay.
        GridView gridView = (GridView) mView.findViewById(R.id.gv1004);
        // Unlike the other grid modules, this one ignores moduleLayoutBean.column and always uses
        // 2 columns.
        int columns = 2;
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_module_item1004, columns) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, ModuleLayoutBean.ModuleItemBean bean) {
                //取得View
                final LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                // A null bean hides the whole cell; each non-null bind sets every child explicitly
                // because the view may be recycled.
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    TextView tv_title = viewHolder.getView(R.id.tv_msg1);
                    final ImageView iv_newIcon = viewHolder.getView(R.id.iv_new);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_msg2);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_mark);
                    TextView tv_rightNum = viewHolder.getView(R.id.tv_msgnum);
                    final ImageView iv_pleaseWait = viewHolder.getView(R.id.iv_pleasewait);

                    // The icon goes through ImageViewAware with false, so the loader does not size
                    // the bitmap from the view's measured size.
                    MyApplication.imageLoader.displayImage(moduleLayoutBean.list.get(position).imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_default_4));
                    AppUtils.setTextViewContent(tv_title, moduleLayoutBean.list.get(position).title);
                    AppUtils.setTextViewContent(tv_subtitle, moduleLayoutBean.list.get(position).subtitle);

                    //显示 new图标
                    if (moduleLayoutBean.list.get(position).isnew) {
                        // The tag image loads tagurl only for items flagged isnew; other items
                        // hide it so recycled cells do not keep a stale badge.
                        iv_newIcon.setVisibility(View.VISIBLE);
                        MyApplication.imageLoader.displayImage(moduleLayoutBean.list.get(position).tagurl, new ImageViewAware(iv_newIcon, false), Options.getPortraitOptions(R.drawable.iv_iconnew));
                    } else {
                        iv_newIcon.setVisibility(View.GONE);
                    }
                    //显示 please wait
                    if (moduleLayoutBean.list.get(position).isopen) {
                        // Items with isopen false show the please-wait overlay; open items hide
                        // it.
                        iv_pleaseWait.setVisibility(View.GONE);
                    } else {
                        iv_pleaseWait.setVisibility(View.VISIBLE);
                    }

                    // The message count view is always hidden in this module.
                    tv_rightNum.setVisibility(View.GONE);
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        };

        gridView.setAdapter(adapter_menu);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The grid position is used directly as the list index, as in the 1002 grid.
                ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
            }
        });
    }

    //1005公告、充值、公益等的一行大概
    public static void initModuleLayout1005(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Single-line ticker: the flipper shows one item title at a time and slides to the next
        // every few seconds.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);//标题
        ImageView iv_mark = (ImageView) mView.findViewById(R.id.layout1005_ivMark);
        // The icon image is loaded into the mark view before the adapter is set, using the
        // module's imageurl.
        AdapterViewFlipper avf = (AdapterViewFlipper) mView.findViewById(R.id.flipper);
        //小图标的显示
        MyApplication.imageLoader.displayImage(moduleLayoutBean.imageurl, new ImageViewAware(iv_mark, false), Options.getPortraitOptions(R.drawable.iv_jingcaihuodong));

        CommonAdapter<ModuleLayoutBean.ModuleItemBean> adapter_smallAd = new CommonAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.lv_smallad_item) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                final LinearLayout ll_smallAd = viewHolder.getView(R.id.ll_smallad);
                TextView tv_smallad = viewHolder.getView(R.id.tv_smallad);

                // The click listener is set on every bind with that bind's bean, so a recycled row
                // always opens the item it currently shows.
                if (bean != null) {
                    ll_smallAd.setVisibility(View.VISIBLE);
                    AppUtils.setTextViewContent(tv_smallad, moduleLayoutBean.list.get(position).title);
                    //小广告点击事件
                    ll_smallAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_smallAd.setVisibility(View.GONE);
                }
            }
        };
        avf.setAdapter(adapter_smallAd);
        // The slide distance is 50 dp converted to pixels, so each title moves by one row height
        // of that size.
        setAvfAnim(avf, AppUtils.dip2px(mActivity, 50));
    }

    /**
     * After a 300 ms delay, installs slide animators on the "y" property and starts flipping: the
     * incoming view moves from heightdp to 0 and the outgoing one from 0 to -heightdp, each over
     * 1000 ms, with a flip every 5000 ms. Despite its name, heightdp is used as pixels; callers
     * pass dip2px(50) or a width-derived pixel height. The animators get no target here;
     * AdapterViewFlipper assigns the entering or leaving child when it runs them.
     */
    public static void setAvfAnim(final AdapterViewFlipper avf, final int heightdp) {
        //开启自动向上翻滚的动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (avf != null) {
                    //进来的动画
                    ObjectAnimator inAnimator = new ObjectAnimator();
                    inAnimator.setDuration(1000);
                    inAnimator.setPropertyName("y");
                    // With heightdp 150, the new item starts 150 px down and rises to 0 while the
                    // old one moves from 0 to -150, so the two stay one row apart.
                    inAnimator.setFloatValues(heightdp, 0);
                    //出去的动画
                    ObjectAnimator outAnimator = new ObjectAnimator();
                    outAnimator.setDuration(1000);
                    outAnimator.setPropertyName("y");
                    outAnimator.setFloatValues(0, -heightdp);
                    avf.setInAnimation(inAnimator);
                    avf.setOutAnimation(outAnimator);
                    // Flips are 5000 ms apart and each transition takes 1000 ms, so every item
                    // rests about 4 seconds between moves.
                    avf.setFlipInterval(5000);
                }
                // Flipping starts only after the animators are installed, so even the first change
                // slides.
                avf.startFlipping();
            }
        }, 300);
    }


    //1006webview
    public static void initModuleLayout1006(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Web module: configures the embedded MyWebView and loads the first item's page.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);//标题
        ProgressBar pb_web = (ProgressBar) mView.findViewById(R.id.layout1006_pb);
        final MyWebView webView = (MyWebView) mView.findViewById(R.id.layout1006_myWebView);
        TextView tv_webHint = (TextView) mView.findViewById(R.id.layout1006_tvWebLoadFaileHint);

        // These setters configure MyWebView for the home page before any URL is loaded;
        // setRelateView gives it the module view, progress bar and failure hint to drive.
        webView.setIsHomePage(true);
        webView.setIsShowHud(false);
        webView.setIsNeedOperateLayout(true);
        webView.setRelateView(mView, pb_web, tv_webHint);
        //默认显示么一个
        if (moduleLayoutBean.list != null && moduleLayoutBean.list.size() > 0) {
            // Only the first item is shown; its code and title text are copied into MyApplication
            // globals before loading, so code reading those globals sees this page's values.
            MyApplication.opertype = moduleLayoutBean.list.get(0).code;
            MyApplication.opername = moduleLayoutBean.list.get(0).title.text;
            String url = moduleLayoutBean.list.get(0).weburl;
            String provincecode = MyApplication.spm.getValue("locate_provincecode", String.class);
            // With an empty province code the URL always goes through AppUtils.getShopWebParams;
            // with a code present, only items flagged isparameters do. Example: code "" and
            // isparameters false still gets the parameters; a non-empty code and isparameters
            // false loads weburl unchanged.
            if (provincecode.equals("")) {
                //没有获取到省份代码
                url = AppUtils.getShopWebParams(MyApplication.spm, moduleLayoutBean.list.get(0).weburl);
            } else {
                //参数需要拼接
                if (moduleLayoutBean.list.get(0).isparameters) {
                    url = AppUtils.getShopWebParams(MyApplication.spm, moduleLayoutBean.list.get(0).weburl);
                }
            }
            // Loading runs only when the list has at least one item; an empty list leaves the web
            // view untouched.
            webView.webViewLoadData(url);
        }


    }

    //1007
    public static void initModuleLayout1007(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutInitListener mInitListener, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Header bar module: each item's code selects which fixed header view it configures, and
        // the host activity receives those views through ModuleLayoutInitListener.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);
        LinearLayout ll_outer = (LinearLayout) mView.findViewById(R.id.layout1007_outer);

        // Items whose code matches no branch are skipped; when two items share a code, the later
        // one binds the same views again and its click listeners replace the earlier ones.
        for (int i = 0; i < moduleLayoutBean.list.size(); i++) {
            final ModuleLayoutBean.ModuleItemBean moduleItemBean = moduleLayoutBean.list.get(i);
            // code must be non-null because equals is called on it directly.
            if (moduleItemBean.code.equals("10071")) {
                ImageView iv_capture = (ImageView) mView.findViewById(R.id.layout1007_icCapture);
                MyApplication.imageLoader.displayImage(moduleItemBean.imageurl, new ImageViewAware(iv_capture, false), Options.getPortraitOptions(R.drawable.iv_capture));
                // The host receives the capture icon before any click, so it can keep a reference
                // to it.
                if (mInitListener != null) {
                    mInitListener.onGetImageSCAN(iv_capture);
                }
                iv_capture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断是否有某些权限
                        String[] permissionList = new String[]{Manifest.permission.CAMERA};
                        // A granted CAMERA permission goes straight to clickItem; otherwise the
                        // host is told which item was tapped and the permission is requested with
                        // request code 6, which the activity's onRequestPermissionsResult will
                        // see.
                        boolean flag = AppUtils.isAllPermissionGranted(mActivity, permissionList);
                        if (flag) {
                            //有权限授予
                            ModuleLayoutClickOperate.clickItem(mActivity, moduleItemBean, moduleClickListener);
                        } else {
                            //没有权限授予
                            if (mInitListener != null) {
                                // The host is notified before the permission dialog, so it can
                                // remember the item and act once the result comes back.
                                mInitListener.onInitListener(moduleItemBean);
                            }
                            ActivityCompat.requestPermissions(mActivity, permissionList, 6);
                        }
                    }
                });
            } else if (moduleItemBean.code.equals("10072") || moduleItemBean.code.equals("10074")) {
                // The search box, search button and clear button are shared by items with code
                // 10072 or 10074; both codes wire the same views.
                final EditText et_searchKey = (EditText) mView.findViewById(R.id.layout1007_etSearchKey);
                ImageView iv_search = (ImageView) mView.findViewById(R.id.layout1007_ivSearch);
                final ImageView iv_clear = (ImageView) mView.findViewById(R.id.layout1007_ivClear);
                et_searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean flag = false;
                        switch (actionId) {
                            // IME_ACTION_SEARCH and IME_ACTION_UNSPECIFIED run the search and
                            // consume the event; IME_ACTION_UNSPECIFIED is 0, the same value a
                            // hardware Enter key reports, so Enter searches too. Any other action
                            // returns false and falls through to default handling.
                            case EditorInfo.IME_ACTION_SEARCH:
                            case EditorInfo.IME_ACTION_UNSPECIFIED:
                                operateKeySearch(mActivity, moduleItemBean, et_searchKey);
                                flag = true;
                                break;
                        }
                        return flag;
                    }
                });
                et_searchKey.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear button becomes INVISIBLE rather than GONE when the box is
                        // empty, so it keeps its space and the search box does not shift.
                        if (s.toString().length() == 0) {
                            iv_clear.setVisibility(View.INVISIBLE);
                        } else {
                            iv_clear.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Tapping the search icon takes the same path as the keyboard action.
                iv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateKeySearch(mActivity, moduleItemBean, et_searchKey);
                    }
                });
                iv_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires onTextChanged, which hides the clear button
                        // again.
                        et_searchKey.setText("");
                    }
                });
            } else if (moduleItemBean.code.equals("10073")) {
                ImageView iv_myMsg = (ImageView) mView.findViewById(R.id.layout1007_ivMyMsg);
                TextView tv_msgNum = (TextView) mView.findViewById(R.id.layout1007_tvMsgNum);
                MyApplication.imageLoader.displayImage(moduleItemBean.imageurl, new ImageViewAware(iv_myMsg, false), Options.getPortraitOptions(R.drawable.iv_minemsg));
                if (mInitListener != null) {
                    // The host receives the message-count view, so it can update the number from
                    // its own data.
                    mInitListener.onTvMsgNumListener(tv_msgNum);
                }
                iv_myMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModuleLayoutClickOperate.clickItem(mActivity, moduleItemBean, moduleClickListener);
                    }
                });
            } else if (moduleItemBean.code.equals("10076")) {
                TextView tvCity = (TextView) mView.findViewById(R.id.layout1007_tvCity);
                // The city text comes from the item's subtitle, and the host receives both the
                // outer bar and the city view.
                AppUtils.setTextViewContent(tvCity, moduleItemBean.subtitle);
                if (mInitListener != null) {
                    mInitListener.onGetTvCityView(ll_outer, tvCity);
                }

            } else if (moduleItemBean.code.equals("10077")) {
                TextView tvTitle = (TextView) mView.findViewById(R.id.layout1007_tvTitle);
                // The title text comes from the item's title, and the host receives the view
                // through onGetTitleText.
                AppUtils.setTextViewContent(tvTitle, moduleItemBean.title);
                if (mInitListener != null) {
                    mInitListener.onGetTitleText(tvTitle);
                }
            } else if (moduleItemBean.code.equals("10078")) {
                LinearLayout ll = (LinearLayout) mView.findViewById(R.id.layout1007_llCapture78);
                ImageView view1 = (ImageView) mView.findViewById(R.id.layout1007_ivCapture78);
                // This scan entry is tapped on its container layout and, when CAMERA is granted,
                // opens Activity_Capture directly instead of going through clickItem; otherwise it
                // requests the permission with MainActivity.HOMEQRSCANPERMISSION as the request
                // code.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] accessFinePlactions = new String[]{Manifest.permission.CAMERA};
                        boolean isHavePromiss = AppUtils.isAllPermissionGranted(mActivity, accessFinePlactions);
                        if (isHavePromiss) {
                            Intent intent = new Intent(mActivity, Activity_Capture.class);
                            mActivity.startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(mActivity, accessFinePlactions, MainActivity.HOMEQRSCANPERMISSION);
                        }
                    }
                });
            } else if (moduleItemBean.code.equals("10079")) {
                //站内信

                ImageView imageInnerLetter = (ImageView) mView.findViewById(R.id.imageInnerLetter);

                // A new BadgeView is created and attached to the inner-letter icon on every run of
                // this branch.
                final BadgeView badgeView = new BadgeView(mActivity);
                badgeView.setTargetView(imageInnerLetter);

                // innerLetterNum must have been set through executeMessageInner before this runs,
                // because it is called without a null check; the callback fills the badge.
                innerLetterNum.getInnerLetterCount(badgeView);

                // The callback and badge are published on MyApplication, so other screens can
                // refresh the unread count on this same badge.
                MyApplication.innerLetterFace = innerLetterNum;
                MyApplication.innerBadgeView = badgeView;
                imageInnerLetter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inner-letter icon always opens Activity_InnerLetter directly,
                        // without a permission check or clickItem.
                        Intent intent = new Intent(mActivity, Activity_InnerLetter.class);
                        mActivity.startActivity(intent);
                    }
                });

                if (mInitListener != null) {
                    mInitListener.onGetImageViewInner(imageInnerLetter);
                }

            }
        }
    }

    /**
     * Static, so the callback registered through any instance is the one the static 1007 builder
     * uses.
     */
    private static InnerLetterCount innerLetterNum = null;

    /**
     * Assigning through this still writes the single static field, so the latest registration wins
     * for every instance.
     */
    public void executeMessageInner(InnerLetterCount callBack) {
        this.innerLetterNum = callBack;
    }

    /**
     * Closes the keyboard first, then trims the input; empty or whitespace-only input such as "  "
     * trims to "" and shows the toast asking for search text.
     */
    private static void operateKeySearch(Activity mActivity, ModuleLayoutBean.ModuleItemBean bean, EditText et_searchKey) {
        AppUtils.closeKeyboard(mActivity, mActivity.getCurrentFocus());
        String inputContent = et_searchKey.getText().toString().trim();
        if (TextUtils.isEmpty(inputContent)) {
            Toast.makeText(mActivity, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hooks through which the 1007 header hands its views and pending items to the host; each
     * method is called only when an item with the matching code is present and a listener was
     * passed.
     */
    public interface ModuleLayoutInitListener {
        void onInitListener(ModuleLayoutBean.ModuleItemBean moduleItemBean);

        void onTvMsgNumListener(TextView tv_msgNum);

        void onGetImageSCAN(ImageView view);

        void onGetTvCityView(LinearLayout llCity, TextView tvCity);

        void onGetTitleText(TextView tvTitle);

        void onGetImageViewInner(ImageView view);
    }

    /**
     * Static coupon-count callback, registered through executeMessage and read when the 1008 grid
     * binds its third cell.
     */
    private static CouponsCount couponsCount = null;

    /**
     * Like executeMessageInner, this writes a static field through an instance method, so the last
     * registration is the one used.
     */
    public void executeMessage(CouponsCount callBack) {
        this.couponsCount = callBack;
    }

    /**
     * Holds the badge created for the third cell of the 1008 grid; it is replaced whenever that
     * cell creates a new badge.
     */
    private static BadgeView_BG badgeView = null;

    //1008充值类型
    public static void initModuleLayout1008(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Setting flagTagFor2 before the adapter exists lets the first bind of position 2 create
        // the coupon badge; that bind clears the flag, so later rebinds of the same cell do not
        // add another badge until this builder runs again.
        MyApplication.flagTagFor2 = true;
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);
        GridView gv = (GridView) mView.findViewById(R.id.gv1008);
        // Column falls back to 4 when the bean's column is 0 or less.
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_menu_1008, cloumn) {

            @Override
            public void convert(CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    TextView tv_title = viewHolder.getView(R.id.tv_module);
                    RelativeLayout view = viewHolder.getView(R.id.badgeView_layout);

                    // Only the cell at position 2, the third item, carries the coupon badge, and
                    // only once per flag reset.
                    if (MyApplication.flagTagFor2 && position == 2) {
                        badgeView = new BadgeView_BG(mActivity);
                        badgeView.setTargetView(view);
                        badgeView.setBadgeMargin(0, 0, 0, 0);

                        // couponsCount must already be set through executeMessage, because it is
                        // called without a null check; it fills the new badge.
                        couponsCount.getCouponsCounts(badgeView);
                        MyApplication.flagTagFor2 = false;
                        // The callback and badge are published on MyApplication, so other code can
                        // update the coupon count later.
                        MyApplication.couponsCount = couponsCount;
                        MyApplication.badgeView = badgeView;
                    }
                    AppUtils.setTextViewContent(tv_title, moduleLayoutBean.list.get(position).title);
                    // Title and icon are bound on every bind, including the one that adds the
                    // badge.
                    MyApplication.imageLoader.displayImage(moduleLayoutBean.list.get(position).imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        };

        gv.setAdapter(adapter_menu);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tagForRequestInterface is set before clickItem, so whatever clickItem triggers
                // sees true only for the third item and false for every other tap.
                if (position == 2) {
                    MyApplication.tagForRequestInterface = true;
                } else {
                    MyApplication.tagForRequestInterface = false;
                }
                ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
            }
        });
    }

    //1009只显示图片的形式
    public static void initModuleLayout1009(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);
        GridView gv = (GridView) mView.findViewById(R.id.gv1009);
        // Column falls back to 3 when the bean's column is 0 or less.
        int cloumn = 3;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_module_item1009, cloumn) {

            @Override
            public void convert(CommonViewHolder viewHolder, final int position, ModuleLayoutBean.ModuleItemBean bean) {
                //取得View
                RelativeLayout rl_item = viewHolder.getView(R.id.rl_item);
                if (bean != null) {
                    rl_item.setVisibility(View.VISIBLE);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_content);

                    // Repeats the same column rule as above so the square size inside convert uses
                    // the same count as the grid.
                    int cloumn = 3;
                    if (moduleLayoutBean.column > 0) {
                        cloumn = moduleLayoutBean.column;
                    }
                    // Each image is a square sized from the screen width minus 20 dp, divided by
                    // the column count. Example: a 1080 px screen where 20 dp is 60 px gives (1080
                    // − 60) / 3 = 340 px per side with 3 columns.
                    int imgWieHet = (AppUtils.getWithDisplay(mActivity) - AppUtils.dip2px(mActivity, 10 * 2)) / cloumn;

                    // Fresh layout params are built on every bind, so the square and centering
                    // always match the current column count.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWieHet, imgWieHet);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_icon.setLayoutParams(lp);

                    // The placeholder resource passed here differs from the icon grids, which pass
                    // R.drawable.iv_default_4.
                    MyApplication.imageLoader.displayImage(moduleLayoutBean.list.get(position).imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_default_3));
                } else {
                    rl_item.setVisibility(View.GONE);
                }
            }
        };

        gv.setAdapter(adapter_menu);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
            }
        });

    }

    //1010产品活动类型的Radio
    public static void initModuleLayout1010(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        AdapterViewFlipper avf = (AdapterViewFlipper) mView.findViewById(R.id.layout1010_adapterViewFlip);
        // The height ratio defaults to 170/1000 = 0.17 of the screen width.
        Double kuangaobi = 170.0 / 1000.0;
        try {
            // Double.valueOf throws for null or non-numeric text, and the catch keeps the default;
            // a parsed value of 0 or less is also ignored, so only positive ratios apply.
            if (Double.valueOf(moduleLayoutBean.aspectratio) > 0) {
                kuangaobi = Double.valueOf(moduleLayoutBean.aspectratio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int withDisplay = AppUtils.getWithDisplay(mActivity);
        //高度
        final int showHeight = (int) (withDisplay * kuangaobi);
        CommonAdapter<ModuleLayoutBean.ModuleItemBean> adapter_smallAd = new CommonAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.lv_smallimagead_item) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                final LinearLayout ll_smallAd = viewHolder.getView(R.id.ll_smallImagead);
                TextView tv_title = viewHolder.getView(R.id.tv_title);
                TextView tv_subTitle = viewHolder.getView(R.id.tv_subtitle);
                ImageView iv_icon = viewHolder.getView(R.id.iv_image);

                if (bean != null) {
                    ll_smallAd.setVisibility(View.VISIBLE);
                    AppUtils.setTextViewContent(tv_title, moduleLayoutBean.list.get(position).title);
                    // The subtitle row is shown only when this item's subtitle has non-empty text;
                    // otherwise it is removed with GONE.
                    if (moduleLayoutBean.list.get(position).subtitle != null && !TextUtils.isEmpty(moduleLayoutBean.list.get(position).subtitle.text)) {
                        tv_subTitle.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_subTitle, moduleLayoutBean.list.get(position).subtitle);
                    } else {
                        tv_subTitle.setVisibility(View.GONE);
                    }
                    MyApplication.imageLoader.displayImage(moduleLayoutBean.list.get(position).imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_activity_1010));
                    //小广告点击事件
                    ll_smallAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_smallAd.setVisibility(View.GONE);
                }
            }
        };
        avf.setAdapter(adapter_smallAd);

        // The flipper slides by the computed pixel height, so each ad moves by exactly one ad
        // height.
        setAvfAnim(avf, showHeight);
    }

    //1011图片小齿轮
    public static void initModuleLayout1011(Activity mActivity, View mView, ModuleLayoutBean moduleLayoutBean, ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        //图标 + 标题 （显示标准）
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        // Horizontal row of icon-and-title cells; the header is filled first like most modules.
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv1011);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // OrientationHelper.HORIZONTAL has the same value as LinearLayoutManager.HORIZONTAL, so
        // the row scrolls sideways.
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, moduleLayoutBean.list, R.layout.recycler_item_1011) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    TextView tv_title = viewHolder.getView(R.id.tv_module);
                    // Here the bean argument is read directly instead of looking the item up by
                    // position.
                    AppUtils.setTextViewContent(tv_title, bean.title);
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));
                    //模块点击
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        }
        );
    }

    //1012矩形并带有推广  的样式
    public static void initModuleLayout1012(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Horizontal row of image cards, each with an optional promotion badge image.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv1012);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, moduleLayoutBean.list, R.layout.rv_item_1012) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_1013));
                    //推广显示
                    ImageView iv_promotion = viewHolder.getView(R.id.iv_promotion);
                    // Open items show the promotion image only when the promotion has non-empty
                    // text, loading promotion.imageurl; closed items always show the module-wide
                    // pleaseurl image, whatever their promotion holds.
                    if (bean.isopen) {
                        if (bean.promotion != null && !TextUtils.isEmpty(bean.promotion.text)) {
                            MyApplication.imageLoader.displayImage(bean.promotion.imageurl, new ImageViewAware(iv_promotion, false), Options.getPortraitOptions());
                            iv_promotion.setVisibility(View.VISIBLE);
                        } else {
                            iv_promotion.setVisibility(View.GONE);
                        }
                    } else {
                        // Visibility is set before the image load here, while the open branch
                        // loads first; both leave the badge visible.
                        iv_promotion.setVisibility(View.VISIBLE);
                        MyApplication.imageLoader.displayImage(moduleLayoutBean.pleaseurl, new ImageViewAware(iv_promotion, false), Options.getPortraitOptions());
                    }
                    //模块点击
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }

            }
        }
        );
    }

    //1013 第三列顺序交换
    public static void initModuleLayout1013(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Text cards laid out in repeating groups of five, with slots 2 and 3 swapped in each
        // group.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv1013);
        // The text rules are computed from the original list before reordering; nulls added by the
        // reorder never reach getTextControlBean.
        final TextControlBean textControlBean = getTextControlBean(moduleLayoutBean);
        //交换数据
        recyclerView.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, getResetSortData1013(moduleLayoutBean.list), R.layout.rv_item_1013) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subTitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions());
                    // setTextData keeps the subtitle and promotion rows uniform across every card
                    // in the module.
                    setTextData(bean, textControlBean, tv_title, tv_subTitle, tv_promotion);
                    //模块点击
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        }
        );
    }

    //重新排序模块(需要注意的是：封装数据的时候，第三列的位置要交换)
    public static List<ModuleLayoutBean.ModuleItemBean> getResetSortData1013(List<ModuleLayoutBean.ModuleItemBean> list) {
        // Copies the list, then within every full group of five swaps slots 2 and 3; a final
        // partial group gets the same swap with missing slots filled by null, so the result length
        // is always a multiple of 5. Example: A..E becomes A,B,D,C,E. An empty list returns an
        // empty list, and the input list itself is never changed.
        List<ModuleLayoutBean.ModuleItemBean> myList = new ArrayList<>();
        myList.addAll(list);
        // Example: 12 items give multiple 2 and remainder 2, so two full groups are swapped and
        // the last two items are padded.
        int multiple = list.size() / 5;//倍数
        int remainder = list.size() % 5;//余数
        //重置
        for (int i = 0; i < multiple; i++) {
            // The saved item is read from the unchanged input list; within one group this equals
            // the copy's value, since earlier groups only touch their own slots.
            ModuleLayoutBean.ModuleItemBean itemBean = list.get(i * 5 + 2);
            myList.set(i * 5 + 2, myList.get(i * 5 + 2 + 1));
            myList.set(i * 5 + 2 + 1, itemBean);
        }

        switch (remainder) {
            // One leftover item F becomes F,null,null,null,null.
            case 1:
                //需要补齐数据(4个null)
                for (int i = 0; i < 4; i++) {
                    myList.add(null);
                }
                break;
            // Two leftover items F,G become F,G,null,null,null; neither reaches slot 2, so no swap
            // is needed.
            case 2:
                //需要补齐数据(3个null)
                for (int i = 0; i < 3; i++) {
                    myList.add(null);
                }
                break;
            // Three leftover items F,G,H: a null inserted at slot 2 pushes H into slot 3, then one
            // trailing null gives F,G,null,H,null, matching the swap with the missing fourth item
            // left empty.
            case 3:
                //[2]=null
                myList.add(multiple * 5 + 2, null);
                //需要补齐数据(1个null)
                myList.add(null);
                break;
            case 4:
                //需要交换[2],和[3]
                myList.add(multiple * 5 + 2, myList.get(list.size() - 1));
                // remove receives an int, so it removes by index rather than by object, and the
                // index equals the original size, which after the insert is the duplicate at the
                // end.
                myList.remove(list.size());
                //需要补齐数据(1个null)
                myList.add(null);
                break;

        }
        // The returned list is a new ArrayList, so the nulls and the swapped order never reach
        // moduleLayoutBean.list.
        return myList;

    }

    //1014首页模块--积分活动
    public static void initModuleLayout1014(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final List<ModuleLayoutBean.ModuleItemBean> list, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Points module: the first item of the passed list fills a large left panel and every
        // later item goes into the right-hand recycler. This builder does not call initImageTitle.
        RelativeLayout rl_left = (RelativeLayout) mView.findViewById(R.id.layout1014_rlLeft);
        ImageView iv_icon = (ImageView) mView.findViewById(R.id.layout1014_ivIcon);
        TextView tv_title = (TextView) mView.findViewById(R.id.layout1014_tvTitle);
        TextView tv_subTitle = (TextView) mView.findViewById(R.id.layout1014_tvSubTitle);
        TextView tv_promotion = (TextView) mView.findViewById(R.id.layout1014_tvPromotion);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv1014);
        //左侧

        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list must hold at least one item, since get(0) is read without a check both here
                // and below.
                ModuleLayoutClickOperate.clickItem(mActivity, list.get(0), moduleClickListener);
            }
        });
        AppUtils.setTextViewContent(tv_title, list.get(0).title);
        // The subtitle uses setTextViewContentCtrlShow and the promotion uses
        // setTextViewContentCtrlBg with true, so the left panel uses the same text helpers as the
        // right-hand cells.
        AppUtils.setTextViewContentCtrlShow(tv_subTitle,list.get(0).subtitle);
        AppUtils.setTextViewContentCtrlBg(tv_promotion,list.get(0).promotion,true);
        MyApplication.imageLoader.displayImage(list.get(0).imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions());

        //右侧
        List<ModuleLayoutBean.ModuleItemBean> my_list = new ArrayList<>();
        // Copies items from index 1 on; a one-item list gives an empty right side, and the input
        // list is left unchanged.
        for (int i = 1; i < list.size(); i++) {
            my_list.add(list.get(i));
        }
        recyclerView.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, my_list, R.layout.rv_item_1014) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    ImageView iv_rightIcon = viewHolder.getView(R.id.iv_rightIcon);
                    TextView tv_rightTitle = viewHolder.getView(R.id.tv_rightTitle);
                    TextView tv_rightSubTitle = viewHolder.getView(R.id.tv_rightSubTitle);
                    TextView tv_rightPromotion = viewHolder.getView(R.id.tv_rightPromotion);


                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_rightIcon, Options.getPortraitOptions(R.drawable.iv_default_4));
                    AppUtils.setTextViewContent(tv_rightTitle, bean.title);
                    // Each right-hand cell repeats the left panel's text helpers for its own
                    // subtitle and promotion.
                    AppUtils.setTextViewContentCtrlShow(tv_rightSubTitle,bean.subtitle);
                    AppUtils.setTextViewContentCtrlBg(tv_rightPromotion,bean.promotion,true);
                    //右边的模块点击事件
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        }
        );

    }

    //1015首页模块--色彩 样式方向
    public static void initModuleLayout1015(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final List<ModuleLayoutBean.ModuleItemBean> list, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Themed cards whose colors cycle every three positions and whose layout mirrors on odd
        // positions. Items come from the list parameter, while text sizes come from
        // moduleLayoutBean.list.
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv1015);

        // The sizes are computed once for the whole module, so every card uses the same title,
        // subtitle and promotion sizes.
        final TextControlBean textControlBean = getTextControlBean(moduleLayoutBean);
        recyclerView.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, list, R.layout.rv_item_1015) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    // These three-entry arrays are parallel: index 0, 1 and 2 each pick one full
                    // theme of card background, badge background and three text colors.
                    final int bg_background[] = {R.drawable.bg_activity_1015_1, R.drawable.bg_activity_1015_2, R.drawable.bg_activity_1015_3};
                    final int bg_hint[] = {R.drawable.bg_activity_1015_hint1, R.drawable.bg_activity_1015_hint2, R.drawable.bg_activity_1015_hint3};
                    final int color_title[] = {Color.parseColor("#c56759"), Color.parseColor("#e39672"), Color.parseColor("#4690c1")};
                    final int color_subTitle[] = {Color.parseColor("#c89040"), Color.parseColor("#bbaa78"), Color.parseColor("#81b9ed")};
                    final int color_promotion[] = {Color.parseColor("#e39672"), Color.parseColor("#c56759"), Color.parseColor("#ffffff")};

                    RelativeLayout rl_ContentLayout = viewHolder.getView(R.id.rl_contentLayout);
                    RelativeLayout rl_ContentLayout_left = viewHolder.getView(R.id.rl_contentLayout_left);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subTitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    TextView tv_hint = viewHolder.getView(R.id.tv_hint);

                    //字体、大小
                    tv_title.setTextSize(textControlBean.titleSize);
                    // TextView.setTextSize with a single argument uses scaled sp units, so 14
                    // means 14 sp.
                    tv_subTitle.setTextSize(textControlBean.subTitleSize);
                    tv_promotion.setTextSize(textControlBean.promotionSize);
                    AppUtils.setTextViewContent(tv_title, bean.title);


                    //位图
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));
                    //提示文字
                    if (bean.appcontrol != null && !TextUtils.isEmpty(bean.appcontrol.hello)) {
                        // The hint text changes only when appcontrol.hello is non-empty; otherwise
                        // the view keeps whatever text it already has.
                        tv_hint.setText(bean.appcontrol.hello);
                    }
                    // The first three positions index the arrays directly; later ones use position
                    // % 3, which picks the same theme, so position 4 takes theme 1 and position 6
                    // takes theme 0.
                    if (position < 3) {
                        rl_ContentLayout.setBackgroundResource(bg_background[position]);
                        tv_title.setTextColor(color_title[position]);
                        tv_subTitle.setTextColor(color_subTitle[position]);
                        //带背景
                        tv_promotion.setBackgroundResource(bg_hint[position]);
                        tv_promotion.setTextColor(color_promotion[position]);
                    } else {

                        if (position % 3 == 0) {
                            rl_ContentLayout.setBackgroundResource(bg_background[0]);
                            tv_title.setTextColor(color_title[0]);
                            tv_subTitle.setTextColor(color_subTitle[0]);
                            tv_promotion.setBackgroundResource(bg_hint[0]);
                            tv_promotion.setTextColor(color_promotion[0]);
                        } else if (position % 3 == 1) {
                            rl_ContentLayout.setBackgroundResource(bg_background[1]);
                            tv_title.setTextColor(color_title[1]);
                            tv_subTitle.setTextColor(color_subTitle[1]);
                            tv_promotion.setBackgroundResource(bg_hint[1]);
                            tv_promotion.setTextColor(color_promotion[1]);
                        } else {
                            rl_ContentLayout.setBackgroundResource(bg_background[2]);
                            tv_title.setTextColor(color_title[2]);
                            tv_subTitle.setTextColor(color_subTitle[2]);
                            tv_promotion.setBackgroundResource(bg_hint[2]);
                            tv_promotion.setTextColor(color_promotion[2]);
                        }
                    }
                    //左侧或者右侧
                    if (position % 2 == 0) {
                        // Even positions align title and subtitle left with the promotion on the
                        // right, place an 87 × 100 dp icon at the right bottom with a 5 dp right
                        // margin, and show the left content block. Example: position 3 is odd, so
                        // it gets theme 0 with the mirrored layout.
                        tv_title.setGravity(Gravity.LEFT);
                        tv_subTitle.setGravity(Gravity.LEFT);
                        tv_promotion.setGravity(Gravity.RIGHT);

                        RelativeLayout.LayoutParams lp_icon_left = new RelativeLayout.LayoutParams(AppUtils.dip2px(mActivity, 87), AppUtils.dip2px(mActivity, 100));
                        lp_icon_left.addRule(RelativeLayout.CENTER_VERTICAL);
                        lp_icon_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp_icon_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp_icon_left.setMargins(0, 0, AppUtils.dip2px(mActivity, 5), 0);
                        iv_icon.setLayoutParams(lp_icon_left);

                        rl_ContentLayout_left.setVisibility(View.VISIBLE);
                    } else {
                        // Odd positions mirror the alignment, use a smaller 52 × 67 dp icon at the
                        // left bottom, and remove the left content block with GONE.
                        tv_title.setGravity(Gravity.RIGHT);
                        tv_subTitle.setGravity(Gravity.RIGHT);
                        tv_promotion.setGravity(Gravity.LEFT);

                        RelativeLayout.LayoutParams lp_icon_right = new RelativeLayout.LayoutParams(AppUtils.dip2px(mActivity, 52), AppUtils.dip2px(mActivity, 67));
                        lp_icon_right.addRule(RelativeLayout.CENTER_VERTICAL);
                        lp_icon_right.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp_icon_right.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp_icon_right.setMargins(0, 0, AppUtils.dip2px(mActivity, 5), 0);
                        iv_icon.setLayoutParams(lp_icon_right);

                        rl_ContentLayout_left.setVisibility(View.GONE);
                    }
                    //模块点击
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });


                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        }
        );
    }

    //1016模块 采用个第三列交换，第三少图标组合
    public static void initModuleLayout1016(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Text cards laid out in repeating groups of six, with slots 2, 3 and 4 rotated in each
        // group.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv1016);
        // The text rules come from the original list, before getResetSortData1016 adds nulls and
        // reorders.
        final TextControlBean textControlBean = getTextControlBean(moduleLayoutBean);
        // The reordered list can contain nulls, which convert hides with GONE.
        recyclerView.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, getResetSortData1016(moduleLayoutBean.list), R.layout.rv_item_1016) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subTitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);

                    // The placeholder resource here is R.drawable.iv_default_3, the same one the
                    // 1009 image grid passes.
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_3));
                    setTextData(bean, textControlBean, tv_title, tv_subTitle, tv_promotion);
                    //模块点击
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        }
        );
    }

    //重新排序模块(需要注意的是：封装数据的时候，第三列的位置要交换)
    private static List<ModuleLayoutBean.ModuleItemBean> getResetSortData1016(List<ModuleLayoutBean.ModuleItemBean> list) {
        // Copies the list, then in every full group of six puts old slot 3 into slot 2, old slot 4
        // into slot 3 and old slot 2 into slot 4; a final partial group follows the same mapping
        // with missing slots set to null, so the result length is always a multiple of 6. Example:
        // A..F becomes A,B,D,E,C,F. An empty list returns an empty list, and the input list is
        // never changed.
        List<ModuleLayoutBean.ModuleItemBean> myList = new ArrayList<>();
        myList.addAll(list);
        int multiple = list.size() / 6;//倍数
        int remainder = list.size() % 6;//余数
        for (int i = 0; i < multiple; i++) {
            // The saved slot-2 item comes from the unchanged input list, so it is still the
            // original even after slot 2 of the copy is overwritten.
            ModuleLayoutBean.ModuleItemBean itemBean = list.get(i * 6 + 2);
            myList.set(i * 6 + 2, myList.get(i * 6 + 2 + 1));
            myList.set(i * 6 + 2 + 1, myList.get(i * 6 + 2 + 2));
            myList.set(i * 6 + 2 + 2, itemBean);
        }
        switch (remainder) {
            // One leftover item G becomes G followed by five nulls.
            case 1:
                //需要补齐数据(5个null)
                for (int i = 0; i < 5; i++) {
                    myList.add(null);
                }
                break;
            // Two leftover items G,H become G,H followed by four nulls.
            case 2:
                //需要补齐数据(4个null)
                for (int i = 0; i < 4; i++) {
                    myList.add(null);
                }
                break;
            case 3:
                //[2]==null
                myList.add(multiple * 6 + 2, null);
                //[3]==null
                myList.add(multiple * 6 + 3, null);
                //需要补齐数据(1个null)
                myList.add(null);
                break;
            case 4:
                //最后一个移到[2]
                myList.add(multiple * 6 + 2, myList.get(list.size() - 1));
                myList.remove(list.size());
                //[3]==null
                myList.add(multiple * 6 + 3, null);
                //需要补齐数据(1个null)
                myList.add(null);
                break;
            // Five leftover items G,H,I,J,K take two insert-and-remove passes, each moving the
            // current last item to slot 2: the first gives G,H,K,I,J, the second G,H,J,K,I, and a
            // trailing null completes G,H,J,K,I,null.
            case 5:
                //需要交换[2],和[3],需要交换[3],和[4]
                myList.add(multiple * 6 + 2, myList.get(list.size() - 1));
                // remove receives an int index equal to the original size, which after each insert
                // is the position of the duplicate at the end.
                myList.remove(list.size());
                myList.add(multiple * 6 + 2, myList.get(list.size() - 1));
                myList.remove(list.size());
                //需要补齐数据(1个null)
                myList.add(null);
                break;


        }
        return myList;
    }


    //1017只有标题栏的模块
    public static void initModuleLayout1017(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Header-only module; unlike initImageTitle it always loads the title image, and when the
        // more link is open the whole outer row, not just the more icon, becomes clickable.
        LinearLayout ll_outer = (LinearLayout) mView.findViewById(R.id.layout1017_llOuter);
        ImageView iv_title = (ImageView) mView.findViewById(R.id.layout1017_ivTitle);
        MyApplication.imageLoader.displayImage(moduleLayoutBean.imageurl, new ImageViewAware(iv_title, false), Options.getPortraitOptions());
        // A missing moreurl is treated as closed, so the row then has no listener and no more
        // image is loaded.
        boolean isMoreOpen = moduleLayoutBean.moreurl != null && moduleLayoutBean.moreurl.isopen;
        if (isMoreOpen) {
            ImageView iv_more = (ImageView) mView.findViewById(R.id.layout1017_ivMore);
            MyApplication.imageLoader.displayImage(moduleLayoutBean.moreurl.imageurl, new ImageViewAware(iv_more, false), Options.getPortraitOptions(R.drawable.iv_titlemore));

            ll_outer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更多事件
                    ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.moreurl, moduleClickListener);
                }
            });
        }
    }


    //1022文字样式，右下角状态   GV的高度自适应
    public static void initModuleLayout1022(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Text grid whose cell height adapts to the largest fonts used anywhere in the module,
        // with a please-wait overlay for closed items.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        GridView gv = (GridView) mView.findViewById(R.id.gv1022);
        // Column falls back to 3 when the bean's column is 0 or less.
        int cloumn = 3;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu1002 = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_item_1022, cloumn) {
            @Override
            public void convert(CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取得item
                final RelativeLayout rl_item = viewHolder.getView(R.id.rl_item);
                if (bean != null) {
                    rl_item.setVisibility(View.VISIBLE);
                    //取得内部View
                    RelativeLayout rl_outer = viewHolder.getView(R.id.rl_outer);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    ImageView iv_pleasewait = viewHolder.getView(R.id.iv_pleasewait);

                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);


                    //=============高度自适应\不要删减
                    boolean conditionOne = false;
                    // The loop repeats getTextControlBean's scan, with the same defaults of 16, 14
                    // and 12, on every bind, so each cell derives the same height from the whole
                    // list.
                    boolean conditionTwo = false;
                    int totalHeightTitle = 16;
                    int totalHeightSubTitle = 14;
                    int totalHeightPromotion = 12;
                    for (ModuleLayoutBean.ModuleItemBean bean_adpter : moduleLayoutBean.list) {
                        boolean isCanShowTwo = bean_adpter.subtitle != null && !TextUtils.isEmpty(bean_adpter.subtitle.text);
                        boolean isCanShowThree = bean_adpter.promotion != null && !TextUtils.isEmpty(bean_adpter.promotion.text);
                        if (isCanShowTwo) {
                            conditionOne = true;
                        }
                        if (isCanShowTwo && isCanShowThree) {
                            conditionTwo = true;
                        }
                        if (bean_adpter.title != null) {
                            int fontTitleSize = bean_adpter.title.font;
                            if (fontTitleSize != 0 && totalHeightTitle < fontTitleSize) {
                                totalHeightTitle = fontTitleSize;
                            }
                        }
                        if (bean_adpter.subtitle != null) {
                            int fontSubtitleSize = bean_adpter.subtitle.font;
                            if (fontSubtitleSize != 0 && totalHeightSubTitle < fontSubtitleSize) {
                                totalHeightSubTitle = fontSubtitleSize;
                            }
                        }
                        if (bean_adpter.promotion != null) {
                            int fontPromotionSize = bean_adpter.promotion.font;
                            if (fontPromotionSize != 0 && totalHeightPromotion < fontPromotionSize) {
                                totalHeightPromotion = fontPromotionSize;
                            }
                        }
                    }
                    // The cell height is the taller of a 45 dp icon and the text block, plus 20
                    // dp. Example at density 3 with sp equal to dp: three rows at the defaults
                    // give 16 + 14 + 12 = 42 sp, or 126 px, which is below the 135 px icon, so the
                    // height is 135 + 60 = 195 px; fonts 20, 18 and 14 give 52 sp, or 156 px, and
                    // a height of 216 px.
                    int ivIconHeight = AppUtils.dip2px(mActivity, 45);
                    int llTextHe;
                    if (conditionOne) {
                        if (conditionTwo) {
                            // The text height counts only the rows the whole module needs: all
                            // three when some item has both a subtitle and a promotion, title and
                            // subtitle when some item has a subtitle, otherwise the title alone.
                            llTextHe = AppUtils.sp2px(mActivity, totalHeightTitle + totalHeightSubTitle + totalHeightPromotion);
                        } else {
                            llTextHe = AppUtils.sp2px(mActivity, totalHeightTitle + totalHeightSubTitle);
                        }
                    } else {
                        llTextHe = AppUtils.sp2px(mActivity, totalHeightTitle);
                    }
                    int convertViewHeight;
                    if (ivIconHeight > llTextHe) {
                        convertViewHeight = ivIconHeight;
                    } else {
                        convertViewHeight = llTextHe;
                    }
                    convertViewHeight += AppUtils.dip2px(mActivity, 20);
                    // The height goes on rl_outer, so all cells in a row come out equally tall
                    // even when their own texts differ.
                    RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, convertViewHeight);
                    rl_outer.setLayoutParams(rl_lp);

                    //初始隐藏副标题、推广标签
                    tv_subtitle.setVisibility(View.GONE);
                    // Subtitle and promotion are hidden first because recycled cells keep earlier
                    // visibility; only a non-empty subtitle turns its row back on.
                    tv_promotion.setVisibility(View.GONE);
                    //位图
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));
                    //标题
                    if (bean.title != null && !TextUtils.isEmpty(bean.title.text)) {
                        // The title view is left as it was when this item has no title text.
                        AppUtils.setTextViewContent(tv_title, bean.title);
                    }
                    //副标题
                    if (bean.subtitle != null && !TextUtils.isEmpty(bean.subtitle.text)) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_subtitle, bean.subtitle);
                    }
                    //推广标签
                    AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
                    //please wait
                    if (position < moduleLayoutBean.list.size()) {
                        // Closed items show the please-wait overlay; open items hide it.
                        if (bean.isopen) {
                            iv_pleasewait.setVisibility(View.GONE);
                        } else {
                            iv_pleasewait.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    rl_item.setVisibility(View.GONE);
                }
            }
        };

        gv.setAdapter(adapter_menu1002);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //模块点击
                if (position < moduleLayoutBean.list.size()) {
                    // Positions at or past the end of the list are ignored, so taps on cells the
                    // adapter adds beyond the items do nothing.
                    ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
                }

            }
        });
    }

    //1023文字样式——标题样式
    public static void initModuleLayout1023(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Text grid in which the text block under the icon is sized from the fonts used across the
        // module.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        GridView gv = (GridView) mView.findViewById(R.id.gv1023);
        // Column falls back to 4 when the bean's column is 0 or less.
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_item_1023, cloumn) {
            @Override
            public void convert(CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取得模块
                RelativeLayout rl_item = viewHolder.getView(R.id.rl_item);
                if (bean != null) {
                    rl_item.setVisibility(View.VISIBLE);
                    //取得内部View
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    ImageView iv_pleasewait = viewHolder.getView(R.id.iv_pleasewait);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);
                    LinearLayout ll_text = viewHolder.getView(R.id.ll_text);


                    //=============高度自适应\不要删减
                    boolean conditionOne = false;
                    // Same whole-list scan as the 1022 grid, with the same defaults, repeated on
                    // every bind.
                    boolean conditionTwo = false;
                    int totalHeightTitle = 16;
                    int totalHeightSubTitle = 14;
                    int totalHeightPromotion = 12;
                    for (ModuleLayoutBean.ModuleItemBean bean_adpter : moduleLayoutBean.list) {
                        boolean isCanShowTwo = bean_adpter.subtitle != null && !TextUtils.isEmpty(bean_adpter.subtitle.text);
                        boolean isCanShowThree = bean_adpter.promotion != null && !TextUtils.isEmpty(bean_adpter.promotion.text);
                        if (isCanShowTwo) {
                            conditionOne = true;
                        }
                        if (isCanShowTwo && isCanShowThree) {
                            conditionTwo = true;
                        }
                        if (bean_adpter.title != null) {
                            int fontTitleSize = bean_adpter.title.font;
                            if (fontTitleSize != 0 && totalHeightTitle < fontTitleSize) {
                                totalHeightTitle = fontTitleSize;
                            }
                        }
                        if (bean_adpter.subtitle != null) {
                            int fontSubTitleSize = bean_adpter.subtitle.font;
                            if (fontSubTitleSize != 0 && totalHeightSubTitle < fontSubTitleSize) {
                                totalHeightSubTitle = fontSubTitleSize;
                            }
                        }
                        if (bean_adpter.promotion != null) {
                            int fontPromotionSize = bean_adpter.promotion.font;
                            if (fontPromotionSize != 0 && totalHeightPromotion < fontPromotionSize) {
                                totalHeightPromotion = fontPromotionSize;
                            }
                        }
                    }

                    int llTextHe;
                    if (conditionOne) {
                        if (conditionTwo) {
                            // Multi-row heights here convert the font sum with dip2px, while the
                            // single-row case uses sp2px(16) plus 6 dp no matter what title font
                            // was found. Example at density 3: one row gives 48 + 18 = 66 px, and
                            // three rows at the defaults give 42 dp, or 126 px.
                            llTextHe = AppUtils.dip2px(mActivity, totalHeightTitle + totalHeightSubTitle + totalHeightPromotion);
                        } else {
                            llTextHe = AppUtils.dip2px(mActivity, totalHeightTitle + totalHeightSubTitle);
                        }
                    } else {
                        //只有一行的做法(ll_TextLayout的高度=title的高度+6dp)
                        llTextHe = AppUtils.sp2px(mActivity, 16) + AppUtils.dip2px(mActivity, 6);
                    }
                    //修改ll_TextLayout的高度
                    RelativeLayout.LayoutParams ll_TextLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, llTextHe);
                    // The text block is placed below the icon and forced vertical, so the rows
                    // stack under the image.
                    ll_TextLp.addRule(RelativeLayout.BELOW, R.id.iv_module);
                    ll_text.setLayoutParams(ll_TextLp);
                    ll_text.setOrientation(LinearLayout.VERTICAL);

                    //位图
                    MyApplication.imageLoader.displayImage(moduleLayoutBean.list.get(position).imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));
                    //初始隐藏副标题、推广标签
                    tv_title.setVisibility(View.VISIBLE);
                    // Each bind resets the subtitle and promotion to GONE and the title to VISIBLE
                    // before applying this item's text, since views are reused.
                    tv_subtitle.setVisibility(View.GONE);
                    tv_promotion.setVisibility(View.GONE);

                    //标题
                    if (bean.title != null && !TextUtils.isEmpty(bean.title.text)) {
                        tv_title.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_title, bean.title);
                    }
                    //副标题
                    if (bean.subtitle != null && !TextUtils.isEmpty(bean.subtitle.text)) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_subtitle, bean.subtitle);
                    }
                    //推广标签
                    AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
                    // The overlay follows isopen just as in the 1022 grid.
                    if (position < moduleLayoutBean.list.size()) {
                        //please wait
                        if (bean.isopen) {
                            iv_pleasewait.setVisibility(View.GONE);
                        } else {
                            iv_pleasewait.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    rl_item.setVisibility(View.GONE);
                }

            }
        };

        gv.setAdapter(adapter_menu);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //模块点击
                if (position < moduleLayoutBean.list.size()) {
                    // As in the 1022 grid, taps on positions past the end of the list are ignored.
                    ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
                }
            }
        });
    }

    //1024文字样式--宫格样式
    public static void initModuleLayout1024(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Grid of cells with text on top and a square image below; text rows come from module-wide
        // rules.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);
        GridView gv = (GridView) mView.findViewById(R.id.gv1024);
        int cloumn = 3;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }

        //去获取最多的标题 、副标题、推广 的高度
        final TextControlBean textControlBean = getTextControlBean(moduleLayoutBean);

        //图片的高度与宽度
        final int imgWidHeight = AppUtils.getWithDisplay(mActivity) / cloumn;

        // Both the text rules and the image side are computed once outside the adapter: the side
        // is the screen width divided by the column count, so a 1080 px screen with 3 columns
        // gives 360 px squares.
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_item_1024, cloumn) {
            @Override
            public void convert(CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取得模块
                RelativeLayout rl_item = viewHolder.getView(R.id.rl_item);
                if (bean != null) {
                    rl_item.setVisibility(View.VISIBLE);
                    //取得内部View
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    ImageView iv_pleasewait = viewHolder.getView(R.id.iv_pleasewait);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);

                    //修改图片的宽高
                    RelativeLayout.LayoutParams iv_icon_lp = new RelativeLayout.LayoutParams(imgWidHeight, imgWidHeight);
                    // The image sits below the text block with a 3 dp top margin, and fresh params
                    // are set on each bind so recycled cells get the square size.
                    iv_icon_lp.addRule(RelativeLayout.BELOW, R.id.ll_textContent);
                    iv_icon_lp.setMargins(0, AppUtils.dip2px(mActivity, 3), 0, 0);
                    iv_icon.setLayoutParams(iv_icon_lp);

                    //位图
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));
                    //文字
                    setTextData(bean, textControlBean, tv_title, tv_subtitle, tv_promotion);

                    //please wait
                    if (bean.isopen) {
                        // Closed items show the please-wait overlay; open items hide it.
                        iv_pleasewait.setVisibility(View.GONE);
                    } else {
                        iv_pleasewait.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_item.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter_menu);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps past the end of the list are ignored.
                if (position < moduleLayoutBean.list.size()) {
                    ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
                }
            }
        });
    }

    //1025文字样式--
    public static void initModuleLayout1025(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Text grid that runs the same font scan as the 1022 grid but leaves the layout's own cell
        // height in place.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        GridView gv = (GridView) mView.findViewById(R.id.gv1025);
        // Column falls back to 2 when the bean's column is 0 or less.
        int cloumn = 2;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu1002 = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_item_1025, cloumn) {
            @Override
            public void convert(CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取得item
                final RelativeLayout rl_item = viewHolder.getView(R.id.rl_item);
                if (bean != null) {
                    rl_item.setVisibility(View.VISIBLE);
                    //取得内部View
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    ImageView iv_pleasewait = viewHolder.getView(R.id.iv_pleasewait);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);


                    //=============高度自适应\不要删减
                    boolean conditionOne = false;
                    boolean conditionTwo = false;
                    int totalHeightTitle = 16;
                    int totalHeightSubTitle = 14;
                    int totalHeightPromotion = 12;
                    for (ModuleLayoutBean.ModuleItemBean bean_adpter : moduleLayoutBean.list) {
                        boolean isCanShowTwo = bean_adpter.subtitle != null && !TextUtils.isEmpty(bean_adpter.subtitle.text);
                        boolean isCanShowThree = bean_adpter.promotion != null && !TextUtils.isEmpty(bean_adpter.promotion.text);
                        if (isCanShowTwo) {
                            conditionOne = true;
                        }
                        if (isCanShowTwo && isCanShowThree) {
                            conditionTwo = true;
                        }
                        if (bean_adpter.title != null) {
                            int fontTitleSize = bean_adpter.title.font;
                            if (fontTitleSize != 0 && totalHeightTitle < fontTitleSize) {
                                totalHeightTitle = fontTitleSize;
                            }
                        }
                        if (bean_adpter.subtitle != null) {
                            int fontSubtitleSize = bean_adpter.subtitle.font;
                            if (fontSubtitleSize != 0 && totalHeightSubTitle < fontSubtitleSize) {
                                totalHeightSubTitle = fontSubtitleSize;
                            }
                        }
                        if (bean_adpter.promotion != null) {
                            int fontPromotionSize = bean_adpter.promotion.font;
                            if (fontPromotionSize != 0 && totalHeightPromotion < fontPromotionSize) {
                                totalHeightPromotion = fontPromotionSize;
                            }
                        }
                    }
                    int ivIconHeight = AppUtils.dip2px(mActivity, 45);
                    int llTextHe;
                    if (conditionOne) {
                        if (conditionTwo) {
                            llTextHe = AppUtils.sp2px(mActivity, totalHeightTitle + totalHeightSubTitle + totalHeightPromotion);
                        } else {
                            llTextHe = AppUtils.sp2px(mActivity, totalHeightTitle + totalHeightSubTitle);
                        }
                    } else {
                        llTextHe = AppUtils.sp2px(mActivity, totalHeightTitle);
                    }
                    if (ivIconHeight <= llTextHe) {
                        int convertViewHeight = llTextHe + AppUtils.dip2px(mActivity, 20);
                    }

                    //初始隐藏副标题、推广标签
                    tv_subtitle.setVisibility(View.GONE);
                    // Subtitle and promotion are reset to GONE on each bind; only a non-empty
                    // subtitle brings its row back.
                    tv_promotion.setVisibility(View.GONE);
                    //位图
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));
                    //标题
                    if (bean.title != null && !TextUtils.isEmpty(bean.title.text)) {
                        AppUtils.setTextViewContent(tv_title, bean.title);
                    }
                    //副标题
                    if (bean.subtitle != null && !TextUtils.isEmpty(bean.subtitle.text)) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_subtitle, bean.subtitle);
                    }
                    //推广标签
                    AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
                    //please wait
                    if (position < moduleLayoutBean.list.size()) {
                        // The please-wait overlay follows isopen.
                        if (bean.isopen) {
                            iv_pleasewait.setVisibility(View.GONE);
                        } else {
                            iv_pleasewait.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    rl_item.setVisibility(View.GONE);
                }
            }
        };

        gv.setAdapter(adapter_menu1002);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //模块点击
                if (position < moduleLayoutBean.list.size()) {
                    // Taps past the end of the list are ignored.
                    ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
                }

            }
        });
    }

    //1018文字样式
    public static void initModuleLayout1018(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final List<ModuleLayoutBean.ModuleItemBean> list, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Progress cards whose backgrounds and colors cycle every three positions. Items come from
        // the list parameter, while font sizes come from moduleLayoutBean.list.
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv1018);
        final TextControlBean textControlBean = getTextControlBean(moduleLayoutBean);

        recyclerView.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, list, R.layout.rv_ietm_1018) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    //背景处理
                    int res_bg[] = {R.drawable.bg_activity_1018_left, R.drawable.bg_activity_1018_right, R.drawable.bg_activity_1018_gold};
                    int color_bg[] = {Color.parseColor("#309df8"), Color.parseColor("#f40c50"), Color.parseColor("#fd8019")};
                    int colorProgress[] = {Color.parseColor("#05538f"), Color.parseColor("#991331"), Color.parseColor("#8b2e10")};
                    //ProgressBar未完成部分的色彩
                    int progressNoColor[] = {Color.parseColor("#1c7fd7"), Color.parseColor("#e13047"), Color.parseColor("#fe8f3c")};

                    RelativeLayout rl_bg = viewHolder.getView(R.id.rl_bg);
                    TextView tv_hello = viewHolder.getView(R.id.tv_hello);
                    TextView tv_middleTitle = viewHolder.getView(R.id.tv_middleTitle);
                    TextView tv_middleSubTitle = viewHolder.getView(R.id.tv_middleSubTitle);
                    TextView tv_middlePromotion = viewHolder.getView(R.id.tv_middlePromotion);
                    ImageView iv_rightTop = viewHolder.getView(R.id.iv_rightTop);
                    ImageView iv_rightBottom = viewHolder.getView(R.id.iv_rightBottom);
                    ProgressBar pb_progress = viewHolder.getView(R.id.pb_progress);
                    ImageView iv_completed = viewHolder.getView(R.id.iv_completed);


                    //字体大小
                    tv_middleTitle.setTextSize(textControlBean.titleSize);
                    tv_middleSubTitle.setTextSize(textControlBean.subTitleSize);
                    tv_middlePromotion.setTextSize(textControlBean.promotionSize);

                    //背景
                    AppUtils.setBgDrawable(mActivity, rl_bg, color_bg, res_bg, position, 0);
                    // SRC_ATOP paints the theme color only over the image's non-transparent
                    // pixels, so the icon keeps its shape.
                    iv_rightBottom.setColorFilter(color_bg[position % 3], PorterDuff.Mode.SRC_ATOP);
                    //中间
                    AppUtils.setTextViewContent(tv_middleTitle, bean.title);
                    AppUtils.setTextViewContentCtrlShow(tv_middleSubTitle, bean.subtitle);
                    AppUtils.setTextViewContentCtrlBg(tv_middlePromotion, bean.promotion, true);

                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_rightTop, false), Options.getPortraitOptions());
                    //进度
                    tv_hello.setTextColor(progressNoColor[position % 3]);
                    // When the user is not logged in, the hint shows the login prompt and the
                    // completed mark is hidden; a logged-in bind leaves both as they were.
                    if (!MyApplication.loginSuccess) {
                        tv_hello.setText("请登录");
                        iv_completed.setVisibility(View.GONE);
                    }
                    // The progress drawable must be a LayerDrawable with a layer whose id is
                    // android.R.id.progress, otherwise the cast or the setColorFilter call fails;
                    // only that filled layer is tinted.
                    LayerDrawable layer = (LayerDrawable) pb_progress.getProgressDrawable();
                    Drawable progress = layer.findDrawableByLayerId(android.R.id.progress);
                    progress.setColorFilter(colorProgress[position % 3], PorterDuff.Mode.SRC_ATOP);
                    //模块点击
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, moduleClickListener);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        }
        );
    }

    //1019模块，重写高度
    public static void initModuleLayout1019(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Grid of cells with text above and a square image below, the image sized from the screen
        // width.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        GridView gv = (GridView) mView.findViewById(R.id.gv1019);
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        // Side length is screen width divided by the column count: 1080 px with the default 4
        // columns gives 270 px squares.
        final int imgWidHeight = AppUtils.getWithDisplay(mActivity) / cloumn;

        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_item_1019, cloumn) {

            @Override
            public void convert(CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取得模块
                RelativeLayout rl_item = viewHolder.getView(R.id.rl_item);
                if (bean != null) {
                    rl_item.setVisibility(View.VISIBLE);

                    //取内部View
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);

                    RelativeLayout.LayoutParams iv_icon_lp = new RelativeLayout.LayoutParams(imgWidHeight, imgWidHeight);
                    //显示图片    位图
                    iv_icon_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // A 10 dp bottom margin keeps space under each image, and the image is
                    // centered horizontally below the text block.
                    iv_icon_lp.setMargins(0, 0, 0, AppUtils.dip2px(mActivity, 10));//下边10dp
                    iv_icon_lp.addRule(RelativeLayout.BELOW, R.id.ll_textContent);
                    iv_icon.setLayoutParams(iv_icon_lp);
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions());
                    //初始隐藏副标题
                    tv_title.setVisibility(View.VISIBLE);
                    // The subtitle starts hidden on every bind and returns only when this item has
                    // subtitle text.
                    tv_subtitle.setVisibility(View.GONE);

                    //标题
                    if (bean.title != null && !TextUtils.isEmpty(bean.title.text)) {
                        tv_title.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_title, bean.title);
                    }
                    //副标题
                    if (bean.subtitle != null && !TextUtils.isEmpty(bean.subtitle.text)) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_subtitle, bean.subtitle);
                    }
                    //推广标签
                    AppUtils.setTextViewContentCtrlBg(tv_promotion, bean.promotion, true);
                } else {
                    rl_item.setVisibility(View.GONE);
                }
            }
        };

        gv.setAdapter(adapter_menu);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //模块点击
                if (position < moduleLayoutBean.list.size()) {
                    // Taps past the end of the list are ignored.
                    ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
                }
            }
        });
    }

    //1021文字样式--底部均分
    public static void initModuleLayout1021(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean, final ModuleLayoutClickOperate.ModuleClickListener moduleClickListener) {
        // Text grid whose text block is sized from the module's fonts and centered horizontally
        // under the icon.
        initImageTitle(mActivity, mView, moduleLayoutBean, moduleClickListener);

        GridView gv = (GridView) mView.findViewById(R.id.gv1021);
        // Column falls back to 4 when the bean's column is 0 or less.
        int cloumn = 4;
        if (moduleLayoutBean.column > 0) {
            cloumn = moduleLayoutBean.column;
        }
        AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean> adapter_menu = new AutoCompleteComAdapter<ModuleLayoutBean.ModuleItemBean>(moduleLayoutBean.list, mActivity, R.layout.gv_item_1021, cloumn) {

            @Override
            public void convert(CommonViewHolder viewHolder, final int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取得模块
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    //取得內部View
                    ImageView iv_icon = viewHolder.getView(R.id.iv_module);
                    LinearLayout ll_text = viewHolder.getView(R.id.ll_text);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_money = viewHolder.getView(R.id.tv_money);

                    //修改ll_text的高度、横向居中
                    boolean conditionOne = false;
                    boolean conditionTwo = false;
                    int totalHeightTitle = 16;
                    int totalHeightSubTitle = 14;
                    int totalHeightPromotion = 12;
                    for (ModuleLayoutBean.ModuleItemBean bean_adpter : moduleLayoutBean.list) {
                        boolean isCanShowTwo = bean_adpter.subtitle != null && !TextUtils.isEmpty(bean_adpter.subtitle.text);
                        boolean isCanShowThree = bean_adpter.promotion != null && !TextUtils.isEmpty(bean_adpter.promotion.text);
                        if (isCanShowTwo) {
                            conditionOne = true;
                        }
                        if (isCanShowTwo && isCanShowThree) {
                            conditionTwo = true;
                        }
                        if (bean_adpter.title != null) {
                            int fontTitleSize = bean_adpter.title.font;
                            if (fontTitleSize != 0 && totalHeightTitle < fontTitleSize) {
                                totalHeightTitle = fontTitleSize;
                            }
                        }
                        if (bean_adpter.subtitle != null) {
                            int fontSubTitleSize = bean_adpter.subtitle.font;
                            if (fontSubTitleSize != 0 && totalHeightSubTitle < fontSubTitleSize) {
                                totalHeightSubTitle = fontSubTitleSize;
                            }
                        }
                        if (bean_adpter.promotion != null) {
                            int fontPromotionSize = bean_adpter.promotion.font;
                            if (fontPromotionSize != 0 && totalHeightPromotion < fontPromotionSize) {
                                totalHeightPromotion = fontPromotionSize;
                            }
                        }
                    }

                    int llTextHe;
                    if (conditionOne) {
                        if (conditionTwo) {
                            // As in the 1023 grid, the multi-row heights use dip2px, and the
                            // single-row height is sp2px(16) plus 11 dp. Example at density 3: 48
                            // + 33 = 81 px.
                            llTextHe = AppUtils.dip2px(mActivity, totalHeightTitle + totalHeightSubTitle + totalHeightPromotion);
                        } else {
                            llTextHe = AppUtils.dip2px(mActivity, totalHeightTitle + totalHeightSubTitle);
                        }
                    } else {
                        //只有一行的做法(ll_TextLayout的高度=title的高度+11dp)
                        llTextHe = AppUtils.sp2px(mActivity, 16) + AppUtils.dip2px(mActivity, 11);
                    }
                    //修改ll_TextLayout的高度
                    LinearLayout.LayoutParams ll_TextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, llTextHe);
                    // New LinearLayout params set the computed height with full width on every
                    // bind, so reused cells pick up the module's height.
                    ll_text.setLayoutParams(ll_TextLp);
                    ll_text.setOrientation(LinearLayout.VERTICAL);
                    //横向居中
                    ll_text.setGravity(Gravity.CENTER_HORIZONTAL);

                    //位图
                    MyApplication.imageLoader.displayImage(bean.imageurl, iv_icon, Options.getPortraitOptions(R.drawable.iv_default_4));

                    //初始隐藏副标题、推广标签
                    tv_title.setVisibility(View.VISIBLE);
                    tv_subtitle.setVisibility(View.GONE);
                    // The money view shows the item's promotion through the background-aware
                    // helper, after being reset to GONE.
                    tv_money.setVisibility(View.GONE);
                    //标题
                    if (bean.title != null && !TextUtils.isEmpty(bean.title.text)) {
                        tv_title.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_title, bean.title);
                    }
                    //副标题
                    if (bean.subtitle != null && !TextUtils.isEmpty(bean.subtitle.text)) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewContent(tv_subtitle, bean.subtitle);
                    }
                    //推广标签
                    AppUtils.setTextViewContentCtrlBg(tv_money, bean.promotion, true);
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter_menu);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The grid position is used as the list index without a bound check, as in the 1002
            // grid.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //模块点击
                ModuleLayoutClickOperate.clickItem(mActivity, moduleLayoutBean.list.get(position), moduleClickListener);
            }
        });
    }


    //（图片）1028的活动组合
    public static void initModuleLayout1028(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean) {
        // Image grid; it passes no click listener, so clicks reach clickItem with null in its
        // place.
        initImageTitle(mActivity, mView, moduleLayoutBean, null);

        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv1028);
        rv.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, moduleLayoutBean.list, R.layout.rv_item_1028) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取内部View
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);

                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    // Columns 2 and 3 set an explicit centered square from a Constat size minus 10
                    // dp and use their own placeholder resource; any other column keeps the
                    // layout's size with the default options.
                    if (moduleLayoutBean.column==2){
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Constat.default_1028_IconHeight2 - AppUtils.dip2px(mActivity, 10), Constat.default_1028_IconHeight2 - AppUtils.dip2px(mActivity, 10));
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        iv_icon.setLayoutParams(lp);
                        MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_1026_inner_1));
                    }else if (moduleLayoutBean.column==3){
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Constat.default_1028_IconHeight3 - AppUtils.dip2px(mActivity, 10), Constat.default_1028_IconHeight3 - AppUtils.dip2px(mActivity, 10));
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        iv_icon.setLayoutParams(lp);
                        MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_masker_1028));
                    } else {
                        MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions());
                    }
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // clickItem receives null instead of a listener, as in every module
                            // built without one.
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, null);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        }
        );
    }
    //(产品组合)1029的活动模块
    public static void initModuleLayout1029(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean) {
        // Product cards with a square image area, a struck-through old price and shared text
        // rules.
        initImageTitle(mActivity, mView, moduleLayoutBean, null);

        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv1029);
        // Adding 0 leaves the screen width unchanged.
        int totalWid = AppUtils.getWithDisplay(mActivity) + 0;//父容器的宽度

        //一个条目的宽高
        double count_obj = 90.67 / 100.0000;//长宽比
        // The square side is width × 0.9067 / 2. Example: 1080 × 0.9067 = 979.236, halved to 489.6
        // and cast down to 489 px.
        final int itemRViewWidHei = (int) ((totalWid * count_obj) / 2.0000);//图片宽高

        final int iconHeight = itemRViewWidHei / 2;//图片的高度

        // The text rules are computed once from the whole list, so all cards share their rows.
        final TextControlBean textControlBean = getTextControlBean(moduleLayoutBean);
        rv.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, moduleLayoutBean.list, R.layout.rv_item_1029) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                // The old-price view is fetched before the null check even though it is used only
                // for non-null items.
                TextView tv_subtitlePrice = viewHolder.getView(R.id.tv_subtitlePrice);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);

                    RelativeLayout rl_icon = viewHolder.getView(R.id.rl_icon);
                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    //取得rl_icon的属性，修改rl_icon的属性
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemRViewWidHei, itemRViewWidHei);
                    // The image container gets a fresh square on every bind, so recycled cells
                    // keep the same size.
                    rl_icon.setLayoutParams(lp);
                    //都要经过位图的处理
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_1028_default));
                    // The struck-through price is shown only when subtitlelinethrough is
                    // non-empty; AppUtils.setTextViewMidleLine draws it.
                    if (TextUtils.isEmpty(bean.subtitlelinethrough)){
                        tv_subtitlePrice.setVisibility(View.GONE);
                    }else {
                        tv_subtitlePrice.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewMidleLine(tv_subtitlePrice,bean.subtitlelinethrough);
                    }
                    setTextData(bean, textControlBean, tv_title, tv_subtitle, tv_promotion);

                    //设置点击的回调函数
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, null);
                        }
                    });
                } else {
                    // Null items are hidden with INVISIBLE rather than GONE, so the empty card
                    // keeps its space in the row.
                    ll_item.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    //（图片）1031
    public static void initModuleLayout1031(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean) {
        // Image cards with a background picture, a tag icon and title and subtitle text.
        initImageTitle(mActivity, mView, moduleLayoutBean, null);

        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv1031);
        rv.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, moduleLayoutBean.list, R.layout.rv_item_1031) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取内部View
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);

                if (bean != null) {
                    ImageView iv_background = viewHolder.getView(R.id.iv_background);

                    ll_item.setVisibility(View.VISIBLE);

                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_title = viewHolder.getView(R.id.tv_title);

                    // imageurl fills the background picture, and the smaller icon loads tagurl
                    // with its own placeholder resource.
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_background, false), Options.getPortraitOptions());

                    // Title and subtitle both go through setTextViewContentCtrlShow instead of
                    // setTextViewContent.
                    AppUtils.setTextViewContentCtrlShow(tv_title, bean.title);
                    AppUtils.setTextViewContentCtrlShow(tv_subtitle, bean.subtitle);
                    MyApplication.imageLoader.displayImage(bean.tagurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_1031_default));

                    //设置点击的回调函数
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, null);
                        }
                    });
                } else {
                    // As in the 1029 cards, null items stay INVISIBLE and keep their slot.
                    ll_item.setVisibility(View.INVISIBLE);
                }
            }
        }
        );
    }



    //（图片）1032的活动组合
    public static void initModuleLayout1032(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean) {
        // Image collage whose items are rearranged by getResetSortData1032 into a fixed six-slot
        // pattern.
        initImageTitle(mActivity, mView, moduleLayoutBean, null);

        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv1032);
        // The reordered list contains nulls for empty slots, which convert hides with INVISIBLE so
        // the collage shape holds.
        rv.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, getResetSortData1032(moduleLayoutBean.list), R.layout.rv_item_1032) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {
                //取内部View
                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);

                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions());

                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //模块点击
                            ModuleLayoutClickOperate.clickItem(mActivity,bean,null);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.INVISIBLE);
                }
            }
        }
        );
    }



    /**
     * Copies the list and rearranges every full group of six as old slots 0,2,3,5,1,4; a final
     * partial group uses the same mapping with missing slots set to null, so the result length is
     * always a multiple of 6. Example: A..F becomes A,C,D,F,B,E. An empty list returns an empty
     * list, and the input list is never changed.
     */
    public static List<ModuleLayoutBean.ModuleItemBean> getResetSortData1032(List<ModuleLayoutBean.ModuleItemBean> list) {
        List<ModuleLayoutBean.ModuleItemBean> myList = new ArrayList<>();
        myList.addAll(list);
        int multiple = list.size() / 6;//倍数
        int remainder = list.size() % 6;//余数
        //重置
        for (int i = 0; i < multiple; i++) {
            // The saved slot-1 item comes from the unchanged input; after the shifts it lands in
            // slot 4, while old slot 4 moves to slot 5.
            ModuleLayoutBean.ModuleItemBean itemBean = list.get(i * 6 + 1);
            myList.set(i * 6 + 1, myList.get(i * 6 + 1 + 1));
            myList.set(i * 6 + 1 + 1, myList.get(i * 6 + 1 + 2));
            myList.set(i * 6 + 1 + 2, myList.get(i * 6 + 5));
            myList.set(i * 6 + 5, myList.get(i * 6 + 4));
            myList.set(i * 6 + 4, itemBean);
        }
        switch (remainder) {

            // One leftover item G becomes G followed by five nulls.
            case 1:
                //需要补齐数据(5个null)
                for (int i = 0; i < 5; i++) {
                    myList.add(null);
                }
                break;
            // Two leftover items G,H: H is saved, slot 1 is cleared, and appending null, null, H,
            // null gives G,null,null,null,H,null.
            case 2:
                //[1]==null，之前的[1]移到[4]
                ModuleLayoutBean.ModuleItemBean itemBean1 = myList.get(multiple*6+1);
                myList.set(multiple*6+1,null);
                myList.add(null);
                myList.add(null);
                myList.add(itemBean1);
                //需要补齐一个null
                myList.add(null);
                break;

            case 3:
                ModuleLayoutBean.ModuleItemBean itemBean2 = myList.get(multiple*6+1);
                myList.set(multiple*6+1,myList.get(multiple*6+2));
                myList.set(multiple*6+2,null);

                myList.add(null);//[3]==null
                myList.add(itemBean2);//[4]=之前的[1]
                //需要补齐一个null
                myList.add(null);
                break;
            case 4:
                ModuleLayoutBean.ModuleItemBean itemBean5 = myList.get(multiple*6+1);

                myList.set(multiple*6+1,myList.get(multiple*6+2));

                myList.set(multiple*6+2,myList.get(multiple*6+3));
                myList.set(multiple*6+3,null);//[3]==null
                myList.add(itemBean5); //[4]=之前的[1]
                myList.add(null);//[5]==null
                break;

            case 5:
                ModuleLayoutBean.ModuleItemBean itemBean6 = myList.get(multiple*6+1);
                myList.set(multiple*6+1,myList.get(multiple*6+2));

                myList.set(multiple*6+2,myList.get(multiple*6+3));
                //[3]==null
                myList.set(multiple*6+3,null);

                myList.add(itemBean6);

                ModuleLayoutBean.ModuleItemBean moduleItemBean = myList.get(multiple * 6 + 4);
                myList.set(multiple * 6 + 4, myList.get(multiple * 6 + 5));
                myList.set(multiple * 6 + 5, moduleItemBean);

                break;
        }
        return myList;
    }



    //1033---根据第几列显示内部item
    public static void initModuleLayout1033(final Activity mActivity, View mView, final ModuleLayoutBean moduleLayoutBean) {
        // Product rows with an image column two sevenths of the screen wide beside the text.
        initImageTitle(mActivity, mView, moduleLayoutBean, null);

        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv1033);
        final int totalWid = AppUtils.getWithDisplay(mActivity);//父容器的宽度
        // Example: 1080 × 2 / 7 = 2160 / 7, which integer division cuts to 308 px; multiplying
        // before dividing keeps this precision.
        final int itemRViewWidHei = totalWid * 2 / 7;//图片宽高
        // The text rules come from the whole list, so every row shows the same rows and sizes.
        final TextControlBean textControlBean = getTextControlBean(moduleLayoutBean);
        rv.setAdapter(new CommonRecyclerAdapter<ModuleLayoutBean.ModuleItemBean>(mActivity, moduleLayoutBean.list, R.layout.rv_item_1033) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position, final ModuleLayoutBean.ModuleItemBean bean) {

                LinearLayout ll_item = viewHolder.getView(R.id.ll_item);
                if (bean != null) {
                    ll_item.setVisibility(View.VISIBLE);
                    //取内部View
                    RelativeLayout rl_icon = viewHolder.getView(R.id.rl_icon);

                    ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                    TextView tv_promotion = viewHolder.getView(R.id.tv_promotion);

                    TextView tv_title = viewHolder.getView(R.id.tv_title);
                    TextView tv_subtitle = viewHolder.getView(R.id.tv_subtitle);
                    TextView tv_subtitleprice = viewHolder.getView(R.id.tv_subtitleprice);
                    //修改rl_icon的宽度
                    RelativeLayout.LayoutParams lp_iconlp = new RelativeLayout.LayoutParams(itemRViewWidHei, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Only the width is fixed; the height wraps the content.
                    rl_icon.setLayoutParams(lp_iconlp);
                    //都要经过位图的处理
                    MyApplication.imageLoader.displayImage(bean.imageurl, new ImageViewAware(iv_icon, false), Options.getPortraitOptions(R.drawable.iv_333_default));

                    // Sizes are set before setTextData so every row uses the module's largest
                    // fonts; the sizes are scaled sp values.
                    tv_title.setTextSize(textControlBean.titleSize);
                    tv_subtitle.setTextSize(textControlBean.subTitleSize);
                    tv_promotion.setTextSize(textControlBean.promotionSize);

                    setTextData(bean, textControlBean, tv_title, tv_subtitle, tv_promotion);
                    // The struck-through price appears only when subtitlelinethrough is non-empty.
                    if (TextUtils.isEmpty(bean.subtitlelinethrough)){
                        tv_subtitleprice.setVisibility(View.GONE);
                    }else {
                        tv_subtitleprice.setVisibility(View.VISIBLE);
                        AppUtils.setTextViewMidleLine(tv_subtitleprice,bean.subtitlelinethrough);
                    }

                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //模块点击
                            ModuleLayoutClickOperate.clickItem(mActivity, bean, null);
                        }
                    });
                } else {
                    ll_item.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Module-wide text rules built by getTextControlBean: the three sizes start at 16, 14 and 12,
     * the same values the per-cell height loops start from, and are only ever raised.
     */
    public static class TextControlBean {
        public int titleSize = 16;
        public int subTitleSize = 14;
        public int promotionSize = 12;

        /**
         * secondCondition shows the subtitle row in every cell; thirdCondition shows the promotion
         * row and is only set together with a subtitle on the same item. Both default to false.
         */
        public boolean secondCondition;
        public boolean thirdCondition;
    }
}
