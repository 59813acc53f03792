/*
 * Returns a new InitEngine on each call and caches nothing.
 */
package com.prinoro.recharge.logic;

import com.prinoro.recharge.logic.initialize.InitEngine;

/** 创建各业务逻辑对象 */
public class LogicFactory {
	public InitEngine createInitEngine() {
		return new InitEngine();
	}
}
