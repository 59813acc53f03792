/*
 * downApk queues a download through the system DownloadManager and records its id. isNewer
 * compares dotted version strings part by part. setupApk opens a file with the package installer.
 */
package net.sourceforge.gallarel.tools;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 新版本的下载（系统下载管理器）、版本比较和安装
 */
public class AppUpdate {
	/** 当前下载任务的id */
	public static long downId = -1;
	/**
	 * Used only to reach the download service.
	 */
	private final Context context;

	public AppUpdate(Context context) {
		this.context = context;
	}

	/** 下载到 Constants.ApkFilePath；deleteExists 时先删除同名文件 */
	public void downApk(String url, String apkFileName, String title, boolean deleteExists) {
		File file = new File(Constants.ApkFilePath, apkFileName);
		// Without deleteExists, an existing file at the destination is left in place.
		if (deleteExists && file.exists()) {
			file.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDestinationUri(Uri.fromFile(file));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Each enqueue replaces the id of the previous download.
		downId = manager.enqueue(request);
	}

	/** 版本号按点分段逐段比较，serverVersion 更高时为true */
	public static boolean isNewer(String serverVersion, String localVersion) {
		if (serverVersion == null || localVersion == null) {
			return false;
		}
		String[] a = serverVersion.trim().split("\\.");
		String[] b = localVersion.trim().split("\\.");
		// Missing parts count as 0. Example: "1.10" against "1.9" compares 1 with 1, then 10 with
		// 9, and returns true. "2.0" against "2" ends equal and returns false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int parse(String part) {
		try {
			// Keeps only the digits, so "3b" reads as 3, and a part with no digits becomes an
			// empty string, which fails to parse and counts as 0.
			return Integer.parseInt(part.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 安装下载好的apk */
	public static void setupApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context, such as the application, start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
