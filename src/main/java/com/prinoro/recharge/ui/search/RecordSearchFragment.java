/*
 * Builds the charge-record search form: a spinner of preset time ranges that depend on the current
 * user's type, a card number field, and a button that opens the result screen. initCurrentData
 * fills two insertion-ordered maps from display label to query value and copies their keys into
 * the lists the spinner adapters show, so a spinner position leads back to a query value through
 * its label. Personal and driver users get four three-month ranges and company users get twelve
 * single months. Selecting a spinner item stores the mapped value in chargeTime, which onClick
 * sends with fixed type and account extras. A date picker path can replace the spinner's entries
 * with one year-month label.
 */
package com.prinoro.recharge.ui.search;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.prinoro.recharge.domain.UserInfo;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecordSearchFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    /**
     * Wraps the dates list itself, so clearing or adding to dates and then calling
     * notifyDataSetChanged changes what the spinner shows.
     */
    private ArrayAdapter<String> dateArrayAdapter;
    private ArrayAdapter<String> typeArrayAdapter;
    /**
     * Query value of the selected time range, set by the spinner's selection listener; stays empty
     * until a selection is reported.
     */
    private String chargeTime = "";
    private int sp_selection_index = 0;
    /**
     * Sent unchanged as the chargeType extra; nothing in this class changes it.
     */
    private String chargeType = "150,151,152,153,155";
    private Spinner sp_data_choose;
    private EditText et_driver_card;

    /**
     * Display label to query value for the time ranges; LinkedHashMap keeps insertion order, so
     * dates lists the labels in the order they were built.
     */
    LinkedHashMap<String,String> searchTimeParams = new LinkedHashMap<String,String>();
    /**
     * Display label to type code for the card types, filled per user type in initCurrentData.
     */
    LinkedHashMap<String,String> searchCardTypeParams = new LinkedHashMap<String,String>();
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> types = new ArrayList<String>();

    int pageIndex = 0;

    /**
     * Seed values for the date picker. initCurrentData stores a one-based month, while the
     * date-set listener stores the picker's zero-based month; onTouch passes whichever was stored
     * last.
     */
    int mYear;
    int mMonth;
    int mDay;

    /**
     * Runs when the user confirms a date: turns the spinner back on after onTouch disabled it and
     * swaps all spinner entries for one year-month label. The chosen day is not kept.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            sp_data_choose.setEnabled(true);
            mYear = year;
            mMonth = monthOfYear;

            // Replace the spinner entries with the picked year-month
            dates.clear();
            // monthOfYear is zero-based, so a picker month of 2 is shown as 3.
            dates.add(String.valueOf(mYear) + "-" + String.valueOf((mMonth + 1)));
            dateArrayAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Rebuilds both maps and both lists from scratch for the current user type, starting from
     * today's date. It calls getString, so the fragment must be attached. If the user type matches
     * neither branch, all four collections stay empty.
     */
    private void initCurrentData() {
        searchTimeParams.clear();
        searchCardTypeParams.clear();
        dates.clear();
        types.clear();


        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 gives 1 to 12, which the range arithmetic below
        // expects.
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);

        if(UserInfo.getInstance().userType.equals(UserInfo.PERSONAL) ||
                UserInfo.getInstance().userType.equals(UserInfo.DRIVER)) {
            // Four quarter-long ranges, stepping back three months each time
            for(int i = 0;i < 4;i++) {
                String timeAreaKey = "";
                String timeAreaValue = "";
                // Each pass builds a range that ends at mMonth and starts two months earlier. When
                // the start would fall at or before January it moves to the previous year: mMonth
                // 2 gives December to February and mMonth 1 gives November to January.
                if(mMonth - 2 > 0) {
                    // Both format strings take start year, start month, end year and end month in
                    // that order.
                    timeAreaKey = String.format(getString(R.string.charge_time)
                            ,String.valueOf(mYear)
                            ,String.valueOf(mMonth - 2)
                            ,String.valueOf(mYear)
                            ,String.valueOf(mMonth));
                    timeAreaValue = String.format(getString(R.string.charge_time_value)
                            , String.valueOf(mYear)
                            , String.valueOf(mMonth - 2)
                            , String.valueOf(mYear)
                            , String.valueOf(mMonth));

                    searchTimeParams.put(timeAreaKey, timeAreaValue);
                }
                else if(mMonth - 2 == 0) {
                    timeAreaKey = String.format(getString(R.string.charge_time)
                            ,String.valueOf(mYear - 1)
                            ,String.valueOf(12)
                            ,String.valueOf(mYear)
                            ,String.valueOf(mMonth));
                    timeAreaValue = String.format(getString(R.string.charge_time_value)
                            ,String.valueOf(mYear - 1)
                            ,String.valueOf(12)
                            ,String.valueOf(mYear)
                            ,String.valueOf(mMonth));
                    searchTimeParams.put(timeAreaKey,timeAreaValue);
                }
                else if(mMonth - 2 < 0) {
                    timeAreaKey = String.format(getString(R.string.charge_time)
                            ,String.valueOf(mYear - 1)
                            ,String.valueOf(11)
                            ,String.valueOf(mYear)
                            ,String.valueOf(mMonth));
                    timeAreaValue = String.format(getString(R.string.charge_time_value)
                            ,String.valueOf(mYear - 1)
                            ,String.valueOf(11)
                            ,String.valueOf(mYear)
                            ,String.valueOf(mMonth));
                    searchTimeParams.put(timeAreaKey,timeAreaValue);
                }
                // Step back one quarter, wrapping into the previous year. From 1..12, subtracting
                // 3 gives -2..9, so only 0, -1 and -2 wrap, to 12, 11 and 10. Example from month 5
                // of year Y: 3–5 of Y, December of Y-1 to 2 of Y, 9–11 of Y-1, 6–8 of Y-1. After
                // four passes mYear and mMonth hold the same month one year back.
                mMonth -= 3;
                if(mMonth == 0) {
                    mYear = mYear - 1;
                    mMonth = 12;
                }
                else if(mMonth < 0) {
                    mYear = mYear - 1;
                    mMonth = mMonth == -2 ? 10 : (mMonth == -1 ? 11 : 1);
                }
            }


            // Card type labels shown to the user, mapped to UserInfo type codes; this branch adds
            // three, the company branch four.
            searchCardTypeParams.put("充值",UserInfo.PERSONAL_TYPE_CHONGZHI);
            searchCardTypeParams.put("圈存,圈提",UserInfo.PERSONAL_TYPE_QUANCUN);
            searchCardTypeParams.put("其他",UserInfo.PERSONAL_TYPE_QITA);
        }
        else if(UserInfo.getInstance().userType.equals(UserInfo.COMPANY)) {
            // Twelve single months, going back from the current one
            for(int i = mMonth;i > mMonth - 12;i --) {
                int tYear = mYear;
                int tMonth = i;
                if(tMonth < 0) {
                    tYear = tYear - 1;
                    tMonth = 12 + tMonth;
                }
                else if(tMonth == 0) {
                    tYear = tYear - 1;
                    tMonth = 12;
                }
                String timeAreaKey = String.format(getString(R.string.charge_time_company)
                                                    ,String.valueOf(tYear)
                                                    ,String.valueOf(tMonth));
                String timeAreaValue = String.format(getString(R.string.charge_time_value_company)
                                                    ,String.valueOf(tYear)
                                                    ,String.valueOf(i)
                                                    ,String.valueOf(tYear)
                                                    ,String.valueOf(tMonth));
                searchTimeParams.put(timeAreaKey,timeAreaValue);
            }

            searchCardTypeParams.put("充值",UserInfo.COMPANY_TYPE_CHONGZHI);
            searchCardTypeParams.put("圈存,圈提",UserInfo.COMPANY_TYPE_QUANCUN);
            searchCardTypeParams.put("分配汇总",UserInfo.COMPANY_TYPE_FENPEI);
            searchCardTypeParams.put("其他",UserInfo.COMPANY_TYPE_QITA);
        }

        // Copies keys in insertion order so position n in each list is the n-th entry put into its
        // map; the selection listener depends on this to find a value by label.
        for(Map.Entry<String,String> entry : searchCardTypeParams.entrySet()) {
            types.add(entry.getKey());
        }

        for(Map.Entry<String,String> entry : searchTimeParams.entrySet()) {
            dates.add(entry.getKey());
        }
    }

    /**
     * Opens a date picker when the date spinner is touched, seeded from mYear, mMonth and mDay.
     * The spinner stays disabled while the dialog is up and the dismiss listener enables it again.
     * Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()) {
            case R.id.sp_data_choose:
                sp_data_choose.setEnabled(false);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),mDateSetListener,mYear,mMonth,mDay);
                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sp_data_choose.setEnabled(true);
                    }
                });
                datePickerDialog.show();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record_search, container, false);

        ImageView iv_charge_reocrd = (ImageView) v.findViewById(R.id.iv_charge_reocrd);
        iv_charge_reocrd.setOnClickListener(this);

        // Must run before the adapter is built so dates already holds the labels when the spinner
        // first draws.
        initCurrentData();

        sp_data_choose = (Spinner) v.findViewById(R.id.sp_data_choose);
        dateArrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.layout_simple_search_spinner_item,dates);
        dateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_data_choose.setAdapter(dateArrayAdapter);
        sp_data_choose.setSelection(sp_selection_index);
        sp_data_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the value by the label at the chosen position; this depends on dates
                // holding searchTimeParams keys.
                chargeTime = searchTimeParams.get(dates.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_driver_card = (EditText) v.findViewById(R.id.et_driver_card);

        LinearLayout ll_personal_search = (LinearLayout) v.findViewById(R.id.ll_personal_search);
        // Personal and driver users don't get the ll_personal_search section; GONE also removes
        // its space from the layout.
        if(UserInfo.PERSONAL.equals(UserInfo.getInstance().userType) ||
                UserInfo.DRIVER.equals(UserInfo.getInstance().userType)) {
            ll_personal_search.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_charge_reocrd:
                Intent intent = new Intent(getActivity(),RecordIntegralSearchResultActivity.class);
                intent.putExtra("chargeTime",chargeTime);
                intent.putExtra("chargeType",chargeType);
                intent.putExtra("ac_type","0");
                intent.putExtra("accountType","1");
                intent.putExtra("cardAsn",et_driver_card.getText().toString().trim());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.info_result_open, 0);
                break;
            default:
                break;
        }
    }
}
