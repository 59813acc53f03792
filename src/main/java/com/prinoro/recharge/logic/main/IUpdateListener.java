/*
 * Implemented by MainProcess, which decides whether to show the update dialog.
 */
package com.prinoro.recharge.logic.main;

import com.prinoro.recharge.ui.update.SoftInfo;

/** 检查更新得到服务器版本信息后的回调 */
public interface IUpdateListener {
	void update(SoftInfo softInfo);
}
