/*
 * Shows one business's profile screen. Most fields are filled straight from the launching intent's
 * extras, and the parts that change (news count, catalog, latest comments, promotion images,
 * rating counts, call and web-visit counters) are fetched from server scripts under URL_BASE
 * through a single Volley queue. onCreate copies the extras into fields, hides empty contact and
 * social rows, queues the first requests and wires every click handler; the response callbacks
 * later write into views and fields that onCreate already set. Ratings and call counts are
 * read-modify-write: the current count is fetched, incremented on the device and sent back as an
 * absolute value. A local SQLite table keeps the favorite state in step with a toolbar menu icon.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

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
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen_Slider;
import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pantalla_Empresa_Premiun extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so it stays null until the map fragment reports the map is
     * ready.
     */
    private GoogleMap mMap;

    Toolbar toolbar;
    /**
     * 0 or 1, mirroring whether this business has a row in the local favoritos table;
     * consultarFavorito sets it from the database and the favorite menu item flips it after each
     * insert or delete.
     */
    int favorito = 0;
    ImageView imagenFondoBanner;
    /**
     * Expand/collapse state of the catalog panel: 0 means collapsed, 1 expanded; only verCatalogo
     * reads or changes it.
     */
    int accionCatalogo = 0;
    /**
     * Expand/collapse state of the opening-hours panel, same 0/1 scheme, toggled only by
     * verHorario.
     */
    int accionHorario = 0;

    /**
     * id comes from the "Id" extra and goes into every server query. satisfechos and insatisfechos
     * start from the extras and are replaced by actualizar with the server's figures, which are
     * the base for the next rating.
     */
    int id,cantidadFotos, satisfechos, insatisfechos;
    String empresa,subcategoria,foto,telefonoEmpresa,celularEmpresa,celular2Empresa,emailEmpresa,webEmpresa,whatsappEmpresa,facebookEmpresa,twitterEmpresa,instagramEmpresa,youtubeEmpresa,urlFoto;
    /**
     * Logo is the "Fotos" extra plus ".jpg" and names the logo image drawn next to answered
     * comments.
     */
    String direccion, ciudad, Logo;
    /**
     * Read with Bundle.getDouble, so a missing key yields 0.0 rather than an exception.
     */
    double latitud, longitud;
    LatLng ubicacionEmpresa;

    /**
     * Created once in onCreate; every request method adds to it, so none of them may run before
     * onCreate reaches that point.
     */
    private RequestQueue requestQueue;
    /**
     * Each request field only holds the most recently built request of its kind; the queue does
     * the work. jsonArrayRequest2 is assigned by the catalog, web-visit and call-count methods
     * alike.
     */
    StringRequest stringRequest,stringRequest2;
    JsonArrayRequest jsonArrayRequest,jsonArrayRequest2,jsonArrayRequest1,jsonArrayRequest3,jsonArrayRequest4;

    /**
     * Each of these lists is replaced as a whole by its parse method on every response, and a new
     * adapter is built around the new list.
     */
    private List<ModeloDatosCatalogo> datosCatalogo;
    private List<ModeloDatosComentarios> datosComentarios;
    private List<ModeloDatosImagenesPromociones> datosImagenesPromociones;
    private RecyclerView.Adapter adapterCatalogo, adapterComentarios;
    private RecyclerView.LayoutManager layoutManagerCatalogo, layoutManagerComentarios;
    private RecyclerView recyclerViewCatalogo, recyclerViewCometarios;
    private AdaptadorImagenPromociones adaptadorImagen;
    private ViewPager viewPagerPromo;

    /**
     * Saved in onCreateOptionsMenu so consultarFavorito can look up the favorite item and change
     * its icon.
     */
    Menu menu;

    LinearLayout cajaTitulocomentarios;
    RelativeLayout cajaItemsComentariosEmpresa;

    RelativeLayout cajaCalificar, btnNovedades;
    TextView Satisfecho, Insatisfecho;

    TextView Novedades;
    TextView tituloComentarios;
    View separadorComentarios;

    /**
     * Holds the single business marker added in onMapReady.
     */
    private List<Marker> originMarkers = new ArrayList<Marker>();

    //WEBSERVICE
    private static final String TAG = "PostAdapter";
    /**
     * Script paths below end in "?", so callers append "key=value" pairs directly. Image paths
     * start with "/" and go after the city name, as in URL_BASE + ciudad + URL_LOGO_EMPRESA +
     * Logo.
     */
    private static final String URL_BASE = "http://www.guia-comercial.example/Guia/";
    private static final String URL_JSON_PROMOCIONES = "Scripts/consultaPromocionesEmpresa.php?";
    private static final String URL_JSON_CATALOGO = "Scripts/consultaCatalogoEmpresa.php?";
    private static final String URL_JSON_COMENTARIOS = "Scripts/consultaComentariosEmpresa.php?";
    private static final String URL_JSON_CALIFICACION = "Scripts/actualizarCalificacion.php?";
    private static final String URL_JSON_REGISTRAR_LLAMADAS = "Scripts/actualizarNumeroLlamadas.php?";
    private static final String URL_JSON_CONSULTAR_CALIFICACION = "Scripts/consultaCalificacion.php?";
    private static final String URL_LOGO_EMPRESA = "/Directorio/Imagenes/Logos/";
    private static final String URL_FOTO_PERFIL = "/Directorio/Imagenes/Fotos_Perfil/";
    private static final String URL_IMAGENES_PROMOCIONES = "/Promociones/Imagenes/";
    private static final String URL_IMAGENES_CATALOGO = "/Directorio/Imagenes/Catalogo/";
    private static final String URL_JSON_CANTIDAD_NOVEDADES = "Scripts/consultaCantidadNovedadesEmpresa.php?";
    private static final String URL_JSON_CONSULTAR_LLAMADAS = "Scripts/consultaNumeroLlamadas.php?";
    private static final String URL_JSON_CONSULTAR_VISITAS_WEB = "Scripts/consultaNumeroVisitasWeb.php?";

    /**
     * Set to the length of the news array in consultarCantidadNovedades. It stays 0 until that
     * response arrives, so an early tap on the news button only shows the "no news" toast.
     */
    int numeroNovedades = 0;
    /**
     * Count how many contact values (out of four) and social values (out of five) are missing;
     * onCreate compares them with 4 and 5 to hide whole sections.
     */
    int conDatosContacto = 0;
    int conDatosRedes = 0;
    /**
     * Starts from the "Llamadas" extra; consultarLlamadas overwrites it with the server's count
     * plus one before sending it back.
     */
    int llamadas;
    int visitasWeb;

    /**
     * Divider views between the social rows; onCreate hides some of them according to how many
     * networks are missing.
     */
    View separadorWhatsapp;
    View separadorFacebook;
    View separadorTwitter;
    View separadorInstagram;

    /**
     * Reloads the comment list on every resume, including the first one right after onCreate, so a
     * comment added on another screen shows up when the user comes back.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Only lowercase á, é, í, ó and ú are replaced by plain vowels before Uri.encode. For
        // example "Café Río" becomes "Cafe Rio" and then "Cafe%20Rio"; uppercase accented letters
        // and ñ are left to percent-encoding. The same conversion is repeated in every query that
        // carries the name.
        consultarComentarios(URL_BASE+URL_JSON_COMENTARIOS+"id="+id+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

    }

    /**
     * Order matters here: the views and fields that the response callbacks write to are found or
     * set before the requests are queued, and the queue itself is created just before the first
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__empresa__premiun);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imagenFondoBanner = (ImageView) findViewById(R.id.imagenFondoBanner);

        // getSupportActionBar is non-null here because the toolbar was installed with
        // setSupportActionBar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView fotoPerfil = (ImageView) findViewById(R.id.fotoPerfilEmpresa);

        TextView Nombre = (TextView) findViewById(R.id.nombreEmpresa);
        TextView Subcategoria = (TextView) findViewById(R.id.subcategoriaEmpresa);
        TextView Direccion = (TextView) findViewById(R.id.direccionEmpresa);
        TextView Ciudad = (TextView) findViewById(R.id.ciudadEmpresa);
        TextView Descripcion = (TextView) findViewById(R.id.descripcionEmpresa);
        TextView Celular = (TextView) findViewById(R.id.txtCelularEmpresa);
        TextView Celular2 = (TextView) findViewById(R.id.txtCelular2Empresa);
        TextView Telefono = (TextView) findViewById(R.id.txtTelefonoEmpresa);
        TextView Email = (TextView) findViewById(R.id.txtEmailEmpresa);
        TextView Web = (TextView) findViewById(R.id.txtWebEmpresa);
        Novedades = (TextView) findViewById(R.id.txtCantidadNovedades);
        btnNovedades = (RelativeLayout) findViewById(R.id.cajaNotificacionNovedades);
        TextView Galeria = (TextView) findViewById(R.id.txtCantidadFotos);
        TextView Horario = (TextView) findViewById(R.id.txtHorarioEmpresa);
        TextView Whatsapp = (TextView) findViewById(R.id.txtWhatsappEmpresa);
        TextView Facebook = (TextView) findViewById(R.id.txtFacebookEmpresa);
        TextView Twitter = (TextView) findViewById(R.id.txtTwitterEmpresa);
        TextView Instagram = (TextView) findViewById(R.id.txtInstagramEmpresa);
        TextView Youtube = (TextView) findViewById(R.id.txtYoutubeEmpresa);
        Satisfecho = (TextView) findViewById(R.id.txtCalificacionSatisfecho);
        Insatisfecho = (TextView) findViewById(R.id.txtCalificacionInsatisfecho);
        tituloComentarios = (TextView) findViewById(R.id.tituloComentarios);
        cajaTitulocomentarios = (LinearLayout) findViewById(R.id.cajaComentariosEmpresa);
        separadorComentarios = findViewById(R.id.separadorComentarios);
        cajaItemsComentariosEmpresa = (RelativeLayout) findViewById(R.id.cajaItemsComentariosEmpresa);

        // Every string key read below has to be present. A missing one makes getString return
        // null, and the following equals or Integer.valueOf call then throws, so the launching
        // screen must supply all of them.
        Bundle extras = getIntent().getExtras();

        ciudad = extras.getString("Ciudad");
        direccion = extras.getString("Direccion");
        // The profile photo, the logo and foto all use the "Fotos" value with ".jpg" appended;
        // urlFoto further down keeps it without the extension.
        Logo = extras.getString("Fotos") + ".jpg";

        // Title is the city and subtitle a fixed label; the business name appears in the page body
        // instead.
        getSupportActionBar().setTitle(extras.getString("Ciudad"));
        getSupportActionBar().setSubtitle("Directorio");

        // "Llamadas" must be a decimal integer string; anything else makes Integer.valueOf throw
        // NumberFormatException.
        llamadas = Integer.valueOf(extras.getString("Llamadas"));

        // Profile photo URL is URL_BASE + city + URL_FOTO_PERFIL + Fotos + ".jpg"; the placeholder
        // shows until Glide finishes loading it.
        Glide.with(getApplicationContext())
                .load(URL_BASE + ciudad+ URL_FOTO_PERFIL + extras.getString("Fotos") + ".jpg")
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_perfil_directorio)
                .into(fotoPerfil);

        Nombre.setText(extras.getString("Nombre"));
        Subcategoria.setText(extras.getString("Subcategoria"));
        Direccion.setText(extras.getString("Direccion"));
        Ciudad.setText(extras.getString("Ciudad"));
        Descripcion.setText(extras.getString("Descripcion"));

        // Kept as fields because the social block further down hides some of them depending on
        // conDatosRedes.
        separadorWhatsapp = findViewById(R.id.separadorWhatsapp);
        separadorFacebook = findViewById(R.id.separadorFacebook);
        separadorTwitter = findViewById(R.id.separadorTwitter);
        separadorInstagram = findViewById(R.id.separadorInstagram);

        // A missing mobile number arrives as "0" or as the literal string "null". The label is
        // still greyed and filled, but its whole row is hidden and the miss counts toward
        // conDatosContacto.
        if (extras.getString("Celular").equals("0") || extras.getString("Celular").equals("null")){
            Celular.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Celular.setText("No disponible");
            conDatosContacto++;
            LinearLayout btnCelular = (LinearLayout) findViewById(R.id.cajaCelularEmpresa);
            btnCelular.setVisibility(View.GONE);
        }else{
            Celular.setText(extras.getString("Celular"));
        }
        if (extras.getString("Celular2").equals("0") || extras.getString("Celular2").equals("null")){
            Celular2.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Celular2.setText("No disponible");
            conDatosContacto++;
            LinearLayout btnCelular2 = (LinearLayout) findViewById(R.id.cajaCelular2Empresa);
            btnCelular2.setVisibility(View.GONE);
        }else{
            Celular2.setText(extras.getString("Celular2"));
        }
        // The landline is greyed out when missing but its row is never hidden, and it does not
        // take part in conDatosContacto.
        if (extras.getString("Telefono").equals("0") || extras.getString("Telefono").equals("null")){
            Telefono.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Telefono.setText("No disponible");
        }else{
            Telefono.setText(extras.getString("Telefono"));
        }
        // Email and web use "null" or the empty string as their missing markers, not "0" as the
        // phone fields do.
        if (extras.getString("Email").equals("null") || extras.getString("Email").equals("")){
            Email.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Email.setText("No disponible");
            conDatosContacto++;
            LinearLayout btnEmail = (LinearLayout) findViewById(R.id.cajaEmailEmpresa);
            btnEmail.setVisibility(View.GONE);
        }else{
            Email.setText(extras.getString("Email"));
        }
        if (extras.getString("Web").equals("null") || extras.getString("Web").equals("")){
            Web.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Web.setText("No disponible");
            conDatosContacto++;
            LinearLayout btnWeb = (LinearLayout) findViewById(R.id.cajaWebEmpresa);
            btnWeb.setVisibility(View.GONE);
        }else{
            Web.setText(extras.getString("Web"));
        }

        // 4 means that Celular, Celular2, Email and Web are all missing; then the contact block,
        // its title and its separator are hidden. Any lower count shows all three.
        if (conDatosContacto == 4){
            View separadorDatos = findViewById(R.id.separadorEmpresa);
            separadorDatos.setVisibility(View.GONE);
            LinearLayout cajaDatosPrincipales = (LinearLayout) findViewById(R.id.datosPrincipalesEmpresa);
            cajaDatosPrincipales.setVisibility(View.GONE);
            TextView tituloDatosPrincipales = (TextView) findViewById(R.id.tituloDatosPrincipalesEmpresa);
            tituloDatosPrincipales.setVisibility(View.GONE);
        }else{
            View separadorDatos = findViewById(R.id.separadorEmpresa);
            separadorDatos.setVisibility(View.VISIBLE);
            LinearLayout cajaDatosPrincipales = (LinearLayout) findViewById(R.id.datosPrincipalesEmpresa);
            cajaDatosPrincipales.setVisibility(View.VISIBLE);
            TextView tituloDatosPrincipales = (TextView) findViewById(R.id.tituloDatosPrincipalesEmpresa);
            tituloDatosPrincipales.setVisibility(View.VISIBLE);
        }

        // Opening hours are shown as received, with no missing-value check.
        Horario.setText(extras.getString("Horario"));

        // WhatsApp follows the phone markers ("0" or "null"); the other four networks below use
        // "null" or empty.
        if (extras.getString("Whatsapp").equals("0") || extras.getString("Whatsapp").equals("null")){
            Whatsapp.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Whatsapp.setText("No disponible");
            conDatosRedes++;
            LinearLayout btnWhatsapp = (LinearLayout) findViewById(R.id.btnWhatsappEmpresa);
            btnWhatsapp.setVisibility(View.GONE);
        }else{
            Whatsapp.setText(extras.getString("Whatsapp"));
        }
        if (extras.getString("Facebook").equals("null") || extras.getString("Facebook").equals("")){
            Facebook.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Facebook.setText("No disponible");
            conDatosRedes++;
            LinearLayout btnFacebook = (LinearLayout) findViewById(R.id.btnFacebookEmpresa);
            btnFacebook.setVisibility(View.GONE);
        }else{
            Facebook.setText(extras.getString("Facebook"));
        }
        if (extras.getString("Twitter").equals("null") || extras.getString("Twitter").equals("")){
            Twitter.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Twitter.setText("No disponible");
            conDatosRedes++;
            LinearLayout btnTwitter = (LinearLayout) findViewById(R.id.btnTwitterEmpresa);
            btnTwitter.setVisibility(View.GONE);
        }else{
            Twitter.setText(extras.getString("Twitter"));
        }
        if (extras.getString("Instagram").equals("null") || extras.getString("Instagram").equals("")){
            Instagram.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Instagram.setText("No disponible");
            conDatosRedes++;
            LinearLayout btnInstagram = (LinearLayout) findViewById(R.id.btnInstagramEmpresa);
            btnInstagram.setVisibility(View.GONE);
        }else{
            Instagram.setText(extras.getString("Instagram"));
        }
        if (extras.getString("Youtube").equals("null") || extras.getString("Youtube").equals("")){
            Youtube.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            Youtube.setText("No disponible");
            conDatosRedes++;
            LinearLayout btnYoutube = (LinearLayout) findViewById(R.id.btnYoutubeEmpresa);
            btnYoutube.setVisibility(View.GONE);
        }else{
            Youtube.setText(extras.getString("Youtube"));
        }

        // 5 means every network is missing, and the whole social section with its title and
        // separator is hidden.
        if (conDatosRedes == 5){
            TextView Redes = (TextView) findViewById(R.id.tituloRedesEmpresa);
            Redes.setVisibility(View.GONE);
            LinearLayout cajaRedes = (LinearLayout) findViewById(R.id.datosRedesEmpresa);
            cajaRedes.setVisibility(View.GONE);
            View separadorRedes = findViewById(R.id.separadorRedes);
            separadorRedes.setVisibility(View.GONE);
        }else{
            TextView Redes = (TextView) findViewById(R.id.tituloRedesEmpresa);
            Redes.setVisibility(View.VISIBLE);
            LinearLayout cajaRedes = (LinearLayout) findViewById(R.id.datosRedesEmpresa);
            cajaRedes.setVisibility(View.VISIBLE);
            View separadorRedes = findViewById(R.id.separadorRedes);
            separadorRedes.setVisibility(View.VISIBLE);

            // The dividers hidden depend only on how many networks are missing, not which ones.
            // With 3 missing, the Facebook, Twitter and Instagram dividers go and only the
            // WhatsApp one stays; with 1 or 2 missing only the Instagram divider goes; with 0
            // missing all four stay.
            if (conDatosRedes==4){
                separadorWhatsapp.setVisibility(View.GONE);
                separadorFacebook.setVisibility(View.GONE);
                separadorTwitter.setVisibility(View.GONE);
                separadorInstagram.setVisibility(View.GONE);
            }else if (conDatosRedes==3){
                separadorFacebook.setVisibility(View.GONE);
                separadorTwitter.setVisibility(View.GONE);
                separadorInstagram.setVisibility(View.GONE);
            }else if (conDatosRedes==2){
                separadorInstagram.setVisibility(View.GONE);
            }else if (conDatosRedes==1){
                separadorInstagram.setVisibility(View.GONE);
            }
        }

        // Shows the counts from the extras first; actualizar replaces them with the server's
        // figures after a rating.
        Satisfecho.setText(extras.getString("Satisfechos"));
        Insatisfecho.setText(extras.getString("Insatisfechos"));

        cajaCalificar = (RelativeLayout) findViewById(R.id.cajaCalificacionEmpresa);

        // Copied into fields because the click listeners and later requests need them after
        // onCreate returns. "Id", "Satisfechos" and "Insatisfechos" must parse as integers or
        // Integer.valueOf throws.
        empresa = extras.getString("Nombre");
        subcategoria = extras.getString("Subcategoria");
        id = Integer.valueOf(extras.getString("Id"));
        foto = extras.getString("Fotos") + ".jpg";
        satisfechos = Integer.valueOf(extras.getString("Satisfechos"));
        insatisfechos = Integer.valueOf(extras.getString("Insatisfechos"));
        telefonoEmpresa = extras.getString("Telefono");
        celularEmpresa = extras.getString("Celular");
        celular2Empresa = extras.getString("Celular2");
        emailEmpresa = extras.getString("Email");
        webEmpresa = extras.getString("Web");
        latitud = extras.getDouble("Latitud");
        longitud = extras.getDouble("Longitud");
        whatsappEmpresa = extras.getString("Whatsapp");
        facebookEmpresa = extras.getString("Facebook");
        twitterEmpresa = extras.getString("Twitter");
        instagramEmpresa = extras.getString("Instagram");
        youtubeEmpresa = extras.getString("Youtube");

        // The cache clear empties Volley's disk cache as the screen opens, so responses stored
        // during an earlier visit are not served again.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();

        //CONSULTAR RESCUENTO DE NOVEDADES
        consultarCantidadNovedades(URL_BASE + URL_JSON_CANTIDAD_NOVEDADES + "id=" + id + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        // The list and layout manager are set up now, but the adapter is only attached when
        // parseJsonCatalogo receives the response; until then the list shows nothing.
        datosCatalogo = new ArrayList<>();
        recyclerViewCatalogo = (RecyclerView) findViewById(R.id.recyclerViewCatalogo);
        recyclerViewCatalogo.setHasFixedSize(true);
        layoutManagerCatalogo = new LinearLayoutManager(this);
        recyclerViewCatalogo.setLayoutManager(layoutManagerCatalogo);

        consultarCatalogo(URL_BASE + URL_JSON_CATALOGO + "id=" + id + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        // Same deferred setup for the comments list; parseJsonComentarios attaches its adapter.
        datosComentarios = new ArrayList<>();
        recyclerViewCometarios = (RecyclerView) findViewById(R.id.recyclerViewComentarios);
        recyclerViewCometarios.setHasFixedSize(true);
        layoutManagerComentarios = new LinearLayoutManager(this);
        recyclerViewCometarios.setLayoutManager(layoutManagerComentarios);

        // First comment request; onPostResume sends another, so the list is fetched twice when the
        // screen opens and whichever response is parsed last sets the list.
        consultarComentarios(URL_BASE+URL_JSON_COMENTARIOS+"id="+id+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));


        datosImagenesPromociones = new ArrayList<>();

        extras.getString("Fotos");

        // "Galeria" must be numeric. The label is singular only for exactly 1, so 0 reads "0
        // fotos" and 1 reads "1 foto".
        cantidadFotos = Integer.valueOf(extras.getString("Galeria"));

        if (cantidadFotos == 1){
            Galeria.setText(cantidadFotos+" foto");
        }else{
            Galeria.setText(cantidadFotos+" fotos");
        }

        // Pages are supplied later by parseJson once the promotion images arrive.
        viewPagerPromo = (ViewPager) findViewById(R.id.viewPagerPromocionEmpresa);

        // This query sends empresa first and id second; the other queries use the reverse order.
        consultarImagenesPromociones(URL_BASE+URL_JSON_PROMOCIONES+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);

        // getMapAsync returns at once and onMapReady runs later on the main thread, after latitud
        // and longitud above have been set.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapaEmpresa);
        mapFragment.getMapAsync(this);

        // When the caller flags a promotion, its dialog opens straight away. The extras are
        // remapped on the way: "DescripcionPromocion" is passed as "Descripcion" so as not to
        // clash with the business description.
        if (extras.getBoolean("Promo")){

            Bundle parametros = new Bundle();
            parametros.putString("Imagen",extras.getString("Imagen"));
            parametros.putString("Promocion",extras.getString("Promocion"));
            parametros.putString("Descripcion",extras.getString("DescripcionPromocion"));
            parametros.putString("FechaApertura",extras.getString("FechaApertura"));
            parametros.putString("FechaCierre",extras.getString("FechaCierre"));

            DialogFragment newFragment = new Dialogo_Promocion_Pantalla_Empresa();
            newFragment.setArguments(parametros);

            newFragment.show(getSupportFragmentManager(),"verPromo");

        }

        // Unlike foto and Logo, urlFoto keeps the raw "Fotos" value without ".jpg"; that is the
        // form passed to the photo slider.
        urlFoto = extras.getString("Fotos");

        //FOTO PERFIL
        fotoPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The slider gets the photo name, the photo count as a string, the city, the
                // business name and the fixed type "Empresa".
                String tipo ="Empresa";

                Intent intent = new Intent(Pantalla_Empresa_Premiun.this, Pantalla_Ver_Imagen_Slider.class);
                intent.putExtra("foto",urlFoto);
                intent.putExtra("cantidad",String.valueOf(cantidadFotos));
                intent.putExtra("ciudad",ciudad);
                intent.putExtra("nombre",empresa);
                intent.putExtra("tipo",tipo);
                startActivity(intent);
            }
        });

        //LLAMAR
        RelativeLayout btnTelefonoLLamarEmpresa = (RelativeLayout) findViewById(R.id.btnLlamarEmpresa);
        // Landline call: "0" only shows a toast. Otherwise the number is set on an ACTION_CALL
        // intent, and the call is placed only if CALL_PHONE is already granted.
        btnTelefonoLLamarEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crear el Intent

                if (telefonoEmpresa.equals("0")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);



                    // A 10-character number is dialled as is; any other length gets "037" in
                    // front, so "7654321" becomes "tel:0377654321". The data is only set when the
                    // permission is granted; otherwise solicitarPermiso asks for it.
                    if (telefonoEmpresa.length() == 10) {

                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:" + telefonoEmpresa));

                        } else {
                            solicitarPermiso();
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callIntent.setData(Uri.parse("tel:037" + telefonoEmpresa));
                        } else {
                            solicitarPermiso();
                        }
                    }

                    // Checked again because the permission request above is asynchronous. On a
                    // first tap without the permission only the request dialog appears, and
                    // onRequestPermissionsResult does not redial, so the user has to tap again to
                    // call.
                    if (ActivityCompat.checkSelfPermission(Pantalla_Empresa_Premiun.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                        // The counter request is queued just before the dialer starts; its
                        // response is handled in the background while the call runs.
                        consultarLlamadas(URL_BASE+URL_JSON_CONSULTAR_LLAMADAS+"id="+id+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

                        startActivity(callIntent);
                    }

                }
            }
        });
        // Mobile numbers follow the same permission steps as the landline but get no length check
        // or prefix.
        ImageButton btnCelularLLamarEmpresa = (ImageButton) findViewById(R.id.btnCelularEmpresa);
        btnCelularLLamarEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (celularEmpresa.equals("0")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    // Crear el Intent
                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callIntent.setData(Uri.parse("tel:" + celularEmpresa));

                    } else {
                        solicitarPermiso();
                    }

                    if (ActivityCompat.checkSelfPermission(Pantalla_Empresa_Premiun.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                        consultarLlamadas(URL_BASE + URL_JSON_CONSULTAR_LLAMADAS + "id=" + id + "&" + "empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

                        startActivity(callIntent);
                    }
                }
            }
        });
        // Second mobile number; identical to the first apart from the field it reads.
        ImageButton btnCelular2LLamarEmpresa = (ImageButton) findViewById(R.id.btnCelular2Empresa);
        btnCelular2LLamarEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (celular2Empresa.equals("0")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    // Crear el Intent
                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callIntent.setData(Uri.parse("tel:" + celular2Empresa));

                    } else {
                        solicitarPermiso();
                    }

                    if (ActivityCompat.checkSelfPermission(Pantalla_Empresa_Premiun.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                        consultarLlamadas(URL_BASE+URL_JSON_CONSULTAR_LLAMADAS+"id="+id+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

                        startActivity(callIntent);
                    }

                }
            }
        });

        //ENVIAR EMAIL
        ImageButton btnEmailEmpresa = (ImageButton) findViewById(R.id.btnEmailEmpresa);
        // Email is offered through a chooser; the type "message/rfc822" limits the list to apps
        // that handle mail, and the recipient goes in as a one-element array.
        btnEmailEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (emailEmpresa.equals("null") || emailEmpresa.equals("")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailEmpresa});

                    email.putExtra(Intent.EXTRA_SUBJECT, "Asunto");
                    email.putExtra(Intent.EXTRA_TEXT, "Cuerpo del mensaje");

                    startActivity(Intent.createChooser(email, "Seleccionar Aplicación"));
                }
            }
        });

        //WEB EMPRESA
        ImageButton btnWebEmpresa = (ImageButton) findViewById(R.id.btnWebEmpresa);
        // Tapping the web button does not open the site directly: consultarVisitasWeb first
        // fetches the visit count, and its response opens the web dialog.
        btnWebEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (webEmpresa.equals("null") || webEmpresa.equals("")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    consultarVisitasWeb(URL_BASE+URL_JSON_CONSULTAR_VISITAS_WEB+"id="+id+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));


                }
            }
        });

        //WHATSAPP
        LinearLayout btnWhatsappEmpresa = (LinearLayout) findViewById(R.id.btnWhatsappEmpresa);
        // WhatsApp is opened only after confirming the app is installed.
        btnWhatsappEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (whatsappEmpresa.equals("0")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    PackageManager packageManager = getPackageManager();

                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // which sends control to the toast in the catch block instead of starting
                        // the intent.
                        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                        // Crea el Intent

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // The number is given "57" in front, and the greeting text includes the
                        // business name.
                        String uri = "whatsapp://send?phone=" + "57" + whatsappEmpresa + "&text=" + "Hola " + empresa + ", te contacto desde All in One.";
                        intent.setData(Uri.parse(uri));
                        startActivity(intent);

                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "WhatsApp no se encuentra instalado", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        //FACEBOOK
        LinearLayout btnFacebookEmpresa = (LinearLayout) findViewById(R.id.btnFacebookEmpresa);
        btnFacebookEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookEmpresa.equals("null") || facebookEmpresa.equals("")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    String url = "https://www.facebook.com/" + facebookEmpresa;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                }
            }
        });

        //TWITTER
        LinearLayout btnTwitterEmpresa = (LinearLayout) findViewById(R.id.btnTwitterEmpresa);
        btnTwitterEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twitterEmpresa.equals("null") || twitterEmpresa.equals("")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    String url = "https://www.twitter.com/" + twitterEmpresa;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                }
            }
        });

        //INSTAGRAM
        LinearLayout btnInstagramEmpresa = (LinearLayout) findViewById(R.id.btnInstagramEmpresa);
        btnInstagramEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instagramEmpresa.equals("null") || instagramEmpresa.equals("")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    String url = "https://www.instagram.com/" + instagramEmpresa;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                }
            }
        });

        //YOUTUBE
        LinearLayout btnYoutubeEmpresa = (LinearLayout) findViewById(R.id.btnYoutubeEmpresa);
        btnYoutubeEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youtubeEmpresa.equals("null") || youtubeEmpresa.equals("")){

                    Toast.makeText(getApplicationContext(),"Acción no disponible",Toast.LENGTH_SHORT).show();

                }else {

                    String url = "https://www.youtube.com/" + youtubeEmpresa;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                }
            }
        });

    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer for the call
     * permission.
     */
    public static final int SOLICITUD_PERMISO_CALL_PHONE = 1;

    /**
     * shouldShowRequestPermissionRationale is true only after the user has denied the permission
     * without choosing not to be asked again; in every other case no explanation is shown.
     */
    private void explicarUsoPermiso() {
        // Es usual pedir al usuario que otorgue los permisos
        // despues de mostrar al usuario algun elemento de UI
        // por que comprenda porque necesitamos ese permiso

        if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)){

            alertDialogBasico();

        }
    }
    /**
     * Asks for CALL_PHONE alone; the answer comes back through onRequestPermissionsResult with
     * code SOLICITUD_PERMISO_CALL_PHONE.
     */
    private void solicitarPermiso()
    {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE},SOLICITUD_PERMISO_CALL_PHONE);
    }

    /**
     * A grant does nothing here, so no call is placed until the user taps a call button again. Any
     * other outcome, including an empty result array from a cancelled request, goes to
     * explicarUsoPermiso.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SOLICITUD_PERMISO_CALL_PHONE){

            if (grantResults.length==1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

                explicarUsoPermiso();
            }
        }
    }

    /**
     * Shows the permission explanation from resources; the OK button only dismisses the dialog.
     */
    public void alertDialogBasico(){

        AlertDialog.Builder builder = new AlertDialog.Builder(Pantalla_Empresa_Premiun.this);
        builder.setMessage(R.string.explicacionPermisoLlamadas);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.show();
    }

    /**
     * Sends the already computed rating totals. On success the rating box is hidden so the user
     * cannot rate twice from this screen, and actualizar reloads the stored counts with no
     * follow-up action. On failure a toast appears and the box stays visible.
     */
    private void calificar(String url){


        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                cajaCalificar.setVisibility(View.GONE);

                actualizar(URL_BASE+URL_JSON_CONSULTAR_CALIFICACION+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&"+"id="+id, null);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Reads the first object of the response, shows its two counts, stores them in satisfechos and
     * insatisfechos, and only then runs the optional callback, so the callback always sees fresh
     * numbers. An empty array makes getJSONObject(0) throw; the toast appears and the callback
     * never runs, so no rating is sent. A network error skips the callback as well.
     */
    private void actualizar(String url, final Runnable calificacion) {

        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                JSONArray ja = response;

                try {

                    JSONObject objeto = ja.getJSONObject(0);

                    // The labels take the raw strings while the fields use getInt, which also
                    // accepts numeric strings; a non-numeric value throws JSONException and ends
                    // in the toast.
                    Satisfecho.setText(objeto.getString("calificacion_satisfecho"));
                    Insatisfecho.setText(objeto.getString("calificacion_insatisfecho"));
                    satisfechos = objeto.getInt("calificacion_satisfecho");
                    insatisfechos = objeto.getInt("calificacion_insatisfecho");
                    if (calificacion != null) calificacion.run();

                } catch (JSONException e){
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

        requestQueue.add(jsonArrayRequest);
    }

    // Los conteos del intent pueden ser viejos: se leen del servidor justo antes de calificar
    private void consultarCalificacionActual(final Runnable calificacion) {
        actualizar(URL_BASE+URL_JSON_CONSULTAR_CALIFICACION+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&"+"id="+id, calificacion);
    }

    //LIKE
    public void Satisfecho(View view) {

        // Fetches the current counts first and rates inside the callback. If the server reports 12
        // satisfied and 3 unsatisfied, the update sends satisfecho=13&insatisfecho=3 for this
        // business id.
        consultarCalificacionActual(new Runnable() {
            @Override
            public void run() {
                int conSatisfechos = satisfechos +1;
                int conInsatisfechos = insatisfechos;

                calificar(URL_BASE+URL_JSON_CALIFICACION+"satisfecho="+conSatisfechos+"&"+"insatisfecho="+conInsatisfechos+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&"+"id="+id);
            }
        });

    }

    //disLIKE
    public void Insatisfecho(View view) {

        // Mirror of Satisfecho: with 12 and 3 from the server it sends
        // satisfecho=12&insatisfecho=4.
        consultarCalificacionActual(new Runnable() {
            @Override
            public void run() {
                int conSatisfechos = satisfechos;
                int conInsatisfechos = insatisfechos +1;

                calificar(URL_BASE+URL_JSON_CALIFICACION+"satisfecho="+conSatisfechos+"&"+"insatisfecho="+conInsatisfechos+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&"+"id="+id);
            }
        });

    }

    /**
     * Toggles the hours panel: the first tap shows it and rotates the arrow 90 degrees, the next
     * hides it and puts the arrow back at 0.
     */
    public void verHorario(View view) {

        RelativeLayout cajaHorario = (RelativeLayout) findViewById(R.id.cajaInformacionHorario);
        ImageView iconoDesplegar = (ImageView) findViewById(R.id.iconoDesplegarHorario);

        if (accionHorario == 0){

            cajaHorario.setVisibility(View.VISIBLE);
            iconoDesplegar.setRotation(90);
            accionHorario = 1;

        }else if (accionHorario == 1){

            cajaHorario.setVisibility(View.GONE);
            iconoDesplegar.setRotation(0);
            accionHorario = 0;

        }
    }

    /**
     * Same two-state toggle for the catalog list, driven by accionCatalogo.
     */
    public void verCatalogo(View view) {

        RelativeLayout cajaCatalogo = (RelativeLayout) findViewById(R.id.cajaItemsCatalogoEmpresa);
        ImageView iconoDesplegar = (ImageView) findViewById(R.id.iconoDesplegarCatalogo);

        if (accionCatalogo == 0){

            cajaCatalogo.setVisibility(View.VISIBLE);
            iconoDesplegar.setRotation(90);
            accionCatalogo = 1;

        }else if (accionCatalogo == 1){

            cajaCatalogo.setVisibility(View.GONE);
            iconoDesplegar.setRotation(0);
            accionCatalogo = 0;

        }
    }

    /**
     * Opens the quote dialog with the id as a string, the business name and its email, as stored,
     * even when the email is "null" or empty.
     */
    public void verCotizacion(View view) {

        Bundle parametros = new Bundle();
        parametros.putString("Id", String.valueOf(id));
        parametros.putString("Nombre", empresa);
        parametros.putString("Email",emailEmpresa);

        DialogFragment newFragment = new Dialogo_Cotizar_Pantalla_Empresa();
        newFragment.setArguments(parametros);

        newFragment.show(getSupportFragmentManager(),"cotizacion");

    }

    /**
     * Relies on numeroNovedades from the last news count response. With 0, including before that
     * response arrives, only a toast appears.
     */
    public void verNovedades(View view) {

        if (numeroNovedades == 0){
            Toast.makeText(getApplicationContext(),"No hay novedades recientes!!",Toast.LENGTH_SHORT).show();
        }else{

            Bundle parametros = new Bundle();
            parametros.putString("Id", String.valueOf(id));
            parametros.putString("Nombre", empresa);

            DialogFragment newFragment = new Dialogo_Novedades_Pantalla_Empresa();
            newFragment.setArguments(parametros);

            newFragment.show(getSupportFragmentManager(),"novedades");

        }
    }

    /**
     * The news count is the length of the returned array. With 0 the button is hidden; otherwise
     * it is shown and a slide animation is attached. On a network error the toast appears and the
     * count stays at 0.
     */
    public void consultarCantidadNovedades(String url){

        jsonArrayRequest4 = new JsonArrayRequest(Request.Method.GET, url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                numeroNovedades = response.length();
                String cantidadNovedades = String.valueOf(response.length());

                Novedades.setText(cantidadNovedades);

                if (numeroNovedades == 0){
                    btnNovedades.setVisibility(View.GONE);
                }else{

                    btnNovedades.setVisibility(View.VISIBLE);
                    Animation animationdeslizar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.motion_novedades);
                    btnNovedades.setAnimation(animationdeslizar);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonArrayRequest4);

    }

    /**
     * Fetches the catalog and hands the whole array to parseJsonCatalogo; a network error only
     * shows a toast and leaves the list without an adapter.
     */
    private void consultarCatalogo(String url) {

        jsonArrayRequest2 = new JsonArrayRequest(Request.Method.GET, url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                parseJsonCatalogo(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonArrayRequest2);
    }

    /**
     * An entry missing any of its four keys throws JSONException and is skipped without notice.
     * The count label uses the full array length, not the number of rows built: 1 gives "1
     * Producto o Servicio", 0 gives "0 Productos o Servicios".
     */
    private void parseJsonCatalogo(JSONArray array) {

        List<ModeloDatosCatalogo> posts = new ArrayList<>();

        JSONArray jsonArray = array;

        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                JSONObject objeto = jsonArray.getJSONObject(i);

                ModeloDatosCatalogo post = new ModeloDatosCatalogo(

                        objeto.getString("nombre_item"),
                        objeto.getString("descripcion_item"),
                        objeto.getString("valor_item"),
                        objeto.getString("foto_item"));

                posts.add(post);

            } catch (JSONException e) {

            }

        }

        TextView cantidadCatalogo = (TextView) findViewById(R.id.cantidadCatalogoEmpresa);

        if (jsonArray.length() == 1){
            cantidadCatalogo.setText(jsonArray.length()+" Producto o Servicio");
        }else{
            cantidadCatalogo.setText(jsonArray.length()+" Productos o Servicios");
        }

        datosCatalogo = posts;
        adapterCatalogo = new Pantalla_Empresa_Premiun.AdaptadorCatalogo(datosCatalogo, this);

        recyclerViewCatalogo.setAdapter(adapterCatalogo);
    }

    /**
     * Binds catalog items to rows; it reads the list given to its constructor, which
     * parseJsonCatalogo replaces along with the adapter on every response.
     */
    public class AdaptadorCatalogo extends RecyclerView.Adapter<Pantalla_Empresa_Premiun.AdaptadorCatalogo.ViewHolder> {

        List<ModeloDatosCatalogo> datosLista;
        private Context context;

        public AdaptadorCatalogo(List<ModeloDatosCatalogo> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView Nombre;
            public TextView Descripcion;
            public TextView Valor;
            public ImageView Imagen;

            public ViewHolder(View itemView) {
                super(itemView);

                Nombre = (TextView) itemView.findViewById(R.id.nombreItemCatalogoEmpresa);
                Descripcion = (TextView) itemView.findViewById(R.id.descripcionItemCatalogoEmpresa);
                Valor = (TextView) itemView.findViewById(R.id.valorItemCatalogoEmpresa);
                Imagen = (ImageView) itemView.findViewById(R.id.imagenItemCatalogoEmpresa);

            }
        }

        /**
         * Each row is inflated from the catalog item layout without attaching it to the parent;
         * the RecyclerView does the attaching.
         */
        @Override
        public Pantalla_Empresa_Premiun.AdaptadorCatalogo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate((R.layout.items_lista_pantalla_catalogo), parent, false);
            Pantalla_Empresa_Premiun.AdaptadorCatalogo.ViewHolder viewHolder = new Pantalla_Empresa_Premiun.AdaptadorCatalogo.ViewHolder(v);

            return viewHolder;
        }

        /**
         * Fills the text fields and loads the item image from URL_BASE + city +
         * URL_IMAGENES_CATALOGO + file name. The loaded bitmap is scaled to 300 by 300 without
         * filtering and given 50-pixel rounded corners. Tapping the image opens the full-size
         * viewer with that same URL.
         */
        @Override
        public void onBindViewHolder(final Pantalla_Empresa_Premiun.AdaptadorCatalogo.ViewHolder holder, int position) {

            final ModeloDatosCatalogo datosAdaptador = datosLista.get(position);

            holder.Nombre.setText(datosAdaptador.getNombre());
            holder.Descripcion.setText(datosAdaptador.getDescripcion());
            holder.Valor.setText(datosAdaptador.getValor());

            Glide.with(getApplicationContext())
                    .load(URL_BASE+ciudad+URL_IMAGENES_CATALOGO+datosAdaptador.getImagen())
                    .asBitmap()
                    .placeholder(R.drawable.img_placeholder_imagenes)
                    .into(new BitmapImageViewTarget(holder.Imagen) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), Bitmap.createScaledBitmap(resource, 300,300, false));

                            drawable.setCornerRadius(50);
                            holder.Imagen.setImageDrawable(drawable);
                        }
                    });

            //CLICK EN IMAGEN
            holder.Imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Pantalla_Empresa_Premiun.this, Pantalla_Ver_Imagen.class);
                    intent.putExtra("nombre",datosAdaptador.getNombre());
                    intent.putExtra("urlImagen",URL_BASE+ciudad+URL_IMAGENES_CATALOGO+datosAdaptador.getImagen());
                    intent.putExtra("empresa",empresa);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return datosLista.size();
        }

        AdaptadorCatalogo(List<ModeloDatosCatalogo> datos) {
            datosLista = datos;
        }
    }

    /**
     * Holds one catalog item exactly as the server sent it; valor is shown as text with no number
     * formatting, and imagen is a file name joined to the catalog path.
     */
    public class ModeloDatosCatalogo{

        private String nombre;
        private String descripcion;
        private String valor;
        private String imagen;

        public ModeloDatosCatalogo() {
        }

        public ModeloDatosCatalogo(String nombre, String descripcion, String valor, String imagen) {
            this.nombre = nombre;
            this.descripcion = descripcion;
            this.valor = valor;
            this.imagen = imagen;


        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getValor() {
            return valor;
        }

        public void setValor(String valor) {
            this.valor = valor;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

    }

    /**
     * Public because onPostResume and onUserSelectValue also reload the comments through it; the
     * response goes to parseJsonComentarios.
     */
    public void consultarComentarios(String url) {

        jsonArrayRequest3 = new JsonArrayRequest(Request.Method.GET, url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                parseJsonComentarios(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(jsonArrayRequest3);

    }

    /**
     * Builds at most the first three comments. For a shorter array, getJSONObject past the end
     * throws JSONException, which is swallowed, so two comments give two rows. The heading shows
     * the full length instead: five comments show "5 Comentarios" above three rows, and
     * verComentarios opens the complete list. An empty array hides the whole section.
     */
    private void parseJsonComentarios(JSONArray array) {

        List<ModeloDatosComentarios> posts = new ArrayList<>();

        JSONArray jsonArray = array;

        for (int i = 0; i < 3; i++) {

            try {

                JSONObject objeto = jsonArray.getJSONObject(i);

                // Keys map into the model by position: "respuesta_comentario" becomes
                // estadoComentario (tested for "Si"), "fecha_respuesta_comentario" the answer date
                // and "descripcion_respuesta_comentario" the answer text.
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

        if (jsonArray.length() == 0){

            tituloComentarios.setVisibility(View.GONE);
            cajaTitulocomentarios.setVisibility(View.GONE);
            separadorComentarios.setVisibility(View.GONE);
            cajaItemsComentariosEmpresa.setVisibility(View.GONE);

        }else if (jsonArray.length() == 1){

            tituloComentarios.setVisibility(View.VISIBLE);
            cajaTitulocomentarios.setVisibility(View.VISIBLE);
            separadorComentarios.setVisibility(View.VISIBLE);
            cajaItemsComentariosEmpresa.setVisibility(View.VISIBLE);
            cantidadComentarios.setText(""+jsonArray.length());
            txtComentarios.setText("Comentario");

        }else{

            tituloComentarios.setVisibility(View.VISIBLE);
            cajaTitulocomentarios.setVisibility(View.VISIBLE);
            separadorComentarios.setVisibility(View.VISIBLE);
            cajaItemsComentariosEmpresa.setVisibility(View.VISIBLE);
            cantidadComentarios.setText(""+jsonArray.length());
            txtComentarios.setText("Comentarios");

        }


        datosComentarios = posts;
        adapterComentarios = new Pantalla_Empresa_Premiun.AdaptadorComentarios(datosComentarios, this);

        recyclerViewCometarios.setAdapter(adapterComentarios);
    }

    /**
     * Binds up to three comment rows; the context passed in is used to build the rounded logo
     * drawable.
     */
    public class AdaptadorComentarios extends RecyclerView.Adapter<Pantalla_Empresa_Premiun.AdaptadorComentarios.ViewHolder> {

        List<ModeloDatosComentarios> datosLista;
        private Context context;
        private ItemClickListenerImagen clickListener;

        public AdaptadorComentarios(List<ModeloDatosComentarios> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;
        }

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

        @Override
        public Pantalla_Empresa_Premiun.AdaptadorComentarios.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate((R.layout.items_lista_comentarios_pantalla_empresa), parent, false);
            Pantalla_Empresa_Premiun.AdaptadorComentarios.ViewHolder viewHolder = new Pantalla_Empresa_Premiun.AdaptadorComentarios.ViewHolder(v);

            return viewHolder;
        }

        /**
         * Sets user, date and text, then picks a drawable for the avatar code. A code outside the
         * seven cases leaves the image view as it was.
         */
        @Override
        public void onBindViewHolder(final Pantalla_Empresa_Premiun.AdaptadorComentarios.ViewHolder holder, int position) {

            final ModeloDatosComentarios datosAdaptador = datosLista.get(position);

            holder.Usuario.setText(datosAdaptador.getUsuario());
            holder.FechaComentario.setText(datosAdaptador.getFechaComentario());
            holder.Comentario.setText(datosAdaptador.getComentario());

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

            // Only a status of exactly "Si" shows the answer block. Its header uses this screen's
            // business name, while the inner name comes from the comment row.
            if (datosAdaptador.getEstadoComentario().equals("Si")){

                holder.EstadoComentario.setText(empresa + " respondió");
                holder.Empresa.setText(datosAdaptador.getEmpresa());
                holder.FechaRespuesta.setText(datosAdaptador.getFechaRespuesta());
                holder.DescripcionRespuesta.setText(datosAdaptador.getRespuestaComentario());

                // The logo path is URL_BASE + city + URL_LOGO_EMPRESA + Logo; the bitmap is scaled
                // to 300 by 300 and drawn as a circle.
                Glide.with(getApplicationContext())
                        .load(URL_BASE+ciudad+URL_LOGO_EMPRESA+Logo)
                        .asBitmap()
                        .placeholder(R.drawable.img_placeholder_directorio_comentarios)
                        .into(new BitmapImageViewTarget(holder.LogoEmpresa) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), Bitmap.createScaledBitmap(resource, 300,300, false));

                                drawable.setCircular(true);
                                holder.LogoEmpresa.setImageDrawable(drawable);
                            }
                        });

                // Toggles the answer body and its separator, rotating the arrow 45 degrees when
                // open and back to 0 when closed.
                holder.desplegarRespuesta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.cajaRespuesta.getVisibility() == View.GONE) {
                            holder.cajaRespuesta.setVisibility(View.VISIBLE);
                            holder.separador.setVisibility(View.VISIBLE);
                            holder.iconoDesplegar.setRotation(45);
                        }else{
                            holder.cajaRespuesta.setVisibility(View.GONE);
                            holder.separador.setVisibility(View.GONE);
                            holder.iconoDesplegar.setRotation(0);

                        }
                    }
                });

            }else{
                // Unanswered comments lose the answer header entirely, so there is nothing to
                // expand.
                holder.desplegarRespuesta.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return datosLista.size();
        }

        AdaptadorComentarios(List<ModeloDatosComentarios> datos, ItemClickListenerImagen itemClickListener) {
            datosLista = datos;
            clickListener = itemClickListener;
        }
    }

    /**
     * Holds one comment with its answer as plain strings; only estadoComentario and
     * avatarComentario are compared against fixed values when binding.
     */
    public class ModeloDatosComentarios{

        private String empresa;
        private String usuario;
        private String fechaComentario;
        private String comentario;
        private String avatarComentario;
        private String estadoComentario;
        private String fechaRespuesta;
        private String respuestaComentario;

        public ModeloDatosComentarios() {
        }

        public ModeloDatosComentarios(String empresa,String usuario, String fechaComentario, String comentario,
                                      String avatarComentario, String estadoComentario, String fechaRespuesta,
                                      String respuestaComentario) {
            this.empresa = empresa;
            this.usuario = usuario;
            this.fechaComentario = fechaComentario;
            this.comentario = comentario;
            this.avatarComentario = avatarComentario;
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

    /**
     * Opens the full comment list with the id as a string, plus name, subcategory, photo file and
     * city, using a left-slide transition.
     */
    public void verComentarios(View view) {

        Intent intent = new Intent(this, Pantalla_Comentarios.class);
        intent.putExtra("Id",String.valueOf(id));
        intent.putExtra("Empresa",empresa);
        intent.putExtra("Subcategoria",subcategoria);
        intent.putExtra("Foto",foto);
        intent.putExtra("Ciudad", ciudad);
        startActivity(intent);

        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Fetches the promotion image names; on success parseJson fills the banner pager, and on
     * failure a toast appears and the pager stays empty.
     */
    private void consultarImagenesPromociones(String url) {

        jsonArrayRequest1 = new JsonArrayRequest(Request.Method.GET, url,null, new Response.Listener<JSONArray>() {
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

    /**
     * An empty response shows the inactive banner in place of promotions. Entries without
     * "imagen_promocion" are skipped, and a new pager adapter is set in every case, even with no
     * pages.
     */
    private void parseJson(JSONArray array) {

        List<ModeloDatosImagenesPromociones> posts = new ArrayList<>();

        JSONArray jsonArray = array;

        if (jsonArray.length() == 0){
            imagenFondoBanner.setImageResource(R.drawable.img_banner_inactivo);
            imagenFondoBanner.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                JSONObject objeto = jsonArray.getJSONObject(i);
                ModeloDatosImagenesPromociones post = new ModeloDatosImagenesPromociones(objeto.getString("imagen_promocion"));

                posts.add(post);

            } catch (JSONException e) {

            }

        }

        datosImagenesPromociones = posts;
        adaptadorImagen = new Pantalla_Empresa_Premiun.AdaptadorImagenPromociones(datosImagenesPromociones, this);

        viewPagerPromo.setAdapter(adaptadorImagen);

    }

    /**
     * Supplies one page per promotion image. The imagen and view fields only hold the page created
     * most recently.
     */
    public class AdaptadorImagenPromociones extends PagerAdapter {

        List<ModeloDatosImagenesPromociones> datos;
        private Context ctx;
        private LayoutInflater inflater;
        ImageView imagen;
        View view;

        public AdaptadorImagenPromociones(List<ModeloDatosImagenesPromociones> datos, Context ctx) {
            this.datos = datos;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return datos.size();
        }

        /**
         * Pages are matched by identity; the cast means the promotion page layout's root must be a
         * RelativeLayout, or the pager throws ClassCastException.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        /**
         * Inflates a page, starts the image load from URL_BASE + city + URL_IMAGENES_PROMOCIONES +
         * file name, adds it to the pager, and returns the view itself as the page key that
         * isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final ModeloDatosImagenesPromociones datosAdaptador = datos.get(position);
            inflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.slider_imagen_promocion_pantalla_empresa,container,false);

            imagen = (ImageView) view.findViewById(R.id.imagenPromocionEmpresa);

            Glide.with(getApplicationContext())
                    .load(URL_BASE+ciudad+URL_IMAGENES_PROMOCIONES+datosAdaptador.getImagen())
                    .asBitmap()
                    .placeholder(R.drawable.img_banner_inactivo)
                    .into(imagen);

            container.addView(view);

            return view;
        }

        /**
         * Removes the page view the pager hands back, the same object that instantiateItem
         * returned.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
            container.invalidate();

        }
    }

    /**
     * Holds one promotion image file name, joined to the promotions path when a page is built.
     */
    public class ModeloDatosImagenesPromociones{

        private String imagen;

        public ModeloDatosImagenesPromociones(){
        }

        public ModeloDatosImagenesPromociones(String imagen){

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
     * Unlike the other screens, this one receives the id as an int under "idEmpresa".
     */
    public void verPromociones(View view) {

        Intent intent = new Intent(this, Pantalla_Promociones.class);
        intent.putExtra("ciudad",ciudad);
        intent.putExtra("empresa",empresa);
        intent.putExtra("idEmpresa",id);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Centres on the business, adds its marker and limits zoom. Each animateCamera call interrupts
     * the one still running, so the final position wins: zoom 16, bearing 90, tilt 30 on the
     * business coordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        ubicacionEmpresa = new LatLng(latitud, longitud);
        mMap.animateCamera(CameraUpdateFactory.zoomIn());
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(ubicacionEmpresa).zoom(16).bearing(90).tilt(30).build();

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // The marker is kept in originMarkers; its title is the business name.
        originMarkers.add(mMap.addMarker(new MarkerOptions()
                .title(empresa)
                .position(ubicacionEmpresa)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marcador_empresa))));

        mMap.setBuildingsEnabled(false);

        // Zoom is fixed to the range 16 to 20, so the user cannot zoom out past street level on
        // this small map.
        mMap.setMinZoomPreference(16);
        mMap.setMaxZoomPreference(20);

        // Any tap on the map opens the full map screen with the same name, address, city and
        // coordinates.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent intent = new Intent(Pantalla_Empresa_Premiun.this, Pantalla_Mapa_Empresa.class);
                intent.putExtra("Empresa",empresa);
                intent.putExtra("Direccion",direccion);
                intent.putExtra("Ciudad",ciudad);
                intent.putExtra("Latitud",latitud);
                intent.putExtra("Longitud",longitud);
                startActivity(intent);

                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Intent intent = new Intent(Pantalla_Empresa_Premiun.this, Pantalla_Mapa_Empresa.class);
                intent.putExtra("Empresa",empresa);
                intent.putExtra("Direccion",direccion);
                intent.putExtra("Ciudad",ciudad);
                intent.putExtra("Latitud",latitud);
                intent.putExtra("Longitud",longitud);
                startActivity(intent);

                overridePendingTransition(R.anim.left_in, R.anim.left_out);

                // Returning false lets the map also run its default marker behaviour after the new
                // screen is started.
                return false;
            }
        });

    }

    /**
     * Opens the same full map screen as a map tap, for a button outside the map.
     */
    public void verMapa(View view) {

        Intent intent = new Intent(this, Pantalla_Mapa_Empresa.class);
        intent.putExtra("Empresa",empresa);
        intent.putExtra("Direccion",direccion);
        intent.putExtra("Ciudad",ciudad);
        intent.putExtra("Latitud",latitud);
        intent.putExtra("Longitud",longitud);
        startActivity(intent);

        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    /**
     * Reads "visitas_web_usuarios" from the first element and passes it, unchanged, to the web
     * dialog together with id, name and the web address. An empty array ends in the toast and no
     * dialog opens.
     */
    private void consultarVisitasWeb(String url) {

        jsonArrayRequest2 = new JsonArrayRequest(Request.Method.GET, url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                JSONArray ja = response;

                try {

                    JSONObject objeto = ja.getJSONObject(0);

                    visitasWeb = Integer.parseInt(objeto.getString(("visitas_web_usuarios")));

                    Bundle parametros = new Bundle();
                    parametros.putInt("id",id);
                    parametros.putString("nombre",empresa);
                    parametros.putInt("visitasWeb",visitasWeb);
                    parametros.putString("web",webEmpresa);

                    DialogFragment newFragment = new Dialogo_WebView_Pantalla_Empresa();
                    newFragment.setArguments(parametros);

                    newFragment.show(getSupportFragmentManager(),"WebEmpresa");


                } catch (JSONException e){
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

    /**
     * Reads the stored call count, adds one and sends the total back: a server value of 41 makes
     * registrarLlamada send llamadas=42. An empty array ends in the toast and nothing is recorded.
     */
    private void consultarLlamadas(String url) {

        jsonArrayRequest2 = new JsonArrayRequest(Request.Method.GET, url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                JSONArray ja = response;

                try {

                    JSONObject objeto = ja.getJSONObject(0);

                    llamadas = Integer.parseInt(objeto.getString(("llamadas_usuarios")));

                    llamadas = llamadas +1;

                    // Same accent stripping as the other queries, done step by step into a local
                    // variable.
                    String word = empresa;
                    word = word.replace("á","a");
                    word = word.replace("é","e");
                    word = word.replace("í","i");
                    word = word.replace("ó","o");
                    word = word.replace("ú","u");

                    registrarLlamada(URL_BASE+URL_JSON_REGISTRAR_LLAMADAS+"llamadas="+llamadas+"&"+"empresa="+Uri.encode(word)+"&"+"id="+id);

                } catch (JSONException e){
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

    /**
     * Sends the new call total; a successful response is ignored and only a network error shows a
     * toast.
     */
    private void registrarLlamada(String url){

        stringRequest2 = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(stringRequest2);

    }

    /**
     * The menu is saved before consultarFavorito runs, since that method looks up the favorite
     * item through this field.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.menu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_empresa, menu);

        menu.findItem(R.id.itemActualizar);

        consultarFavorito();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The local id holds the menu item id and hides the business id field, which is why the
     * branches below use this.id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean resultado=true;

        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.itemActualizar) {

            restartActivity();

        }else if (id == R.id.itemInicio) {

            // CLEAR_TOP with SINGLE_TOP brings an existing main screen forward and removes the
            // screens above it instead of stacking a new copy.
            startActivity(new Intent(getBaseContext(),Pantalla_Principal.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();

        }else if (id == R.id.itemComentario) {

            // The package label "Premiun" goes to the comment dialog together with the business id
            // and name.
            String paquete = "Premiun";

            Bundle parametros = new Bundle();
            parametros.putString("Id", String.valueOf(this.id));
            parametros.putString("Nombre", empresa);
            parametros.putString("Paquete", paquete);

            DialogFragment newFragment = new Dialogo_Agregar_Comentario_Pantalla_Empresa();
            newFragment.setArguments(parametros);

            newFragment.show(getSupportFragmentManager(),"agregarComentario");

        }else if (id == R.id.itemFavorito) {

            // Opens the local database "allinone" at version 1; both branches close it after their
            // single write.
            AdminBDSQLiteOpenHelper admin = new AdminBDSQLiteOpenHelper(this,"allinone",null ,1);
            SQLiteDatabase bd = admin.getWritableDatabase();

            ContentValues registro = new ContentValues();
            registro.put("id_empresa",this.id);
            registro.put("nombre_empresa",empresa);

            // 0 inserts a row with id and name and sets the filled icon; 1 deletes by id and sets
            // the empty icon. The flag is flipped only after the write.
            if (favorito == 0){

                bd.insert("favoritos", null, registro);
                bd.close();

                item.setIcon(R.drawable.ic_favoritos_habilitado);
                favorito = 1;

            }else if (favorito == 1){

                // The delete matches id_empresa alone, while consultarFavorito matches id and name
                // together.
                String[]args = new String[]{String.valueOf(this.id)};
                bd.delete("favoritos","id_empresa=?",args);
                bd.close();

                item.setIcon(R.drawable.ic_favoritos_deshabilitado);
                favorito = 0;

            }

        }else{
            resultado = super.onOptionsItemSelected(item);
        }

        return resultado;
    }

    //Consatar favoritos en la Base de Datos local
    public void consultarFavorito(){

        // Looks the business up by both id and name: a row found sets the filled icon and favorito
        // = 1, no row sets the empty icon and 0. The cursor and database are closed in either
        // case.
        AdminBDSQLiteOpenHelper admin = new AdminBDSQLiteOpenHelper(getApplicationContext(), "allinone", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();

        MenuItem item = menu.findItem(R.id.itemFavorito);

        if (bd!=null){

            Cursor fila = bd.rawQuery("select id_empresa from favoritos where id_empresa=? and nombre_empresa=?", new String[]{String.valueOf(this.id), empresa});

            if (fila.moveToFirst()){

                item.setIcon(R.drawable.ic_favoritos_habilitado);
                favorito = 1;

            }else{

                item.setIcon(R.drawable.ic_favoritos_deshabilitado);
                favorito = 0;

            }

            fila.close();
            bd.close();

        }

    }

    /**
     * Restarts with the original intent, so all extras are read again and every request is resent;
     * the fade transition is requested after finish has set its own.
     */
    public void restartActivity(){

        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Only the value "actualizar" reloads the comments; any other value is ignored.
     */
    public void onUserSelectValue(String selectedValue) {

        if (selectedValue.equals("actualizar")){

            consultarComentarios(URL_BASE+URL_JSON_COMENTARIOS+"id="+id+"&"+"empresa="+Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        }
    }

    /**
     * Every finish, including those from the home item and restartActivity, ends with the
     * right-slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Up navigation behaves like Back; returning false means no further up handling is done.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }

}
