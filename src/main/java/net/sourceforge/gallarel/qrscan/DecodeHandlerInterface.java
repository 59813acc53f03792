/*
 * Declares the callbacks a QR scanning screen supplies to decoding code: receiving a zxing Result
 * with its bitmap, returning a result intent, and exposing its handler and viewfinder.
 */
package net.sourceforge.gallarel.qrscan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface DecodeHandlerInterface {
	void resturnScanResult(int code, Intent intent);

	void launchProductQuary(String url);

	/**
	 * 处理扫描解码结果
	 * @param obj 解码结果
	 * @param barcode 扫描到的图像
	 */
	public void handleDecode(Result obj, Bitmap barcode);

	public Handler getHandler();

	public ViewfinderView getViewfinderView();

	public void drawViewfinder();

	public static final int RESULT_STATE_OK = 0;

}
