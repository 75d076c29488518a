/*
 * Camera helpers. One picks a preview size that matches a view's aspect ratio and short side. The
 * other turns a display rotation into a camera display orientation that depends on the current
 * configuration.
 */
package kor.com.mujipassport.android.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.Surface;

import java.util.List;

/**
 * <p>カメラ処理ユーティリティクラスです。</p>
 */
public class ScannerUtil {
	
    /**
     * Works in either orientation because w and h are swapped so width is the longer side. For
     * example, 1080x1920 gives a target ratio of about 1.78 and a target height of 1080. A null
     * list returns null.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final float ASPECT_TOLERANCE = 0.05F;
        int width = (w < h)? h : w;
        int height = (w < h)? w : h;
        final float targetRatio = (float)width / height;
        if(sizes == null) {
            return null;
        }
        Size optimalSize = null;
        float minDiff = Float.MAX_VALUE;
        int targetHeight = height;

        for (Size size : sizes) {
            float ratio = (float) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // After the first size within the ratio tolerance, a later one replaces it only if its
            // height is nearer the target and it is smaller in both width and height.
            if (Math.abs(size.height - targetHeight) < minDiff
                    && ((optimalSize == null) || ((optimalSize != null)
                            && ((optimalSize.width > size.width) && (optimalSize.height > size.height))))) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // When no size is within 0.05 of the ratio, this falls back to the size whose height is
        // nearest the target, ignoring ratio.
        if (optimalSize == null) {
            minDiff = Float.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
    
    public static int getCameraDisplayOrientation(Context context, int rot) {
        int degrees = 0;
        switch (rot) {
        case Surface.ROTATION_0: degrees = 0; break;
        case Surface.ROTATION_90: degrees = 90; break;
        case Surface.ROTATION_180: degrees = 180; break;
        case Surface.ROTATION_270: degrees = 270; break;
        }
        // Maps rotations 0, 90, 180 and 270 to 90, 0, 270 and 180. An unknown rot leaves degrees
        // at 0 and gives 90.
        int result = (450 - degrees) % 360;
        Configuration info = context.getResources().getConfiguration();
        // Subtracts 90 (mod 360) when the result conflicts with the configuration. For example,
        // ROTATION_0 in a landscape configuration gives 90, then (270+90)%360 = 0.
        if ((info.orientation == Configuration.ORIENTATION_LANDSCAPE && (result == 90 || result == 270))
                || (info.orientation == Configuration.ORIENTATION_PORTRAIT && (result == 0 || result == 180))) {
            result = 270 + result;
            result = result % 360;
        }
        return result;
    }

}
