/*
 * Shows a live camera preview on the layout's SurfaceView and tries to decode a QR code or barcode
 * from each preview frame with ZXing. The camera opens once the surface exists and the activity is
 * resumed, through either surfaceCreated or onResume, and it closes in onPause. On the first frame
 * that decodes, the activity plays a beep, returns the text in the "result" extra with RESULT_OK,
 * and finishes. Frames with no readable code are dropped and the next frame is tried.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫:打开摄像头预览,逐帧解码二维码/条码,成功后提示音并以"result"返回扫描结果
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Kept so openCamera can attach the preview to this surface.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * True between surfaceCreated and surfaceDestroyed. setPreviewDisplay needs a live surface, so
	 * onResume opens the camera only while this is true.
	 */
	private boolean hasSurface;
	private Camera camera;
	private Camera.Size previewSize;
	/**
	 * Set once a frame decodes, so frames that still arrive before onPause closes the camera don't
	 * beep or set the result a second time.
	 */
	private boolean decoded;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the surface isn't ready yet, surfaceCreated opens the camera later. openCamera
		// ignores a second call while the camera is already open.
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			// Camera.open returns null when there is no back-facing camera. The next line then
			// throws a NullPointerException, which the catch below handles.
			camera = Camera.open();
			// Rotates only the on-screen preview; the byte arrays given to onPreviewFrame keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			// onPreviewFrame needs the frame width and height to read the luminance plane, so they
			// are taken from the camera's current preview size.
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// 没有摄像头或摄像头被占用
			e.printStackTrace();
			// Releases a camera that opened but failed at a later step, then leaves the screen
			// without setting a result.
			closeCamera();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame reaches this
			// activity for a released camera. camera is set to null so openCamera can open it
			// again on resume.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded || data == null) {
			return;
		}
		// Reads the first width × height bytes as luminance over the whole frame, with no cropped
		// window. In the default NV21 preview format, the Y plane comes first.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
				previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		try {
			// decode throws a ReaderException when the frame holds no code, so the lines after it
			// run only on success.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			decoded = true;
			playBeep();
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧中没有可识别的码,等待下一帧
		} finally {
			// Clears the state left from this attempt before the next frame is decoded.
			reader.reset();
		}
	}

	private void playBeep() {
		// create returns null if the sound can't be prepared; the scan then finishes silently. The
		// application context is used because the activity finishes right after this call.
		MediaPlayer player = MediaPlayer.create(getApplicationContext(), R.raw.beep);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Frees the player once the beep has finished.
					mp.release();
				}
			});
			player.start();
		}
	}
}
