/*
 * Shows a company on a full-screen map. onCreate reads the name, address, coordinates and city
 * from the intent extras into fields, sets up the toolbar, and asks the map fragment for its map
 * asynchronously. onMapReady then places one custom marker and animates the camera to it. Leaving
 * through finish or the up arrow plays the right_in and right_out transition.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvibex.tuspuebloscom.R;

/**
 * El mapa de una empresa a pantalla completa, con su marcador (nombre y dirección).
 */
public class Pantalla_Mapa_Empresa extends AppCompatActivity implements OnMapReadyCallback {

    Toolbar toolbar;
    String empresa, direccion;
    double latitud, longitud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__mapa__empresa);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        empresa = extras.getString("Empresa");
        direccion = extras.getString("Direccion");
        // getDouble yields 0.0 for a missing key, which would put the marker at latitude 0,
        // longitude 0.
        latitud = extras.getDouble("Latitud");
        longitud = extras.getDouble("Longitud");

        getSupportActionBar().setTitle(extras.getString("Ciudad"));
        getSupportActionBar().setSubtitle(empresa);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapaEmpresa);
        // The fields must already be set here, because onMapReady reads them when the map becomes
        // available.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng ubicacionEmpresa = new LatLng(latitud, longitud);
        googleMap.addMarker(new MarkerOptions()
                .title(empresa)
                .snippet(direccion)
                .position(ubicacionEmpresa)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marcador_empresa)));
        // Animates the camera rather than moving it instantly, ending centred on the marker at
        // zoom 17.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(ubicacionEmpresa)
                .zoom(17)
                .build()));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed ends in finish, which already sets the same transition, so on this path
        // the transition is set twice. Returning false means no further up navigation follows.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }
}
