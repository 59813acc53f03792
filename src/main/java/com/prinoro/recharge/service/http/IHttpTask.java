package com.prinoro.recharge.service.http;

/** HttpService 创建的 HTTP 事务 */
public interface IHttpTask {
}
