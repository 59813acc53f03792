/*
 * Keeps one process-wide set of task queues for HTTP work, plus a blocking POST helper.
 * getInstance lazily creates the single HttpService, whose constructor builds four TaskQueues.
 * sendHttpRequest asks an IRequest for its task, queues it and hands the returned TaskHandle back
 * to that request. release terminates the queue threads and drops the instance, so the next
 * getInstance starts over with new queues. getInputStreamByPostWithParams bypasses the queues and
 * blocks the calling thread.
 */
package com.prinoro.recharge.service.http;

import android.content.Context;
import android.util.Log;

import com.prinoro.recharge.service.threadpool.TaskHandle;
import com.prinoro.recharge.service.threadpool.TaskObject;
import com.prinoro.recharge.service.threadpool.TaskQueue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * <PRE>
 * 作用：用于Http请求线程的管理，负责将Request加入Task，并交给TaskQueue
 * </PRE>
 */
public final class HttpService {
	private static final String TAG = "HttpService";
    /**
     * 获取文件的请求并发数
     */
    private static int threadCountGetFile = 3;
    /**
     * Post请求并发数
     */
    private static int threadCountPost = 2;
    
    /**
     * Get Bitmap请求并发数
     */
    private static int threadCountGetBitmap = 2;
    
    /**
     * 用于创建Http服务的对象
     */
    private static HttpService instance = null;
    /**
     * 获取文件的请求队列
     */
    private TaskQueue threadPoolGetFileReq = null;
    /**
     * 获取Icon的请求队列，无论怎样设置，请求数量始终为1个
     */
    private TaskQueue threadPoolGetIconReq = null;
    /**
     * Post发送请求队列
     */
    private TaskQueue threadPoolPostReq = null;
    
    /**
     * Get Bitmap请求队列
     */
    private TaskQueue threadPoolGetBitmapReq = null;
    /**
     * 创建HttpService的方式
     * 
     * @return HttpService实例
     */
    public static HttpService getInstance() {
        // The instance is built on the first call and kept until release sets the field back to
        // null.
        if (null == instance) {
            instance = new HttpService();
        }
        return instance;
    }

    /**
     * Queue sizes come from the static counts: three file threads, one icon thread, two POST
     * threads and two bitmap threads. A running queue is resized only through the update methods,
     * which call updateMaxThreadCount on it.
     */
    private HttpService() {
        threadPoolGetFileReq = new TaskQueue(threadCountGetFile);
        threadPoolGetIconReq = new TaskQueue(1);
        threadPoolPostReq = new TaskQueue(threadCountPost);
        threadPoolGetBitmapReq = new TaskQueue(threadCountGetBitmap);
    }

    /**
     * 终止并释放所有请求队列的线程。
     */
    public void release() {
        // Checks the static instance rather than this object's queues. Each queue is terminated
        // before its field is cleared, and instance is cleared last so that getInstance builds a
        // fresh service afterwards.
        if (null != instance) {
            threadPoolGetFileReq.terminateAllThread();
            threadPoolGetFileReq = null;
            threadPoolGetIconReq.terminateAllThread();
            threadPoolGetIconReq = null;
            
            threadPoolPostReq.terminateAllThread();
            threadPoolPostReq = null;
            
            threadPoolGetBitmapReq.terminateAllThread();
            threadPoolGetBitmapReq = null;
            
            instance = null;
        }
    }

    /**
     * 判断是否需要在队列中等待（可同时处理的线程数量满）
     * 
     * @return true 队列已满, false 队列未满
     */
    public boolean isNeedWaitInQueue() {
        // Reports on the file queue only; the POST queue, where sendHttpRequest places its tasks,
        // is not consulted.
        return threadPoolGetFileReq.isThreadFull();
    }

    public enum TaskType {
        GRT_FILE,
        GET_ICON,
        POST_REQUEST,
        GET_REQUEST
    }

   /**
    * 修改GET下载线程数建
    * 
    * @param count 新线程数量
    */
    public void updateGetFileThreadCount(int count) {
        threadPoolGetFileReq.updateMaxThreadCount(count);
    }
    /**
     * 修改GET获取Bitmap线程数
     * @param count  新线程数量
     */
    public void updateGetBitmapThreadCount(int count) {
    	threadPoolGetBitmapReq.updateMaxThreadCount(count);
    }
    /**
     * 修改Post提交线程数量
     * 
     * @param count 新线程数量
     */
    public void updatePostThreadCount(int count) {
        threadPoolPostReq.updateMaxThreadCount(count);
    }

   /**
    * 创建HTTP事务，但还为启动线程
    * 
    * @param type HTTP事务类型
    * @param context 上下文
    * @param l 回报接口
    * @return 返回Task
    */
    public IHttpTask createHttpTask(TaskType type, Context context, IHttpListener l) {
        // Only GET_REQUEST and POST_REQUEST produce a task. GET_ICON falls into the empty branch
        // and GRT_FILE matches no branch, so both return null. The task is created here but not
        // queued until sendHttpRequest.
        IHttpTask task = null;
        if (type == TaskType.GET_ICON) {

        } else if (type == TaskType.GET_REQUEST) {
            task = new GetRequestTask(context, l);
        } else if (type == TaskType.POST_REQUEST) {
            task = new PostRequestTask(context, l);
        }
        return task;
    }

    /**
     * 发送HTTP请求
     * 
     * @param request 请求接口
     */
    public void sendHttpRequest(IRequest request) {
        IHttpTask task = request.createHttpTask();
        // GET and POST request tasks both go onto the POST queue, so together they share its two
        // threads. A task of any other class, or null, is not queued, and the request then
        // receives no handle.
        if (task instanceof GetRequestTask) {
        	 TaskHandle th = threadPoolPostReq.addTask((TaskObject) task);
            request.setTaskHandler(th);
        } else if (task instanceof PostRequestTask) {
        	TaskHandle th = threadPoolPostReq.addTask((TaskObject) task);
            request.setTaskHandler(th);
        }
    }
    
    
    public InputStream getInputStreamByPostWithParams(String actionUrl,Map<String, String> params) throws Exception{
    	// A new DefaultHttpClient is created on every call, so connections are not reused between
    	// calls.
    	HttpClient httpClient = new DefaultHttpClient();
    	HttpPost httPost = new HttpPost(actionUrl);
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
         // 将请求参数加入到集合中  
        if(params !=null){
        	// 迭代Map  
        	NameValuePair nameValuePair = null ;
            // A null map sends an empty form body.
            for (Map.Entry<String, String> entry : params.entrySet()) {   
            	nameValuePair = new BasicNameValuePair(entry.getKey(), entry.getValue());
            	    // Only the keys are logged, not their values.
            	    Log.i(TAG, "key:"+ entry.getKey());
            	nameValuePairs.add(nameValuePair);
            } 
        }
         // 封装请求参数 
        HttpEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
        // The pairs are form-encoded as UTF-8, so the map {"a": "b c"} becomes the body a=b+c.
        httPost.setEntity(httpEntity);
        // 发送post请求  
        HttpResponse httpResponse = httpClient.execute(httPost);  
        // 判断是否请求成功  
        if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {  
        	// On status 200 the caller receives the live response stream and must read and close
        	// it. The client is not shut down on this path, because shutting it down would close
        	// the connection under the stream.
        	return httpResponse.getEntity().getContent();  
        }
        // Any other status drains the response body, shuts the client down and returns null. A
        // null result therefore means a non-200 reply, while network failures surface as
        // exceptions from execute.
        HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity != null) {
        	responseEntity.consumeContent();
        }
        httpClient.getConnectionManager().shutdown();
  		  return null;
    }
}
