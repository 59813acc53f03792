/*
 * Shows a modal picker with three wheels for year, month and day, and reports the confirmed choice
 * as strings through DateDialogInterface. showDateDialog keeps one shared instance and shows it,
 * which runs onCreate to inflate the wheels and wire their listeners. Then, 300 ms later, it seeds
 * the wheels from a "year-month-day" string and stores the callback. Moving the year or month
 * wheel recomputes the month's length and rebuilds the day wheel, replacing the static day array
 * each time.
 */
package com.privevel.mobile.hisports.customedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.Arrays;
import java.util.Calendar;

import net.sourceforge.wheelview.WheelView;

public class DateDialog extends Dialog {
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private TextView tv_sure;
	private TextView tv_cancel;
	private static DateDialog dateDialog;

	/**
	 * Returns null for a missing or finishing activity. If a dialog is already showing, that same
	 * instance is returned and the new date and callback are ignored.
	 */
	public static DateDialog showDateDialog(Activity activity, final String date,final DateDialogInterface dateDialogInterface) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		if (dateDialog == null || !dateDialog.isShowing()) {
			dateDialog = new DateDialog(activity, R.style.dialog_progress_style);
			dateDialog.setCancelable(false);
			dateDialog.setCanceledOnTouchOutside(false);
			dateDialog.show();
			// show() has already run onCreate, so the wheels exist when this task seeds them.
			// Until it runs, the callback is unset and a confirm tap reports nothing.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dateDialog.initPositionSate(dateDialogInterface,date);
				}
			}, 300);
		}
		return dateDialog;
	}

	// 数据
	private static String[] year = new String[201];
	static {
		// Holds 201 entries for the years 1900 through 2100, so a year's wheel index is the year
		// minus 1900.
		for (int i = 0; i < 201; i++) {
			year[i] = new StringBuilder(String.valueOf(i + 1900)).toString();
		}
	}

	private static String[] month = new String[12];
	static {
		for (int i = 0; i < 12; i++) {
			month[i] = new StringBuilder(String.valueOf(i + 1)).toString();
		}
	}

	/**
	 * Starts with 31 days; the listeners and initPositionSate replace this shared array with one
	 * sized to the selected month.
	 */
	private static String[] day = new String[31];
	static {
		for (int i = 0; i < 31; i++) {
			day[i] = new StringBuilder(String.valueOf(i + 1)).toString();
		}
	}

	private Context mContext;

	public DateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date);
		initView();
		initData();
	}

	private void initView() {
		wv_year = (WheelView) this.findViewById(R.id.wv_year);
		wv_month = (WheelView) this.findViewById(R.id.wv_month);
		wv_day = (WheelView) this.findViewById(R.id.wv_day);

		tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
		tv_sure = (TextView) this.findViewById(R.id.tv_sure);
	}

	private void initData() {
		// 1、初始化日期
		// 日期相关
		wv_year.setOffset(1);
		wv_year.setItems(Arrays.asList(year));
		wv_month.setOffset(1);
		wv_month.setItems(Arrays.asList(month));
		wv_day.setOffset(1);
		wv_day.setItems(Arrays.asList(day));

		// 滚轮选择的时候，需要重新确定天的数目
		wv_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				int num = 31;
				Calendar c = Calendar.getInstance();
				// The wheel month is 1-based but Calendar months are 0-based, so this sets the
				// first day of the following month, and stepping back one day lands on the last
				// day of the selected month. Example: year 2024 and month 2 give March 1, then
				// February 29, so there are 29 days. Month 12 rolls over to January and gives 31.
				c.set(Integer.valueOf(item), Integer.valueOf(wv_month
						.getSeletedItem()), 1);
				c.add(Calendar.DAY_OF_YEAR, -1);
				num = c.get(Calendar.DAY_OF_MONTH);

				day = new String[num];
				for (int i = 0; i < num; i++) {
					day[i] = new StringBuilder(String.valueOf(i + 1)).toString();
				}
				wv_day.setItems(Arrays.asList(day));
				// The day resets to the first entry because the old index may exceed the new
				// month's length.
				wv_day.setSeletion(0);
			}
		});

		wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				int num = 31;
				Calendar c = Calendar.getInstance();
				c.set(Integer.valueOf(wv_year.getSeletedItem()),
						Integer.valueOf(wv_month.getSeletedItem()), 1);
				c.add(Calendar.DAY_OF_YEAR, -1);
				num = c.get(Calendar.DAY_OF_MONTH);

				day = new String[num];
				for (int i = 0; i < num; i++) {
					day[i] = new StringBuilder(String.valueOf(i + 1)).toString();
				}
				wv_day.setItems(Arrays.asList(day));
				wv_day.setSeletion(0);
			}
		});

		wv_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
			}
		});

		// Cancel only dismisses; cancelOperate is not called.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
				if(dateDialogInterface!=null){
					dateDialogInterface.sureOperate(wv_year.getSeletedItem(), wv_month.getSeletedItem(), wv_day.getSeletedItem());
				}
				
			}
		});

	}
	
	private DateDialogInterface dateDialogInterface;
	/**
	 *初始化除这个dialog显示的位置
	 * year:1990
	 * month:1~12
	 * date:01~31
	 */
	private void initPositionSate(DateDialogInterface dateDialogInterface ,String date){
		this.dateDialogInterface=dateDialogInterface;
		// Expects numeric parts separated by "-", for example "2024-03-15". A missing part or
		// non-numeric text throws here.
		int c_year=Integer.valueOf(date.split("-")[0]);
		int c_month=Integer.valueOf(date.split("-")[1]);
		int c_day=Integer.valueOf(date.split("-")[2]);
		// A wheel moves only when its text differs from the date part, and "03" never equals the
		// item "3". For "2024-03-15" the year index is 124 and the month index is 2.
		if(!wv_year.getSeletedItem().equals(date.split("-")[0])){
			int year_position=c_year-1900;
			wv_year.setSeletion(year_position);
		}
		if(!wv_month.getSeletedItem().equals(date.split("-")[1])){
			int month_position=c_month-1;
			wv_month.setSeletion(month_position);
		}

		int num = 31;
		Calendar c = Calendar.getInstance();
		// Uses the same step back from the first day of the next month: 2024 and 3 give April 1,
		// then March 31, so 31 days, with day index 14.
		c.set(c_year, c_month, 1);
		c.add(Calendar.DAY_OF_YEAR, -1);
		num = c.get(Calendar.DAY_OF_MONTH);

		day = new String[num];
		for (int i = 0; i < num; i++) {
			day[i] = new StringBuilder(String.valueOf(i + 1)).toString();
		}
		int day_position=c_day-1;
		wv_day.setItems(Arrays.asList(day));
		wv_day.setSeletion(day_position);
	}
	
	public interface DateDialogInterface{
		void sureOperate(String year,String month,String day);
		void cancelOperate();
	}

}
