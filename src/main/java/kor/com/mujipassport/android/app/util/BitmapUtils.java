/*
 * Helpers that load, resize, mask and file-cache bitmaps. Remote images are decoded in full and
 * then scaled with their aspect ratio kept. The circle helpers draw a filled circle and composite
 * the source into it with SRC_IN, recycling the input. cacheBitmap and retrieveBitmap write and
 * read PNG files at a path.
 */
package kor.com.mujipassport.android.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    public final static String TAG = "BitmapUtils";

    /**
     * Reads the bounds from options.outWidth and options.outHeight. It returns 1 unless the image
     * exceeds the request in some dimension; otherwise it rounds the ratio of the shorter side.
     * For example, 4000x3000 against 1000x1000 gives round(3000/1000) = 3. BitmapFactory treats
     * results of 1 or less as no subsampling.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * @return scaled bitmap from given image url
     */
    public static Bitmap getScaredBitmap(int toWidth, int toHeight, String url) {
        Bitmap bitmap = null;
        try {
            // The stream is closed in finally even if decoding throws; an I/O failure is printed
            // and whatever was decoded before it, possibly null, is returned.
            InputStream in = new URL(url).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            // The shorter side takes the requested size and the longer side follows the ratio:
            // 800x400 with toWidth = toHeight = 100 becomes 200x100.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                toWidth = toHeight * bitmap.getWidth() / bitmap.getHeight();
            } else {
                toHeight = toWidth * bitmap.getHeight() / bitmap.getWidth();
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, toWidth, toHeight, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Make given bitmap into round-formed
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int left = 0;
        int top = 0;
        final int radius;
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            radius = (width) / 2;
        } else {
            left = 0;
            top = (height - width) / 2;
            radius = (width) / 2;
        }

        Bitmap output = Bitmap.createBitmap(width, width,
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The opaque circle goes down first, so SRC_IN on the next draw keeps bitmap pixels only
        // inside it and leaves the corners transparent.
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // the whole bitmap is drawn, shifted down by the horizontal overflow
        final Rect dst = new Rect(0, left, width, left + height);
        final Rect full = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, null, dst, paint);
        // The argument is recycled here, so callers must not use the bitmap they passed in.
        bitmap.recycle();
        return output;
    }

    /**
     * convert given bitmap round-formed again
     *
     * @param size
     *            size of length
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // The output is a size-by-size square; the source's top-left size-by-size region is copied
        // 1:1, not scaled, and the argument is recycled as in the other overload.
        final int radius = size / 2;

        Bitmap output = Bitmap.createBitmap(size, size,
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect src = new Rect(0, 0, size, size);
        final Rect dst = new Rect(0, 0, size, size);
        canvas.drawBitmap(bitmap, src, dst, paint);
        bitmap.recycle();
        return output;
    }

    /**
     * Writes the bitmap as PNG to filePath, replacing any existing file. A null target is ignored,
     * an unopenable path only prints the exception, and the stream is closed in finally.
     */
    public static void cacheBitmap(Bitmap target, String filePath) {
        if (target == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(filePath));
            target.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static Bitmap retrieveBitmap(String filePath) {
        // Counterpart of cacheBitmap; BitmapFactory returns null when the file is absent or cannot
        // be decoded.
        return BitmapFactory.decodeFile(filePath);
    }
}
