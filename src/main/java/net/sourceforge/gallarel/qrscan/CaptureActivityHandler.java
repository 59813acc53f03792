/*
 * Runs the scan loop between the main thread and its own decode thread. The constructor configures
 * the reader, starts the thread and the preview, then enters PREVIEW through
 * restartPreviewAndDecode. Each frame is decoded on the decode thread, and the outcome is posted
 * back here on the main thread. There it either reports a result or requests the next frame, and
 * only while state is PREVIEW. quitSynchronously sets DONE, so later posts are dropped.
 */
package net.sourceforge.gallarel.qrscan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程：开始预览后逐帧交给解码线程，解出结果就在主线程回调 handleDecode，解不出就再取下一帧。
 */
public final class CaptureActivityHandler extends Handler {
	/**
	 * Passed to CameraManager as the message code and checked on the decode thread.
	 */
	private static final int DECODE = 1;

	/**
	 * PREVIEW means frames are being requested, SUCCESS means a result was delivered and the loop
	 * waits for a restart, and DONE means scanning is stopped.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final DecodeHandlerInterface activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * The decode thread never reads this directly. It checks it only inside runnables posted to
	 * the main thread.
	 */
	private State state;

	public CaptureActivityHandler(DecodeHandlerInterface activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// The main looper makes posted runnables and the handleDecode callback run on the main
		// thread, whichever thread creates this.
		super(Looper.getMainLooper());
		this.activity = activity;
		final MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty format list leaves the reader to try its default formats.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		// Set to SUCCESS first so that restartPreviewAndDecode passes its guard and switches to
		// PREVIEW.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	/** 在解码线程里识别一帧 NV21 预览数据（取其亮度部分）。 */
	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		Result result = null;
		PlanarYUVLuminanceSource source = null;
		try {
			// Uses the first width * height bytes, which are the NV21 luminance plane, over the
			// whole frame without mirroring.
			source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧里没有可识别的码
		} catch (IllegalArgumentException e) {
			// 数据与尺寸不符
		} finally {
			// Resets the reader after every attempt, whether or not it succeeded, so nothing
			// carries over to the next frame.
			reader.reset();
		}
		final Result found = result;
		// source is non-null whenever found is, because result is set only after source is built.
		final Bitmap barcode = found == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		post(new Runnable() {
			@Override
			public void run() {
				// Ignores outcomes that arrive after a success or after quitting.
				if (state != State.PREVIEW) {
					return;
				}
				if (found != null) {
					state = State.SUCCESS;
					activity.handleDecode(found, barcode);
				} else {
					// No code in this frame, so the next frame is requested and the loop
					// continues.
					CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
				}
			}
		});
	}

	/** 识别成功后重新开始取帧识别。 */
	public void restartPreviewAndDecode() {
		// Does nothing in PREVIEW or DONE, so frame requests are not duplicated and a stopped scan
		// does not restart.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}

	/** 停止预览并结束解码线程，之后不再回调。 */
	public void quitSynchronously() {
		state = State.DONE;
		// stopPreview also clears the pending frame callback.
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for a decode in progress to finish.
			decodeThread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Drops runnables already queued from the decode thread.
		removeCallbacksAndMessages(null);
	}
}
