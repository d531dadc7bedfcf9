/*
 * Shows every site of one town as a marker on a full-screen map, from the "id" and "ciudad" extras
 * of the launching intent. onCreate reads the extras, sets up the toolbar and a fresh Volley
 * queue, and asks the MapView for its map. The site query starts only inside onMapReady, so
 * mGoogleMap is set before any response reaches the listener. The listener adds one marker per
 * valid site and then centres the camera on the last site whose coordinates parsed. The activity
 * forwards its lifecycle calls to the MapView, and closing it plays a slide animation.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pueblo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvibex.tuspuebloscom.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mapa completo de un pueblo con un marcador por cada sitio. Se abre desde el mapa de
 * Fragment_Pantalla_Pueblo_Informacion con los extras "id" y "ciudad".
 */
public class Pantalla_Mapa_Pueblo extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The base and the script path are joined in onMapReady, which then appends the query
     * parameters id and ciudad.
     */
    private static final String URL_BASE = "http://www.pueblos.example/Servicio/";
    private static final String URL_JSON_SITIOS = "Scripts/consultaSitiosGuiaCiudad.php?";
    private static final String TAG = "Pantalla_Mapa_Pueblo";
    Toolbar toolbar;
    MapView mapView;
    GoogleMap mGoogleMap;
    /**
     * Both are set once in onCreate from the intent extras and read later in onMapReady to build
     * the query.
     */
    String Id;
    String Ciudad;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__mapa__pueblo);

        // Expects the caller to pass both extras; if the intent carries no extras at all,
        // getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        Id = extras.getString("id");
        Ciudad = extras.getString("ciudad");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Ciudad);

        requestQueue = Volley.newRequestQueue(this);
        // Clears the queue's response cache so that an earlier copy of the site list is not served
        // instead of a new request to the server.
        requestQueue.getCache().clear();

        mapView = (MapView) findViewById(R.id.mapaPueblo);
        // MapView needs its host's lifecycle calls forwarded by hand, starting with onCreate and
        // the saved state; onResume, onPause and onDestroy below do the same.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // The map arrives later through onMapReady on this activity, and the network request is
        // started only from there.
        mapView.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(this);
        mGoogleMap = googleMap;
        // Limits zoom to the range 12 to 18; the zoom of 14 used after the sites load falls inside
        // it.
        mGoogleMap.setMinZoomPreference(12F);
        mGoogleMap.setMaxZoomPreference(18F);

        // Example: ciudad "San José del Río" becomes "San Jose del Rio" after the lowercase accent
        // replacements, and Uri.encode turns it into "San%20Jose%20del%20Rio". Only lowercase á,
        // é, í, ó and ú are replaced.
        consultarSitios(URL_BASE + URL_JSON_SITIOS + "id=" + Id + "&ciudad=" + Uri.encode(Ciudad.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
    }

    /*Pintar un marcador por cada sitio del pueblo*/
    private void consultarSitios(String url) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Keeps the coordinates of the last item that got past parsing; it stays
                        // null when the array is empty or no item had numeric coordinates.
                        LatLng coordenadas = null;
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject objeto = response.getJSONObject(i);
                                // The coordinates arrive as strings, so a non-numeric value throws
                                // NumberFormatException, which the catch below handles for that
                                // item alone.
                                coordenadas = new LatLng(Double.parseDouble(objeto.getString("lat_sitio")),
                                        Double.parseDouble(objeto.getString("lon_sitio")));
                                mGoogleMap.addMarker(new MarkerOptions().position(coordenadas)
                                        .title(objeto.getString("nombre_sitio"))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marcador_sitio)));
                            } catch (JSONException | NumberFormatException e) {
                                // A bad item is logged and skipped and the loop goes on. If only
                                // nombre_sitio is missing, coordenadas has already been updated,
                                // so the camera can still target that item even though it got no
                                // marker.
                                Log.e(TAG, "Error de parsing: " + e.getMessage());
                            }
                        }
                        // Example: with three sites whose third has a non-numeric latitude, the
                        // camera centres on the second. With no usable item the camera stays at
                        // the map's default position.
                        if (coordenadas != null) {
                            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition.Builder().target(coordenadas).zoom(14).build()));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including a response that is not a JSON array, ends
                        // here. The user sees a toast, no markers are drawn and the request is not
                        // retried.
                        Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void finish() {
        super.finish();
        // The animation is set after super.finish(), so it also plays when the up arrow leaves
        // through onBackPressed.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back key, and back finishes the activity through
        // the finish() override above.
        onBackPressed();
        return false;
    }
}
