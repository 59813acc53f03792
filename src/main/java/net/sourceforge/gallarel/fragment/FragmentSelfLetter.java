/*
 * Shows the current user's private letters in a paged pull-to-refresh list. The first onCreateView
 * inflates the layout, wires the views and starts the first fetch through getData. getData checks
 * connectivity and then calls getAddOilRecord, which posts the request with the user's phone and
 * pagenum. The callback parses the response, appends or replaces entries in list_inner_litter
 * depending on isPullUp, refreshes the adapter and advances pagenum. Pull-down restarts at page 1,
 * pull-up loads the next page, and tapping an entry opens its link in Activity_WebClient.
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
 * 用户私信
 */
public class FragmentSelfLetter extends BaseFragment {

    //数据
    private int pagenum = 1;
    /**
     * Expected page length; it is only compared with the size of each returned page to detect the
     * last one and is not sent with the request.
     */
    private int pagesize = 10;
    private boolean isLoadAll=false;//是否请求所有
    /**
     * Backing list shared with the adapter; every fetch and pull-down changes it in place and then
     * passes it back through updateListView.
     */
    private List<InnerLetterBean.ImageBean> list_inner_litter = new ArrayList<>();
    private InnerLetterAdapter adapter;

    //View
    private PullToRefreshListView inner_litter_list;
    /**
     * When true, a fetched page is appended; when false, it replaces the list. Both pull gestures
     * set it, and nothing in this class resets it.
     */
    private boolean isPullUp = false;
    private TextView tv_hint;
    /**
     * Total count reported by the server on the last successful fetch, used to stop appending once
     * the list already holds that many.
     */
    private int totalSum = 0;
    /**
     * Inflated once and reused when the view is re-created, so initView and initData, including
     * the first fetch, run only on the first onCreateView.
     */
    private View mView;

    /**
     * Assigned only when a fetch shows the progress dialog; fetches without the dialog leave the
     * previous value in place.
     */
    ProgressHUD hud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mView==null){
            mView = inflater.inflate(R.layout.inner_letter_list_layout,container,false);
            initView(mView);
            initData();
        }

        // A reused view may still be attached to its previous container, so it is detached first,
        // because adding a view that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent!=null){
            parent.removeView(mView);
        }
        return mView;
    }

    private void initData() {

        adapter = new InnerLetterAdapter(mContext,list_inner_litter,"");
        inner_litter_list.setAdapter(adapter);

        inner_litter_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from page 1 with an emptied list, so the fetched page becomes
                // the whole content.
                list_inner_litter.clear();
                adapter.updateListView(list_inner_litter);
                pagenum=1;
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up requests the page at pagenum, which each successful fetch has already
                // moved past the last loaded page.
                if (!isLoadAll) {
                    isPullUp = true;
                    getData(false);
                }
            }
        });
        // The initial load shows the progress dialog, and on failure it shows the tap-to-retry
        // hint instead of a toast.
        getData(true);

    }

    private void initView(View view) {
        tv_hint = (TextView) view.findViewById(R.id.hindtext_show);
        // The hint acts as a retry button after a failed initial load or an empty result.
        tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });
        inner_litter_list = (PullToRefreshListView)view.findViewById(R.id.inner_litter_list);
        inner_litter_list.setMode(PullToRefreshBase.Mode.BOTH);
        inner_litter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list counts its header row as position
                // 0, so the first letter arrives at position 1.
                InnerLetterBean.ImageBean imageBean = list_inner_litter.get(position-1);
                // Tapping a letter of type 3 does nothing; other letters open in the in-app web
                // page.
                if (imageBean.getType()!=3) {
                    Intent intent = new Intent(mContext, Activity_WebClient.class);
                    // The query is appended to linkurl, e.g. "…/letter" with sysid 5, id 7 and
                    // isread 0 gives "…/letter?sysid=5&id=7&isread=0".
                    intent.putExtra("path", imageBean.getLinkurl()+"?sysid="+imageBean.getSysid()+"&id="+imageBean.getId()+"&isread="+imageBean.getIsread());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    /**
     * 获取数据
     */
    private  void getData(boolean showHud){
        // When offline, no request is made, and showHud decides between the full-screen retry hint
        // and only a toast.
        if (AppUtils.isNetworkAvaiable(mContext)) {
            getAddOilRecord(showHud);
        } else {
            showToast("网络不可用，请检查网络");
            if(showHud){
                inner_litter_list.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("加载失败，点击重新加载");
            }
            // With no request in flight nothing else would end the pull animation, so it is ended
            // here after 300 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inner_litter_list.onRefreshComplete();
                }
            }, 300);
        }
    }

    private void getAddOilRecord(final boolean showHud) {
        if(showHud) {
            hud = ProgressHUD.show(mContext, "", true, true, null);
        }
        // The flag value "0" and the three empty strings are passed on as they are, and the client
        // private key from the application's key pair is kept for parsing the response.
        final String isencrypt = "0";
        final Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);

        HttpRequestHelper.postGetMessageForMy(isencrypt, "", "","",userInfo.phone,pagenum,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Both callbacks end the pull animation and dismiss the dialog before checking the
                // outcome.
                inner_litter_list.onRefreshComplete();
                AppUtils.dismissDialog(hud);
                if(showHud) {
                    inner_litter_list.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("加载失败，点击重新加载");
                }else{
                    showToast("加载失败");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                inner_litter_list.onRefreshComplete();
                AppUtils.dismissDialog(hud);
                Map<String, Object> result = HttpParseData.parseGetMySelfMsg(clientPrivateKey, arg0);
                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    if (resultMsg.result) {
                        inner_litter_list.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        InnerLetterBean object = (InnerLetterBean) result.get("innerLetterBean");
                        ArrayList<InnerLetterBean.ImageBean> list = (ArrayList<InnerLetterBean.ImageBean>)result.get("imageBeans");
                        // A null page list is treated as no records at all, even when earlier
                        // pages are already shown.
                        if(list==null){
                            inner_litter_list.setVisibility(View.GONE);
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_hint.setText("暂无记录");
                        }else {
                            totalSum = object.getTotal();
                            // If the list already holds the server's total, the new page is
                            // discarded, so repeated pull-ups past the end add no duplicates.
                            if (list_inner_litter.size() == totalSum) {
                                list.clear();
                            }
                            if (isPullUp) {
                                list_inner_litter.addAll(list);
                            } else {
                                list_inner_litter.clear();
                                list_inner_litter.addAll(list);
                            }
                            adapter.updateListView(list_inner_litter);

                            if (list_inner_litter.size() == 0) {
                                inner_litter_list.setVisibility(View.GONE);
                                tv_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText("暂无记录");
                            }
                            // A short page marks the end. For example, 23 letters come in pages of
                            // 10, 10 and 3, and the third page triggers the toast; a further
                            // pull-up finds 23 equal to the total, clears the page to 0 items and
                            // shows the toast again.
                            if (list.size() < pagesize) {
                                showToast("已全部加载");
                            }
                            // Advances even when the page was discarded or short, so the next
                            // pull-up asks for the following page number.
                            pagenum = pagenum + 1;


                        }
                    } else {
                        int resultcode = (Integer) result.get("resultcode");
                        switch(resultcode){
                            // 服务端要求更新公钥
                            case RequestStatusCode.UNVALIDSECRETKEY:
                                // The server asked for a new public key, so the key sent in "data"
                                // is saved and the same request is repeated with the same showHud.
                                AppUtils.saveServerPublicKey(spm,(String) result.get("data"));
                                getAddOilRecord(showHud);
                                break;
                            default:
                                if (showHud) {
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
                    // A null parse result is reported the same way as a transport failure.
                    if(showHud) {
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
     * 发送post请求获取用户私信
     */
    public void getInnerLetterForMySelf(){
        // Unlike getAddOilRecord, this always shows the dialog, replaces the list with the bean's
        // own image list, leaves pagenum unchanged and shows the server's message on failure.
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "0";
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        HttpRequestHelper.postGetMessageForMy(isencrypt, "", "","",userInfo.phone,pagenum,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AppUtils.dismissDialog(hud);
                Map<String, Object> result = HttpParseData.parseGetMySelfMsg(clientPrivateKey, responseInfo);
                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    if (resultMsg.result) {
                        InnerLetterBean object = (InnerLetterBean) result.get("innerLetterBean");
                        list_inner_litter.clear();
                        list_inner_litter.addAll(object.getImageBeans());
                        adapter.updateListView(list_inner_litter);
                    } else {
                        String msg = resultMsg.msg;
                        showToast(msg);
                    }
                } else {
                    showToast("数据解析错误!");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                AppUtils.dismissDialog(hud);
                showToast("网络出现错误!");
            }
        });
    }
}
