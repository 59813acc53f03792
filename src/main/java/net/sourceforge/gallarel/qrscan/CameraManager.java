/*
 * Keeps one process-wide instance, which init creates and get returns; get returns null before
 * init. openDriver opens the camera lazily, startPreview and stopPreview are guarded by a flag
 * against repeats, and closeDriver releases the device. Each requestPreviewFrame delivers only the
 * next frame, so the caller must ask again for more frames.
 */
package net.sourceforge.gallarel.qrscan;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的后置摄像头：打开后把预览画到 SurfaceHolder 上，按需把一帧预览数据（NV21）交给 Handler。
 */
public final class CameraManager {
	private static CameraManager cameraManager;

	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;

	private CameraManager() {
	}

	/**
	 * Later calls keep the first instance.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open opens the first back-facing camera and returns null when there is none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after the parameters are applied. These dimensions are reported with every
			// frame.
			previewSize = camera.getParameters().getPreviewSize();
			// 界面是竖屏，预览转 90 度；二维码不论方向都能识别
			camera.setDisplayOrientation(90);
		}
		// Calling this again with an already open camera only rebinds the surface.
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Reset so that startPreview works after the camera is opened again.
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback so that no frame arrives after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** 下一帧预览以 message（obj 为数据，arg1、arg2 为宽、高）发给 handler。 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera c) {
					// The frame goes in obj, and the width and height go in arg1 and arg2.
					if (previewSize != null) {
						handler.obtainMessage(message, previewSize.width, previewSize.height, data).sendToTarget();
					}
				}
			});
		}
	}
}
