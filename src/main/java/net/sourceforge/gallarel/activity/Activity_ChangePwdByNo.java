/*
 * Sets a new password for the account whose id arrives in the "userId" extra. onClick requires a
 * non-empty first entry that equals the second after trimming, then calls editPwd. editPwd shows a
 * progress overlay and posts the password with a random AES key, the client RSA key pair from
 * MyApplication and the server public key from spm. A success reply opens the login screen and
 * closes this one. An invalid-key reply saves the server's new key and calls editPwd again.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 设置新密码界面
 */
public class Activity_ChangePwdByNo extends BaseActivity implements View.OnClickListener {
    private EditText editPwd;
    private EditText editPwdagin;
    private ImageView iv_left;
    private TextView txtSubmit;
    private TextView tetTitle;

    /**
     * Set from the intent in initView and sent unchanged with the new password; getStringExtra
     * gives null when the extra is missing.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_change_pwd);
        initView();
    }

    public void initView() {
        userId = getIntent().getStringExtra("userId");
        editPwd = (EditText) findViewById(R.id.et_pwd);
        editPwdagin = (EditText) findViewById(R.id.et_pwdagain);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        txtSubmit = (TextView) findViewById(R.id.tv_register);
        tetTitle = (TextView) findViewById(R.id.title_name);
        tetTitle.setText("设置新密码");
        iv_left.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
    }

    /**
     * 提交新密码请求
     */
    public void editPwd() {
        // 打开ProgressHUD
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        // 1表示使用加密
        String isencrypt = "1";
        // 随机aes密码
        String aeskey = AppUtils.getRandomAesKey();
        // 手机公钥
        final String clientkey = RSAUtils.getPublicKey(map_keyPair);
        // 手机私钥
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        // 服务器公钥
        String serverkey = AppUtils.getServerPublicKey(spm);

        // Reads the second field; onClick has already required it to equal the first after
        // trimming, so both fields hold the same value.
        String password = editPwdagin.getText().toString().trim();

        HttpRequestHelper.postforgetPwd(isencrypt, aeskey, clientkey, serverkey,
                password,
                userId, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 关闭ProgressHUD
                        AppUtils.dismissDialog(hud);
                        // The reply is decrypted with the private key captured before the request
                        // was sent.
                        Map<String, Object> result = HttpParseData
                                .parseRestPwd(clientPrivateKey, responseInfo);
                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                // 修改成功，跳转登录界面
                                Intent intent = new Intent(Activity_ChangePwdByNo.this, Activity_Login.class);
                                startActivity(intent);
                                finish();
                            } else {
                                int resultcode = (Integer) result.get("resultcode");
                                switch (resultcode) {
                                    // On retry, editPwd reads the newly saved key through
                                    // getServerPublicKey and opens its own overlay.
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        // 更新serverPublicKey
                                        AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                        editPwd();
                                        break;
                                    default:
                                        toShow(resultMsg.msg);
                                        break;
                                }
                            }
                        } else {
                            toShow("登录失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // 关闭ProgressHUD
                        AppUtils.dismissDialog(hud);
                        toShow("重置失败，请重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this screen checks its own view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register: // 提交
                String newPwd = editPwd.getText().toString().trim();
                // Emptiness is tested on trimmed text, so a password of only spaces counts as
                // empty.
                if (newPwd.isEmpty()) {
                    toShow("请输入新密码");
                    break;
                }
                if (!newPwd.equals(editPwdagin.getText().toString().trim())) {
                    toShow("两次输入的密码不一致");
                    break;
                }
                editPwd();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

}
