package com.prinoro.recharge.service.http;

/** HTTP 事务的回报接口 */
public interface IHttpListener {
}
