/*
 * Only this package can create one, through TaskQueue.addTask. cancel(true) also interrupts a task
 * that is already running.
 */
package com.prinoro.recharge.service.threadpool;

import java.util.concurrent.Future;

/** 已加入队列的任务，可取消 */
public class TaskHandle {
	private final Future<?> future;

	TaskHandle(Future<?> future) {
		this.future = future;
	}

	public void cancel() {
		future.cancel(true);
	}
}
