/*
 * Shows a confirmation after a password reset and returns to the caller with result code 2002.
 * This happens when a countdown started with 3 delivers 0, or when the user taps submit, the
 * header icon or the back key. Every exit path goes through clickBack, so the same result and
 * finish always apply.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.Timer;

import net.sourceforge.gallarel.tools.AppUtils;

public class Activity_ResetPwdSuccess extends BaseActivity {

    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_submit;
    private TextView tv_timeTip;
    private Timer timer;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwdsuccess);
        initView();
        initData();
    }

    private void initView() {
        // 初始化头部
        iv_left = findById(R.id.iv_left, true);
        tv_title = findById(R.id.title_name);
        tv_title.setText("修改密码");

        tv_timeTip = findById(R.id.tv_timetip);
        tv_submit = findById(R.id.tv_submit, true);
    }

    private void initData() {
        // msg.what is read as the seconds left: 0 leaves the screen, and any other value is shown
        // in the tip text.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        clickBack();
                        break;

                    default:
                        tv_timeTip.setText(
                                new StringBuilder()
                                        .append(msg.what)
                                        .append("秒后跳转到登录界面，请重新登录")
                                        .toString());
                        break;
                }
            }
        };
        // The handle is kept so onDestroy can cancel the countdown.
        timer = AppUtils.showCheckCodeTimer(handler, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, including the 0 tick that would call clickBack, after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
            case R.id.iv_left:
                clickBack();
                break;
        }
    }

    private void clickBack() {
        // 2002 is the code Activity_ResetPwd checks in onActivityResult to pass on to its own
        // caller and finish.
        setResult(2002);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it also returns 2002 instead of the default result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
