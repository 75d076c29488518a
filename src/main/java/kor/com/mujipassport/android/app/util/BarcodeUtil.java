/*
 * Turns a string into a CODE_128 barcode bitmap using ZXing. The convenience overloads only pick a
 * size and defer to encodeBar(contents, x, y), which raises the width to a minimum, encodes to a
 * BitMatrix and converts it with toBitmap into opaque black-on-white pixels. Encoding failures are
 * logged and yield null.
 */
package kor.com.mujipassport.android.app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public class BarcodeUtil {

    public enum BarcodeSize {
        ex_large, large, small
    }

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * ex_large maps to 728x128; large and small both map to 364x64.
     */
    public static Bitmap encodeBar(String contents, BarcodeSize size) {
        int x = 728;
        int y = 128;
        if (size != BarcodeSize.ex_large) {
            x = 364;
            y = 64;
        }
        return encodeBar(contents, x, y);
    }

    public static Bitmap encodeBar(String contents, int x) {
        // Height keeps the 364:64 ratio of the default sizes and is truncated: x = 546 gives y =
        // 546*64/364 = 96.
        int y = (int) ((float) x * 64 / 364);
        return encodeBar(contents, x, y);
    }

    public static Bitmap encodeBar(String contents, int x, int y) {
        // Widths below 98 are raised to 98; the height is passed through as given.
        int minX = 98;
        x = Math.max(minX, x);
        Bitmap resBmp = null;
        try {
            Map<EncodeHintType, Object> hints = null;
            BitMatrix result = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, x, y, hints);
            resBmp = toBitmap(result);
        } catch (WriterException e) {
            LogUtil.e(e);
        }
        return resBmp;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels go row by row, so module (x, y) lands at index y*width + x, matching
            // setPixels with stride width.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] =
                    matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
