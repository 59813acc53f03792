package com.prinoro.recharge.service.threadpool;

/** 可放入 TaskQueue 执行的任务 */
public interface TaskObject extends Runnable {
}
