/*
 * Wraps one android.hardware.Camera kept in a static field, so every instance and both static
 * checks share the same device. Callers open it, set the preview size, attach a surface and an
 * encoder, start the preview and finally release it. Every instance method uses the field
 * directly, so openCamera must succeed first.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
	private static Camera camera;

	public CameraManager(Context context) {
	}

	public static boolean isCameraOpened() {
		return camera != null;
	}

	public static boolean isCameraAvailable(int id) {
		// Ids start at zero, so with two cameras id 1 passes and id 2 fails.
		return Camera.getNumberOfCameras() > id;
	}

	public boolean openCamera(int id, int orientation) {
		try {
			// Camera.open throws a RuntimeException when the device cannot be opened, which is
			// caught below and returned as false.
			camera = Camera.open(id);
			camera.setDisplayOrientation(orientation);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public boolean setupCamera(int width, int height) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(width, height);
			// setParameters throws a RuntimeException for an unsupported size, which is caught
			// below and returned as false.
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public void setEncoder(MediaCodec encoder) {
		camera.setPreviewCallback((data, unused) -> {
			// A zero timeout never blocks the preview thread: a frame that arrives while no input
			// buffer is free is dropped. The timestamp is nanoTime scaled to microseconds.
			int index = encoder.dequeueInputBuffer(0);
			if (index >= 0) {
				encoder.getInputBuffer(index).put(data);
				encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
			}
		});
	}

	public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
		camera.setPreviewDisplay(holder);
	}

	public void startPreview() {
		camera.startPreview();
	}

	public void releaseCamera() {
		camera.release();
		// Clearing the field is what makes isCameraOpened report false afterwards.
		camera = null;
	}
}
