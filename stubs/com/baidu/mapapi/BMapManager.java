// Stand-in for Baidu's map SDK (a map renderer and service that can't be had; no registry serves
// it): the old API's engine manager. There is no engine or key service behind it; it is a plain
// stand-in that lets the project's code run.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/** Accepts any key; there is no key service to check it against. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
