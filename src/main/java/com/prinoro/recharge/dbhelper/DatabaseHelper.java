/*
 * Creates the city database at a fixed absolute path on first open, with one table filled from
 * CityUtils.names() through a single compiled insert statement. The version stays 1 and onUpgrade
 * does nothing, so an existing database is never rebuilt.
 */
package com.prinoro.recharge.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.prinoro.recharge.logic.utils.CityUtils;

/**
 * 城市库 mycitys.db（表 citys，列 name），建在选择城市界面读取的路径上。
 * 城市名取自天气代码表 CityUtils，"省.区" 形式的名称也在其中。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String PATH = "/data/data/com.drarivo.charge.institute/databases/mycitys.db";

	public DatabaseHelper(Context context) {
		super(context, PATH, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table citys (name text)");
		SQLiteStatement insert = db.compileStatement("insert into citys (name) values (?)");
		for (String name : new CityUtils().names()) {
			insert.bindString(1, name);
			insert.executeInsert();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
