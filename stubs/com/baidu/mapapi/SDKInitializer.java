// Stand-in for Baidu's map SDK (a renderer and a device, not served by any registry): its start-up
// call, which has nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context applicationContext) {
	}
}
