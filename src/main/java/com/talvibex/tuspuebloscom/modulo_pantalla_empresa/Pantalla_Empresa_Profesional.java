/*
 * Shows one business's profile screen: it reads the business data from the launching intent's
 * extras, fills the header, contact, social and rating views, and hides any section whose fields
 * are missing. Volley requests on one shared queue then fetch comments, the news count, promotion
 * images, ratings and call counts from server scripts, and most of their responses write back into
 * fields or views of the activity. A map fragment centres on the stored coordinates, and the
 * options menu adds the business to or removes it from a local SQLite favourites table. Inner
 * adapter and model classes feed the promotion image pager and the comment list.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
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
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen_Slider;
import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every business field below is copied from the intent extras in onCreate, and the request
 * helpers, click listeners and menu handlers read those fields later, so onCreate must have run
 * before any of them fire.
 */
public class Pantalla_Empresa_Profesional extends AppCompatActivity implements OnMapReadyCallback {

    //Permisos
    public static final int SOLICITUD_PERMISO_CALL_PHONE=1;

    //Volley
    private RequestQueue requestQueue;
    private static final String TAG = "PostAdapter";

    //URLs del servidor
    private static final String URL_BASE           ="http://www.directorio.example/App/";
    /**
     * These path segments are inserted after URL_BASE plus the city name, so image URLs take the
     * form base + ciudad + segment + file name, and they depend on ciudad being set first.
     */
    private static final String URL_FOTO_PERFIL    ="/Directorio/Imagenes/Fotos_Perfil/";
    private static final String URL_IMAGENES_PROMOCIONES="/Promociones/Imagenes/";
    private static final String URL_LOGO_EMPRESA   ="/Directorio/Imagenes/Logos/";
    /**
     * Script paths are appended straight to URL_BASE and end in '?', so callers concatenate the
     * query parameters directly with no separator of their own.
     */
    private static final String URL_JSON_PROMOCIONES  ="Scripts/consultaPromocionesEmpresa.php?";
    private static final String URL_JSON_COMENTARIOS  ="Scripts/consultaComentariosEmpresa.php?";
    private static final String URL_JSON_CALIFICACION ="Scripts/actualizarCalificacion.php?";
    private static final String URL_JSON_CONSULTAR_CALIFICACION="Scripts/consultaCalificacion.php?";
    private static final String URL_JSON_CONSULTAR_LLAMADAS      ="Scripts/consultaNumeroLlamadas.php?";
    private static final String URL_JSON_CONSULTAR_VISITAS_WEB   ="Scripts/consultaNumeroVisitasWeb.php?";
    private static final String URL_JSON_REGISTRAR_LLAMADAS      ="Scripts/actualizarNumeroLlamadas.php?";
    private static final String URL_JSON_CANTIDAD_NOVEDADES      ="Scripts/consultaCantidadNovedadesEmpresa.php?";

    /*RECYCLER VIEW*/
    private List<ModeloDatosComentarios> datosComentarios;
    /**
     * Shows at most the three comments that parseJsonComentarios keeps; a new adapter replaces the
     * old one on every fetch.
     */
    private RecyclerView recyclerViewCometarios;
    private RecyclerView.LayoutManager layoutManagerComentarios;
    private RecyclerView.Adapter         adapterComentarios;

    /*SLIDER DE IMAGENES DE PROMOCIONES*/
    private ViewPager                              viewPagerPromo;
    /**
     * Rebuilt by parseJson on every promotions response, not just updated.
     */
    private AdaptadorImagenPromociones             adaptadorImagen;
    private List<ModeloDatosImagenesPromociones>   datosImagenesPromociones;

    /*INSTANCIAR EL MAPA DE GOOGLE MAPS*/
    private GoogleMap mMap;

    /*MARCADORES SOBRE EL MAPA DE GOOGLE MAPS*/
    private List<Marker> originMarkers = new ArrayList<>();

    /*VARIABLES GLOBALES*/
    String empresa;
    String subcategoria;
    String foto;
    String Logo;
    String telefonoEmpresa;
    String celularEmpresa;
    String emailEmpresa;
    String facebookEmpresa;
    String twitterEmpresa;
    String instagramEmpresa;
    String youtubeEmpresa;
    String whatsappEmpresa;
    String ciudad;
    /**
     * Read with Bundle.getDouble, so a missing extra gives 0.0 and the map would centre on (0, 0).
     */
    double latitud;
    double longitud;
    String direccion;
    int cantidadFotos;
    int id;
    /**
     * Mirrors whether the business is in the favourites table: 1 when it is, 0 when it is not.
     * consultarFavorito sets it from the database and the favourites menu item flips it after each
     * insert or delete.
     */
    int favorito=0;
    /**
     * Toggle for the schedule panel: 0 means collapsed and 1 means expanded; verHorario flips it
     * on each tap.
     */
    int accionHorario=0;
    /**
     * Starts from the "Llamadas" extra but is overwritten with the server value plus one whenever
     * consultarLlamadas gets a response.
     */
    int llamadas;
    /**
     * Hold the latest rating counts; actualizar overwrites both with the server values before a
     * vote is computed from them.
     */
    int insatisfechos;
    int satisfechos;
    /**
     * Stays 0 until the news count response arrives, so verNovedades shows the "no news" toast
     * when tapped before that.
     */
    int numeroNovedades=0;
    /**
     * Counts missing contact fields, but only the mobile number and email add to it, so it reaches
     * at most 2; the landline never adds to it.
     */
    int conDatosContacto=0;
    /**
     * Counts how many of the five social fields are missing, from 0 to 5, and selects which
     * separators and sections onCreate hides.
     */
    int conDatosRedes   =0;

    //Vistas de la actividad
    Menu menu;
    Toolbar toolbar;
    /**
     * Built from latitud and longitud in onMapReady and used both as the camera target and as the
     * marker position.
     */
    LatLng     ubicacionEmpresa;//Localizar y animar
    ImageView  imagenFondoBanner;
    RelativeLayout cajaCalificar;
    TextView   Satisfecho;
    TextView   Insatisfecho;
    TextView   Novedades;
    RelativeLayout btnNovedades;
    TextView tituloComentarios;
    LinearLayout cajaTitulocomentarios;
    RelativeLayout cajaItemsComentariosEmpresa;
    View separadorComentarios;
    View separadorWhatsapp;
    View separadorFacebook;
    View separadorTwitter;
    View separadorInstagram;

    /**
     * Each request helper stores its latest request in its own field; assigning a new one does not
     * cancel a request already in the queue.
     */
    JsonArrayRequest jsonArrayRequest;
    JsonArrayRequest jsonArrayRequest1;
    JsonArrayRequest jsonArrayRequest2;
    JsonArrayRequest jsonArrayRequest3;
    JsonArrayRequest jsonArrayRequest4;

    StringRequest stringRequest;
    StringRequest stringRequest2;
    /**
     * Holds the profile photo's base name without the ".jpg" suffix, which the photo viewer screen
     * receives as-is.
     */
    String urlFoto;

    //CICLO DE VIDA DE UNA ACTIVIDAD(ACTUALIZAR LOS COMENTARIOS CADA VEZ QUE REGRESO DESDE OTRA ACTIVIDAD)
    @Override
    protected void onPostResume() {
        // Runs on every resume, including the first one after onCreate, so comments are fetched
        // again whenever the user returns from another screen such as the full comment list.
        super.onPostResume();
        // Accented lowercase vowels are replaced before URL encoding, so a name like "Café Río"
        // becomes "Cafe Río" and then is percent-encoded; uppercase accented letters are left as
        // they are.
        consultarComentarios(URL_BASE+URL_JSON_COMENTARIOS+"id="+id+"&empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, since those calls look inside
        // it.
        setContentView(R.layout.activity_pantalla__empresa__profesional);

        /*TOOLBAR PRIMARIO*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imagenFondoBanner = (ImageView) findViewById(R.id.imagenFondoBanner);

        // getSupportActionBar is usable here only because setSupportActionBar ran just above with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*OBJETOS MAIN DE LA PANTALLA*/
        ImageView   fotoPerfil   = (ImageView) findViewById(R.id.fotoPerfilEmpresa);
        TextView Nombre        = (TextView) findViewById(R.id.nombreEmpresa);
        TextView Subcategoria  = (TextView) findViewById(R.id.subcategoriaEmpresa);
        TextView Direccion     = (TextView) findViewById(R.id.direccionEmpresa);
        TextView Ciudad        = (TextView) findViewById(R.id.ciudadEmpresa);
        TextView Descripcion   = (TextView) findViewById(R.id.descripcionEmpresa);
        TextView   Celular     = (TextView) findViewById(R.id.txtCelularEmpresa);
        TextView   Telefono    = (TextView) findViewById(R.id.txtTelefonoEmpresa);
        TextView   Email       = (TextView) findViewById(R.id.txtEmailEmpresa);
        Novedades              = (TextView) findViewById(R.id.txtCantidadNovedades);
        btnNovedades           = (RelativeLayout) findViewById(R.id.cajaNotificacionNovedades);
        TextView Galeria       = (TextView) findViewById(R.id.txtCantidadFotos);
        TextView Horario       = (TextView) findViewById(R.id.txtHorarioEmpresa);
        TextView Whatsapp      = (TextView) findViewById(R.id.txtWhatsappEmpresa);
        TextView Facebook      = (TextView) findViewById(R.id.txtFacebookEmpresa);
        TextView Twitter       = (TextView) findViewById(R.id.txtTwitterEmpresa);
        TextView Instagram     = (TextView) findViewById(R.id.txtInstagramEmpresa);
        TextView Youtube       = (TextView) findViewById(R.id.txtYoutubeEmpresa);
        Satisfecho             = (TextView) findViewById(R.id.txtCalificacionSatisfecho);
        Insatisfecho           = (TextView) findViewById(R.id.txtCalificacionInsatisfecho);
        tituloComentarios      = (TextView) findViewById(R.id.tituloComentarios);
        cajaTitulocomentarios  = (LinearLayout) findViewById(R.id.cajaComentariosEmpresa);
        separadorComentarios   = findViewById(R.id.separadorComentarios);
        cajaItemsComentariosEmpresa  = (RelativeLayout) findViewById(R.id.cajaItemsComentariosEmpresa);

        /*RECUPERO LOS PARÁMETROS DEL INTENT*/
        Bundle parametros = this.getIntent().getExtras();

        // Every value below comes from the extras bundle, so launching this screen without extras,
        // or without one of the keys read with equals or parseInt, throws.
        ciudad = parametros.getString("Ciudad");
        direccion = parametros.getString("Direccion");
        // The "Fotos" extra is a base name; the logo URL used for comment replies and the local
        // foto field both add ".jpg" to it.
        Logo      = parametros.getString("Fotos") + ".jpg";

        //  SETEO EL TOOLBAR CON LA CIUDAD
        getSupportActionBar().setTitle(ciudad);
        getSupportActionBar().setSubtitle("Directorio");

        // The count arrives as a string and is parsed here, so a non-numeric extra throws
        // NumberFormatException.
        llamadas =Integer.parseInt(parametros.getString("Llamadas"));

        /*UTILIZO LA LIBRERÍA GLIDE PARA CARGAR LA IMAGEN*/
        Glide.with(getApplicationContext())
                .load(URL_BASE+ciudad+URL_FOTO_PERFIL+parametros.getString("Fotos")+".jpg")
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_perfil_directorio)
                .into(fotoPerfil);

        /*SETEO LOS OBJETOS DE LA ACTIVIDAD COMPLETA*/
        Nombre.setText(parametros.getString("Nombre"));
        // The views are filled straight from the extras; the profile photo above is loaded by
        // Glide from base + ciudad + photo path + name + ".jpg", with a placeholder shown until it
        // arrives.
        Subcategoria.setText(parametros.getString("Subcategoria"));
        Direccion.setText(parametros.getString("Direccion"));
        Ciudad.setText(parametros.getString("Ciudad"));
        Descripcion.setText(parametros.getString("Descripcion"));
        /*SEPARADORES*/
        separadorWhatsapp=findViewById(R.id.separadorWhatsapp);
        separadorFacebook=findViewById(R.id.separadorFacebook);
        separadorTwitter=findViewById(R.id.separadorTwitter);
        separadorInstagram=findViewById(R.id.separadorInstagram);

        /*DATOS DE CONTACTO*/
        if(parametros.getString("Celular").equals("0") || parametros.getString("Celular").equals("null")){
            // A mobile number counts as missing when the extra is the text "0" or the literal text
            // "null"; its text is greyed and its call row is hidden.
            Celular.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Celular.setText("No disponible");
            // Counted so the whole contact section can be hidden when the email is also missing.
            conDatosContacto++;
            /* BOTÓN LLAMAR A CELULAR*/
            LinearLayout btnCelular = (LinearLayout) findViewById(R.id.cajaCelularEmpresa);
            btnCelular.setVisibility(View.GONE);
        }
        else{
            Celular.setText(parametros.getString("Celular"));
        }

        // The landline uses the same missing test but only changes its text; it neither hides a
        // row nor adds to conDatosContacto.
        if(parametros.getString("Telefono").equals("0") || parametros.getString("Telefono").equals("null")){
            Telefono.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Telefono.setText("No disponible");
        }
        else{
            Telefono.setText(parametros.getString("Telefono"));
        }

        // For email, missing means the literal text "null" or an empty string, not "0".
        if(parametros.getString("Email").equals("null")|| parametros.getString("Email").equals("")){
            Email.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Email.setText("No disponible");
            conDatosContacto++;
            /* BOTÓN ENVIAR EMAIL*/
            LinearLayout btnEmail = (LinearLayout) findViewById(R.id.cajaEmailEmpresa);
            btnEmail.setVisibility(View.GONE);
        }
        else{
            Email.setText(parametros.getString("Email"));
        }

        /*ANALIZO SI HAY O NO INFORMACIÓN DE CONTACTO*/
        if(conDatosContacto==2){
            // Reaching 2 means both the mobile number and the email are missing, so the contact
            // section, its title and its separator are all hidden even if a landline exists.
            View separadorDatos=findViewById(R.id.separadorEmpresa);
            separadorDatos.setVisibility(View.GONE);

            LinearLayout  cajaDatosPrincipales = (LinearLayout) findViewById(R.id.datosPrincipalesEmpresa);
            cajaDatosPrincipales.setVisibility(View.GONE);

            TextView tituloDatosPrincipales= (TextView) findViewById(R.id.tituloDatosPrincipalesEmpresa);
            tituloDatosPrincipales.setVisibility(View.GONE);
        }
        else{
            View separadorDatos=findViewById(R.id.separadorEmpresa);
            // Visibility is set explicitly in both branches, so the result does not depend on the
            // defaults in the layout.
            separadorDatos.setVisibility(View.VISIBLE);

            LinearLayout  cajaDatosPrincipales = (LinearLayout) findViewById(R.id.datosPrincipalesEmpresa);
            cajaDatosPrincipales.setVisibility(View.VISIBLE);

            TextView tituloDatosPrincipales= (TextView) findViewById(R.id.tituloDatosPrincipalesEmpresa);
            tituloDatosPrincipales.setVisibility(View.VISIBLE);
        }

        Horario.setText(parametros.getString("Horario"));

        /*REDES SOCIALES*/
        if(parametros.getString("Whatsapp").equals("0") || parametros.getString("Whatsapp").equals("null")){
            // WhatsApp uses the same "0" or "null" test as the phone numbers; the other four
            // networks test for "null" or an empty string.
            Whatsapp.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Whatsapp.setText("No disponible");
            conDatosRedes++;
            /*BOTÓN ENVIAR A WHATSAPP*/
            LinearLayout btnWhatsapp = (LinearLayout) findViewById(R.id.btnWhatsappEmpresa);
            btnWhatsapp.setVisibility(View.GONE);
        }
        else{
            Whatsapp.setText(parametros.getString("Whatsapp"));
        }

        if(parametros.getString("Facebook").equals("null") || parametros.getString("Facebook").equals("")){
            Facebook.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Facebook.setText("No disponible");
            conDatosRedes++;
            /*BOTÓN IR A FACEBOOK*/
            LinearLayout btnFacebook = (LinearLayout) findViewById(R.id.btnFacebookEmpresa);
            btnFacebook.setVisibility(View.GONE);
        }
        else{
            Facebook.setText(parametros.getString("Facebook"));
        }

        if(parametros.getString("Twitter").equals("null") || parametros.getString("Twitter").equals("")){
            Twitter.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Twitter.setText("No disponible");
            conDatosRedes++;
            /*BOTÓN IR A TWITTER*/
            LinearLayout btnTwitter = (LinearLayout) findViewById(R.id.btnTwitterEmpresa);
            btnTwitter.setVisibility(View.GONE);
        }
        else{
            Twitter.setText(parametros.getString("Twitter"));
        }

        if(parametros.getString("Instagram").equals("null") || parametros.getString("Instagram").equals("")){
            Instagram.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Instagram.setText("No disponible");
            conDatosRedes++;
            /*BOTÓN IR A INSTAGRAM*/
            LinearLayout btnInstagram = (LinearLayout) findViewById(R.id.btnInstagramEmpresa);
            btnInstagram.setVisibility(View.GONE);
        }
        else{
            Instagram.setText(parametros.getString("Instagram"));
        }

        if(parametros.getString("Youtube").equals("null") || parametros.getString("Youtube").equals("")){
            Youtube.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Youtube.setText("No disponible");
            conDatosRedes++;
            /*BOTÓN IR A YOUTUBE*/
            LinearLayout btnYoutube = (LinearLayout) findViewById(R.id.btnYoutubeEmpresa);
            btnYoutube.setVisibility(View.GONE);
        }
        else{
            Youtube.setText(parametros.getString("Youtube"));
        }

        /*ANALIZO SI HAY REDES SOCIAL POR REGISTRAR*/
        if(conDatosRedes==5){
            // All five networks are missing, so the whole social section, its title and its
            // separator are hidden.
            TextView tituloRedes= (TextView) findViewById(R.id.tituloRedesEmpresa);
            tituloRedes.setVisibility(View.GONE);

            LinearLayout cajaRedes = (LinearLayout) findViewById(R.id.datosRedesEmpresa);
            cajaRedes.setVisibility(View.GONE);

            View separadorRedes=findViewById(R.id.separadorRedes);
            separadorRedes.setVisibility(View.GONE);
        }
        else{
            TextView tituloRedes= (TextView) findViewById(R.id.tituloRedesEmpresa);
            tituloRedes.setVisibility(View.VISIBLE);

            LinearLayout cajaRedes = (LinearLayout) findViewById(R.id.datosRedesEmpresa);
            cajaRedes.setVisibility(View.VISIBLE);

            View separadorRedes=findViewById(R.id.separadorRedes);
            separadorRedes.setVisibility(View.VISIBLE);

            //SEPARADORES POR REDES
            if(conDatosRedes==4){
                // With four networks missing, four of the separators are hidden; separadorWhatsapp
                // is hidden only in this branch.
                separadorWhatsapp.setVisibility(View.GONE);
                separadorFacebook.setVisibility(View.GONE);
                separadorTwitter.setVisibility(View.GONE);
                separadorInstagram.setVisibility(View.GONE);
            }
            else if(conDatosRedes==3){
                // With three missing, three separators are hidden and separadorWhatsapp stays
                // visible.
                separadorFacebook.setVisibility(View.GONE);
                separadorTwitter.setVisibility(View.GONE);
                separadorInstagram.setVisibility(View.GONE);
            }
            else if(conDatosRedes==2){
                // With two missing only separadorInstagram is hidden, and with one missing the
                // same single separator is hidden; with none missing no separator is hidden.
                separadorInstagram.setVisibility(View.GONE);
            }
            else if(conDatosRedes==1){
                separadorInstagram.setVisibility(View.GONE);
            }

        }

        // The rating counts are shown as the raw extra strings and parsed into ints a few lines
        // below.
        Satisfecho.setText(parametros.getString("Satisfechos"));
        Insatisfecho.setText(parametros.getString("Insatisfechos"));

        cajaCalificar= (RelativeLayout) findViewById(R.id.cajaCalificacionEmpresa);

        /*ASIGNO LOS ATRIBUTOS PARA LAS VARIABLES GLOBALES*/
        empresa  = parametros.getString("Nombre");
        subcategoria = parametros.getString("Subcategoria");
        // Business id and rating counts arrive as strings and are parsed, so non-numeric values
        // throw NumberFormatException.
        id = Integer.parseInt(parametros.getString("Id"));
        satisfechos=Integer.parseInt(parametros.getString("Satisfechos"));
        insatisfechos=Integer.parseInt(parametros.getString("Insatisfechos"));
        foto = parametros.getString("Fotos")+".jpg";
        telefonoEmpresa = parametros.getString("Telefono");
        celularEmpresa = parametros.getString("Celular");
        emailEmpresa = parametros.getString("Email");
        // Coordinates are read as doubles, unlike the other extras, and must be put that way by
        // the caller.
        latitud = parametros.getDouble("Latitud");
        longitud = parametros.getDouble("Longitud");
        whatsappEmpresa= parametros.getString("Whatsapp");
        facebookEmpresa= parametros.getString("Facebook");
        twitterEmpresa= parametros.getString("Twitter");
        instagramEmpresa= parametros.getString("Instagram");
        youtubeEmpresa= parametros.getString("Youtube");

        // One queue is created per activity instance and shared by every request helper in this
        // class.
        requestQueue= Volley.newRequestQueue(this);
        // The response cache is cleared at start so counts and comments are not served from an
        // earlier visit.
        requestQueue.getCache().clear();

        /*COMENTARIOS*/
        datosComentarios=new ArrayList<>();
        recyclerViewCometarios = (RecyclerView) findViewById(R.id.recyclerViewComentarios);
        // setHasFixedSize only tells the list that item changes do not change its own size; the
        // adapter is swapped in by parseJsonComentarios.
        recyclerViewCometarios.setHasFixedSize(true);
        layoutManagerComentarios = new LinearLayoutManager(this);
        recyclerViewCometarios.setLayoutManager(layoutManagerComentarios);
        // The comments query puts id first and the business name second; the promotions query
        // below uses the reverse order.
        consultarComentarios(URL_BASE+URL_JSON_COMENTARIOS+"id="+id+"&empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        // The response's length becomes the news count; the badge is shown or hidden when it
        // returns.
        consultarCantidadNovedades(URL_BASE+URL_JSON_CANTIDAD_NOVEDADES+"id="+id+"&empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        /*SLIDER DE IMÁGENES DE PROMOCIONES*/
        datosImagenesPromociones=new ArrayList<>();
        cantidadFotos=Integer.parseInt(parametros.getString("Galeria"));
        // Picks the singular for exactly 1 photo; any other count, 0 included, gets the plural,
        // for example "0 fotos" or "5 fotos".
        if(cantidadFotos==1){
            Galeria.setText(cantidadFotos+" foto");
        }
        else{
            Galeria.setText(cantidadFotos+" fotos");
        }

        viewPagerPromo   = (ViewPager) findViewById(R.id.viewPagerPromocionEmpresa);
        // Fills the promotion pager asynchronously; when no promotions come back, parseJson shows
        // the inactive banner instead.
        consultarImagenesPromociones(URL_BASE+URL_JSON_PROMOCIONES+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);

        /*MAPAS*/
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapaEmpresa);
        // onMapReady is called later with the map; latitud and longitud are already set above by
        // then.
        mapFragment.getMapAsync(this);

        /*PANTALLA DE PROMOCIONES*/
        if(parametros.getBoolean("Promo")){
            // FUNCIÓN DIALOGO PROMOCIÓN/*ENVÍO IMAGEN DE PROMOCIÓN AL DIALOGO*/
            Bundle parametros2 = new Bundle();
            // The promotion dialog is shown only when the "Promo" extra is true; getBoolean gives
            // false when the key is absent. Its arguments are copied from the extras, with the
            // promotion description renamed to "Descripcion".
            parametros2.putString("Imagen"        ,parametros.getString("Imagen"));
            parametros2.putString("Promocion"     ,parametros.getString("Promocion"));
            parametros2.putString("Descripcion"   ,parametros.getString("DescripcionPromocion"));
            parametros2.putString("FechaApertura" ,parametros.getString("FechaApertura"));
            parametros2.putString("FechaCierre"   ,parametros.getString("FechaCierre"));

            // The fragment tag "verPromo" identifies this dialog in the fragment manager.
            DialogFragment newFragment = new Dialogo_Promocion_Pantalla_Empresa();
            newFragment.setArguments(parametros2);
            newFragment.show(getSupportFragmentManager(),"verPromo");
        }

        //Llamar pantalla para ver foto perfil
        urlFoto=parametros.getString("Fotos");
        // Tapping the profile photo opens the image slider with the photo base name, the photo
        // count as a string, the city, the business name and the type "Empresa".
        fotoPerfil.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                String tipo="Empresa";
                Intent intent = new Intent(Pantalla_Empresa_Profesional.this,Pantalla_Ver_Imagen_Slider.class);
                intent.putExtra("foto",urlFoto);
                intent.putExtra("cantidad",String.valueOf(cantidadFotos));
                intent.putExtra("ciudad",ciudad);
                intent.putExtra("nombre",empresa);
                intent.putExtra("tipo",tipo);
                startActivity(intent);
            }
        });


        /*BOTÓN LLAMAR*/
        RelativeLayout btnTelefonoLLamarEmpresa = (RelativeLayout) findViewById(R.id.btnLlamarEmpresa);
        // The call counter is updated only on taps where the phone permission is already granted;
        // on the first tap without it, the app only asks for the permission and nothing is
        // dialled.
        btnTelefonoLLamarEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact text "0" is treated as unavailable here, not "null".
                if(telefonoEmpresa.equals("0")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
                else {
                    // ACTION_CALL dials straight away without a confirmation screen, which is why
                    // the CALL_PHONE permission is checked.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // A 10-character number is dialled as it stands; any other length gets "037"
                    // in front, so a 7-digit number 1234567 becomes tel:0371234567.
                    if(telefonoEmpresa.length()==10) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoEmpresa));
                        } else {
                            // Asks for the permission and leaves the intent without data; the
                            // second check below then fails, so the call is not started on this
                            // tap.
                            solicitarPermiso();
                        }
                    }
                    else{
                        //SI ES FIJO, COLOCAR EL 037
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoEmpresa));
                        } else {
                            solicitarPermiso();
                        }
                    }
                    // Checked again so the call count is requested and the call started only when
                    // the permission is held; consultarLlamadas is queued before the call, so the
                    // count is requested whether or not the call connects.
                    if (ActivityCompat.checkSelfPermission(Pantalla_Empresa_Profesional.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        consultarLlamadas(URL_BASE + URL_JSON_CONSULTAR_LLAMADAS + "id=" + id + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
                        startActivity(callIntent);
                    }
                }
            }
        });

        /*BOTÓN LLAMAR CELULAR*/
        ImageButton btnCelularLLamarEmpresa = (ImageButton) findViewById(R.id.btnCelularEmpresa);
        // Same flow as the landline button, but the number is always dialled as it is, with no
        // prefix.
        btnCelularLLamarEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the landline, only "0" counts as unavailable here.
                if(celularEmpresa.equals("0")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callIntent.setData(Uri.parse("tel:" + celularEmpresa));
                    } else {
                        solicitarPermiso();
                    }
                    if (ActivityCompat.checkSelfPermission(Pantalla_Empresa_Profesional.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        consultarLlamadas(URL_BASE + URL_JSON_CONSULTAR_LLAMADAS + "id=" + id + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
                        startActivity(callIntent);
                    }
                }
            }
        });

        /*BOTÓN ENVIAR EMAIL*/
        ImageButton btnEmailEmpresa = (ImageButton) findViewById(R.id.btnEmailEmpresa);
        // The email row is hidden in onCreate when the address is missing, so the toast branch
        // normally cannot be reached from the screen.
        btnEmailEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(emailEmpresa.equals("null") || emailEmpresa.equals("")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email;
                    // subject and body are fixed placeholder strings.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailEmpresa});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Asunto");
                    email.putExtra(Intent.EXTRA_TEXT, "Cuerpo del mensaje");

                    // The chooser lets the user pick which email app sends the message.
                    startActivity(Intent.createChooser(email, "Seleccionar Aplicación"));
                }
            }
        });

        /*BOTÓN WHATSAPP*/
        LinearLayout     btnWhatsappEmpresa = (LinearLayout ) findViewById(R.id.btnWhatsappEmpresa);
        // Before opening the link, the app checks that WhatsApp is installed, and shows a toast if
        // it is not.
        btnWhatsappEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(whatsappEmpresa.equals("0")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
                else {
                    PackageManager packageManager = getPackageManager();
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // which sends control to the catch block.
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = "whatsapp://send?phone=57" + whatsappEmpresa + "&text=" + "Hola " + empresa + ", te contacto desde Directorio App.";
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "WhatsApp no se encuentra instalado", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        /*BOTÓN IR A FACEBOOK*/
        LinearLayout btnFacebookEmpresa = (LinearLayout) findViewById(R.id.btnFacebookEmpresa);
        // Each social button appends the stored handle to the site's base address and opens it
        // with ACTION_VIEW in whatever app handles the link.
        btnFacebookEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(facebookEmpresa.equals("null") || facebookEmpresa.equals("")){
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
                else {
                    String url = "https://www.facebook.com/"+facebookEmpresa;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        /*BOTÓN IR A TWITTER*/
        LinearLayout btnTwitterEmpresa = (LinearLayout) findViewById(R.id.btnTwitterEmpresa);
        // Same pattern as Facebook, with "null" or an empty string treated as missing.
        btnTwitterEmpresa.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(twitterEmpresa.equals("null") || twitterEmpresa.equals("")){
                Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
            }
            else {
                // The handle is appended to the twitter.com base address as it stands.
                String url = "https://www.twitter.com/"+twitterEmpresa;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            }
        });

        /*BOTÓN IR A INSTAGRAM*/
        LinearLayout btnInstagramEmpresa = (LinearLayout) findViewById(R.id.btnInstagramEmpresa);
        // Same pattern for Instagram.
        btnInstagramEmpresa.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(instagramEmpresa.equals("null") || instagramEmpresa.equals("")){
                Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
            }
            else {
                // The handle is appended to the instagram.com base address as it stands.
                String url = "https://www.instagram.com/"+instagramEmpresa;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            }
        });

        /*BOTÓN IR A YOUTUBE*/
        LinearLayout btnYoutubeEmpresa = (LinearLayout) findViewById(R.id.btnYoutubeEmpresa);
        // Same pattern for YouTube.
        btnYoutubeEmpresa.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(youtubeEmpresa.equals("null") || youtubeEmpresa.equals("")){
                Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
            }
            else {
                // The stored value is appended after youtube.com/, so it must already hold
                // whatever path the channel needs.
                String url = "https://www.youtube.com/"+youtubeEmpresa;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                }
            }
        });
    }//FIN DEL MÉTODO ON-CREATE................................................................................................

    //SOLICITUD DE PERMISOS
    private void explicarUsoPermiso() {
        // The explanation dialog is shown only when Android reports that a rationale should be
        // shown; after a "don't ask again" denial it returns false and nothing appears.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            alertDialogBasico();
        }
    }

    private void solicitarPermiso(){
        // The request code lets onRequestPermissionsResult pick out this request from others.
        ActivityCompat.requestPermissions(Pantalla_Empresa_Profesional.this,
                new String[]{ Manifest.permission.CALL_PHONE},
                SOLICITUD_PERMISO_CALL_PHONE);
    }

    //PERMITIR O NEGAR PERMISOS
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String permissions[], @NonNull int[] grantResults) {
        // The result arrives asynchronously after the system dialog closes; the tapped call is not
        // retried, so the user must tap again once permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SOLICITUD_PERMISO_CALL_PHONE) {
            // A grant does nothing here; any other result, including an empty array from a
            // cancelled request, leads to the rationale check.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                explicarUsoPermiso();
            }
        }
    }

    //ALERTDIALOG BASICO
    public void alertDialogBasico(){
        // A simple informative dialog with one OK button that only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.explicacionPermisoLlamadas);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Metodo vacio
            }
        });
        builder.show();
    }

    //FUNCIÓN CALIFICAR
    private void calificar(String url){

        // Sends the already-computed absolute counts to the rating script; on success the rating
        // box is hidden so the same screen cannot vote again, and the counts are fetched again to
        // refresh the display.
        stringRequest=new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                cajaCalificar.setVisibility(View.GONE);
                // A null callback means this refresh only updates the counts and does not start
                // another vote.
                actualizar(URL_BASE+URL_JSON_CONSULTAR_CALIFICACION+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    //FUNCIÓN ACTUALIZAR CALIFICACIÓN
    private void actualizar(String url, final Runnable calificacion){
        // Reads the current counts for this business, writes them to the two text views and the
        // satisfechos and insatisfechos fields, then runs the callback if one was given.
        jsonArrayRequest=new JsonArrayRequest(Request.Method.GET,url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray ja) {
                try{
                    // Only the first element of the array is read; an empty array throws
                    // JSONException, which shows the "not available" toast and skips the callback.
                    JSONObject objeto=ja.getJSONObject(0);
                    Satisfecho.setText(objeto.getString("calificacion_satisfecho"));
                    Insatisfecho.setText(objeto.getString("calificacion_insatisfecho"));
                    // getInt also accepts numeric strings, so the same JSON values work for both
                    // the text and the int fields.
                    satisfechos=objeto.getInt("calificacion_satisfecho");
                    insatisfechos=objeto.getInt("calificacion_insatisfecho");
                    // The callback runs only after the fields hold the server values, so a vote is
                    // always computed from fresh counts and not from the intent extras.
                    if(calificacion!=null) calificacion.run();

                }catch (JSONException e ){
                    e.printStackTrace();
                    // A failed parse never runs the callback, so no vote is sent.
                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    //FUNCIÓN LEER LA CALIFICACIÓN ACTUAL: los conteos del intent pueden ser viejos, así que se
    //leen del servidor justo antes de calificar
    private void consultarCalificacionActual(final Runnable calificacion){
        // Builds the rating query URL and passes the callback on to actualizar, which runs it once
        // the counts arrive.
        actualizar(URL_BASE+URL_JSON_CONSULTAR_CALIFICACION+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id, calificacion);
    }

    //FUNCIÓN SATISFECHO
    public void Satisfecho(View view){
        // The vote is worked out inside the callback, after the current counts have been read from
        // the server.
        consultarCalificacionActual(new Runnable() {
            @Override
            public void run() {
                // Only the satisfied count goes up: with server counts 10 and 4 the request
                // carries satisfecho=11 and insatisfecho=4.
                int conSatisfechos=satisfechos+1;
                int conInsatisfechos=insatisfechos;
                calificar(URL_BASE+URL_JSON_CALIFICACION+"satisfecho="+conSatisfechos+"&insatisfecho="+conInsatisfechos+"&empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);
            }
        });
    }

    //FUNCIÓN INSATISFECHO
    public void Insatisfecho(View view){
        // Mirrors Satisfecho, but the vote is added to the dissatisfied count.
        consultarCalificacionActual(new Runnable() {
            @Override
            public void run() {
                int conSatisfechos=satisfechos;
                // With server counts 10 and 4 this sends satisfecho=10 and insatisfecho=5.
                int conInsatisfechos=insatisfechos+1;
                calificar(URL_BASE+URL_JSON_CALIFICACION+"satisfecho="+conSatisfechos+"&insatisfecho="+conInsatisfechos+"&empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);
            }
        });
    }

    //FUNCIÓN DESPLEGAR HORARIO
    public void verHorario(View view){
        // Shows or hides the schedule panel on each tap and turns its arrow icon to match.
        RelativeLayout cajaHorario = (RelativeLayout) findViewById(R.id.cajaInformacionHorario);
        ImageView iconoDesplegar = (ImageView) findViewById(R.id.iconoDesplegarHorario);

        // From collapsed (0) the panel is shown and the icon turned 90 degrees; from expanded (1)
        // both are reset.
        if(accionHorario==0){
            cajaHorario.setVisibility(View.VISIBLE);
            iconoDesplegar.setRotation(90);
            accionHorario=1;
        }
        else if(accionHorario==1){
            cajaHorario.setVisibility(View.GONE);
            iconoDesplegar.setRotation(0);
            accionHorario=0;
        }

    }

    //FUNCIÓN DESPLEGAR NOVEDADES
    public void verNovedades(View view){

        // Uses the count set by consultarCantidadNovedades; until that response arrives, or when
        // it was empty, only a toast is shown.
        if(numeroNovedades==0){
            Toast.makeText(getApplicationContext(),"No hay novedades recientes!!",Toast.LENGTH_SHORT).show();
        }
        else{
            // ENVÍO DATOS DE LA EMPRESA AL DIALOGO
            Bundle parametros = new Bundle();
            // The news dialog gets the id as a string and the business name as its arguments.
            parametros.putString("Id",String.valueOf(id));
            parametros.putString("Nombre",empresa);

            DialogFragment newFragment = new Dialogo_Novedades_Pantalla_Empresa();
            newFragment.setArguments(parametros);
            newFragment.show(getSupportFragmentManager(),"novedades");
        }
    }

    //FUNCIÓN CONSULTAR CANTIDAD DE NOVEDADES
    public void consultarCantidadNovedades(String url){
        // The number of news items is taken as the length of the returned array; no element is
        // read.
        jsonArrayRequest3 = new JsonArrayRequest(Request.Method.GET,url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Stored so verNovedades can decide later whether to open the dialog.
                numeroNovedades=response.length();

                String cantidadNovedades = String.valueOf(response.length());
                Novedades.setText(cantidadNovedades);
                // With no news the badge is hidden; otherwise it is shown with the count and gets
                // its sliding animation.
                if(numeroNovedades==0){
                    btnNovedades.setVisibility(View.GONE);
                }
                else{
                    btnNovedades.setVisibility(View.VISIBLE);
                    /* ANIMACIÓN DEL ÍCONO */
                    Animation animationdeslizar = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.motion_novedades);
                    btnNovedades.setAnimation(animationdeslizar);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest3);
    }

    //FUNCIÓN CONSULTAR COMENTARIOS
    public void consultarComentarios(String url){
        // Each call sends a new request and, on success, rebuilds the whole comment list from the
        // response.
        jsonArrayRequest4 = new JsonArrayRequest(Request.Method.GET,url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The full response is passed on; the parser keeps at most three comments but
                // counts them all.
                parseJsonComentarios(response);
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest4);
    }

    // FUNCION PARSER JSON (SOLO LOS TRES PRIMEROS COMENTARIOS)
    private void parseJsonComentarios(JSONArray array) {
        // Builds a fresh list on every call, so comments from earlier fetches never pile up.
        List<ModeloDatosComentarios> posts = new ArrayList<>();
        //  AQUI DEFINO EL ARRAY
        JSONArray jsonArray = array;
        ModeloDatosComentarios post;

        // Always tries indexes 0 to 2; with fewer comments the missing indexes throw JSONException
        // and are skipped, so the list holds min(3, n) items. A comment missing any of the eight
        // keys is skipped the same way.
        for (int i = 0; i < 3 ; i++) {
            try {
                JSONObject objeto = jsonArray.getJSONObject(i);
                // The three reply fields go into estadoComentario, fechaRespuesta and
                // respuestaComentario in that order; the adapter treats estadoComentario equal to
                // "Si" as "has a reply".
                post = new ModeloDatosComentarios(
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

        TextView cantidadComentarios=(TextView) findViewById(R.id.cantidadComentariosEmpresa);
        TextView txtComentarios     =(TextView) findViewById(R.id.txtComentariosEmpresa);

        // Visibility depends on the total number of comments returned, not on how many were kept,
        // so 7 comments shows a count of 7 above a list of three.
        if(jsonArray.length()==0){
            tituloComentarios.setVisibility(View.GONE);
            cajaTitulocomentarios.setVisibility(View.GONE);
            separadorComentarios.setVisibility(View.GONE);
            cajaItemsComentariosEmpresa.setVisibility(View.GONE);
        }
        else if(jsonArray.length()==1){
            // Exactly one comment gets the singular label.
            tituloComentarios.setVisibility(View.VISIBLE);
            cajaTitulocomentarios.setVisibility(View.VISIBLE);
            separadorComentarios.setVisibility(View.VISIBLE);
            cajaItemsComentariosEmpresa.setVisibility(View.VISIBLE);
            // The empty-string prefix turns the int length into text for setText.
            cantidadComentarios.setText(""+jsonArray.length());
            txtComentarios.setText("Comentario");
        }
        else{
            // Two or more comments get the plural label.
            tituloComentarios.setVisibility(View.VISIBLE);
            cajaTitulocomentarios.setVisibility(View.VISIBLE);
            separadorComentarios.setVisibility(View.VISIBLE);
            cajaItemsComentariosEmpresa.setVisibility(View.VISIBLE);
            cantidadComentarios.setText(""+jsonArray.length());
            txtComentarios.setText("Comentarios");
        }
        // The adapter is recreated and reattached, so the list shows the new data without any
        // notify call.
        datosComentarios = posts;
        adapterComentarios = new AdaptadorComentarios(datosComentarios,this);
        recyclerViewCometarios.setAdapter(adapterComentarios);
    }

    //FUNCIÓN PARA IR A LA PANTALLA DE COMENTARIOS
    public void verComentarios(View view){
        // Opens the full comment screen with the id as a string and the photo name with its ".jpg"
        // suffix.
        Intent intent = new Intent(this,Pantalla_Comentarios.class);
        intent.putExtra("Id",String.valueOf(id));
        intent.putExtra("Empresa",empresa);
        intent.putExtra("Subcategoria",subcategoria);
        intent.putExtra("Foto",foto);
        intent.putExtra("Ciudad",ciudad);
        startActivity(intent);
        // Must follow startActivity straight away so the slide animation applies to this
        // transition.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    //CONSULTAR IMÁGENES PARA EL SLIDER
    private void consultarImagenesPromociones(String url){
        // Fetches the list of promotion image names and hands it to parseJson.
        jsonArrayRequest1=new JsonArrayRequest(Request.Method.GET,url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
               parseJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonArrayRequest1);
    }

    //FUNCION PARSER JSON PARA EL SLIDER
    private void parseJson(JSONArray array) {
        // Builds a fresh image list each time, so a repeated fetch replaces the pager contents
        // instead of adding to them.
        List<ModeloDatosImagenesPromociones> posts = new ArrayList<>();
        //  AQUI DEFINO EL ARRAY
        JSONArray jsonArray = array;
        // With no promotions the inactive banner image is shown behind the pager, which still gets
        // an adapter with zero pages.
        if(jsonArray.length()==0){
            imagenFondoBanner.setImageResource(R.drawable.img_banner_inactivo);
            imagenFondoBanner.setVisibility(View.VISIBLE);
        }
        ModeloDatosImagenesPromociones post;
        // Entries without an "imagen_promocion" key throw JSONException and are skipped, so the
        // pager shows only valid entries.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject objeto = jsonArray.getJSONObject(i);
                post = new ModeloDatosImagenesPromociones(
                        objeto.getString("imagen_promocion"));
                posts.add(post);

            } catch (JSONException e) {
            }
        }
        // The list is passed to a new adapter instance and set on the pager.
        datosImagenesPromociones = posts;
        adaptadorImagen = new AdaptadorImagenPromociones(datosImagenesPromociones,this);
        viewPagerPromo.setAdapter(adaptadorImagen);
    }

    //FUNCIÓN PARA IR A LA PANTALLA DE PROMOCIONES
    public void verPromociones(View view){
        // Opens the promotions screen; unlike the other screens, it receives the id as an int
        // extra and not as a string.
        Intent intent = new Intent(this,Pantalla_Promociones.class);
        intent.putExtra("ciudad",ciudad);
        intent.putExtra("empresa",empresa);
        intent.putExtra("idEmpresa",id);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    //FUNCION PARA HABILITAR EL MAPA
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for the listeners below; the marker and camera are set up only once per
        // map.
        mMap=googleMap;


        // The position is built only now, from coordinates set in onCreate.
        ubicacionEmpresa =new LatLng(latitud,longitud);
        //ZOOM AUTOMÁTICO
        mMap.animateCamera(CameraUpdateFactory.zoomIn());
        // The camera is animated several times in a row, ending with the move to the business at
        // zoom 16, bearing 90 and tilt 30.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10),2000, null);

        // The last camera move targets the business directly, so the map ends up centred on it.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(ubicacionEmpresa)      // Sets the center of the map to the company location
                .zoom(16)                    // Sets the zoom
                .bearing(90)                 // Sets the orientation of the camera to east
                .tilt(30)                    // Sets the tilt of the camera to 30 degrees
                .build();                    // Creates a CameraPosition from the builder


        // The marker below is titled with the business name and uses a custom icon from resources.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        //AGREGAR EL NOMBRE DE LA EMPRESA AL MARCADOR
        originMarkers.add(mMap.addMarker(new MarkerOptions()
                .title(empresa)
                .position(ubicacionEmpresa)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marcador_empresa))));

        // 3D buildings are turned off so they do not hide the marker under the 30-degree tilt.
        mMap.setBuildingsEnabled(false);
        // Zoom is kept between 16 and 20, so the user cannot zoom out past the street level set
        // above.
        mMap.setMinZoomPreference(16);
        mMap.setMaxZoomPreference(20);

        //DETECTAR CLICK Y LLAMAR PANTALLA MAPA EMPRESA
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap anywhere on the small map opens the full map screen with the name,
                // address, city and coordinates as doubles.
                Intent intent = new Intent(Pantalla_Empresa_Profesional.this,Pantalla_Mapa_Empresa.class);
                intent.putExtra("Empresa",empresa);
                intent.putExtra("Direccion",direccion);
                intent.putExtra("Ciudad",ciudad);
                intent.putExtra("Latitud",latitud);
                intent.putExtra("Longitud",longitud);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        //DETECTAR CLICK SOBRE EL MARCADOR Y LLAMAR PANTALLA MAPA EMPRESA
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping the marker opens the same full map screen with the same extras as a tap
                // on the map.
                Intent intent = new Intent(Pantalla_Empresa_Profesional.this,Pantalla_Mapa_Empresa.class);
                intent.putExtra("Empresa",empresa);
                intent.putExtra("Direccion",direccion);
                intent.putExtra("Ciudad",ciudad);
                intent.putExtra("Latitud",latitud);
                intent.putExtra("Longitud",longitud);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // Returning false lets the map also run its default marker behaviour, such as
                // showing the title.
                return false;
            }
        });
    }

    //FUNCIÓN PARA IR A LA PANTALLA DE MAPA EMPRESA
    public void verMapa(View view){
        // Same screen and extras as the map taps, for a button outside the map.
        Intent intent = new Intent(this,Pantalla_Mapa_Empresa.class);
        intent.putExtra("Empresa",empresa);
        intent.putExtra("Direccion",direccion);
        intent.putExtra("Ciudad",ciudad);
        intent.putExtra("Latitud",latitud);
        intent.putExtra("Longitud",longitud);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    //FUNCIÓN CONSULTAR LLAMADAS
    private void consultarLlamadas(String url){
        // Reads the stored call count, adds one and sends the new total; the count is read just
        // before the write rather than taken from the intent.
        jsonArrayRequest2=new JsonArrayRequest(Request.Method.GET,url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray ja) {
                try{
                    // Only the first element is used; an empty array goes to the catch block and
                    // no call is recorded.
                    JSONObject objeto=ja.getJSONObject(0);
                    // The count is read as a string and parsed, so a non-numeric value throws
                    // NumberFormatException, which the JSONException catch does not cover.
                    llamadas=Integer.parseInt(objeto.getString("llamadas_usuarios"));
                    // For example a stored count of 7 gives llamadas=8 in the update request.
                    llamadas=llamadas+1;
                    // The new total is sent as an absolute value, not as an increment.
                    registrarLlamada(URL_BASE+URL_JSON_REGISTRAR_LLAMADAS+"llamadas="+llamadas+"&empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);

                }catch (JSONException e ){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest2);
    }

    //REGISTRAR LLAMDA
    private void registrarLlamada(String url){

        // The response body is ignored; only a failure shows a toast.
        stringRequest2=new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();
            }
        });
        // Uses the same shared queue as every other request.
        requestQueue.add(stringRequest2);
    }

    //FUNCIÓN PARA CREAR EL MENÚ PRINCIPAL
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu must be stored before consultarFavorito runs, since that method finds the
        // favourites item through this field.
        this.menu=menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        // The result of this lookup is not used; the call leaves the menu unchanged.
        menu.findItem(R.id.itemActualizar);

        //ANTES DE MOSTRAR EL MENÚ, CONSULTAR SI LA EMPRESA ESTÁ EN FAVORITOS
        consultarFavorito();
        // consultarFavorito runs each time the menu is built, so the favourites icon and the
        // favorito flag match the database before the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    //DEFINIR LAS ACCIONES DE CADA ITEM DEL MENÚ
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The local id declared next hides the business id field, which is why the branches below
        // use this.id for the business.
        boolean terminado=true;
        //Obtener el id del item del menu seleccionado
        int id = item.getItemId();
        //Controlar el boton seleccionado
        if(id==R.id.itemActualizar){
            // Reloading finishes this screen and starts it again with the same intent, so every
            // request and view is rebuilt from the original extras.
            restartActivity();
        }
        else if(id==R.id.itemInicio){
            // CLEAR_TOP with SINGLE_TOP returns to an existing main screen instance if one is in
            // the stack, and this screen then closes.
            startActivity(new Intent(getBaseContext(), Pantalla_Principal.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }
        else if(id==R.id.itemComentario) {
            // The comment dialog always receives the fixed package value "Golden".
            String paquete="Golden";//Paquete de la empresa

            //ENVIO DATOS DE LA EMPRESA AL DIALOGO
            Bundle parametros = new Bundle();
            // this.id and this.empresa are used because the local id above holds the menu item id.
            parametros.putString("Id",String.valueOf(this.id));
            parametros.putString("Nombre",this.empresa);
            parametros.putString("Paquete", paquete);

            //FUNCION DIALOGO
            DialogFragment newFragment = new Dialogo_Agregar_Comentario_Pantalla_Empresa();
            newFragment.setArguments(parametros);
            newFragment.show(getSupportFragmentManager(),"agregarComentario");
        }
        else if(id==R.id.itemFavorito){

            // Opens the local database named "allinone" at version 1; the row holds the business
            // id and name.
            AdminBDSQLiteOpenHelper admin= new AdminBDSQLiteOpenHelper(this,"allinone",null,1);
            SQLiteDatabase bd = admin.getWritableDatabase();
            ContentValues registro = new ContentValues();
            // The ContentValues are built before the branch, but only the insert uses them.
            registro.put("id_empresa",this.id);
            registro.put("nombre_empresa",this.empresa);
            //Agregar o quitar la empresa de favoritos según su estado actual
            if(favorito==0) {
                // Inserts without checking for an existing row; the favorito flag set by
                // consultarFavorito decides whether to insert or delete.
                bd.insert("favoritos", null, registro);
                bd.close();
                item.setIcon(R.drawable.ic_favoritos_habilitado);
                favorito=1;
            }
            else if(favorito==1){
                // Deletion matches on the business id only, while consultarFavorito matches on
                // both id and name.
                String e=String.valueOf(this.id);
                String[] argumentos={e};
                // Uses a bound argument for the id instead of building it into the clause.
                bd.delete("favoritos","id_empresa=?",argumentos);
                bd.close();
                item.setIcon(R.drawable.ic_favoritos_deshabilitado);
                favorito=0;
            }

        }//FIN DEL MÉTODO FAVORITO........................................................................
        else {
            // Other items, such as the toolbar's Up button, go to the default handling and its
            // return value is passed on.
            terminado=super.onOptionsItemSelected(item);
        }
        return terminado;
    }//FIN DEL SELECTORE DE ACCIONES DEL MÉNU PRINCIPAL

    //FUNCIÓN CONSULTAR SI LA EMPRESA ESTÁ EN FAVORITOS
    public void consultarFavorito(){
        // Looks up the business by both id and name, then sets the star icon and the favorito flag
        // to match.
        AdminBDSQLiteOpenHelper admin= new AdminBDSQLiteOpenHelper(getApplicationContext(),"allinone",null,1);
        SQLiteDatabase bd= admin.getWritableDatabase();
        // Needs the menu field set in onCreateOptionsMenu; calling this before the menu exists
        // would fail.
        MenuItem item= menu.findItem(R.id.itemFavorito);
        if(bd!=null){
            // Bound parameters pass the id and the name, so quotes in the name do not break the
            // query.
            Cursor fila = bd.rawQuery("select id_empresa from favoritos where id_empresa=? and nombre_empresa=?",new String[]{String.valueOf(id),empresa});
            // Any matching row counts as a favourite; duplicate rows give the same result.
            if(fila.moveToFirst()){
                item.setIcon(R.drawable.ic_favoritos_habilitado);
                favorito=1;
            }
            else{
                item.setIcon(R.drawable.ic_favoritos_deshabilitado);
                favorito=0;
            }
            // Cursor and database are closed after the flag is set; the helper opens a new
            // connection on each call.
            fila.close();
        bd.close();
        }
    }//FIN DE LA FUNCIÓN

    //FUNCIÓN PARA RECARGAR LA ACTIVIDAD
    public void restartActivity() {
        // The original intent, with all its extras, is reused, so the new instance shows the same
        // business.
        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }//FIN DE LA FUNCIÓN RESTART

    //ACTUALIZAR COMENTARIOS SEGÚN EL VALOR SELECCIONADO EN EL DIALOGO
    public void onUserSelectValue(String selectedValue) {
        // Refetches the comments only for the value "actualizar"; any other value does nothing.
        if(selectedValue.equals("actualizar")){
            consultarComentarios(URL_BASE+URL_JSON_COMENTARIOS+"id="+id+"&empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
        }

    }

    //ACCIÓN PARA EL BOTÓN ATRÁS
    @Override
    public void finish() {
        // Every path that closes this screen, including back and the Home menu item, goes through
        // here and gets the right-slide transition.
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    //BOTÓN DE NAVEGACIÓN ARRIBA
    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back; returning false means the default Up navigation is not run.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        // The transition is also set here after onBackPressed.
        return false;
    }

    //FUNCIÓN ADAPTADORA S SLIDER
    public class AdaptadorImagenPromociones extends PagerAdapter {
        /**
         * Each page shows one promotion image, loaded from base + ciudad + promotions path + file
         * name.
         */
        List<ModeloDatosImagenesPromociones> datos;
        private Context ctx;
        private LayoutInflater inflater;
        ImageView imagen;
        View view;
        public AdaptadorImagenPromociones(List<ModeloDatosImagenesPromociones> datos, Context ctx){
            this.datos=datos;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            // Page count equals the list size, so an empty list gives a pager with no pages.
            return datos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is the inflated view itself, so the
            // comparison is by identity; the layout root must be a RelativeLayout or this cast
            // throws.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position always lies within the list, because the pager asks only for 0 to
            // getCount()-1.
            final ModeloDatosImagenesPromociones datosAdaptador=datos.get(position);


            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added by hand below, as PagerAdapter
            // expects.
            view= inflater.inflate(R.layout.slider_imagen_promocion_pantalla_empresa,container,false);
            imagen= (ImageView) view.findViewById(R.id.imagenPromocionEmpresa);

            // Glide loads the image in the background and shows the inactive-banner placeholder
            // until it arrives.
            Glide.with(getApplicationContext())
                    .load(URL_BASE+ciudad+URL_IMAGENES_PROMOCIONES+datosAdaptador.getImagen())
                    .asBitmap()
                    .placeholder(R.drawable.img_banner_inactivo)
                    .into(imagen);
            // The view is added to the container and returned as the page key that
            // isViewFromObject compares.
            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, once the pager no longer needs it.
            container.removeView((View) object);
            container.invalidate();
        }
    }//FIN ADAPTADOR SLIDER

    //DATOS PARA EL ADAPTADOR SLIDER
    public class ModeloDatosImagenesPromociones {
        /**
         * Holds the file name of one promotion image, which the slider adapter appends to the
         * promotions path.
         */
        private String imagen;

        public ModeloDatosImagenesPromociones(){}

        public ModeloDatosImagenesPromociones(
                String imagen) {
            this.imagen = imagen;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

    }//FIN DATOS PARA EL ADAPTADOR S SLIDER

    //ADAPTADOR PARA EL RECYCLERVIEW
    public class AdaptadorComentarios extends RecyclerView.Adapter<AdaptadorComentarios.ViewHolder>{

        /**
         * Set only by the second constructor.
         */
        private ItemClickListenerImagen clickListener;

        List<ModeloDatosComentarios> datosLista;

        /**
         * Constructor used by parseJsonComentarios; the context is later used to build the round
         * logo drawable.
         */
        public AdaptadorComentarios(List<ModeloDatosComentarios> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;
        }

        private Context context;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the comment item layout, inflated without attaching to the parent as
            // RecyclerView requires.
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_comentarios_pantalla_empresa,parent,false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Rows are recycled, so every field that varies between comments must be set again
            // here.
            final ModeloDatosComentarios datosAdaptador=datosLista.get(position);

            holder.Usuario.setText          (datosAdaptador.getUsuario());
            holder.FechaComentario.setText  (datosAdaptador.getFechaComentario());
            holder.Comentario.setText       (datosAdaptador.getComentario());
            // The avatar is picked by fixed names; a value matching none of the cases leaves the
            // image unchanged.
            switch (datosAdaptador.getAvatarComentario()){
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
            // "Si" in estadoComentario, filled from "respuesta_comentario", means the business
            // replied, so the reply header, name, date, text and logo are filled in.
            if(datosAdaptador.getEstadoComentario().equals("Si")){
                // The header uses the screen's business name, while the name inside the reply
                // comes from the comment data.
                holder.EstadoComentario.setText        (empresa+" respondió");
                holder.Empresa.setText         (datosAdaptador.getEmpresa());
                holder.FechaRespuesta.setText  (datosAdaptador.getFechaRespuesta());
                holder.DescripcionRespuesta.setText  (datosAdaptador.getRespuestaComentario());
                // The reply logo is the same business logo for every row, loaded from the logo
                // path using Logo, which already ends in ".jpg".
                Glide.with(getApplicationContext())
                        .load(URL_BASE+ciudad+URL_LOGO_EMPRESA+Logo)
                        .asBitmap()
                        .placeholder(R.drawable.img_placeholder_directorio_comentarios)
                        .into(new BitmapImageViewTarget(holder.LogoEmpresa) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The bitmap is scaled to 300x300 before rounding, so the circle
                                // is drawn from a square image whatever the source size.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), Bitmap.createScaledBitmap(resource, 300, 300, false));
                                circularBitmapDrawable.setCircular(true);
                                holder.LogoEmpresa.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                //DESPLEGAR RESPUESTAS COMENTARIO
                holder.desplegarRespuesta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the reply header shows or hides the reply box and its separator
                        // and turns the arrow to 45 degrees or back to 0.
                        if(holder.cajaRespuesta.getVisibility()==View.GONE) {
                            holder.cajaRespuesta.setVisibility(View.VISIBLE);
                            holder.separador.setVisibility(View.VISIBLE);
                            holder.iconoDesplegar.setRotation(45);
                        }
                        else{
                            holder.cajaRespuesta.setVisibility(View.GONE);
                            holder.separador.setVisibility(View.GONE);
                            holder.iconoDesplegar.setRotation(0);
                        }
                    }
                });
            }
            else{
                // Comments without a reply have their reply header hidden, so they cannot be
                // expanded.
                holder.desplegarRespuesta.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Equals the kept comment count, at most three.
            return datosLista.size();
        }

        /**
         * Alternate constructor that takes a click listener instead of a context.
         */
        AdaptadorComentarios(List<ModeloDatosComentarios> datos, ItemClickListenerImagen itemClickListener) {
            this.datosLista=datos;
            this.clickListener = itemClickListener;
        }

        /**
         * Holds the views of one comment row, looked up once when the row is created so binding
         * needs no findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder  {
            public ImageView AvatarComentario;
            public ImageView LogoEmpresa;
            public TextView Usuario;
            public TextView FechaComentario;
            public TextView Comentario;
            public TextView EstadoComentario;
            public TextView Empresa;
            public TextView FechaRespuesta;
            public TextView DescripcionRespuesta;
            public RelativeLayout desplegarRespuesta;
            public RelativeLayout cajaRespuesta;
            View separador;
            ImageView iconoDesplegar;
            ImageView   iconoEstadoRespuesta;


            /**
             * All lookups are made inside the row view, so the IDs must exist in the comment item
             * layout.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                Usuario             = (TextView)  itemView.findViewById(R.id.nombreUsuarioItemComentario);
                FechaComentario     = (TextView)  itemView.findViewById(R.id.fechaItemComentario);
                Comentario          = (TextView)  itemView.findViewById(R.id.descripcionItemComentario);
                EstadoComentario    = (TextView)  itemView.findViewById(R.id.respuestaItemComentario);
                Empresa             = (TextView)  itemView.findViewById(R.id.nombreEmpresaRespuestaItemComentario);
                FechaRespuesta      = (TextView)  itemView.findViewById(R.id.fechaRespuestaItemComentario);
                DescripcionRespuesta= (TextView)  itemView.findViewById(R.id.descripcionRespuestaItemComentario);
                AvatarComentario    = (ImageView) itemView.findViewById(R.id.avatarItemComentario);
                LogoEmpresa         = (ImageView) itemView.findViewById(R.id.logoEmpresaItemComentario);

                // desplegarRespuesta is the tappable reply header; cajaRespuesta and separador are
                // what it shows and hides.
                desplegarRespuesta   =(RelativeLayout) itemView.findViewById(R.id.cajacabeceraRespuestaComentario);
                cajaRespuesta       =(RelativeLayout) itemView.findViewById(R.id.cajaRespuestaComentario);
                separador           = itemView.findViewById(R.id.separadorRespuestaComentario);
                iconoDesplegar      =(ImageView) itemView.findViewById(R.id.iconoDesplegarRespuesta);
                iconoEstadoRespuesta=(ImageView) itemView.findViewById(R.id.iconoEstadoRespuestaComentario);
            }
        }//FIN DE LA CLASE VIEWHOLDER
    }//FIN ADAPTADOR PARA EL RECYCLEVIEW

    //DATOS PARA EL RECYCLERVIEW
    public class ModeloDatosComentarios {

        /**
         * Plain holder for one comment and its optional reply as strings from the JSON response;
         * estadoComentario holds the raw reply flag that the adapter compares with "Si".
         */
        private String empresa;
        private String usuario;
        private String fechaComentario;
        private String comentario;
        private String avatarComentario;
        private String estadoComentario;
        private String fechaRespuesta;
        private String respuestaComentario;

        public ModeloDatosComentarios(){}

        /**
         * The argument order must match parseJsonComentarios, which passes the JSON keys in this
         * same order.
         */
        public ModeloDatosComentarios(
                String empresa,
                String usuario,
                String fechaComentario,
                String comentario,
                String avatarComentario,
                String estadoComentario,
                String fechaRespuesta,
                String respuestaComentario) {
            this.empresa = empresa;
            this.usuario = usuario;
            this.fechaComentario = fechaComentario;
            this.comentario = comentario;
            this.avatarComentario = avatarComentario;
            // estadoComentario receives the "respuesta_comentario" value, and respuestaComentario
            // receives the reply text.
            this.estadoComentario = estadoComentario;
            this.fechaRespuesta = fechaRespuesta;
            this.respuestaComentario = respuestaComentario;
        }

        public String getEmpresa() {
            return empresa;
        }

        public void setEmpresa(String nombre) {
            this.empresa = nombre;
        }

        public String getUsuario() {
            return usuario;
        }

        public void setUsuario(String usuario) {
            this.usuario = usuario;
        }

        public String getFechaComentario() {
            return fechaComentario;
        }

        public void setFechaComentario(String fechaComentario) {
            this.fechaComentario = fechaComentario;
        }

        public String getComentario() {
            return comentario;
        }

        public void setComentario(String comentario) {
            this.comentario = comentario;
        }

        public String getAvatarComentario() {
            return avatarComentario;
        }

        public void setAvatarComentario(String avatarComentario) {
            this.avatarComentario = avatarComentario;
        }

        /**
         * Read by the adapter to decide whether a reply is shown; a null value would throw there.
         */
        public String getEstadoComentario() {
            return estadoComentario;
        }

        public void setEstadoComentario(String estadoComentario) {
            this.estadoComentario = estadoComentario;
        }

        public String getFechaRespuesta() {
            return fechaRespuesta;
        }

        public void setFechaRespuesta(String fechaRespuesta) {
            this.fechaRespuesta = fechaRespuesta;
        }

        public String getRespuestaComentario() {
            return respuestaComentario;
        }

        public void setRespuestaComentario(String respuestaComentario) {
            this.respuestaComentario = respuestaComentario;
        }
    }
}
