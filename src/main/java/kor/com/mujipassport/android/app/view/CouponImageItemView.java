/*
 * Shows one coupon card. bind sizes the coupon image to the screen width while keeping its aspect
 * ratio, and loads it through a Volley NetworkImageView. When a barcode exists, it draws it as a
 * bitmap next to its text, then shows the end date. createLink opens the coupon's detail URL in a
 * web view fragment inside the hosting FragmentActivity. The view fields are assigned outside this
 * class, and bind must run before createLink, since createLink reads the stored coupon.
 */
package kor.com.mujipassport.android.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import kor.com.mujipassport.android.app.R;
import kor.com.mujipassport.android.app.fragment.CouponDetailWebViewFragment_;
import kor.com.mujipassport.android.app.model.api.Coupon;
import kor.com.mujipassport.android.app.util.BarcodeUtil;
import kor.com.mujipassport.android.app.util.CommonUtil;
import kor.com.mujipassport.android.app.util.LogUtil;

@SuppressLint("ViewConstructor")
public class CouponImageItemView extends LinearLayout {

    NetworkImageView mCouponImage;

    ImageView mBarcodeImageView;

    TextView mBarcodeText;

    TextView mCouponDate;

    View mLoadingBarcode;

    private Coupon mGift;

    public CouponImageItemView(Context context) {
        super(context);
    }

    public void bind(Coupon gift, ImageLoader loader) {

        // The display size in pixels; only its width is used, for the image height.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        mGift = gift;

        float height = gift.getCouponImageHeight();
        float width = mGift.getCouponImageWidth();
        float margin = getResources().getDimension(R.dimen.coupon_margin);

        // Keep the coupon image's aspect ratio across the screen width minus the margins.
        float imgheight = (float) ((height / width * (size.x - (margin * 2))));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) imgheight);
        mCouponImage.setLayoutParams(layoutParams);

        mCouponImage.setImageUrl(mGift.getImageUrl(), loader);

        String barcode = gift.getBarcode();

        // With a null or empty barcode, the text and image are left unchanged and the loading
        // indicator stays visible.
        if (barcode != null && !"".equals(barcode)) {

            mBarcodeText.setText(barcode);
            LogUtil.d("barcode =" + barcode);
            float dp = getResources().getDisplayMetrics().density;
            Bitmap bitmap = null;

            // Screens with density up to 1.5 get the large barcode; denser screens get ex_large.
            if (dp <= 1.5) {
                bitmap = BarcodeUtil.encodeBar(barcode, BarcodeUtil.BarcodeSize.large);
            } else {
                bitmap = BarcodeUtil.encodeBar(barcode, BarcodeUtil.BarcodeSize.ex_large);
            }

            mBarcodeImageView.setImageBitmap(bitmap);
            // INVISIBLE hides the loading indicator but keeps its space in the layout.
            mLoadingBarcode.setVisibility(View.INVISIBLE);

        }

        mCouponDate.setText(getContext().getString(R.string.coupon_end_day)
                + CommonUtil.StringPattern(mGift.getEndDate(), "yyyyMMdd",
                        "yyyy/MM/dd"));

    }

    // Opens the coupon's detail page, if it has one.
    void createLink() {

        // Does nothing when the coupon has no detail URL.
        if (mGift.getDetailUrl() == null || mGift.getDetailUrl().equals(""))
            return;

        Context context = getContext();
        // Only a FragmentActivity host can show the detail page; with any other context nothing
        // happens.
        if (context instanceof FragmentActivity) {

            FragmentTransaction fragmentTransaction = ((FragmentActivity) context)
                    .getSupportFragmentManager().beginTransaction();

            // Replaces whatever is in the R.id.content container; adding the transaction to the
            // back stack lets Back return to the coupon.
            fragmentTransaction.replace(R.id.content, CouponDetailWebViewFragment_.builder()
                    .url(mGift.getDetailUrl()).build());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        }

    }
}
