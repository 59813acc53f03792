/*
 * Handles a tap on a layout module: if the module is open, it logs the click, checks login when
 * the module requires it, and then either opens the module at once or first gets a location fix.
 * The public clickItem overloads call requestLoationOrSkipOperate. When the module wants
 * coordinates, that calls clickItemRequestLoation, which starts one shared LocationClient. Once a
 * fix arrives, that client's listener calls clickItemSkipOperate, which launches a native screen
 * by intent action or a web page with lat and lng appended. The client, its listener and the
 * progress HUD are static and shared across all taps, so the listener holds the activity and
 * module of the request that last started the client.
 */
package net.sourceforge.gallarel.modulelayout;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.bean.ModuleLayoutBean.ModuleItemBean;
import net.sourceforge.gallarel.bean.ModuleLayoutBean.TextContentBean;
import net.sourceforge.gallarel.interfaces.CouponsCount;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.BadgeView_BG;
import net.sourceforge.gallarel.view.ProgressHUD;

public class ModuleLayoutClickOperate {
    /**
     * The HUD reference is kept in a static field because it is shown in clickItemRequestLoation
     * but must be dismissed later in onReceiveLocation, on a different call path.
     */
    private static ProgressHUD hud_clickLocation;
    /**
     * This single listener instance is reused by every request, and its fields are overwritten by
     * each setModuleItemBean call before the client starts.
     */
    private static MyLocationListener_Click locationListener_click = new MyLocationListener_Click();
    private static LocationClient locationClient_click = new LocationClient(
            MyApplication.mContext);//声明LocationClient类
    static {
        // This static initializer runs once, when the class loads, so every later start() reports
        // to the same listener; MyApplication.mContext must already be set before this class is
        // first touched.
        locationClient_click.setLocOption(AppUtils.getLocationClientOption());
        locationClient_click.registerLocationListener(locationListener_click);
    }

    /**
     * Called only when location permission is missing, so the caller can keep the module item and
     * resume once the permission result comes back.
     */
    public interface ModuleClickListener {
        void onTempModuleitemListnener(ModuleItemBean moduleItemBean);
    }



    /**
     * A module that is not open only shows a toast. A module that requires login, when the user is
     * not logged in, gets the log post and nothing further from this method.
     */
    public static void clickItem(Activity mActivity, ModuleItemBean moduleItemBean, ModuleClickListener moduleClickListener) {
        if (moduleItemBean.isopen) {//是否开启
            TextContentBean tcBean = moduleItemBean.title;
            String moduleTitleString = "";
            if(tcBean!=null){
                moduleTitleString =tcBean.text;
            }
            // The log is posted before the login check, so a click is recorded even when login
            // blocks navigation; the title part is an empty string when the module has no title
            // bean.
            MyApplication.spm.postApplog(moduleItemBean.code,moduleTitleString);
            if (moduleItemBean.islogin) {//进入模块时是否需要登录
                if (AppUtils.isLogin(MyApplication.spm)) {
                    requestLoationOrSkipOperate(mActivity,moduleItemBean,moduleClickListener);
                }
            } else {//进入模块时不需要登录
                requestLoationOrSkipOperate(mActivity,moduleItemBean,moduleClickListener);
            }
        } else {
            Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the three-argument clickItem, but the badge view and coupon count are passed
     * along the login branch so they can reach the web screen.
     */
    public static void clickItem(Activity mActivity, ModuleItemBean moduleItemBean, ModuleClickListener moduleClickListener,BadgeView_BG badgeView, CouponsCount couponsCount) {
        if (moduleItemBean.isopen) {//是否开启
            TextContentBean tcBean = moduleItemBean.title;
            String moduleTitleString = "";
            if(tcBean!=null){
                moduleTitleString =tcBean.text;
            }
            MyApplication.spm.postApplog(moduleItemBean.code,moduleTitleString);
            if (moduleItemBean.islogin) {//进入模块时是否需要登录
                if (AppUtils.isLogin(MyApplication.spm)) {
                    requestLoationOrSkipOperate(mActivity,moduleItemBean,moduleClickListener,badgeView,couponsCount);
                }
            } else {//进入模块时不需要登录
                requestLoationOrSkipOperate(mActivity,moduleItemBean,moduleClickListener);
            }
        } else {
            Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without location, isLocationSuccess is false and location is null; this is harmless because
     * clickItemSkipOperate reads location only when both islocation and isLocationSuccess are
     * true.
     */
    private static void requestLoationOrSkipOperate(Activity mActivity,ModuleItemBean moduleItemBean,
                                                    ModuleClickListener moduleClickListener){
        if (moduleItemBean.islocation) {//是否获取定位经纬度
            clickItemRequestLoation(mActivity,moduleItemBean,moduleClickListener);
        } else {
            clickItemSkipOperate(mActivity,moduleItemBean,false,null);
        }
    }
    private static void requestLoationOrSkipOperate(Activity mActivity,ModuleItemBean moduleItemBean,
                                                    ModuleClickListener moduleClickListener, BadgeView_BG badgeView, CouponsCount couponsCount){
        if (moduleItemBean.islocation) {//是否获取定位经纬度
            clickItemRequestLoation(mActivity,moduleItemBean,moduleClickListener,badgeView,couponsCount);
        } else {
            clickItemSkipOperate(mActivity,moduleItemBean,false,null,badgeView,couponsCount);
        }
    }
    private static void clickItemRequestLoation(final Activity mActivity, ModuleItemBean moduleItemBean,
                                               ModuleClickListener moduleClickListener) {
        // Both coarse and fine location must be granted; if either is missing, control falls to
        // the permission request below and nothing is launched now.
        if(AppUtils.isAllPermissionGranted(mActivity,new String[]{permission.ACCESS_COARSE_LOCATION,permission.ACCESS_FINE_LOCATION})){
            //定位都拥有了
            if(locationClient_click!=null&&!locationClient_click.isStarted()){
                // The listener must be primed before start(), otherwise onReceiveLocation would
                // not know which activity and module to open.
                locationListener_click.setModuleItemBean(mActivity,moduleItemBean);
                hud_clickLocation = ProgressHUD.show(mActivity, null, false, false, null);
                locationClient_click.start();
            }
        }else{
            if(moduleClickListener!=null){
                moduleClickListener.onTempModuleitemListnener(moduleItemBean);
            }
            // Request code 202 is what the activity's permission-result handler receives; the
            // module is only reopened from there through the item saved by the listener callback
            // above.
            ActivityCompat.requestPermissions(mActivity,new String[]{permission.ACCESS_COARSE_LOCATION,permission.ACCESS_FINE_LOCATION}
                    ,202);
        }

    }
    private static void clickItemRequestLoation(final Activity mActivity, ModuleItemBean moduleItemBean,
                                               ModuleClickListener moduleClickListener, BadgeView_BG badgeView, CouponsCount couponsCount) {
        if(AppUtils.isAllPermissionGranted(mActivity,new String[]{permission.ACCESS_COARSE_LOCATION,permission.ACCESS_FINE_LOCATION})){
            //定位都拥有了
            if(locationClient_click!=null&&!locationClient_click.isStarted()){
                locationListener_click.setModuleItemBean(mActivity,moduleItemBean,badgeView,couponsCount);
                hud_clickLocation = ProgressHUD.show(mActivity, null, false, false, null);
                locationClient_click.start();
            }
        }else{
            if(moduleClickListener!=null){
                moduleClickListener.onTempModuleitemListnener(moduleItemBean);
            }
            ActivityCompat.requestPermissions(mActivity,new String[]{permission.ACCESS_COARSE_LOCATION,permission.ACCESS_FINE_LOCATION}
                    ,202);
        }

    }
    /**
     * Receives the fix from the shared client and turns it into a single navigation for the
     * request it was last primed with.
     */
    private static class MyLocationListener_Click implements BDLocationListener {
        private Activity mActivity;
        private ModuleItemBean moduleItemBean;
        private boolean withBadge;
        private BadgeView_BG badgeView;
        private CouponsCount couponsCount;
        public void setModuleItemBean(Activity mActivity,ModuleItemBean bean){
            this.mActivity=mActivity;
            this.moduleItemBean = bean;
            // withBadge is reset here so that a plain request does not reuse badge fields left by
            // an earlier badge request.
            this.withBadge = false;
        }
        public void setModuleItemBean(Activity mActivity,ModuleItemBean bean,BadgeView_BG badgeView,CouponsCount couponsCount){
            // The plain setter runs first because it clears withBadge; the flag is set to true
            // only after it.
            setModuleItemBean(mActivity,bean);
            this.withBadge = true;
            this.badgeView = badgeView;
            this.couponsCount = couponsCount;
        }
        /**
         * The activity, badge and count are copied to locals and the fields cleared before
         * navigating, so the static listener does not keep the activity alive afterwards;
         * moduleItemBean is not cleared.
         */
        private void navigate(boolean isLocationSuccess, BDLocation location) {
            Activity activity = mActivity;
            BadgeView_BG badge = badgeView;
            CouponsCount count = couponsCount;
            mActivity = null;
            badgeView = null;
            couponsCount = null;
            if (withBadge) {
                clickItemSkipOperate(activity, moduleItemBean, isLocationSuccess, location, badge, count);
            } else {
                clickItemSkipOperate(activity, moduleItemBean, isLocationSuccess, location);
            }
        }
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The HUD is dismissed and the client stopped before branching, so each start() yields
            // one navigation and the isStarted check lets the next tap start the client again.
            AppUtils.dismissDialog(hud_clickLocation);
            locationClient_click.stop();
            if (location != null) {
                // Only the GPS and network result types count as success; any other type code
                // still navigates, but with empty coordinates.
                switch (location.getLocType()) {
                    case BDLocation.TypeGpsLocation: //GPS定位结果
                    case BDLocation.TypeNetWorkLocation: //网络定位结果
                        navigate(true, location);
                        break;
                    default://其他定位结果
                        navigate(false, location);
                        break;
                }
            }else{//无定位结果，按定位失败处理
                navigate(false, location);
            }
        }
    }
    /**
     * Native modules are started by an implicit intent whose action is the module code and whose
     * package is this app. If nothing matches, startActivityForResult throws, and the catch shows
     * a confirm dialog instead.
     */
    public static void clickItemSkipOperate(Activity mActivity,
                                            ModuleItemBean moduleItemBean,boolean isLocationSuccess,BDLocation location) {
        if (moduleItemBean.isnative) {//是否是原生页面
            try {
                Intent intent = new Intent();
                intent.setAction(moduleItemBean.code + "");
                intent.setPackage(AppUtils.getPackageName(mActivity));
                mActivity.startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                AlertUtils.showConfirmDialog(mActivity,
                        "code值有误", false, null);
            }
        } else {//html界面
            // weburl must be non-null here; an empty URL shows the coming-soon toast instead of
            // opening the web screen.
            if (moduleItemBean.weburl.equals("")) {
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mActivity, Activity_WebClient.class);
                // The whole title bean is passed as the extra, not just its text.
                intent.putExtra("title", moduleItemBean.title);
                if(moduleItemBean.isnativetop){//显示原生标题栏
                    intent.putExtra("showtitle", true);
                }
                StringBuilder builder_path = new StringBuilder();
                if (moduleItemBean.isparameters) {//开启跳转H5携带参数功能
                    // With parameters on, the URL that AppUtils builds from the stored preferences
                    // replaces the raw weburl.
                    builder_path.append(AppUtils.getShopWebParams(MyApplication.spm, moduleItemBean.weburl));
                } else {//不携带参数
                    builder_path.append(moduleItemBean.weburl);
                }
                if (moduleItemBean.islocation) {//是否获取定位经纬度
                    // Worked example: "page" becomes "page?&lat=30.5&lng=114.3", while "page?a=1"
                    // becomes "page?a=1&lat=30.5&lng=114.3"; on failure the first gives
                    // "page?&lat=&lng=".
                    if(!builder_path.toString().contains("?")){
                        builder_path.append("?");
                    }
                    if (isLocationSuccess) {//上传经纬度
                        // location is non-null here, because a true isLocationSuccess only comes
                        // from the listener's GPS or network branch, which has already checked
                        // location.
                        builder_path.append("&lat=" + location.getLatitude());
                        builder_path.append("&lng=" + location.getLongitude());
                    } else {//不上传经纬度
                        builder_path.append("&lat=");
                        builder_path.append("&lng=");
                    }
                }
                // The finished URL travels under the "path" extra, alongside "title" and the
                // optional "showtitle" flag.
                intent.putExtra("path", builder_path.toString());
                mActivity.startActivityForResult(intent, 0);
            }
        }
    }
    /**
     * Identical to the four-argument clickItemSkipOperate except that, for web modules, the badge
     * view and coupon count are added to the intent extras; native modules ignore them.
     */
    public static void clickItemSkipOperate(Activity mActivity, ModuleItemBean moduleItemBean, boolean isLocationSuccess, BDLocation location, BadgeView_BG badgeView, CouponsCount couponsCount) {
        if (moduleItemBean.isnative) {//是否是原生页面
            try {
                Intent intent = new Intent();
                intent.setAction(moduleItemBean.code + "");
                intent.setPackage(AppUtils.getPackageName(mActivity));
                mActivity.startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                AlertUtils.showConfirmDialog(mActivity,
                        "code值有误", false, null);
            }
        } else {//html界面
            if (moduleItemBean.weburl.equals("")) {
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mActivity, Activity_WebClient.class);
                intent.putExtra("title", moduleItemBean.title);
                if(moduleItemBean.isnativetop){//显示原生标题栏
                    intent.putExtra("showtitle", true);
                }
                Bundle bundle = new Bundle();
                // putSerializable accepts these only because BadgeView_BG and CouponsCount are
                // Serializable types; null values are stored as null under their keys.
                bundle.putSerializable("badgeView", badgeView);
                bundle.putSerializable("couponsCount", couponsCount);
                intent.putExtras(bundle);
                StringBuilder builder_path = new StringBuilder();
                if (moduleItemBean.isparameters) {//开启跳转H5携带参数功能
                    builder_path.append(AppUtils.getShopWebParams(MyApplication.spm, moduleItemBean.weburl));
                } else {//不携带参数
                    builder_path.append(moduleItemBean.weburl);
                }
                if (moduleItemBean.islocation) {//是否获取定位经纬度
                    if(!builder_path.toString().contains("?")){
                        builder_path.append("?");
                    }
                    if (isLocationSuccess) {//上传经纬度
                        builder_path.append("&lat=" + location.getLatitude());
                        builder_path.append("&lng=" + location.getLongitude());
                    } else {//不上传经纬度
                        builder_path.append("&lat=");
                        builder_path.append("&lng=");
                    }
                }
                intent.putExtra("path", builder_path.toString());
                mActivity.startActivityForResult(intent, 0);
            }
        }
    }
}
