/*
 * Wraps the map view made by the superclass in a frame that tells a registered listener about each
 * press and release. Every touch is then passed on to the map unchanged. onCreateView builds the
 * wrapper, setListener supplies the receiver the wrapper calls, and onDestroyView removes the
 * fragment registered under the map id. The listener has to be set before the first touch arrives,
 * because dispatchTouchEvent calls it directly.
 */
package kor.com.mujipassport.android.app.helper.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

import kor.com.mujipassport.android.app.R;

public class MujiMapFragment extends SupportMapFragment {

	public class TouchableWrapper extends FrameLayout {

		public TouchableWrapper(Context context) {
			super(context);

		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Only ACTION_DOWN and ACTION_UP notify the listener; moves and cancels pass through
			// with no call.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mListener.onTouch();
				break;

			case MotionEvent.ACTION_UP:
				mListener.onTouch();
				break;
			}
			// The event is always handed on to the map, so listening never takes a touch away from
			// it.
			return super.dispatchTouchEvent(event);
		}
	}

	private OnTouchListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstantState) {
		View layout = super.onCreateView(inflater, parent, savedInstantState);

		// A transparent wrapper the size of the map, placed around it, so it sees every touch before
		// the map does.
		TouchableWrapper frameLayout = new TouchableWrapper(getActivity());

		frameLayout.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));

		frameLayout.addView(layout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		return frameLayout;
	}

	public void setListener(OnTouchListener listener) {
		mListener = listener;
	}

	public interface OnTouchListener {
		public void onTouch();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Finds the fragment held under R.id.map_fragment, which may be this one.
		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state.
		MujiMapFragment f = (MujiMapFragment) getFragmentManager().findFragmentById(
				R.id.map_fragment);
		if (f != null) {
			getFragmentManager().beginTransaction().remove(f)
					.commitAllowingStateLoss();
		}
	}
}
