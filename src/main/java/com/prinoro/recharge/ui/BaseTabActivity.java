package com.prinoro.recharge.ui;

import android.app.TabActivity;

/** 托管各 TAB 界面的基类 */
public class BaseTabActivity extends TabActivity {
}
