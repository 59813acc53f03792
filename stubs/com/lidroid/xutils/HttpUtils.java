// Stand-in for xUtils 2's HttpUtils (not served by any registry): real HTTP over HttpURLConnection
// on worker threads, callbacks posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each send or download on a shared three-thread pool after posting onStart to the main
 * thread; open appends the params as a query, writes a UTF-8 form body for POST and throws for any
 * status of 300 or above; readAll copies the body in 8 KB chunks, posts onLoading after each chunk
 * and aborts once the handler is cancelled; success and failure are posted to the main thread and
 * dropped if the handler was cancelled by then.
 */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final int timeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public HttpHandler<String> send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final HttpHandler<String> handler = new HttpHandler<String>();
		start(callBack);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(method, url, params);
					String text = new String(readAll(conn.getInputStream(), null, -1, null, null), "UTF-8");
					succeed(handler, callBack, text, conn.getResponseCode());
				} catch (Exception e) {
					fail(handler, callBack, e);
				}
			}
		});
		return handler;
	}

	/** Sends the request on the calling thread and gives the whole response body. */
	public InputStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			return new ByteArrayInputStream(readAll(open(method, url, params).getInputStream(), null, -1, null, null));
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/**
	 * autoResume and autoRename are ignored here, so the file is always fetched whole and
	 * overwritten, unlike xUtils, which can resume a partial file with a Range request and rename
	 * it from the server's file name.
	 */
	public HttpHandler<File> download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		start(callBack);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(HttpMethod.GET, url, null);
					final long total = conn.getContentLength();
					File file = new File(target);
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						readAll(conn.getInputStream(), out, total, handler, callBack);
					} finally {
						out.close();
					}
					succeed(handler, callBack, file, conn.getResponseCode());
				} catch (Exception e) {
					fail(handler, callBack, e);
				}
			}
		});
		return handler;
	}

	private HttpURLConnection open(HttpMethod method, String url, RequestParams params) throws IOException {
		String query = params == null ? "" : params.getQueryString();
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		if (method == HttpMethod.POST) {
			byte[] body = (params == null ? "" : params.getBodyString()).getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		if (conn.getResponseCode() >= 300) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		return conn;
	}

	private static byte[] readAll(InputStream in, OutputStream out, final long total, HttpHandler<?> handler,
			final RequestCallBack<?> callBack) throws IOException {
		ByteArrayOutputStream buffer = out == null ? new ByteArrayOutputStream() : null;
		byte[] b = new byte[8192];
		long current = 0;
		try {
			for (int n; (n = in.read(b)) > 0;) {
				if (handler != null && handler.isCancelled()) {
					throw new IOException("cancelled");
				}
				(out == null ? buffer : out).write(b, 0, n);
				current += n;
				if (callBack != null) {
					final long done = current;
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onLoading(total, done, false);
						}
					});
				}
			}
		} finally {
			in.close();
		}
		return buffer == null ? null : buffer.toByteArray();
	}

	private static void start(final RequestCallBack<?> callBack) {
		MAIN.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
	}

	private static <T> void succeed(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final T result,
			final int code) {
		MAIN.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onSuccess(new ResponseInfo<T>(result, code));
				}
			}
		});
	}

	private static void fail(final HttpHandler<?> handler, final RequestCallBack<?> callBack, final Exception e) {
		MAIN.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
				}
			}
		});
	}
}
