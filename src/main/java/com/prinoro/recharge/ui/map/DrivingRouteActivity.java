/*
 * Shows a driving route as a numbered list of steps. It reads the step strings, the start name and
 * the end name from the launching intent. It then builds one list with the start first and the end
 * last, and hands it to an inner adapter that numbers only the middle rows. The title bar's left
 * button finishes the activity.
 */
package com.prinoro.recharge.ui.map;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;

public class DrivingRouteActivity extends BaseActivity {
	private DriveDetAdapter MyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drivingroute);

		// The mapEntry extra must be present, because size() is called on it next.
		ArrayList<String> listDetail = (ArrayList<String>) getIntent().getSerializableExtra("mapEntry");
		ArrayList<String> lists = new ArrayList<String>();
		String startName = getIntent().getStringExtra("startName");
		String endName = getIntent().getStringExtra("endName");
		Log.i("DrivingRouteActivity", "list.size():" + listDetail.size());

		// Example: start A, steps [s1, s2] and end B give [A, s1, s2, B], so the list always holds
		// at least two rows.
		lists.add(startName);
		for (int i = 0; i < listDetail.size(); i++) {
			System.out.println("list item:" + listDetail.get(i));
			lists.add(listDetail.get(i));
		}
		lists.add(endName);
		
		((TextView) findViewById(R.id.tv_title_text)).setText("驾车路线");

		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setText("返回");
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DrivingRouteActivity.this.finish();
			}
		});
		
		ListView detailListView = (ListView)findViewById(R.id.lv_drive_route);
		MyAdapter = new DriveDetAdapter(lists);
		detailListView.setAdapter(MyAdapter);
	}

	private class DriveDetAdapter extends BaseAdapter {
		private ArrayList<String> list = new ArrayList<String>();

		/**
		 * A null list keeps the empty default. Otherwise the caller's list is used as it is.
		 */
		public DriveDetAdapter(ArrayList<String> listDetail) {
			if (listDetail != null) {
				list = listDetail;
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new row is inflated only when none is offered.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.drivingroute_item, null);
			}
			TextView tvDetail = (TextView) convertView.findViewById(R.id.tv_drivedetail_item);
			// The first and last rows show the start and end names bare, and middle rows are
			// prefixed with their position. For [A, s1, s2, B] this shows A, 1: s1, 2: s2, B.
			if ((position == 0) || (position == list.size() - 1)) {
				tvDetail.setText(list.get(position));
			} else {
				tvDetail.setText(position + ": " + list.get(position));
			}
			return convertView;
		}
	}
}
