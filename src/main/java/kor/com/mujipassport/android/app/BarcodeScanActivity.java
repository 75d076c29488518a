/*
 * Full-screen barcode scanner that returns the scanned text to its caller. After
 * BarcodeScanActivity_ binds the views and calls afterViews, the camera permission is checked or
 * requested. prepareCamera then picks the first back-facing camera index and sets frontCamera.
 * onResume builds a BarcodeScanView for that camera inside mBarcodeScanViewLayout and registers a
 * listener that returns the text under KEY_JANCODE with RESULT_OK. onPause removes the view, so
 * each resume recreates it.
 */
package kor.com.mujipassport.android.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.Result;

import kor.com.mujipassport.android.app.util.LogUtil;
import kor.com.mujipassport.android.app.util.MujiPreference_;
import kor.com.mujipassport.android.app.view.BarcodeScanView;

public class BarcodeScanActivity extends FragmentActivity {
    /**
     * Extra key for the result Intent; callers read the scanned barcode text from it.
     */
    public static final String KEY_JANCODE = "jancode";
    MujiPreference_ mujiPreference;
    RelativeLayout mBarcodeScanViewLayout;
    View mView;
    /**
     * Non-null only between onResume creating it and onPause discarding it; onWindowFocusChanged
     * checks it so sizing is skipped when no scanner exists.
     */
    private BarcodeScanView mBarcodeScanView;
    /**
     * Set true by prepareCamera once a back-facing camera is found; onResume shows the scanner
     * only when this is true and otherwise hides mView.
     */
    private boolean frontCamera;
    /**
     * Camera index handed to BarcodeScanView; stays 0 unless prepareCamera finds a back-facing
     * camera.
     */
    private int defaultCameraId;

    public BarcodeScanActivity() {
        mBarcodeScanView = null;
        frontCamera = false;
        defaultCameraId = 0;
    }

    void afterViews() {
        if (ContextCompat.checkSelfPermission( this, android.Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED) {
            prepareCamera();
        } else {
            // Request code 0 must match the check in onRequestPermissionsResult, or a grant here
            // would never reach prepareCamera.
            ActivityCompat.requestPermissions( this, new String[] { android.Manifest.permission.CAMERA }, 0 );
        }
    }

    /**
     * Walks cameras in index order and stops at the first back-facing one. For example, with
     * camera 0 front and camera 1 back, defaultCameraId becomes 1. If none faces back, frontCamera
     * stays false. Any exception from the camera API is logged and the screen closes.
     */
    private void prepareCamera() {
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for(int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    this.defaultCameraId = i;
                    frontCamera = true;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // An empty grantResults array, as when the request is interrupted, counts as denial
            // and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareCamera();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.frontCamera) {
            mView.setVisibility(View.VISIBLE);
            // Guard keeps a second scanner view from being added if onResume runs again without an
            // onPause in between.
            if (mBarcodeScanView == null) {
                mBarcodeScanView = new BarcodeScanView(BarcodeScanActivity.this, this.getWindowManager().getDefaultDisplay().getRotation(), this.defaultCameraId);
                mBarcodeScanViewLayout.addView(mBarcodeScanView);
            }
            // Re-registered on every resume; the first scan sets RESULT_OK with the text and
            // finishes, so later scans are not delivered.
            mBarcodeScanView.setScanBarcodeListener(new BarcodeScanView.ScanBarcodeListener() {
                @Override
                public void onScan(Result result) {
                    Intent data = new Intent();
                    data.putExtra(KEY_JANCODE, result.getText());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the layout and nulling the field makes the next onResume build a fresh scanner
        // with the current rotation.
        if (mBarcodeScanView != null) {
            mBarcodeScanViewLayout.removeAllViews();
            mBarcodeScanView = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mBarcodeScanView != null) {
            // Copies mView's current width and height into the scanner each time window focus
            // changes.
            mBarcodeScanView.setSize(mView.getWidth(), mView.getHeight());
        }
    }

    void close() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including close() and the scan callback, goes through here, so all of them
        // use the fade-in/slide-down transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        Configuration config = getResources().getConfiguration();
        // Back is handled only when the configuration is non-null and not landscape; otherwise the
        // press is ignored.
        if (config != null && Configuration.ORIENTATION_LANDSCAPE != config.orientation) {
            super.onBackPressed();
        }
    }
}
