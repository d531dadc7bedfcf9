/*
 * Stand-in for Google Maps (Play services): not the real library, which needs the Play services
 * app and a renderer. Only the members the app calls; it keeps what it is given and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and camera it is given; taps come in through {@link #tocarMapa} and {@link #tocarMarcador}. */
public final class GoogleMap {
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface CancelableCallback { void onFinish(); void onCancel(); }

    private final List<Marker> marcadores = new ArrayList<>();
    private CameraPosition camara = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private float zoomMinimo = 2f, zoomMaximo = 21f;
    private OnMapClickListener oyenteMapa;
    private OnMarkerClickListener oyenteMarcador;

    public Marker addMarker(MarkerOptions options) {
        Marker marcador = new Marker(options);
        marcadores.add(marcador);
        return marcador;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = update.zoom != null ? update.zoom : camara.zoom + update.zoomStep;
        camara = update.position != null ? update.position : new CameraPosition(camara.target, zoom, camara.tilt, camara.bearing);
        camara = new CameraPosition(camara.target, Math.max(zoomMinimo, Math.min(zoomMaximo, camara.zoom)), camara.tilt, camara.bearing);
    }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() { return camara; }
    public List<Marker> getMarkers() { return marcadores; }
    public void setBuildingsEnabled(boolean enabled) { }
    public void setMinZoomPreference(float zoom) { zoomMinimo = zoom; }
    public void setMaxZoomPreference(float zoom) { zoomMaximo = zoom; }
    public void setOnMapClickListener(OnMapClickListener listener) { oyenteMapa = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { oyenteMarcador = listener; }

    /** A tap on the map at the camera's centre. */
    public void tocarMapa() {
        if (oyenteMapa != null) oyenteMapa.onMapClick(camara.target);
    }

    /** A tap on a marker. */
    public void tocarMarcador(Marker marcador) {
        if (oyenteMarcador != null) oyenteMarcador.onMarkerClick(marcador);
    }
}
