/*
 * Edits one field of the signed-in user's profile, picked by the integer extra "from": 1 name, 2
 * phone, 3 email, 4 sex, 6 address, 7 certificate type and number. initData shows the matching
 * input section and fills it from userInfo. Text watchers let the save text be tapped only while
 * the input differs from the stored value, and sex rows submit as soon as they are tapped. Saving
 * runs checkSubmit, then submit, which sends the whole profile with the edited field replaced. On
 * success changeSuccess copies the edit into userInfo, saves it through spm and finishes with
 * result code 10.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevel.mobile.hisports.customedialog.SingleColumnDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.CertificationTypeBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 修改个人信息界面
 */
public class Activity_ChangePersonInfo extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left;	// 返回按钮
    private TextView tv_title, tv_right;	// title，提交按钮
    private RelativeLayout rl_et;	// 显示输入框layout
    private EditText et_content;	// 输入内容
    private LinearLayout ll_sex;	// 显示性别选择
    private RelativeLayout rl_boy;	// 选择男
    private ImageView iv_boySelect;	// 显示选择男
    private RelativeLayout rl_girl;	// 选择女
    private ImageView iv_girlSelect;	// 显示选择女
    private EditText et_detailAddress; // 详细地址
    private LinearLayout ll_idData;	// 显示证件类型和号码
    private RelativeLayout rl_idType;	// 选择证件类型
    private TextView tv_idTypeName;	// 显示证件类型名称
    private EditText et_idNum;	//显示证件号码
    /**
     * Read once from the intent extra "from" (0 when absent). The watcher, initData, checkSubmit,
     * submit and changeSuccess all switch on it to pick the edited field.
     */
    private int from;	// 标志from哪里
    // 证件类型list
    private List<CertificationTypeBean> list_certificationType = null;
    /**
     * Key of the chosen certificate type, kept apart from the display name in tv_idTypeName;
     * checkSubmit refuses to save while it is empty.
     */
    private String idcardtype = "";	// 证件类型
    /**
     * Starts as userInfo.gender; a tap on the male row sets "1", a tap on the female row sets "2".
     */
    private String currentSex;	// 性别
    /**
     * Progress overlay opened by getCertificationType only when showProgress is true; submit opens
     * its own local overlay instead.
     */
    private ProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepersoninfo);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The save text starts visible and clickable; initData hides it in sex mode because a row
        // tap submits directly there.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setText("保存");
        rl_et = (RelativeLayout) findViewById(R.id.rl_et);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_boy.setOnClickListener(this);
        iv_boySelect = (ImageView) findViewById(R.id.iv_boyselect);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        rl_girl.setOnClickListener(this);
        iv_girlSelect = (ImageView) findViewById(R.id.iv_girlselect);
        et_detailAddress = (EditText) findViewById(R.id.et_detailaddress);
        ll_idData = (LinearLayout) findViewById(R.id.ll_iddata);
        rl_idType = (RelativeLayout) findViewById(R.id.rl_idtype);
        rl_idType.setOnClickListener(this);
        tv_idTypeName = (TextView) findViewById(R.id.tv_idtypename);
        et_idNum = (EditText) findViewById(R.id.et_idnum);
        // Gates the save text for name, phone and email. It is white and clickable only when the
        // text differs from the stored value, and gray and unclickable otherwise.
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (from) {
                    case 1:
                        // An empty name is blocked here. Phone and email can turn the save on
                        // while empty, and only the phone is caught later by checkSubmit.
                        if (TextUtils.isEmpty(s.toString())) {
                            // 输入为空
                            tv_right.setClickable(false);
                            tv_right.setTextColor(getResources().getColor(R.color.front_gray_1));
                        } else {
                            // Example: stored name "AB". Input "" is blocked, "ABC" is enabled,
                            // and deleting back to "AB" blocks it again.
                            if (TextUtils.equals(s.toString(), userInfo.realname)) {
                                // 没有改变
                                tv_right.setClickable(false);
                                tv_right.setTextColor(getResources().getColor(R.color.front_gray_1));
                            } else {
                                // 已经改变
                                tv_right.setClickable(true);
                                tv_right.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                        break;
                    case 2:
                        if (TextUtils.equals(s.toString(), userInfo.phone)) {
                            // 没有改变
                            tv_right.setClickable(false);
                            tv_right.setTextColor(getResources().getColor(R.color.front_gray_1));
                        } else {
                            // 已经改变
                            tv_right.setClickable(true);
                            tv_right.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;
                    case 3:
                        if (TextUtils.equals(s.toString(), userInfo.email)) {
                            // 没有改变
                            tv_right.setClickable(false);
                            tv_right.setTextColor(getResources().getColor(R.color.front_gray_1));
                        } else {
                            // 已经改变
                            tv_right.setClickable(true);
                            tv_right.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        // Applies the same gating to the address field, compared with userInfo.address and with no
        // empty-text rule.
        et_detailAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.equals(s.toString(), userInfo.address)) {
                    // 没有改变
                    tv_right.setClickable(false);
                    tv_right.setTextColor(getResources().getColor(R.color.front_gray_1));
                } else {
                    // 已经改变
                    tv_right.setClickable(true);
                    tv_right.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取intent
        from = getIntent().getIntExtra("from", 0);
        switch (from) {
            case 1: // 姓名
                rl_et.setVisibility(View.VISIBLE);
                tv_title.setText("姓名");
                // setText fires the watcher above. Since the text equals the stored name, or is
                // empty when none is stored, the save text starts gray and unclickable.
                et_content.setText(userInfo.realname);
                // 设置只能输入10个字
                InputFilter[] filter = {new InputFilter.LengthFilter(10)};
                et_content.setFilters(filter);
                if (TextUtils.isEmpty(userInfo.realname)) {
                    et_content.setHint("请输入姓名");
                }
                break;
            case 2: // 手机号
                rl_et.setVisibility(View.VISIBLE);
                tv_title.setText("手机号");
                et_content.setText(userInfo.phone);
                // 设置只能输入0-9数字和x、X
                et_content.setKeyListener(new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
                        return numberChars;
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_TEXT;
                    }
                });
                // Caps the phone field at 18 characters.
                InputFilter[] filter2 = {new InputFilter.LengthFilter(18)};
                et_content.setFilters(filter2);
                if (TextUtils.isEmpty(userInfo.phone)) {
                    et_content.setHint("请输入手机号");
                }
                break;
            case 3: // 邮箱
                rl_et.setVisibility(View.VISIBLE);
                tv_title.setText("邮箱");
                et_content.setText(userInfo.email);
                // 设置只能输入20个字
                InputFilter[] filter3 = {new InputFilter.LengthFilter(20)};
                et_content.setFilters(filter3);
                if (TextUtils.isEmpty(userInfo.email)) {
                    et_content.setHint("请输入邮箱");
                }
                break;
            case 4: // 性别
                // In sex mode a tap on a row submits at once from onClick, so the save text is
                // hidden, grayed and made unclickable.
                tv_right.setVisibility(View.INVISIBLE); //先隐藏保存按钮，由于特殊性
                tv_right.setClickable(false);
                tv_right.setTextColor(getResources().getColor(R.color.front_gray_1));
                ll_sex.setVisibility(View.VISIBLE);
                tv_title.setText("性别");
                currentSex = userInfo.gender;
                // Marks the row that matches the stored gender; any value other than "1" or "2"
                // leaves both rows unmarked.
                if (userInfo.gender.equals("1")) {
                    iv_boySelect.setImageResource(R.drawable.xuanze);
                }
                if (userInfo.gender.equals("2")) {
                    iv_girlSelect.setImageResource(R.drawable.xuanze);
                }
                break;
            case 6: // 详细地址
                tv_title.setText("详细地址");
                et_detailAddress.setVisibility(View.VISIBLE);
                et_detailAddress.setText(userInfo.address);
                if (TextUtils.isEmpty(userInfo.address)) {
                    et_detailAddress.setHint("请输入详细地址");
                }
                break;
            case 7: // 证件类型、号码
                tv_title.setText("证件类型与号码");
                ll_idData.setVisibility(View.VISIBLE);
                idcardtype = userInfo.idtype;
                tv_idTypeName.setText(userInfo.idtypename);
                idcardtype = userInfo.idtype;
                et_idNum.setText(userInfo.idnum);
                // 获取普通证件类型
                getCertificationType(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Marks male and clears the female mark. It submits at once only if the choice differs
            // from the stored gender, so tapping the current choice just redraws the marks.
            case R.id.rl_boy:
                currentSex = "1";
                iv_boySelect.setImageResource(R.drawable.xuanze);
                iv_girlSelect.setImageDrawable(null);
                if (!TextUtils.equals(currentSex, userInfo.gender)) {
                    // 性别改变
                    submit();
                }
                break;
            case R.id.rl_girl:
                currentSex = "2";
                iv_boySelect.setImageDrawable(null);
                iv_girlSelect.setImageResource(R.drawable.xuanze);
                if (!TextUtils.equals(currentSex, userInfo.gender)) {
                    // 性别改变
                    submit();
                }
                break;
            // Loads lazily: the first tap fetches the types with progress and opens the dialog
            // when they arrive; later taps reuse the cached list.
            case R.id.rl_idtype:
                if (list_certificationType == null) {
                    // 未获取过证件类型信息
                    getCertificationType(true);
                } else {
                    if (list_certificationType.size() == 0) {
                        // 证件类型List为空
                        toShow("无证件类型数据");
                    } else {
                        showTypeDialog();
                    }
                }
                break;
            case R.id.iv_left:
                // 点击返回
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                finish();
                break;
            // Closes the keyboard, then requires a network connection and a passing checkSubmit
            // before submitting.
            case R.id.tv_right:
                // 点击保存
                AppUtils.closeKeyboard(mContext, getCurrentFocus());
                if (AppUtils.isNetworkAvaiable(mContext)) {
                    if (checkSubmit()) {
                        submit();
                    }
                } else {
                    // 网络不可用
                    toShow("网络不可用，请检查网络");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取证件类型
     */
    public void getCertificationType(final boolean showProgress) {
        // 开启ProgressHUD
        if (showProgress) {
            hud = ProgressHUD.show(mContext, "", false, true, null);
        }
        // Requests the type list with "0" and three empty strings. Both callbacks dismiss hud
        // before doing anything else.
        HttpRequestHelper.postCertificationType("0", "", "", "", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 关闭ProgressHUD
                AppUtils.dismissDialog(hud);
                // A null map, a false result and an empty list each end below with no list change,
                // and a toast appears only for a user-triggered fetch.
                Map<String, Object> result = HttpParseData.parseCertificationType(responseInfo);
                if (result != null) {
                    ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                    if (resultMsg.result) {
                        list_certificationType = (List<CertificationTypeBean>) result.get("certificationtypelist");
                        if (list_certificationType.size() > 0) {
                            // When no type name is stored, the first entry becomes the default in
                            // both the label and idcardtype; a stored name is left as it is.
                            if (TextUtils.isEmpty(userInfo.idtypename)) {
                                // 证件类型显示和值显示为空时直接设置
                                tv_idTypeName.setText(list_certificationType.get(0).value);
                                idcardtype = list_certificationType.get(0).key;
                            }
                            // Only a fetch started by a tap opens the dialog, so the silent fetch
                            // from initData never pops it up.
                            if (showProgress) {
                                showTypeDialog();
                            }
                        } else {
                            if (showProgress) {
                                toShow("无证件类型数据");
                            }
                        }
                    } else {
                        if (showProgress) {
                            toShow(resultMsg.msg);
                        }
                    }
                } else {
                    if (showProgress) {
                        toShow("获取失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // 获取失败
                AppUtils.dismissDialog(hud);
                if (showProgress) {
                    toShow("获取失败");
                }
            }
        });

    }

    /**
     * 显示证件类型选择对话框
     */
    private void showTypeDialog() {
        // Display names are added in list order, so a dialog position indexes
        // list_certificationType directly.
        List<String> list_typename = new ArrayList<String>();
        for (int i = 0; i < list_certificationType.size(); i++) {
            list_typename.add(list_certificationType.get(i).value);
        }
        // The current label text, trimmed, is passed as the preselected entry.
        SingleColumnDialog.showSingleColumnDialog(Activity_ChangePersonInfo.this, list_typename, "请选择证件类型",
                tv_idTypeName.getText().toString().trim(), new SingleColumnDialog.SingleColumnDialogListener() {

                    @Override
                    public void sureOperate(String msg, int position) {
                        // On confirm, name and key come from the same position. The number field
                        // is cleared because a number entered for the old type no longer applies.
                        tv_idTypeName.setText(list_certificationType.get(position).value);
                        idcardtype = list_certificationType.get(position).key;
                        et_idNum.setText("");
                    }

                    @Override
                    public void cancelOperate() {
                    }
                });
    }

    /**
     * 提交检查， 返回true表示检查通过，可以提交
     */
    public boolean checkSubmit() {
        // Checks only name, phone and certificate data; every other mode returns true.
        switch (from) {
            case 1: // 检查姓名
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    toShow("请填写姓名");
                    return false;
                }
                break;
            case 2: // 检查手机号
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    toShow("请填写手机号");
                    return false;
                } else {
                    // The format check gets the untrimmed text, while the emptiness test above
                    // trims it.
                    if (!AppUtils.checkPhoneNum(et_content.getText().toString())) {
                        toShow("请输入正确的手机号");
                        return false;
                    }
                }
                break;
            case 7: // 检查证件类型、号码
                if (TextUtils.isEmpty(idcardtype)) {
                    toShow("请选择证件类型");
                    return false;
                } else {
                    if (TextUtils.isEmpty(et_idNum.getText().toString().trim())) {
                        toShow("请输入证件号码");
                        return false;
                    } else {
                        // Only type key "1" goes through checkIdNum, matching the ID-card toast;
                        // any other type accepts any non-empty number.
                        if (idcardtype.equals("1")) {
                            if (!AppUtils.checkIdNum(et_idNum.getText().toString().trim())) {
                                toShow("请输入正确身份证号");
                                return false;
                            }
                        }
                    }
                }

                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 提交修改
     */
    private void submit() {
        // 打开ProgressHUD
        final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
        // The request is encrypted: a new random AES key per call, the client RSA public key sent,
        // the private key kept to decrypt the reply, and the server public key read from spm.
        Map<String, Object> map_keyPair = MyApplication.map_keyPair;
        String isencrypt = "1";
        String aeskey = AppUtils.getRandomAesKey();
        final String clientkey = RSAUtils.getPublicKey(map_keyPair);
        final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
        String serverkey = AppUtils.getServerPublicKey(spm);
        // Starts from every stored profile value so the request carries the whole profile; the
        // switch below overwrites only the field being edited.
        String realname = userInfo.realname;
        String headimage = userInfo.headimage;
        String gender = userInfo.gender;
        String email = userInfo.email;
        String address = userInfo.address;
        String usertype = userInfo.usertype;
        String province = userInfo.province;
        String city = userInfo.city;
        String postalcode = userInfo.postalcode;
        String idtype = userInfo.idtype;
        String idnum = userInfo.idnum;
        switch (from) {
            case 1: // 姓名
                realname = et_content.getText().toString().trim();
                break;
            case 3: // 邮箱
                email = et_content.getText().toString().trim();
                break;
            case 4:
                gender = currentSex;
                break;
            case 6: // 地址
                address = et_detailAddress.getText().toString().trim();
                break;
            case 7: // 证件类型、号码
                idtype = idcardtype;
                idnum = et_idNum.getText().toString().trim();
                break;

            default:
                break;
        }
        // The login type stored in spm under "user_logintype" is sent along with
        // userInfo.uniqueid.
        String logintype = spm.getValue("user_logintype", String.class);
        HttpRequestHelper.postChangeUserInfo(isencrypt, aeskey, clientkey, serverkey, userInfo.uniqueid, logintype,
                realname, headimage, gender, email, address, usertype, province, city, postalcode, idtype, idnum,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // 关闭ProgressHUD
                        AppUtils.dismissDialog(hud);
                        toShow("提交失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 关闭ProgressHUD
                        AppUtils.dismissDialog(hud);
                        // The reply is decrypted with the client private key captured before the
                        // request.
                        Map<String, Object> result = HttpParseData.parseChangeUseInfo(clientPrivateKey, responseInfo);
                        if (result != null) {
                            ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
                            if (resultMsg.result) {
                                toShow("提交成功");
                                changeSuccess();
                            } else {
                                int resultcode = (Integer) result.get("resultcode");
                                switch (resultcode) {
                                    // Saves the server's new public key from "data" and calls
                                    // submit again, which reads that key through
                                    // getServerPublicKey and opens a fresh overlay.
                                    case RequestStatusCode.UNVALIDSECRETKEY:
                                        // 更新serverPublicKey
                                        AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
                                        submit();
                                        break;
                                    default:
                                        toShow(resultMsg.msg);
                                        break;
                                }
                            }
                        } else {
                            toShow("提交失败");
                        }
                    }
                });
    }

    /**
     * 修改成功
     */
    public void changeSuccess() {
        // Mirrors submit's switch so the local userInfo matches what was sent. Values are read
        // again from the views and trimmed the same way.
        switch (from) {
            case 1: // 姓名
                userInfo.realname = et_content.getText().toString().trim();
                break;
            case 3: // 邮箱
                userInfo.email = et_content.getText().toString().trim();
                break;
            case 4: // 性别
                userInfo.gender = currentSex;
                break;
            case 6: // 地址
                userInfo.address = et_detailAddress.getText().toString().trim();
                break;
            case 7: // 证件类型、号码
                userInfo.idtype = idcardtype;
                // The type name comes from the label, which the dialog or the default fill set
                // together with idcardtype.
                userInfo.idtypename = tv_idTypeName.getText().toString().trim();
                userInfo.idnum = et_idNum.getText().toString().trim();
                break;

            default:
                break;
        }
        // Persists userInfo before closing. Result code 10 is set only on this success path.
        spm.saveUserInfo(userInfo);
        setResult(10);
        finish();
    }


}
