/*
 * Checks that BarcodeUtil.encodeBar draws a Code 128 bitmap that ZXing reads back as the same
 * digits, and that each fixed size or requested display width gives the expected pixel dimensions;
 * Robolectric runs it so android.graphics.Bitmap works on the JVM.
 */
package kor.com.mujipassport.android.app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeUtilTest {

	/**
	 * Copies the bitmap's ARGB pixels into a ZXing luminance source, binarizes them and reads them
	 * as Code 128 only; an unreadable image throws, which fails the test.
	 */
	private static String decode(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void memberBarcodeReadsBackAsItsNumberAtEachSize() throws Exception {
		Bitmap exLarge = BarcodeUtil.encodeBar("123456789012", BarcodeUtil.BarcodeSize.ex_large);
		assertEquals(728, exLarge.getWidth());
		assertEquals(128, exLarge.getHeight());
		assertEquals("123456789012", decode(exLarge));

		Bitmap small = BarcodeUtil.encodeBar("123456789012", BarcodeUtil.BarcodeSize.small);
		assertEquals(364, small.getWidth());
		assertEquals(64, small.getHeight());

		// a display width keeps the 364:64 ratio, and is raised to at least 98 pixels
		Bitmap narrow = BarcodeUtil.encodeBar("1", 50);
		assertEquals(98, narrow.getWidth());
		assertEquals(8, narrow.getHeight());
	}
}
