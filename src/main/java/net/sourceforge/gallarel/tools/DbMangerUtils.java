package net.sourceforge.gallarel.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.DicBean;

/**
 * db_dir is computed when the class first loads, so MyApplication.mContext must already be set by
 * then. Databases are opened by absolute path, not through SQLiteOpenHelper.
 */
public class DbMangerUtils {
	/**
	 * 数据库的存储路径
	 */
	private static String db_dir = "/data/data/" + AppUtils.getPackageName(MyApplication.mContext) + "/";

	/**
	 * 方法创建数据库对象
	 * @param context
	 * @param dbName 数据库名字
	 * @return 数据库对象
	 */
	public static SQLiteDatabase getDatabase(Context context, String dbName) {
		// Resolves to /data/data/<package>/<dbName>.
		String AREA_PATH = db_dir + dbName; // 应用数据目录下的地址
		// A missing file becomes a new empty database, so a later query on its tables throws
		// instead of returning nothing.
		return SQLiteDatabase.openOrCreateDatabase(AREA_PATH, null);
	}

	/**
	 * 更新本地数据库表
	 * @param mContext
	 * @param dbName
	 * @param tableName
	 * @param list
	 */
	public static void updateData_loacldatas(Context mContext, String dbName, String tableName, List<DicBean> list) {
		SQLiteDatabase db = getDatabase(mContext, dbName);
		// All rows are deleted first, so afterwards the table holds just the given list; an empty
		// list leaves it empty.
		db.delete(tableName, null, null);// 删除所有的数据
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("dictionaryCode", list.get(i).dictionaryCode);
			values.put("pdictionaryCode", list.get(i).pdictionaryCode);
			values.put("nodeName", list.get(i).nodeName);
			db.insert(tableName, null, values);
		}
		db.close();
	}

	/**
	 * 修改表中某些行字段的值
	 * @param mContext
	 * @param dbName
	 * @param tableName
	 * @param values
	 * eg: values.put("nodeName", newFavoriteName);
	 * @param whereClause 描述选择那些的条件语句
	 * @param whereArgs 更新值的参数
	 */
	public static void updateDicItem(Context mContext, String dbName, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getDatabase(mContext, dbName);
		// 入口：表，更新字段和更新值；whereClause, whereArgs——用于限定修改的具体行及修改者的值
		db.update(tableName, values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 将raw资源中的数据库复制到应用数据目录
	 * @param context 活动入口
	 * @param filename 文件名字
	 * @param resFilename raw资源的id
	 */
	public static void saveDbToSd(Context context, String filename, int resFilename) {
		String AREA_PATH = db_dir + filename; // 应用数据目录下的地址
		File file = new File(AREA_PATH);
		// Copies only when the file is absent, so a changed raw resource never replaces an
		// existing copy; delete the file to force a recopy.
		if (!file.exists()) { // 如果文件不存在，才执行复制操作，即只复制一次
			InputStream in = context.getResources().openRawResource(resFilename); // 资源文件
			FileOutputStream out = null;
			try {
				file.createNewFile(); // 创建文件
				out = new FileOutputStream(file);
				byte[] b = new byte[1024];
				while (true) {
					// read returns -1 at end of stream. The <= 0 test also stops on a zero-byte
					// read.
					int size = in.read(b);
					if (size <= 0)
						break;
					out.write(b, 0, size);
					out.flush();
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(out);
				closeQuietly(in);
				file.delete();
			}
		}
	}

	/**
	 * 根据某表中数据的某条件下的某字段，来查询SQLiteDatabase中的字段内容
	 * @param context 入口
	 * @param dbName 数据库名字
	 * @param tablename 表名字
	 * @param selectItemName 查询字段名字
	 * @param whereItemName 规定条件字段名字
	 * @param whereItemValue 规定条件字段值
	 * @return 第一条匹配记录的字段内容，没有则为空串
	 */
	public static String getItemString(Context context, String dbName, String tablename, String selectItemName, String whereItemName, String whereItemValue) {// 使用相对路径
		String result = "";
		String AREA_PATH = db_dir + dbName; // 应用数据目录下的地址

		// 创建数据库对象
		SQLiteDatabase dataBase = SQLiteDatabase.openOrCreateDatabase(AREA_PATH, null);

		// 查询所有的数据，并保存到Cursor集合
		String sql = "select " + selectItemName + " from " + tablename + " where " + whereItemName + " = ?";
		// Only the value is bound. The column and table names are pasted into the SQL and must be
		// valid identifiers. A null value becomes the text "null" through String.valueOf.
		Cursor cursor = dataBase.rawQuery(sql, new String[] { String.valueOf(whereItemValue) });

		// 只取第一条记录
		if (cursor.moveToNext()) {
			result = cursor.getString(cursor.getColumnIndex(selectItemName)); // 获取某字段的内容
		}
		cursor.close();// 关闭游标
		dataBase.close();
		return result;
	}

	/**
	 * 查询Area的表中所有的城市名字
	 * @param mContext 入口
	 * @return List<String> 所有的城市的名字的集合
	 */
	public static List<String> getCityNameList(Context mContext) {
		List<String> list = new ArrayList<String>();

		// Expects area.db with a City table to be in place already, for example copied by
		// saveDbToSd.
		SQLiteDatabase sqlDb = getDatabase(mContext, "area.db");
		// 查询所有的数据，并保存到Cursor集合
		String sql = "select Name from City";
		Cursor cursor = sqlDb.rawQuery(sql, null);

		// 游标从当前的行开始向后移动
		while (cursor.moveToNext()) {
			String cityName = cursor.getString(cursor.getColumnIndex("Name")); // 获取某字段的内容，添加到集合对象
			list.add(cityName);
		}
		cursor.close();// 关闭游标
		sqlDb.close();

		return list;
	}

	/**
	 * 获得地点地址数据的集合
	 * @param mContext
	 * @return
	 */
	public static List<String> getLocationCityList(Context mContext) {
		List<String> list = new ArrayList<String>();

		// Reads the table that updateData_loacldatas fills when given "localdatas.db" and
		// "kLocationTable".
		SQLiteDatabase sqlDb = getDatabase(mContext, "localdatas.db");

		// 查询所有的数据，并保存到Cursor集合
		String sql = "select nodeName from kLocationTable";
		Cursor cursor = sqlDb.rawQuery(sql, null);

		// 游标从当前的行开始向后移动
		while (cursor.moveToNext()) {
			String cityName = cursor.getString(cursor.getColumnIndex("nodeName")); // 获取某字段的内容，添加到集合对象
			list.add(cityName);
		}
		cursor.close();// 关闭游标
		sqlDb.close();

		return list;
	}

	/**
	 * 查询某表中某一列的所有数据
	 * @param context
	 * @param filename 数据库名字
	 * @param tablename 表名字
	 * @param columnname 列名字
	 * @return 该列所有值的集合
	 */
	public static List<String> getTableData(Context context, String filename, String tablename, String columnname) {// 使用相对路径
		List<String> list = new ArrayList<String>();

		String AREA_PATH = db_dir + filename; // 应用数据目录下的地址

		// 创建数据库对象
		SQLiteDatabase dataBase = SQLiteDatabase.openOrCreateDatabase(AREA_PATH, null);

		// 查询所有的数据，并保存到Cursor集合
		String sql = "select " + columnname + " from " + tablename;
		Cursor cursor = dataBase.rawQuery(sql, null);

		// 游标从当前的行开始向后移动
		while (cursor.moveToNext()) {
			// A NULL cell is added to the list as a null entry.
			list.add(cursor.getString(cursor.getColumnIndex(columnname)));
		}
		cursor.close();// 关闭游标
		dataBase.close();

		return list;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
