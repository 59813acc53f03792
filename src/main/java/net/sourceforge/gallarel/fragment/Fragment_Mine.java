/*
 * Shows the user's "mine" page: a profile header plus a list of menu rows built from server module
 * groups, with a cache-size row, a version row and a phone row. initData first restores the last
 * module JSON saved in preferences, then fetches fresh data through getData and getMineInfo. Each
 * successful fetch re-saves that JSON, flattens the groups into list_mine and divider positions in
 * list_groupMark, and recomputes cache size. Cache sizing and clearing run through AppUtils and
 * report back on cachehandler, which updates cacheSize and redraws the list. Row taps go through
 * onItemClick. The camera, phone and storage permission requests come back through
 * onRequestPermissionsResult.
 */
package net.sourceforge.gallarel.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.Activity_Capture;
import net.sourceforge.gallarel.activity.Activity_PersonInfo;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Constants;
import net.sourceforge.gallarel.tools.Options;
import net.sourceforge.gallarel.tools.Spkey;
import net.sourceforge.gallarel.view.ProgressHUD;

import retail.member.score.activity.Activity_MyMember;

/**
 * The fragment is both the click listener for the header views and the item listener for the menu
 * list, so one instance handles every tap on the page.
 */
public class Fragment_Mine extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mView;
    private ImageView iv_left;
    private TextView tv_title;
    private RelativeLayout rl_myInfo;
    private TextView tv_nickName;
    private TextView tv_phoneNum;
    private ImageView iv_portrait;
    /**
     * Flattened rows of every group, in group order; adapter positions index straight into this
     * list.
     */
    private List<ModuleLayoutBean.ModuleItemBean> list_mine = new ArrayList<>();
    private List<ModuleLayoutBean> list_groupData;
    /**
     * Cumulative row counts marking where each group after the first begins; the adapter draws a
     * divider above those positions.
     */
    private List<Integer> list_groupMark = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Filled in initData with the two Constants image cache paths and the image loader's external
     * cache dir; used both to size and to clear the cache.
     */
    private String[] caheDirPaths;
    private Handler cachehandler;
    /**
     * Starts empty, so the cache row reads " MB" until a size message arrives on cachehandler.
     */
    private String cacheSize = "";
    private ImageView im_information;
    /**
     * Kept as a field so callKeFuPhone can still read the number when it runs later from the
     * permission callback.
     */
    private String kefuPhone;
    private MainActivity activity_main;


    private ProgressHUD clearCachehud;
    private LinearLayout saoyisao;
    private TextView tv_minehint;
    private ListView lv_mylistview;
    private PullToRefreshScrollView sv_minedata;
    /**
     * Created only for non-pull loads, but dismissed on every response, so AppUtils.dismissDialog
     * must cope with a HUD that was never shown.
     */
    ProgressHUD hud_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity_main = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so inflating, wiring and the first data load happen once
        // per fragment instance, not on each view recreation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mine_1, container, false);
            addDefaultStatusBar((ViewGroup) mView);
            initView(mView);
            initData();
        }
        // A cached view may still be attached to the parent from a previous onCreateView; Android
        // throws if a view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void initView(View v) {
        iv_left = (ImageView) v.findViewById(R.id.iv_left);
        iv_left.setVisibility(View.INVISIBLE);
        tv_title = (TextView) v.findViewById(R.id.title_name);
        tv_title.setText("我的");
        rl_myInfo = (RelativeLayout) v.findViewById(R.id.rl_myinfo);
        rl_myInfo.setOnClickListener(this);
        tv_nickName = (TextView) v.findViewById(R.id.tv_nickname);
        tv_phoneNum = (TextView) v.findViewById(R.id.tv_phoneNum);
        iv_portrait = (ImageView) v.findViewById(R.id.iv_portrait);

        im_information = (ImageView) v.findViewById(R.id.im_information);

        // Looked up on mView rather than v; both are the same inflated root here.
        tv_minehint = (TextView) mView.findViewById(R.id.tv_minehint);
        sv_minedata = (PullToRefreshScrollView) mView.findViewById(R.id.sv_minedata);
        tv_minehint.setOnClickListener(this);

        lv_mylistview = (ListView) v.findViewById(R.id.lv_mylistview);

        saoyisao = (LinearLayout) v.findViewById(R.id.saoyisao);
        saoyisao.setOnClickListener(this);
    }

    public void initData() {
        // Index order has no meaning; clearDir and computeDIrSize each get the whole array.
        caheDirPaths = new String[]{Constants.ImageCache_Camera, Constants.ImageCache_Cut, mContext.getExternalFilesDir("imagecache_Imageloader").getAbsolutePath()};
        // The adapter must be set before the cache restore below calls notifyDataSetChanged.
        adapter = new MyBaseAdapter();
        lv_mylistview.setAdapter(adapter);

        lv_mylistview.setOnItemClickListener(this);

        // A pull refresh reloads the header from preferences and refetches with isPullRefresh
        // true, so no HUD is shown and failures keep the current content.
        sv_minedata.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initValue();
                getData(true);
            }
        });

        // The no-argument Handler binds to the thread running initData, so messages from the cache
        // helpers are handled there and may touch views. what 0 follows a clear and resets the
        // size to "0.00"; what 1 carries the computed size string in obj.
        cachehandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        AppUtils.dismissDialog(clearCachehud);
                        cacheSize = "0.00";
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        cacheSize = (String) msg.obj;
                        Log.i("", "tttttttttttt--===rrr==" + cacheSize);
                        adapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }

            ;
        };
        // Restores the last saved module JSON so the list can be shown before the network answers.
        // A parse failure is swallowed and the fetch below still runs.
        if (!TextUtils.isEmpty(spm.getValue(Spkey.SP_MINEDATA, String.class))) {
            try {
                String homedata = spm.getValue(Spkey.SP_MINEDATA, String.class);
                TypeToken<List<ModuleLayoutBean>> typeToken = new TypeToken<List<ModuleLayoutBean>>() {
                };
                list_groupData = gson.fromJson(homedata, typeToken.getType());

                getGroupPositonAndMineData();

                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
        // Always called, even when cached data was restored, so the saved list gets replaced by
        // fresh server data.
        getData(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        initValue();

    }

    private void initValue() {
        userInfo = spm.getUserInfo();
        imageLoader.displayImage(userInfo.headimage, iv_portrait, Options.getPortraitOptions(
                R.drawable.touxiang2));
        if (TextUtils.isEmpty(userInfo.realname)) {
            tv_nickName.setText("未设置姓名");
        } else {
            tv_nickName.setText(userInfo.realname);
        }

        if (TextUtils.isEmpty(userInfo.phone)) {
            tv_phoneNum.setText("");
        } else {
            // Masks the middle digits: 13812345678 becomes 138 + **** + 5678.
            tv_phoneNum.setText(userInfo.phone.substring(0, 3) + "****" + userInfo.phone.substring(7));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myinfo:
                Intent intent = new Intent(mContext, Activity_PersonInfo.class);
                // The request code 0 is not checked anywhere in this fragment.
                startActivityForResult(intent, 0);
                break;

            case R.id.tv_minehint:
                // The hint is only visible when no data could be shown, so tapping it retries a
                // full load with the HUD.
                getData(false);
                break;
            case R.id.saoyisao:
                String[] permissionList = new String[]{Manifest.permission.CAMERA};
                if (AppUtils.isAllPermissionGranted(activity_main, permissionList)) {
                    intent = new Intent(activity_main, Activity_Capture.class);
                    activity_main.startActivity(intent);
                } else {
                    // This fragment's onRequestPermissionsResult has no case for
                    // MainActivity.HOMEQRSCANPERMISSION.
                    ActivityCompat.requestPermissions(activity_main, permissionList, MainActivity.HOMEQRSCANPERMISSION);
                }

                break;

        }
    }

    /**
     * Rebuilds both lists from list_groupData; both are cleared first so repeated fetches do not
     * append duplicates.
     */
    private void getGroupPositonAndMineData() {
        list_mine.clear();
        list_groupMark.clear();
        // For group sizes [2, 3, 1], the inner sum gives marks 2, 5, 6 while list_mine gains 6
        // rows in order.
        for (int i = 0; i < list_groupData.size(); i++) {
            int groupmark = 0;
            for (int k = 0; k <= i; k++) {
                groupmark = groupmark + list_groupData.get(k).list.size();
            }
            list_groupMark.add(groupmark);
            for (int j = 0; j < list_groupData.get(i).list.size(); j++) {
                list_mine.add(list_groupData.get(i).list.get(j));
            }
        }
        // The last mark equals the total row count, which no row has, so it is dropped; [2, 5, 6]
        // becomes [2, 5], the first rows of groups two and three. The size check keeps an empty
        // group list from removing at index -1.
        if (list_groupMark.size() > 0) {
            list_groupMark.remove(list_groupMark.size() - 1);
        }
    }

    /**
     * Offline, the page falls back to cached data or the hint view instead of calling getMineInfo.
     */
    private void getData(boolean isPullRefresh) {
        if (AppUtils.isNetworkAvaiable(mContext)) {
            getMineInfo(isPullRefresh);
        } else {
            showToast("网络不可用，请检查网络");
            getMineInfoFail();
            // The pull-to-refresh header is closed after a 300 ms delay instead of at once.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    sv_minedata.onRefreshComplete();
                }
            }, 300);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent;
        // Closed rows only show a toast; open rows are logged through postApplog before any branch
        // runs.
        if (list_mine.get(position).isopen) {
            MyApplication.spm.postApplog(list_mine.get(position).code, list_mine.get(position).title.text);
            // Native rows pick an action by their code; other rows open the web client.
            if (list_mine.get(position).isnative) {
                // Codes "8899" and "100020" both open Activity_MyMember with the code as the
                // intent action.
                if (list_mine.get(position).code.equals("8899")) {
                	 intent = new Intent(getActivity(), Activity_MyMember.class);
                     intent.setAction(list_mine.get(position).code + "");
                     startActivityForResult(intent, 0);
                } else if (list_mine.get(position).code.equals("100014")) {
                    AlertUtils.showConfirmDialog(getActivity(), "确定清理缓存", true, new IDialogClickListener() {

                        @Override
                        public void onConfirm() {

                            clearCachehud = ProgressHUD.show(mContext, "", true, true, null);
                            // Finished-clearing is reported as what 0 on cachehandler, which
                            // closes clearCachehud and resets the size text.
                            AppUtils.clearDir(imageLoader, cachehandler, caheDirPaths);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else if (list_mine.get(position).code.equals("100020")) {
                    intent = new Intent(getActivity(), Activity_MyMember.class);
                    intent.setAction(list_mine.get(position).code + "");
                    startActivityForResult(intent, 0);
                } else if (list_mine.get(position).code.equals("100015")) {
                    if (AppUtils.isNetworkAvaiable(mContext)) {
                        activity_main.checkVersionUpdate(true);
                    } else {
                        showToast("网络不可用,请检查网络");
                    }
                } else if (list_mine.get(position).code.equals("100017")) {//联系客服
                    kefuPhone = list_mine.get(position).remark;
                    AlertUtils.showConfirmDialog(getActivity(), "拨打服务电话：" + kefuPhone, true, new IDialogClickListener() {

                        @Override
                        public void onConfirm() {
                            // Once permission is granted the call starts at once; otherwise the
                            // request result is handled in the MINECALPHONEPERMISSION case below.
                            String[] psermissionList = new String[]{Manifest.permission.CALL_PHONE};
                            if (AppUtils.isAllPermissionGranted(mContext, psermissionList)) {
                                callKeFuPhone();
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), psermissionList, MainActivity.MINECALPHONEPERMISSION);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    // Any other native code is resolved as an implicit intent action limited to
                    // this app's own package. If nothing in the app declares that action, the
                    // start throws and the catch shows a data error toast.
                    try {

                        intent = new Intent();
                        intent.setPackage(AppUtils.getPackageName(mContext));

                        intent.setAction(list_mine.get(position).code + "");

                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据有误");
                    }
                }
            } else {
                intent = new Intent(mContext, Activity_WebClient.class);

                // The "path" extra may be overwritten twice below and the last write wins. For a
                // row with isparameters and code "100009", the final path is weburl + "?uniqueid="
                // + the user's uniqueid, not the parameterised URL.
                intent.putExtra("path", list_mine.get(position).weburl);
                if (list_mine.get(position).isparameters) {
                    intent.putExtra("path", AppUtils.getShopWebParams(spm, list_mine.get(position).weburl));
                }
                if (list_mine.get(position).code.equals("100009")) {
                    intent.putExtra("path", list_mine.get(position).weburl + "?uniqueid=" + userInfo.uniqueid);
                }
                if (list_mine.get(position).isnativetop) {
                    intent.putExtra("showtitle", true);
                }
                // The whole title object is passed, not just its text.
                intent.putExtra("title", list_mine.get(position).title);
                startActivity(intent);
            }
        } else {
            showToast("敬请期待");

        }

    }

    public void callKeFuPhone() {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + kefuPhone));
        startActivity(intent);
    }

    private void getMineInfo(boolean isPullRefresh) {
        // Only non-pull loads show a blocking HUD; pull loads rely on the pull-to-refresh header.
        if (!isPullRefresh) {
            hud_refresh = ProgressHUD.show(getActivity(), "", false, true, null);
        }
        String currentSelectCity = spm.getValue("locate_city", String.class);
        String currentSlectprovince = spm.getValue("locate_province", String.class);
        String alias = "MinePage";
        String uniqueid = userInfo.uniqueid;
        // The module list comes from the home page endpoint with alias "MinePage", filtered by the
        // located province and city from preferences.
        HttpRequestHelper.postHomePageInfo("0", "", "", "", currentSlectprovince, currentSelectCity,
                alias, uniqueid, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Refresh completion and HUD dismissal happen before parsing, so the
                        // spinners stop even if parsing fails.
                        sv_minedata.onRefreshComplete();
                        AppUtils.dismissDialog(hud_refresh);
                        Map<String, Object> result = HttpParseData.parseHomePageInfo(responseInfo);
                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                getMineInfoSuccess(result);
                            } else {
                                showToast(resultMsg.msg);
                                // Pull-refresh failures only toast, leaving the list already on
                                // screen unchanged.
                                if (!isPullRefresh) {
                                    getMineInfoFail();
                                }
                            }
                        } else {
                            showToast("获取信息失败");
                            if (!isPullRefresh) {
                                getMineInfoFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        AppUtils.dismissDialog(hud_refresh);
                        sv_minedata.onRefreshComplete();
                        showToast("获取信息失败");
                        if (!isPullRefresh) {
                            getMineInfoFail();
                        }

                    }
                });
    }

    private void getMineInfoSuccess(Map<String, Object> result) {
        sv_minedata.setVisibility(View.VISIBLE);
        tv_minehint.setVisibility(View.GONE);
        // The last-updated label uses local time in the pattern yyyy-MM-dd HH:mm:ss.
        sv_minedata.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间" + AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // The raw JSON is saved under SP_MINEDATA so initData can rebuild the list on the next
        // start without the network.
        spm.setValue(Spkey.SP_MINEDATA, result.get("homedata"), String.class);

        list_groupData = (List<ModuleLayoutBean>) result.get("homepagermodulebeanlist");
        getGroupPositonAndMineData();
        adapter.notifyDataSetChanged();
        // Cache size is recomputed after every successful load so the cache row shows a current
        // value.
        computeCaheSize();
    }

    private void getMineInfoFail() {
        // With no saved JSON there is nothing to show, so the list is hidden and the tap-to-retry
        // hint appears. With saved data the list stays and only the cache size is refreshed.
        if (TextUtils.isEmpty(spm.getValue(Spkey.SP_MINEDATA, String.class))) {
            sv_minedata.setVisibility(View.GONE);
            tv_minehint.setVisibility(View.VISIBLE);
        } else {
            computeCaheSize();
        }
    }

    /**
     * 计算各个容器缓存文件的大小
     */
    public void computeCaheSize() {
        // Sizing the cache dirs needs storage permission. Without it, the request result comes
        // back in the MINESTORAGEPERMISSION case, which calls this method again once the
        // permission is granted.
        if (AppUtils.isPermissionGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The result arrives on cachehandler as what 1 with the size string.
            AppUtils.computeDIrSize(cachehandler, caheDirPaths);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MainActivity.MINESTORAGEPERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MainActivity.MINESTORAGEPERMISSION:
                // Grants are judged by checking the permissions again, not by reading
                // grantResults. On denial a dialog offers to open the app's system settings page.
                if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
                    computeCaheSize();
                } else {
                    AlertUtils.showPermissionDialog(getActivity(),
                            "您未允许该应用获取" + AppUtils.getPermisiionNames(mContext, permissions) + "权限，您可在系统设置中开启", new IDialogClickListener() {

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
            case MainActivity.MINECALPHONEPERMISSION:
                if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
                    callKeFuPhone();
                } else {
                    AlertUtils.showPermissionDialog(getActivity(),
                            "您未允许该应用获取" + AppUtils.getPermisiionNames(mContext, permissions) + "权限，您可在系统设置中开启", new IDialogClickListener() {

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


        }
    }

    /**
     * The adapter reads list_mine and list_groupMark directly. getItem returns null and getItemId
     * returns 0, so callers such as onItemClick index list_mine themselves.
     */
    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_mine.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            // Rows are recycled through the ViewHolder tag, so every field set below must be set
            // on every bind or stale values show.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_mine_item, null);
                viewHolder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark1);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content1);
                viewHolder.v_fengexian = convertView.findViewById(R.id.v_fengexian);
                viewHolder.tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // For marks [2, 5], dividers appear above positions 0, 2 and 5, the first row of each
            // group.
            if (position == 0 || list_groupMark.contains(position)) {
                viewHolder.v_fengexian.setVisibility(View.VISIBLE);
            } else {
                viewHolder.v_fengexian.setVisibility(View.GONE);
            }
            // Cleared first so a recycled row that showed cache size, version or phone text does
            // not keep it.
            viewHolder.tv_photo.setText("");

            // Each special code only adds the right-hand text; the title and icon lines below run
            // for every row.
            if (list_mine.get(position).code.equals("100014")) {
                viewHolder.tv_photo.setText(cacheSize + " MB");
            }
            if (list_mine.get(position).code.equals("100015")) {
                viewHolder.tv_photo.setText("v" + AppUtils.getVersionName(mContext));
            }
            if (list_mine.get(position).code.equals("100017")) {
                viewHolder.tv_photo.setText(list_mine.get(position).subtitle.text);
            }
            ImageLoader.getInstance().displayImage(list_mine.get(position).imageurl, viewHolder.iv_mark,
                    Options.getPortraitOptions(R.drawable.iv_default_1));
            viewHolder.tv_content.setText(list_mine.get(position).title.text);

            // For code "8899" the icon is loaded again with the same arguments and the server
            // title is replaced by a fixed label.
            if (list_mine.get(position).code.equals("8899")) {
                ImageLoader.getInstance().displayImage(list_mine.get(position).imageurl, viewHolder.iv_mark,
                        Options.getPortraitOptions(R.drawable.iv_default_1));
                viewHolder.tv_content.setText("电子加油卡");
            }

            // This only shows a view outside the list; nothing in this fragment hides saoyisao
            // again, so it stays visible after any row with that code has been bound.
            if (list_mine.get(position).code.equals("10078")) {
                saoyisao.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


    }


    /**
     * Holds one row's looked-up child views so recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        public ImageView iv_mark;
        public TextView tv_content;
        public View v_fengexian;
        public TextView tv_photo;
    }


}
