/*
 * Lets the user pick a province and then a city from the bundled SQLite database "area.db", and
 * saves the choice to the user's profile. initData loads every Province row into areaList and
 * passes it to MyAreaAdapter. The first tap, while type is 1, records the province, replaces the
 * list with that province's City rows and sets type to 2. The second tap records the city and
 * calls submit, which posts the whole UserInfo with the new province and city through
 * HttpRequestHelper.postChangeUserInfo. On success, changeSuccess writes both into userInfo,
 * persists it through spm and returns result code 10.
 */
package net.sourceforge.gallarel.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.Area;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.DbMangerUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_Area extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_currentArea;
    private ListView lv_area;

    private MyAreaAdapter adapter;
    private List<Area> areaList;
    private SQLiteDatabase db;
    /**
     * Starts at 1 and is set to 2 only after a province is picked; nothing in this code sets it
     * back, so every later tap is handled as a city pick.
     */
    private int type = 1; // 1 代表省 ， 2代表市
    /**
     * Builds up the picked names separated by single spaces, for example "A" and then "A B". Only
     * case 3 reads it, putting it in the result under "address".
     */
    private String myAddress = "";
    
    private String currentProvince = "";
    private String currentCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        initView();
        initData();
    }

    private void initView() {
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.title_name);
        tv_title.setText("选择地区");
        tv_right = (TextView) this.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        // The later visibility call wins, so tv_right ends up hidden even though it has a click
        // listener.
        tv_right.setVisibility(View.INVISIBLE);
        
        tv_currentArea = (TextView) this.findViewById(R.id.tv_currentarea);
        
        lv_area = (ListView) this.findViewById(R.id.lv_area);

    }

    private void initData() {
        areaList = new ArrayList<>();
        // The adapter copies the list it is given. Later contents must therefore be pushed with
        // updateAdapter; changing areaList alone does not change what the list shows.
        adapter = new MyAreaAdapter(mContext, areaList);
        lv_area.setAdapter(adapter);
        
        // When the database cannot be opened, the list stays empty, so no item click can reach the
        // queries that use db.
        db = DbMangerUtils.getDatabase(mContext, "area.db");
        if (db != null){
        	areaList.clear();
        	// Columns are selected as Id then Name, which matches getInt(0) and getString(1)
        	// below.
        	String p_sql = "select Id,Name from Province";
        	Cursor cursor = db.rawQuery(p_sql, null);
        	while(cursor.moveToNext()){
        		Area area = new Area();
        		area.id = cursor.getInt(0);
        		area.name = cursor.getString(1);
        		areaList.add(area);
        	}
        	cursor.close();
        	adapter.updateAdapter(areaList);
        }
        
        lv_area.setOnItemClickListener(this);
        
        // tv_right is disabled and greyed, so it cannot trigger submit.
        tv_right.setClickable(false);
		tv_right.setTextColor(getResources().getColor(R.color.front_gray_1));
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
            	submit();
            	break;
            default:
                break;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(type){
		case 1:
			// Positions index the adapter's own copy, which equals areaList right after
			// updateAdapter.
			int pid = adapter.getItem(position).id;
			myAddress = adapter.getItem(position).name;
			// Clearing the city keeps a previous city from staying attached to a newly chosen
			// province.
			currentCity = "";
			currentProvince = adapter.getItem(position).name;
			tv_currentArea.setText(currentProvince);
			// The province id is appended to the query, so pid 12 gives "select Id,Name from City
			// where ProvinceId=12".
			String c_sql = "select Id,Name from City where ProvinceId="
					+ pid;
			Cursor c_cursor = db.rawQuery(c_sql, null);
			// areaList is cleared and refilled, then copied into the adapter; the province rows
			// are no longer kept.
			areaList.clear();
			while (c_cursor.moveToNext()) {
				Area area = new Area();
				area.id = c_cursor.getInt(0);
				area.name = c_cursor.getString(1);
				areaList.add(area);
			}
			c_cursor.close();
			adapter.updateAdapter(areaList);

			type = 2;
			break;
		case 2:
			int cityId = adapter.getItem(position).id;
			// The city name is appended to the province, so "A" becomes "A B".
			myAddress = myAddress + " " + adapter.getItem(position).name;
			
			currentCity = adapter.getItem(position).name;
			tv_currentArea.setText(currentProvince + "  " + currentCity);
			
			// Picking a city submits at once; there is no confirm step.
			submit();
			break;
		case 3:
			myAddress = myAddress + " " + adapter.getItem(position).name;
			
			Intent intent = new Intent();
			intent.putExtra("address", myAddress);
			setResult(10, intent);
			finish();
			break;
		}
	}
	
	private void submit() {
		final ProgressHUD hud = ProgressHUD
				.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";// 是否需要加密
		// A new AES key is made and the server key is reread from spm on every call, so the retry
		// after a key refresh uses the saved key.
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		// All other profile fields are resent unchanged from userInfo, so the request changes only
		// the province and city.
		String realname = userInfo.realname;
		String headimage = userInfo.headimage;
		String gender = userInfo.gender;
		String email = userInfo.email;
		String address = userInfo.address;
		String usertype = userInfo.usertype;
		
		// Only the request gets the "省" suffix: "X" is sent as "X省", while changeSuccess stores
		// plain "X".
		String province = currentProvince + "省";
		String city = currentCity;
		
		String postalcode = userInfo.postalcode;
		String idtype = userInfo.idtype;
		String idnum = userInfo.idnum;

		// The login type is read from the value stored in spm under "user_logintype".
		String logintype = spm.getValue("user_logintype", String.class);

		HttpRequestHelper.postChangeUserInfo(isencrypt, aeskey, clientkey,
				serverkey, userInfo.uniqueid, logintype, realname, headimage,
				gender, email, address, usertype, province, city, postalcode,
				idtype, idnum, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(hud);
						toShow("提交失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						// RSA解密
						Map<String, Object> map = HttpParseData
								.parseChangeUseInfo(clientPrivateKey,
										responseInfo);
						if (map != null) {
							ResultMessage rm = (ResultMessage) map
									.get("resultmsg");
							if (rm.result) {
								toShow("提交成功");
								changeSuccess();
							} else {
								// Here the code is read from the map's "resultcode" entry, not
								// from rm.resultcode.
								int resultcode = (Integer) map.get("resultcode");
								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm,
											(String) map.get("data"));
									// After saving the key from "data", the whole submit runs
									// again with the same province and city.
									submit();
									break;
								default:
									toShow(rm.msg);
									break;
								}
							}

						} else {
							toShow("提交失败");
						}

					}
				});
	}
	
	public void changeSuccess(){
		// These values are stored without the suffix added in submit, and they are only written
		// after the server reports success.
		userInfo.province = currentProvince;
		userInfo.city = currentCity;
		spm.saveUserInfo(userInfo);
		// The caller gets result code 10 with no data Intent.
		setResult(10);
		finish();
	}

    /**
     * Keeps its own copy of the rows. updateAdapter replaces that copy and notifies the list view.
     */
    class MyAreaAdapter extends BaseAdapter {

        private List<Area> list = new ArrayList<>();
        private Context mContext;

        public MyAreaAdapter(Context context, List<Area> list) {
            this.mContext = context;
            this.list.addAll(list);
        }

        public void updateAdapter(List<Area> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Area getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A recycled row reuses its ViewHolder, so the inflation and lookup run only for new
            // rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.activity_area_listitem, null);
                viewHolder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(list.get(position).name);

            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name;
    }
}
