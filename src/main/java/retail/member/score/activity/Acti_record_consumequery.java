/*
 * Lets a member pick a date range and runs an encrypted points-consumption query, then hands the
 * returned records to Activity_SelectConsum. initData fills the date rows with the first day of
 * the previous month and today. It also reads an optional card number, owner id and card type from
 * the launching intent. onClick checks the range and network before queryPointConsumption posts
 * the request; the date rows open DateDialog and write the picked date back into the text views
 * that submit reads. CardNumDialog lists card numbers from cardInfos on a wheel and copies the
 * choice into the card-number row.
 */
package retail.member.score.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

// 消费查询
public class Acti_record_consumequery extends BaseActivity implements View.OnClickListener {
	// 头部
	private ImageView iv_left;// 回退
	private TextView tv_title;// 标题
	// 某张卡消费积分查询
	private RelativeLayout rl_queryCardNum;// 选择卡号布局
	private TextView tv_queryCardNum;// 选择卡号
	private ImageView iv_queryCardNumOpen;// 指示图标
	private RelativeLayout rl_queryStartDate;// 开始查询时间
	private TextView tv_queryStartDate;// 起始时间
	private RelativeLayout rl_queryEndDate;// 查询结束时间
	private TextView tv_queryEndDate;// 截止时间
	private TextView tv_submit;// 提交查询
	private TextView tv_hint;// 分割线
	private String cardNum;// 查询的卡号
	/**
	 * Stays empty unless the intent supplies a non-empty cardNum, in which case it takes the
	 * intent's ownerid extra.
	 */
	private String ownerid = "";// 卡号对应的ownerid
	private Dialog cardNumDialog;// 选择信息的弹出框
	/**
	 * The card-number dialog is offered only when this list has at least one entry; null entries
	 * are skipped when the wheel items are built.
	 */
	private List<GasCardListBean> cardInfos = new ArrayList<GasCardListBean>();// 所有卡号的信息
	private LinearLayout ll_data;// 查询分割线上面的一整个布局
	private String cardtype = "";
	/**
	 * Read once when the activity object is constructed, so it holds whatever Activity_MyMember
	 * last stored in MemberInfo.mobile_membercode; this member code, not the card number, is what
	 * the query sends.
	 */
	private String membercode = MemberInfo.mobile_membercode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_consumequery);
		initView();
		initData();
	}

	/**
	 * 绑定控件
	 */
	public void initView() {
		// 返回
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		// 标题
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("消费查询");
		// 卡号布局
		rl_queryCardNum = (RelativeLayout) findViewById(R.id.rl_querycardnum);
		tv_queryCardNum = (TextView) findViewById(R.id.tv_querycardnum);
		iv_queryCardNumOpen = (ImageView) findViewById(R.id.iv_querycardnumopen);
		// 开始布局以及内容
		rl_queryStartDate = (RelativeLayout) findViewById(R.id.rl_querystartdate);
		rl_queryStartDate.setOnClickListener(this);
		tv_queryStartDate = (TextView) findViewById(R.id.tv_querystartdate);
		// 结束布局以及内容
		rl_queryEndDate = (RelativeLayout) findViewById(R.id.rl_queryenddate);
		rl_queryEndDate.setOnClickListener(this);
		tv_queryEndDate = (TextView) findViewById(R.id.tv_queryenddate);
		// 底部提交查询
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setOnClickListener(this);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to get the 1-12 month shown to the user.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// The start date is the first day of the previous month, and month 1 wraps back to month
		// 12 of the previous year. For example, on day 7 of month 3 the rows read year-2-1 and
		// year-3-7, while in month 1 the start becomes (year-1)-12-1. No part is zero-padded.
		if (month == 1) {
			tv_queryStartDate.setText(year - 1 + "-" + 12 + "-" + 1);
			tv_queryEndDate.setText(year + "-" + month + "-" + day);
		} else {
			tv_queryStartDate.setText(year + "-" + (month - 1) + "-" + 1);
			tv_queryEndDate.setText(year + "-" + month + "-" + day);
		}

		cardNum = getIntent().getStringExtra("cardNum");

		// With a card number supplied, the card row shows it split by AppUtils.getDeviderString
		// with 4. The open indicator is hidden but keeps its space, and the data section is made
		// visible.
		if (cardNum != null && !TextUtils.isEmpty(cardNum)) {
			ownerid = getIntent().getStringExtra("ownerid");
			tv_queryCardNum.setText(AppUtils.getDeviderString(cardNum, 4));
			iv_queryCardNumOpen.setVisibility(View.INVISIBLE);
			ll_data.setVisibility(View.VISIBLE);
		}

		if (getIntent().getStringExtra("cardtype") != null) {
			cardtype = getIntent().getStringExtra("cardtype");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:// 查询
			// Three checks run in order, each stopping with a toast: the stored cardNum must not
			// equal the prompt text, the end date must be after the start date per AppUtils, and a
			// network must be available.
			String cardNo = cardNum;
			String startDate = tv_queryStartDate.getText().toString();
			String endDate = tv_queryEndDate.getText().toString();
			if ("请选择要查询的卡号".equals(cardNo)) {
				toShow("请选择要查询的卡号");
				return;
			}
			if (!AppUtils.isEndTimeGreaterThanStartTime(startDate, endDate)) {
				toShow("起始时间应该小于截止时间");
				return;
			}
			if (AppUtils.isNetworkAvaiable(mContext)) {
				queryPointConsumption(membercode, startDate, endDate);
			} else {
				toShow("网络不可用，请检查网络");
			}
			break;
		case R.id.rl_querycardnum:// 有绑定的卡号时，弹出对话框
			if (cardInfos.size() > 0) {
				showCardNumDialog();
			} else {
				toShow("无绑定的加油卡");
			}
			break;
		case R.id.rl_querystartdate:
			// Opens the picker at the current start-date text; confirming writes year-month-day
			// back, cancelling leaves the text as it was, so submit reads the last confirmed
			// value.
			DateDialog.showDateDialog(
					Acti_record_consumequery.this,
					tv_queryStartDate.getText().toString().trim(),
					new DateDialog.DateDialogInterface() {
						@Override
						public void sureOperate(String year, String month,
								String day) {
							tv_queryStartDate.setText(new StringBuilder()
									.append(year).append("-").append(month)
									.append("-").append(day));
						}

						@Override
						public void cancelOperate() {
						}
					});
			break;
		case R.id.rl_queryenddate:
			DateDialog.showDateDialog(
					Acti_record_consumequery.this,
					tv_queryEndDate.getText().toString().trim(),
					new DateDialog.DateDialogInterface() {
						@Override
						public void sureOperate(String year, String month,
								String day) {
							tv_queryEndDate.setText(new StringBuilder()
									.append(year).append("-").append(month)
									.append("-").append(day));
						}

						@Override
						public void cancelOperate() {
						}
					});
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取消费信息
	 */
	private void queryPointConsumption(String memberCode,String startdate, String enddate) {
		ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);

		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		// A fresh AES key is drawn on every call. The client's RSA private key is kept so
		// HttpParseData.parsePointConsumption can decrypt the reply, and the server public key
		// comes from what is stored in spm.
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.postPointConsumption(isencrypt, aeskey, clientkey,
				serverkey, userInfo.logintype, memberCode, startdate, enddate, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parsePointConsumption(clientPrivateKey, responseInfo);
						if (result != null) {
							ResultMessage msg = (ResultMessage) result.get("resultmsg");
							// On success the record list, cast to Serializable for the extra, the
							// result flag and a label joining both dates go to
							// Activity_SelectConsum.
							if (msg.result) {
								Intent intent = new Intent(mContext, Activity_SelectConsum.class);
								intent.putExtra("havedata", msg.result);
								intent.putExtra("RechargeRecordlist",(Serializable) result.get("RechargeRecordlist"));
								intent.putExtra("dateLine", startdate+" 到  "+enddate);
								startActivity(intent);
							} else {
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
								// The server's new public key from "data" is saved and the same
								// query is sent again; the retry draws a new AES key, reads the
								// saved server key and shows a new HUD.
								case RequestStatusCode.UNVALIDSECRETKEY:// 保存服务器公钥并重新请求
									AppUtils.saveServerPublicKey(spm,(String) result.get("data"));
									queryPointConsumption(memberCode,startdate,enddate);
									break;
								default:
									toShow(msg.msg);
									break;
								}
							}
						} else {
							// A null parse result and a transport failure show different toasts,
							// so the two cases can be told apart.
							toShow("获取失败");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("查询失败");
					}
				});

	}

	/**
	 * 弹出选择卡号对话框
	 */
	private void showCardNumDialog() {
		cardNumDialog = new CardNumDialog(mContext, R.style.dialog_progress_style);
		// Not cancelable, so the back key and outside taps leave it open; only the cancel and
		// confirm buttons dismiss it.
		cardNumDialog.setCancelable(false);
		cardNumDialog.show();
	}

	/**
	 * 卡号信息对话框
	 * 
	 */
	class CardNumDialog extends Dialog {
		private WheelView wv_cardNum;// 卡号
		private TextView tv_cancel;// 取消按钮
		private TextView tv_sure;// 确定按钮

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

		/**
		 * 绑定控件
		 */
		private void initView() {
			wv_cardNum = (WheelView) findViewById(R.id.wv_cardnum);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_sure = (TextView) findViewById(R.id.tv_sure);
		}

		/**
		 * 初始化数据
		 */
		private void initData() {
			List<String> cards = new ArrayList<String>();
			// Null beans are skipped; when nothing remains, the wheel gets no items.
			for (GasCardListBean card : cardInfos) {
				if (card != null) {
					cards.add(card.gascardnumber);
				}
			}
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
				public void onClick(View v) {
					// Dismisses through the outer cardNumDialog field, which showCardNumDialog
					// assigns before calling show, so it refers to this dialog.
					cardNumDialog.dismiss();
				}
			});

			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardNumDialog.dismiss();
					tv_queryCardNum.setText(wv_cardNum.getSeletedItem());// 选择卡号
				}
			});
		}
	}

}
