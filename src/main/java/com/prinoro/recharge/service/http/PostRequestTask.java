/*
 * Is both an IHttpTask and a TaskObject, which is a Runnable, so one object can serve as a
 * request's task and be submitted to TaskQueue.addTask.
 */
package com.prinoro.recharge.service.http;

import android.content.Context;

import com.prinoro.recharge.service.threadpool.TaskObject;

/**
 * Post 请求事务。本版本中没有调用者给它请求内容（更新检查直接用
 * HttpService.getInputStreamByPostWithParams），所以执行时没有要发送的东西。
 */
public class PostRequestTask implements IHttpTask, TaskObject {
	public PostRequestTask(Context context, IHttpListener listener) {
	}

	@Override
	public void run() {
	}
}
