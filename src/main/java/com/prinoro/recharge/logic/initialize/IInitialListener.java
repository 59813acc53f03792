/*
 * InitEngine calls initFinish on the main thread once startup data is ready.
 */
package com.prinoro.recharge.logic.initialize;

/** 初始化完成的回调 */
public interface IInitialListener {
	void initFinish();
}
