/*
 * Lets a member choose a date range and a change type, then queries the record of point changes
 * and opens Activity_ScoreChange with the result. onCreate binds views and click listeners in
 * initView, then initData fills default dates, the relation toggles, intent extras and the
 * change-type spinner. The submit click validates the inputs and calls queryIntegralChangeRecord,
 * which posts an encrypted request, parses the reply with the client private key and, when the
 * server reports an invalid key, saves the new server key and repeats the query. The spinner tag
 * and the two row tags carry state between these steps.
 */
package retail.member.score.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privevel.mobile.hisports.customedialog.DateDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.BaseActivity;
import net.sourceforge.gallarel.bean.GasCardListBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;
import net.sourceforge.wheelview.WheelView;

public class Acti_IntegralChangeRecord extends BaseActivity implements View.OnClickListener {

	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * Spinner labels; the item at position i is sent to the server as the two-digit code of i + 1,
	 * so "01" to "04" in this order, and reordering the array changes the codes.
	 */
	private static final String[] changeTypes = { "兑换", "退货", "累计", "失效" };

	private ImageView iv_left;
	private TextView tv_title;

	private TextView tv_submit, tv_hint;
	private RelativeLayout rl_queryCardNum, rl_queryStartDate, rl_queryEndDate, rl_autoRecharge, rl_interRecharge;
	private TextView tv_queryCardNum, tv_queryStartDate, tv_queryEndDate;
	private ImageView iv_queryCardNumOpen, iv_autoRecharge, iv_interRecharge;

	private Dialog cardNumDialog;

	/**
	 * Card number from the intent extras, or null when none was passed.
	 */
	private String cardNum;
	/**
	 * ownerid and cardtype stay empty unless the intent supplies them.
	 */
	private String ownerid = "";
	private String cardtype = "";
	/**
	 * Label of the chosen change type, set by the spinner listener and passed on to the result
	 * screen.
	 */
	private String changetype;

	private ScrollView sv_data;

	private int selectRecharge = -1; // 0-为关联，1-为未关联

	/**
	 * The card picker opens only when this list is non-empty.
	 */
	private List<GasCardListBean> cardInfos = new ArrayList<GasCardListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_change_record);

		// initView must run first because initData writes to the views it binds.
		initView();
		initData();
	}

	public void initView() {
		spinner = (Spinner) findViewById(R.id.spinner);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("积分变动记录");


		rl_queryCardNum = (RelativeLayout) findViewById(R.id.rl_querycardnum);
		tv_queryCardNum = (TextView) findViewById(R.id.tv_querycardnum);
		iv_queryCardNumOpen = (ImageView) findViewById(R.id.iv_querycardnumopen);

		rl_queryStartDate = (RelativeLayout) findViewById(R.id.rl_querystartdate);
		rl_queryStartDate.setOnClickListener(this);
		tv_queryStartDate = (TextView) findViewById(R.id.tv_querystartdate);
		rl_queryEndDate = (RelativeLayout) findViewById(R.id.rl_queryenddate);
		rl_queryEndDate.setOnClickListener(this);
		tv_queryEndDate = (TextView) findViewById(R.id.tv_queryenddate);

		rl_autoRecharge = (RelativeLayout) findViewById(R.id.rl_autorecharge);
		rl_autoRecharge.setOnClickListener(this);
		iv_autoRecharge = (ImageView) findViewById(R.id.iv_autorecharge);

		rl_interRecharge = (RelativeLayout) findViewById(R.id.rl_interrecharge);
		rl_interRecharge.setOnClickListener(this);
		iv_interRecharge = (ImageView) findViewById(R.id.iv_interrecharge);

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setOnClickListener(this);

		sv_data = (ScrollView) findViewById(R.id.sv_data);
	}

	public void initData() {

		// 区间
		Calendar calendar = Calendar.getInstance();
		// Default range runs from one month back to today, on the same day of the month, or the
		// last day of the previous month when it is shorter; January
		// wraps to December of the previous year. Dates are written year-month-day without zero
		// padding.
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to get months 1 to 12 for display and for
		// the January check.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		Calendar start = (Calendar) calendar.clone();
		start.add(Calendar.MONTH, -1);
		int startDay = start.get(Calendar.DAY_OF_MONTH);
		if (month == 1) {
			tv_queryStartDate.setText(String.valueOf(year - 1) + "-" + 12 + "-" + startDay);
			tv_queryEndDate.setText(String.valueOf(year) + "-" + month + "-" + day);
		} else {
			tv_queryStartDate.setText(String.valueOf(year) + "-" + (month - 1) + "-" + startDay);
			tv_queryEndDate.setText(String.valueOf(year) + "-" + month + "-" + day);
		} // 默认自动关联

		// The row tags hold the selected state as Boolean; onClick unboxes them, so they must be
		// set here before any toggle click.
		selectRecharge = 0;
		rl_autoRecharge.setTag(true);
		rl_interRecharge.setTag(false);
		iv_autoRecharge.setImageResource(R.drawable.iv_select);
		iv_interRecharge.setImageResource(R.drawable.iv_unselect);

		cardNum = getIntent().getStringExtra("cardNum");
		// With a card number in the intent, the number is shown, the picker arrow is hidden and
		// the data area is made visible.
		if (cardNum != null && !TextUtils.isEmpty(cardNum)) {
			ownerid = getIntent().getStringExtra("ownerid");
			tv_queryCardNum.setText(AppUtils.getDeviderString(cardNum, 4));
			iv_queryCardNumOpen.setVisibility(View.INVISIBLE);
			sv_data.setVisibility(View.VISIBLE);
		}
		if (getIntent().getStringExtra("cardtype") != null) {
			cardtype = getIntent().getStringExtra("cardtype");
		}

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, changeTypes);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);
		// 添加事件Spinner事件监听
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				spinner.setPrompt(changeTypes[arg2]);
				changetype = changeTypes[arg2];
				// The tag holds the code that the query sends, for example position 2 gives "03";
				// queryIntegralChangeRecord calls toString on it, so a selection must have been
				// reported before submit.
				spinner.setTag(String.format("%02d", arg2 + 1)); // 转换值
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_submit:
			String cardNo = cardNum;
			String startDate = tv_queryStartDate.getText().toString();
			String endDate = tv_queryEndDate.getText().toString();
			// The checks run in order and stop at the first failure: card prompt, the two date
			// placeholders, date order, then network.
			if ("请选择要查询的卡号".equals(cardNo)) {
				toShow("请选择要查询的卡号");
			} else if ("起始日期".equals(startDate)) {
				toShow("请选择起始日期");
			} else if ("截止日期".equals(endDate)) {
				toShow("请选择截至日期");
			} else {
				// The dates are compared as the year-month-day strings shown in the views.
				if (!AppUtils.isEndTimeGreaterThanStartTime(startDate, endDate)) {
					toShow("起始时间应该小于截止时间");
				} else {
					if (AppUtils.isNetworkAvaiable(mContext)) {
						queryIntegralChangeRecord(MemberInfo.mobile_membercode, startDate, endDate);
					} else {
						toShow("网络不可用，请检查网络");
					}
				}
			}
			break;
		case R.id.rl_querycardnum: // 选择卡号
			if (cardInfos.size() > 0) {
				showCardNumDialog();
			} else {
				toShow("无绑定的加油卡");
			}
			break;
		case R.id.rl_querystartdate: // 开始日期
			// The picker opens at the date currently shown, and confirming replaces the text with
			// the chosen year, month and day joined by dashes.
			DateDialog.showDateDialog(this, tv_queryStartDate.getText().toString().trim(),
					new DateDialog.DateDialogInterface() {
						@Override
						public void sureOperate(String year, String month, String day) {
							tv_queryStartDate.setText(String.valueOf(year) + "-" + month + "-" + day);
						}

						@Override
						public void cancelOperate() {
						}
					});
			break;
		case R.id.rl_queryenddate: // 截至日期
			DateDialog.showDateDialog(this, tv_queryEndDate.getText().toString().trim(), new DateDialog.DateDialogInterface() {
				@Override
				public void sureOperate(String year, String month, String day) {
					tv_queryEndDate.setText(String.valueOf(year) + "-" + month + "-" + day);
				}

				@Override
				public void cancelOperate() {
				}
			});
			break;
		case R.id.rl_autorecharge: // 自动关联
			// Selecting a row that is already selected does nothing; otherwise both tags and icons
			// flip, so exactly one of the two rows is selected and selectRecharge is 0 or 1 to
			// match.
			if (!(Boolean) rl_autoRecharge.getTag()) {
				selectRecharge = 0;
				rl_autoRecharge.setTag(true);
				rl_interRecharge.setTag(false);
				iv_autoRecharge.setImageResource(R.drawable.iv_select);
				iv_interRecharge.setImageResource(R.drawable.iv_unselect);
			}
			break;
		case R.id.rl_interrecharge: // 非关联
			if (!(Boolean) rl_interRecharge.getTag()) {
				selectRecharge = 1;
				rl_interRecharge.setTag(true);
				rl_autoRecharge.setTag(false);
				iv_autoRecharge.setImageResource(R.drawable.iv_unselect);
				iv_interRecharge.setImageResource(R.drawable.iv_select);
			}
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void queryIntegralChangeRecord(final String memberCode, final String startdate, final String enddate) {
		// The progress indicator is dismissed first in both onSuccess and onFailure, so every
		// outcome closes it.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		// A fresh AES key is drawn on each call, including each retry; the client key pair comes
		// from the application-wide map and the server key is read through spm.
		String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// The private key is kept for the callback, which needs it to parse the reply.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);

		HttpRequestHelper.postIntegralChangeRecord(isencrypt, aeskey, clientkey, serverkey, userInfo.logintype,
				memberCode, spinner.getTag().toString(), startdate, enddate, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseIntegralChangeRecord(clientPrivateKey,
								responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							// On success the result list, the range label and the change-type
							// label are passed to Activity_ScoreChange.
							if (resultMsg.result) {
								Intent intent = new Intent(mContext, Activity_ScoreChange.class);

								intent.putExtra("havedata", resultMsg.result);
								intent.putExtra("RechargeRecordlist",
										(Serializable) result.get("RechargeRecordlist"));
								intent.putExtra("dateLine", startdate + " 到  " + enddate);
								intent.putExtra("changetype", changetype);
								startActivity(intent);
							} else {
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									// 服务端公钥更新后重新查询
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									queryIntegralChangeRecord(memberCode, startdate, enddate);
									break;
								default:
									// Any other failure code shows the server message.
									toShow(resultMsg.msg);
									break;
								}
							}

						} else {
							// A null result from parsing shows a generic failure message.
							toShow("获取失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						AppUtils.dismissDialog(hud);
						toShow("查询失败");
					}
				});
	}

	/**
	 * 显示卡号弹窗
	 */
	private void showCardNumDialog() {
		// A new dialog is built on each call and stored in cardNumDialog, which its buttons use to
		// dismiss it; back does not close it.
		cardNumDialog = new CardNumDialog(mContext, R.style.dialog_progress_style);
		cardNumDialog.setCancelable(false);
		cardNumDialog.show();
	}

	/**
	 * Inner, not static, so it reaches the activity's cardNumDialog and tv_queryCardNum.
	 */
	class CardNumDialog extends Dialog {

		private WheelView wv_cardNum;
		private TextView tv_cancel, tv_sure;

		public CardNumDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_cardnum);

			initView();

			initData();
		}

		private void initView() {
			wv_cardNum = (WheelView) findViewById(R.id.wv_cardnum);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_sure = (TextView) findViewById(R.id.tv_sure);
		}

		/**
		 * The wheel lists three fixed labels with the first one selected.
		 */
		private void initData() {
			List<String> cards = new ArrayList<String>();
			cards.add("消费");
			cards.add("冲正");
			cards.add("累计");
			if (cards.size() > 0) {
				wv_cardNum.setOffset(1);
				wv_cardNum.setSeletion(0);
				wv_cardNum.setItems(cards);
			}

			wv_cardNum.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {

				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					cardNumDialog.dismiss();
				}
			});

			tv_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					cardNumDialog.dismiss();
					// The selected label only replaces the displayed text; submit reads the
					// cardNum field.
					tv_queryCardNum.setText(wv_cardNum.getSeletedItem());
				}
			});
		}
	}
}
