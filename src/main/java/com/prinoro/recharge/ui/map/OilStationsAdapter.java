/*
 * Binds MapEntry stations to item_oil_station rows through a ViewHolder kept in each row's tag, so
 * the views are looked up only when a row is first inflated. Location and detail taps go back to
 * the IRefresh owner with the tapped station, and the call tap dials the station's phone directly.
 * Distance shows only when a current position was given.
 */
package com.prinoro.recharge.ui.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.drarivo.charge.institute.R;
import com.prinoro.recharge.domain.MapEntry;
import com.prinoro.recharge.logic.utils.DistanceUitls;
import com.prinoro.recharge.logic.utils.JudgeUtils;
import com.prinoro.recharge.utils.IRefresh;
import com.prinoro.recharge.utils.ViewHolder;

import java.util.List;

/** 附近加油站列表：名称、优惠、距离、地址、电话；每行可定位、看详情、拨号 */
public class OilStationsAdapter extends BaseAdapter {
	private final Context context;
	private final List<MapEntry> stations;
	private final GeoPoint myPosition;
	private final IRefresh refresh;

	public OilStationsAdapter(Context context, List<MapEntry> stations, GeoPoint myPosition, IRefresh refresh) {
		this.context = context;
		this.stations = stations;
		this.myPosition = myPosition;
		this.refresh = refresh;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_oil_station, parent, false);
			h = new ViewHolder();
			// The row's root view must be a LinearLayout, or this cast fails.
			h.layout = (LinearLayout) convertView;
			h.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_cheap = (TextView) convertView.findViewById(R.id.tv_cheap);
			h.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			h.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			h.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			h.tv_go_location = (TextView) convertView.findViewById(R.id.tv_go_location);
			h.tv_go_detail = (TextView) convertView.findViewById(R.id.tv_go_detail);
			h.tv_go_call = (TextView) convertView.findViewById(R.id.tv_go_call);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners below capture this row's station. The listeners are replaced on
		// each bind, so a recycled row never acts on the station it showed before.
		final MapEntry e = stations.get(position);
		// localName is used when JudgeUtils accepts it; otherwise stationName is passed through
		// JudgeUtils.getString.
		h.tv_name.setText(JudgeUtils.judgeNotNull(e.localName) ? e.localName : JudgeUtils.getString(e.stationName));
		// Checks both nested levels before reading Contains. If either level is missing, cheap
		// stays null and judgeNotNull decides what is shown.
		String cheap = e.oilStationCodeEntry == null || e.oilStationCodeEntry.saleMessage == null ? null
				: e.oilStationCodeEntry.saleMessage.Contains;
		h.tv_cheap.setText("优惠：" + (JudgeUtils.judgeNotNull(cheap) ? cheap : "暂无"));
		// Without a position, the distance text is blank rather than a number.
		h.tv_distance.setText(myPosition == null ? "" : DistanceUitls.getDistance(e.posx, e.posy, myPosition) + "km");
		h.tv_address.setText("地址：" + JudgeUtils.getString(e.address));
		h.tv_phone.setText("电话：" + JudgeUtils.getString(e.StationPhone));
		h.tv_go_location.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refresh.goMyLocation(e);
			}
		});
		h.tv_go_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refresh.goDetail(e);
			}
		});
		h.tv_go_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL places the call without a dialer step and requires the CALL_PHONE
				// permission.
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + e.StationPhone)));
			}
		});
		return convertView;
	}
}
