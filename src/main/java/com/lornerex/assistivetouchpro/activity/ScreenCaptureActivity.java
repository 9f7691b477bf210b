/*
 * Takes one screenshot through MediaProjection and saves it as a PNG. onCreate starts a
 * CaptureLooperThread and asks for capture permission. onActivityResult turns the grant into a
 * projection, makes sure the screenshot folder exists, and sends a VirtualDisplay's output into an
 * ImageReader. The first frame with pixel data is cropped, written to disk and announced with a
 * notification, after which the projection is stopped and the activity finishes. An orientation
 * listener rebuilds the display when the rotation changes, and a refusal or a stop asks
 * MainAppService to start again.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.lornerex.assistivetouchpro.service.MainAppService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;

public class ScreenCaptureActivity extends Activity
{
	private static final String TAG = ScreenCaptureActivity.class.getName();

	/**
	 * Static, so it outlives any one instance; it is set in onActivityResult before the reader
	 * exists, so it is in place before any frame can arrive.
	 */
	private static String saveDir;
	private MediaProjectionManager projectionManager;
	/**
	 * Carries the projection callback, the image callbacks and the stop posts; stopProjection
	 * needs it to be non-null.
	 */
	Handler handler;
	OrientationListener orientationListener;
	/**
	 * Static, so all instances of this activity share one projection.
	 */
	static MediaProjection projection;
	ImageReader imageReader;
	private Display display;
	VirtualDisplay virtualDisplay;
	/**
	 * rotation starts at 0 and is compared with the display's rotation in OrientationListener;
	 * width and height are the capture size that each frame is cropped to.
	 */
	private int densityDpi, rotation, width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


		projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		new CaptureLooperThread(this).start();
		requestCapture();
	}

	@Override
	protected void onStop()
	{
		// Runs whenever the activity stops, whether after a save, after a failure or when it goes
		// to the background.
		startService(new Intent(this, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action"));
		super.onStop();
	}

	private void setupVirtualDisplay()
	{
		Point size = new Point();
		// getSize reports the size for the current rotation, so a rebuild after turning the device
		// swaps the sides, for example 1080x2340 becoming 2340x1080.
		display.getSize(size);
		width = size.x;
		height = size.y;

		// With two buffers, acquireLatestImage can drop an older frame while another is still
		// held.
		imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);

		virtualDisplay = projection.createVirtualDisplay("screencap", width, height, densityDpi,
		9, imageReader.getSurface(), null, handler);
		// Registered after the display exists and on the same handler, so frames are delivered on
		// that handler's thread.
		imageReader.setOnImageAvailableListener(new ImageAvailableListener(), handler);
	}

	private void requestCapture()
	{
		// The request code 100 is matched in onActivityResult; any other code takes the failure
		// path there.
		startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 100)
		{
			// A refused permission gives a null projection, which leads to the else branch.
			projection = projectionManager.getMediaProjection(resultCode, data);

			if (projection != null)
			{
				saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots/";

				File saveFile = new File(saveDir);

				if (!saveFile.exists())
				{
					if (!saveFile.mkdirs())
					{
						Log.e(TAG, "Failed to create file storage directory.");
						// No capture is set up: the projection is stopped and the screen closes.
						stopProjection();
						finish();
						return;
					}
				}

				densityDpi = getResources().getDisplayMetrics().densityDpi;
				display = getWindowManager().getDefaultDisplay();

				// Blocks the main thread for 350 ms before the capture is set up.
				SystemClock.sleep(350);

				AssistiveSettings.getInstance(getApplicationContext()).showNotification(getApplicationContext());
				// Android 14 refuses a virtual display from a projection without a callback.
				projection.registerCallback(new ProjectionCallback(), handler);
				setupVirtualDisplay();
				orientationListener = new OrientationListener(this);
				// Devices that cannot detect orientation never enable the listener, so the capture
				// keeps the size first measured.
				if (orientationListener.canDetectOrientation()) orientationListener.enable();
			}
			else
			{
				startService(new Intent(this, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action"));
				finish();
			}
		}
		else
		{
			startService(new Intent(this, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action"));
			finish();
		}
	}

	private void stopProjection()
	{
		// The stop work is posted to the handler's thread and not run here.
		handler.post(new CaptureStopRunnable(this));
	}

	class ProjectionCallback extends MediaProjection.Callback
	{
		final ScreenCaptureActivity screenCaptureActivity = ScreenCaptureActivity.this;

		@Override
		public void onStop()
		{
			// When the projection ends, the release work is queued on the handler's thread.
			handler.post(new CaptureReleaseRunnable(this));
		}
	}

	private class ImageAvailableListener implements ImageReader.OnImageAvailableListener
	{
		@Override
		public void onImageAvailable(ImageReader reader)
		{
			Image image = null;
			Bitmap bitmap = null;
			FileOutputStream fos = null;

			try
			{
				// Takes the newest frame and drops older ones; if no frame is ready this is null,
				// and the code still goes on to stop and finish below.
				image = reader.acquireLatestImage();

				if (image != null)
				{
					final Image.Plane[] planes = image.getPlanes();

					// The return below still runs the finally block, which closes the image, but
					// it skips stopProjection and finish, so the listener stays attached for the
					// next frame.
					if (planes[0].getBuffer() == null)
					{
						// no pixel data; keep waiting for the next image
						return;
					}

					final int rowStride = planes[0].getRowStride();
					final int pixelStride = planes[0].getPixelStride();
					// Each row may carry padding past the visible pixels. For example, width 1080,
					// pixelStride 4 and rowStride 4352 give rowPadding 4352 − 4320 = 32 bytes,
					// which is 8 extra pixels.
					final int rowPadding = rowStride - pixelStride * width;

					// In that example the temporary bitmap is 1088 pixels wide, so
					// copyPixelsFromBuffer lines up the padded rows; the next createBitmap crops
					// the result back to width.
					bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(planes[0].getBuffer());
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
					String fileName = saveDir + "Screenshot_" + SystemUtils.getCurrentTimestamp() + ".png";
					File fileImage = new File(fileName);
					fos = new FileOutputStream(fileImage);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					AssistiveSettings.getInstance(getApplicationContext()).showScreenshotNotification(getApplicationContext(), fileName);
					// Removing the listener stops later frames from writing more files before the
					// stop takes effect.
					if (imageReader != null)
					imageReader.setOnImageAvailableListener(null, null);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				if (bitmap != null)
				{
					bitmap.recycle();
				}

				if (image != null)
				{
					image.close();
				}
			}

			// Reached after a save, after an exception and when no frame was ready; each of these
			// ends the capture and closes the screen.
			stopProjection();
			finish();
		}
	}

	class OrientationListener extends android.view.OrientationEventListener
	{
		public OrientationListener(Context context)
		{
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation)
		{
			synchronized (this)
			{
				int newRotation = display.getRotation();

				// Only a real change rebuilds the display; since rotation starts at 0, a first
				// callback in the natural orientation does nothing.
				if (newRotation != rotation)
				{
					rotation = newRotation;

					try
					{
						// clean up
						if (virtualDisplay != null) virtualDisplay.release();
						// The listener is removed before the reader is closed, so no callback
						// arrives on a closed reader.
						if (imageReader != null) imageReader.setOnImageAvailableListener(null, null);
						if (imageReader != null) imageReader.close();

						// re-create virtual display depending on device width / height
						setupVirtualDisplay();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
	}
}
