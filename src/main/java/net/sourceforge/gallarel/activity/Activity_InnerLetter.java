/*
 * Shows the inner letter screen with two tabs, personal letters and system letters, each a
 * fragment in one container. initData fills the fragment list in index order, and
 * switchFragment(0) opens the first tab. Radio button changes then map each button to an index.
 * Fragments are added on first display and afterwards shown or hidden, so each stays attached
 * between switches. The back button and the back key both go through onBackBtn, which asks
 * MyApplication.innerLetterFace to update innerBadgeView before finishing.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.fragment.FragmentSelfLetter;
import net.sourceforge.gallarel.fragment.FragmentSystemLetter;
import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 站内信
 */
public class Activity_InnerLetter extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radiogroup_inner_letter;
    private RadioButton self_inner_letter;
    private RadioButton system_inner_letter;
    private FrameLayout fl_container;
    /**
     * Index 0 holds FragmentSelfLetter and index 1 holds FragmentSystemLetter; switchFragment and
     * onCheckedChanged depend on this order.
     */
    private List<Fragment> fragments;
    private LinearLayout ll_left;
    private TextView title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_letter_layout);

        initView();
        // initView must run first, because switchFragment uses the radio buttons it looks up.
        initData();
    }

    private void initData() {
        fragments = new ArrayList<Fragment>();
        addFragment();
        switchFragment(0);

    }

    public void addFragment() {
        fragments.add(new FragmentSelfLetter());
        fragments.add(new FragmentSystemLetter());
    }

    private void initView() {
        radiogroup_inner_letter = (RadioGroup) findViewById(R.id.radiogroup_inner_letter);
        self_inner_letter = (RadioButton) findViewById(R.id.self_inner_letter);
        system_inner_letter = (RadioButton) findViewById(R.id.system_inner_letter);
        fl_container = (FrameLayout) findViewById(R.id.fl_container);
        radiogroup_inner_letter.setOnCheckedChangeListener(this);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("消息");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_left:
                onBackBtn();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.self_inner_letter:
                switchFragment(0);
                break;
            case R.id.system_inner_letter:
                switchFragment(1);
                break;

        }
    }

    /**
     * 根据index切换Fragment
     *
     * @param index
     */
    public void switchFragment(int index) {

        // Any index other than 0 checks the system tab, while the loop below shows the fragment at
        // that exact index.
        if (index == 0) {

            self_inner_letter.setChecked(true);
            system_inner_letter.setChecked(false);

        } else {

            system_inner_letter.setChecked(true);
            self_inner_letter.setChecked(false);

        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        // The chosen fragment is added on first use and shown after that. Every other fragment
        // that is already added is hidden, and fragments never added stay out of the container.
        for (int i = 0; i < fragments.size(); i++) {

            Fragment fragment = fragments.get(i);

            if (i == index) {

                if (fragment.isAdded()) {

                    fragmentTransaction.show(fragment);
                } else {

                    fragmentTransaction.add(R.id.fl_container, fragment);
                }
            } else {

                if (fragment.isAdded()) {

                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // The transaction is committed once, after all add, show and hide steps are queued.
        fragmentTransaction.commit();
    }

    public void onBackBtn() {
        AppUtils.closeKeyboard(mContext, getCurrentFocus());
        // 更新消息圈数
        if (MyApplication.couponsCount != null && MyApplication.badgeView != null) {
            // The count is updated only when couponsCount and badgeView are both non-null;
            // otherwise the screen just closes.
            MyApplication.innerLetterFace.getInnerLetterCount(MyApplication.innerBadgeView);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button. The method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackBtn();
        }
        return false;
    }
}
