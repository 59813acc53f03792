/*
 * Binds the identifier received as "aliopenid" to an existing app account. The user enters an
 * account name and password, and checkSubmit rejects blank fields. submit then posts them with
 * fresh encryption keys through HttpRequestHelper.postAliaccountBind and decrypts the answer with
 * the client's RSA private key. On success, loginSuccess stores the user id, password, UserInfo,
 * account and login type through spm and opens MainActivity. The register link forwards the
 * identifier to Activity_Register, and the back icon opens Activity_Login; both finish this
 * screen.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_AliAccountBindAppAccount extends BaseActivity implements
        View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title;

    private EditText et_name;
    private EditText et_pwd;

    private TextView tv_bind;
    private TextView tv_register;

    /**
     * Read once in initData. It is sent to the bind request as otherid and forwarded to
     * registration under the same key.
     */
    private String aliopenid;

    /**
     * currentProvince and currentCity come from the "province" and "city" extras and go unchanged
     * into the bind request; they are null when those extras are absent.
     */
    private String currentProvince;
    private String currentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliaccountbindappaccount);
        initView();
        initData();

    }

    private void initView() {
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.title_name);
        tv_title.setText("账号绑定");

        et_name = (EditText) this.findViewById(R.id.et_name);
        et_pwd = (EditText) this.findViewById(R.id.et_pwd);

        tv_bind = (TextView) this.findViewById(R.id.tv_bind);
        tv_bind.setOnClickListener(this);
        tv_register = (TextView) this.findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
    }

    public void initData() {
        aliopenid = getIntent().getStringExtra("aliopenid");
        currentProvince = getIntent().getStringExtra("province");
        currentCity = getIntent().getStringExtra("city");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                // Network availability is checked before the fields are validated, so when offline
                // only the network message is shown.
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                if (AppUtils.isNetworkAvaiable(mContext)) {
                    if (checkSubmit()) {
                        submit();
                    }
                } else {
                    toShow("网络不可用，请检查网络");
                }
                break;

            case R.id.tv_register:
                // Registration gets "from" set to 2 and the same aliopenid. This screen then
                // finishes, so going back from registration does not return here.
                Intent intent3 = new Intent(mContext, Activity_Register.class);
                intent3.putExtra("from", 2);
                intent3.putExtra("aliopenid", aliopenid);
                startActivity(intent3);
                finish();
                break;

            case R.id.iv_left:
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                // Back explicitly opens the login screen rather than only popping this one.
                Intent intent2 = new Intent(mContext, Activity_Login.class);
                startActivity(intent2);
                finish();
                break;

            default:
                break;
        }
    }

    // 当前用户输入的数据是否符合要求
    public boolean checkSubmit() {
        // Stays false unless both trimmed fields are non-empty. Only the first empty field is
        // reported, with the account checked before the password.
        boolean flag = false;

        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            toShow("请输入账号");
        } else if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
            toShow("请输入密码");
        } else {
            flag = true;
        }
        return flag;
    }

    public void submit() {

        final ProgressHUD hud = ProgressHUD.show(mContext, "", true, true, null);

        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";// 是否需要加密
        // Every call builds a new AES key and rereads the server key from spm. That is why the
        // retry after a key refresh below uses the newly saved key.
        String aeskey = AppUtils.getRandomAesKey();
        String clientkey = RSAUtils.getPublicKey(map_keyPair);
        // The private key belongs to the same pair as clientkey and is kept for the callback,
        // which needs it to decrypt the response.
        String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        String serverkey = AppUtils.getServerPublicKey(spm);
        String otherid = aliopenid;
        String loginid = et_name.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String bindusertype = "2";
        String logintype = "3";// 支付宝登录

        HttpRequestHelper.postAliaccountBind(isencrypt, aeskey, clientkey,
                serverkey, otherid, loginid, pwd, bindusertype, logintype,
                currentProvince, currentCity, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AppUtils.dismissDialog(hud);
                        // parseLogin decrypts the response with the private key that matches the
                        // public key sent; it returns null when the response cannot be parsed.
                        Map<String, Object> map = HttpParseData.parseLogin(
                                clientPrivateKey, responseInfo);
                        if (map != null) {
                            ResultMessage rm = (ResultMessage) map.get("resultmsg");
                            if (rm.result) {
                                UserInfo userInfo = (UserInfo) map.get("userinfo");
                                loginSuccess(userInfo, "3");
                            } else {
                                int resultcode = rm.resultcode;
                                switch (resultcode) {
                                    // Saves the server key returned in "data", then calls submit
                                    // again, which reads that saved key through
                                    // getServerPublicKey.
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        AppUtils.saveServerPublicKey(spm, (String) map.get("data"));
                                        submit();
                                        break;
                                    default:
                                        toShow(rm.msg);
                                        break;
                                }
                            }
                        } else {
                            toShow("登录失败,请重新登陆");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.dismissDialog(hud);
                        toShow("登录失败,请重新登陆");
                    }
                });
    }

    // 登录成功处理
    private void loginSuccess(UserInfo userInfo, String loginType) {
        // The password and account are read from the fields again at success time, trimmed the
        // same way as in the request.
        spm.setValue("user_id", userInfo.userid, String.class);
        spm.setValue("user_pwd", et_pwd.getText().toString().trim(), String.class);
        spm.saveUserInfo(userInfo);
        spm.setValue("user_account", et_name.getText().toString().trim(), String.class);
        spm.setValue("user_logintype", loginType, String.class);
        // This screen finishes after starting MainActivity, so pressing back there does not return
        // to the bind form.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
