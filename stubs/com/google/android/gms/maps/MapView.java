// Stand-in for Google Play services' maps.MapView: a view that draws its GoogleMap (plain ground, tile grid, markers as dots) and turns taps and drags into map events.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class MapView extends FrameLayout {

    private static final int GROUND = Color.rgb(0xEA, 0xE6, 0xDC);
    private static final int GRID = Color.rgb(0xD2, 0xCD, 0xC0);
    private static final int MARKER = Color.rgb(0xD8, 0x3A, 0x2E);
    private static final int MY_LOCATION = Color.rgb(0x2A, 0x7A, 0xE2);
    private static final int BUTTON_BORDER = Color.rgb(0x99, 0x99, 0x99);

    private final GoogleMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> mIcons = new SparseArray<>();
    private final RectF mInfoWindowRect = new RectF();
    private final RectF mMyLocationButton = new RectF();
    private final RectF mZoomInButton = new RectF();
    private final RectF mZoomOutButton = new RectF();

    private boolean mResumed;
    private boolean mDestroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mMap = new GoogleMap(this);
        // Only taps, drags and pinches are handled here; there is no fling, double-tap zoom,
        // rotate or tilt gesture, all of which the real map supports.
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapped(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mMap.uiSettings().isScrollGesturesEnabled() && !mScaleGestures.isInProgress()) {
                    mMap.panBy(distanceX, distanceY);
                }
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mMap.uiSettings().isZoomGesturesEnabled()) {
                    // Pinching zooms about the map centre without animation, unlike the real map,
                    // which zooms about the fingers' focal point.
                    mMap.zoomBy((float) (Math.log(detector.getScaleFactor()) / Math.log(2)), false);
                }
                return true;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // The saved state is ignored, so the camera is not restored after recreation, unlike the
        // real MapView.
        mDestroyed = false;
    }

    /** The my-location layer follows the device's location from here until onPause. */
    public void onResume() {
        mResumed = true;
        mMap.updateLocationUpdates();
    }

    public void onPause() {
        mResumed = false;
        mMap.updateLocationUpdates();
    }

    /** Stops location updates and drops pending getMapAsync and map-loaded calls. */
    public void onDestroy() {
        mResumed = false;
        mDestroyed = true;
        mMap.updateLocationUpdates();
        mMap.stopCameraAnimation();
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Frees the cached marker images; they are loaded again when drawn. */
    public void onLowMemory() {
        mIcons.clear();
    }

    /** Hands the map to the callback from the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mHandler.post(() -> {
            if (!mDestroyed) {
                callback.onMapReady(mMap);
            }
        });
    }

    boolean isMapResumed() {
        return mResumed;
    }

    boolean isMapLaidOut() {
        return isLaidOut() && getWidth() > 0 && getHeight() > 0;
    }

    void postToMap(Runnable action) {
        mHandler.post(action);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top && mMap.hasPendingMapLoaded()) {
            mHandler.post(mMap::fireMapLoaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Only a plain ground and a tile grid are drawn here, with no map imagery, unlike the real
        // map.
        canvas.drawColor(GROUND);

        // Tile grid, so that panning and zooming show.
        double size = mMap.worldSize(mMap.getCameraPosition().zoom);
        double tile = 256 * getResources().getDisplayMetrics().density;
        double[] centre = GoogleMap.toWorld(mMap.getCameraPosition().target, size);
        double left = centre[0] - w / 2.0;
        double top = centre[1] - h / 2.0;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(GRID);
        for (double x = Math.ceil(left / tile) * tile; x < left + w; x += tile) {
            canvas.drawLine((float) (x - left), 0, (float) (x - left), h, mPaint);
        }
        for (double y = Math.ceil(top / tile) * tile; y < top + h; y += tile) {
            canvas.drawLine(0, (float) (y - top), w, (float) (y - top), mPaint);
        }

        List<Marker> markers = mMap.getMarkers();
        float half = dp(12);
        for (Marker marker : markers) {
            PointF p = mMap.toScreen(marker.getPosition());
            Drawable icon = marker.getIcon() != null ? icon(marker.getIcon().getResourceId()) : null;
            if (icon != null) {
                // Icons are drawn as a fixed 24 dp square centred on the position, and markers
                // without an icon appear as dots. The real map draws a pin by default, keeps the
                // image's own size and anchors it at its bottom centre.
                icon.setBounds(Math.round(p.x - half), Math.round(p.y - half), Math.round(p.x + half), Math.round(p.y + half));
                icon.draw(canvas);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(MARKER);
                canvas.drawCircle(p.x, p.y, dp(8), mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(2));
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, dp(8), mPaint);
            }
        }

        Location location = mMap.getMyLocation();
        if (mMap.isMyLocationEnabled() && location != null) {
            PointF p = mMap.toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, dp(9), mPaint);
            mPaint.setColor(MY_LOCATION);
            canvas.drawCircle(p.x, p.y, dp(7), mPaint);
        }

        mInfoWindowRect.setEmpty();
        Marker open = mMap.getInfoWindowMarker();
        if (open != null) {
            PointF p = mMap.toScreen(open.getPosition());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            float textWidth = mPaint.measureText(open.getTitle());
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float pad = dp(8);
            float bottom = p.y - half - dp(4);
            mInfoWindowRect.set(p.x - textWidth / 2 - pad, bottom - (fm.descent - fm.ascent) - 2 * pad, p.x + textWidth / 2 + pad, bottom);
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(mInfoWindowRect, dp(4), dp(4), mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(BUTTON_BORDER);
            canvas.drawRoundRect(mInfoWindowRect, dp(4), dp(4), mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            // Only the title is drawn here, unlike the real default info window, which also shows
            // the marker's snippet.
            canvas.drawText(open.getTitle(), mInfoWindowRect.left + pad, mInfoWindowRect.bottom - pad - fm.descent, mPaint);
        }

        float size40 = dp(40);
        float margin = dp(10);
        mMyLocationButton.setEmpty();
        if (mMap.isMyLocationEnabled() && mMap.uiSettings().isMyLocationButtonEnabled()) {
            mMyLocationButton.set(w - margin - size40, margin, w - margin, margin + size40);
            drawButton(canvas, mMyLocationButton);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2));
            mPaint.setColor(MY_LOCATION);
            canvas.drawCircle(mMyLocationButton.centerX(), mMyLocationButton.centerY(), dp(8), mPaint);
        }
        mZoomInButton.setEmpty();
        mZoomOutButton.setEmpty();
        if (mMap.uiSettings().isZoomControlsEnabled()) {
            mZoomOutButton.set(w - margin - size40, h - margin - size40, w - margin, h - margin);
            mZoomInButton.set(w - margin - size40, h - margin - 2 * size40, w - margin, h - margin - size40);
            drawButton(canvas, mZoomInButton);
            drawButton(canvas, mZoomOutButton);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2));
            mPaint.setColor(Color.DKGRAY);
            float arm = dp(8);
            canvas.drawLine(mZoomInButton.centerX() - arm, mZoomInButton.centerY(), mZoomInButton.centerX() + arm, mZoomInButton.centerY(), mPaint);
            canvas.drawLine(mZoomInButton.centerX(), mZoomInButton.centerY() - arm, mZoomInButton.centerX(), mZoomInButton.centerY() + arm, mPaint);
            canvas.drawLine(mZoomOutButton.centerX() - arm, mZoomOutButton.centerY(), mZoomOutButton.centerX() + arm, mZoomOutButton.centerY(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestures.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        return true;
    }

    private void tapped(float x, float y) {
        Location location = mMap.getMyLocation();
        if (mMyLocationButton.contains(x, y)) {
            if (location != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
            return;
        }
        if (mZoomInButton.contains(x, y) || mZoomOutButton.contains(x, y)) {
            mMap.zoomBy(mZoomInButton.contains(x, y) ? 1f : -1f, true);
            return;
        }
        Marker open = mMap.getInfoWindowMarker();
        if (open != null && mInfoWindowRect.contains(x, y)) {
            mMap.infoWindowTapped(open);
            return;
        }
        List<Marker> markers = mMap.getMarkers();
        float reach = dp(16);
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF p = mMap.toScreen(markers.get(i).getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= reach) {
                mMap.markerTapped(markers.get(i));
                return;
            }
        }
        mMap.mapTapped(x, y);
    }

    private void drawButton(Canvas canvas, RectF rect) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(rect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(BUTTON_BORDER);
        canvas.drawRect(rect, mPaint);
    }

    private Drawable icon(int resourceId) {
        Drawable icon = mIcons.get(resourceId);
        if (icon == null) {
            icon = getContext().getDrawable(resourceId);
            mIcons.put(resourceId, icon);
        }
        return icon;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
