/*
 * Wraps a fixed-size ThreadPoolExecutor with an unbounded queue, so at most maxThreads tasks run
 * while the rest wait. Idle threads, core threads included, exit after 30 seconds.
 */
package com.prinoro.recharge.service.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 限定并发线程数的任务队列，超出的任务排队等待 */
public class TaskQueue {
	private final ThreadPoolExecutor pool;

	public TaskQueue(int maxThreads) {
		pool = new ThreadPoolExecutor(maxThreads, maxThreads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
	}

	public TaskHandle addTask(TaskObject task) {
		return new TaskHandle(pool.submit(task));
	}

	public void terminateAllThread() {
		pool.shutdownNow();
	}

	public boolean isThreadFull() {
		return pool.getActiveCount() >= pool.getMaximumPoolSize();
	}

	/**
	 * Keeps core at or below max after each call, because the executor rejects a maximum below the
	 * core size. When growing, the maximum moves first; when shrinking, the core size moves first.
	 */
	public void updateMaxThreadCount(int count) {
		if (count > pool.getMaximumPoolSize()) {
			pool.setMaximumPoolSize(count);
			pool.setCorePoolSize(count);
		} else {
			pool.setCorePoolSize(count);
			pool.setMaximumPoolSize(count);
		}
	}
}
