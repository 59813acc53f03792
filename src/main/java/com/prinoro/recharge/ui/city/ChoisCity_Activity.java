/*
 * Lets the user pick a city and returns it to the caller as the cityName extra of a RESULT_OK
 * intent. The list shows three fixed hot cities followed by the cities read from a local SQLite
 * table, sorted by pinyin. That sorted list is cached in CacheUtils.cityName so that later
 * openings skip the query; CityListTask fills the cache off the main thread when it is empty.
 * listCityBeans is the one list every adapter shows, so search, the letter sidebar and item taps
 * all work on the same positions. The city name passed in by the caller is shown on the GPS line.
 */
package com.prinoro.recharge.ui.city;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinoro.recharge.adapter.City_ListAdapter;
import com.prinoro.recharge.domain.CityBean;
import com.prinoro.recharge.ui.BaseActivity;
import com.prinoro.recharge.ui.nevigation.NevigationActivity;
import com.prinoro.recharge.ui.view.MySideBar;
import com.prinoro.recharge.utils.CacheUtils;
import com.prinoro.recharge.utils.PinyinComparator;
import com.prinoro.recharge.utils.PinyinUtils;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoisCity_Activity extends BaseActivity implements
		View.OnClickListener, MySideBar.OnTouchingLetterChangedListener,
		AdapterView.OnItemClickListener {
	private ImageView titlebar_return;
	private TextView titlebar_tv;
	private TextView tv_title_text;//标题
	private ListView list;
	private TextView overlay; // 对话框首字母textview
	private MySideBar myView; // 自定义view
	SQLiteDatabase db = null;
	private EditText searchcity;
	private TextView gps_cityname;
	
	/**
	 * One shared runnable, so that each new letter touch can cancel the pending hide before
	 * posting it again.
	 */
	private OverlayThread overlayThread = new OverlayThread();
	private RelativeLayout pb_loading;
	
	// ListView的数据：热门城市 + 按拼音排序的城市
	List<CityBean> listCityBeans = new ArrayList<CityBean>();
	
	/**
	 * Both this field and cityInfos are filled by CityListTask.doInBackground and used only there.
	 */
	private List<String> cityInfostemp;

	private List<CityBean> cityInfos;
	
	/**
	 * These three entries are put ahead of the full list and of the no-match list, but never among
	 * search hits.
	 */
	List<CityBean> HostCitylist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citychoice);
		String cityName = getIntent().getStringExtra("cityName");
		gps_cityname = (TextView) findViewById(R.id.gps_cityname);
		gps_cityname.setText(cityName+"   GPS定位");
		
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("选择城市");

		overlay = (TextView) findViewById(R.id.tvLetter); // 对话框首字母textview
		myView = (MySideBar) findViewById(R.id.myView);
		
		overlay.setVisibility(View.INVISIBLE);
		
		 pb_loading = (RelativeLayout) findViewById(R.id.pb_loading);
		 
		 myView.setOnTouchingLetterChangedListener(this);// 设置参数
        list = (ListView) findViewById(R.id.lvShow);       
        list.setTextFilterEnabled(true);
        list.setOnItemClickListener(this);
        HostCitylist = new ArrayList<CityBean>();
        HostCitylist.add(new CityBean("热门","北京"));
        HostCitylist.add(new CityBean("热门","上海"));
        HostCitylist.add(new CityBean("热门","天津"));
        // A cache left by an earlier visit is reused directly. Otherwise the task runs the query
        // and builds the list when it finishes.
        if(CacheUtils.cityName == null || CacheUtils.cityName.size()==0)
		{
			// 耗时的操作 :存在sqlite 上的数据
			new CityListTask().execute();
		}else{
			//热门活动的 城市 数据 和 所有城市数据 都一起装在到 listCityBeans 里面去
			listCityBeans.clear();
			listCityBeans.addAll(HostCitylist);
			listCityBeans.addAll(CacheUtils.cityName);
			list.setAdapter(new City_ListAdapter(getApplicationContext(), listCityBeans));
		}
       
        searchcity = (EditText) findViewById(R.id.searchcity);
		searchcity.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
					}

					// 文本输入后
					@Override
					public void afterTextChanged(Editable s) {
						// 1.为了取得查询内容，这是一个由简至繁的查询过程，先输入的东西在新 ListView 中越来越少
						// 2.最初的展现如下: 热门城市 + 城市列表(带按字母排序)
						listCityBeans.clear();
						// Search keeps cached cities whose names contain the typed text anywhere,
						// in cache order; for input 京, every cached name containing 京 is kept. Hot
						// entries are not added to the hits. When there is no cache yet, each edit
						// starts another CityListTask.
						if (CacheUtils.cityName!=null&&CacheUtils.cityName.size() > 0) {
						    if(s.length() >0){
						    	   for(int i =0;i<CacheUtils.cityName.size();i++){
						    		   if(CacheUtils.cityName.get(i).getCity().indexOf(s.toString())>=0){
						    			   listCityBeans.add(CacheUtils.cityName.get(i));
						    		   }
						    	   }
						    	   if(listCityBeans.size()>0){
						    		   list.setAdapter(new City_ListAdapter(ChoisCity_Activity.this,listCityBeans));
						    	     }else{
						    	        //如果 listCityBeans size 小于 1 标示在当前城市列表中 没有找到要查询的城市
						    	    	 listCityBeans.addAll(HostCitylist);
						 	        	 listCityBeans.addAll(CacheUtils.cityName);
						    	    	 // No hits restore the full list and show a short toast,
						    	    	 // since a duration of 0 equals Toast.LENGTH_SHORT.
						    	    	 Toast.makeText(getApplicationContext(), "未查到您输入的城市", 0).show();
						    		      list.setAdapter(new City_ListAdapter(ChoisCity_Activity.this,listCityBeans));
						    	     }
						    }else{
						    	    // Clearing the box restores the hot cities followed by all
						    	    // cached cities.
						    	    listCityBeans.addAll(HostCitylist);
					 	        	listCityBeans.addAll(CacheUtils.cityName);
							        list.setAdapter(new City_ListAdapter(ChoisCity_Activity.this, listCityBeans));
						     }
				    } else {
							// 耗时的操作 :存在sqlite 上的数据
				    	    //城市数据为空时 通过异步 加载所有城市数据
				    	    new CityListTask().execute();
						}
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * a-z右侧栏 条触
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		// Removing the pending hide before posting it again keeps the letter visible until one
		// second after the last touch, not the first.
		handler.removeCallbacks(overlayThread);
		 //延迟一秒后执行，让overlay为不可见
		handler.postDelayed(overlayThread, 1000);
	    //跳转到该字母在 listview 中首次出现的位置
    	if(alphaIndexer(s)>=0){
	    	int position = alphaIndexer(s);
	    	list.setSelection(position);
	    }
	}
	
	// 延迟线程，看是否还有下一个字符输入
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	};

	
	/*
	 * 获取参数 s的首个字母 在Listview 第一次出现的位置
	 * return
	 */
	public int alphaIndexer(String s){
		// Scans listCityBeans in order and returns the index of the first non-hot entry whose
		// first pinyin letter, as PinyinUtils.converterToFirstSpell gives it, starts with s. For
		// 热门, or when nothing matches, it returns 0, so the result is never negative. Because the
		// search box may have filtered the list, the index refers to what is currently shown.
		int position = 0; 
		// 点击了热点
		if (s.equals("热门")) {
				position = 0;
		// 点击了其他
		}else{
		    	for(int i = 0; i < listCityBeans.size() ; i++){
		    		    //热门 后面的 listview 数据
		    		if(!listCityBeans.get(i).getCityPy().equals("热门")){
		    				String name = PinyinUtils.converterToFirstSpell(listCityBeans.get(i).getCity());
							// 处理多音字：首字母被转成 Z 的这几个城市改为 C
							if (name.equals("ZA") || name.equals("ZC") || name.equals("ZASY")) {
								// replaceFirst changes only the leading letter, so ZA becomes CA
								// and ZASY becomes CASY.
								name = name.replaceFirst("Z", "C");
							}
							// Only the first character of the spelling is compared with s, and the
							// spelling must not be empty or substring throws.
							if (name.substring(0, 1).startsWith(s)) {
								 position = i;
								break;
							}
		    		}
		}
		        
         }
		return position;
	}

	// 点击listview 的事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent=new Intent(this,NevigationActivity.class);
		// position indexes listCityBeans, so the adapter must show that same list. That is why the
		// task's onPostExecute shows listCityBeans itself.
		intent.putExtra("cityName", listCityBeans.get(position).getCity());
		// The caller reads the chosen city from the cityName extra of this result.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	// 耗时的操作
	private class CityListTask extends
			AsyncTask<Void, Void, List<CityBean>> {
		
		@Override
		protected void onPostExecute(List<CityBean> result) {
			pb_loading.setVisibility(View.GONE);
			// Replaces the cache as a whole, so a repeated run does not duplicate cities, then
			// rebuilds listCityBeans with the hot cities first. This runs on the main thread,
			// where the views may be touched.
			CacheUtils.cityName.clear();
			// 3.把前 排过拼音的数据 显示在listview
			CacheUtils.cityName.addAll(result);
			listCityBeans.clear();
			listCityBeans.addAll(HostCitylist);
	        listCityBeans.addAll(CacheUtils.cityName);
			list.setAdapter(new City_ListAdapter(
					getApplicationContext(), listCityBeans));
		}
		@Override
		protected void onPreExecute() {
			// Shows the loading spinner before the background query; onPostExecute hides it again.
			pb_loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected List<CityBean> doInBackground(Void... arg0) {
			// 1.通过 sql 语句 查询出 已有列表城市中 所有没有"."
			cityInfostemp = new ArrayList<String>(); // 得到sqlite 里面的citys
			// NOT LIKE '%.%' drops every name that contains a dot.
			String sql = "select name from citys where name not Like'%.%'";
			cityInfostemp = selectCity(sql);
			cityInfos = new ArrayList<CityBean>();
			// 把查询出的城市名封装成 CityBean
			for (int i = 0; i < cityInfostemp.size(); i++) {
				// The same name is passed as both CityBean arguments.
				cityInfos.add(new CityBean(cityInfostemp.get(i), cityInfostemp.get(i)));
			}
			// Copied into an array so that Arrays.sort can order it with PinyinComparator.
			// Arrays.asList then returns a fixed-size list backed by that array, which
			// onPostExecute only copies from.
			CityBean userinfoArray[] = new CityBean[cityInfos.size()];
		  // 得到所有城市的数组
			for(int i=0;i<cityInfos.size();i++){
				userinfoArray[i] = cityInfos.get(i);
			}
			// 2.对 CityBean[] userinfoArray 进行 排序
			Arrays.sort(userinfoArray, new PinyinComparator());
			return Arrays.asList(userinfoArray);
		}


	}
	
	/*
	 * 返回 sql 查询出的城市名列表
	 */
	private List<String> selectCity(String sqlString) {
		// Opens the database by absolute path under the app's data directory, creating an empty
		// file if none exists. The citys table must already exist there, or rawQuery throws.
		String mChargePath = "/data/data/com.drarivo.charge.institute/databases/mycitys.db";
		db = SQLiteDatabase.openOrCreateDatabase(mChargePath, null);
		List<String> cityInfostemp = null;
		// 通过sql语句进行查询
		Cursor cursor = db.rawQuery(sqlString, null);
		// Returns null only when the cursor is null; otherwise it returns a list, which may be
		// empty. The cursor is closed before the database.
		if (cursor != null) {
			cityInfostemp = new ArrayList<String>();
			// 给list赋值
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));/* 市名 */
				cityInfostemp.add(name);
			}
			cursor.close();
		}
		db.close();
		return cityInfostemp;
	}
	
	/**
	 * Created on the main thread while the activity is constructed, so posted runnables such as
	 * overlayThread run there and may touch views.
	 */
	private Handler handler = new Handler(){
		
	};


}
