/*
 * Builds the charge-statistics query form: a period spinner, a charge-type spinner and a
 * card-number field. Tapping the search icon sends the chosen values to
 * ChargeStatisticsResultActivity. initCurrentData, called from onCreateView, fills two
 * insertion-ordered maps from display label to request value, then copies their keys into the
 * lists behind the spinner adapters. The selection listeners look the chosen label up again to set
 * chargeTime and chargeType. Personal and driver users get four three-month periods and company
 * users twelve single months, counting back from today, while a date picker can replace the period
 * list with one year-month label.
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
import android.widget.Spinner;

import com.prinoro.recharge.domain.UserInfo;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChargeStatisticsFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

	private Spinner sp_charge_type;
	private Spinner sp_data_choose;
	private ArrayAdapter<String> dateArrayAdapter;
	private ArrayAdapter<String> typeArrayAdapter;
	private EditText et_driver_card;
	
	/**
	 * Both stay empty until a spinner reports a selection. For a user type that fills no map, both
	 * spinners are empty and the values are sent empty.
	 */
	private String chargeTime = "";
	private String chargeType = "";
	
	private int sp_selection_index = 0;

	/**
	 * Seeded with today's date (month 1-based), then rewritten by initCurrentData's loop and by
	 * onDateSet (month 0-based).
	 */
	int mYear;
	int mMonth;
	int mDay;
	
	/**
	 * LinkedHashMap keeps insertion order, so spinner entries run newest first. Labels must
	 * differ, because a repeated label would replace the earlier entry.
	 */
	LinkedHashMap<String, String> searchTimeParams = new LinkedHashMap<String, String>();
	LinkedHashMap<String, String> searchCardTypeParams = new LinkedHashMap<String, String>();
	
	ArrayList<String> dates = new ArrayList<String>();
	ArrayList<String> types = new ArrayList<String>();

	/**
	 * 初始化当前选择的月份
	 */
	private void initCurrentData() {
		// Cleared first because the adapters hold these same lists and onCreateView calls this
		// again each time the view is recreated.
		searchTimeParams.clear();
		searchCardTypeParams.clear();
		dates.clear();
		types.clear();
		
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		// 个人和司机用户：按三个月一段，列出最近四段时间
		if (UserInfo.getInstance().userType.equals(UserInfo.PERSONAL) || UserInfo.getInstance().userType.equals(UserInfo.DRIVER)) {
			// Worked example for May of year Y: the ranges are Y-3 to Y-5, then (mMonth 2, so
			// mMonth-2 == 0) Y-1-12 to Y-2, then Y-1-9 to Y-1-11, then Y-1-6 to Y-1-8.
			for (int i = 0; i < 4; i++) {
				String timeAreaKey;
				String timeAreaValue;
				
				if (mMonth - 2 > 0) {
					timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf(mYear), String.valueOf(mMonth - 2), String.valueOf(mYear), String.valueOf(mMonth));
					timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf(mYear), String.valueOf(mMonth - 2), String.valueOf(mYear), String.valueOf(mMonth));
					searchTimeParams.put(timeAreaKey, timeAreaValue);
				} else if (mMonth - 2 == 0){
					timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf(mYear - 1), String.valueOf(12), String.valueOf(mYear), String.valueOf(mMonth));
					timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf(mYear - 1), String.valueOf(12), String.valueOf(mYear), String.valueOf(mMonth));
					searchTimeParams.put(timeAreaKey, timeAreaValue);
				} else if (mMonth - 2 < 0) {
					timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf(mYear - 1), String.valueOf(11), String.valueOf(mYear), String.valueOf(mMonth));
					timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf(mYear - 1), String.valueOf(11), String.valueOf(mYear), String.valueOf(mMonth));
					searchTimeParams.put(timeAreaKey, timeAreaValue);
				}
				
				// Steps back three months with a year wrap. From 2, mMonth becomes -1, so the year
				// drops and the month becomes 11; from 3 it becomes 0 and then 12.
				mMonth = mMonth - 3;
				if (mMonth == 0) {
					mYear--;
					
					mMonth = 12;
				} else if (mMonth < 0) {
					mYear--;
					
					mMonth = mMonth == -2 ? 10 : (mMonth == -1 ? 11 : 1);
				}
			}
			
    		searchCardTypeParams.put("消费", UserInfo.CHARGE_STATISTIC_XIAOFEI);
    		searchCardTypeParams.put("充值", UserInfo.CHARGE_STATISTIC_CHONGZHI);
		} else if (UserInfo.getInstance().userType.equals(UserInfo.COMPANY)) {
			// Twelve iterations from the current month down. Example: with mMonth 3, i runs 3, 2,
			// 1, then 0 maps to Y-1 month 12, and -1 maps to Y-1 month 11 through tMonth += 12,
			// down to -8 mapping to Y-1 month 4.
			for (int i = mMonth; i > mMonth - 12; i--) {
				int tYear = mYear;
				int tMonth = i;
				
				if (tMonth < 0) {
					tYear--;
					tMonth += 12;
					
				} else if (tMonth == 0) {
					tYear--;
					tMonth = 12;
				}
				
				String timeAreaKey = String.format(getString(R.string.charge_time_company), String.valueOf(tYear), String.valueOf(tMonth));
				// The value format gets the loop index i, not tMonth, as its second month
				// argument, so wrapped months pass the negative or zero i there.
				String timeAreaValue = String.format(getString(R.string.charge_time_value_company), String.valueOf(tYear), String.valueOf(i), String.valueOf(tYear), String.valueOf(tMonth));
				
				searchTimeParams.put(timeAreaKey, timeAreaValue);
			}
			
			searchCardTypeParams.put("消费", UserInfo.CHARGE_STATISTIC_XIAOFEI);
			searchCardTypeParams.put("充值", UserInfo.CHARGE_STATISTIC_CHONGZHI);
		}
		
		// Keys are copied in map order, so list position and map entry stay matched for the
		// selection lookups.
		for (Map.Entry<String, String> entry : searchCardTypeParams.entrySet()) {
			types.add(entry.getKey());
		}
		for (Map.Entry<String, String> entry : searchTimeParams.entrySet()) {
			dates.add(entry.getKey());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.sp_data_choose:
			sp_data_choose.setEnabled(false);
			// The picker opens at whatever mYear, mMonth and mDay hold, and DatePickerDialog reads
			// the month as 0-based. The spinner is disabled while the dialog is up and is
			// re-enabled on dismiss or on date set.
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay);
			datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
				@Override
				public void onDismiss(DialogInterface dialog) {
					sp_data_choose.setEnabled(true);
					
				}
			});
			datePickerDialog.show();
			break;
		}
		
		// Returning false leaves the touch unconsumed, so the spinner still receives it.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_charge_statisctis_search, container, false);
		ImageView iv_charge_reocrd = (ImageView) v.findViewById(R.id.iv_search_integral);
		iv_charge_reocrd.setOnClickListener(this);
		
		initCurrentData();
		
		sp_data_choose = (Spinner) v.findViewById(R.id.sp_data_choose);
		dateArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_simple_search_spinner_item, dates);
		dateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_data_choose.setAdapter(dateArrayAdapter);
		sp_data_choose.setSelection(sp_selection_index);
		sp_data_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter position indexes dates, and that label is the key back into
				// searchTimeParams.
				chargeTime = searchTimeParams.get(dates.get(position));
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		et_driver_card = (EditText) v.findViewById(R.id.et_driver_card);
		
		sp_charge_type = (Spinner) v.findViewById(R.id.sp_charge_type);
		typeArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_simple_search_spinner_item, types);
		typeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_charge_type.setAdapter(typeArrayAdapter);
		sp_charge_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				chargeType = searchCardTypeParams.get(types.get(position));
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		return v;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
		case R.id.iv_search_integral:
			
			// The selected period, type and trimmed card number are passed as extras, with
			// accountType fixed to "1".
			intent = new Intent(getActivity(), ChargeStatisticsResultActivity.class);
			intent.putExtra("chargeTime", chargeTime);
			intent.putExtra("chargeType", chargeType);
			intent.putExtra("accountType", "1");
			intent.putExtra("cardAsn", et_driver_card.getText().toString().trim());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.info_result_open, 0);
			break;
		}
	}
	
	/**
     * 日期选择回调，注意月份从0~11
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
        	sp_data_choose.setEnabled(true);
        	
            // monthOfYear is 0-based, so the label adds 1; picking March gives 2 and the label
            // "year-3". The period list is replaced by this single label.
            mYear = year;
            mMonth = monthOfYear;
            dates.clear();
            dates.add(String.valueOf(mYear) + "-" + String.valueOf(mMonth + 1));
            
            dateArrayAdapter.notifyDataSetChanged();
        }
    };
}
