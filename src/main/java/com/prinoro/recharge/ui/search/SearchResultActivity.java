/*
 * Shows one query result taken from the shared DataCache.resultEntry, in one of four layouts
 * picked by the seachType extra. onCreate sets the layout first and then calls initViews, because
 * initViews looks up views by ID in that layout and copies the matching entry fields into them.
 * Each type fills its own set of fields, and then every type gets a title and a back button that
 * closes the activity.
 */
package com.prinoro.recharge.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

public class SearchResultActivity extends BaseActivity {

	/**
	 * Value of the seachType extra; it selects both the layout and the fields initViews fills. It
	 * is null when the extra is missing.
	 */
	private String seachType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		seachType = getIntent().getStringExtra("seachType");
		// The constant sits on the left of equals, so a missing extra falls through every branch
		// instead of throwing. When no branch matches, this method sets no layout and does not
		// call initViews.
		if ("balanceSearch".equals(seachType)) {
			// 账户余额查询
			setContentView(R.layout.layout_info_search_result_balance);
			initViews();
		} else if ("accountCharge".equals(seachType)) {
			// 账户收入查询
			setContentView(R.layout.layout_info_search_result_account);
			initViews();
		} else if ("transactinRecord".equals(seachType)) {
			// 交易记录查询
			setContentView(R.layout.layout_info_search_result_record);
			initViews();
		}else if("draverBalanceSearch".equals(seachType)){
			setContentView(R.layout.layout_info_search_result_driver);
			initViews();
		}
	}

	/**
	 * Must run after setContentView, since findViewById searches the layout just set; each ID used
	 * in a branch has to exist in that branch's layout. The values are read from
	 * DataCache.resultEntry as it stands now, and nothing here refreshes them later.
	 */
	private void initViews(){
		// Balance view: the balance, card, time and card user fields plus asn.
		if ("balanceSearch".equals(seachType)){
			TextView balance = (TextView) findViewById(R.id.balance);
			balance.setText(DataCache.resultEntry.balance);
			TextView loyaltyBalance = (TextView) findViewById(R.id.loyaltyBalance);
			loyaltyBalance.setText(DataCache.resultEntry.loyaltyBalance);
			TextView cardBalance = (TextView) findViewById(R.id.cardBalance);
			cardBalance.setText(DataCache.resultEntry.cardBalance);
			TextView lastCardTime = (TextView) findViewById(R.id.lastCardTime);
			lastCardTime.setText(DataCache.resultEntry.lastCardTime);
			TextView cardLoyaltyBalance = (TextView) findViewById(R.id.cardLoyaltyBalance);
			cardLoyaltyBalance.setText(DataCache.resultEntry.cardLoyaltyBalance);
			TextView lastCardLoyaltyTime = (TextView) findViewById(R.id.lastCardLoyaltyTime);
			lastCardLoyaltyTime.setText(DataCache.resultEntry.lastCardLoyaltyTime);
			TextView cardUserId = (TextView) findViewById(R.id.cardUserId);
			cardUserId.setText(DataCache.resultEntry.cardUserId);
			TextView cardUserStatus = (TextView) findViewById(R.id.cardUserStatus);
			cardUserStatus.setText(DataCache.resultEntry.cardUserStatus);
			TextView cardTypeName = (TextView) findViewById(R.id.cardTypeName);
			cardTypeName.setText(DataCache.resultEntry.cardTypeName);
			TextView cardStatusText = (TextView) findViewById(R.id.cardStatusText);
			cardStatusText.setText(DataCache.resultEntry.cardStatusText);
			TextView cardStatus = (TextView) findViewById(R.id.cardStatus);
			cardStatus.setText(DataCache.resultEntry.cardStatus);
			TextView asn = (TextView) findViewById(R.id.asn);
			asn.setText(DataCache.resultEntry.asn);


		}else if("accountCharge".equals(seachType)){
			TextView totalCount = (TextView) findViewById(R.id.totalCount);
			totalCount.setText(DataCache.resultEntry.totalCount);
			TextView tradeId = (TextView) findViewById(R.id.tradeId);
			tradeId.setText(DataCache.resultEntry.tradeId);
			TextView balance = (TextView) findViewById(R.id.balance);
			balance.setText(DataCache.resultEntry.balance);
			TextView cardAsn = (TextView) findViewById(R.id.cardAsn);
			cardAsn.setText(DataCache.resultEntry.cardAsn);
			TextView accountType = (TextView) findViewById(R.id.accountType);
			accountType.setText(DataCache.resultEntry.accountType);
			TextView uniqueId = (TextView) findViewById(R.id.uniqueId);
			uniqueId.setText(DataCache.resultEntry.uniqueId);
			TextView tradeType = (TextView) findViewById(R.id.tradeType);
			tradeType.setText(DataCache.resultEntry.tradeType);
			TextView amount = (TextView) findViewById(R.id.amount);
			amount.setText(DataCache.resultEntry.amount);
			TextView unit = (TextView) findViewById(R.id.unit);
			unit.setText(DataCache.resultEntry.unit);
			TextView status = (TextView) findViewById(R.id.status);
			status.setText(DataCache.resultEntry.status);
			TextView occurTime = (TextView) findViewById(R.id.occurTime);
			occurTime.setText(DataCache.resultEntry.occurTime);
			TextView orgName = (TextView) findViewById(R.id.orgName);
			orgName.setText(DataCache.resultEntry.orgName);
			TextView catName = (TextView) findViewById(R.id.catName);
			catName.setText(DataCache.resultEntry.catName);
			TextView giftName = (TextView) findViewById(R.id.giftName);
			giftName.setText(DataCache.resultEntry.giftName);
			TextView volumn = (TextView) findViewById(R.id.volumn);
			volumn.setText(DataCache.resultEntry.volumn);
		}else if("transactinRecord".equals(seachType)){
			TextView totalCount = (TextView) findViewById(R.id.totalCount);
			totalCount.setText(DataCache.resultEntry.totalCount);
			TextView tradeId = (TextView) findViewById(R.id.tradeId);
			tradeId.setText(DataCache.resultEntry.tradeId);
			TextView cardAsn = (TextView) findViewById(R.id.cardAsn);
			cardAsn.setText(DataCache.resultEntry.cardAsn);
			TextView accountType = (TextView) findViewById(R.id.accountType);
			accountType.setText(DataCache.resultEntry.accountType);
			TextView uniqueId = (TextView) findViewById(R.id.uniqueId);
			uniqueId.setText(DataCache.resultEntry.uniqueId);
			TextView tradeType = (TextView) findViewById(R.id.tradeType);
			tradeType.setText(DataCache.resultEntry.tradeType);
			TextView amount = (TextView) findViewById(R.id.amount);
			amount.setText(DataCache.resultEntry.amount);
			TextView unit = (TextView) findViewById(R.id.unit);
			unit.setText(DataCache.resultEntry.unit);
			TextView status = (TextView) findViewById(R.id.status);
			status.setText(DataCache.resultEntry.status);
			TextView occurTime = (TextView) findViewById(R.id.occurTime);
			occurTime.setText(DataCache.resultEntry.occurTime);
			TextView orgName = (TextView) findViewById(R.id.orgName);
			orgName.setText(DataCache.resultEntry.orgName);
			TextView catName = (TextView) findViewById(R.id.catName);
			catName.setText(DataCache.resultEntry.catName);
			TextView giftName = (TextView) findViewById(R.id.giftName);
			giftName.setText(DataCache.resultEntry.giftName);
			TextView volumn = (TextView) findViewById(R.id.volumn);
			volumn.setText(DataCache.resultEntry.volumn);
		}else if("draverBalanceSearch".equals(seachType)){

            // Driver card view: count, the four balance fields and asn, with no time or status
            // fields.
            TextView totalCount = (TextView) findViewById(R.id.totalCount);
            totalCount.setText(DataCache.resultEntry.totalCount);
            TextView balance = (TextView) findViewById(R.id.balance);
            balance.setText(DataCache.resultEntry.balance);
            TextView cardBalance = (TextView) findViewById(R.id.cardBalance);
            cardBalance.setText(DataCache.resultEntry.cardBalance);
            TextView cardLoyaltyBalance = (TextView) findViewById(R.id.cardLoyaltyBalance);
            cardLoyaltyBalance.setText(DataCache.resultEntry.cardLoyaltyBalance);
            TextView loyaltyBalance = (TextView) findViewById(R.id.loyaltyBalance);
            loyaltyBalance.setText(DataCache.resultEntry.loyaltyBalance);
            TextView asn = (TextView) findViewById(R.id.asn);
            asn.setText(DataCache.resultEntry.asn);
        }
		// The title and back button are set for every type, so all four layouts must contain these
		// IDs. The title text depends on the type.
		TextView tv_title_text = (TextView )findViewById(R.id.tv_title_text);
		// Starts as the account balance title, so balanceSearch needs no branch of its own.
		String title = "账户余额查询";
		if ("accountCharge".equals(seachType)) {
			title = "账户收入查询";
		} else if ("transactinRecord".equals(seachType)) {
			title = "交易记录查询";
		} else if ("draverBalanceSearch".equals(seachType)) {
			title = "司机卡余额查询";
		}
		tv_title_text.setText(title);
		Button  bt_left = (Button )findViewById(R.id.bt_left);
		// The label means back; clicking finishes this activity, which returns to the screen below
		// it.
		bt_left.setText("返回");
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
