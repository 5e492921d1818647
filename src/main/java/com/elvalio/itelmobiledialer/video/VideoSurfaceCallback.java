/*
 * Handles the surface lifecycle for a video call screen, sharing camera and encoder state with the
 * activity it is given. On creation it opens and sets up a camera only if none is already open,
 * then builds an encoder, hands it to the camera manager and starts the preview on the holder. Any
 * failure on that path finishes the activity. On destruction it releases the camera and then stops
 * and releases the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.badhon_1551331594382_38266.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    /**
     * This callback reads and replaces the activity's cameraManager and encoder fields, so both
     * objects share their state.
     */
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
		this.activity = activity;
	}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // An existing manager with an open camera is reused, which skips camera selection and
        // setup.
        if (this.activity.cameraManager == null || !CameraManager.isCameraOpened()) {
            this.activity.cameraManager = new CameraManager(this.activity.getApplicationContext());
            // Prefer camera 1 when available; otherwise fall back to camera 0 and hide the switch button
            if (CameraManager.isCameraAvailable(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                // With only camera 0 available, there is no other camera to switch to.
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if (!this.activity.cameraManager.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            }
            if (!this.activity.cameraManager.setupCamera(this.activity.previewWidth, this.activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        // A new encoder is built on every surface creation, even when the camera was reused.
        this.activity.encoder =this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        // These three steps run in order, and an exception in any of them finishes the activity.
        try {
            this.activity.cameraManager.setEncoder(this.activity.encoder);
            this.activity.cameraManager.setPreviewDisplay(holder);
            this.activity.cameraManager.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // The new format and size are ignored; only the local preview's stacking is reapplied.
        VideoCallFrameActivity.localSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // Both checks matter because surfaceCreated may have returned before assigning these.
            if (this.activity.cameraManager != null) {
                this.activity.cameraManager.releaseCamera();
            }
            if (this.activity.encoder != null) {
                this.activity.encoder.stop();
                this.activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Passes an empty message.
            VideoCallFrameActivity.onVideoError(this.activity, "");
        }
    }
}
