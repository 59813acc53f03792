/*
 * Shows a member's points-change history as a list, filtered by a date range and an optional
 * change type. On creation it requests the last month for the member code passed in the intent.
 * The left button reruns that default query, and the right button opens a dialog where the user
 * picks dates and a type and submits a new query. Every query goes through
 * queryIntegralChangeRecord, whose success callback replaces list_query, sets havedata and calls
 * show_view, which pushes the list into the adapter and switches between the list and the hint
 * text.
 */
package retail.member.score.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevel.mobile.hisports.customedialog.DateDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.BaseActivity;
import net.sourceforge.gallarel.bean.IntegralRecord;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Acti_ScoreQuary extends BaseActivity implements View.OnClickListener {

	private ImageView iv_left;
	private TextView tv_title;

	private Button btnNO, btnOK;

	/**
	 * Replaced wholesale on each successful response; the adapter keeps its own copy, so changes
	 * reach the screen only through show_view calling updateAdapter.
	 */
	private List<IntegralRecord> list_query = new ArrayList<IntegralRecord>();
	private ListView lv_query;
	private TextView tv_hint;
	private MyBaseAdapter adapter_query;
	/**
	 * Starts false and is only ever set to true, by a successful response, so show_view shows the
	 * failure hint until the first query succeeds.
	 */
	private boolean havedata;
	private TextView tv_queryStartDate,tv_queryEndDate;
	/**
	 * Set by choosing a radio button in the query dialog and cleared on submit, so each submit
	 * needs a type choice made since the last submit.
	 */
	private boolean click=false;
	/**
	 * Shared between recent_quary, which writes the default one-month range, and the dialog, which
	 * shows these values as its starting dates.
	 */
	String StartDate;
	String EndDate;
	String changetype;
	String membercode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_quary);
		initView();
		// Must be read before recent_quary, which sends membercode in the request.
		membercode=getIntent().getStringExtra("queryMembercode");
		recent_quary();
		// The request sent by recent_quary is asynchronous, so this first show_view runs with
		// havedata still false and shows the failure hint until the response arrives.
		initData();
	}
	/**
	 * Keeps only the year-month-day part of a date-time text; returns null when the text does not
	 * match the pattern.
	 */
	private String formatDate(String dateText){
		String date=null;
		try{
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date response = null;
			response = sdf.parse(dateText);
			DateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			date=sdf2.format(response);
		}catch (ParseException e){
			e.printStackTrace();
		}




		return date;
	}
	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("积分变动记录");

		btnNO = (Button) findViewById(R.id.btn_pay_no);
		btnOK = (Button) findViewById(R.id.btn_pay_ok);

		btnNO.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		// The orange text marks the default one-month query as the active choice on entry.
		btnOK.setTextColor(getResources().getColor(R.color.bg_orange_1));
		btnNO.setTextColor(getResources().getColor(R.color.bg_black_1));


		tv_hint = (TextView) findViewById(R.id.tv_hint);
		lv_query = (ListView) findViewById(R.id.lv_result);

	}

	public void initData() {

		adapter_query = new MyBaseAdapter(mContext, list_query);
		lv_query.setAdapter(adapter_query);

		show_view();

	}

	private void show_view() {
		// Empty successful results show the no-data hint, while failure shows a different hint.
		if (havedata) {
			adapter_query.updateAdapter(list_query);
			if (list_query.size() == 0) {
				lv_query.setVisibility(View.GONE);
				tv_hint.setVisibility(View.VISIBLE);
				tv_hint.setText("暂无数据");
			} else if (list_query.size() > 0) {
				lv_query.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.GONE);
			}
		} else {
			lv_query.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("查询失败");
		}

	}
	/**
	 * Builds the default range without zero-padding: with year Y, month 3 and day 15 it sends
	 * StartDate "Y-2-15" and EndDate "Y-3-15"; in January it uses month 12 of year Y-1.
	 */
	private void recent_quary(){
		//默认一个月
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar clamps the day when stepping back a month, so day 31 in a month after a 30-day
		// month gives startDay 30.
		calendar.add(Calendar.MONTH, -1);
		int startDay = calendar.get(Calendar.DAY_OF_MONTH);

		if (month == 1) {
			StartDate = (year - 1) + "-" + 12 + "-" + startDay;
			EndDate = (year) + "-" + month + "-" + day;
		} else {
			StartDate = (year) + "-" + (month - 1) + "-" + startDay;
			EndDate = (year) + "-" + month + "-" + day;
		}
		// An empty change type is sent for the default query.
		queryIntegralChangeRecord(membercode, StartDate, EndDate,"");
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_pay_ok:

			btnOK.setTextColor(getResources().getColor(R.color.bg_orange_1));
			btnNO.setTextColor(getResources().getColor(R.color.bg_black_1));
			recent_quary();


			break;
		case R.id.btn_pay_no:
			btnNO.setTextColor(getResources().getColor(R.color.bg_orange_1));
			btnOK.setTextColor(getResources().getColor(R.color.bg_black_1));
			// Recolouring the buttons first keeps the highlight on the right button while the
			// dialog is open.
			showConfirmDialog(Acti_ScoreQuary.this);

			System.out.println("----???");

			break;
		default:
			break;
		}
	}
	/**
	 * Builds a new full-width, non-cancellable dialog on each call and stores its date views in
	 * fields that the date pickers and submit handler read.
	 */
	public void showConfirmDialog(
								  Activity context) {

		// Showing a dialog on a finishing activity would fail, so this returns early.
		if (context == null || context.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);

		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		win.setAttributes(lp);
		View v = context.getLayoutInflater().inflate(R.layout.quary_score, null);

		tv_queryStartDate=(TextView)v.findViewById(R.id.tv_querystartdate);
		tv_queryEndDate=(TextView)v.findViewById(R.id.tv_queryenddate);
		tv_queryStartDate.setText(StartDate);
		tv_queryEndDate.setText(EndDate);
		//取改变类型
		RadioGroup radioGroup = (RadioGroup)v.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.radioButton1:
						// Radio button 1 maps to type "03" and button 2 to "01", the codes the
						// adapter labels as accumulation and redemption.
						changetype="03";
						click=true;
						break;
					case R.id.radioButton2:
						changetype="01";
						click=true;
						break;

					default:
						break;
				}
			}
		});
		TextView tv_submit=(TextView)v.findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open until a type has been chosen; otherwise a prompt is shown.
				if(click){
					click=false;
					//查询操作
					queryIntegralChangeRecord(membercode,tv_queryStartDate.getText().toString(),tv_queryEndDate.getText().toString(),changetype);

				dialog.dismiss();}else{
					toShow("请选择查询类型");
				}

			}
		});

		//初始化控件，并且在dialog中显示日期选择框
		RelativeLayout rl_queryStartDate=(RelativeLayout)v.findViewById(R.id.rl_querystartdate);
		rl_queryStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at the date currently shown, and confirming rewrites that view
				// as year-month-day, which submit then reads as the query range.
				DateDialog.showDateDialog(Acti_ScoreQuary.this,tv_queryStartDate.getText().toString().trim(), new DateDialog.DateDialogInterface() {
					@Override
					public void sureOperate(String year, String month, String day) {
						tv_queryStartDate.setText(year+"-"+month+"-"+day);
					}

					@Override
					public void cancelOperate() {

					}
				});
			}
		});

		RelativeLayout rl_queryEndDate=(RelativeLayout)v.findViewById(R.id.rl_queryenddate);
		rl_queryEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateDialog.showDateDialog(Acti_ScoreQuary.this,tv_queryEndDate.getText().toString().trim(), new DateDialog.DateDialogInterface() {
					@Override
					public void sureOperate(String year, String month, String day) {
						tv_queryEndDate.setText(year+"-"+month+"-"+day);
					}

					@Override
					public void cancelOperate() {

					}
				});
			}
		});

		dialog.setContentView(v);
		// With both cancel paths disabled, submitting a query is the only way to close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * 积分变动记录查询
	 */

	private void queryIntegralChangeRecord(String memberCode,String startdate,String enddate,String changetype) {

		// The progress view is dismissed in both onSuccess and onFailure.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);

		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String  isencrypt = "1";
		// A new random AES key is made for each request, including retries.
		final String  aeskey = AppUtils.getRandomAesKey();
		final String  clientkey = RSAUtils.getPublicKey(map_keyPair);
		// The private key is kept for the callback, where it is passed to the parser together with
		// the response.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.postIntegralChangeRecord(
				isencrypt,
				aeskey,
				clientkey,
				serverkey,
				userInfo.logintype,
				memberCode,
				changetype,
				startdate,
				enddate,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);

						Map<String, Object> result = HttpParseData.parseIntegralChangeRecord(clientPrivateKey,responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							// On success the new list is shown; otherwise the result code decides
							// between a key refresh and showing the server message.
							if (resultMsg.result) {
								havedata = resultMsg.result;
								list_query = (List<IntegralRecord>) result.get("RechargeRecordlist");
								show_view();
							} else {
								// Assumes the parser put an Integer under "resultcode" whenever
								// the result is false.
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
									case RequestStatusCode.UNVALIDSECRETKEY:
										// store the server's new public key and retry the query
										AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
										// The retry uses the same arguments and reads the server
										// key again, so it picks up the key just saved.
										queryIntegralChangeRecord( memberCode,  startdate,  enddate,  changetype);
										break;
									default:
										toShow(resultMsg.msg);
										break;
								}
							}
						} else {
							//数据错误
							toShow("获取失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(hud);

						toShow("查询失败");
					}
				});
	}

	/**
	 * Copies the list it is given, so later replacement of list_query does not reach it without
	 * updateAdapter.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private Context mContext;
		private List<IntegralRecord> list = new ArrayList<IntegralRecord>();

		public MyBaseAdapter(Context context, List<IntegralRecord> list) {
			super();
			this.mContext = context;
			this.list.addAll(list);

		}

		/**
		 * Clears then refills its own list and notifies the ListView, which redraws every row.
		 */
		public void updateAdapter(List<IntegralRecord> list) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Recycled rows reuse the holder saved in the tag, which avoids repeated findViewById
			// calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dian_select_consumer_item, null);
				viewHolder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				viewHolder.tv_change_type = (TextView) convertView
						.findViewById(R.id.tv_score_type);
				viewHolder.tv_condition = (TextView) convertView
						.findViewById(R.id.tv_condition);
				viewHolder.tv_score_balance = (TextView) convertView
						.findViewById(R.id.tv_balance);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			IntegralRecord integralRecord = list.get(position);
			// The change-type codes "01" to "04" each get a label; any other code gives an empty
			// label.
			viewHolder.tv_date.setText(formatDate(integralRecord.updatetime));
			//积分变动类型（01-兑换 02-退货 03-累计 04-失效）
			if (integralRecord.changetype.equals("01")) {
				viewHolder.tv_change_type.setText("兑换");
			} else if (integralRecord.changetype.equals("02")){
				viewHolder.tv_change_type.setText("退货");
			} else if (integralRecord.changetype.equals("03")){
				viewHolder.tv_change_type.setText("累计");
			}else if (integralRecord.changetype.equals("04")){
				viewHolder.tv_change_type.setText("失效");
			}else {
				viewHolder.tv_change_type.setText("");
			}
			// Both point fields are parsed as integers and summed; "5" and "10" show "+15", while
			// "-20" and "0" show "-20" and a zero sum shows "0" without a sign.
			int score1 = Integer.parseInt(integralRecord.addrewardpoints);
			int score2 = Integer.parseInt(integralRecord.addbasepoints);
			int score = score1 + score2;
			if (score > 0) {
				viewHolder.tv_condition.setText("+" + score);
			} else {
				viewHolder.tv_condition.setText(score + "");
			}
			viewHolder.tv_score_balance.setText(integralRecord.usablepoints);

			return convertView;
		}

	}

	/**
	 * Holds the four row views so getView can fill a recycled row directly.
	 */
	class ViewHolder {
		TextView tv_date, tv_change_type, tv_condition, tv_score_balance;
	}
}
