/*
 * Shows account balances for the logged-in user, with one of two layouts chosen by user type.
 * Users who are neither PERSONAL nor DRIVER get an account summary and a card-number box that
 * opens DriverBalanceSearchResultActivity. PERSONAL and DRIVER users get a spinner of cards
 * instead. onCreateView inflates the layout and fills it at once from the static DataCache fields.
 * onActivityCreated then starts a background task that calls DataUtils, and the task refills the
 * views if the fragment is still added. On the spinner path, BalanceUsersSearchTask loads the card
 * list, and each selection runs balanceSearchTask for the matching owner id.
 */
package com.prinoro.recharge.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.drarivo.charge.institute.R;

/**
 * <p>
 * 余额查询
 * <p>
 */

public class BalanceSearchFragment extends Fragment implements
        View.OnClickListener {
    private EditText et_card_num;
    private ArrayAdapter<String> adapter;

    /**
     * Found only in the account layout branch of onCreateView, so these stay null for PERSONAL and
     * DRIVER users and fillData must not run for them.
     */
    private TextView tv_cardUserId;
    private TextView tv_balance;
    private TextView tv_loyaltyBalance;
    private TextView tv_cardLoyaltyBalance_company;

    // 个人用户
    private TextView tv_asm;

    /**
     * Spinner-path views, assigned only in the fragment_balance_personal_search branch; they are
     * null in the account layout.
     */
    private Spinner sp_cardNums;

    private TextView tv_cardBalance;
    private TextView tv_cardLoyaltyBalance;
    private TextView tv_loyaltyBalance2;
    private TextView tv_lastCardTime;

    /**
     * Assigned in onActivityCreated after the first task starts; fillUserData reads it in
     * onPostExecute, which runs on the main thread after that method has returned.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 注销 checks this tab again while nobody is logged in: there is no one to query for.
        if (!UserInfo.getInstance().isLogin) {
            return;
        }
        // The same type test is repeated in onCreateView and the tasks; any userType other than
        // PERSONAL or DRIVER, including null, takes the account branch here.
        if (!UserInfo.PERSONAL.equals(UserInfo.getInstance().userType)&&!UserInfo.DRIVER.equals(UserInfo.getInstance().userType)) {
            new BalanceSearchTask().execute();
        } else {
            // PERSONAL and DRIVER users first need their card list; balances are fetched per card
            // once one is selected in the spinner.
            new BalanceUsersSearchTask().execute();
        }

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;

        if (!UserInfo.PERSONAL.equals(UserInfo.getInstance().userType)&&!UserInfo.DRIVER.equals(UserInfo.getInstance().userType)) {
            v = inflater.inflate(R.layout.fragment_balance_search, container, false);

            LinearLayout ll_personal_search = (LinearLayout) v
                    .findViewById(R.id.ll_personal_search);

            if (UserInfo.PERSONAL.equals(UserInfo.getInstance().userType)||UserInfo.DRIVER.equals(UserInfo.getInstance().userType)) {
                ll_personal_search.setVisibility(View.GONE);
            }

            tv_cardUserId = (TextView) v.findViewById(R.id.tv_cardUserId);
            tv_balance = (TextView) v.findViewById(R.id.tv_balance);
            tv_loyaltyBalance = (TextView) v.findViewById(R.id.tv_loyaltyBalance);
            tv_cardLoyaltyBalance_company = (TextView) v.findViewById(R.id.tv_cardLoyaltyBalance);

            // Shows whatever DataCache already holds so the screen is not blank; BalanceSearchTask
            // refills these views when it finishes.
            fillData();

            ImageView iv_charge_record_search = (ImageView) v
                    .findViewById(R.id.iv_charge_record_search);
            iv_charge_record_search.setOnClickListener(this);

            et_card_num = (EditText) v.findViewById(R.id.et_card_num);

        } else {
            v = inflater.inflate(
                    R.layout.fragment_balance_personal_search, container,
                    false);


            sp_cardNums = (Spinner) v.findViewById(R.id.sp_asm);
            sp_cardNums.setOnItemSelectedListener(new SpinnerSelectedListener());

            tv_cardBalance = (TextView) v.findViewById(R.id.tv_cardBalance);
            tv_cardLoyaltyBalance = (TextView) v
                    .findViewById(R.id.tv_cardLoyaltyBalance);
            tv_loyaltyBalance2 = (TextView) v.findViewById(R.id.tv_loyaltyBalance);
            tv_lastCardTime = (TextView) v.findViewById(R.id.tv_lastCardTime);

            fillPersonalData();
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_charge_record_search:
                Intent intent = new Intent(getActivity(),
                        DriverBalanceSearchResultActivity.class);
                // The trimmed card number is passed as extra "driverCardNum"; an empty field still
                // opens the result activity, with an empty string.
                intent.putExtra("driverCardNum", et_card_num.getText()
                        .toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads account data for the logged-in ownerId off the main thread, then refills whichever
     * layout matches the user type.
     */
    public class BalanceSearchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips the view updates when the fragment has been detached while the request was
            // running.
            if (isAdded()) {

                if (!UserInfo.PERSONAL.equals(UserInfo.getInstance().userType)&&!UserInfo.DRIVER.equals(UserInfo.getInstance().userType)) {
                    fillData();
                } else {
                    fillPersonalData();
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reset before each request so no earlier result is left in DataCache.resultEntry.
            DataCache.resultEntry = null;
            DataUtils.ReceiverAccountRelease(UserInfo.KEY,
                    UserInfo.getInstance().ownerId);

            return null;
        }
    }

    /**
     * Works like BalanceSearchTask but queries the given ownerId, which is the card chosen in the
     * spinner, rather than the logged-in user's ownerId.
     */
    public void balanceSearchTask(final String ownerId) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (isAdded()) {

                    if (!UserInfo.PERSONAL.equals(UserInfo.getInstance().userType)&&!UserInfo.DRIVER.equals(UserInfo.getInstance().userType)) {
                        fillData();
                    } else {
                        fillPersonalData();
                    }

                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                DataCache.resultEntry = null;
                DataUtils.ReceiverAccountRelease(UserInfo.KEY,
                        ownerId);

                return null;
            }
        }.execute();
    }

    public void fillPersonalData() {
        // Leaves the views unchanged only when DataCache.asm is exactly the empty string;
        // otherwise a cardBalance of "12.5" shows as "12.5元", and points get "分".
        if (!"".equals(DataCache.asm)) {
            tv_cardBalance.setText(DataCache.cardBalance + "元");
            tv_cardLoyaltyBalance.setText(DataCache.cardLoyaltyBalance + "分");
            tv_loyaltyBalance2.setText(DataCache.accountBalanceIntegral + "分");
            tv_lastCardTime.setText(DataCache.lastCardTime);
        }
    }

    public void fillUserData() {
        // Builds a new adapter over DataCache.cardNums on each call; spinner positions must line
        // up with DataCache.ownerIds, which the selection listener indexes.
        adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, DataCache.cardNums);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_cardNums.setAdapter(adapter);
    }

    public void fillData() {
        // Same pattern as fillPersonalData, but keyed on accountBalanceNum; the values are shown
        // without units.
        if (!"".equals(DataCache.accountBalanceNum)) {


            tv_cardUserId.setText(DataCache.accountBalanceNum);
            tv_balance.setText(DataCache.accountBalanceMoney);
            tv_loyaltyBalance.setText(DataCache.accountBalanceIntegral);
            tv_cardLoyaltyBalance_company.setText(DataCache.cardLoyaltyBalance);
        }
    }

    private class BalanceUsersSearchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isAdded()) {
                fillUserData();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            DataCache.resultEntry = null;
            // Unlike the other two tasks, this one queries by userId, to get the user's card list
            // rather than one account's balances.
            DataUtils.ReceiverUsersAccountRelease(UserInfo.KEY,
                    UserInfo.getInstance().userId);

            return null;
        }
    }

    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner position is used directly as an index into ownerIds, so picking the
            // second card queries ownerIds.get(1).
            balanceSearchTask(DataCache.ownerIds.get(position));
            // Stored on the main thread right after the query starts, so it records the selection
            // before any result arrives.
            DataCache.selectCard=DataCache.ownerIds.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
