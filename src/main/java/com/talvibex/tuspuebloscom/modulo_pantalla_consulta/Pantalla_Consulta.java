/*
 * Runs a free-text business search against a remote directory and lists the matches, then opens a
 * detail screen for whichever business the user taps. The search text is stored in busqueda, which
 * comes first from the launching intent and later from the toolbar SearchView. consultarDatos
 * sends it as a Volley JSON-array request, and parseJson turns the reply into ModeloDatosBusqueda
 * rows shown by AdaptadorConsulta. A tap on a row builds a per-package URL for consultarEmpresa,
 * which fetches the full record, sends a visit-count update through registrarVisita and starts the
 * matching screen. A tap on the logo passes that same URL to a dialog instead.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_consulta;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Dialogo_Logo_Pantalla_Categoria;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Basico;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Premiun;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Profesional;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pantalla_Consulta extends AppCompatActivity {
    Toolbar toolbar;
    ProgressBar progressBar;
    ImageView imagenFondo;

    /**
     * Prefix of every request in this class: the search, the three detail scripts, the visit
     * counter and the logo images.
     */
    private static final String URL_BASE = "http://www.directorio.example/Base/";
    private static final String URL_JSON = "Scripts/consultaGeneral.php?busqueda=";
    private static final String URL_JSON_EMPRESA_BASICO = "Scripts/consultaEmpresaBasico.php?";
    private static final String URL_JSON_EMPRESA_PROFESIONAL = "Scripts/consultaEmpresaProfesional.php?";
    private static final String URL_JSON_EMPRESA_PREMIUN = "Scripts/consultaEmpresaPremiun.php?";
    private static final String URL_JSON_EMPRESA_GENERAL = "Scripts/consultaEmpresaGeneral.php?";
    private static final String URL_JSON_REGISTRAR_VISITAS = "Scripts/actualizarNumeroVisitas.php?";
    /**
     * Goes after the city in logo URLs, so each city has its own logo folder under URL_BASE.
     */
    private static final String URL_IMAGENES = "/Directorio/Imagenes/Logos/";
    private static final String TAG = "PostAdapter";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RequestQueue requestQueue;
    /**
     * Replaced wholesale by parseJson on each response, and handed to a new adapter, so it always
     * matches the list on screen.
     */
    private List<ModeloDatosBusqueda> datos;
    JsonArrayRequest jsArrayRequest;
    JsonArrayRequest jsArrayRequest2;
    StringRequest stringRequest;
    TextView txtResultado;
    /**
     * Holds the search text with spaces already turned into %20 once the SearchView has set it.
     * Accents are stripped only when the URL is built, so this value keeps them for the results
     * label.
     */
    String busqueda;
    /**
     * Written only in consultarEmpresa, just before registrarVisita, to build the visit-update
     * URL; not read anywhere else.
     */
    String id;
    String empresa;
    int visitas;

    @Override
    protected void onPostResume() {
        // Runs after every resume, including the first one right after onCreate, so the search is
        // sent again each time the user comes back from a detail screen and counts or ratings are
        // reloaded.
        super.onPostResume();
        consultarDatos();
    }

    /**
     * Sets up the views and the shared request queue, then sends the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__consulta);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until consultarDatos starts a request; both of that request's callbacks hide it
        // again.
        progressBar.setVisibility(View.GONE);
        imagenFondo = (ImageView) findViewById(R.id.imagenFondo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "Busqueda" string, because consultarDatos calls
        // replace on busqueda straight away.
        busqueda = extras.getString("Busqueda");

        txtResultado = (TextView) findViewById(R.id.txtResultadoBusqueda);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewResultadoBusqueda);
        // The list's size doesn't depend on its items, so RecyclerView can skip relayout when the
        // adapter is swapped.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        requestQueue = Volley.newRequestQueue(this);
        // Clearing Volley's disk cache here keeps a newly opened screen from showing search or
        // detail replies stored by an earlier run.
        requestQueue.getCache().clear();
        datos = new ArrayList<>();
        consultarDatos();
    }

    /**
     * Shows the progress bar and queues a GET for busqueda; the reply goes to parseJson, and a
     * failure shows the connection-error image and a toast.
     */
    private void consultarDatos() {
        progressBar.setVisibility(View.VISIBLE);
        // Lowercase accented vowels are turned into plain ones, then Uri.encode escapes everything
        // except '%', so %20 from the SearchView survives. Example: "café%20con%20leche" becomes
        // "cafe%20con%20leche". Uppercase accented letters aren't replaced and go out
        // percent-encoded as UTF-8.
        jsArrayRequest = new JsonArrayRequest(Request.Method.GET, URL_BASE + URL_JSON +  Uri.encode(busqueda.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"), "%"), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                // The results label is shown only on success; the error branch hides it so a stale
                // count isn't left next to the error image.
                txtResultado.setVisibility(View.VISIBLE);
                // Procesar la información
                parseJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                txtResultado.setVisibility(View.GONE);
                // The same ImageView serves as the background for both the connection-error and
                // the empty-result states, swapping its drawable.
                imagenFondo.setImageResource(R.drawable.img_error_conexion);
                imagenFondo.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsArrayRequest);
    }

    /**
     * Builds the row list from the reply, toggles the empty-state image and sets the count label.
     * It runs on the main thread through the Volley listener, so it can touch views directly.
     */
    private void parseJson(JSONArray jsonArray) {
        List<ModeloDatosBusqueda> posts = new ArrayList<>();
        // Validación para cuando en la BD no hay registros
        if (jsonArray.length() == 0){
            imagenFondo.setImageResource(R.drawable.img_pantalla_vacia);
            imagenFondo.setVisibility(View.VISIBLE);
        }else{
            imagenFondo.setVisibility(View.GONE);
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject objeto = jsonArray.getJSONObject(i);
                // getString throws JSONException if any of the nine keys is missing. The catch
                // below then drops that row, so the list and the count hold only fully parsed
                // rows. Argument order must match the ModeloDatosBusqueda constructor: id, nombre,
                // paquete, subcategoria, direccion, ciudad, the two ratings, imagen.
                ModeloDatosBusqueda post = new ModeloDatosBusqueda(objeto.getString("id_empresa"),objeto.getString("nombre_empresa"),objeto.getString("paquete_empresa"),objeto.getString("subcategoria_empresa"),objeto.getString("direccion_empresa"),objeto.getString("ciudad_empresa"),objeto.getString("calificacion_satisfecho"),objeto.getString("calificacion_insatisfecho"),objeto.getString("fotos_empresa"));
                posts.add(post);

            } catch (JSONException e) {
            }
        }
        datos = posts;
        // A new adapter replaces the old one on each search instead of a notify call, so the old
        // adapter's rows and listeners are dropped.
        adapter = new AdaptadorConsulta(datos, this);
        recyclerView.setAdapter(adapter);

        // The label counts parsed rows, not raw array items. Exactly 1 gives the singular "1
        // Resultado encontrado para 'x'", and 0 or 3 give the plural. %20 is shown as a space.
        if (posts.size() == 1){
            txtResultado.setText(posts.size() + " Resultado encontrado para '"+busqueda.replace("%20"," ")+"'");
        }else{
            txtResultado.setText(posts.size() + " Resultados encontrados para '"+busqueda.replace("%20"," ")+"'");
        }
    }

    /** Clase para conectar con las listas personalizadas de Android **/
    public class AdaptadorConsulta extends RecyclerView.Adapter<AdaptadorConsulta.ViewHolder> {
        /**
         * Shares the list passed in by parseJson, so a later parse that builds a new list needs a
         * new adapter to be seen.
         */
        List<ModeloDatosBusqueda> datosLista;
        /**
         * Used in the logo target's setResource for getResources; set only by the Context
         * constructor.
         */
        private Context context;
        private ItemClickListener clickListener;

        /**
         * The constructor parseJson uses; the activity itself is the context.
         */
        public AdaptadorConsulta(List<ModeloDatosBusqueda> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;
        }

        @Override
        public AdaptadorConsulta.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself; attaching here
            // would add the row twice.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_pantalla_consulta, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AdaptadorConsulta.ViewHolder holder, int position) {
            // Fills one recycled row from the model, starts an async logo load and sets two click
            // listeners. Both listeners capture this position's model, so a recycled row gets new
            // ones on each bind.
            final ModeloDatosBusqueda datosAdaptador = datosLista.get(position);
            holder.Nombre.setText(datosAdaptador.getNombre());
            holder.Subcategoria.setText(datosAdaptador.getSubcategoria());
            holder.Direccion.setText(datosAdaptador.getDireccion());
            // Both rating values are kept as strings and shown as they arrive, with no number
            // parsing.
            holder.Satisfechos.setText(datosAdaptador.getSatisfechos());
            holder.Insatisfechos.setText(datosAdaptador.getInsatisfechos());
            holder.Ciudad.setText(datosAdaptador.getCiudad());

            Glide.with(getApplicationContext())
                    .load(URL_BASE + datosAdaptador.getCiudad() + URL_IMAGENES + datosAdaptador.getImagen() + ".jpg")
                    .asBitmap()
                    .placeholder(R.drawable.img_placeholder_directorio)
                    .into(new BitmapImageViewTarget(holder.Imagen) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The bitmap is scaled to 300x300 without filtering, then given 50 px
                            // corner radius, so logos come out as rounded squares of one size
                            // whatever their source size.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), Bitmap.createScaledBitmap(resource, 300, 300, false));
                            circularBitmapDrawable.setCornerRadius(50);
                            holder.Imagen.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Tapping the row box opens the detail screen by way of consultarEmpresa.
            holder.Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModeloDatosBusqueda datosEnvio = datosAdaptador;
                    String ruta = "";
                    // The package label chooses the detail script: "Platinum" uses
                    // URL_JSON_EMPRESA_BASICO, "Golden" uses URL_JSON_EMPRESA_PROFESIONAL, and
                    // "Premiun" uses URL_JSON_EMPRESA_PREMIUN. The name gets the same accent
                    // stripping as the search, but with no '%' allowance.
                    switch (datosEnvio.getPaquete()){
                        case "Platinum":
                            ruta = URL_BASE+URL_JSON_EMPRESA_BASICO+"empresa="+Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú","u")) + "&id=" + datosEnvio.getId();
                            break;
                        case "Golden":
                            ruta = URL_BASE+URL_JSON_EMPRESA_PROFESIONAL+"empresa="+Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú","u")) + "&id=" + datosEnvio.getId();
                            break;
                        case "Premiun":
                            ruta = URL_BASE+URL_JSON_EMPRESA_PREMIUN+"empresa="+Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú","u")) + "&id=" + datosEnvio.getId();
                            break;
                        default:
                            break;
                    }
                    // Called for every label; for a label not in the switch, ruta is still the
                    // empty string.
                    consultarEmpresa(ruta);
                }
            });

            // Tapping the logo opens a dialog instead of going straight to the detail screen. It
            // gets the same detail URL the row tap would build, plus the name, image file and
            // city.
            holder.Imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModeloDatosBusqueda datosEnvio = datosAdaptador;

                    Bundle parametros = new Bundle();
                    parametros.putString("nombre", datosEnvio.getNombre());
                    // Only the file name with ".jpg" is passed; the dialog gets the city
                    // separately, presumably to build the full path itself.
                    parametros.putString("urlImagen", datosEnvio.getImagen() + ".jpg");
                    parametros.putString("ciudad", datosEnvio.getCiudad());

                    String ruta = "";
                    switch (datosEnvio.getPaquete()){
                        case "Platinum":
                            ruta = URL_BASE+URL_JSON_EMPRESA_BASICO+"empresa="+Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú","u")) + "&id=" + datosEnvio.getId();
                            break;
                        case "Golden":
                            ruta = URL_BASE+URL_JSON_EMPRESA_PROFESIONAL+"empresa="+Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú","u")) + "&id=" + datosEnvio.getId();
                            break;
                        case "Premiun":
                            ruta = URL_BASE+URL_JSON_EMPRESA_PREMIUN+"empresa="+Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú","u")) + "&id=" + datosEnvio.getId();
                            break;
                        default:
                            break;
                    }
                    parametros.putString("urlEmpresa", ruta);

                    DialogFragment newFragment = new Dialogo_Logo_Pantalla_Categoria();
                    newFragment.setArguments(parametros);
                    // "Logo" is the fragment-manager tag for the dialog.
                    newFragment.show(getSupportFragmentManager(), "Logo");
                }
            });
        }
        @Override
        public int getItemCount() {
            // Size of the list given at construction; it doesn't change, since each search builds
            // a new adapter.
            return datosLista.size();
        }

        AdaptadorConsulta(List<ModeloDatosBusqueda> datos, ItemClickListener itemClickListener) {
            this.datosLista = datos;
            this.clickListener = itemClickListener;
        }

        /**
         * Looks up each row's views once, when the row is created, so onBindViewHolder doesn't
         * repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView Nombre;
            public TextView Subcategoria;
            public TextView Direccion;
            public TextView Ciudad;
            public TextView Satisfechos;
            public TextView Insatisfechos;
            public ImageView Imagen;
            RelativeLayout Item;
            public ViewHolder(View itemView) {
                super(itemView);
                Item = (RelativeLayout) itemView.findViewById(R.id.cajaEmpresaDirectorio);
                Nombre = (TextView) itemView.findViewById(R.id.nombreEmpresaDirectorio);
                Subcategoria = (TextView) itemView.findViewById(R.id.subcategoriaEmpresaDirectorio);
                Direccion = (TextView) itemView.findViewById(R.id.direccionEmpresaDirectorio);
                Ciudad = (TextView) itemView.findViewById(R.id.ciudadEmpresaDirectorio);
                Satisfechos = (TextView) itemView.findViewById(R.id.satisfechosEmpresaDirectorio);
                Insatisfechos = (TextView) itemView.findViewById(R.id.insatisfechosEmpresaDirectorio);
                Imagen = (ImageView) itemView.findViewById(R.id.logoEmpresaDirectorio);
            }
        }
    }

    /**
     * Shows a blocking "Consultando..." dialog, fetches the full business record from ruta and,
     * based on its package, starts one of three detail activities with the record in intent
     * extras. Both callbacks dismiss the dialog.
     */
    public void consultarEmpresa(String ruta) {
        // Mostrar progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(Pantalla_Consulta.this);
        progressDialog.setMessage("Consultando...");
        progressDialog.show();
        jsArrayRequest2 = new JsonArrayRequest(Request.Method.GET,ruta, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                JSONArray jsonArray = response;
                try {
                    // Only the first element is read. An empty reply throws JSONException here,
                    // and the catch shows "Acción no disponible".
                    JSONObject objeto = jsonArray.getJSONObject(0);
                    Intent menu;
                    // The package is read again from the detail record, not from the row. The
                    // labels map as in the adapter: "Platinum" starts Pantalla_Empresa_Basico,
                    // "Golden" starts Pantalla_Empresa_Profesional and "Premiun" starts
                    // Pantalla_Empresa_Premiun. Any other label starts nothing.
                    switch (objeto.getString("paquete_empresa")){
                        case "Platinum":
                            menu = new Intent(Pantalla_Consulta.this, Pantalla_Empresa_Basico.class);
                            menu.putExtra("Id", objeto.getString("id_empresa"));
                            menu.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            menu.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            menu.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            menu.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            menu.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            menu.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            // Coordinates are sent as doubles; all other extras here are strings,
                            // counts included.
                            menu.putExtra("Latitud", objeto.getDouble("lat_empresa"));
                            menu.putExtra("Longitud", objeto.getDouble("lon_empresa"));
                            menu.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                            menu.putExtra("Horario", objeto.getString("horario_empresa"));
                            menu.putExtra("Fotos", objeto.getString("fotos_empresa"));
                            menu.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                            menu.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                            menu.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                            menu.putExtra("Visitas", objeto.getString("visitas_usuarios"));
                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            // Example: visitas_usuarios "41" becomes 42, and the update URL ends
                            // "visitas=42&empresa=<encoded name>&id=<id>". The new total is worked
                            // out here, so two devices reading 41 at once would both send 42.
                            visitas = Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;
                            registrarVisita(URL_BASE+URL_JSON_REGISTRAR_VISITAS + "visitas=" + visitas + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")) + "&id=" + id);
                            // The visit update is only queued before the screen starts; its result
                            // never blocks or cancels the navigation.
                            startActivity(menu);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            break;
                        case "Golden":
                            menu = new Intent(Pantalla_Consulta.this, Pantalla_Empresa_Profesional.class);
                            menu.putExtra("Id", objeto.getString("id_empresa"));
                            menu.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            menu.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            menu.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            menu.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            menu.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            menu.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            // On top of the Platinum extras, Golden adds the mobile number, email,
                            // five social links and the gallery. A missing key throws and goes to
                            // the catch, so no screen opens.
                            menu.putExtra("Celular", objeto.getString("celular_empresa"));
                            menu.putExtra("Email", objeto.getString("email_empresa"));
                            menu.putExtra("Latitud", objeto.getDouble("lat_empresa"));
                            menu.putExtra("Longitud", objeto.getDouble("lon_empresa"));
                            menu.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                            menu.putExtra("Horario", objeto.getString("horario_empresa"));
                            menu.putExtra("Fotos", objeto.getString("fotos_empresa"));
                            menu.putExtra("Facebook", objeto.getString("facebook_empresa"));
                            menu.putExtra("Whatsapp", objeto.getString("whatsapp_empresa"));
                            menu.putExtra("Twitter", objeto.getString("twitter_empresa"));
                            menu.putExtra("Instagram", objeto.getString("instagram_empresa"));
                            menu.putExtra("Youtube", objeto.getString("youtube_empresa"));
                            menu.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                            menu.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                            menu.putExtra("Galeria", objeto.getString("fotos_galeria"));
                            menu.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                            menu.putExtra("Visitas", objeto.getString("visitas_usuarios"));
                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            visitas = Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;
                            registrarVisita(URL_BASE+URL_JSON_REGISTRAR_VISITAS + "visitas=" + visitas + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")) + "&id=" + id);
                            startActivity(menu);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            break;
                        case "Premiun":
                            menu = new Intent(Pantalla_Consulta.this, Pantalla_Empresa_Premiun.class);
                            menu.putExtra("Id", objeto.getString("id_empresa"));
                            menu.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            menu.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            menu.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            menu.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            menu.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            menu.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            menu.putExtra("Celular", objeto.getString("celular_empresa"));
                            // Premiun adds a second mobile number, the web address, web-visit and
                            // quote counts, on top of the Golden extras. The receiving activity
                            // must use these exact extra keys.
                            menu.putExtra("Celular2", objeto.getString("celular_2_empresa"));
                            menu.putExtra("Email", objeto.getString("email_empresa"));
                            menu.putExtra("Latitud", objeto.getDouble("lat_empresa"));
                            menu.putExtra("Longitud", objeto.getDouble("lon_empresa"));
                            menu.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                            menu.putExtra("Horario", objeto.getString("horario_empresa"));
                            menu.putExtra("Fotos", objeto.getString("fotos_empresa"));
                            menu.putExtra("Web", objeto.getString("web_empresa"));
                            menu.putExtra("Facebook", objeto.getString("facebook_empresa"));
                            menu.putExtra("Whatsapp", objeto.getString("whatsapp_empresa"));
                            menu.putExtra("Twitter", objeto.getString("twitter_empresa"));
                            menu.putExtra("Instagram", objeto.getString("instagram_empresa"));
                            menu.putExtra("Youtube", objeto.getString("youtube_empresa"));
                            menu.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                            menu.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                            menu.putExtra("Galeria", objeto.getString("fotos_galeria"));
                            menu.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                            menu.putExtra("Visitas", objeto.getString("visitas_usuarios"));
                            menu.putExtra("VisitasWeb", objeto.getString("visitas_web_usuarios"));
                            menu.putExtra("Cotizaciones", objeto.getString("cotizaciones_usuarios"));
                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            visitas = Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;
                            registrarVisita(URL_BASE + URL_JSON_REGISTRAR_VISITAS + "visitas=" + visitas + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")) + "&id=" + id);
                            startActivity(menu);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field anywhere in the chosen case ends here. Because
                    // getString runs before startActivity, no screen opens and only the toast is
                    // shown.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure only dismisses the dialog and tells the user; the list stays as
                // it was.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsArrayRequest2);
    }

    private void registrarVisita(String link) {
        // Sends a GET to the visit-update URL and ignores the reply body; only a failure is
        // reported, as the same connection toast.
        stringRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        // Shares the activity's queue, so the update is queued alongside any pending search or
        // detail request.
        requestQueue.add(stringRequest);
    }

    // Disenar el modelo de datos para lo que se va listar
    public class ModeloDatosBusqueda {
        /**
         * All fields are strings exactly as the server sent them, including ids and ratings.
         */
        private String id;
        private String nombre;
        private String paquete;
        private String subcategoria;
        private String direccion;
        private String ciudad;
        private String satisfechos;
        private String insatisfechos;
        private String imagen;

        /**
         * Leaves every field null; any getter used by onBindViewHolder would then pass null to
         * setText or the URL.
         */
        public ModeloDatosBusqueda() {

        }

        /**
         * Parameter order is positional and easy to swap; parseJson passes them in this same
         * order.
         */
        public ModeloDatosBusqueda(String id, String nombre, String paquete, String subcategoria, String direccion, String ciudad, String satisfechos, String insatisfechos, String imagen) {
            this.id = id;
            this.nombre = nombre;
            this.paquete = paquete;
            this.subcategoria = subcategoria;
            this.direccion = direccion;
            this.ciudad = ciudad;
            this.satisfechos = satisfechos;
            this.insatisfechos = insatisfechos;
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

        public String getPaquete() {
            return paquete;
        }

        public void setPaquete(String paquete) {
            this.paquete = paquete;
        }

        public String getSubcategoria() {
            return subcategoria;
        }

        public void setSubcategoria(String subcategoria) {
            this.subcategoria = subcategoria;
        }

        public String getDireccion() {
            return direccion;
        }

        public void setDireccion(String direccion) {
            this.direccion = direccion;
        }

        public String getCiudad() {
            return ciudad;
        }

        public void setCiudad(String ciudad) {
            this.ciudad = ciudad;
        }

        public String getSatisfechos() {
            return satisfechos;
        }

        public void setSatisfechos(String satisfechos) {
            this.satisfechos = satisfechos;
        }

        public String getInsatisfechos() {
            return insatisfechos;
        }

        public void setInsatisfechos(String insatisfechos) {
            this.insatisfechos = insatisfechos;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }
    }

    /**
     * Inflates the menu and wires the SearchView so a submitted query re-runs the search on this
     * same screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pantalla_consulta, menu);

        MenuItem itemBuscar = menu.findItem(R.id.buscar);
        final SearchView vistaBuscar = (SearchView) MenuItemCompat.getActionView(itemBuscar);
        vistaBuscar.setQueryHint(getText(R.string.textoItemMenuBuscar));
        vistaBuscar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Reads the text before clearing it; setQuery("", false) clears without submitting
                // again.
                String busquedas = vistaBuscar.getQuery().toString();
                vistaBuscar.setQuery("", false);
                vistaBuscar.setIconified(true); //cierro el searchview
                // Spaces become %20 here, and consultarDatos then keeps them as they are. Example:
                // "pan dulce" is stored as "pan%20dulce" and shown back as "pan dulce" in the
                // label.
                busqueda = busquedas.replace(" ","%20");
                consultarDatos();
                // Returning true keeps the SearchView from firing its default search intent.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // false leaves typing to the widget's default handling; only a submit runs a
                // search.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item expands its own SearchView, so here it is only marked as handled; any
        // other item goes to the superclass.
        int id = item.getItemId();
        switch (id){
            case R.id.buscar:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void finish() {
        // Only calls the superclass; the activity closes as usual.
        super.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, closing this screen and returning to whatever opened it instead of
        // going to a declared parent activity.
        onBackPressed();
        return false;
    }
}
