/*
 * Builds a search form with a period spinner, a type spinner and a card-number field, and starts
 * IntegralStatisticsResultActivity with the chosen request values when the search icon is tapped.
 * onCreateView first calls initCurrentData, which fills two insertion-ordered maps from shown
 * label to request value and copies their keys into the lists behind the spinners. Each selection
 * listener looks the picked label back up to set chargeTime or chargeType. The periods depend on
 * userType: four three-month windows for personal and driver users, twelve single months for
 * company users.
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

public class IntegralChargeStatisticsFragment extends Fragment  implements View.OnTouchListener, View.OnClickListener{
	
	private Spinner sp_data_choose,sp_charge_type;
	private ArrayAdapter<String> dateArrayAdapter,typeArrayAdapter;
	private String chargeTime = "",chargeType = "";
	/**
	 * Start position of the date spinner; 0 is the newest period, since initCurrentData adds
	 * entries newest first.
	 */
	private int sp_selection_index = 0;
	//允许返回的查询日期时间参数，type为key，value为request携带参数值
    LinkedHashMap<String, String> searchTimeParams = new LinkedHashMap<String,String>();
    //允许返回的充值类型集合，type为key，value为request携带参数值,分段
    LinkedHashMap<String, String> searchCardTypeParams = new LinkedHashMap<String,String>();
    private EditText et_driver_card;
    /**
     * Labels kept in map key order, so one spinner position indexes both list and map; the
     * adapters wrap these lists, so they are refilled in place.
     */
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> types = new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_integral_statisctis_search,container, false);
		ImageView iv_charge_reocrd = (ImageView) v.findViewById(R.id.iv_search_integral);
		iv_charge_reocrd.setOnClickListener(this);
		
		// Must run before the adapters are built so the lists they wrap are already filled; it
		// calls getString, so the fragment must be attached.
		initCurrentData();
		sp_data_choose= (Spinner) v.findViewById(R.id.sp_data_choose);
		dateArrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.layout_simple_search_spinner_item, dates);
		dateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_data_choose.setAdapter(dateArrayAdapter);
		sp_data_choose.setSelection(sp_selection_index);
		sp_data_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Maps the shown label back to its request value; get yields null for a label that
				// is not a key of searchTimeParams.
				chargeTime = searchTimeParams.get(dates.get(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		et_driver_card = (EditText) v.findViewById(R.id.et_driver_card);
		sp_charge_type = (Spinner) v.findViewById(R.id.sp_charge_type);
		typeArrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.layout_simple_search_spinner_item, types);
		typeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_charge_type.setAdapter(typeArrayAdapter);
		sp_charge_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				chargeType = searchCardTypeParams.get(types.get(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		return v;
	}
	
	//查询用的年、月、日
	     int mYear;
	     /**
	      * Months are 1-based here; after the personal/driver loop mYear is one less than today
	      * with the same month, and onDateSet overwrites both fields.
	      */
	     int mMonth;
	     int mDay;
	     
    /**
     * Rebuilds both maps and lists from today's date and the user type, clearing first so repeated
     * calls do not stack entries. A user type matching no branch leaves everything empty, and
     * userType must be non-null since equals is called on it.
     */
    private void initCurrentData() {
    	searchTimeParams.clear();
        searchCardTypeParams.clear();
        
        dates.clear();
        types.clear();
        
    	Calendar c=Calendar.getInstance();  
        mYear=c.get(Calendar.YEAR); //获取当前年份  
        mMonth=c.get(Calendar.MONTH)+1;//获取当前月份  
        mDay=c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        
    	// Four windows newest first, each spanning mMonth-2 to mMonth. From month 5 of year Y:
    	// Y/3–Y/5, then mMonth 2 gives (Y-1)/12–Y/2, then -1 wraps to 11 giving (Y-1)/9–(Y-1)/11,
    	// and last (Y-1)/6–(Y-1)/8.
    	if(UserInfo.getInstance().userType.equals(UserInfo.PERSONAL)||UserInfo.getInstance().userType.equals(UserInfo.DRIVER)){
	    	for(int i=0;i<4;i++){
	    		if ((mMonth-2)>0) {
	    			String timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf(mYear),String.valueOf(mMonth-2), String.valueOf(mYear),String.valueOf(mMonth));
	    			String timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf(mYear),String.valueOf(mMonth-2), String.valueOf(mYear),String.valueOf(mMonth));
	    			searchTimeParams.put(timeAreaKey, timeAreaValue);
	    		}else if((mMonth-2)==0){
	    			String timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf((mYear-1)),String.valueOf(12), String.valueOf(mYear),String.valueOf(mMonth));
	    			String timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf((mYear-1)),String.valueOf(12), String.valueOf(mYear),String.valueOf(mMonth));
	    			searchTimeParams.put(timeAreaKey, timeAreaValue);
	    		}else if((mMonth-2)<0){
	    			String timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf((mYear-1)),String.valueOf(11), String.valueOf(mYear),String.valueOf(mMonth));
	    			String timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf((mYear-1)),String.valueOf(11), String.valueOf(mYear),String.valueOf(mMonth));
	    			searchTimeParams.put(timeAreaKey, timeAreaValue);
	    		}
	    		// Steps back a quarter and wraps into the previous year: 0 becomes 12, -2 becomes
	    		// 10, -1 becomes 11.
	    		mMonth = mMonth-3;
	    		if(mMonth==0){
	    			mYear = mYear-1;
	    			mMonth=12;
	    		}else if(mMonth<0){
	    			mYear = mYear-1;
	    			if(mMonth==-2){
	    				mMonth=10;
	    			}else if(mMonth==-1){
	    				mMonth=11;
	    			}else{
	    				mMonth=1;
	    			}
	    		}
	    	}
	    	searchCardTypeParams.put("累积", UserInfo.CHARGE_STATISTIC_LEIJI);
	    	searchCardTypeParams.put("兑换", UserInfo.CHARGE_STATISTIC_DUIHUAN);
        } else if(UserInfo.getInstance().userType.equals(UserInfo.COMPANY)){
        	// Twelve single months newest first: i runs from mMonth down to mMonth-11, and zero or
        	// negative i moves into the previous year. In month 3: 3, 2, 1 stay in year Y, 0
        	// becomes (Y-1)/12, down to -8 becoming (Y-1)/4.
        	for(int i = mMonth;i>mMonth-12;i--){
        		int tYear = mYear;
        		int tMonth = i;
    			if(tMonth<0){
    				tYear = tYear - 1;
    				tMonth = 12+tMonth;
    			}else if (tMonth==0) {
    				tYear = tYear - 1;
    				tMonth = 12;
				}
        		String timeAreaKey = String.format(getString(R.string.charge_time_company),String.valueOf(tYear),String.valueOf(tMonth));
        		// The value format gets i as it stands, before the wrap, alongside the wrapped
        		// tYear and tMonth.
        		String timeAreaValue = String.format(getString(R.string.charge_time_value_company), String.valueOf(tYear),String.valueOf(i),String.valueOf(tYear),String.valueOf(tMonth));
        		searchTimeParams.put(timeAreaKey, timeAreaValue);
        		
        	}
        	searchCardTypeParams.put("累积", UserInfo.CHARGE_STATISTIC_LEIJI);
	    	searchCardTypeParams.put("兑换", UserInfo.CHARGE_STATISTIC_DUIHUAN);
        }
        
        for(Map.Entry<String,String> entry : searchCardTypeParams .entrySet()){
        	types.add(entry.getKey());
        }
        for(Map.Entry<String,String> entry : searchTimeParams .entrySet()){
        	dates.add(entry.getKey());
        }
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// Disables the spinner while the dialog shows so further touches cannot open another; the
		// dismiss listener turns it back on.
		case R.id.sp_data_choose://在spinner上防止重复点击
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
		}
		return false;
	}
	
	/**
	 * Replaces all period labels with one year-month label for the picked date, e.g. monthOfYear 2
	 * in year Y shows Y-3; the day is ignored and searchTimeParams is left unchanged.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear从0开始，显示时加1
        @Override  
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	sp_data_choose.setEnabled(true);
        	mYear = year;
            mMonth = monthOfYear;
            dates.clear();
            dates.add(String.valueOf(mYear)+"-"+String.valueOf(mMonth+1));
            dateArrayAdapter.notifyDataSetChanged();
        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_integral:
			Intent intent = new Intent(getActivity(),
					IntegralStatisticsResultActivity.class);
			intent.putExtra("chargeTime", chargeTime);
			intent.putExtra("chargeType", chargeType);
			intent.putExtra("accountType", "2");
			intent.putExtra("cardAsn", et_driver_card.getText().toString().trim());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.info_result_open, 0);
			break;
		default:
			break;
		}
	}
}
