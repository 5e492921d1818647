/*
 * Drives VideoCallFrameActivity under Robolectric with a chosen number of shadow cameras, raising
 * the surface-holder callbacks by hand. create registers the cameras, launches the activity, fires
 * surfaceCreated and reads the opened Camera from CameraManager's static field. The @After method
 * fires surfaceDestroyed so each test leaves the camera released.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodec;

import com.elvalio.itelmobiledialer.customview.CameraManager;
import com.elvalio.mobiledialer.badhon_1551331594382_38266.R;

import java.nio.ByteBuffer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoSurfaceCallbackTest {
	private VideoCallFrameActivity activity;
	private ShadowSurfaceView.FakeSurfaceHolder holder;

	private Camera create(int cameras) {
		// The post-decrement registers ids count-1 down to 0, so 2 gives ids 1 and then 0.
		while (cameras-- > 0) {
			ShadowCamera.addCameraInfo(cameras, new Camera.CameraInfo());
		}
		activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
		holder = shadowOf(VideoCallFrameActivity.localSurfaceView).getFakeSurfaceHolder();
		holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
		return ReflectionHelpers.getStaticField(CameraManager.class, "camera");
	}

	@After
	public void destroy() {
		holder.getCallbacks().forEach(callback -> callback.surfaceDestroyed(holder));
	}

	@Test
	public void twoCameras() {
		Camera camera = create(2);
		// With two cameras the test expects id 1 to be opened, not 0.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertSame(holder, shadowOf(camera).getPreviewDisplay());
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(activity.findViewById(R.id.cameraSwitchButton).isShown());
		byte[] frame = {7, 9};
		// The shadow passes the bytes to the preview callback installed by setEncoder, which
		// queues them into the encoder.
		shadowOf(camera).invokePreviewCallback(frame);
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		// The first output dequeue reports the format change, so only the second returns a buffer
		// index. The assertion expects that buffer to hold the frame bytes unchanged.
		activity.encoder.dequeueOutputBuffer(info, 0); // format changed
		assertEquals(ByteBuffer.wrap(frame), activity.encoder.getOutputBuffer(activity.encoder.dequeueOutputBuffer(info, 0)));
	}

	@Test
	public void oneCamera() {
		create(1);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertFalse(activity.findViewById(R.id.cameraSwitchButton).isShown());
		holder.emitSurfaceChanged(0, 640, 480);
		assertTrue(VideoCallFrameActivity.localSurfaceView.isZOrderedOnTop());
		// Fetching the input buffers fills the codec's cache, so the null check below shows that
		// the destroy path released the encoder.
		activity.encoder.getInputBuffers();
		// Called here so the assertions see the released state; @After calls it again.
		destroy();
		assertFalse(CameraManager.isCameraOpened());
		assertNull(ReflectionHelpers.getField(activity.encoder, "mCachedInputBuffers"));
	}
}
