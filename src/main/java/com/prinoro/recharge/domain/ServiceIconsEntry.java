/*
 * A plain holder with two public, mutable fields and no behaviour.
 */
package com.prinoro.recharge.domain;

/** 加油站的一项服务：图标与名称 */
public class ServiceIconsEntry {
	/**
	 * Stays 0 until a caller sets it.
	 */
	public int icon;
	public String name;
}
