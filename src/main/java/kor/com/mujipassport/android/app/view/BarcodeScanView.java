/*
 * Shows a live camera preview and decodes one-dimensional barcodes from its frames, passing each
 * hit to a ScanBarcodeListener. The surface callbacks drive the lifecycle: surfaceCreated opens
 * the camera, surfaceChanged sizes and starts the preview and then starts two main-thread Handler
 * loops, and surfaceDestroyed releases the camera and stops both loops. One loop restarts
 * autofocus every 3 seconds. The other installs a one-shot preview callback that decodes a
 * centered crop of a frame and schedules the next install 500 ms later, or 10 s after a successful
 * decode. The camera, handlers and runnables are shared by these paths, and setting them to null
 * is how pending runs learn to stop.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.io.IOException;

import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.ScannerUtil;

public class BarcodeScanView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
	private Handler mHandlerFocus = null;
	private Handler mHandlerPreview = null;
	private Runnable mRunnableFocus = null;
	private Runnable mRunnablePreview = null;
	private Context mContext;
	private ScanBarcodeListener mListener = null;
	/**
	 * Set to true in surfaceChanged when the display orientation is 90 or 270; each frame is then
	 * rotated before decoding.
	 */
	private boolean mIsPortrait = false;
	
	/**
	 * Scan window size in view pixels, set by setSize; each frame scales it into preview pixels
	 * and clamps it to the frame size.
	 */
	private float mMinWidth = 1;
	private float mMinHeight = 1;
	
	private int mRotation = 0;
	/**
	 * A negative value makes surfaceCreated use the no-argument Camera.open().
	 */
	private int mDefaultCameraId = -1;
	
	public abstract static class ScanBarcodeListener {
		public abstract void onScan(Result barcode);
	}
	
	public Camera mCamera;
	public SurfaceHolder mHolder;
	
	/**
	 * Registering this as the holder callback lets the surface lifecycle open, configure and
	 * release the camera; rotation is later passed to ScannerUtil to work out the display
	 * orientation.
	 */
	public BarcodeScanView(Context context, int rotation, int camerIndex) {
		super(context);
		
		mContext = context;
		mRotation = rotation;
		mDefaultCameraId = camerIndex;
		mHolder = getHolder();
		mHolder.addCallback(this);

	}
	
	/**
	 * Read again on every decoded frame, so a change applies from the next frame onward.
	 */
	public void setSize(int width, int height) {
		mMinWidth = width;
		mMinHeight = height;
	}
	
	public void setScanBarcodeListener(ScanBarcodeListener listener) {
		mListener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, acquire the camera and tell it where to draw.
		try {
			// If opening fails, the method returns with mCamera still null, and surfaceChanged
			// then returns early, so no preview or loops start.
			if (mDefaultCameraId < 0) {
				mCamera = Camera.open();
			} else {
				mCamera = Camera.open(mDefaultCameraId);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);

		} catch (IOException e) {
			e.printStackTrace();
			// Releasing the camera on a failed setup lets it be opened again; the null makes
			// surfaceChanged skip configuration.
			if (mCamera != null) {
				mCamera.release();
			}
			mCamera = null;

		} catch (Exception e) {
			e.printStackTrace();
			if (mCamera != null) {
				mCamera.release();
			}
			mCamera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Now that the size is known, set up the camera parameters and begin
	    // the preview.
		if (mCamera == null) {
			return;
		}
		// The preview is stopped before the preview size and orientation change, and restarted
		// once the new parameters are set.
		mCamera.stopPreview();

		int displayOrientation = ScannerUtil.getCameraDisplayOrientation(mContext, mRotation);
		if (displayOrientation == 90 || displayOrientation == 270) {
			mIsPortrait = true;
		}

		Camera.Parameters parameters = mCamera.getParameters();

		Camera.Size previewSize = ScannerUtil.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), w, h);
		// When no supported size suits the surface, the preview stays stopped and neither loop is
		// started.
		if (previewSize == null) {
			return;
		}
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		mCamera.setDisplayOrientation(displayOrientation);
		mCamera.setParameters(parameters);
		mCamera.startPreview();

		// The null checks keep repeated surfaceChanged calls from starting duplicate loops;
		// surfaceDestroyed clears these fields so that a new surface starts fresh loops.
		if ((mHandlerFocus == null) && (mRunnableFocus == null)) {
			initFocusAction();
		}
		if ((mHandlerPreview == null) && (mRunnablePreview == null)) {
			initPreviewAction();
		}
	}

	/**
	 * The first run is 3000 ms after setup, and each run reposts itself. cancelAutoFocus comes
	 * before autoFocus so a focus still in progress is restarted. Exceptions are logged and the
	 * loop carries on.
	 */
	private void initFocusAction() {
		mHandlerFocus = new Handler();
		mRunnableFocus = new Runnable() {

			@Override
			public void run() {

				if (mCamera != null) {
					if (BarcodeScanView.this != null && mRunnableFocus != null) {
				    	if (BarcodeScanView.this.getContext().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
				    		try {
				    			mCamera.cancelAutoFocus();
				    			mCamera.autoFocus(BarcodeScanView.this);
				    		} catch (Exception e) {
								LogUtil.e(e);
							}
				    	}
						
					}
				}
				
				if (mHandlerFocus != null && mRunnableFocus != null) {
					// Rescheduling stops once surfaceDestroyed has set the handler or the runnable
					// to null.
					mHandlerFocus.postDelayed(mRunnableFocus, 3000);
				}
			}
		};
		mHandlerFocus.postDelayed(mRunnableFocus, 3000);
	}

	/**
	 * The focus result is ignored; focus is simply triggered again on the 3-second timer.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	}
	
	/**
	 * Each run installs scanPreviewImage as the preview callback. The callback removes itself on
	 * the next frame and posts this runnable again, so at most one frame is decoded per cycle.
	 */
	private void initPreviewAction() {
		mHandlerPreview = new Handler();
		mRunnablePreview = new Runnable() {

			@Override
			public void run() {
				if (mHandlerPreview != null && mCamera != null) {
					mCamera.setPreviewCallback(scanPreviewImage);
				}
			}
		};
		mHandlerPreview.postDelayed(mRunnablePreview, 500);
	}
	
	private final Camera.PreviewCallback scanPreviewImage = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] bytes, Camera camera) {

			// Clearing the callback first means only this frame is processed until the runnable
			// installs it again.
			mCamera.setPreviewCallback(null);

			// Before the view has a width, the callback is installed again at once so another
			// frame arrives; this frame is still processed below.
			if (getWidth() == 0) {
				mCamera.setPreviewCallback(scanPreviewImage);
			}
			int nextTime = 500;
			int imageWidth;
			int imageHeight;
			byte[] data = null;
			
			imageWidth = camera.getParameters().getPreviewSize().width;
			imageHeight = camera.getParameters().getPreviewSize().height;
			if (mIsPortrait) {
				// Rotate the luminance plane by 90 degrees for portrait orientation.
				try {
					data = new byte[bytes.length];
					// Only the first width*height bytes (the luminance plane) are copied, and the
					// rest of data stays zero. Pixel (x, y) moves to row x, column
					// imageHeight-1-y, which is a clockwise turn. For example, with width 4 and
					// height 2, source (1, 0) lands at index 1*2+2-0-1 = 3.
					for (int y = 0; y < imageHeight; y++) {
						for (int x = 0; x < imageWidth; x++) {
							data[x * imageHeight + imageHeight - y - 1] = bytes[x + y * imageWidth];
						}
					}
					// The rotated picture is imageHeight wide and imageWidth tall.
					imageWidth = imageHeight;
					imageHeight = camera.getParameters().getPreviewSize().width;
					
				}catch (Exception e) {
					e.printStackTrace();
					data = null;
				}
			} else {
				data = bytes;
			}
			
			// The ratio scales the scan window from view pixels to preview pixels using the
			// unrotated preview height. For example, a view height of 1000 and a preview height of
			// 500 give a ratio of 2, so setSize(300, 100) becomes a 600 by 200 window before
			// clamping.
			float ratio = ((float) getHeight() / (float) camera.getParameters().getPreviewSize().height);
			float minWidth = mMinWidth * ratio;	
			float minHeight = mMinHeight * ratio;
			
			// Clamping keeps the crop no larger than the frame, which PlanarYUVLuminanceSource
			// requires.
			if (imageWidth < minWidth) {
				minWidth = imageWidth;
			}
			if (imageHeight < minHeight) {
				minHeight = imageHeight;
			}
			
			// When rotation failed, decoding is skipped and the next attempt is scheduled after
			// the normal 500 ms.
			if (data == null) {
				if (mHandlerPreview != null && mRunnablePreview != null) {
					mHandlerPreview.postDelayed(mRunnablePreview, nextTime);
				}
				return;
			}
			
		    // The crop is centered, with offsets rounded by adding 0.5. For example, a 720x1280
		    // image with a 600x200 window gives left (int)(360-300+0.5) = 60 and top
		    // (int)(640-100+0.5) = 540.
		    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
		            imageWidth, imageHeight, (int)( imageWidth/2-minWidth/2 + 0.5f), (int)( imageHeight/2-minHeight/2 + 0.5f),(int) minWidth, (int) minHeight, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			// Passing null hints lets the reader try all of its one-dimensional formats.
			MultiFormatOneDReader reader = new MultiFormatOneDReader(null);

		    try {
		    	// When no barcode is found, decode throws a ReaderException subclass, and nextTime
		    	// stays at 500 ms.
		    	Result barcode = reader.decode(bitmap);
		    	
		    	if (mListener != null) {
		    		mListener.onScan(barcode);
		    	}
		    	// After a hit, the next scan waits 10 seconds, so the listener is not called again
		    	// right away.
		    	nextTime = 10000;
		    	
			} catch (ReaderException e) {
				e.printStackTrace();
			}
		    
		    if (mHandlerPreview != null && mRunnablePreview != null) {
		    	mHandlerPreview.postDelayed(mRunnablePreview, nextTime);
		    }
		}
	};

	/**
	 * The preview callback is cleared before release so no frame reaches a released camera.
	 * Setting the handler and runnable fields to null stops the runnables from rescheduling
	 * themselves and lets surfaceChanged build new loops.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
		    mCamera.stopPreview();
		    mCamera.setPreviewCallback(null);
		    mCamera.release();
		    mCamera = null;
		}
		
		if (mHandlerFocus != null) {
			mHandlerFocus.removeCallbacks(mRunnableFocus);
		}
		mRunnableFocus = null;
		mHandlerFocus = null;
		
		if (mHandlerPreview != null) {
			mHandlerPreview.removeCallbacks(mRunnablePreview);
		}
		mRunnablePreview = null;
		mHandlerPreview = null;
	}
}
