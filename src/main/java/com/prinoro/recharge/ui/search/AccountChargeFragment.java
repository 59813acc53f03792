/*
 * Builds the query form for account transactions by filling a time-range spinner and a
 * transaction-type spinner from the current date and the user's type, then launching the result
 * screen with the chosen values. initCurrentData fills two insertion-ordered maps from display
 * label to query value and copies their keys into the lists that the spinner adapters wrap, so it
 * has to run before the adapters are built. The spinner listeners turn the chosen label back into
 * its value in chargeTime and chargeType. onClick hands those two values and the trimmed card
 * number to AccountChargeSearchResultActivity as intent extras.
 */
package com.prinoro.recharge.ui.search;

import android.app.DatePickerDialog;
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
import android.widget.Toast;

import com.prinoro.recharge.domain.UserInfo;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账户消费查询输入界面
 */
public class AccountChargeFragment extends Fragment implements View.OnTouchListener,View.OnClickListener,AdapterView.OnItemSelectedListener{
	private Spinner sp_data_choose;
	private Spinner sp_charge_type;
	private ArrayAdapter<String> dateArrayAdapter;
	private ArrayAdapter<String> typeArrayAdapter;
	/**
	 * Query values sent on search. They stay empty until a spinner reports a selection, and an
	 * empty chargeTime makes the result screen show its empty-date toast.
	 */
	private String chargeTime = "";
	private String chargeType = "";
	private EditText et_driver_card;
	/**
	 * Working year, one-based month and day. initCurrentData walks mYear and mMonth backwards, so
	 * once it returns they no longer hold today's date.
	 */
	int mYear;
	int mMonth;
	int mDay;
	
	/**
	 * Maps each display label to its query value, in insertion order so the newest range comes
	 * first. The dates and types lists hold the same keys in the same order, so a spinner position
	 * indexes the list and then the map.
	 */
	LinkedHashMap<String, String> searchTimeParams = new LinkedHashMap<String, String>();
	LinkedHashMap<String, String> searchCardTypeParams = new LinkedHashMap<String, String>();
	private int sp_selection_index = 0;
	ArrayList<String> dates = new ArrayList<String>();
	ArrayList<String> types = new ArrayList<String>();
	
	/**
	 * Rebuilds all four collections from scratch, so calling it again does not append duplicates.
	 * If the user type matches no branch, both maps stay empty and both spinners show nothing.
	 */
	private void initCurrentData(){
		searchTimeParams.clear();
		searchCardTypeParams.clear();
		dates.clear();
		types.clear();
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		//个人/司机：四个三个月的区间；单位：最近十二个月
		if(UserInfo.getInstance().userType.equals(UserInfo.PERSONAL)||UserInfo.getInstance().userType.equals(UserInfo.DRIVER)){
			// Builds four back-to-back three-month windows ending at the current month. Example:
			// in month 5 of year Y the windows are 3–5 of Y, 12 of Y-1 to 2 of Y, 9–11 of Y-1 and
			// 6–8 of Y-1.
			for(int i = 0;i<4;i++){
				if((mMonth - 2) > 0){
					String timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf(mYear),String.valueOf(mMonth -2),String.valueOf(mYear),String.valueOf(mMonth));
					String timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf(mYear),String.valueOf(mMonth -2),String.valueOf(mYear),String.valueOf(mMonth));  
					searchTimeParams.put(timeAreaKey, timeAreaValue);
				}else if(mMonth -2 == 0){
					// In month 2 the window starts in December of the previous year.
					String timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf(mYear - 1),String.valueOf(12),String.valueOf(mYear),String.valueOf(mMonth));
					String timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf(mYear - 1),String.valueOf(12),String.valueOf(mYear),String.valueOf(mMonth));  
					searchTimeParams.put(timeAreaKey, timeAreaValue);
				}else if(mMonth -2 < 0){
					// In month 1 the window starts in November of the previous year.
					String timeAreaKey = String.format(getString(R.string.charge_time), String.valueOf(mYear - 1),String.valueOf(11),String.valueOf(mYear),String.valueOf(mMonth));
					String timeAreaValue = String.format(getString(R.string.charge_time_value), String.valueOf(mYear - 1),String.valueOf(11),String.valueOf(mYear),String.valueOf(mMonth));  
					searchTimeParams.put(timeAreaKey, timeAreaValue);
				}
				
				// Steps back three months. Results of 0, -1 and -2 wrap to 12, 11 and 10 of the
				// previous year, so month 2 becomes 11 of Y-1.
				mMonth = mMonth - 3;
				if(mMonth == 0){
					mYear = mYear - 1;
					mMonth = 12;
				}else if(mMonth < 0){
					mYear = mYear - 1;
					if(mMonth == -2){
						mMonth = 10;
					}else if(mMonth ==-1){
						mMonth = 11;
					}else{
						mMonth = 1;
					}
				}
			}
			searchCardTypeParams.put("充值", UserInfo.PERSONAL_TYPE_CHONGZHI);
			searchCardTypeParams.put("圈存圈提", UserInfo.PERSONAL_TYPE_QUANCUN);
			searchCardTypeParams.put("其他", UserInfo.PERSONAL_TYPE_QITA);
		}else if(UserInfo.getInstance().userType.equals(UserInfo.COMPANY)){
			// Builds twelve single months counting down from the current one. Zero or negative
			// loop values wrap into the previous year: from month 3, i = 0 gives 12 and i = -8
			// gives 4 of Y-1.
			for(int i = mMonth;i>(mMonth - 12);i--){
				int tYear = mYear;
				int tMonth = i;
				if(tMonth == 0){
					tYear -= 1;
					tMonth = 12;
				}else if(tMonth < 0){
		        	tYear -= 1;
		        	tMonth = 12+tMonth;
		        }
				String timeAreaKey = String.format(getString(R.string.charge_time_company), String.valueOf(tYear),String.valueOf(tMonth));
				String timeAreaValue = String.format(getString(R.string.charge_time_value_company),String.valueOf(tYear),String.valueOf(i),String.valueOf(tYear),String.valueOf(tMonth));  
				searchTimeParams.put(timeAreaKey, timeAreaValue);
			}
			searchCardTypeParams.put("充值", UserInfo.COMPANY_TYPE_CHONGZHI);
			searchCardTypeParams.put("圈存圈提", UserInfo.COMPANY_TYPE_QUANCUN);
			searchCardTypeParams.put("分配汇总", UserInfo.COMPANY_TYPE_FENPEI);
			searchCardTypeParams.put("其他", UserInfo.COMPANY_TYPE_QITA);
		}
		
		for (Map.Entry<String, String> entry : searchCardTypeParams.entrySet()) {
			types.add(entry.getKey());
		}
		
		for (Map.Entry<String, String> entry : searchTimeParams.entrySet()) {
			dates.add(entry.getKey());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		final View v = inflater.inflate(R.layout.fragment_trasaction_search, container, false);
		
		ImageView iv_account_charge = (ImageView) v.findViewById(R.id.iv_account_charge);
		iv_account_charge.setOnClickListener(this);
		
		// Must run before the adapters below are created, because they display the dates and types
		// lists that it fills.
		initCurrentData();
		
		//显示日期选择
		sp_data_choose = (Spinner) v.findViewById(R.id.sp_data_choose);
        //将可选内容与ArrayAdapter连接起来
        dateArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_simple_search_spinner_item, dates);
        //设置下拉列表的风格
        dateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        sp_data_choose.setAdapter(dateArrayAdapter);
        // Preselects the first and most recent range.
        sp_data_choose.setSelection(sp_selection_index);
        //添加事件Spinner事件监听    
        sp_data_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	// Maps the shown label back to its query value. The dates list and
	        	// searchTimeParams share the same order, so the position lines up with the key.
	        	chargeTime = searchTimeParams.get(dates.get(position));
	        }
	          public void onNothingSelected(AdapterView<?> arg0) {
	          }
	      });
	    
	    et_driver_card = (EditText) v.findViewById(R.id.et_driver_card);
	    LinearLayout ll_personal_search = (LinearLayout) v.findViewById(R.id.ll_personal_search);
	    // Personal and driver users get the card-number row hidden, but onClick still reads the
	    // field and sends whatever text it holds.
	    if(UserInfo.PERSONAL.equals(UserInfo.getInstance().userType)||UserInfo.DRIVER.equals(UserInfo.getInstance().userType)){
	    	ll_personal_search.setVisibility(View.GONE);
	    }
	    
	    //消费类型选择
	    sp_charge_type = (Spinner) v.findViewById(R.id.sp_charge_type);
        //将可选内容与ArrayAdapter连接起来
	    typeArrayAdapter = new  ArrayAdapter<String>(getActivity(), R.layout.layout_simple_search_spinner_item, types);
        //设置下拉列表的风格
        typeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        sp_charge_type.setAdapter(typeArrayAdapter);
        //添加事件Spinner事件监听    
        sp_charge_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	// Does the same label-to-value lookup as the date spinner, against the type map.
	        	chargeType = searchCardTypeParams.get(types.get(position));
	        }
	          public void onNothingSelected(AdapterView<?> arg0) {
	          }
	      });
		return v;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_account_charge:
			// AccountChargeSearchResultActivity.onCreate reads these three extras by name, so the
			// keys must match there.
			Intent intent = new Intent(getActivity(),AccountChargeSearchResultActivity.class);
			intent.putExtra("chargeTime", chargeTime);
			intent.putExtra("chargeType", chargeType);
			intent.putExtra("driverCardNum", et_driver_card.getText().toString().trim());
			startActivity(intent);
			// Plays the enter animation for the result screen and none for the screen being left.
			getActivity().overridePendingTransition(R.anim.info_result_open, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast with the query value for the chosen position, picking the map by the id of the
	 * view passed in.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		switch (view.getId()) {
		case R.id.sp_data_choose:
			Toast.makeText(getActivity(), "当前选择的时间是："+searchTimeParams.get(dates.get(position)), Toast.LENGTH_SHORT).show();
			break;
		case R.id.sp_charge_type:
			Toast.makeText(getActivity(), "当前选择的类型是："+searchCardTypeParams.get(types.get(position)), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Replaces the date list with a single year-month label from the picker. The picker's month is
	 * zero-based, hence the +1 when it is shown.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			sp_data_choose.setEnabled(true);
			mYear = year;
			mMonth = monthOfYear;

			//始终只有一条记录
			dates.clear();
			dates.add(String.valueOf(mYear)+"-"+String.valueOf(mMonth + 1));
			// The adapter wraps this same dates list, so it has to be told that the contents
			// changed.
			dateArrayAdapter.notifyDataSetChanged();
		}
	};

}
