package com.prinoro.recharge.domain;


/** 限行查询结果：result 查询成功为 "1"，isfind 有限行规定为 "1"，isLimit 为 "1" 时 limitNum 是尾号 */
public class LimitNumInfo {
	public String result, isfind, isLimit, limitNum;
}
