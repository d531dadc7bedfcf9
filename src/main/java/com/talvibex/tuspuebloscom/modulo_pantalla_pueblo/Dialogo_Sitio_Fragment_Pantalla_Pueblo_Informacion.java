/*
 * Shows a dialog describing one place in a town: its name, description, address and city, a photo
 * loaded from a URL, and a map with a marker on its coordinates. createSitioDialogo reads every
 * value from the fragment arguments, starts the photo load and starts the MapView by hand.
 * onMapReady later uses the stored name and coordinates to place the marker and move the camera.
 * The fragment forwards its resume, pause and destroy callbacks to the MapView, so the map follows
 * the dialog's lifecycle.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pueblo;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvibex.tuspuebloscom.R;

public class Dialogo_Sitio_Fragment_Pantalla_Pueblo_Informacion extends DialogFragment implements OnMapReadyCallback {

    /**
     * Set from the arguments before getMapAsync is called, so they are ready when onMapReady runs.
     */
    Double lat;
    Double lon;
    LatLng coordenadas;
    MapView mapView;
    GoogleMap mGoogleMap;
    private Marker marcador;
    String sitio;
    String descripcion;
    String direccion;
    String ciudad;

    private static final String URL_BASE = "http://www.servidor.example/Base/";
    private static final String URL_IMAGENES_SITIOS = "/Guia/Imagenes/Sitios/";


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createSitioDialogo();
    }


    public AlertDialog createSitioDialogo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogo_sitio_fragment_pantalla_pueblo_informacion, null);

        builder.setView(view);
        Bundle parametros = this.getArguments();

        sitio = parametros.getString("Nombre");
        descripcion = parametros.getString("Descripcion");
        direccion = parametros.getString("Direccion");
        ciudad = parametros.getString("Ciudad");
        // Latitud and Longitud must be numeric strings; Double.parseDouble throws on null or
        // non-numeric text, so the dialog cannot be built without them.
        lat = Double.parseDouble(parametros.getString("Latitud"));
        lon = Double.parseDouble(parametros.getString("Longitud"));

        ImageView fotoSitio = (ImageView) view.findViewById(R.id.imagenSitioCiudad);
        TextView nombreSitio = (TextView) view.findViewById(R.id.txtNombreSitioDialogo);
        TextView descripcionSitio = (TextView) view.findViewById(R.id.txtDescripcionSitioDialogo);
        TextView direccionSitio= (TextView) view.findViewById(R.id.txtDireccionSitioDialogo);
        TextView ciudadSitio= (TextView) view.findViewById(R.id.txtCiudadSitioDialogo);

        //Aqui se construye la URL para obtener las imagenes de cada sitio por ciudad
        String urlImagen = URL_BASE + ciudad.replace(" ","%20") + URL_IMAGENES_SITIOS + parametros.getString("Imagen");

        // Only spaces in the city are escaped, so the city "San Gil" with the image "plaza.jpg"
        // gives ".../Base/San%20Gil/Guia/Imagenes/Sitios/plaza.jpg". The same placeholder is shown
        // while the photo loads and when the load fails, and the application context ties the load
        // to the app rather than to this dialog.
        Glide.with(getContext().getApplicationContext())
                .load(urlImagen)
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_sitios)
                .error(R.drawable.img_placeholder_sitios)
                .into(fotoSitio);

        nombreSitio.setText(sitio);
        descripcionSitio.setText(descripcion);
        direccionSitio.setText(direccion);
        ciudadSitio.setText(ciudad);


        mapView = (MapView)view.findViewById(R.id.mapaSitioCiudad);
        if (mapView != null){
            // A MapView inside a dialog gets no lifecycle calls on its own, so onCreate and
            // onResume are called here before the map is requested; no saved state is passed, so
            // the map always starts fresh.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }

        return builder.create();
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The zoom preferences set below keep the camera between levels 12 and 18.
        MapsInitializer.initialize(getContext());

        mGoogleMap = googleMap;
        mGoogleMap.setMinZoomPreference(12);
        mGoogleMap.setMaxZoomPreference(18);

        coordenadas = new LatLng(lat,lon);

        marcador = mGoogleMap.addMarker(new MarkerOptions()
                .position(coordenadas)
                .title(sitio)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marcador_sitio)));

        // Each animateCamera call interrupts the one before it, so the view ends at the position
        // built below: centred on the place at zoom 16, rotated 90 degrees and tilted 30 degrees.
        mGoogleMap.animateCamera( CameraUpdateFactory.zoomIn() );
        mGoogleMap.animateCamera( CameraUpdateFactory.zoomTo( 10 ) , 2000 , null );

        //Posición de la camara cuando se abre el mapa
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(coordenadas)
                .zoom(16)
                .bearing(90)
                .tilt(30)
                .build();

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }


    @Override
    public void onResume() {
        super.onResume();
        // mapView stays null if the layout has no view with that id, so each forwarded call checks
        // it first.
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause is forwarded before the fragment pauses, and destroy before the fragment is
        // destroyed, the reverse of the order used for resume.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
