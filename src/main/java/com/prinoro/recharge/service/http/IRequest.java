/*
 * setTaskHandler takes a TaskHandle, whose cancel interrupts the task if it is queued or running.
 */
package com.prinoro.recharge.service.http;

import com.prinoro.recharge.service.threadpool.TaskHandle;

/** 交给 HttpService 发送的请求 */
public interface IRequest {
	IHttpTask createHttpTask();

	void setTaskHandler(TaskHandle handle);
}
