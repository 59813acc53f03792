/*
 * Checks what application start-up leaves behind: the default city name and city code in settings,
 * an RSA key pair made in the background, and the area database copied into the data directory,
 * where it can be queried for a province's cities.
 */
package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.sourceforge.gallarel.tools.DbMangerUtils;
import net.sourceforge.gallarel.tools.RSAUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	@Test
	public void onCreateSetsDefaultCityCopiesAreaDbAndMakesKeyPair() throws Exception {
		assertEquals("北京", MyApplication.spm.getValue("locate_city", String.class));
		assertEquals("110000", MyApplication.spm.getValue("locate_citycode", String.class));

		// The key pair and the database copy both finish asynchronously, so each is polled before
		// it is read.
		TestHost.waitFor(() -> MyApplication.map_keyPair != null);
		assertTrue(RSAUtils.getPublicKey(MyApplication.map_keyPair).length() > 100);

		File db = new File(TestHost.DATA_DIR, "area.db");
		TestHost.waitFor(() -> db.length() > 0);
		SQLiteDatabase area = DbMangerUtils.getDatabase(MyApplication.mContext, "area.db");
		Cursor cursor = area.rawQuery("select Name from City where ProvinceId=(select Id from Province where Name=?)",
				new String[] { "广东" });
		// The subquery finds the province's id, so more than one row means the copied database
		// holds that province's cities.
		assertTrue(cursor.getCount() > 1);
		cursor.close();
	}
}
