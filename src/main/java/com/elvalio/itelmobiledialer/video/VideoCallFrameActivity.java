/*
 * Shows the video-call layout and hands its local SurfaceView's holder to a VideoSurfaceCallback
 * bound to this activity. The callback can reach the package-private camera manager, encoder and
 * preview-size fields directly. The surface view is static, so the callback and tests can reach it
 * without an activity reference. createEncoder builds an H.264 encoder for the preview size, and
 * onVideoError only logs.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.badhon_1551331594382_38266.R;

public class VideoCallFrameActivity extends Activity {
	static SurfaceView localSurfaceView;
	static int cameraId, cameraOrientation = 90;
	CameraManager cameraManager;
	MediaCodec encoder;
	int previewWidth = 640, previewHeight = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_call);
		localSurfaceView = findViewById(R.id.localSurfaceView);
		localSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
	}

	MediaCodec createEncoder() {
		try {
			// Uses the preview dimensions (640x480 by default) because each preview frame is
			// copied unchanged into one encoder input buffer.
			MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			// 500000 bits per second at 15 frames per second, with a key frame every second, which
			// is every 15 frames.
			format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
			return codec;
		} catch (Exception e) {
			return null;
		}
	}

	static void onVideoError(VideoCallFrameActivity activity, String message) {
		Log.e("VideoCallFrameActivity", "Video error: " + message);
	}
}
