/*
 * Shows the full service list for one station. It rebuilds the same icon list as the detail screen
 * from the MapEntry passed under "mapEntry", but without the cut to four icons and without a
 * "more" cell, and shows the free-text OtherServices below the grid. Everything is set once in
 * onCreate, and the only control is the back button, which finishes the screen.
 */
package com.prinoro.recharge.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.prinoro.recharge.domain.MapEntry;
import com.prinoro.recharge.domain.ServiceIconsEntry;
import com.prinoro.recharge.logic.utils.JudgeUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.prinoro.recharge.utils.ServicesIconsAdapter;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;

public class OilStationDetailOtherActivity extends BaseActivity {

	private MapEntry entry;
	/**
	 * Holds the entry's OtherServices text; it keeps "" only if reading the extras throws.
	 */
	private String string_other_service = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			entry = (MapEntry) getIntent().getSerializableExtra("mapEntry");
			string_other_service = entry.OtherServices;

		} catch (Exception e) {
		}
		setContentView(R.layout.layout_map_station_info_detail_other);
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("更多服务");

		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setText("返回");
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 服务设施GridView
		GridView gv_services = (GridView) findViewById(R.id.gv_services);
		TextView tv_other_service = (TextView) findViewById(R.id.tv_other_service);
		ArrayList<ServiceIconsEntry> arraylist = new ArrayList<ServiceIconsEntry>();
		ServiceIconsEntry item = new ServiceIconsEntry();
		// Same rules as the detail screen: the top-up icon shows unless the value equals "否", and
		// the others need "true" ignoring case. Every matching icon is shown here, in the same
		// order.
		if (!"否".equalsIgnoreCase(entry.rechargeStation)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_money;
			item.name = "充值网点";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isWC)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_washingroom;
			item.name = "厕所";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isFood)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_eat;
			item.name = "餐饮住宿";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isWeixiuJiJiu)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_repair;
			item.name = "维修急救";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isCaChe)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_washingcar;
			item.name = "洗车";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isFreeWater)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_water;
			item.name = "免费加水";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isFreeBoiledWater)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_hotwater;
			item.name = "免费开水";
			arraylist.add(item);
		}
		ServicesIconsAdapter adapter;
		adapter = new ServicesIconsAdapter(this, arraylist);
		gv_services.setAdapter(adapter);
		// Falls back to "暂无" whenever JudgeUtils.judgeNotNull rejects the stored text.
		if (JudgeUtils.judgeNotNull(string_other_service)) {
			tv_other_service.setText(string_other_service);
		} else {
			tv_other_service.setText("暂无");
		}
	}

}
