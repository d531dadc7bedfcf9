/*
 * Stand-in for Google Maps (Play services): not the real library, which needs the Play services
 * app and a renderer. Only the members the app calls; it keeps what it is given and draws nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A plain view for the map: a tap on it reaches the map's click listener. */
public class MapView extends FrameLayout {
    private final GoogleMap mapa = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(200, 230, 201));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapa.tocarMapa();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }    // nothing to pause: the stand-in draws nothing
    public void onDestroy() { }  // nothing to release: the stand-in draws nothing

    /** Hands the map to the callback on the main thread, after the current call returns. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mapa);
            }
        });
    }

    public GoogleMap getMap() { return mapa; }
}
