/*
 * Stand-in for Google Maps (Play services): not the real library, which needs the Play services
 * app and a renderer. Only the members the app calls; it keeps what it is given and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomIn() { return new CameraUpdate(null, null, 1f); }
    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, zoom, 0f); }
    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate(position, null, 0f); }
}
