/*
 * Shows a consultation screen with a title bar whose arrow closes it, and a list built by
 * MyAdapter. The list always has four rows from the same item layout, with no data bound to them.
 * The only per-row work is giving the row's RatioImageView a ratio of 2.16f.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.view.RatioImageView;

public class Activity_Consultation extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title;

	private ListView lv_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultation);
		initView();
		initData();
	}

	private void initData() {

	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("油站咨询");

		lv_listview = (ListView) findViewById(R.id.lv_listview);

		MyAdapter adapter = new MyAdapter();
		lv_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	public class MyAdapter extends BaseAdapter {
		private RatioImageView imageview;

		@Override
		public int getCount() {
			// The count is fixed at 4 and nothing backs the rows, so getItem returns null and
			// getItemId returns 0 for every position.
			return 4;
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
			// A recycled convertView is reused with its tagged holder, and a row layout is
			// inflated only when there is nothing to recycle.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.lv_consultation_item, null);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The image view is looked up again on every call, including for recycled rows, and
			// the adapter field keeps only the last row's view.
			imageview = (RatioImageView) convertView.findViewById(R.id.imageview);

			imageview.setRatio(2.16f);
			return convertView;
		}

	}

	/**
	 * The holder has no fields, so tagging a row with it caches no views.
	 */
	private class ViewHolder {

	}
}
