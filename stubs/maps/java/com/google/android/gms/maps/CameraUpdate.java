/*
 * Stand-in for Google Maps (Play services): not the real library, which needs the Play services
 * app and a renderer. Only the members the app calls; it keeps what it is given and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of camera: a new position, a zoom level, or a zoom step (position null). */
public final class CameraUpdate {
    final CameraPosition position;
    final Float zoom;
    final float zoomStep;

    CameraUpdate(CameraPosition position, Float zoom, float zoomStep) {
        this.position = position;
        this.zoom = zoom;
        this.zoomStep = zoomStep;
    }
}
