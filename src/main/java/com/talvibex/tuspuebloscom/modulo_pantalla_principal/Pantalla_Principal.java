/*
 * Runs the app's main screen: a rotating promotional banner, a swipeable pager of cities with dot
 * indicators and back/next buttons, a side drawer that reflects a locally stored advertiser
 * session, and a toolbar search that opens the query screen. onCreate wires the views, creates the
 * Volley queue, then starts the banner request (inside the AdaptadorBanner constructor) and the
 * cities request; their callbacks fill the shared lists items and datosCiudades and set up the
 * timer and the pager. Tapping the banner pauses rotation and shows a button that chains
 * consultarPaquete, then consultarEmpresa, then registrarVisita, using the banner index stored in
 * posicionActual. The fields estado, conexion, posicion, posicionActual and timer are shared state
 * read by several callbacks, so changing one path usually means checking the others.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_principal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_base_de_datos_local.AdminBDSQLiteOpenHelper;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda_Allinone;
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Directorio;
import com.talvibex.tuspuebloscom.modulo_pantalla_consulta.Pantalla_Consulta;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Basico;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Premiun;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Profesional;
import com.talvibex.tuspuebloscom.modulo_pantalla_pautante.Dialogo_Login_Pantalla_Pauntante;
import com.talvibex.tuspuebloscom.modulo_pantalla_pautante.Pantalla_Pautante;
import com.talvibex.tuspuebloscom.modulo_pantalla_pautante.Pantalla_Paute;
import com.talvibex.tuspuebloscom.modulo_pantalla_pueblo.Pantalla_Pueblo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that owns every view, request and timer on the main screen; the inner classes
 * are non-static so they read and write its fields directly.
 */
public class Pantalla_Principal extends AppCompatActivity {

    /**
     * Container whose children are rebuilt from scratch by addBottomDots on every page change, one
     * dot per entry in datosCiudades.
     */
    private LinearLayout dotsLayout;
    Toolbar toolbar;

    private static final String TAG = "PostAdapter";

    ImageView imagenBanner;
    ProgressBar progressBar;

    /**
     * estado becomes 1 only after a non-empty banner response and 0 on a banner error; pararBanner
     * does nothing unless it is 1. conexion is 1 after the cities parsed and 0 after a cities
     * error, and it decides whether pager page 0 shows the welcome or the error image. visitas
     * holds the company's visit count plus one.
     */
    int estado, conexion = 0, visitas;
    /**
     * id and empresa are filled in consultarEmpresa and used to build the visit-counter URL;
     * paquete is filled by consultarPaquete from the server's tier field.
     */
    String empresa, id, paquete;

    /**
     * Relative script paths that are always appended to URL_BASE; the ones ending in "?" or "="
     * expect the query parameters to be concatenated right after them.
     */
    private static final String URL_JSON_BANNER = "Scripts/consultaBanner.php?banner=";
    private static final String URL_BASE = "http://www.directorio.example/App/";
    private static final String URL_IMAGENES_BANNER = "Banner/";
    private static final String URL_JSON_CONSULTA_PAQUETE = "Scripts/consultaPaqueteEmpresa.php?";
    private static final String URL_JSON_EMPRESA_BASICO = "Scripts/consultaEmpresaBasico.php?";
    private static final String URL_JSON_EMPRESA_PREMIUN = "Scripts/consultaEmpresaPremiun.php?";
    private static final String URL_JSON_EMPRESA_PROFESIONAL = "Scripts/consultaEmpresaProfesional.php?";
    private static final String URL_JSON_GUIA_CIUDAD = "Scripts/consultaGuiaCiudad.php?";
    private static final String URL_JSON_REGISTRAR_VISITAS = "Scripts/actualizarNumeroVisitas.php?";
    /**
     * Period of the banner timer in milliseconds, so each promotion stays on screen for about
     * three seconds before the next one fades in.
     */
    private static final Integer DURACION = 3000;

    // Temporizador
    private Timer timer = null;

    //Variables de controles Relative Layout
    RelativeLayout cajaLayoutPrincipal, cajaBannerPrincipal;

    /**
     * Calls login after every resume, not only on creation, so the drawer header and the session
     * menu title always match whatever the local login table holds at that moment.
     */
    @Override
    protected void onPostResume() {
        //Verifica que el usuario ya haya iniciado sesión, sino muestra el botón Iniciar Sesión
        super.onPostResume();
        login();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__principal);

        //Setear tolbar como action bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The home button is shown with the drawer icon; its tap arrives in onOptionsItemSelected
        // as android.R.id.home and opens the drawer.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Asociar barra de progreso desde el Layout de la actividad
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays visible until the cities request answers; both the success and the error callbacks
        // of consultarCiudades hide it.
        progressBar.setVisibility(View.VISIBLE);

        cajaBannerPrincipal = (RelativeLayout) findViewById(R.id.contenedorBanner);
        cajaLayoutPrincipal = (RelativeLayout) findViewById(R.id.cajaViewPagerCiudad);
        viewSombra = findViewById(R.id.viewSombraBanner);


        //Asignacion del navigation view
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.navview);

        //Instancia del menú lateral y asiganación de la opciones de menú y su configuración
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Ids not handled here fall through to the drawer-closing step below.
                        switch (menuItem.getItemId()) {
                            case R.id.opcion_iniciarSecion:
                                // El usuario no ha iniciado sesión
                                if (menuItem.getTitle().equals("Iniciar Sesión")) {
                                    DialogFragment newFragment = new Dialogo_Login_Pantalla_Pauntante();
                                    newFragment.show(getSupportFragmentManager(), "Login");
                                } else {
                                    // El usuario ya inicio sesíón, se cierra la sesión activa
                                    // y se oculta el botón cerrar sesión
                                    AdminBDSQLiteOpenHelper admin
                                            = new AdminBDSQLiteOpenHelper(getApplicationContext(), "allinone", null, 1);
                                    SQLiteDatabase bd = admin.getWritableDatabase();
                                    // Deleting every row of the login table ends the session, so
                                    // the next login call finds no row and keeps the signed-out
                                    // header.
                                    bd.delete("login", null, null);
                                    bd.close();

                                    menuItem.setTitle("Iniciar Sesión");
                                    View hView = navView.getHeaderView(0);
                                    final ImageView logoPautante = (ImageView) hView.findViewById(R.id.logoPautanteMenuLateral);
                                    TextView usuarioPautante = (TextView) hView.findViewById(R.id.txtNombrePautanteMenuLateral);
                                    // Makes the logo ignore taps, so the listener that login
                                    // attached to it for opening the advertiser screen no longer
                                    // fires after logout.
                                    logoPautante.setClickable(false);
                                    usuarioPautante.setText("No has iniciado sesión");
                                    Glide.with(getApplicationContext())
                                            .load(R.drawable.img_placeholder_directorio)
                                            .asBitmap()
                                            .placeholder(R.drawable.img_placeholder_directorio)
                                            .into(new BitmapImageViewTarget(logoPautante) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    // Scales the loaded bitmap to 300 by 300 pixels and
                                                    // rounds its corners with radius 50 before showing
                                                    // it as the header logo; login uses the same steps.
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(),
                                                                    Bitmap.createScaledBitmap(resource, 300, 300, false));
                                                    circularBitmapDrawable.setCornerRadius(50);
                                                    logoPautante.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }
                                break;
                            case R.id.opcion_favoritos:
                                // El usuario da inicio a a la pantalla de favoritos
                                Intent intentFavoritos = new Intent(Pantalla_Principal.this, Pantalla_Categoria_Directorio.class);
                                // Extras that tell the category screen which list to show; the
                                // "categoria" value selects the favourites list.
                                intentFavoritos.putExtra("nombre", "All in One");
                                intentFavoritos.putExtra("categoria", "Favoritos");
                                startActivity(intentFavoritos);
                                break;
                            case R.id.opcion_tuspueblos:
                                // El usuario da inicio a a la pantalla de información de la aplicación
                                Intent intenttuspueblos = new Intent(Pantalla_Principal.this, Pantalla_Ayuda_Allinone.class);
                                startActivity(intenttuspueblos);
                                break;
                            case R.id.opcion_ayuda:
                                // El usuario da inicio a a la pantalla de Ayuda
                                String nombrePantalla = "Ayuda";
                                Intent intentAyuda = new Intent(Pantalla_Principal.this, Pantalla_Ayuda.class);
                                intentAyuda.putExtra("Ayuda", nombrePantalla);
                                startActivity(intentAyuda);
                                break;
                        }
                        //Cierra el menu lateral
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
        // obtener instancia
        requestQueue = Volley.newRequestQueue(this);

        // Clears Volley's cache so each creation of the screen, including the one started by
        // restartActivity, fetches banners and cities fresh from the server.
        requestQueue.getCache().clear();

        //Asociar etiquetas de la actividad
        imagenBanner = (ImageView) findViewById(R.id.imagenBanner);

        //  iniciar variables
        posicion = 0;
        // Constructing the adapter is what sends the banner request; its callbacks fill items and
        // start the timer.
        adaptadorBanner = new AdaptadorBanner(this);
        // Starts empty; the cities error path appends a single placeholder to it, while the
        // success path replaces it with a new list.
        datosCiudades = new ArrayList<ModeloDatosCiudades>();


        viewPager = (ViewPager) findViewById(R.id.view_pager);

        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        btnAtras = (Button) findViewById(R.id.btn_atras);
        btnSiguiente = (Button) findViewById(R.id.btn_siguiente);

        // Sends the cities request; the pager, dots and visibility of the main boxes are set only
        // in its callbacks.
        consultarCiudades(URL_BASE + URL_JSON_CIUDADES);

        //Boton Paute Tu Empresa, redirige hacia la pantalla de Pauta o Anunciate
        Button btnPaute = (Button) findViewById(R.id.btnPauteNavigation_view);
        btnPaute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Pantalla_Principal.this, Pantalla_Paute.class);
                startActivity(intent);
            }
        });

        // Shown only while the banner is paused by pararBanner, so posicionActual still points at
        // the promotion the user tapped.
        btnAbrirPerfilEmpresa = (Button) findViewById(R.id.btnAbrirPerfilEmpresa);
        btnAbrirPerfilEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower-case accented vowels are turned into plain ones before Uri.encode, so
                // "Café Río" becomes "Cafe Rio" and is sent as "Cafe%20Rio"; upper-case accented
                // letters and other characters are left to percent-encoding.
                consultarPaquete(URL_BASE + URL_JSON_CONSULTA_PAQUETE
                        + "id=" + items.get(posicionActual).getId()
                        + "&empresa=" + Uri.encode(items.get(posicionActual).getEmpresa().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflar el menu de la barra de herramientas
        getMenuInflater().inflate(R.menu.menu_pantalla_principal, menu);

        //Vincular elemento menú buscar y revisar su estacion
        MenuItem itemBuscar = menu.findItem(R.id.buscar);
        // The search field lives inside the toolbar's search action item.
        final SearchView vistaBuscar = (SearchView) MenuItemCompat.getActionView(itemBuscar);
        vistaBuscar.setQueryHint(getText(R.string.textoItemMenuBuscar));

        //Revisar barra de busqueda si hay algun texto ingresado
        vistaBuscar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clears and collapses the field before leaving, so the screen shows a closed
                // search icon when the user returns.
                String busqueda = vistaBuscar.getQuery().toString();
                vistaBuscar.setQuery("", false);
                vistaBuscar.setIconified(true);
                Intent intent = new Intent(Pantalla_Principal.this, Pantalla_Consulta.class);
                // Only spaces are escaped: "pan de yuca" is sent as "pan%20de%20yuca", and every
                // other character is passed unchanged.
                intent.putExtra("Busqueda", busqueda.replace(" ", "%20"));
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default behaviour; nothing
                // happens until submit.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSeleccionado;
        int id = item.getItemId();
        // Refresh restarts the whole screen, the home icon opens the drawer, and the search item
        // is only consumed because its real work happens in the query listener.
        switch (id) {
            case R.id.itemActualizar:
                restartActivity();
                itemSeleccionado = true;
                break;
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                itemSeleccionado = true;
                break;
            case R.id.buscar:
                itemSeleccionado = true;
                break;
            default:
                itemSeleccionado = super.onOptionsItemSelected(item);
        }
        return itemSeleccionado;
    }

    //reiniciar actividad
    public void restartActivity() {
        Intent mIntent = getIntent();
        finish();
        startActivity(mIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Cancels the banner timer whenever the screen finishes, so no further ticks post work to a
     * closing activity.
     */
    @Override
    public void finish() {
        super.finish();
        parar();
    }

    //Metodo para parar el timer
    public void parar() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer, cancels every pending Volley request (the filter accepts each one) so
        // no callback touches destroyed views, and releases Glide's hold on the banner image.
        parar();
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        Glide.clear(imagenBanner);
        super.onDestroy();
    }

    //Metodo para fijar las imagenes
    public void ver() {
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                Pantalla_Principal.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Obtenemos la imagen que se encuentra en el URL
                        item = items.get(posicion);
                        Glide.with(getApplicationContext())
                                .load(URL_BASE + URL_IMAGENES_BANNER + item.getImagen())
                                .asBitmap()
                                .error(R.drawable.img_banner_inactivo)
                                .into(imagenBanner);

                        // creamos el efecto a la imagen.
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                        imagenBanner.setAnimation(animation);
                        // posicionActual keeps the index just shown for the profile button and
                        // consultarEmpresa, and posicion moves to the next one. With three banners
                        // the ticks show 0, 1, 2, then 0 again: after showing 2, posicionActual is
                        // 2 and posicion becomes 3, which the check below resets to 0.
                        posicionActual = posicion;
                        posicion++;

                        // Volvemos a cero el contador que va a permitir recorrer el arreglo de imagenes al fijarlo el tamaño del arreglo.
                        if (posicion == items.size()) {
                            posicion = 0;
                        }
                    }
                });
            }
        }, 0, DURACION);
    }

    /**
     * Null until the first non-empty banner response, then replaced by the parsed list that the
     * timer, the profile button and consultarEmpresa all index with posicion or posicionActual.
     */
    List<ModeloDatosBanner> items;
    private RequestQueue requestQueue;
    /**
     * Each field keeps only the most recent request of its kind; a new call simply overwrites it.
     */
    JsonArrayRequest jsonArrayRequest1, jsonArrayRequest2, jsArrayRequest, jsArrayRequest2, jsArrayRequest3, jsArrayRequest4;
    StringRequest stringRequest;
    ModeloDatosBanner item;
    AdaptadorBanner adaptadorBanner;
    DrawerLayout drawerLayout;
    NavigationView navView;
    Button btnAbrirPerfilEmpresa;

    /**
     * Holds one promotion row from the banner response: company id and name, image file, promotion
     * title and text, and its opening and closing values as plain strings.
     */
    public class ModeloDatosBanner {

        private String id, empresa, imagen, promocion, descripcion, fechaApertura, fechaCierre;

        public ModeloDatosBanner() {
        }


        public ModeloDatosBanner(String id, String empresa, String imagen, String promocion,
                                 String descripcion, String fechaApertura, String fechaCierre) {
            this.id = id;
            this.empresa = empresa;
            this.imagen = imagen;
            this.promocion = promocion;
            this.descripcion = descripcion;
            this.fechaApertura = fechaApertura;
            this.fechaCierre = fechaCierre;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmpresa() {
            return empresa;
        }

        public void setEmpresa(String empresa) {
            this.empresa = empresa;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public String getPromocion() {
            return promocion;
        }

        public void setPromocion(String promocion) {
            this.promocion = promocion;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getFechaApertura() {
            return fechaApertura;
        }

        public void setFechaApertura(String fechaApertura) {
            this.fechaApertura = fechaApertura;
        }

        public String getFechaCierre() {
            return fechaCierre;
        }

        public void setFechaCierre(String fechaCierre) {
            this.fechaCierre = fechaCierre;
        }
    }

    /**
     * Its constructor sends the banner request and its callbacks update the activity's banner
     * state; getCount reports the size of the activity's items list.
     */
    public class AdaptadorBanner extends ArrayAdapter {

        public AdaptadorBanner(final Context context) {

            // Resource id 0 means the adapter has no row layout of its own.
            super(context, 0);

            String banner = "Si";

            // Requests banners with the query value "Si" appended to the banner script path.
            jsArrayRequest = new JsonArrayRequest(Request.Method.GET, URL_BASE + URL_JSON_BANNER + banner, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // An empty array shows the inactive image and leaves estado and timer
                    // untouched, so the banner never rotates and taps on it do nothing.
                    if (response.length() == 0) {
                        imagenBanner.setImageResource(R.drawable.img_banner_inactivo);
                    } else {
                        // Stores the list first, then starts the timer, and only then marks estado
                        // as 1 so pararBanner can act.
                        items = parseJson(response);
                        // actualiza en caso de que haga falta.
                        AdaptadorBanner.this.notifyDataSetChanged();
                        ver();
                        estado = 1;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the banner is marked unusable and replaced by
                    // the inactive image.
                    estado = 0;
                    Toast.makeText(context, "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    imagenBanner.setImageResource(R.drawable.img_banner_inactivo);
                }
            });

            requestQueue.add(jsArrayRequest);
        }

        //Parsear a json el resultado de la consulta a la base de la funcionalidad.
        public List<ModeloDatosBanner> parseJson(JSONArray jsonArray) {
            // Turns each array element into a promotion; an element that is not an object or lacks
            // any of the seven keys raises JSONException and is skipped, so the list can be
            // shorter than the array.
            List<ModeloDatosBanner> posts = new ArrayList<ModeloDatosBanner>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject objeto = jsonArray.getJSONObject(i);
                    ModeloDatosBanner post = new ModeloDatosBanner(
                            objeto.getString("id_empresa"),
                            objeto.getString("nombre_empresa"),
                            objeto.getString("imagen_promocion"),
                            objeto.getString("nombre_promocion"),
                            objeto.getString("descripcion_promocion"),
                            objeto.getString("fecha_apertura_promocion"),
                            objeto.getString("fecha_cierre_promocion"));
                    posts.add(post);

                } catch (JSONException e) {
                }
            }
            return posts;
        }

        public int getCount() {
            // Reports 0 before the banner response arrives, when items is still null.
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Toggles the banner as a click handler: if rotation is running it stops the timer and shows
     * the shadow and the profile button; if it is stopped it hides both and restarts rotation from
     * posicion. It does nothing unless a banner list was loaded (estado 1).
     */
    public void pararBanner(View view) {

        if (estado == 1) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                viewSombra.setVisibility(View.VISIBLE);
                btnAbrirPerfilEmpresa.setVisibility(View.VISIBLE);
            } else {
                viewSombra.setVisibility(View.INVISIBLE);
                btnAbrirPerfilEmpresa.setVisibility(View.INVISIBLE);
                ver();
            }
        }
    }

    // URLS DE LAS CONSULTAS DE CIUDAD

    //URLs
    private static final String URL_JSON_CIUDADES = "Scripts/consultaCiudades.php";

    private static final String URL_IMAGEN_CIUDAD = "/Guia/Imagenes/Foto_Perfil/";


    private List<ModeloDatosCiudades> datosCiudades;
    private ViewPager viewPager;
    private AdaptadorCiudades adaptadorCiudad;
    private Button btnAtras, btnSiguiente;
    /**
     * Recreated on each addBottomDots call with one entry per city page.
     */
    private TextView[] dots;
    /**
     * posicionActual is the banner index last displayed; posicion is the next one the timer will
     * display.
     */
    private int posicionActual = 0, posicion;
    View viewSombra;

    /**
     * Clase del modelo de datos
     */
    public class ModeloDatosCiudades {
        private String id, nombre, lema, imagen;

        public ModeloDatosCiudades() {
        }


        public ModeloDatosCiudades(String id, String nombre, String lema, String imagen) {
            this.id = id;
            this.nombre = nombre;
            this.lema = lema;
            this.imagen = imagen;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String getLema() {
            return lema;
        }

        public void setLema(String lema) {
            this.lema = lema;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }
    }

    /**
     * Métodos de la vista de Viewpager para crear y llenar los objetos de la lista con los datos del json.
     */
    public class AdaptadorCiudades extends PagerAdapter {

        /**
         * Overwritten on every instantiateItem call; each click listener captures its own
         * datosAdaptador, not these fields.
         */
        TextView nombre, lema;
        ImageView imagen;
        Button btnIngresar;
        List<ModeloDatosCiudades> datos;
        View view;

        private LayoutInflater inflater;
        private Context ctx;

        public AdaptadorCiudades(List<ModeloDatosCiudades> datos, Context ctx) {
            this.datos = datos;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            // The page count equals the list size, placeholder included.
            return datos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the inflated root view itself, which is expected to be a
            // RelativeLayout in both slider layouts; another root type would fail this cast.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final ModeloDatosCiudades datosAdaptador = datos.get(position);
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Page 0 ignores the entry's fields; conexion alone chooses between the welcome image
            // with the animated swipe hint and shadow, and the connection-error image with both
            // hidden.
            if (position == 0) {
                if (conexion == 1) {
                    view = inflater.inflate(R.layout.slider_informacion_pantalla_principal, container, false);
                    ImageView imgBienvenidoAllInOne = (ImageView) view.findViewById(R.id.imagenBienvenidoAllinone);
                    imgBienvenidoAllInOne.setImageResource(R.drawable.img_bienvenido_principal);
                    LinearLayout cajadeslizar = (LinearLayout) view.findViewById(R.id.cajaLabelDeslizar);
                    cajadeslizar.setVisibility(View.VISIBLE);
                    Animation animationdeslizar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.motion);
                    cajadeslizar.setAnimation(animationdeslizar);
                    View sombraPrincipal = view.findViewById(R.id.sombraPantallaPrincipal);
                    sombraPrincipal.setVisibility(View.VISIBLE);
                } else {
                    view = inflater.inflate(R.layout.slider_informacion_pantalla_principal, container, false);
                    ImageView imgBienvenidoAllInOne = (ImageView) view.findViewById(R.id.imagenBienvenidoAllinone);
                    imgBienvenidoAllInOne.setImageResource(R.drawable.img_error_conexion);
                    LinearLayout cajadeslizar = (LinearLayout) view.findViewById(R.id.cajaLabelDeslizar);
                    cajadeslizar.setVisibility(View.GONE);
                    View sombraPrincipal = view.findViewById(R.id.sombraPantallaPrincipal);
                    sombraPrincipal.setVisibility(View.GONE);
                }

            } else {

                view = inflater.inflate(R.layout.slider_ciudades_pantalla_principal, container, false);

                nombre = (TextView) view.findViewById(R.id.nombreCiudad);
                lema = (TextView) view.findViewById(R.id.lemaCiudad);
                imagen = (ImageView) view.findViewById(R.id.imagenCiudad);
                btnIngresar = (Button) view.findViewById(R.id.btnIngresarCiudad);

                // The city name is used unencoded in the image path, so "Mompox" with "foto.jpg"
                // loads URL_BASE + "Mompox/Guia/Imagenes/Foto_Perfil/foto.jpg".
                Glide.with(getApplicationContext())
                        .load(URL_BASE + datosAdaptador.getNombre() + URL_IMAGEN_CIUDAD + datosAdaptador.getImagen())
                        .asBitmap()
                        .placeholder(R.drawable.img_placeholder_ciudad)
                        .into(imagen);

                nombre.setText(datosAdaptador.getNombre());
                lema.setText(datosAdaptador.getLema());

                btnIngresar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for the city's guide with its id and the accent-stripped, encoded
                        // name, e.g. "Santa Fé" is sent as "Santa%20Fe".
                        consultarGuiaCiudad(URL_BASE + URL_JSON_GUIA_CIUDAD + "id=" + datosAdaptador.getId() + "&ciudad=" + Uri.encode(datosAdaptador.getNombre().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
                    }
                });
            }
            // The view is added to the pager and returned as the page key, which isViewFromObject
            // later compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned when the pager drops that page.
            container.removeView((View) object);
            container.invalidate();
        }
    }

    /**
     * Consultar Guía de la ciudad
     */
    public void consultarGuiaCiudad(String url) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Consultando...");
        progressDialog.show();

        jsonArrayRequest2 = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();

                JSONArray ja = response;

                try {
                    JSONObject objeto = ja.getJSONObject(0);

                    Intent intent = new Intent(Pantalla_Principal.this, Pantalla_Pueblo.class);
                    intent.putExtra("Id", objeto.getString("id_ciudad"));
                    intent.putExtra("Nombre", objeto.getString("nombre_ciudad"));
                    intent.putExtra("Lema", objeto.getString("lema_ciudad"));
                    intent.putExtra("Departamento", objeto.getString("departamento_ciudad"));
                    intent.putExtra("Descripcion", objeto.getString("descripcion_ciudad"));
                    intent.putExtra("Habitantes", objeto.getString("habitantes_ciudad"));
                    intent.putExtra("Altitud", objeto.getString("altitud_ciudad"));
                    intent.putExtra("Temperatura", objeto.getString("temperatura_ciudad"));
                    intent.putExtra("Clima", objeto.getString("clima_ciudad"));
                    intent.putExtra("Extension", objeto.getString("extension_ciudad"));
                    intent.putExtra("Hospital", objeto.getString("telefono_hospital_ciudad"));
                    intent.putExtra("Policia", objeto.getString("telefono_policia_ciudad"));
                    intent.putExtra("Bomberos", objeto.getString("telefono_bomberos_ciudad"));
                    intent.putExtra("DefensaCivil", objeto.getString("telefono_defensacivil_ciudad"));
                    intent.putExtra("Foto", objeto.getString("foto_ciudad"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Acción no disponible" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest2);
    }

    //Consulta de ciudades
    private void consultarCiudades(String url) {

        // On success the progress bar is hidden and the response goes to parseJsonCiudad; the
        // error branch below builds an offline pager instead.
        jsonArrayRequest1 = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                parseJsonCiudad(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();

                // Offline layout: conexion 0 makes page 0 show the error image, the next button
                // and dots are hidden, and the banner and information boxes disappear.
                conexion = 0;

                cajaLayoutPrincipal.setVisibility(View.VISIBLE);
                btnSiguiente.setVisibility(View.GONE);
                dotsLayout.setVisibility(View.GONE);

                View separadorBotones = findViewById(R.id.separadorBotones);
                RelativeLayout contenedorBanner = (RelativeLayout) findViewById(R.id.contenedorBanner);
                RelativeLayout cajaInformativa = (RelativeLayout) findViewById(R.id.cajaInformacionPrincipal);

                cajaInformativa.setVisibility(View.GONE);
                contenedorBanner.setVisibility(View.GONE);
                separadorBotones.setVisibility(View.GONE);

                // A single placeholder gives the pager exactly one page, page 0, so the adapter
                // shows the error view instead of an empty pager.
                ModeloDatosCiudades postlocal = new ModeloDatosCiudades("0", "Ubicame", "", "Ciudad.jpg");
                datosCiudades.add(postlocal);

                addBottomDots(0);

                adaptadorCiudad = new AdaptadorCiudades(datosCiudades, getApplicationContext());

                viewPager.setAdapter(adaptadorCiudad);
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            }
        });

        requestQueue.add(jsonArrayRequest1);
    }

    // ciudades parseo
    private void parseJsonCiudad(JSONArray jsonArray) {

        // Set before the adapter is created, so page 0 is built with the welcome image.
        conexion = 1;

        List<ModeloDatosCiudades> posts = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            // At the first element a placeholder is inserted whose id holds the array length as
            // text; with 5 cities the list becomes 6 entries, the first with id "5". An empty
            // array inserts nothing, so the pager has no pages at all.
            if (i == 0) {
                String tam = String.valueOf(jsonArray.length());
                ModeloDatosCiudades postlocal = new ModeloDatosCiudades(tam, "Ubicame", "", "Ciudad.jpg");
                posts.add(postlocal);
            }

            // A city that lacks one of the four keys is skipped silently, leaving the placeholder
            // count unchanged.
            try {
                JSONObject objeto = jsonArray.getJSONObject(i);
                ModeloDatosCiudades post = new ModeloDatosCiudades(
                        objeto.getString("id_ciudad"),
                        objeto.getString("nombre_ciudad"),
                        objeto.getString("lema_ciudad"),
                        objeto.getString("foto_ciudad")
                );
                posts.add(post);
            } catch (JSONException e) {
            }
        }

        // The new list replaces the field before addBottomDots and the adapter use it, so the dots
        // and the page count both come from the same list.
        datosCiudades = posts;
        addBottomDots(0);

        cajaBannerPrincipal.setVisibility(View.VISIBLE);
        cajaLayoutPrincipal.setVisibility(View.VISIBLE);

        adaptadorCiudad = new AdaptadorCiudades(datosCiudades, this);

        viewPager.setAdapter(adaptadorCiudad);
        // A listener is attached each time an adapter is set; one instance only sets it once per
        // request outcome.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * Avanzar y retroceder en las cajas
     */

    public void btnAtrasClick(View v) {
        int current = getItem(+1);
        if (current > 1) {
            viewPager.setCurrentItem(current - 2);
        }
    }

    /**
     * Moves to the next page only while it exists; with 6 entries on page 5, current is 6, which
     * is not below 6, so nothing happens.
     */
    public void btnSiguienteClick(View v) {
        int current = getItem(+1);
        if (current < datosCiudades.size()) {
            viewPager.setCurrentItem(current);
        }
    }

    /**
     * Métodos de pantalla y configuración de puntos de posición en el ViewPager y de los botones
     */

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            addBottomDots(i);

            // On the first page only the forward button is shown.
            if (i == 0) {
                btnAtras.setVisibility(View.GONE);
                btnSiguiente.setVisibility(View.VISIBLE);
            }

            // Uses & on the two booleans, which evaluates both sides; the result is the same as
            // with &&.
            if (i > 0 & i < datosCiudades.size()) {
                btnAtras.setVisibility(View.VISIBLE);
                btnSiguiente.setVisibility(View.VISIBLE);
            }

            // Runs last so it wins on the final page: with 6 entries, page 5 first gets both
            // buttons from the check above, then loses the forward one. With a single entry, page
            // 0 ends with the back button shown and the forward one hidden.
            if (i == datosCiudades.size() - 1) {
                btnAtras.setVisibility(View.VISIBLE);
                btnSiguiente.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Rebuilds one dot per list entry, all in the inactive colour, then paints the dot at
     * currentPage active; currentPage must be below the list size.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[datosCiudades.size()];
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // Each dot is a bullet character written as an HTML entity and shown at text size 35.
            dots[i].setText(Html.fromHtml("&#8226"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.dot_inactive));
            dotsLayout.addView(dots[i]);
        }

        // Guards the empty list case, where no dots exist and indexing dots would fail.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(getResources().getColor(R.color.dot_active));
        }
    }

    /**
     * Current pager position shifted by i; both navigation buttons pass +1.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Consultar los datos de la empresa y abrir su perfil según el paquete
     */
    public void consultarEmpresa(String url) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Consultando...");
        progressDialog.show();

        jsArrayRequest2 = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();

                JSONArray ja = response;
                try {
                    JSONObject objeto = ja.getJSONObject(0);
                    // Se verifica el paquete
                    String paquete = objeto.getString("paquete_empresa");

                    switch (paquete) {
                        case "Platinum":
                            Intent intentBasico = new Intent(Pantalla_Principal.this, Pantalla_Empresa_Basico.class);
                            intentBasico.putExtra("Id", objeto.getString("id_empresa"));
                            intentBasico.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            intentBasico.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            intentBasico.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            intentBasico.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            intentBasico.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            intentBasico.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            // getDouble needs numeric coordinates; a value that cannot be read as
                            // a number raises JSONException and ends in the toast below.
                            intentBasico.putExtra("Latitud", objeto.getDouble("lat_empresa"));
                            intentBasico.putExtra("Longitud", objeto.getDouble("lon_empresa"));
                            intentBasico.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                            intentBasico.putExtra("Horario", objeto.getString("horario_empresa"));
                            intentBasico.putExtra("Fotos", objeto.getString("fotos_empresa"));
                            intentBasico.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                            intentBasico.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                            intentBasico.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                            intentBasico.putExtra("Visitas", objeto.getString("visitas_usuarios"));

                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            // visitas_usuarios holds the count as a decimal string; "41" becomes
                            // 42, which is sent to the visit counter.
                            visitas = Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;

                            // Actualizar el número de visitas a la empresa
                            registrarVisita(URL_BASE + URL_JSON_REGISTRAR_VISITAS
                                    + "visitas=" + visitas
                                    + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))
                                    + "&id=" + id);

                            // Marks the profile as opened from a promotion and passes the fields
                            // of the banner at posicionActual, read when the response arrives.
                            intentBasico.putExtra("Promo", true);
                            intentBasico.putExtra("Imagen", items.get(posicionActual).getImagen());
                            intentBasico.putExtra("Promocion", items.get(posicionActual).getPromocion());
                            intentBasico.putExtra("DescripcionPromocion", items.get(posicionActual).getDescripcion());
                            intentBasico.putExtra("FechaApertura", items.get(posicionActual).getFechaApertura());
                            intentBasico.putExtra("FechaCierre", items.get(posicionActual).getFechaCierre());

                            startActivity(intentBasico);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            break;
                        case "Golden":
                            Intent intentProfesional = new Intent(Pantalla_Principal.this, Pantalla_Empresa_Profesional.class);
                            intentProfesional.putExtra("Id", objeto.getString("id_empresa"));
                            intentProfesional.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            intentProfesional.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            intentProfesional.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            intentProfesional.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            intentProfesional.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            intentProfesional.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            intentProfesional.putExtra("Celular", objeto.getString("celular_empresa"));
                            intentProfesional.putExtra("Email", objeto.getString("email_empresa"));
                            intentProfesional.putExtra("Latitud", objeto.getDouble("lat_empresa"));
                            intentProfesional.putExtra("Longitud", objeto.getDouble("lon_empresa"));
                            intentProfesional.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                            intentProfesional.putExtra("Horario", objeto.getString("horario_empresa"));
                            intentProfesional.putExtra("Fotos", objeto.getString("fotos_empresa"));
                            intentProfesional.putExtra("Facebook", objeto.getString("facebook_empresa"));
                            intentProfesional.putExtra("Whatsapp", objeto.getString("whatsapp_empresa"));
                            intentProfesional.putExtra("Twitter", objeto.getString("twitter_empresa"));
                            intentProfesional.putExtra("Instagram", objeto.getString("instagram_empresa"));
                            intentProfesional.putExtra("Youtube", objeto.getString("youtube_empresa"));
                            intentProfesional.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                            intentProfesional.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                            intentProfesional.putExtra("Galeria", objeto.getString("fotos_galeria"));
                            intentProfesional.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                            intentProfesional.putExtra("Visitas", objeto.getString("visitas_usuarios"));

                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            visitas = Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;

                            // Actualizar el número de visitas a la empresa
                            registrarVisita(URL_BASE + URL_JSON_REGISTRAR_VISITAS
                                    + "visitas=" + visitas
                                    + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))
                                    + "&id=" + id);

                            intentProfesional.putExtra("Promo", true);
                            intentProfesional.putExtra("Imagen", items.get(posicionActual).getImagen());
                            intentProfesional.putExtra("Promocion", items.get(posicionActual).getPromocion());
                            intentProfesional.putExtra("DescripcionPromocion", items.get(posicionActual).getDescripcion());
                            intentProfesional.putExtra("FechaApertura", items.get(posicionActual).getFechaApertura());
                            intentProfesional.putExtra("FechaCierre", items.get(posicionActual).getFechaCierre());

                            startActivity(intentProfesional);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            break;
                        case "Premiun":
                            Intent intentPremiun = new Intent(Pantalla_Principal.this, Pantalla_Empresa_Premiun.class);
                            intentPremiun.putExtra("Id", objeto.getString("id_empresa"));
                            intentPremiun.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            intentPremiun.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            intentPremiun.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            intentPremiun.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            intentPremiun.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            intentPremiun.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            intentPremiun.putExtra("Celular", objeto.getString("celular_empresa"));
                            intentPremiun.putExtra("Celular2", objeto.getString("celular_2_empresa"));
                            intentPremiun.putExtra("Email", objeto.getString("email_empresa"));
                            intentPremiun.putExtra("Latitud", objeto.getDouble("lat_empresa"));
                            intentPremiun.putExtra("Longitud", objeto.getDouble("lon_empresa"));
                            intentPremiun.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                            intentPremiun.putExtra("Horario", objeto.getString("horario_empresa"));
                            intentPremiun.putExtra("Fotos", objeto.getString("fotos_empresa"));
                            intentPremiun.putExtra("Web", objeto.getString("web_empresa"));
                            intentPremiun.putExtra("Facebook", objeto.getString("facebook_empresa"));
                            intentPremiun.putExtra("Whatsapp", objeto.getString("whatsapp_empresa"));
                            intentPremiun.putExtra("Twitter", objeto.getString("twitter_empresa"));
                            intentPremiun.putExtra("Instagram", objeto.getString("instagram_empresa"));
                            intentPremiun.putExtra("Youtube", objeto.getString("youtube_empresa"));
                            intentPremiun.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                            intentPremiun.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                            intentPremiun.putExtra("Galeria", objeto.getString("fotos_galeria"));
                            intentPremiun.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                            intentPremiun.putExtra("Visitas", objeto.getString("visitas_usuarios"));
                            intentPremiun.putExtra("VisitasWeb", objeto.getString("visitas_web_usuarios"));
                            intentPremiun.putExtra("Cotizaciones", objeto.getString("cotizaciones_usuarios"));

                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            visitas = Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;

                            // Actualizar el número de visitas a la empresa
                            registrarVisita(URL_BASE + URL_JSON_REGISTRAR_VISITAS
                                    + "visitas=" + visitas
                                    + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))
                                    + "&id=" + id);

                            intentPremiun.putExtra("Promo", true);
                            intentPremiun.putExtra("Imagen", items.get(posicionActual).getImagen());
                            intentPremiun.putExtra("Promocion", items.get(posicionActual).getPromocion());
                            intentPremiun.putExtra("DescripcionPromocion", items.get(posicionActual).getDescripcion());
                            intentPremiun.putExtra("FechaApertura", items.get(posicionActual).getFechaApertura());
                            intentPremiun.putExtra("FechaCierre", items.get(posicionActual).getFechaCierre());

                            startActivity(intentPremiun);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Acción no disponible" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsArrayRequest2);
    }

    /**
     * REGISTRAR LAS VISITAS A LA EMPRESA
     */

    private void registrarVisita(String url) {

        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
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
     * First step of the banner chain: asks which tier the tapped company has, stores it in paquete
     * and chooses the matching company script, with "Platinum", "Golden" and "Premiun" mapped to
     * the basic, professional and premium endpoints; all three URLs carry the encoded,
     * accent-stripped company name and the id of the banner at posicionActual.
     */
    private void consultarPaquete(String url) {

        jsArrayRequest3 = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONArray ja = response;
                    JSONObject objeto = ja.getJSONObject(0);

                    // Se verifica el paquete
                    paquete = objeto.getString("paquete_empresa");

                    String url = "";

                    switch (paquete) {
                        case "Platinum":
                            url = URL_BASE + URL_JSON_EMPRESA_BASICO
                                    + "empresa=" + Uri.encode(items.get(posicionActual).getEmpresa().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))
                                    + "&id=" + items.get(posicionActual).getId();
                            break;
                        case "Golden":
                            url = URL_BASE + URL_JSON_EMPRESA_PROFESIONAL
                                    + "empresa=" + Uri.encode(items.get(posicionActual).getEmpresa().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))
                                    + "&id=" + items.get(posicionActual).getId();
                            break;
                        case "Premiun":
                            url = URL_BASE + URL_JSON_EMPRESA_PREMIUN
                                    + "empresa=" + Uri.encode(items.get(posicionActual).getEmpresa().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))
                                    + "&id=" + items.get(posicionActual).getId();
                            break;
                    }
                    // The chosen URL is handed on; consultarEmpresa shows the progress dialog and
                    // opens the profile.
                    consultarEmpresa(url);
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
        requestQueue.add(jsArrayRequest3);
    }

    // Archivos de sesion del pautante

    private static final String URL_JSON_PAUTANTE = "Scripts/consultaPautanteLogin.php?usuario=";

    /**
     * Syncs the drawer with the local login table. With a row it reads columns by index (1 display
     * name, 2 city, 3 logo name, 4 user, 5 password), titles the menu item "Cerrar Sesión", loads
     * the logo and makes it open the advertiser screen. Without a row it restores the signed-out
     * title, text and placeholder logo.
     */
    public void login() {

        AdminBDSQLiteOpenHelper admin
                = new AdminBDSQLiteOpenHelper(getApplicationContext(), "allinone", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();

        if (bd != null) {

            final Cursor fila = bd.rawQuery(
                    "select * from login", null);

            // moveToFirst is false when the table has no rows, which is the signed-out case; only
            // the first row is ever read.
            if (fila.moveToFirst()) {

                String ciudadPautante = fila.getString(2);
                final String usuarioSesion = fila.getString(4);
                final String claveSesion = fila.getString(5);
                // The stored logo name has no extension, so "logo7" becomes "logo7.jpg" under the
                // city's logos folder.
                String urlLogoPautante = fila.getString(3) + ".jpg";

                View hView = navView.getHeaderView(0);
                MenuItem nav_Iniciar_Sesion = navView.getMenu().findItem(R.id.opcion_iniciarSecion);

                nav_Iniciar_Sesion.setTitle("Cerrar Sesión");

                final ImageView logoPautante = (ImageView) hView.findViewById(R.id.logoPautanteMenuLateral);
                TextView usuarioPautante = (TextView) hView.findViewById(R.id.txtNombrePautanteMenuLateral);
                usuarioPautante.setText(fila.getString(1));
                Glide.with(getApplicationContext())
                        .load(URL_BASE + ciudadPautante + "/Directorio/Imagenes/Logos/" + urlLogoPautante)
                        .asBitmap()
                        .placeholder(R.drawable.img_placeholder_directorio)
                        .into(new BitmapImageViewTarget(logoPautante) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(),
                                                Bitmap.createScaledBitmap(resource, 300, 300, false));
                                circularBitmapDrawable.setCornerRadius(50);
                                logoPautante.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                // The listener captures the user and password read now, so a later change to the
                // table takes effect only after login runs again.
                logoPautante.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Looks the user up on the server by name, appended to the URL as stored,
                        // without encoding.
                        jsArrayRequest4 = new JsonArrayRequest(Request.Method.GET, URL_BASE + URL_JSON_PAUTANTE + usuarioSesion, null, new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                JSONArray ja = response;
                                try {
                                    JSONObject objeto = ja.getJSONObject(0);

                                    String clave = objeto.getString("contraseña_usuario_empresa");

                                    // The advertiser screen opens only when the server's password
                                    // equals the stored one; a mismatch shows a toast and leaves
                                    // the local row in place.
                                    if (clave.equals(claveSesion)) {
                                        Intent intent = new Intent(Pantalla_Principal.this, Pantalla_Pautante.class);
                                        intent.putExtra("Id", objeto.getString("id_empresa"));
                                        intent.putExtra("Usuario", objeto.getString("nombre_usuario_empresa"));
                                        intent.putExtra("Contraseña", objeto.getString("contraseña_usuario_empresa"));
                                        intent.putExtra("Fotos", objeto.getString("fotos_empresa"));
                                        intent.putExtra("Pautante", objeto.getString("nombre_empresa"));
                                        intent.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                                        intent.putExtra("Paquete", objeto.getString("paquete_empresa"));
                                        intent.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                                        intent.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                                        intent.putExtra("Visitas", objeto.getString("visitas_usuarios"));
                                        intent.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                                        intent.putExtra("VisitasWeb", objeto.getString("visitas_web_usuarios"));
                                        intent.putExtra("Cotizaciones", objeto.getString("cotizaciones_usuarios"));

                                        startActivity(intent);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Datos de sesión incorrectos. Inicie sesión nuevamente", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // An empty array or missing key is reported as bad session
                                    // data.
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Datos de sesión incorrectos. Intentelo nuevamente", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                            }
                        });

                        requestQueue.add(jsArrayRequest4);
                    }
                });
            } else {
                // El usuario no ha iniciado sesión
                MenuItem nav_Iniciar_Sesion = navView.getMenu().findItem(R.id.opcion_iniciarSecion);
                nav_Iniciar_Sesion.setTitle("Iniciar Sesión");

                View hView = navView.getHeaderView(0);
                final ImageView logoPautante = (ImageView) hView.findViewById(R.id.logoPautanteMenuLateral);
                TextView usuarioPautante = (TextView) hView.findViewById(R.id.txtNombrePautanteMenuLateral);
                // Clears any clickability left from a signed-in state, so the placeholder logo
                // does not react to taps.
                logoPautante.setClickable(false);

                usuarioPautante.setText("No has iniciado sesión");

                Glide.with(getApplicationContext())
                        .load(R.drawable.img_placeholder_directorio)
                        .asBitmap()
                        .placeholder(R.drawable.img_placeholder_directorio)
                        .into(new BitmapImageViewTarget(logoPautante) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(),
                                                Bitmap.createScaledBitmap(resource, 300, 300, false));
                                circularBitmapDrawable.setCornerRadius(50);
                                logoPautante.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            // The cursor and database are closed after either branch, once the needed values have
            // been copied into locals.
            fila.close();
            bd.close();
        }
    }

}
