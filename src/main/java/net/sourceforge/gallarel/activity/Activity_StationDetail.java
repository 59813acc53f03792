/*
 * Shows the details of one nearby oil station, which arrives in the launching intent under
 * "stationinfo", and offers three actions on them. initData fills a header image sized to the
 * screen width, the distance, address and phone, a horizontal strip of fuel prices, a grid of
 * service icons and a list of nearby-facility notes. "Add oil" passes the station on to
 * Activity_SetOilGunNum, and the phone row confirms and then dials. "To here" runs a chain:
 * location permissions, then a single location fix, then storage permission and a directory, then
 * Baidu navigation init, route planning and BNDemoGuideActivity. hud_navigation spans that chain,
 * and isStartNavigation stops a route from being launched twice.
 */
package net.sourceforge.gallarel.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.drarivo.charge.institute.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Options;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 加油 油站详情
 */
public class Activity_StationDetail extends Activity_BaseLocation implements View.OnClickListener {
    private ImageView iv_left, iv_station;
    private TextView tv_title, tv_stationName, tv_distance, tv_address, tv_phoneNum;
    private ScrollView sv_station;
    private LinearLayout ll_addOil, ll_toHere, ll_youjia;
    private RelativeLayout rl_phoneNum;
    private GridView gv_serve;
    private ListView lv_round;
    private LayoutInflater mInflater;
    private HorizontalScrollView hsv_oiltype;
    private NearbyOilStationInfo station_info;
    private ServeAdapter adapter_serve;
    private RoundAdapter adapter_round;
    private List<NearbyOilStationInfo.RoundInfo> list_round;
    /**
     * Largest number of price cells that share the screen width; with more fuel types each cell
     * takes a third of the width and the strip scrolls.
     */
    private int colunum = 3;
    /**
     * Progress indicator shown from the moment location starts until the guide screen opens or
     * some step fails.
     */
    ProgressHUD hud_navigation;
    /**
     * Set when route planning is launched in initSuccess and checked there, so a repeated init
     * callback does not plan twice; route failure or result code 101 clears it.
     */
    boolean isStartNavigation = false;
    /**
     * Last fix handed to startNavigation, kept so the storage-permission callback (203) can resume
     * with the same location.
     */
    private BDLocation navigation_location;
    /**
     * App external files directory, filled by initDirs and passed to the navigation engine.
     */
    private String mSDCardPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stationdetail);

        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("油站详情");

        sv_station = (ScrollView) findViewById(R.id.sv_station);
        iv_station = (ImageView) findViewById(R.id.iv_station);
        tv_stationName = (TextView) findViewById(R.id.tv_stationname);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        ll_addOil = (LinearLayout) findViewById(R.id.ll_addoil);
        ll_addOil.setOnClickListener(this);
        gv_serve = (GridView) findViewById(R.id.gv_serve);
        ll_toHere = (LinearLayout) findViewById(R.id.ll_tohere);
        ll_toHere.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rl_phoneNum = (RelativeLayout) findViewById(R.id.rl_phonenum);
        rl_phoneNum.setOnClickListener(this);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phonenum);

        hsv_oiltype = (HorizontalScrollView) findViewById(R.id.hsv_oiltype);
        ll_youjia = (LinearLayout) findViewById(R.id.ll_youjia);

        lv_round = (ListView) findViewById(R.id.lv_round);
    }

    private void initData() {
        int withDisplay = AppUtils.getWithDisplay(mContext);
        // The header keeps a 54:25 ratio to the screen width, e.g. 1080 px wide gives 1080 * 25 /
        // 54 = 500 px high.
        int showHeight = withDisplay * 25 / 54;

        ViewGroup.LayoutParams params = iv_station.getLayoutParams();
        params.height = showHeight;
        iv_station.setLayoutParams(params);
        iv_station.setImageResource(R.drawable.iv_stationpicture);

        mInflater = LayoutInflater.from(this);

        // Every later step, including the adapters and click handlers, reads this object, so the
        // intent must carry it.
        station_info = (NearbyOilStationInfo) getIntent().getSerializableExtra("stationinfo");
        tv_stationName.setText(station_info.stationname);
        // The distance is treated as metres: 1000 or more is divided by 1000 and shown in
        // kilometres, smaller values in metres, both formatted by AppUtils.getDoubleDigit.
        if (station_info.distance >= 1000) {
            String distance = AppUtils.getDoubleDigit(station_info.distance / 1000);
            tv_distance.setText("距您" + distance + "公里");
        } else {
            tv_distance.setText("距您" + AppUtils.getDoubleDigit(station_info.distance) + "米");
        }

        adapter_serve = new ServeAdapter();
        gv_serve.setAdapter(adapter_serve);
        // TextUtils.isEmpty is true for null as well as "", so either case shows "无" (none); the
        // phone number below follows the same rule.
        if (TextUtils.isEmpty(station_info.address)) {
            tv_address.setText("无");
        } else {
            tv_address.setText(station_info.address);
        }
        if (TextUtils.isEmpty(station_info.stationphone)) {
            tv_phoneNum.setText("无");
        } else {
            tv_phoneNum.setText(station_info.stationphone);
        }

        // With no fuel types the whole strip is hidden and the loop below runs zero times, so the
        // division by the list size on the else branch never sees zero.
        if (station_info.oilcatas.size() == 0) {
            hsv_oiltype.setVisibility(View.GONE);
        }
        for (int i = 0; i < station_info.oilcatas.size(); i++) {
            View itemView = mInflater.inflate(R.layout.ll_youjia_item, ll_youjia, false);
            TextView tv_98 = (TextView) itemView.findViewById(R.id.tv_98);
            TextView tv_price_92 = (TextView) itemView.findViewById(R.id.tv_price_92);

            // Up to three fuel types share the full width, e.g. 1080 px with 2 types gives 540 px
            // each; with 5 types each gets 1080 / 3 = 360 px and the strip scrolls.
            int v_width;
            if (station_info.oilcatas.size() > colunum) {
                v_width = AppUtils.getWithDisplay(mContext) / colunum;
            } else {
                v_width = AppUtils.getWithDisplay(mContext) / station_info.oilcatas.size();
            }
            // Inflating with ll_youjia as parent but not attached gives the item LinearLayout
            // params, which is why this cast holds.
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            para.width = v_width;
            itemView.setLayoutParams(para);

            tv_98.setText(getCorectString(station_info.oilcatas.get(i).oilname));
            tv_price_92.setText("¥" + station_info.oilcatas.get(i).price);
            ll_youjia.addView(itemView);
        }

        // Only nearby entries with non-empty content are copied; RoundAdapter reads this filtered
        // list, and the list view is hidden when nothing is left.
        list_round = new ArrayList<NearbyOilStationInfo.RoundInfo>();
        for (int i = 0; i < station_info.round.size(); i++) {
            if (!TextUtils.isEmpty(station_info.round.get(i).content)) {
                list_round.add(station_info.round.get(i));
            }
        }
        if (list_round.size() == 0) {
            lv_round.setVisibility(View.GONE);
        }
        adapter_round = new RoundAdapter();
        lv_round.setAdapter(adapter_round);

        sv_station.fling(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addoil:
                Intent intent = new Intent(this, Activity_SetOilGunNum.class);
                intent.putExtra("nearbyoilstationinfo", station_info);
                startActivity(intent);
                break;
            case R.id.ll_tohere:
                startNavigation();
                break;
            case R.id.rl_phonenum:
                // Without a number the row does nothing; with one, a confirm dialog shows the
                // number before dialling.
                if (!TextUtils.isEmpty(station_info.stationphone)) {
                    AlertUtils.showConfirmDialog(this, "拨打电话：" + station_info.stationphone, true, new IDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // Without CALL_PHONE the permission is requested with code 202, and
                            // onRequestPermissionsResult dials as soon as it is granted.
                            if (!AppUtils.isPermissionGranted(mContext, Manifest.permission.CALL_PHONE)) {
                                ActivityCompat.requestPermissions(Activity_StationDetail.this, new String[]{Manifest.permission.CALL_PHONE}, 202);
                                return;
                            }
                            Intent intent = new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + station_info.stationphone));
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * First step of navigation. It only acts when the location client exists and is not already
     * running, so taps while a fix is pending are ignored. It asks for location permissions (201)
     * if needed; otherwise it shows the HUD and starts the client, whose fix arrives in the
     * listener set in setLocationListener.
     */
    private void startNavigation() {
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            if (!AppUtils.isAllPermissionGranted(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 201);
            } else {
                hud_navigation = ProgressHUD.show(this, "", true, true, null);
                mLocationClient.start();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantedResults) {
        // Request codes: 201 is location, 202 is phone call and 203 is storage. A refusal of 201
        // or 203 offers to open the app's settings, while a refusal of 202 is ignored.
        switch (requestCode) {
            case 201:
                if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
                    hud_navigation = ProgressHUD.show(this, "", true, true, null);
                    mLocationClient.start();
                } else {
                    AlertUtils.showPermissionDialog(this, "您未允许该应用获取" + AppUtils.getPermisiionNames(mContext, permissions) + "权限，您可在系统设置中开启", new IDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openAppDetail(mContext);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case 203:
                if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
                    // Resumes the second stage with the fix stored before storage permission was
                    // requested.
                    startNavigation(navigation_location);
                } else {
                    // The HUD is still up from the location step, so it has to be closed here.
                    AppUtils.dismissDialog(hud_navigation);
                    AlertUtils.showPermissionDialog(this, "您未允许该应用获取" + AppUtils.getPermisiionNames(mContext, permissions) + "权限，您可在系统设置中开启", new IDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openAppDetail(mContext);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case 202:
                if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
                    startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + station_info.stationphone)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode: 101 returned from any activity started
        // for a result clears the guard so "to here" can launch a route again.
        switch (resultCode) {
            case 101:
                isStartNavigation = false;
                break;
            default:
                break;
        }
    }

    /**
     * Reformats a fuel name for its cell. With no space it is unchanged, and with one space that
     * space becomes a line break. With two or more, the text is cut before the second space and
     * the first becomes a line break: "95 Octane Plus" gives first space 2, next space 6 in
     * "Octane Plus", p = 2 + 6 + 1 = 9, so "95 Octane" becomes "95\nOctane".
     */
    private String getCorectString(String s) {
        if (s.indexOf(" ") != -1) {
            if (s.substring(s.indexOf(" ") + 1).indexOf(" ") == -1) {
                s = s.replace(" ", "\n");
            } else {
                int p = s.indexOf(" ") + s.substring(s.indexOf(" ") + 1).indexOf(" ") + 1;
                s = s.substring(0, p).replace(" ", "\n");
            }
        }

        return s;
    }

    /**
     * One grid cell per entry in station_info.services, where each entry is an image URI shown
     * through imageLoader with iv_serve_default as the placeholder; cells are recycled through
     * ServeViewHolder.
     */
    class ServeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return station_info.services.size();
        }

        @Override
        public String getItem(int i) {
            return station_info.services.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ServeViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ServeViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_serve_item, viewGroup, false);
                viewHolder.iv_serve = (ImageView) convertView.findViewById(R.id.iv_serve);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ServeViewHolder) convertView.getTag();
            }

            // The image is requested on every bind, recycled cells included, so the loader
            // replaces whatever a reused cell showed before.
            imageLoader.displayImage(station_info.services.get(i), new ImageViewAware(viewHolder.iv_serve, false), Options.getPortraitOptions(R.drawable.iv_serve_default));

            return convertView;
        }
    }

    class ServeViewHolder {
        ImageView iv_serve;
    }

    /**
     * Rows come from list_round by position: a label chosen from the entry's id plus its content
     * text; getItem gives nothing back.
     */
    class RoundAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_round.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            RoundViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RoundViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_round_item, viewGroup, false);

                viewHolder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RoundViewHolder) convertView.getTag();
            }

            // Ids 1 to 5 map to fixed section labels. Other ids clear the label.
            switch (list_round.get(i).id) {
                case 1:
                    viewHolder.tv_name.setText("周边景点");
                    break;
                case 2:
                    viewHolder.tv_name.setText("周边餐饮");
                    break;
                case 3:
                    viewHolder.tv_name.setText("周边酒店");
                    break;
                case 4:
                    viewHolder.tv_name.setText("周边银行");
                    break;
                case 5:
                    viewHolder.tv_name.setText("其他服务");
                    break;
                default:
                    viewHolder.tv_name.setText("");
                    break;
            }

            viewHolder.tv_content.setText(list_round.get(i).content);

            return convertView;
        }
    }

    class RoundViewHolder {
        public LinearLayout ll_name;
        public TextView tv_name, tv_content;
    }

    /**
     * Second stage, entered from the location listener and from the 203 permission callback. It
     * stores the fix first so a storage permission request can resume with it. Without
     * WRITE_EXTERNAL_STORAGE it requests code 203 and returns with the HUD still showing; if
     * initDirs fails it toasts and closes the HUD.
     */
    public void startNavigation(BDLocation mbdLocation) {
        navigation_location = mbdLocation;
        if (AppUtils.isPermissionGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (initDirs()) {
                // The engine gets the app's external files directory and the same
                // "BNSDKSimpleDemo" folder name that initDirs creates; initSuccess plans the route
                // and initFailed reports and closes the HUD.
                BaiduNaviManager.getInstance().init(this, mSDCardPath, "BNSDKSimpleDemo", new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {

                    }

                    @Override
                    public void initSuccess() {
                        if (!isStartNavigation) {
                            isStartNavigation = true;
                            // The start node is the device fix and the end node the station, both
                            // in BD09LL coordinates, with longitude passed before latitude.
                            BNRoutePlanNode sNode = new BNRoutePlanNode(navigation_location.getLongitude(), navigation_location.getLatitude(), "", null, BNRoutePlanNode.CoordinateType.BD09LL);
                            BNRoutePlanNode eNode = new BNRoutePlanNode(station_info.longitude, station_info.latitude, station_info.stationname, null, BNRoutePlanNode.CoordinateType.BD09LL);

                            List<BNRoutePlanNode> list = new ArrayList<>();
                            list.add(sNode);
                            list.add(eNode);

                            // DemoRoutePlanListener receives the start node so it can forward it
                            // to the guide screen.
                            BaiduNaviManager.getInstance().launchNavigator(Activity_StationDetail.this, list, 1, true, new DemoRoutePlanListener(sNode));
                        }
                    }

                    @Override
                    public void initStart() {

                    }

                    @Override
                    public void initFailed() {
                        toShow("导航引擎初始化失败");
                        AppUtils.dismissDialog(hud_navigation);
                    }
                }, null);
            } else {
                toShow("无SD卡，导航引擎初始化失败");
                AppUtils.dismissDialog(hud_navigation);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
        }
    }

    /**
     * On success it closes the HUD and opens BNDemoGuideActivity for a result (request code 0),
     * carrying the start node under "routePlanNode". On failure it toasts, closes the HUD and
     * clears isStartNavigation so another attempt can plan a route.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            AppUtils.dismissDialog(hud_navigation);
            Intent intent = new Intent(Activity_StationDetail.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(mContext, "算路失败", Toast.LENGTH_SHORT).show();
            AppUtils.dismissDialog(hud_navigation);
            isStartNavigation = false;
        }
    }

    @Override
    protected void setLocationListener() {
        // The client is stopped on the first callback, so each tap yields one fix and a later tap
        // passes the isStarted check in startNavigation again. GPS and network fixes both go on to
        // navigation; a null location or any other type shows "location failed, tap to retry" and
        // closes the HUD.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocationClient.stop();
                if (location != null) {
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        startNavigation(location);
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        startNavigation(location);
                    } else {
                        toShow("定位失败,请点击重试");
                        AppUtils.dismissDialog(hud_navigation);
                    }
                } else {
                    toShow("定位失败,请点击重试");
                    AppUtils.dismissDialog(hud_navigation);
                }
            }
        });
    }

    /**
     * Returns false only when there is no external files path or mkdirs throws; an existing folder
     * or a mkdirs call that returns normally gives true.
     */
    private boolean initDirs() {
        boolean ret = false;
        mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {
            String f = mSDCardPath + "/" + "BNSDKSimpleDemo";
            File file = new File(f);
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    return ret;
                }

            }
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the app-specific external files directory when the storage state equals
     * MEDIA_MOUNTED, compared ignoring case, otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return mContext.getExternalFilesDir("").getAbsolutePath();
        }
        return null;
    }
}
