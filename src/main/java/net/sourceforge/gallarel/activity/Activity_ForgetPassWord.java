/*
 * Handles the forgotten-password flow. The user enters a phone number, requests a verification
 * code, then enters the code to have it checked. On success, Activity_ChangePwdByNo opens with the
 * userId returned by the send-code response. A Timer from AppUtils.showCheckCodeTimer drives
 * timerHandler, which counts down on the get-code button; failed sends cancel the timer and send
 * message 0 to restore the button. Both requests use a fresh AES key, the app's RSA key pair and
 * the stored server key, and are repeated after the new server key is saved when the server
 * answers UNVALIDSECRETKEY. Back returns to Activity_Login when the "from" extra is "login".
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;
import java.util.Timer;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 忘记密码页面
 */
public class Activity_ForgetPassWord extends BaseActivity implements View.OnClickListener {
    private EditText et_phoneNum, et_code;
    private TextView tv_register, tv_getCode;
    /**
     * The timer posts the remaining seconds to this handler as msg.what; it is null until the
     * first code request and reset to null when cancelled.
     */
    private Handler timerHandler;
    private Timer timer;
    private ImageView iv_left;
    private TextView tv_title;
    /**
     * Filled from "data" in a successful send-code response and passed on after verification; it
     * is null before that.
     */
    private String userId;
    private LinearLayout line_place;
    /**
     * Defaults to "" so the from.equals("login") checks work when the extra is absent.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reqister_new);
        this.initView();
        this.initData();
    }

    /**
     * Cancels a running countdown so it stops posting to the handler after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void initView() {
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        this.iv_left.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.title_name);
        tv_title.setText("修改密码");

        et_phoneNum = (EditText) this.findViewById(R.id.et_phonenum);
        tv_getCode = (TextView) this.findViewById(R.id.tv_getcode);
        tv_getCode.setOnClickListener(this);

        et_code = (EditText) this.findViewById(R.id.et_code);
        // Code entry stays disabled until a send-code request succeeds.
        et_code.setEnabled(false);
        tv_register = (TextView) this.findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);

        line_place = (LinearLayout) this.findViewById(R.id.line_place);
        // This screen hides the layout's line_place section.
        line_place.setVisibility(View.GONE);
    }

    public void initData() {
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        // Created in initData, during onCreate, before any click can start the timer. msg.what
        // above 0 is the seconds left, so 42 shows "42秒后获取" and blocks clicks; 0 or less restores
        // the clickable "获取验证码" style.
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what > 0) {
                    tv_getCode.setText(msg.what + "秒后获取");
                    tv_getCode.setClickable(false);
                    tv_getCode.setBackgroundResource(R.drawable.shape_circle_gray);
                    tv_getCode.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_getCode.setText("获取验证码");
                    tv_getCode.setClickable(true);
                    tv_getCode.setBackgroundResource(R.drawable.shape_gray_circle_white);
                    tv_getCode.setTextColor(getResources().getColor(R.color.front_yellow_1));
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.tv_getcode:

                if (AppUtils.isNetworkAvaiable(mContext)) {
                    if (checkGetCode()) {
                        // The 60-second countdown starts before the request is sent, so the button
                        // locks at once; the failure paths below undo it.
                        timer = AppUtils.showCheckCodeTimer(timerHandler, 60);

                        getValidCode();
                    }
                } else {
                    toShow("网络不可用,请检查网络");
                }
                break;
            // 协议
            case R.id.tv_agreement:
                startActivity(Activity_Agreement.class);

                break;
            // 校验验证码
            case R.id.tv_register:

                // The keyboard is closed before validation so toasts are not covered.
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                if (AppUtils.isNetworkAvaiable(mContext)) {
                    if (checkReset()) {
                        reset();
                    }
                } else {
                    toShow("网络不可用，请检查网络!");
                }
                break;
            case R.id.iv_left:
                // Coming from login, the login screen is opened again before this one finishes.
                if (from.equals("login")) {
                    startActivity(Activity_Login.class);
                }
                this.finish();
                break;
        }
    }

    /**
     * Returns true only when the trimmed phone number is non-empty and passes
     * AppUtils.checkPhoneNum; the first failing check shows its toast.
     */
    private boolean checkGetCode() {
        boolean check = false;
        if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
            toShow("请输入手机号");
        } else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
            toShow("请输入正确的手机号");
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Adds code checks to the phone checks: the code must be non-empty and at least 4 characters,
     * so "123" is rejected while "12345" passes.
     */
    private boolean checkReset() {
        boolean check = false;
        if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
            toShow("请输入手机号");
        } else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
            toShow("请输入正确的手机号");
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            toShow("请输入验证码");
        } else if (et_code.getText().toString().trim().length() < 4) {
            toShow("请输入4位验证码");
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Sends the phone number and code with codeType "1" for server verification; it relies on
     * userId from an earlier successful send-code response.
     */
    private void reset() {
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        @SuppressWarnings("unchecked")
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        String aeskey = AppUtils.getRandomAesKey();
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        String serverkey = AppUtils.getServerPublicKey(spm);
        String phone = et_phoneNum.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String codeType = "1";
        HttpRequestHelper.postvalidateVerificationCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, code,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        AppUtils.dismissDialog(hud);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);

                        Map<String, Object> result = HttpParseData.parseRestPwd(clientPrivateKey, responseInfo);

                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            // Verification passed: the password-change screen opens with userId,
                            // and this screen finishes.
                            if (resultMsg.result) {
                                Intent intent = new Intent(Activity_ForgetPassWord.this, Activity_ChangePwdByNo.class);
                                intent.putExtra("userId", userId);
                                startActivity(intent);
                                finish();
                            } else {
                                int resultcode = (Integer) result.get("resultcode");
                                switch (resultcode) {
                                    // Stores the new server key from "data" and verifies again
                                    // with the current field values.
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                        reset();
                                        break;
                                    default:
                                        toShow(resultMsg.msg);
                                }
                            }
                        } else {
                            toShow("校验失败，请重试");
                        }
                    }

                });

    }

    // 发送验证码请求
    private void getValidCode() {
        // Key material is prepared before the HUD is shown; the server's userId arrives in the
        // response's "data" entry.
        @SuppressWarnings("unchecked")
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        String aeskey = AppUtils.getRandomAesKey();
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        String serverkey = AppUtils.getServerPublicKey(spm);
        String codeType = "1";
        String phone = et_phoneNum.getText().toString().trim();
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        AppUtils.dismissDialog(hud);
                        // Network failure: the countdown is cancelled and message 0 restores the
                        // button so the user can ask again.
                        toShow("验证码获取失败!");
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            timerHandler.sendEmptyMessage(0);
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);

                        Map<String, Object> result = HttpParseData.parseGetValidcode(clientPrivateKey, responseInfo);

                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                toShow(resultMsg.msg);

                                // Success enables code entry and stores userId, and the countdown
                                // keeps running.
                                et_code.setEnabled(true);
                                userId = (String) result.get("data");

                            } else {
                                int resultcode = (Integer) result.get("resultcode");
                                switch (resultcode) {
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                        getValidCode();
                                        // Returns after re-sending with the new server key, so the
                                        // countdown started for this attempt is not cancelled and
                                        // covers the retried request.
                                        return;
                                    default:
                                        toShow(resultMsg.msg);
                                }
                                // Any other server rejection ends the countdown early and restores
                                // the button.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                    timerHandler.sendEmptyMessage(0);
                                }
                            }
                        } else {
                            toShow("验证码获取失败!");
                            // An unparsable response is treated like a failure: toast, cancel,
                            // restore.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the title bar's back button: it reopens login when coming
        // from there, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (from.equals("login")) {
                startActivity(Activity_Login.class);
            }
            finish();
        }
        return false;
    }
}
