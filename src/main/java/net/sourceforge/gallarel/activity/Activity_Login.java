/*
 * Runs the in-app login screen. A user signs in either with account and password or through Alipay
 * authorization, and both ways need a province and city taken from a location fix or from an area
 * picker. Both paths call HttpRequestHelper.postLogin with a fresh AES key, the client RSA key
 * pair and the cached server key, then branch on the parsed result code. Success stores the
 * session in preferences and opens MainActivity; other codes lead to a key refresh and retry, a
 * password reset, phone-number screens or a toast. Alipay goes from the inherited authorization
 * callback to getUserId2, which trades the auth code for an Alipay user id, and then to aLiLogin.
 * Screens started for a result report back through onActivityResult, which can finish a paused
 * login from the userInfo, resultMsg and loginType fields saved before those screens were
 * launched.
 */
package net.sourceforge.gallarel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.privevel.mobile.hisports.alipay.AuthResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.HttpRequestUtils;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

import org.json.JSONObject;

/*
 * 该Activity主要用于用户的登录功能
 */

/*app内登录*/
public class Activity_Login extends Activity_BaseAliAuthor implements View.OnClickListener {

    /**
     * Tapping it leaves this screen for Fast_Login_New, passing from=1, and finishes this
     * activity.
     */
    private TextView phoneNum_loglin;

    // 输入框的name
    private EditText et_name;
    // 输入框的pwd
    private EditText et_pwd;

    // 登录
    private TextView tv_login;
    // 注册
    private TextView tv_register;

    // 记住密码
    private TextView tv_remPwd;

    // 微信登录
    private ImageView iv_wxLogin;

    // 忘记密码
    private TextView tv_forgetPwd;

    // 支付宝授权
    private ImageView iv_aliAuthor;

    /**
     * Progress indicator for the Alipay token exchange. It is a field because the callbacks in
     * getUserId2 dismiss it whether the request fails or succeeds.
     */
    private ProgressHUD hud_author;

    // 当前的省份
    private String currentProvince = "";
    // 当前的城市
    private String currentCity = "";

    /**
     * Area row; the onClick case for it opens Activity_Area3 for a result, and result code 2001
     * brings back the chosen province and city.
     */
    private RelativeLayout rl_area;

    /**
     * Shows the current province and city joined by two spaces. Both the location callback and the
     * area picker result write it.
     */
    private EditText et_area;

    /**
     * Single dialog created and sized in onCreate and reused by showConfirmDialoga, whose buttons
     * dismiss this same instance.
     */
    Dialog dialog;

    /**
     * Pending login state. It is filled just before a phone-number screen starts from the
     * CHECKBINDCARDPHONE or UPDATEPHONENUM branches, and onActivityResult reads it back when
     * result code 2003 arrives so loginSuccess can finish with it.
     */
    private UserInfo userInfo;
    private ResultMessage resultMsg;

    /**
     * Login type of the pending login: "1" from the password path and "3" from the Alipay path.
     * loginSuccess stores it as user_logintype.
     */
    private String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login, Color.parseColor("#EFEFEF"));
        // initView must run before initData, because initData writes saved values into the views
        // that initView looks up.
        initView();
        initData();
        dialog = new Dialog(this, R.style.CustomAlertDialog);
        Window win = dialog.getWindow();
        // A decor padding of 100 on the left and right plus MATCH_PARENT width makes the dialog
        // span the screen less those two margins, while its height follows the content.
        win.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Shows the shared dialog with the given message and returns early when the context is null or
     * finishing. The close icon only dismisses it. The confirm button, relabelled with sureBtValue
     * when that is non-empty, opens Activity_ForgetPassWord_New and then dismisses. appLogin uses
     * it for the LOCKING result.
     */
    public void showConfirmDialoga(final Activity context, String message, boolean cancelVisibleFlag, final IDialogClickListener iDialogClickListener, String cancelBtValue, String sureBtValue, String payMode) {
        if (context == null || context.isFinishing()) return;

        View v = context.getLayoutInflater().inflate(
                R.layout.layout_message_dialog, null);
        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
        tv_message.setText(message);
        ImageView imgCancle = (ImageView) v.findViewById(R.id.image_cancle);
        imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
        if (sureBtValue != null && !TextUtils.isEmpty(sureBtValue)) {
            bt_confirm.setText(sureBtValue);
        }
        bt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Login.this, Activity_ForgetPassWord_New.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // The content view is replaced on each call, so the reused dialog always shows the latest
        // message and fresh listeners.
        dialog.setContentView(v);
        // 按返回键是否取消
        dialog.setCancelable(true);
        // 点击对话框外取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Looks up the controls and registers this activity as click listener for the phone-login,
     * login, register, remember-password, WeChat, forget-password and Alipay views.
     */
    public void initView() {
        phoneNum_loglin = (TextView) findViewById(R.id.phoneNum_loglin);
        phoneNum_loglin.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        // 绑定注册按钮的事件监听器,跳转至注册页面
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);

        tv_remPwd = (TextView) findViewById(R.id.tv_rempwd);
        tv_remPwd.setOnClickListener(this);

        iv_wxLogin = (ImageView) findViewById(R.id.iv_wxlogin);
        iv_wxLogin.setOnClickListener(this);

        tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);
        tv_forgetPwd.setOnClickListener(this);

        iv_aliAuthor = (ImageView) findViewById(R.id.iv_aliauthor);
        iv_aliAuthor.setOnClickListener(this);

        rl_area = findById(R.id.rl_area, true);

        et_area = findById(R.id.et_area);

    }

    /**
     * Wires the Alipay result into getUserId2 and restores the saved account and the remembered
     * password. It starts location if both location permissions are held; otherwise it requests
     * them with code 101, which onRequestPermissionsResult matches.
     */
    public void initData() {
        // On success the Alipay auth code goes to getUserId2 to be exchanged for a user id; on
        // failure only a toast is shown.
        super.authorListener = new Activity_BaseAliAuthor.ALiAuthorBackListener() {
            @Override
            public void authorResult(
                    boolean authSuccess, String msg, AuthResult authResult) {
                if (authSuccess) {
                    getUserId2(authResult.getAuthCode());
                } else {
                    toShow("授权失败");
                }
            }
        };
        // Prefilled from user_account, which loginSuccess saves on every completed login.
        et_name.setText(spm.getValue("user_account", String.class));

        //判断是否是记住密码
        if (spm.getValue("user_rempwd", String.class)
                .equals("0") || spm.getValue("user_rempwd", String.class).equals("")) {
            tv_remPwd.setBackgroundResource(R.drawable.shape_gray_circle_white);
            tv_remPwd.setTextColor(getResources().getColor(R.color.front_yellow_1));
        } else {
            tv_remPwd.setBackgroundResource(R.drawable.shape_corner_yellow);
            tv_remPwd.setTextColor(getResources().getColor(R.color.white));
            et_pwd.setText(spm.getValue("user_pwd", String.class));
        }
        // 下面是获取当前所在省份和城市
        // 用来进行判断是否拥有了定位权限
        if (AppUtils.isAllPermissionGranted(
                mContext,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            startLoaction();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }
    }

    @Override
    protected void onResume() {
        this.isFirst = false;
        MobclickAgent.onResume(mContext);
        // getIpInfoData runs only while isActive is false, then the flag is set so later resumes
        // skip the call until something clears it.
        if (!isActive) {
            isActive = true;
            application.getIpInfoData();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Clicks are dispatched by view id. The phone-login, register and forget-password screens
        // replace this one, because each of these cases calls finish after starting it.
        switch (v.getId()) {
            case R.id.phoneNum_loglin:
                intent = new Intent(
                        mContext, Fast_Login_New.class);
                // from is passed as the int 1 here and to the register screen, while the
                // forget-password screen gets the string "login".
                intent.putExtra("from", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_register:
                intent = new Intent(mContext, Activity_Register_new1.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                finish();
                break;

            case R.id.tv_forgetpwd:
                intent = new Intent(this, Activity_ForgetPassWord_New.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                finish();
                break;
            // Toggles remember-password with the same "0"/empty rule as initData. Turning it off
            // also clears user_pwd, so the next launch shows an empty password field.
            case R.id.tv_rempwd:
                if (spm.getValue("user_rempwd", String.class)
                        .equals("0") || spm.getValue("user_rempwd", String.class).equals("")) {
                    tv_remPwd.setBackgroundResource(R.drawable.shape_corner_yellow);
                    tv_remPwd.setTextColor(getResources().getColor(R.color.white));
                    spm.setValue("user_rempwd", "1", String.class);
                } else {
                    tv_remPwd.setBackgroundResource(R.drawable.shape_gray_circle_white);
                    spm.setValue("user_rempwd", "0", String.class);
                    tv_remPwd.setTextColor(getResources().getColor(R.color.front_yellow_1));
                    spm.setValue("user_pwd", "", String.class);
                }
                break;
            case R.id.rl_area:
                intent = new Intent(mContext, Activity_Area3.class);
                intent.putExtra("type", "2");
                // Request code 0 is shared by every sub-screen started here, so onActivityResult
                // tells them apart by result code, 2001 for this picker.
                startActivityForResult(intent, 0);
                break;

            case R.id.tv_login:
                // Closes the keyboard, then checks the network and the fields, saves the password
                // if it is remembered, and logs in with type "1". The network test comes first, so
                // offline input is never validated.
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                if (AppUtils.isNetworkAvaiable(mContext)) {
                    if (checkLogin()) {
                        //判断是否要记住密码
                        remberPwd();
                        appLogin("1");
                    }
                } else {
                    toShow("网络不可用，请检查网络!");
                }
                break;

            case R.id.iv_aliauthor:
                // The Alipay path needs only the network and an area. aliAuthor comes from the
                // base class and reports back through the authorListener set in initData.
                if (checkAliLogin()) {
                    aliAuthor();
                }
                break;
        }
    }

    private void remberPwd() {
        // Stores the password as typed, untrimmed, when user_rempwd is "1". loginSuccess later
        // overwrites it with the trimmed text.
        if (spm.getValue("user_rempwd", String.class).equals("1")) {
            spm.setValue("user_pwd", et_pwd.getText().toString().toString(), String.class);
        }
    }

    /**
     * Checks the account, then the password, then the area, and toasts only the first problem
     * found. The empty tests use trimmed text, so input of only spaces counts as missing.
     */
    private boolean checkLogin() {
        boolean check = false;
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            toShow("请输入账号");
        } else if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
            toShow("请输入密码");
        } else if (TextUtils.isEmpty(currentProvince) || TextUtils.isEmpty(currentCity)) {
            toShow("请选择省市");
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Applies the same area rule as checkLogin, preceded by a network check, because onClick does
     * not test the network for the Alipay button.
     */
    private boolean checkAliLogin() {
        boolean check = false;
        if (!AppUtils.isNetworkAvaiable(mContext)) {
            toShow("网络不可用，请检查网络");
        } else if (TextUtils.isEmpty(currentProvince) || TextUtils.isEmpty(currentCity)) {
            toShow("请选择省市");
        } else {
            check = true;
        }
        return check;
    }

    /**
     * 登陆
     */
    private void appLogin(final String loginType) {

        // Sends the account/password login and handles the reply; the HUD is dismissed first in
        // both callbacks. A new random AES key is drawn on every call, including the retry after
        // UNVALIDSECRETKEY.
        final ProgressHUD hud = ProgressHUD.show(
                mContext, "", false, true, null);
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        String aeskey = AppUtils.getRandomAesKey();
        // The client public key goes with the request. The matching private key is captured as
        // final so the success callback can hand it to parseLogin together with the response.
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(
                map_keyPair);
        // The server public key is read from preferences, and the UNVALIDSECRETKEY branch
        // refreshes it there before retrying.
        String serverkey = AppUtils.getServerPublicKey(spm);

        // Account and password are sent as typed, without the trim that checkLogin applies.
        String loginid = et_name.getText().toString();
        String pwd = et_pwd.getText().toString();

        HttpRequestHelper.postLogin(
                isencrypt, aeskey, clientkey, serverkey,
                loginType, loginid, pwd, currentProvince, currentCity, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        AppUtils.dismissDialog(hud);
                        toShow("登录失败,请重新登陆");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);
                        final Map<String, Object> result = HttpParseData.parseLogin(
                                clientPrivateKey, responseInfo);
                        // A null parse result is treated like a request failure and shows the same
                        // toast.
                        if (result != null) {
                            final ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                final UserInfo userInfo = (UserInfo) result.get("userinfo");

                                // With result true, SUCCESS completes the login at once,
                                // CHECKBINDCARDPHONE asks for confirmation first, and
                                // UPDATEPHONENUM goes straight to Activity_QuChongPhoneNum. Any
                                // other code does nothing.
                                switch(resultMsg.resultcode) {
                                    case RequestStatusCode.SUCCESS:
                                        loginSuccess(userInfo, "1", resultMsg.resultcode, resultMsg.cou_state_code);
                                        break;
                                    case RequestStatusCode.CHECKBINDCARDPHONE:
                                        AlertUtils.showConfirmDialog(Activity_Login.this, resultMsg.msg, false,
                                                new IDialogClickListener() {
                                            @Override
                                            public void onConfirm() {
                                                // The parameter loginType shadows the field, so the
                                                // field is qualified with Activity_Login.this. The
                                                // saved state lets a later 2003 result finish this
                                                // login.
                                                Activity_Login.this.loginType = "1";
                                                Activity_Login.this.userInfo = userInfo;
                                                Activity_Login.this.resultMsg = resultMsg;
                                                checkBindCardPhoneNum(userInfo);
                                            }
                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                        break;
                                    case RequestStatusCode.UPDATEPHONENUM:
                                        // Saved before the screen starts, so onActivityResult has
                                        // them when that screen returns 2003.
                                        Activity_Login.this.loginType = "1";
                                        Activity_Login.this.userInfo = userInfo;
                                        Activity_Login.this.resultMsg = resultMsg;
                                        Intent intent = new Intent(mContext, Activity_QuChongPhoneNum.class);
                                        intent.putExtra("userinfo", userInfo);
                                        startActivityForResult(intent, 0);
                                        break;
                                }

                            } else {
                                // With result false the code chooses a recovery. For example,
                                // UNVALIDSECRETKEY carries a new server key in data, which is
                                // saved, and the same loginType is then retried with it.
                                switch (resultMsg.resultcode) {
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        // 需要重新登录
                                        AppUtils.saveServerPublicKey(
                                                spm, (String) result.get("data"));
                                        appLogin(loginType);
                                        break;
                                    case RequestStatusCode.RESETPWD:
                                        // 需要重设密码
                                        AlertUtils.showConfirmDialog(Activity_Login.this, resultMsg.msg, false,
                                                new IDialogClickListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // userinfo is read only when the user confirms. It
                                                        // supplies the phone number and unique id that
                                                        // Activity_ResetPwd receives; a 2002 result from
                                                        // that screen clears the password field.
                                                        UserInfo userInfo = (UserInfo) result.get("userinfo");
                                                        Intent resetIntent = new Intent(mContext, Activity_ResetPwd.class);
                                                        resetIntent.putExtra("phonenum", userInfo.phone);
                                                        resetIntent.putExtra("uniqueid", userInfo.uniqueid);
                                                        startActivityForResult(resetIntent, 0);
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                    }
                                                }, null, "立即修改");
                                        break;
                                    case RequestStatusCode.LOCKING:
                                        // A locked account gets the local dialog, whose confirm
                                        // button opens the forget-password screen.
                                        showConfirmDialoga(Activity_Login.this, "很抱歉,您输入密码连续错误5次,请修改密码后登录", true, null, "此处为空", "修改密码", "0");
                                        break;
                                    default:
                                        // Any other failure code shows the server message
                                        // unchanged.
                                        toShow(resultMsg.msg);
                                        break;
                                }
                            }
                        } else {
                            toShow("登录失败,请重新登陆");
                        }
                    }
                });
    }

    /**
     * 阿里直接登陆
     *
     * @param user_id
     */
    private void aLiLogin(final String user_id) {
        // Runs the same encrypted login as appLogin but with type "3", the Alipay user id as login
        // id and an empty password. A retry after UNVALIDSECRETKEY reuses the same user id.
        final ProgressHUD hud = ProgressHUD.show(
                mContext, "", false, true, null);
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        String aeskey = AppUtils.getRandomAesKey();
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(
                map_keyPair);
        String serverkey = AppUtils.getServerPublicKey(spm);
        String logintype = "3";
        String loginid = user_id;
        String pwd = "";
        HttpRequestHelper.postLogin(
                isencrypt, aeskey, clientkey, serverkey, logintype,
                loginid, pwd, currentProvince, currentCity, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        AppUtils.dismissDialog(hud);
                        toShow("登录失败,请重新登陆");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);
                        final Map<String, Object> result = HttpParseData.parseLogin(
                                clientPrivateKey, responseInfo);
                        if (result != null) {
                            final ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                final UserInfo userInfo = (UserInfo) result.get("userinfo");

                                // An empty userid in a successful reply does not log in. Instead
                                // it sends the Alipay id and the current area to
                                // Activity_AliAccountBindAppAccount and ends this screen.
                                if (TextUtils.isEmpty(userInfo.userid)) {
                                    Intent aliIntent = new Intent(mContext, Activity_AliAccountBindAppAccount.class);
                                    aliIntent.putExtra("aliopenid", user_id);
                                    aliIntent.putExtra("province", currentProvince);
                                    aliIntent.putExtra("city", currentCity);
                                    startActivity(aliIntent);
                                    finish();
                                } else {
                                    switch (resultMsg.resultcode) {
                                        case RequestStatusCode.SUCCESS:
                                            loginSuccess(userInfo, "3",
                                                    resultMsg.resultcode, resultMsg.cou_state_code);
                                            break;
                                        case RequestStatusCode.CHECKBINDCARDPHONE:
                                            AlertUtils.showConfirmDialog(Activity_Login.this, resultMsg.msg, false,
                                                    new IDialogClickListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // No parameter shadows loginType in this method, so
                                                            // this assigns the field directly.
                                                            loginType = "3";
                                                            Activity_Login.this.userInfo = userInfo;
                                                            Activity_Login.this.resultMsg = resultMsg;
                                                            checkBindCardPhoneNum(userInfo);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                            break;
                                        case RequestStatusCode.UPDATEPHONENUM:
                                            loginType = "3";
                                            Activity_Login.this.userInfo = userInfo;
                                            Activity_Login.this.resultMsg = resultMsg;
                                            Intent intent = new Intent(mContext, Activity_QuChongPhoneNum.class);
                                            intent.putExtra("userinfo", userInfo);
                                            startActivityForResult(intent, 0);
                                            break;
                                    }
                                }

                            } else {
                                // Failure handling matches appLogin, except that LOCKING has no
                                // case of its own and falls into default.
                                switch (resultMsg.resultcode) {
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        // 需要重新登录
                                        AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                        aLiLogin(user_id);
                                        break;
                                    case RequestStatusCode.RESETPWD:
                                        // 需要重设密码
                                        AlertUtils.showConfirmDialog(Activity_Login.this, resultMsg.msg, false,
                                                new IDialogClickListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        UserInfo userInfo = (UserInfo) result.get("userinfo");
                                                        Intent intent = new Intent(mContext, Activity_ResetPwd.class);
                                                        intent.putExtra("phonenum", userInfo.phone);
                                                        intent.putExtra("uniqueid", userInfo.uniqueid);
                                                        startActivityForResult(intent, 0);
                                                    }

                                                    @Override
                                                    public void onCancel() { }
                                                }, null, "立即修改");
                                        break;
                                    default:
                                        toShow(resultMsg.msg);
                                        break;
                                }
                            }
                        } else {
                            toShow("登录失败,请重新登陆");
                        }
                    }
                });
    }

    /**
     * Persists the session and opens MainActivity. The password is re-saved, trimmed, only when
     * user_rempwd is "1", while the user id, user info, account, login type and token are stored
     * every time. MainActivity receives the result code and cou_state_code, and this screen then
     * finishes.
     */
    private void loginSuccess(UserInfo userInfo, String loginType, int resultCode, int couStateCode) {

        spm.setValue("user_id", userInfo.userid, String.class);
        if ("1".equals(spm.getValue("user_rempwd", String.class))) {
            spm.setValue("user_pwd", et_pwd.getText().toString().trim(), String.class);
        }

        spm.saveUserInfo(userInfo);
        spm.setValue("user_account", et_name.getText().toString().trim(), String.class);
        spm.setValue("user_logintype", loginType, String.class);
        spm.setValue("token_webtoken", userInfo.token, String.class);
        MyApplication.loginSuccess = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("resultcode", resultCode);
        intent.putExtra("coustatecode", couStateCode);
        startActivity(intent);
        finish();
    }

    /**
     * Exchanges an Alipay auth code for the Alipay user id by posting a signed
     * alipay.system.oauth.token request to the Alipay gateway, then continues with aLiLogin.
     */
    public void getUserId2(String _code) {
        hud_author = ProgressHUD.show(
                mContext, "", true, true, null);

        String app_id = "YOUR_ALIPAY_APP_ID";

        String charset = "UTF-8";
        String code = _code;
        String format = "json";
        String grant_type = "authorization_code";
        String method = "alipay.system.oauth.token";
        String sendFormat = "normal";
        String sign_flag = "true";
        String sign_type = "RSA";
        String timestamp = AppUtils.getCurrentTime(
                "yyyy-MM-dd HH:mm:ss");

        // The signed string lists the pairs in ascending key order joined by &, e.g.
        // app_id=…&charset=UTF-8&code=…. A new parameter must go into both this string and the map
        // below with identical spelling and value, or the signature and the sent fields disagree.
        String info = "app_id=" + app_id;
        info += "&charset=" + charset;
        info += "&code=" + code;
        info += "&format=" + format;
        info += "&grant_type=" + grant_type;
        info += "&method=" + method;
        info += "&sendFormat=" + sendFormat;
        info += "&sign_flag=" + sign_flag;
        info += "&sign_type=" + sign_type;
        info += "&timestamp=" + timestamp;

        // sign comes from the base class. Its result travels as the sign parameter and is not
        // itself part of the signed string.
        String sign = sign(info);

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", app_id);
        params.put("charset", charset);
        params.put("code", code);
        params.put("format", format);
        params.put("grant_type", grant_type);
        params.put("method", method);
        params.put("sendFormat", sendFormat);
        params.put("sign_flag", sign_flag);
        params.put("sign_type", sign_type);
        params.put("timestamp", timestamp);

        params.put("sign", sign);

        // A failed request, or any error while reading alipay_system_oauth_token_response.user_id,
        // gives the same toast and no login.
        HttpRequestUtils.xHttpPost(
                "https://openapi.alipay.com/gateway.do", null, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        AppUtils.dismissDialog(hud_author);
                        toShow("登陆失败，请重新授权登陆");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud_author);
                        try {
                            JSONObject jsObject = new JSONObject(responseInfo.result);
                            jsObject = jsObject.getJSONObject("alipay_system_oauth_token_response");
                            String userid = jsObject.getString("user_id");
                            aLiLogin(userid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toShow("登陆失败，请重新授权登陆");
                        }
                    }
                });
    }

    /**
     * Registers the location callback. Only location types 61 and 161 update the area; null fixes
     * and other types are ignored and leave any earlier area in place.
     */
    @Override
    protected void setLocationListener() {
        // 定位回调
        mLocationClient
                .registerLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        if (location != null) {
                            if (location.getLocType() == 61) {
                                getLocationSuccess(location);
                            } else if (location.getLocType() == 161) {
                                getLocationSuccess(location);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the province and city from a fix. For city codes 131, 132, 289 and 332 both slots
     * shift one level down: the province slot takes getCity and the city slot takes getDistrict.
     * Other codes take getProvince and getCity. A null part keeps its previous value, which starts
     * out empty.
     */
    private void getLocationSuccess(BDLocation location) {
        int citycode = Integer
                .valueOf(location.getCityCode());
        switch (citycode) {
            case 131:
            case 132:
            case 289:
            case 332:
                if (location.getCity() != null) {
                    currentProvince = location.getCity();
                }
                if (location.getDistrict() != null) {
                    currentCity = location.getDistrict();
                }
                break;

            default:
                if (location.getProvince() != null) {
                    currentProvince = location.getProvince();
                }
                if (location.getCity() != null) {
                    currentCity = location.getCity();
                }
                break;
        }
        // Shown as province, two spaces, city; a fix with province A and city B displays "A  B".
        et_area.setText(currentProvince + "  " + currentCity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on the result code, not the request code, because every sub-screen is started
        // with request code 0.
        switch(resultCode) {
            case 2002:
                // 密码修改成功
                et_pwd.setText("");
                break;
            case 2003:
                // Completes a login paused for a phone-number step, using the userInfo, resultMsg
                // and loginType saved before that screen was started.
                loginSuccess(userInfo, loginType, resultMsg.resultcode, resultMsg.cou_state_code);
                break;
            case 2001:
                // 选择地址成功
                currentProvince = data.getStringExtra("province");
                currentCity = data.getStringExtra("city");
                destroyLocation();
                et_area.setText(currentProvince + "  " + currentCity);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // For request 101, startLoaction is called whatever the user granted.
            case 101:
                if (AppUtils.isAllPermissionGranted(mContext, permissions)) {

                }
                startLoaction();
                break;
            default:
                break;
        }
    }

    /**
     * 检查绑卡手机号是否存在
     */
    private void checkBindCardPhoneNum(UserInfo userInfo) {

        // Opens Activity_ModifyPhoneNum for a result, passing the user info and from=1; a 2003
        // result from it later finishes the pending login.
        Intent intent = new Intent(mContext,
                Activity_ModifyPhoneNum.class);
        intent.putExtra("userinfo", userInfo);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 0);
    }
}
