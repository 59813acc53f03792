/*
 * Base fragment whose onCreate prepares shared helpers for subclasses: the host activity as
 * context, the application object, the preferences manager and the user info read from it, a Gson
 * instance, the global image loader and the system status bar height. Subclasses must call
 * super.onCreate before using these fields, because they stay null or zero until then. The toast
 * helpers and addDefaultStatusBar rely on this setup.
 */
package net.sourceforge.gallarel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.tools.SPManager;
import net.sourceforge.gallarel.tools.StatusBarUtil;
import net.sourceforge.gallarel.tools.ViewUtils;

public class BaseFragment extends Fragment {

    /**
     * 上下文
     */
    protected Context mContext;

    protected MyApplication myApp;

    protected ImageLoader imageLoader;

    protected SPManager spm;

    protected UserInfo userInfo;

    Gson gson;

    protected int statusBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the concrete subclass name each time a fragment is created.
        System.out.println("----Fragment--：" + getClass().getName());
        mContext = getActivity();
        gson = new Gson();
        // The cast throws ClassCastException unless the application object is a MyApplication.
        myApp = (MyApplication) mContext.getApplicationContext();
        spm = SPManager.instance(getActivity());
        initImageLoader();
        // Read once here, and this class does not refresh it afterwards.
        userInfo = spm.getUserInfo();

        // getIdentifier returns 0 if the platform dimen is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    }

    protected void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(MyApplication.configuration);
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int id) {
        String msg = getResources().getString(id);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void addDefaultStatusBar(ViewGroup mView) {
        ViewUtils.addStatusBarView(getContext(), mView);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.bg_basetitle));
    }

}
