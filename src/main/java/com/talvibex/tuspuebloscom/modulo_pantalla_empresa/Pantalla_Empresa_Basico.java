/*
 * Shows one business's detail screen from the launching intent's extras, and fetches its comments,
 * promotion images and rating counts from a remote PHP backend through a single Volley request
 * queue. onCreate copies the extras into fields (id, name, phone, coordinates, counts), and the
 * later requests, the map callback and the navigation intents all reuse them. The queue must exist
 * before any request method runs. A rating tap first re-reads the current counts from the server,
 * then sends the incremented totals, then reads the counts again to refresh the screen. The
 * options menu toggles a row in a local SQLite favorites table and offers refresh, home and
 * add-comment actions.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_base_de_datos_local.AdminBDSQLiteOpenHelper;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.ItemClickListenerImagen;
import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the map callback: getMapAsync(this) in onCreate hands the ready map to
 * onMapReady.
 */
public class Pantalla_Empresa_Basico extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Script paths relative to URL_BASE. Each ends in "?", so the callers append query parameters
     * directly, starting with a bare "name=value".
     */
    private static final String URL_JSON_PROMOCIONES = "Scripts/consultaPromocionesEmpresa.php?";
    private static final String URL_JSON_COMENTARIOS = "Scripts/consultaComentariosEmpresa.php?";
    private static final String URL_JSON_CALIFICACION = "Scripts/actualizarCalificacion.php?";
    private static final String URL_JSON_CONSULTAR_CALIFICACION = "Scripts/consultaCalificacion.php?";
    private static final String URL_JSON_REGISTRAR_LLAMADAS = "Scripts/actualizarNumeroLlamadas.php?";
    /**
     * Image URLs insert the city and a folder after this prefix, e.g. URL_BASE + ciudad +
     * URL_LOGO_EMPRESA + Logo. The profile photo load in onCreate repeats the same host as a
     * literal, so both places carry it.
     */
    private static final String URL_BASE = "http://www.directorio-app.example/App/";
    private static final String URL_FOTO_PERFIL = "/Directorio/Imagenes/Fotos_Perfil/";
    private static final String URL_LOGO_EMPRESA = "/Directorio/Imagenes/Logos/";
    private static final String URL_IMAGENES_PROMOCIONES = "/Promociones/Imagenes/";
    private static final String TAG = "PostAdapter";
    TextView Insatisfecho;
    TextView Satisfecho;
    /**
     * Rating totals. They start from the intent extras and are overwritten with server values by
     * actualizar; Satisfecho and Insatisfecho add one to them before sending.
     */
    int satisfechos;
    int insatisfechos;
    /**
     * Call counter taken from the "Llamadas" extra. It is raised locally and sent as the new
     * absolute total on each call.
     */
    int llamadas;
    /**
     * Business id parsed from the "Id" extra string. It goes into every backend query and is the
     * key of the favorites row.
     */
    int id;
    RelativeLayout cajaCalificar;
    String empresa;
    /**
     * Photo name from the "Fotos" extra with ".jpg" appended. The comment adapter uses it as the
     * logo file next to a reply.
     */
    String Logo;
    String telefonoEmpresa;
    String foto;
    String subcategoria;
    double latitud;
    double longitud;
    LatLng ubicacionEmpresa;
    /**
     * One field per kind of request. Each method that owns one replaces it with a new request
     * object before queuing it.
     */
    JsonArrayRequest jsonArrayRequest;
    JsonArrayRequest jsonArrayRequest1;
    JsonArrayRequest jsonArrayRequest2;
    JsonArrayRequest jsonArrayRequest3;
    StringRequest stringRequest;
    StringRequest stringRequest2;
    private RequestQueue requestQueue;
    ImageView imagenFondoBanner;
    private ViewPager viewPagerPromo;
    private AdaptadorImagenPromociones adaptadorImagen;
    private List<ModeloDatosImagenesPromociones> datosImagenesPromociones;
    private RecyclerView recyclerViewCometarios;
    private RecyclerView.Adapter adapterComentarios;
    private RecyclerView.LayoutManager layoutManagerComentarios;
    private List<ModeloDatosComentarios> datosComentarios;
    Toolbar toolbar;
    /**
     * Holds 0 or 1 to mirror whether a favorites row exists. consultarFavorito sets it and the
     * favorite menu item flips it.
     */
    int favorito = 0;
    /**
     * Schedule panel state: 0 collapsed, 1 expanded. verHorario flips it on each tap.
     */
    int accionHorario = 0;
    /**
     * Kept so consultarFavorito can reach the favorite item. It is null until onCreateOptionsMenu
     * runs.
     */
    Menu menu;
    String ciudad;
    TextView tituloComentarios;
    View separadorComentarios;
    LinearLayout cajaTitulocomentarios;
    RelativeLayout cajaItemsComentariosEmpresa;
    String direccion;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int SOLICITUD_PERMISO_CALL_PHONE = 1;

    @Override
    protected void onPostResume() {
        // This runs after every resume, including the first one right after onCreate, so the first
        // show issues two comment queries. Returning from the comments screen or another activity
        // reloads the preview list and its count.
        super.onPostResume();
        // Lowercase accented vowels are replaced before encoding, e.g. "Café Río" becomes "Cafe
        // Rio" and then "Cafe%20Rio". Uppercase accented letters and other characters stay and are
        // percent-encoded.
        consultarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + id + "&empresa=" + Uri.encode(empresa
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")));
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // Every step below depends on the extras and views being present.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__empresa__basico);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imagenFondoBanner = (ImageView) findViewById(R.id.imagenFondoBanner);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ImageView fotoPerfil = (ImageView) findViewById(R.id.fotoPerfilEmpresa);
        final TextView Nombre = (TextView) findViewById(R.id.nombreEmpresa);
        final TextView Subcategoria = (TextView) findViewById(R.id.subcategoriaEmpresa);
        final TextView Direccion = (TextView) findViewById(R.id.direccionEmpresa);
        final TextView Ciudad = (TextView) findViewById(R.id.ciudadEmpresa);
        final TextView Descripcion = (TextView) findViewById(R.id.descripcionEmpresa);
        final TextView Telefono = (TextView) findViewById(R.id.txtTelefonoEmpresa);
        final TextView Horario = (TextView) findViewById(R.id.txtHorarioEmpresa);
        Satisfecho = (TextView) findViewById(R.id.txtCalificacionSatisfecho);
        Insatisfecho = (TextView) findViewById(R.id.txtCalificacionInsatisfecho);
        tituloComentarios = (TextView) findViewById(R.id.tituloComentarios);
        cajaTitulocomentarios = (LinearLayout) findViewById(R.id.cajaComentariosEmpresa);
        separadorComentarios = findViewById(R.id.separadorComentarios);
        cajaItemsComentariosEmpresa = (RelativeLayout) findViewById(R.id.cajaItemsComentariosEmpresa);


        // The extras bundle is required. "Llamadas", "Id", "Satisfechos" and "Insatisfechos" are
        // parsed with Integer.parseInt further down, so a missing or non-numeric value throws and
        // stops onCreate.
        Bundle extras = getIntent().getExtras();
        ciudad = extras.getString("Ciudad");
        direccion = extras.getString("Direccion");
        // Logo here and foto below are both the "Fotos" extra with ".jpg" appended.
        Logo = extras.getString("Fotos") + ".jpg";

        getSupportActionBar().setTitle(ciudad);
        getSupportActionBar().setSubtitle("Directorio");

        llamadas = Integer.parseInt(extras.getString("Llamadas"));

        // The city is inserted into the path without encoding. The placeholder stays visible until
        // the photo loads, and remains if the load fails.
        Glide.with(getApplicationContext())
                .load("http://www.directorio-app.example/App/" + ciudad + URL_FOTO_PERFIL + extras.getString("Fotos") + ".jpg")
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_perfil_directorio)
                .into(fotoPerfil);

        Nombre.setText(extras.getString("Nombre"));
        Subcategoria.setText(extras.getString("Subcategoria"));
        Direccion.setText(extras.getString("Direccion"));
        Ciudad.setText(extras.getString("Ciudad"));
        Descripcion.setText(extras.getString("Descripcion"));

        // A phone value of "0" marks "no phone". The call button checks the same value. A missing
        // "Telefono" extra would throw on equals.
        if (extras.getString("Telefono").equals("0")) {
            Telefono.setTextColor(getResources().getColor(R.color.colorSecondaryTextLight));
            Telefono.setText("No disponible");
        } else {
            Telefono.setText(extras.getString("Telefono"));
        }

        Horario.setText(extras.getString("Horario"));
        // The counts are shown as the raw extra strings until a server read through actualizar
        // replaces them.
        Satisfecho.setText(extras.getString("Satisfechos"));
        Insatisfecho.setText(extras.getString("Insatisfechos"));

        cajaCalificar = (RelativeLayout) findViewById(R.id.cajaCalificacionEmpresa);

        empresa = extras.getString("Nombre");
        subcategoria = extras.getString("Subcategoria");
        id = Integer.parseInt(extras.getString("Id"));
        foto = extras.getString("Fotos") + ".jpg";
        satisfechos = Integer.parseInt(extras.getString("Satisfechos"));
        insatisfechos = Integer.parseInt(extras.getString("Insatisfechos"));
        telefonoEmpresa = extras.getString("Telefono");
        latitud = extras.getDouble("Latitud");
        longitud = extras.getDouble("Longitud");

        // Every request method adds to this queue, so none may run before this line. Clearing the
        // cache keeps earlier cached responses from answering these GETs.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        datosComentarios = new ArrayList<>();
        recyclerViewCometarios = (RecyclerView) findViewById(R.id.recyclerViewComentarios);
        recyclerViewCometarios.setHasFixedSize(true);
        layoutManagerComentarios = new LinearLayoutManager(this);
        recyclerViewCometarios.setLayoutManager(layoutManagerComentarios);
        // First comment load. The query lists id before empresa, while the promotions query below
        // uses the opposite order.
        consultarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + id + "&empresa=" + Uri.encode(empresa
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")));


        datosImagenesPromociones = new ArrayList<>();
        viewPagerPromo = (ViewPager) findViewById(R.id.viewPagerPromocionEmpresa);
        consultarImagenesPromociones(URL_BASE + URL_JSON_PROMOCIONES + "empresa=" + Uri.encode(empresa
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")) + "&id=" + id);

        // The fragment must exist in the layout under this id. onMapReady runs later, after
        // latitud and longitud have been set above.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapaEmpresa);
        mapFragment.getMapAsync(this);

        // When the caller flags a promotion, its dialog opens at once. The "DescripcionPromocion"
        // extra is passed under the key "Descripcion".
        if (extras.getBoolean("Promo") == true) {
            Bundle parametros = new Bundle();
            parametros.putString("Imagen", extras.getString("Imagen"));
            parametros.putString("Promocion", extras.getString("Promocion"));
            parametros.putString("Descripcion", extras.getString("DescripcionPromocion"));
            parametros.putString("FechaApertura", extras.getString("FechaApertura"));
            parametros.putString("FechaCierre", extras.getString("FechaCierre"));
            DialogFragment newFragment = new Dialogo_Promocion_Pantalla_Empresa();
            newFragment.setArguments(parametros);
            newFragment.show(getSupportFragmentManager(), "verPromo");
        }

        RelativeLayout btnTelefonoLLamarEmpresa = (RelativeLayout) findViewById(R.id.btnLlamarEmpresa);

        btnTelefonoLLamarEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same "0" marker as in onCreate: no call is attempted and no counter is sent.
                if (telefonoEmpresa.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The length is counted in characters of the stored string. For example, a
                    // 7-character value gets the prefix and a 10-character value is dialed as it
                    // is.
                    if (telefonoEmpresa.length() == 10) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoEmpresa));
                        } else {
                            // The system permission dialog opens, but this tap places no call
                            // because the check below fails again. The user has to tap once more
                            // after granting.
                            solicitarPermiso();
                        }
                    } else {
                        // Numbers that are not 10 digits long are dialed with the 037 prefix
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoEmpresa));
                        } else {
                            solicitarPermiso();
                        }
                    }

                    // The count is sent and the call started only if the permission is held at
                    // this moment. Otherwise the tap ends silently after the permission request.
                    if (ActivityCompat.checkSelfPermission(Pantalla_Empresa_Basico.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        // The new absolute total is sent, not an increment. For example, an extra
                        // of "12" sends llamadas=13 on the first call and 14 on the next, whatever
                        // the server answered.
                        llamadas = llamadas + 1;
                        registrarLlamada(URL_BASE + URL_JSON_REGISTRAR_LLAMADAS +
                                "llamadas=" + llamadas +
                                "&empresa=" + Uri.encode(empresa
                                .replace("á", "a")
                                .replace("é", "e")
                                .replace("í", "i")
                                .replace("ó", "o")
                                .replace("ú", "u")) + "&id=" + id);
                        // ACTION_CALL dials directly, which is why CALL_PHONE is checked above.
                        startActivity(callIntent);
                    }
                }
            }
        });
    }

    /**
     * Shows the explanation only when the system reports that a rationale should be shown.
     * Otherwise a denial leaves nothing on screen.
     */
    private void explicarUsoPermiso() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CALL_PHONE)) {
            alertDialogBasico();
        }
    }

    /**
     * The answer arrives asynchronously in onRequestPermissionsResult under
     * SOLICITUD_PERMISO_CALL_PHONE.
     */
    private void solicitarPermiso() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                SOLICITUD_PERMISO_CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant does nothing further here: the user taps the call button again. A denial, or an
        // empty result from a cancelled dialog, goes to explicarUsoPermiso.
        if (requestCode == SOLICITUD_PERMISO_CALL_PHONE) {
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                explicarUsoPermiso();
            }
        }
    }

    /**
     * The OK button has an empty listener, so it only dismisses the dialog.
     */
    public void alertDialogBasico() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.explicacionPermisoLlamadas);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();

    }

    /**
     * Sends new rating totals with a GET and ignores the response body. On success the rating box
     * is hidden, so this screen instance offers no second vote, and the counts are read again.
     */
    private void calificar(String Url) {
        stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                cajaCalificar.setVisibility(View.GONE);
                // A null follow-up is passed so this refresh only updates the counts and never
                // sends another rating.
                actualizar(URL_BASE + URL_JSON_CONSULTAR_CALIFICACION + "empresa=" + Uri.encode(empresa
                        .replace("á", "a")
                        .replace("é", "e")
                        .replace("í", "i")
                        .replace("ó", "o")
                        .replace("ú", "u"))
                        + "&id=" + id, null);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * The server answers with an array whose first object holds both counts. Each count is read as
     * a string for display and as an int for the fields. The follow-up runs only after both have
     * parsed.
     */
    private void actualizar(String Url, final Runnable calificacion) {
        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // An empty array, a missing key or a non-integer value throws JSONException.
                    // The catch shows a toast and skips the follow-up, so no rating is sent from
                    // stale counts.
                    JSONObject objeto = response.getJSONObject(0);
                    Satisfecho.setText(objeto.getString("calificacion_satisfecho"));
                    Insatisfecho.setText(objeto.getString("calificacion_insatisfecho"));
                    satisfechos = objeto.getInt("calificacion_satisfecho");
                    insatisfechos = objeto.getInt("calificacion_insatisfecho");
                    if (calificacion != null) calificacion.run();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    // Los conteos del intent pueden ser viejos: se leen del servidor justo antes de calificar
    private void consultarCalificacionActual(final Runnable calificacion) {
        // The follow-up is passed through to actualizar, so it runs only after satisfechos and
        // insatisfechos hold the server's values.
        actualizar(URL_BASE + URL_JSON_CONSULTAR_CALIFICACION + "empresa=" + Uri.encode(empresa
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u"))
                + "&id=" + id, calificacion);
    }

    /**
     * Both totals are sent, so the server receives the full pair. For example, if the server
     * reports 7 and 2, the request carries satisfecho=8&insatisfecho=2.
     */
    public void Satisfecho(View view) {
        consultarCalificacionActual(new Runnable() {
            @Override
            public void run() {
                int conSatisfechos = satisfechos + 1;
                int conInsatisfechos = insatisfechos;
                calificar(URL_BASE + URL_JSON_CALIFICACION + "satisfecho=" + conSatisfechos + "&insatisfecho=" + conInsatisfechos + "&empresa=" + Uri.encode(empresa
                        .replace("á", "a")
                        .replace("é", "e")
                        .replace("í", "i")
                        .replace("ó", "o")
                        .replace("ú", "u")) +
                        "&id=" + id);
            }
        });
    }

    /**
     * Mirror of Satisfecho: if the server reports 7 and 2, the request carries
     * satisfecho=7&insatisfecho=3.
     */
    public void Insatisfecho(View view) {
        consultarCalificacionActual(new Runnable() {
            @Override
            public void run() {
                int conSatisfechos = satisfechos;
                int conInsatisfechos = insatisfechos + 1;
                calificar(URL_BASE + URL_JSON_CALIFICACION + "satisfecho=" + conSatisfechos + "&insatisfecho=" + conInsatisfechos + "&empresa=" + Uri.encode(empresa
                        .replace("á", "a")
                        .replace("é", "e")
                        .replace("í", "i")
                        .replace("ó", "o")
                        .replace("ú", "u")) +
                        "&id=" + id);
            }
        });

    }

    /**
     * Toggles the schedule panel and turns the arrow icon 90 degrees while it is open. The views
     * are looked up again on every tap.
     */
    public void verHorario(View view) {
        RelativeLayout cajaHorario = (RelativeLayout) findViewById(R.id.cajaInformacionHorario);
        ImageView iconoDesplegar = (ImageView) findViewById(R.id.iconoDesplegarHorario);
        if (accionHorario == 0) {
            cajaHorario.setVisibility(View.VISIBLE);
            iconoDesplegar.setRotation(90);
            accionHorario = 1;
        } else if (accionHorario == 1) {
            cajaHorario.setVisibility(View.GONE);
            iconoDesplegar.setRotation(0);
            accionHorario = 0;
        }

    }

    /**
     * Public because onPostResume, onCreate and onUserSelectValue all use it to reload. A failed
     * request only shows a toast and leaves the current list.
     */
    public void consultarComentarios(String Url) {
        jsonArrayRequest3 = new JsonArrayRequest(Request.Method.GET, Url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseJsonComentarios(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest3);
    }

    /**
     * Builds the preview list from at most three comments and sets the section header from the
     * full array length.
     */
    private void parseJsonComentarios(JSONArray array) {

        List<ModeloDatosComentarios> posts = new ArrayList<>();

        // The bound is fixed at 3. For an array with fewer items, getJSONObject throws for the
        // missing indexes and the catch skips them. An entry lacking any key is dropped the same
        // way.
        for (int i = 0; i < 3; i++) {
            try {
                JSONObject objeto = array.getJSONObject(i);
                ModeloDatosComentarios post = new ModeloDatosComentarios(
                        objeto.getString("nombre_empresa"),
                        objeto.getString("usuario_comentario"),
                        objeto.getString("fecha_comentario"),
                        objeto.getString("descripcion_comentario"),
                        objeto.getString("avatar_comentario"),
                        objeto.getString("respuesta_comentario"),
                        objeto.getString("fecha_respuesta_comentario"),
                        objeto.getString("descripcion_respuesta_comentario"));
                posts.add(post);
            } catch (JSONException e) {

            }
        }

        TextView cantidadComentarios = (TextView) findViewById(R.id.cantidadComentariosEmpresa);
        TextView txtComentarios = (TextView) findViewById(R.id.txtComentariosEmpresa);
        // The count shown is array.length(), not the number of rows. For example, 5 comments show
        // "5 Comentarios" above 3 rows, and 0 hides the whole section.
        if (array.length() == 0) {
            tituloComentarios.setVisibility(View.GONE);
            cajaTitulocomentarios.setVisibility(View.GONE);
            separadorComentarios.setVisibility(View.GONE);
            cajaItemsComentariosEmpresa.setVisibility(View.GONE);
        } else if (array.length() == 1) {
            tituloComentarios.setVisibility(View.VISIBLE);
            cajaTitulocomentarios.setVisibility(View.VISIBLE);
            separadorComentarios.setVisibility(View.VISIBLE);
            cajaItemsComentariosEmpresa.setVisibility(View.VISIBLE);
            cantidadComentarios.setText("" + array.length());
            txtComentarios.setText("Comentario");
        } else {
            tituloComentarios.setVisibility(View.VISIBLE);
            cajaTitulocomentarios.setVisibility(View.VISIBLE);
            separadorComentarios.setVisibility(View.VISIBLE);
            cajaItemsComentariosEmpresa.setVisibility(View.VISIBLE);
            cantidadComentarios.setText("" + array.length());
            txtComentarios.setText("Comentarios");
        }


        // A new adapter is created for each response instead of updating the old one, so each
        // reload replaces the list.
        datosComentarios = posts;
        adapterComentarios = new AdaptadorComentarios(datosComentarios, this);
        recyclerViewCometarios.setAdapter(adapterComentarios);
    }


    /**
     * The constructor order fixes the key mapping: respuesta_comentario fills EstadoComentario
     * ("Si" means a reply exists) and descripcion_respuesta_comentario fills RespuestaComentario.
     */
    public class ModeloDatosComentarios {
        private String Empresa;
        private String Usuario;
        private String FechaComentario;
        private String Comentario;
        private String AvatarComentario;
        private String EstadoComentario;
        private String FechaRespuesta;
        private String RespuestaComentario;

        public ModeloDatosComentarios() {
        }

        public ModeloDatosComentarios(String empresa, String usuario, String fechaComentario, String comentario, String avatarComentario, String estadoComentario, String fechaRespuesta, String respuestaComentario) {
            Empresa = empresa;
            Usuario = usuario;
            FechaComentario = fechaComentario;
            Comentario = comentario;
            AvatarComentario = avatarComentario;
            EstadoComentario = estadoComentario;
            FechaRespuesta = fechaRespuesta;
            RespuestaComentario = respuestaComentario;
        }

        public String getEmpresa() {
            return Empresa;
        }

        public void setEmpresa(String nombre) {
            this.Empresa = nombre;
        }

        public String getUsuario() {
            return Usuario;
        }

        public void setUsuario(String usuario) {
            Usuario = usuario;
        }

        public String getFechaComentario() {
            return FechaComentario;
        }

        public void setFechaComentario(String fechaComentario) {
            FechaComentario = fechaComentario;
        }

        public String getComentario() {
            return Comentario;
        }

        public void setComentario(String comentario) {
            Comentario = comentario;
        }

        public String getAvatarComentario() {
            return AvatarComentario;
        }

        public void setAvatarComentario(String avatarComentario) {
            AvatarComentario = avatarComentario;
        }

        public String getEstadoComentario() {
            return EstadoComentario;
        }

        public void setEstadoComentario(String estadoComentario) {
            EstadoComentario = estadoComentario;
        }

        public String getFechaRespuesta() {
            return FechaRespuesta;
        }

        public void setFechaRespuesta(String fechaRespuesta) {
            FechaRespuesta = fechaRespuesta;
        }

        public String getRespuestaComentario() {
            return RespuestaComentario;
        }

        public void setRespuestaComentario(String respuestaComentario) {
            RespuestaComentario = respuestaComentario;
        }
    }

    /**
     * Binds each comment row. The reply part is filled and made expandable only when the comment's
     * state is "Si".
     */
    public class AdaptadorComentarios extends RecyclerView.Adapter<AdaptadorComentarios.ViewHolder> {

        List<ModeloDatosComentarios> datosLista;
        private Context context;


        /**
         * parseJsonComentarios uses this constructor. The context is needed later to build the
         * round logo drawable.
         */
        public AdaptadorComentarios(List<ModeloDatosComentarios> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the row with the parent passed but not attached; RecyclerView attaches it
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_comentarios_pantalla_empresa, parent, false);
            Pantalla_Empresa_Basico.AdaptadorComentarios.ViewHolder viewHolder = new Pantalla_Empresa_Basico.AdaptadorComentarios.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ModeloDatosComentarios datosAdaptador = datosLista.get(position);

            holder.Usuario.setText(datosAdaptador.getUsuario());
            holder.FechaComentario.setText(datosAdaptador.getFechaComentario());
            holder.Comentario.setText(datosAdaptador.getComentario());

            // Maps the stored avatar name to a drawable. A value matching no case leaves the
            // ImageView unchanged, and a null value throws in the switch.
            switch (datosAdaptador.getAvatarComentario()) {
                case "Ninguno":
                    holder.AvatarComentario.setImageResource(R.drawable.ic_avatar_ninguno);
                    break;
                case "Nino":
                    holder.AvatarComentario.setImageResource(R.drawable.ic_avatar_nino);
                    break;
                case "Nina":
                    holder.AvatarComentario.setImageResource(R.drawable.ic_avatar_nina);
                    break;
                case "Hombre":
                    holder.AvatarComentario.setImageResource(R.drawable.ic_avatar_hombre);
                    break;
                case "Mujer":
                    holder.AvatarComentario.setImageResource(R.drawable.ic_avatar_mujer);
                    break;
                case "Anciano":
                    holder.AvatarComentario.setImageResource(R.drawable.ic_avatar_abuelo);
                    break;
                case "Anciana":
                    holder.AvatarComentario.setImageResource(R.drawable.ic_avatar_abuela);
                    break;
            }

            // The header text uses the activity's empresa field, not the name stored in the
            // comment.
            if (datosAdaptador.getEstadoComentario().equals("Si")) {
                holder.EstadoComentario.setText(empresa + " respondió");
                holder.Empresa.setText(datosAdaptador.getEmpresa());
                holder.FechaRespuesta.setText(datosAdaptador.getFechaRespuesta());
                holder.DescripcionRespuesta.setText(datosAdaptador.getRespuestaComentario());

                // Every reply shows the same business logo, built from the city and Logo.
                Glide.with(getApplicationContext())
                        .load(URL_BASE + ciudad + URL_LOGO_EMPRESA + Logo)
                        .asBitmap()
                        .placeholder(R.drawable.img_placeholder_directorio_comentarios)
                        .into(new BitmapImageViewTarget(holder.LogoEmpresa) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The bitmap is scaled to 300x300 before being made circular, so
                                // every logo is a round image of that size.
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), Bitmap.createScaledBitmap(resource, 300, 300, false));
                                drawable.setCircular(true);
                                holder.LogoEmpresa.setImageDrawable(drawable);
                            }
                        });

                // Tapping the header opens the reply and turns the icon 45 degrees, and tapping
                // again closes it. The state comes from the box's current visibility.
                holder.desplegarRespuesta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.cajaRespuesta.getVisibility() == View.GONE) {
                            holder.cajaRespuesta.setVisibility(View.VISIBLE);
                            holder.separador.setVisibility(View.VISIBLE);
                            holder.iconoDesplegar.setRotation(45);

                        } else {
                            holder.cajaRespuesta.setVisibility(View.GONE);
                            holder.separador.setVisibility(View.GONE);
                            holder.iconoDesplegar.setRotation(0);
                        }
                    }
                });
            } else {
                // Without a reply, the whole reply header is hidden.
                holder.desplegarRespuesta.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return datosLista.size();
        }

        AdaptadorComentarios(List<ModeloDatosComentarios> datos, ItemClickListenerImagen itemClickListener) {
            this.datosLista = datos;
            this.clickListener = itemClickListener;
        }

        private ItemClickListenerImagen clickListener;

        /**
         * Looks up all row views once per inflated row, so binding only sets their content.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView Usuario;
            public TextView FechaComentario;
            public TextView Comentario;
            public TextView EstadoComentario;
            public TextView Empresa;
            public TextView FechaRespuesta;
            public TextView DescripcionRespuesta;
            public ImageView AvatarComentario;
            public ImageView LogoEmpresa;
            public RelativeLayout desplegarRespuesta;
            public RelativeLayout cajaRespuesta;
            View separador;
            ImageView iconoDesplegar;
            ImageView iconoEstadoRespuesta;

            public ViewHolder(View itemView) {
                super(itemView);
                Usuario = (TextView) itemView.findViewById(R.id.nombreUsuarioItemComentario);
                FechaComentario = (TextView) itemView.findViewById(R.id.fechaItemComentario);
                Comentario = (TextView) itemView.findViewById(R.id.descripcionItemComentario);
                EstadoComentario = (TextView) itemView.findViewById(R.id.respuestaItemComentario);
                Empresa = (TextView) itemView.findViewById(R.id.nombreEmpresaRespuestaItemComentario);
                FechaRespuesta = (TextView) itemView.findViewById(R.id.fechaRespuestaItemComentario);
                DescripcionRespuesta = (TextView) itemView.findViewById(R.id.descripcionRespuestaItemComentario);
                AvatarComentario = (ImageView) itemView.findViewById(R.id.avatarItemComentario);
                LogoEmpresa = (ImageView) itemView.findViewById(R.id.logoEmpresaItemComentario);
                desplegarRespuesta = (RelativeLayout) itemView.findViewById(R.id.cajacabeceraRespuestaComentario);
                cajaRespuesta = (RelativeLayout) itemView.findViewById(R.id.cajaRespuestaComentario);
                separador = itemView.findViewById(R.id.separadorRespuestaComentario);
                iconoDesplegar = (ImageView) itemView.findViewById(R.id.iconoDesplegarRespuesta);
                iconoEstadoRespuesta = (ImageView) itemView.findViewById(R.id.iconoEstadoRespuestaComentario);

            }

        }

    }

    /**
     * The id is sent as a String under "Id".
     */
    public void verComentarios(View view) {
        Intent intent = new Intent(this, Pantalla_Comentarios.class);
        intent.putExtra("Id", String.valueOf(id));
        intent.putExtra("Empresa", empresa);
        intent.putExtra("Subcategoria", subcategoria);
        intent.putExtra("Foto", foto);
        intent.putExtra("Ciudad", ciudad);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    /**
     * Loads the promotion image names. A failure only shows a toast, and the pager keeps whatever
     * adapter it had.
     */
    private void consultarImagenesPromociones(String Url) {
        jsonArrayRequest1 = new JsonArrayRequest(Request.Method.GET, Url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest1);
    }

    /**
     * Builds one pager page per promotion image name and attaches a new adapter.
     */
    private void parseJson(JSONArray array) {

        List<ModeloDatosImagenesPromociones> posts = new ArrayList<>();

        // With no promotions the fallback banner is shown. The adapter below is still set with an
        // empty list, so the pager has no pages.
        if (array.length() == 0) {
            imagenFondoBanner.setImageResource(R.drawable.img_banner_inactivo);
            imagenFondoBanner.setVisibility(View.VISIBLE);
        }

        // Entries without "imagen_promocion" throw, are caught and are left out, so the page count
        // can be lower than array.length().
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject objeto = array.getJSONObject(i);
                ModeloDatosImagenesPromociones post = new ModeloDatosImagenesPromociones(
                        objeto.getString("imagen_promocion"));
                posts.add(post);
            } catch (JSONException e) {
            }
        }

        datosImagenesPromociones = posts;
        adaptadorImagen = new AdaptadorImagenPromociones(datosImagenesPromociones, this);
        viewPagerPromo.setAdapter(adaptadorImagen);

    }

    /**
     * One page per image. isViewFromObject casts the page key to RelativeLayout, so the slider
     * layout's root must be a RelativeLayout.
     */
    public class AdaptadorImagenPromociones extends PagerAdapter {
        List<ModeloDatosImagenesPromociones> datos;
        private LayoutInflater inflater;
        private Context ctx;
        View view;
        ImageView imagen;

        public AdaptadorImagenPromociones(List<ModeloDatosImagenesPromociones> datos, Context ctx) {
            this.datos = datos;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return datos.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates a page, starts the image load and adds the page to the container. The view
            // itself is returned as the page key, which destroyItem removes later.
            ModeloDatosImagenesPromociones datosAdaptador = datos.get(position);
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.slider_imagen_promocion_pantalla_empresa, container, false);
            imagen = (ImageView) view.findViewById(R.id.imagenPromocionEmpresa);

            Glide.with(getApplicationContext())
                    .load(URL_BASE + ciudad + URL_IMAGENES_PROMOCIONES + datosAdaptador.getImagen())
                    .asBitmap()
                    .placeholder(R.drawable.img_banner_inactivo)
                    .into(imagen);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            container.invalidate();
        }
    }

    public class ModeloDatosImagenesPromociones {
        private String imagen;

        public ModeloDatosImagenesPromociones() {
        }

        public ModeloDatosImagenesPromociones(String imagen) {
            this.imagen = imagen;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }
    }


    /**
     * The id is put as an int under "idEmpresa" here, unlike the String "Id" in verComentarios, so
     * the receiving screen must read it with the matching type.
     */
    public void verPromociones(View view) {
        Intent intent = new Intent(this, Pantalla_Promociones.class);
        intent.putExtra("ciudad", ciudad);
        intent.putExtra("empresa", empresa);
        intent.putExtra("idEmpresa", id);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Collects the markers added in onMapReady.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private GoogleMap mMap;

    /**
     * Runs once the map fragment is ready, and uses latitud and longitud already set in onCreate.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        ubicacionEmpresa = new LatLng(latitud, longitud);


        // A later animateCamera call interrupts one still running, so the camera settles on the
        // final position: the business at zoom 16, bearing 90, tilt 30.
        mMap.animateCamera(CameraUpdateFactory.zoomIn());

        mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(ubicacionEmpresa)      // Sets the center of the map to the company location
                .zoom(16)                   // Sets the zoom
                .bearing(90)                // Sets the orientation of the camera to east
                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                .build();                   // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


        // A single marker titled with the business name, using the app's own icon.
        originMarkers.add(mMap.addMarker(new MarkerOptions()
                .title(empresa)
                .position(ubicacionEmpresa)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marcador_empresa))));

        mMap.setBuildingsEnabled(false);

        // Keeps the user between zoom 16 and 20.
        mMap.setMinZoomPreference(16.0f);
        mMap.setMaxZoomPreference(20.0f);

        // Any tap on the map opens the full map screen with the same five extras that verMapa
        // sends.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                Intent intent = new Intent(Pantalla_Empresa_Basico.this, Pantalla_Mapa_Empresa.class);
                intent.putExtra("Empresa", empresa);
                intent.putExtra("Direccion", direccion);
                intent.putExtra("Ciudad", ciudad);
                intent.putExtra("Latitud", latitud);
                intent.putExtra("Longitud", longitud);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Intent intent = new Intent(Pantalla_Empresa_Basico.this, Pantalla_Mapa_Empresa.class);
                intent.putExtra("Empresa", empresa);
                intent.putExtra("Direccion", direccion);
                intent.putExtra("Ciudad", ciudad);
                intent.putExtra("Latitud", latitud);
                intent.putExtra("Longitud", longitud);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // Returning false also lets the map's default marker handling run, which shows the
                // title's info window and moves the camera to the marker.
                return false;
            }
        });
    }

    /**
     * Opens the full map screen; it is also reached from map and marker taps.
     */
    public void verMapa(View view) {
        Intent intent = new Intent(this, Pantalla_Mapa_Empresa.class);
        intent.putExtra("Empresa", empresa);
        intent.putExtra("Direccion", direccion);
        intent.putExtra("Ciudad", ciudad);
        intent.putExtra("Latitud", latitud);
        intent.putExtra("Longitud", longitud);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * The response is ignored and a failure only shows a toast. The local llamadas stays raised
     * either way, so the next call sends a value one higher.
     */
    private void registrarLlamada(String Url) {
        stringRequest2 = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(stringRequest2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before consultarFavorito runs, because that method reads this.menu.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        menu.findItem(R.id.itemActualizar);
        consultarFavorito();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The local id below shadows the business id field, which is why the field is written as
     * this.id in this method.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado = true;

        int id = item.getItemId();
        if (id == R.id.itemActualizar) {
            restartActivity();
        } else if (id == R.id.itemInicio) {
            // CLEAR_TOP with SINGLE_TOP brings an existing main screen forward instead of stacking
            // a new one, and finish closes this screen.
            Intent intent = new Intent(getBaseContext(), Pantalla_Principal.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (id == R.id.itemComentario) {
            String paquete = "Platinum";
            Bundle parametros = new Bundle();
            parametros.putString("Id", String.valueOf(this.id));
            parametros.putString("Nombre", empresa);
            parametros.putString("Paquete", paquete);
            DialogFragment newFragment = new Dialogo_Agregar_Comentario_Pantalla_Empresa();
            newFragment.setArguments(parametros);
            newFragment.show(getSupportFragmentManager(), "agregarComentario");
        } else if (id == R.id.itemFavorito) {
            // The database name and version must match those in consultarFavorito so both use the
            // same favorites table.
            AdminBDSQLiteOpenHelper admin = new AdminBDSQLiteOpenHelper(this, "allinone", null, 1);
            SQLiteDatabase bd = admin.getWritableDatabase();
            ContentValues registro = new ContentValues();
            registro.put("id_empresa", this.id);
            registro.put("nombre_empresa", empresa);
            // The insert stores both id and name, and consultarFavorito matches on both. The
            // delete matches only on id, so it removes every row for this id whatever name it
            // holds.
            if (favorito == 0) {
                bd.insert("favoritos", null, registro);
                bd.close();
                item.setIcon(R.drawable.ic_favoritos_habilitado);
                favorito = 1;
            } else if (favorito == 1) {
                String[] args = new String[]{String.valueOf(this.id)};
                bd.delete("favoritos", "id_empresa=?", args);
                bd.close();
                item.setIcon(R.drawable.ic_favoritos_deshabilitado);
                favorito = 0;
            }
        } else {
            resultado = super.onOptionsItemSelected(item);
        }

        return resultado;
    }

    /**
     * Needs menu to be set, so it can run only after onCreateOptionsMenu has stored it. It sets
     * the icon and favorito from whether a matching row exists.
     */
    public void consultarFavorito() {
        AdminBDSQLiteOpenHelper admin = new AdminBDSQLiteOpenHelper(getApplicationContext(), "allinone", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        MenuItem item = menu.findItem(R.id.itemFavorito);
        if (bd != null) {
            Cursor fila = bd.rawQuery("select id_empresa from favoritos where id_empresa=? and nombre_empresa=?",
                    new String[]{String.valueOf(this.id), empresa});
            // moveToFirst is true only when at least one row matches both the id and the exact
            // name.
            if (fila.moveToFirst()) {
                item.setIcon(R.drawable.ic_favoritos_habilitado);
                favorito = 1;
            } else {
                item.setIcon(R.drawable.ic_favoritos_deshabilitado);
                favorito = 0;
            }
            fila.close();
            bd.close();
        }
    }

    /**
     * Restarts with the same intent, so onCreate reads the same extras again. The fade transition
     * is requested last, after the slide that the finish override requests.
     */
    public void restartActivity() {
        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Only the value "actualizar" reloads the comments; any other value is ignored.
     */
    public void onUserSelectValue(String selectedValue) {
        if (selectedValue.equals("actualizar")) {
            consultarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + id + "&empresa=" + Uri.encode(empresa
                    .replace("á", "a")
                    .replace("é", "e")
                    .replace("í", "i")
                    .replace("ó", "o")
                    .replace("ú", "u")));

        }

    }

    /**
     * Every finish, including those from restartActivity and the home action, plays the
     * right-slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }
}
