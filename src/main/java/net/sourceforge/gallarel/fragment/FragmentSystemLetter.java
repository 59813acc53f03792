/*
 * Shows a paged list of system letters in a pull-to-refresh list. The first load and each refresh
 * gesture go through getData, which checks the network and then calls getAddOilRecord. Its
 * callback decodes the reply, merges the rows into list_inner_litter and pushes that list to the
 * adapter. The page counter, the append flag and the total are shared fields that callbacks
 * change, so each request depends on what earlier ones left behind. A first load (isShow true)
 * reports failure by swapping the list for a tappable retry hint, while later loads only toast;
 * tapping a row opens its link in a web activity.
 */
package net.sourceforge.gallarel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.adpter.InnerLetterAdapter;
import net.sourceforge.gallarel.bean.InnerLetterBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * mContext, userInfo, spm and showToast are not declared here and come from BaseFragment.
 */
public class FragmentSystemLetter extends BaseFragment {

    /**
     * Inflated once and kept across view recreation, so the loaded rows survive; see onCreateView.
     */
    private View mView;
    private TextView tv_hint;
    private PullToRefreshListView inner_litter_list;
    /**
     * The 1-based page the next request asks for; it is advanced after each successful page and
     * reset to 1 by pull-down.
     */
    private int pagenum = 1;
    /**
     * Not sent to the server; it is only compared with the size of a returned page to detect the
     * last page.
     */
    private int pagesize = 10;
    /**
     * While true, neither refresh gesture makes a request.
     */
    private boolean isLoadAll = false;
    /**
     * Backing list shared with the adapter and the item-click handler; callbacks change it and
     * then call updateListView.
     */
    private List<InnerLetterBean.ImageBean> list_inner_litter = new ArrayList<InnerLetterBean.ImageBean>();
    private InnerLetterAdapter adapter;
    /**
     * False until the first gesture; while false a successful reply replaces the list, and once
     * true it appends.
     */
    private boolean isPullUp = false;
    /**
     * Total row count reported by the last successful reply.
     */
    private int totalSum = 0;
    /**
     * Progress dialog of the latest first-load request; both callbacks dismiss whatever is stored
     * here.
     */
    ProgressHUD hud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view and starts the first load only once per fragment instance; later calls
        // reuse mView.
        if (mView == null) {
            mView = inflater.inflate(R.layout.inner_letter_list_layout, container, false);
            initView(mView);
            initData();
        }
        // A reused view may still be attached to a previous container, and Android rejects adding
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter gets the same list object that the callbacks fill, so calling updateListView
        // after each change keeps them in step.
        adapter = new InnerLetterAdapter(mContext, list_inner_litter, "");
        inner_litter_list.setAdapter(adapter);
        inner_litter_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Empties the rows while the request is in flight; with pagenum back to 1 and
                // isPullUp set, the reply is appended to this empty list, which acts as a reload.
                list_inner_litter.clear();
                adapter.updateListView(list_inner_litter);
                pagenum = 1;
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }
        });
        // Initial load with isShow true, so a failure shows the retry hint instead of a toast.
        getData(true);
    }

    private void initView(View view) {
        tv_hint = (TextView) view.findViewById(R.id.hindtext_show);
        tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries as a first load; the hint is visible only after a first-load failure or
                // an empty result.
                getData(true);
            }
        });
        inner_litter_list = (PullToRefreshListView) view.findViewById(R.id.inner_litter_list);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        inner_litter_list.setMode(PullToRefreshBase.Mode.BOTH);
        inner_litter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one skips the header row that PullToRefreshListView places at
                // position 0.
                InnerLetterBean.ImageBean imageBean = list_inner_litter.get(position - 1);
                int type = imageBean.getType();
                // Rows of type 3 open nothing; other rows open their link with sysid, id and the
                // read flag appended as query parameters, e.g. linkurl?sysid=S&id=I&isread=R.
                if (type != 3) {
                    Intent i = new Intent(mContext, Activity_WebClient.class);
                    i.putExtra("path", imageBean.getLinkurl() + "?sysid=" + imageBean.getSysid() + "&id=" + imageBean.getId() + "&isread=" + imageBean.getIsread());
                    mContext.startActivity(i);
                }
            }
        });
    }

    /**
     * isShow marks a first load: it controls the progress dialog and whether a failure replaces
     * the list with the hint.
     */
    private void getData(boolean isShow) {
        if (AppUtils.isNetworkAvaiable(mContext)) {
            getAddOilRecord(isShow);
        } else {
            showToast("网络不可用，请检查网络");
            if (isShow) {//如果是第一次加载数据
                inner_litter_list.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("加载失败，点击重新加载");
            }
            // Ends the refresh 300 ms later, after the gesture callback that started this call has
            // returned.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    inner_litter_list.onRefreshComplete();
                }
            }, 300);
        }
    }

    private void getAddOilRecord(final boolean isShow) {
        // Only first loads show a progress dialog; gesture loads rely on the pull indicator.
        if (isShow) {
            hud = ProgressHUD.show(mContext, "", true, true, null);
        }
        Map<String, Object> keyPair = MyApplication.map_keyPair;
        String clientPublicKey;
        clientPublicKey = "0";
        // The private key from the app-wide key pair is captured for the callback, which needs it
        // to decode the reply.
        final String privateKey = RSAUtils.getPrivateKey(keyPair);
        // Only pagenum selects the page; the returned rows are handled according to isPullUp as it
        // stands when the callback runs.
        HttpRequestHelper.postGetMessageForSys(clientPublicKey, "", "", "", userInfo.phone, pagenum, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Both callbacks end the refresh and dismiss the dialog first, so the pull
                // indicator is reset whichever branch follows.
                inner_litter_list.onRefreshComplete();
                AppUtils.dismissDialog(hud);
                if (isShow) {//如果是第一次加载数据
                    inner_litter_list.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("加载失败，点击重新加载");
                } else {
                    showToast("加载失败");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                inner_litter_list.onRefreshComplete();
                AppUtils.dismissDialog(hud);
                Map<String, Object> map = HttpParseData.parseGetMySelfMsg(privateKey, responseInfo);
                if (map != null) {
                    ResultMessage resultMessage = (ResultMessage) map.get("resultmsg");
                    if (resultMessage.result) {
                        inner_litter_list.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        InnerLetterBean innerLetterBean = (InnerLetterBean) map.get("innerLetterBean");
                        ArrayList<InnerLetterBean.ImageBean> beans = (ArrayList<InnerLetterBean.ImageBean>) map.get("imageBeans");
                        if (beans == null) {
                            inner_litter_list.setVisibility(View.GONE);
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_hint.setText("暂无记录");
                        } else {
                            totalSum = innerLetterBean.getTotal();
                            // Keeps the list from growing past the server's total: e.g. with 20
                            // rows shown and a total of 20, the new page is dropped, and its size
                            // 0 is below pagesize, so the all-loaded toast follows.
                            if (list_inner_litter.size() == totalSum) {//当前list和集合的长度一样的时候，清空集合，不添加数据
                                beans.clear();
                            }
                            // Gestures append the page, while first loads and hint retries replace
                            // the list.
                            if (isPullUp) {
                                list_inner_litter.addAll(beans);
                            } else {
                                list_inner_litter.clear();
                                list_inner_litter.addAll(beans);
                            }
                            adapter.updateListView(list_inner_litter);
                            // An empty merged list, e.g. after a total of 0, swaps the list for
                            // the no-records hint.
                            if (list_inner_litter.size() == 0) {
                                inner_litter_list.setVisibility(View.GONE);
                                tv_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText("暂无记录");
                            }
                            // E.g. a page of 7 rows with pagesize 10 means there is no further
                            // page.
                            if (beans.size() < pagesize) {//如果传过来的数据是小于页码数的，说明全部加载了
                                showToast("已全部加载");
                            }
                            // Advances even when the page was dropped or short, so the next
                            // pull-up asks for the following page.
                            pagenum++;
                        }
                    } else {
                        int resultcode = (Integer) map.get("resultcode");
                        switch (resultcode) {
                            // The server rejected the key, so its new public key from data is
                            // saved and the same request is sent again with the same isShow.
                            case RequestStatusCode.UNVALIDSECRETKEY:
                                AppUtils.saveServerPublicKey(spm, (String) map.get("data"));
                                getAddOilRecord(isShow);
                                break;
                            default:
                                if(isShow){
                                    inner_litter_list.setVisibility(View.GONE);
                                    tv_hint.setVisibility(View.VISIBLE);
                                    tv_hint.setText("加载失败，点击重新加载");
                                }else{
                                    showToast("加载失败");
                                }
                                break;
                        }
                    }
                } else {
                    // A null map means the reply could not be parsed, and it is handled like any
                    // other failed load.
                    if(isShow){
                        inner_litter_list.setVisibility(View.GONE);
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText("加载失败，点击重新加载");
                    }else{
                        showToast("加载失败");
                    }
                }
            }
        });
    }

    /**
     * The rows go into list_inner_litter, which taps read from, and then into the adapter.
     */
    public void getInnerLetterForMySelf() {
        // Same key setup as getAddOilRecord, but this request uses the personal-message endpoint
        // and its own local dialog, so it leaves hud alone.
        Map<String, Object> keyPair = MyApplication.map_keyPair;
        String clientPublicKey;
        clientPublicKey = "0";
        final String privateKey = RSAUtils.getPrivateKey(keyPair);

        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        HttpRequestHelper.postGetMessageForMy(clientPublicKey, "", "", "", userInfo.phone, pagenum, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AppUtils.dismissDialog(hud);
                Map<String, Object> map = HttpParseData.parseGetMySelfMsg(privateKey, responseInfo);
                if (map != null) {
                    ResultMessage resultMessage = (ResultMessage) map.get("resultmsg");
                    if (resultMessage.result) {
                        InnerLetterBean innerLetterBean = (InnerLetterBean) map.get("innerLetterBean");
                        // Replaces the whole list with the reply's rows and leaves pagenum,
                        // isPullUp and totalSum unchanged.
                        list_inner_litter.clear();
                        list_inner_litter.addAll(innerLetterBean.getImageBeans());
                        adapter.updateListView(list_inner_litter);
                    } else {
                        // When the reply is refused, the server's own message is shown rather than
                        // a fixed text.
                        String msg = resultMessage.msg;
                        showToast(msg);
                    }
                } else {
                    showToast("数据解析错误!");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                AppUtils.dismissDialog(hud);
                showToast("网络出现错误!");
            }
        });
    }
}
