/*
 * Hosts the app's five screens as tabs, each backed by its own activity. The first tab, the
 * navigation page, has a hidden indicator and is reached through the left menu button instead.
 * onTabChanged, onClick and onKeyDown all treat tab index 0 as home and keep the menu button's
 * selected look in step with it. Back on home asks before killing the process, and Back on any
 * other tab returns to home. tabHost and horizontalScrollView are public static fields that
 * initView assigns, and they are overwritten each time onCreate runs. An update check starts once
 * the views are built.
 */
package com.prinoro.recharge.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.prinoro.recharge.application.LocationOverlayDemo2;
import com.prinoro.recharge.logic.main.MainProcess;
import com.prinoro.recharge.ui.BaseTabActivity;
import com.prinoro.recharge.ui.about.AboutActivity;
import com.prinoro.recharge.ui.nevigation.NevigationActivity;
import com.prinoro.recharge.ui.news.ImportantNoticeNewsActivity;
import com.prinoro.recharge.ui.search.ChargeSearchActivity;
import com.prinoro.recharge.ui.view.SyncHorizontalScrollView;
import com.drarivo.charge.institute.R;

/**
 * 类功能描述：应用主界面托管类，主要用于导航对于界面的切换
 */
public class MainActivity extends BaseTabActivity implements View.OnClickListener,OnTabChangeListener{
    //TAB常量定义
    private static final String CARD_NEVAGATION = "RECHARGE_NEVAGATION";
    //充值查询TAB
    private static final String CARD_RECHARGE_SEARCH = "RECHARGE_SEARCH";
    //油站查询TAB
    private static final String CARD_RECHARGE_MAP = "RECHARGE_MAP";
    //重要公告界面
    private static final String CARD_IMPORTANT_NOTICE = "CARD_IMPORTANT_NOTICE";
    //关于我们界面
    private static final String CARD_ABOUT="CARD_ABOUT";
    //TAB托管类定义
    public static TabHost tabHost;
    //导航界面的左右滚动TAB
    public static SyncHorizontalScrollView horizontalScrollView;
    //导航界面左右滚动图标信息
    private ImageButton bt_menu_left;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initView();
        // MainProcess receives this activity and starts its update check only after the tabs and
        // menu button exist.
        MainProcess mainprocess=new MainProcess(this);
        mainprocess.startCheckUpdate();
        
    }
    
    /**
     * 模块功能描述：初始化module list 显示页面
     */
    private void initView() {
        tabHost = getTabHost();//nav home
        tabHost.setOnTabChangedListener(this);
        bt_menu_left = (ImageButton) this.findViewById(R.id.bt_menu_left);
        bt_menu_left.setOnClickListener(this);
        
        //尝试直接使用tabhost的首个窗口做为导航按钮
        tabHost.addTab(tabHost.newTabSpec(CARD_NEVAGATION).setIndicator("").setContent(new Intent(this, NevigationActivity.class)));

        // The navigation tab was added first with an empty indicator, so it sits at index 0. The
        // tabs added below take indexes 1 to 4: search, map, notices and contact.
        tabHost.addTab(tabHost.newTabSpec(CARD_RECHARGE_SEARCH).setIndicator(perpareIndicator(R.drawable.tab_search_selector,"信息查询")).setContent(
            new Intent(this, ChargeSearchActivity.class)));
        
        tabHost.addTab(tabHost.newTabSpec(CARD_RECHARGE_MAP)
                .setIndicator(perpareIndicator(R.drawable.tab_map_selector,"油站查询")).setContent(new Intent(this, LocationOverlayDemo2.class)));

        tabHost.addTab(tabHost.newTabSpec(CARD_IMPORTANT_NOTICE)
                .setIndicator(perpareIndicator(R.drawable.tab_account_charge_selector,"重要公告")).setContent(
            new Intent(this, ImportantNoticeNewsActivity.class)));
        
        tabHost.addTab(tabHost.newTabSpec(CARD_ABOUT)
                .setIndicator(perpareIndicator(R.drawable.tab_about_selector,"联系我们")).setContent(
                        new Intent(this, AboutActivity.class)));
        //设置首个窗口不显示
        tabHost.getTabWidget().getChildAt(0).setVisibility(8);
        // The navigation tab's indicator is hidden (8 is View.GONE), so the left menu button
        // stands in for it and starts in its selected look.
        bt_menu_left.setBackgroundResource(R.drawable.ic_nevi_selected);
        ImageView lv_right_scroll_image = (ImageView) findViewById(R.id.lv_right_scroll_image);
        // Only the right-hand scroll image is handed to the scroll view, and the left slot is
        // passed as null.
        horizontalScrollView = (SyncHorizontalScrollView) findViewById(R.id.hl_scroll_main);
        // 设置滚动时的按钮情况
        horizontalScrollView.setScrollView(null, lv_right_scroll_image);
    }
    
    /**
     * Builds one tab indicator from the tab_syn_nav layout. The title goes into the text view, and
     * the selector drawable becomes the whole view's background so its states change the tab's
     * look. The icon view is looked up but left unchanged.
     */
    public View perpareIndicator(int drawable_id,String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_syn_nav, null);
        ImageView imageview=(ImageView)view.findViewById(R.id.iv_syn_icon);
        TextView tv=(TextView)view.findViewById(R.id.tv_syn_text);
        tv.setText(title);
        view.setBackgroundResource(drawable_id);
        return view;
    }
    

    /**
     * Back on tab 0 shows an exit confirmation and consumes the key. Back on any other tab
     * switches to tab 0, scrolls the tab strip to its start, restores the button icon and returns
     * true. Every other key goes to the superclass.
     */
    @Override
    /**
     * 模块功能描述：按键操作动作事件*/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (tabHost.getCurrentTab() == 0) {// 选中首页，则弹出退出
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("是否要退出应用?").setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        MainActivity.this.finish();
                                        // After finishing, the whole process is killed, so no
                                        // other component of the app keeps running.
                                        android.os.Process
                                                .killProcess(android.os.Process.myPid());
                                    }
                                }).setNegativeButton("取消", null).show();
                return true;
                
            } else {
                tabHost.setCurrentTab(0);
                horizontalScrollView.scrollTo(0, 0);
                bt_menu_left.setBackgroundResource(R.drawable.ic_nevi_selected);
            }
            
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the left menu button has this listener, so any click here means returning to the
        // navigation tab.
        tabHost.setCurrentTab(0);
        bt_menu_left.setBackgroundResource(R.drawable.ic_nevi_selected);
    }

    /* (non-Javadoc)
     * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */
    @Override
    public void onTabChanged(String tabId) {
        // The decision uses the host's current index rather than tabId, so only index 0 counts as
        // the navigation page.
        int currentTab = tabHost.getCurrentTab();
        if (currentTab == 0) {// 选中导航页时高亮导航按钮
            this.bt_menu_left.setBackgroundResource(R.drawable.ic_nevi_selected);
        } else {

            this.bt_menu_left.setBackgroundResource(R.drawable.ic_nevi_nomal);
        }
    }
}
