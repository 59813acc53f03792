/*
 * Drives a two-step password reset for the phone number passed in the launching intent. Step one
 * checks a picture code drawn on the device, then requests an SMS code from the server while a
 * countdown started with 60 disables the get-code button, then posts that code for checking. On
 * success the step-two view replaces step one and gets its own fresh picture code. Step two
 * validates the new password and its repeat on the device, posts it with the uniqueid extra and
 * opens the success screen. currentStep, the timer and both picture-code values are shared by the
 * click handlers, the network callbacks and back handling.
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
import net.sourceforge.gallarel.tools.CreateCheckCode;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_ResetPwd extends BaseActivity {

    private ImageView iv_left;
    private TextView tv_title;

    /**
     * Container for the SMS-code form; it is hidden once postCheckCode gets a true result and
     * shown again by clickBack.
     */
    private View v_step_one;
    private TextView tv_phoneNum;
    private EditText et_code;
    private EditText et_pictureCode_1;
    private ImageView iv_pictureCode_1;

    /**
     * Container for the new-password form, visible only while currentStep is 2.
     */
    private View v_step_two;
    private EditText et_newPwd;
    private EditText et_newPwdAgain;
    private EditText et_pictureCode_2;
    private ImageView iv_pictureCode_2;

    private TextView tv_getCode;
    private TextView tv_submit1;
    private TextView tv_submit2;

    private String phoneNum;
    /**
     * Read from the uniqueid intent extra and used only in resetPwd, where it is sent with the new
     * password.
     */
    private String uniqueId;

    /**
     * 1 while the SMS-code form is shown and 2 after the code is accepted; clickBack uses it to
     * choose between leaving the screen and going back to step one.
     */
    private int currentStep;

    /**
     * Expected text for the first picture code, set at construction so initData can draw it before
     * any click; the comparison upper-cases both sides, so abcd typed for ABCD passes.
     */
    private String pictureCode_value_1 = AppUtils.getPictureCode();
    /**
     * Null until postCheckCode succeeds; the step-two picture check reads it only after that
     * point.
     */
    private String pictureCode_value_2;

    private ImageView iv_updatePictureCode_1;
    private ImageView iv_updatePictureCode_2;

    /**
     * Handle for the get-code countdown, kept so onDestroy and failed SMS requests can cancel it.
     */
    private Timer timer;
    /**
     * Receives the countdown ticks; it is created in initData, which runs from onCreate.
     */
    private Handler timerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        initView();
        initData();
    }

    private void initView() {
        // 初始化头部
        iv_left = findById(R.id.iv_left, true);
        tv_title = findById(R.id.title_name);
        tv_title.setText("重置密码");

        // 初始化第一步视图
        v_step_one = findViewById(R.id.view_step_one);

        tv_phoneNum = findById(R.id.tv_phonenum);
        et_code = findById(R.id.et_code);
        tv_getCode = findById(R.id.tv_getcode, true);

        et_pictureCode_1 = findById(R.id.et_picturecode_1);
        iv_pictureCode_1 = findById(R.id.iv_picturecode_1);
        iv_updatePictureCode_1 = findById(R.id.iv_updatepicturecode_1, true);
        tv_submit1 = findById(R.id.tv_submit1, true);

        // 初始化第二步视图
        v_step_two = findViewById(R.id.view_step_two);
        et_newPwd = findById(R.id.et_newpwd);
        et_newPwdAgain = findById(R.id.et_newpwdagain);
        et_pictureCode_2 = findById(R.id.et_picturecode_2);
        iv_pictureCode_2 = findById(R.id.iv_picturecode_2);
        iv_updatePictureCode_2 = findById(R.id.iv_updatepicturecode_2, true);
        tv_submit2 = findById(R.id.tv_submit2, true);

    }

    private void initData() {
        // Both extras are read once; phonenum is also the number sent when requesting and checking
        // the SMS code.
        uniqueId = getIntent().getStringExtra("uniqueid");
        currentStep = 1;
        phoneNum = getIntent().getStringExtra("phonenum");
        // An 11-character number is masked for display: 13812345678 becomes 138****5678, keeping
        // the first three characters and those from index 7 on. Other lengths are shown unchanged.
        if (phoneNum.length() == 11) {
            tv_phoneNum.setText(new StringBuilder(phoneNum.substring(0, 3)).append("****").append(phoneNum.substring(7))
                    .toString());
        } else {
            tv_phoneNum.setText(phoneNum);
        }

        // The screen always opens on step one.
        v_step_one.setVisibility(View.VISIBLE);
        v_step_two.setVisibility(View.GONE);

        // 设置图片验证码值
        iv_pictureCode_1.setImageBitmap(CreateCheckCode.getInstance().createBitmap(pictureCode_value_1));
        // msg.what is read as the seconds left. A positive value shows it with a text suffix and
        // makes the button unclickable and grey, while 0 or less restores the clickable get-code
        // look. The request callbacks send 0 to end the countdown early.
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what > 0) {
                    tv_getCode.setText(new StringBuilder().append(msg.what).append("秒后获取").toString());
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
        super.onClick(v);

        switch (v.getId()) {
            // A matching picture code is required before any SMS request. The countdown starts
            // before the request is sent, so the button cannot be tapped again while the request
            // is running.
            case R.id.tv_getcode:
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                if (!et_pictureCode_1.getText().toString().trim().toUpperCase().equals(pictureCode_value_1.toUpperCase())) {
                    toShow("请输入正确的图片校验码");
                    break;
                }
                // The timer is stored so a failed request can cancel it and reset the button.
                timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
                getValidCode();
                break;

            // A refresh draws a new value and bitmap; text already typed must then match the new
            // value.
            case R.id.iv_updatepicturecode_1:
                pictureCode_value_1 = AppUtils.getPictureCode();
                iv_pictureCode_1.setImageBitmap(CreateCheckCode.getInstance().createBitmap(pictureCode_value_1));
                break;

            // Step one checks on the device only that the picture code matches and that the
            // trimmed SMS code has at least 4 characters; whether the code is right is decided by
            // the server in postCheckCode.
            case R.id.tv_submit1:
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                if (!et_pictureCode_1.getText().toString().trim().toUpperCase().equals(pictureCode_value_1.toUpperCase())) {
                    toShow("请输入正确的图片校验码");
                    break;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())
                        || et_code.getText().toString().trim().length() < 4) {
                    toShow("手机验证码错误");
                    break;
                }
                postCheckCode();
                break;

            case R.id.tv_submit2:
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                // Checks run in order and stop at the first message: empty password, no letter, no
                // digit or fewer than 6 characters, empty repeat, repeat differs, picture code
                // shorter than 4, then picture code mismatch. For example ab12 fails on length,
                // and abc123 with repeat abc124 fails on the mismatch.
                String newPwd = et_newPwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    toShow("请输入新密码");
                } else if (!AppUtils.checkContainLetter(newPwd)
                        || !AppUtils.checkContainNum(newPwd) || newPwd.length() < 6) {
                    toShow("请输入新密码（字母和数字组合，6-20位）");
                } else if (TextUtils.isEmpty(et_newPwdAgain.getText().toString().trim())) {
                    toShow("请再次输入新密码");
                } else if (!TextUtils.equals(newPwd, et_newPwdAgain.getText().toString().trim())) {
                    toShow("两次输入的密码不一致，请重新输入");
                } else if (TextUtils.isEmpty(et_pictureCode_2.getText().toString().trim())
                        || !(et_pictureCode_2.getText().toString().trim().length() >= 4)) {
                    toShow("请输入四位校验码");
                } else if (!et_pictureCode_2.getText().toString().trim().toUpperCase()
                        .equals(pictureCode_value_2.toUpperCase())) {
                    toShow("请输入正确的图片校验码");
                } else {
                    resetPwd();
                }
                break;

            // Draws a new step-two picture code, so any text already typed must then match the new
            // value.
            case R.id.iv_updatepicturecode_2:
                pictureCode_value_2 = AppUtils.getPictureCode();
                iv_pictureCode_2.setImageBitmap(CreateCheckCode.getInstance().createBitmap(pictureCode_value_2));
                break;

            case R.id.iv_left:
                clickBack();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further countdown ticks after the activity is destroyed; nulling it
        // lets the callbacks' null checks skip the reset.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void clickBack() {
        AppUtils.closeKeyboard(mContext, getCurrentFocus());
        // Step one leaves through onBackPressed. Step two clears the password and picture-code
        // fields and shows step one without a server call, so the SMS code must pass postCheckCode
        // again to return to step two.
        switch (currentStep) {
            case 1:
                Activity_ResetPwd.this.onBackPressed();
                break;

            case 2:
                currentStep = 1;
                et_newPwd.setText("");
                et_newPwdAgain.setText("");
                et_pictureCode_2.setText("");
                et_pictureCode_2.setText("");
                v_step_two.setVisibility(View.GONE);
                v_step_one.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through clickBack, so from step two it goes back a
        // step instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void getValidCode() {
        String codeType = "2";
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        // Requests an SMS code for phoneNum. Every callback path dismisses the progress dialog
        // first.
        HttpRequestHelper.postValidCode("0", "", "", "", codeType, phoneNum,
                "", null, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);
                        Map<String, Object> result = HttpParseData.parseGetValidcode(responseInfo);
                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result
                                    .get("resultmsg");
                            // The server's message is shown in both cases; only a false result
                            // also stops the countdown.
                            if (resultMsg.result) {
                                toShow(resultMsg.msg);
                            } else {
                                toShow(resultMsg.msg);
                                // Cancelling, nulling and sending 0 makes the get-code button
                                // clickable again at once instead of after the countdown; the null
                                // check skips this when the timer has already been cleared.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                    timerHandler.sendEmptyMessage(0);
                                }
                            }
                        } else {
                            // A null parse result is handled like a refused request: generic
                            // message and countdown reset.
                            toShow("验证码获取失败!");
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerHandler.sendEmptyMessage(0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.dismissDialog(hud);
                        toShow("验证码获取失败!");
                        // A network failure resets the countdown the same way, so the user can ask
                        // again at once.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            timerHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * 重置登录密码，检查校验码
     */
    private void postCheckCode() {
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        // Each call builds a new random AES key, takes the client RSA pair from
        // MyApplication.map_keyPair and reads the server public key stored in spm.
        final String isencrypt = "1";
        // 生成随机加密key
        String aeskey = AppUtils.getRandomAesKey();

        // 获取公钥key
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        // 获取私钥key
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        // 获取服务器公钥key
        String serverkey = AppUtils.getServerPublicKey(spm);

        // The trimmed SMS code is sent together with phoneNum.
        String verification_code = et_code.getText().toString().trim();

        String type = "2";
        HttpRequestHelper.postCheckCode(isencrypt, aeskey, clientkey, serverkey, phoneNum,
                verification_code, type, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.dismissDialog(hud);
                        toShow("校验失败，请重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);
                        // The response is parsed with the client private key. A true result
                        // switches to step two, draws a new second picture code and only then sets
                        // currentStep to 2.
                        Map<String, Object> result = HttpParseData.parseCheckCode(clientPrivateKey, responseInfo);
                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                v_step_one.setVisibility(View.GONE);
                                v_step_two.setVisibility(View.VISIBLE);

                                // 设置图片校验码值
                                pictureCode_value_2 = AppUtils.getPictureCode();
                                iv_pictureCode_2.setImageBitmap(CreateCheckCode.getInstance().createBitmap(pictureCode_value_2));
                                currentStep = 2;
                            } else {
                                // When the server answers UNVALIDSECRETKEY, the data entry holds a
                                // new server public key. It is saved to spm and the whole request
                                // is sent again, which builds a new AES key and reads the saved
                                // key.
                                switch (resultMsg.resultcode) {
                                    // 保存服务器返回的新公钥并重新尝试请求
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        String serverN = (String) result
                                                .get("data");
                                        AppUtils.saveServerPublicKey(spm, serverN);
                                        postCheckCode();
                                        break;
                                    default:
                                        toShow(resultMsg.msg);
                                        break;
                                }
                            }
                        } else {
                            // A null parse result leaves the user on step one with a retry
                            // message.
                            toShow("校验失败，请重试");
                        }
                    }
                });
    }

    /**
     * 重置登录密码，设置新密码
     */
    private void resetPwd() {
        // Builds the same key material as postCheckCode, new for each call, and sends the trimmed
        // new password with uniqueId.
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        final String isencrypt = "1";
        // 生成随机加密key
        String aeskey = AppUtils.getRandomAesKey();

        // 获取公钥key
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        // 获取私钥key
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        // 获取服务器公钥key
        String serverkey = AppUtils.getServerPublicKey(spm);

        String pwd = et_newPwd.getText().toString().trim();

        HttpRequestHelper.postResetpwd(isencrypt, aeskey, clientkey, serverkey, uniqueId, pwd,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.dismissDialog(hud);
                        toShow("重置失败，请重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);
                        Map<String, Object> result = HttpParseData
                                .parseResetPwd(clientPrivateKey, responseInfo);
                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result
                                    .get("resultmsg");
                            if (resultMsg.result) {
                                // 跳转到重置成功界面
                                Intent intent = new Intent(mContext,
                                        Activity_ResetPwdSuccess.class);
                                // Started for a result so the success screen's 2002 code reaches
                                // onActivityResult and finishes this screen as well.
                                startActivityForResult(intent, 0);

                            } else {
                                // Same key refresh and retry as in postCheckCode; any other code
                                // just shows the server's message and stays on step two.
                                switch (resultMsg.resultcode) {
                                    // 保存服务器返回的新公钥并重新尝试请求
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        String serverN = (String) result
                                                .get("data");
                                        AppUtils.saveServerPublicKey(spm, serverN);
                                        resetPwd();
                                        break;
                                    default:
                                        toShow(resultMsg.msg);
                                        break;
                                }
                            }
                        } else {
                            // A null parse result keeps step two open so the user can submit
                            // again.
                            toShow("重置失败，请重试");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2002 is acted on: it is passed on to this activity's caller and the
        // screen finishes. Any other result leaves step two showing.
        switch (resultCode) {
            case 2002:
                setResult(2002);
                finish();
                break;
        }
    }
}
