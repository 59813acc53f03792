/*
 * Declares only an empty nested RowsEntity class. Neither class has fields.
 */
package net.sourceforge.gallarel.bean;

/**
 * “我的”接口返回的数据
 */
public class MyInterfaceBean {
	public static class RowsEntity {
	}
}
