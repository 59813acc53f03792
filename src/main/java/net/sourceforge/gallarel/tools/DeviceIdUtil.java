/*
 * Returns the system ANDROID_ID when it is non-empty; otherwise returns a 32-hex-digit UUID
 * created once and stored under sys_deviceid, so later calls get the same value.
 */
package net.sourceforge.gallarel.tools;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备识别码：系统的ANDROID_ID，没有时用首次生成并保存的UUID
 */
public class DeviceIdUtil {
	private static final String SP_DEVICEID = "sys_deviceid";

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SPManager spm = SPManager.instance(context);
		id = spm.getValue(SP_DEVICEID, String.class);
		if (TextUtils.isEmpty(id)) {
			// Removing the dashes turns 36 characters into 32.
			id = UUID.randomUUID().toString().replace("-", "");
			spm.setValue(SP_DEVICEID, id, String.class);
		}
		return id;
	}
}
