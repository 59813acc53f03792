/*
 * Gives every screen shared setup. onCreate fills the context, application, preference manager,
 * stored user info and image loader fields, and subclasses use these after calling super.onCreate.
 * The layout helpers pair setContentView with status bar coloring. findById with setClick routes
 * clicks to onClick, which subclasses override with a switch on view ids.
 */
package net.sourceforge.gallarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.drarivo.charge.institute.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.tools.SPManager;
import net.sourceforge.gallarel.tools.StatusBarUtil;

/**
 * 界面的基类：上下文、配置、用户信息、图片加载，点击事件和常用方法
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/** 应用是否在前台（回到前台时可重新获取服务器地址） */
	protected static boolean isActive = false;
	/**
	 * Starts true for each new screen instance.
	 */
	protected boolean isFirst = true;
	protected Context mContext;
	protected SPManager spm;
	protected UserInfo userInfo;
	protected ImageLoader imageLoader;
	protected MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		application = (MyApplication) getApplication();
		spm = SPManager.instance(this);
		// The user info is read once, when the screen is created.
		userInfo = spm.getUserInfo();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The field is static, so any screen that stops clears it for all screens.
		isActive = false;
	}

	/** 设置布局和状态栏 */
	protected void setContentViewByBaseAct(int layoutResID) {
		setContentView(layoutResID);
		setStatusBar();
	}

	/** 设置布局和状态栏颜色 */
	protected void setContentView(int layoutResID, int statusBarColor) {
		setContentView(layoutResID);
		StatusBarUtil.setColor(this, statusBarColor);
	}

	protected void setStatusBar() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_basetitle));
	}

	/**
	 * The generic return spares callers a cast. The cast is unchecked, so a wrong type fails with
	 * ClassCastException at the caller's assignment.
	 */
	public <T extends View> T findById(int id) {
		return findViewById(id);
	}

	/** setClick时点击由本界面的onClick处理 */
	public <T extends View> T findById(int id, boolean setClick) {
		T view = findById(id);
		// An id that is not in the layout gives null, and no listener is set.
		if (setClick && view != null) {
			view.setOnClickListener(this);
		}
		return view;
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void toShow(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Left empty so findById(id, true) also works in screens that do not override it.
	 */
	@Override
	public void onClick(View v) {
	}
}
