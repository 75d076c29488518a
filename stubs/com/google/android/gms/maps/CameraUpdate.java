// Stand-in for Google Play services' maps.CameraUpdate: a change of the map's camera, applied by moveCamera or animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {

    private final UnaryOperator<CameraPosition> mChange;

    CameraUpdate(UnaryOperator<CameraPosition> change) {
        mChange = change;
    }

    CameraPosition applyTo(CameraPosition current) {
        return mChange.apply(current);
    }
}
