/*
 * Shows the businesses of one category in one town, or the user's saved favourites, as a
 * RecyclerView list built from JSON arrays that a web service returns through a single Volley
 * queue. onCreate reads the intent extras, sets the title and icon, and then takes one of two
 * paths. For favourites it reads ids and names from the local SQLite table and sends one request
 * per row. Otherwise it sends one category query, which onPostResume repeats each time the screen
 * comes back. Tapping a row, or an opening notification, goes through consultarEmpresa, which
 * fetches the full record, posts an incremented visit count and opens the detail screen for the
 * company's package. Categoria and Ciudad are set in onCreate and read later in onPostResume,
 * while the parse callbacks replace datos and adapter or grow postsFinal.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_categorias;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
import com.talvibex.tuspuebloscom.modulo_base_de_datos_local.AdminBDSQLiteOpenHelper;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda_Allinone;
import com.talvibex.tuspuebloscom.modulo_pantalla_consulta.Pantalla_Consulta;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Basico;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Premiun;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Profesional;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pantalla_Categoria_Directorio extends AppCompatActivity {

    //Elementos de la clase
    private static final String TAG = "PostAdapter";
    /**
     * Created once in onCreate and shared by every list, detail, visit and favourite request, so
     * onCreate must run before any query method.
     */
    private RequestQueue requestQueue;
    /**
     * Prefix for every script path below and for logo images, whose URLs put the company's town
     * between this base and URL_IMAGENES.
     */
    private static final String URL_BASE = "http://www.directorio.example/servicio/";
    /**
     * Ends with "categoria=", so callers append the prepared category directly and then "&ciudad="
     * with the encoded town.
     */
    private static final String URL_JSON = "Scripts/consultaCategoriasDirectorio.php?categoria=";
    /**
     * Ends with "?", so the caller appends "id=...&empresa=..." built from one row of the local
     * favourites table.
     */
    private static final String URL_JSON_FAVORITOS = "Scripts/consultaCategoriaFavoritosDirectorio.php?";
    /**
     * Detail script for the "Platinum" package; every switch in this class maps Platinum to this
     * basic query and to Pantalla_Empresa_Basico.
     */
    private static final String URL_JSON_EMPRESA_BASICO = "Scripts/consultaEmpresaBasico.php?";
    /**
     * Detail script for the "Golden" package, paired with Pantalla_Empresa_Profesional.
     */
    private static final String URL_JSON_EMPRESA_PROFESIONAL = "Scripts/consultaEmpresaProfesional.php?";
    /**
     * Detail script for the "Premiun" package, paired with Pantalla_Empresa_Premiun.
     */
    private static final String URL_JSON_EMPRESA_PREMIUN = "Scripts/consultaEmpresaPremiun.php?";
    /**
     * Receives the new visit total together with the company name and id; its reply body is
     * ignored.
     */
    private static final String URL_JSON_REGISTRAR_VISITAS = "Scripts/actualizarNumeroVisitas.php?";
    /**
     * Logo URL is URL_BASE + town + this path + image name + ".jpg", so a town "Pueblo" and image
     * "logo12" give URL_BASE + "Pueblo/Directorio/Imagenes/Logos/logo12.jpg".
     */
    private static final String URL_IMAGENES = "/Directorio/Imagenes/Logos/";

    //Variable de consegimiento de datos
    String id, empresa, Categoria, Ciudad;
    /**
     * Visit count read from the opened company's record plus one, e.g. "41" from the server
     * becomes 42 in the update URL.
     */
    int visitas;
    /**
     * Shows the category name; only the key "Ninos" is displayed differently from the extra it
     * comes from.
     */
    TextView tituloCategoria;

    //Elementos JsonArrayRequest para consumo de servicio web
    JsonArrayRequest jsArrayRequest, jsArrayRequest2;
    /**
     * Holds the latest visit-registration request; jsArrayRequest and jsArrayRequest2 above
     * likewise keep only the most recent list and detail requests, while the queue keeps every
     * request it was given.
     */
    StringRequest stringRequest;

    //Elementos para las recycleview
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Current rows bound to the adapter; in favourites mode it is the same list object as
     * postsFinal.
     */
    private List<ModeloDatosDirectorio> datos;
    /**
     * Rebuilt after each parsed response, so the RecyclerView is rebound with a whole new adapter
     * rather than notified of changes.
     */
    private RecyclerView.Adapter adapter;

    //Elementos para el tratamiento del recycler para las cateogrias favoritas
    List<ModeloDatosDirectorio> postsFinal = new ArrayList<>();

    //Elemento para almacenar los datos obtenidos de la base de datos local
    List<ModeloDatosFavoritos> itemsFavoritos = new ArrayList<ModeloDatosFavoritos>();

    //Elementos diversos
    ProgressBar progressBar;
    /**
     * Used as the action bar with an up arrow; back navigation is handled in onSupportNavigateUp.
     */
    Toolbar toolbar;
    /**
     * Shared background image for the empty-list and connection-error states; hidden at the start
     * of the favourites path.
     */
    ImageView imagenFondo;


    //Recarga de las empresas de la categoria al volver a la actividad
    @Override
    protected void onPostResume() {
        // Android calls this after onCreate too, so a category screen sends its query once from
        // onCreate and again here; the later reply replaces the list.
        super.onPostResume();

        // The favourites list is built only in onCreate, so returning to a favourites screen does
        // not reload it.
        if(!Categoria.equals("Favoritos")){
            // Spaces become %20 and lowercase accented vowels lose their accent, so "Comidas
            // Rápidas" becomes "Comidas%20Rapidas". Uppercase accented vowels, ñ and other
            // characters pass through unchanged. Town and company names put into a URL in this
            // class lose the same accents and are then URL-encoded with Uri.encode.
            consultarDatos(URL_BASE + URL_JSON + Categoria.replace(" ", "%20").replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u") + "&ciudad=" + Uri.encode(Ciudad.replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_pantalla__categoria__directorio);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just installed the toolbar, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden until a list request starts; each list request shows it and each reply hides it.
        progressBar.setVisibility(View.GONE);

        imagenFondo = (ImageView)findViewById(R.id.imagenFondo);

        //Recepcion de atos
        Bundle parametros = getIntent().getExtras();
        // The same "nombre" extra is used both as the toolbar title and as the town sent in the
        // category query.
        String tituloBarra = parametros.getString("nombre");
        String categoria = parametros.getString("categoria");

        //Enviar parametros a variables
        Ciudad = parametros.getString("nombre");
        // Kept in a field because onPostResume needs the category after onCreate returns.
        Categoria = parametros.getString("categoria");

        //Titulo de la barra de herramientas
        getSupportActionBar().setTitle(tituloBarra);

        //Texto en el textview titulo de la categoria
        tituloCategoria = (TextView)findViewById(R.id.categoria);
        assert categoria != null;
        // "Ninos" is the key without tilde used in the query and the icon switch; only the visible
        // title gets the tilde.
        if(categoria.equals("Ninos")){
            tituloCategoria.setText("Niños");
        }else{
            tituloCategoria.setText(categoria);
        }

        //Icono de la categoria
        consultarIconoCategoria(categoria);

        //Lista de las categorias
        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewCategoriasDirectorio);
        recyclerView.setHasFixedSize(true);
        // Vertical list layout, one company card per row.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        datos = new ArrayList<>();
        // A fresh queue per activity; its requests deliver their callbacks on the main thread, so
        // the listeners below may touch views directly.
        requestQueue = Volley.newRequestQueue(this);
        // Clears Volley's response cache so list and detail queries are answered by the server and
        // not from stored entries.
        requestQueue.getCache().clear();

        //Obtenemos datos de la pestaña de favoritos
        if(Categoria.equals("Favoritos")) {

            // Opens the local database "allinone" at version 1 through the app's helper, the same
            // store that holds the favourites table.
            final AdminBDSQLiteOpenHelper admin = new AdminBDSQLiteOpenHelper(getApplicationContext(), "allinone", null, 1);
            SQLiteDatabase bd = admin.getWritableDatabase();

            //Queary para obtener los datos de la base de datos local del telefono
            if (bd != null) {
                // Hidden first; the else branch below shows it again with the empty image when the
                // table has no rows.
                imagenFondo.setVisibility(View.GONE);
                // Every column is selected, but only columns 0 and 1 are read, as id and name.
                Cursor fila = bd.rawQuery("select * from favoritos", null);
                // After this move, a non-zero count means the cursor sits on row 0, and the
                // do-while reads that row before calling moveToNext.
                fila.moveToFirst();
                // With zero rows getCount is 0 and moveToFirst returns false, so the empty-state
                // branch runs and no request is sent.
                if (fila.getCount() != 0 || fila.moveToFirst()) {
                    do {
                        // Column 0 becomes the company id and column 1 the company name, matching
                        // the ModeloDatosFavoritos constructor.
                        ModeloDatosFavoritos postFavoritos = new ModeloDatosFavoritos(fila.getString(0), fila.getString(1));
                        itemsFavoritos.add(postFavoritos);
                    } while (fila.moveToNext());
                } else {
                    imagenFondo.setImageResource(R.drawable.img_pantalla_vacia);
                    imagenFondo.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "No tienes favoritos", Toast.LENGTH_SHORT).show();
                }
                fila.close();
                // Cursor and database are closed before any request is sent; the rows already live
                // in itemsFavoritos.
                bd.close();

                //Ciclo para consultar las empresas registradas en la tabla favoritos de la base de datos local
                for (int i = 0; i < itemsFavoritos.size(); i++) {
                    // One request per favourite; each reply appends at most one company to
                    // postsFinal, in the order the replies arrive, which need not match table
                    // order.
                    ModeloDatosFavoritos datosAdaptadorfavoritos = itemsFavoritos.get(i);
                    // The id goes into the URL unencoded, while the name loses its lowercase
                    // accents and is then URL-encoded.
                    consultarDatosFavoritos(URL_BASE + URL_JSON_FAVORITOS + "id=" + datosAdaptadorfavoritos.getId() + "&empresa=" + Uri.encode(datosAdaptadorfavoritos.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")));
                } //Fin del ciclo para consultar datos de empresas
            }
        }else{
            // Uses the local categoria, which holds the same extra as Categoria.
            consultarDatos(URL_BASE + URL_JSON + categoria.replace(" ", "%20").replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u") + "&ciudad=" + Uri.encode(Ciudad.replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")));
        }

        //Apertura de la empresa indicada en la notificacion
        if(parametros.getBoolean("Notificacion")) {
            // A notification may name a company to open directly, on top of the list that was just
            // requested.
            String paqueteEmpresa = parametros.getString("paquete");
            // The package name picks the detail script; a value other than these three opens
            // nothing.
            switch (paqueteEmpresa){
                case "Premiun":
                    // The company name is prepared as in the list taps, and "idEmpresa" is
                    // appended as it arrives.
                    consultarEmpresa(URL_BASE + URL_JSON_EMPRESA_PREMIUN + "empresa=" + Uri.encode(parametros.getString("empresa").replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + parametros.getString("idEmpresa"));
                    break;

                case "Golden":
                    consultarEmpresa(URL_BASE + URL_JSON_EMPRESA_PROFESIONAL + "empresa=" + Uri.encode(parametros.getString("empresa").replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + parametros.getString("idEmpresa"));
                    break;

                case "Platinum":
                    consultarEmpresa(URL_BASE + URL_JSON_EMPRESA_BASICO + "empresa=" + Uri.encode(parametros.getString("empresa").replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + parametros.getString("idEmpresa"));
                    break;
            }
        }
    }


    //Metodo que me permite consultar el icono que debe de ir en la pantalla de acuerdo a la categoria que se está consultando
    public void consultarIconoCategoria(String categoria){
        // The icon view keeps whatever the layout gives it when the category matches none of the
        // cases.
        ImageView icoCategoria = (ImageView)findViewById(R.id.iconoCategoria);
        // String switch compares with equals, so matching is exact, case-sensitive and
        // accent-sensitive, e.g. "Cafeterías" matches but "Cafeterias" does not.
        switch (categoria){
            case "Accesorios":
                icoCategoria.setImageResource(R.drawable.ic_accesorios);
                break;

            case "Almacenes":
                icoCategoria.setImageResource(R.drawable.ic_almacenes);
                break;

            // Here the category keeps its accent; only the copy sent in the URL has its lowercase
            // accented vowels replaced.
            case "Artesanías":
                icoCategoria.setImageResource(R.drawable.ic_artesanias);
                break;

            case "Belleza":
                icoCategoria.setImageResource(R.drawable.ic_belleza);
                break;

            case "Cafeterías":
                icoCategoria.setImageResource(R.drawable.ic_cafeterias);
                break;

            case "Comerciantes":
                icoCategoria.setImageResource(R.drawable.ic_comerciantes);
                break;

            // The two-word category matches with its space and accent, although the query URL
            // turns it into "Comidas%20Rapidas".
            case "Comidas Rápidas":
                icoCategoria.setImageResource(R.drawable.ic_comidas_rapidas);
                break;

            case "Confecciones":
                icoCategoria.setImageResource(R.drawable.ic_confecciones);
                break;

            case "Decoración y Eventos":
                icoCategoria.setImageResource(R.drawable.ic_decoracion);
                break;

            case "Deportes":
                icoCategoria.setImageResource(R.drawable.ic_deportes);
                break;

            case "Diversión":
                icoCategoria.setImageResource(R.drawable.ic_diversion);
                break;

            case "Domicilios":
                icoCategoria.setImageResource(R.drawable.ic_domicilios);
                break;

            case "Dulcerías":
                icoCategoria.setImageResource(R.drawable.ic_dulcerias);
                break;

            case "Educación":
                icoCategoria.setImageResource(R.drawable.ic_educacion);
                break;

            case "Entidades Públicas":
                icoCategoria.setImageResource(R.drawable.ic_entidades_publicas);
                break;

            case "Fábricas":
                icoCategoria.setImageResource(R.drawable.ic_fabrica);
                break;

            case "Financieros":
                icoCategoria.setImageResource(R.drawable.ic_financieros);
                break;

            case "Fundaciones":
                icoCategoria.setImageResource(R.drawable.ic_fundaciones);
                break;

            case "Funerarias":
                icoCategoria.setImageResource(R.drawable.ic_funerarias);
                break;

            case "Heladerías":
                icoCategoria.setImageResource(R.drawable.ic_heladerias);
                break;

            case "Hoteles":
                icoCategoria.setImageResource(R.drawable.ic_hoteles);
                break;

            case "Iglesias":
                icoCategoria.setImageResource(R.drawable.ic_iglesias);
                break;

            case "Industriales":
                icoCategoria.setImageResource(R.drawable.ic_industriales);
                break;

            case "Inmobiliarias":
                icoCategoria.setImageResource(R.drawable.ic_inmobiliarias);
                break;

            case "Medios de Comunicación":
                icoCategoria.setImageResource(R.drawable.ic_medios_de_comunicacion);
                break;

            case "Mueblerías":
                icoCategoria.setImageResource(R.drawable.ic_mueblerias);
                break;

            // Matches the key without tilde, the same value onCreate displays as "Niños".
            case "Ninos":
                icoCategoria.setImageResource(R.drawable.ic_ninos);
                break;

            case "Papelerías":
                icoCategoria.setImageResource(R.drawable.ic_papelerias);
                break;

            case "Parqueaderos":
                icoCategoria.setImageResource(R.drawable.ic_parqueaderos);
                break;

            case "Profesionales":
                icoCategoria.setImageResource(R.drawable.ic_profesionales);
                break;

            case "Publicidad":
                icoCategoria.setImageResource(R.drawable.ic_publicidad);
                break;

            case "Otros":
                icoCategoria.setImageResource(R.drawable.ic_otros);
                break;

            case "Restaurantes":
                icoCategoria.setImageResource(R.drawable.ic_restaurantes);
                break;

            case "Ropa y Calzado":
                icoCategoria.setImageResource(R.drawable.ic_ropa_y_calzado);
                break;

            case "Salud":
                icoCategoria.setImageResource(R.drawable.ic_salud);
                break;

            case "Servicios Generales":
                icoCategoria.setImageResource(R.drawable.ic_servicios_generales);
                break;

            case "Servicios Públicos":
                icoCategoria.setImageResource(R.drawable.ic_servicios_publicos);
                break;

            case "Supermercados":
                icoCategoria.setImageResource(R.drawable.ic_supermercados);
                break;

            case "Tecnología":
                icoCategoria.setImageResource(R.drawable.ic_tecnologia);
                break;

            case "Transporte":
                icoCategoria.setImageResource(R.drawable.ic_transporte);
                break;

            case "Turismo":
                icoCategoria.setImageResource(R.drawable.ic_turismo);
                break;

            case "Vehículos":
                icoCategoria.setImageResource(R.drawable.ic_vehiculos);
                break;

            case "Veterinarias":
                icoCategoria.setImageResource(R.drawable.ic_veterinarias);
                break;

            case "Víveres":
                icoCategoria.setImageResource(R.drawable.ic_viveres);
                break;

            // The favourites screen passes this category, which both selects this icon and
            // switches onCreate to the local-table path.
            case "Favoritos":
                icoCategoria.setImageResource(R.drawable.ic_favoritos);
                break;
        }
    }


    //Metodo para consultar por cada una de las empresas seleccionadas como favoritas
    private void consultarDatosFavoritos(String url){

        // Shown for each favourite request and hidden by each reply, so with several favourites it
        // disappears when the first reply arrives.
        progressBar.setVisibility(View.VISIBLE);
        // The field is overwritten on each favourite, but the queue still holds and runs every
        // earlier request.
        jsArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                //La barra de progreso se oculta una vez se obtiene la respuesta del servicio web
                progressBar.setVisibility(View.GONE);
                // Each reply adds at most one company and rebinds the list.
                parseJsonFavoritos(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                // Failure of any single favourite request shows the error image and toast; replies
                // that did succeed stay in the list.
                imagenFondo.setImageResource(R.drawable.img_error_conexion);
                imagenFondo.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsArrayRequest);
    }

    //Metodo para leer la respusta del servicio web en un array json
    private void parseJsonFavoritos(JSONArray array){

        List<ModeloDatosDirectorio> posts = new ArrayList<>();

        if(array.length() == 0){

        }

        try {
            // Only element 0 is read, one company per favourite query; an empty array makes
            // getJSONObject throw JSONException, so nothing is added but the adapter is still
            // rebuilt below.
            JSONObject objeto = array.getJSONObject(0);

            // Arguments follow the constructor order id, package, name, subcategory, address,
            // town, satisfied, unsatisfied, image; "fotos_empresa" becomes the logo file name
            // without ".jpg".
            ModeloDatosDirectorio post = new ModeloDatosDirectorio(
                    objeto.getString("id_empresa"),
                    objeto.getString("paquete_empresa"),
                    objeto.getString("nombre_empresa"),
                    objeto.getString("subcategoria_empresa"),
                    objeto.getString("direccion_empresa"),
                    objeto.getString("ciudad_empresa"),
                    objeto.getString("calificacion_satisfecho"),
                    objeto.getString("calificacion_insatisfecho"),
                    objeto.getString("fotos_empresa"));

            // postsFinal is a field, so it keeps growing across all favourite replies of this
            // screen.
            postsFinal.add(post);

        } catch (JSONException e) {
        }

        // datos and postsFinal now refer to the same list, so the new adapter shows every
        // favourite received so far.
        datos = postsFinal;
        adapter = new Pantalla_Categoria_Directorio.AdaptadorDirectorio(datos, Pantalla_Categoria_Directorio.this);
        // Setting a new adapter rebinds every row, so the list is redrawn once per favourite
        // reply.
        recyclerView.setAdapter(adapter);
    }


    //Metodo para consultar todas las empresas por categoria
    private void consultarDatos(String url){

        // Visible until this reply or its error arrives.
        progressBar.setVisibility(View.VISIBLE);
        jsArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                //La barra de progreso se oculta una vez se obtiene la respuesta del servicio web
                progressBar.setVisibility(View.GONE);
                // The whole array replaces the current list.
                parseJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                // A connection error swaps the background to the error image; the list keeps
                // whatever adapter it had.
                imagenFondo.setImageResource(R.drawable.img_error_conexion);
                imagenFondo.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsArrayRequest);
    }

    //Metodo para leer la respusta del servicio web en un array json
    private void parseJson(JSONArray array){

        List<ModeloDatosDirectorio> posts = new ArrayList<>();

        if(array.length() == 0){
            // An empty reply shows the empty image; the adapter below is still set with an empty
            // list.
            imagenFondo.setImageResource(R.drawable.img_pantalla_vacia);
            imagenFondo.setVisibility(View.VISIBLE);
        }

        // Each element is parsed on its own, so an object missing a field throws JSONException and
        // is skipped, while the rest still appear.
        for (int i = 0; i < array.length(); i++){
            try {
                JSONObject objeto = array.getJSONObject(i);

                // Same field mapping as in parseJsonFavoritos; the package string later picks the
                // detail script on tap.
                ModeloDatosDirectorio post = new ModeloDatosDirectorio(
                        objeto.getString("id_empresa"),
                        objeto.getString("paquete_empresa"),
                        objeto.getString("nombre_empresa"),
                        objeto.getString("subcategoria_empresa"),
                        objeto.getString("direccion_empresa"),
                        objeto.getString("ciudad_empresa"),
                        objeto.getString("calificacion_satisfecho"),
                        objeto.getString("calificacion_insatisfecho"),
                        objeto.getString("fotos_empresa"));

                posts.add(post);

            } catch (JSONException e) {
            }
        }

        // A fresh list each time, so a repeated query from onPostResume replaces the rows instead
        // of appending to them.
        datos = posts;
        adapter = new Pantalla_Categoria_Directorio.AdaptadorDirectorio(datos, Pantalla_Categoria_Directorio.this);
        recyclerView.setAdapter(adapter);
    }


    //Metodo para consultar los datos de una empresa
    public void consultarEmpresa(String url){

        //Llamado al dialogo de consulta
        final ProgressDialog progressDialog = new ProgressDialog(Pantalla_Categoria_Directorio.this);
        progressDialog.setMessage("Consultando...");
        // The dialog is closed by either callback below, so it stays up for exactly one request.
        progressDialog.show();

        // Kept in its own field, apart from the list requests, though all of them share
        // requestQueue.
        jsArrayRequest2 = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                //El dialogo se cierra cuando se obienene la respuesta del servicio web
                progressDialog.dismiss();
                JSONArray ja = response;

                try {
                    // The detail scripts answer with an array whose first object is the company;
                    // an empty array throws and ends in the catch below.
                    JSONObject objeto = ja.getJSONObject(0);

                    String paqueteEmpresa = objeto.getString("paquete_empresa");
                    // The package again selects the screen; a value other than these three only
                    // closes the dialog and opens nothing.
                    switch (paqueteEmpresa){

                        // Basic screen: base fields only, without mobile phone, email or social
                        // links.
                        case "Platinum":

                            //Llamado a la clase de la pantalla basica
                            Intent intentBasico = new Intent(Pantalla_Categoria_Directorio.this, Pantalla_Empresa_Basico.class);

                            //Envio de parametros a la clase de la pantalla basica
                            intentBasico.putExtra("Id", objeto.getString("id_empresa"));
                            intentBasico.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            intentBasico.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            intentBasico.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            intentBasico.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            intentBasico.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            intentBasico.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            // Coordinates are read as doubles, so a missing or non-numeric value
                            // throws JSONException and no screen opens.
                            intentBasico.putExtra("Latitud", objeto.getDouble("lat_empresa"));
                            intentBasico.putExtra("Longitud", objeto.getDouble("lon_empresa"));
                            intentBasico.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                            intentBasico.putExtra("Horario", objeto.getString("horario_empresa"));
                            intentBasico.putExtra("Fotos", objeto.getString("fotos_empresa"));
                            intentBasico.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                            intentBasico.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                            intentBasico.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                            // The extra carries the visit count as the server sent it, before the
                            // increment below.
                            intentBasico.putExtra("Visitas", objeto.getString("visitas_usuarios"));

                            //Registro del numero de visitas
                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            // Example: "visitas_usuarios" = "41" gives visitas = 42, which is sent
                            // as "visitas=42".
                            visitas= Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;
                            // Queued before the new screen starts; its reply is not waited for.
                            registrarVisita(URL_BASE + URL_JSON_REGISTRAR_VISITAS + "visitas=" + visitas + "&empresa=" + Uri.encode(empresa.replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + id);

                            startActivity(intentBasico);
                            // Slides the new screen in from the left; finish uses the opposite
                            // pair on the way back.
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);

                            break;

                        // Professional screen: base fields plus mobile, email, social links and
                        // photo gallery.
                        case "Golden":

                            //Llamado a la clase de la pantalla profesional
                            Intent intentProfesional = new Intent(Pantalla_Categoria_Directorio.this, Pantalla_Empresa_Profesional.class);

                            //Envio de parametros a la clase de la pantalla profesional
                            intentProfesional.putExtra("Id", objeto.getString("id_empresa"));
                            intentProfesional.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            intentProfesional.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            intentProfesional.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            intentProfesional.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            intentProfesional.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            intentProfesional.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            // Fields beyond the basic set; their absence in the record throws and
                            // stops the whole opening.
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

                            //Registro del numero de visitas
                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            visitas= Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;
                            registrarVisita(URL_BASE + URL_JSON_REGISTRAR_VISITAS + "visitas=" + visitas + "&empresa=" + Uri.encode(empresa.replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + id);

                            // Started only after all extras were read, so a failed field read
                            // leaves no half-built screen open.
                            startActivity(intentProfesional);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);

                            break;

                        // Premium screen: the professional set plus a second mobile, website, web
                        // visits and quote counts.
                        case "Premiun":

                            //Llamado a la clase de la pantalla premiun
                            Intent intentPremiun = new Intent(Pantalla_Categoria_Directorio.this, Pantalla_Empresa_Premiun.class);

                            //Envio de parametros a la clase de la pantalla premiun
                            intentPremiun.putExtra("Id", objeto.getString("id_empresa"));
                            intentPremiun.putExtra("Nombre", objeto.getString("nombre_empresa"));
                            intentPremiun.putExtra("Categoria", objeto.getString("categoria_empresa"));
                            intentPremiun.putExtra("Subcategoria", objeto.getString("subcategoria_empresa"));
                            intentPremiun.putExtra("Descripcion", objeto.getString("descripcion_empresa"));
                            intentPremiun.putExtra("Direccion", objeto.getString("direccion_empresa"));
                            intentPremiun.putExtra("Telefono", objeto.getString("telefono_empresa"));
                            intentPremiun.putExtra("Celular", objeto.getString("celular_empresa"));
                            // Second mobile number, read only for this package.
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
                            // Counters read only for this package and passed on as strings.
                            intentPremiun.putExtra("VisitasWeb", objeto.getString("visitas_web_usuarios"));
                            intentPremiun.putExtra("Cotizaciones", objeto.getString("cotizaciones_usuarios"));

                            //Registro del numero de visitas
                            id = objeto.getString("id_empresa");
                            empresa = objeto.getString("nombre_empresa");
                            visitas= Integer.parseInt(objeto.getString("visitas_usuarios"));
                            visitas = visitas + 1;
                            // Visit total sent as the stored count plus one, as in the other two
                            // packages.
                            registrarVisita(URL_BASE + URL_JSON_REGISTRAR_VISITAS + "visitas=" + visitas + "&empresa=" + Uri.encode(empresa.replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + id);

                            //Llamado de la clase
                            startActivity(intentPremiun);
                            // Same slide-in transition as the other two packages.
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);

                            break;
                    }

                } catch (JSONException e) {
                    // Extras are read before the visit update, so a missing field also means no
                    // visit is recorded for that tap.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //El dialogo se cierra cuado se pinta el mensaje de la consulta
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsArrayRequest2);
    }

    //Metodo para registrar la visita de la empresa
    private void registrarVisita(String url){

        // Fire-and-forget update; the server's reply is ignored and only a failure shows a toast.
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
        // Shares the activity queue, so it runs alongside whichever list or detail request is
        // pending.
        requestQueue.add(stringRequest);
    }


    //Metodo para mostrar animacion al momento de cerrar la atividad
    @Override
    public void finish() {
        super.finish();
        // Applied whenever the activity closes, including back navigation, so the screen slides
        // out to the right.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back leads to finish, which already sets the same right-slide transition.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }


    //Implementacion de la actividad dentro del menu general de las pantallas principales
    @Override
    public boolean onCreateOptionsMenu(final Menu menu){

        // The shared menu of the main screens supplies the search, information and help items
        // handled below.
        getMenuInflater().inflate(R.menu.menu_general, menu);

        //Busqueda de la opcion en el menu para hacer accion
        MenuItem itemBuscar = menu.findItem(R.id.buscar);
        // The search item's action view is a support SearchView, cast so its query can be read and
        // reset.
        final SearchView vistaBuscar = (SearchView) MenuItemCompat.getActionView(itemBuscar);
        vistaBuscar.setQueryHint(getText(R.string.textoItemMenuBuscar));

        //Busqueda funcionando
        vistaBuscar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String consulta) {

                // The query is read before it is cleared on the next line, which would otherwise
                // lose it.
                final String busqueda = vistaBuscar.getQuery().toString();
                vistaBuscar.setQuery("", false);
                // Collapses the search box so it is closed when the user comes back to this
                // screen.
                vistaBuscar.setIconified(true);

                Intent intent = new Intent(Pantalla_Categoria_Directorio.this, Pantalla_Consulta.class);
                // Only spaces are turned into %20, e.g. "comidas rapidas" becomes
                // "comidas%20rapidas"; accents and other characters pass through.
                intent.putExtra("Busqueda", busqueda.replace(" ", "%20"));
                startActivity(intent);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false lets the SearchView handle typing with its default behaviour;
                // nothing is searched until submit.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        //Maneja el click del opciones de la barra en el menu
        int id = item.getItemId();

        // The search item's expansion is done by its SearchView, so the click is consumed here.
        if(id == R.id.buscar){
            return true;
        }

        if(id == R.id.menuinformacion){
            // Information screen, opened with no extras.
            Intent intent = new Intent(this, Pantalla_Ayuda_Allinone.class);
            startActivity(intent);
        }

        if(id == R.id.menuayuda){

            //Nombre de la pantalla de ayuda
            String nombrePantalla = "Ayuda";

            //Codigo para el intent que nos llevara desde esta pantalla hasta la de ayuda
            Intent intent = new Intent(this, Pantalla_Ayuda.class);
            // The help screen receives the name "Ayuda" under the key "Ayuda".
            intent.putExtra("Ayuda", nombrePantalla);
            startActivity(intent);
        }
        // Also reached after the information and help items, which then return the parent's
        // result.
        return super.onOptionsItemSelected(item);
    }


    //Clases internas que se usan para la carga de datos de la clase
    //Clase para la gestion del reciclerView
    public class AdaptadorDirectorio extends RecyclerView.Adapter<AdaptadorDirectorio.ViewHolder> {

        /**
         * Set only by the first constructor; setResource below uses it to build the rounded logo.
         */
        private Context context;

        //Lista para datos cargados desde el servicio web
        List<ModeloDatosDirectorio> datosLista;

        //Declaracion del clickListener
        private ItemClickListenerCategorias clickListener;

        //Constructores de la clase
        public AdaptadorDirectorio(List<ModeloDatosDirectorio> datosLista, Context context){

            // Keeps the list it is given rather than a copy, so it shows the caller's list.
            this.datosLista = datosLista;
            this.context = context;
        }

        //Constructor con listener de clicks
        AdaptadorDirectorio(List<ModeloDatosDirectorio> datos, ItemClickListenerCategorias itemClickListener){
            this.datosLista = datos;
            this.clickListener = itemClickListener;
        }


        //Metodo para gestionar la creacion de cada uno de los items de las recycler para empresas
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_directorio_pantalla_categoria, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Final so the click listeners below capture the company bound to this position.
            final ModeloDatosDirectorio datosAdaptador = datosLista.get(position);

            holder.Nombre.setText(datosAdaptador.getNombre());
            holder.Subcategoria.setText(datosAdaptador.getSubcategoria());
            holder.Direccion.setText(datosAdaptador.getDireccion());
            holder.Ciudad.setText(datosAdaptador.getCiudad());
            // Rating counts arrive as strings and are shown as they come.
            holder.Satisfechos.setText(datosAdaptador.getSatisfechos());
            holder.Insatisfechos.setText(datosAdaptador.getInsatisfechos());

            //Carga del logo de las empresas
            Glide.with(getApplicationContext()).
                    load(URL_BASE + datosAdaptador.getCiudad() + URL_IMAGENES + datosAdaptador.getImagen() + ".jpg").
                    asBitmap().placeholder(R.drawable.img_placeholder_directorio).
                    into(new BitmapImageViewTarget(holder.Imagen) {
                        // Called with the loaded logo, replacing the placeholder shown while it
                        // loads.
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Scaled to 300 by 300 whatever its original shape, so the logo's
                            // aspect ratio is not kept.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), Bitmap.createScaledBitmap(resource, 300, 300, false));
                            // A radius of 50 on a 300-pixel side rounds the corners and leaves
                            // straight edges between them.
                            circularBitmapDrawable.setCornerRadius(50.0f);
                            // Writes to this row's holder; the row may have been recycled for
                            // another company by the time the image arrives.
                            holder.Imagen.setImageDrawable(circularBitmapDrawable);
                        }
                    });


            //Metodo click para el item de la empresa
            holder.Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the detail URL by package, as consultarEmpresa expects, with the name
                    // accents replaced and URL-encoded and the id appended.
                    ModeloDatosDirectorio datosEnvio = datosAdaptador;
                    String url = "";

                    // For a package other than these three url stays "" and is still handed to
                    // consultarEmpresa.
                    switch (datosEnvio.getPaquete()) {
                        case "Platinum":
                            url = URL_BASE + URL_JSON_EMPRESA_BASICO + "empresa=" + Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + datosEnvio.getId();
                            break;

                        case "Golden":
                            url = URL_BASE + URL_JSON_EMPRESA_PROFESIONAL + "empresa=" + Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + datosEnvio.getId();
                            break;

                        case "Premiun":
                            url = URL_BASE + URL_JSON_EMPRESA_PREMIUN + "empresa=" + Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + datosEnvio.getId();
                            break;
                    }
                    // Opens the full record and, on success, the matching detail screen with a
                    // visit recorded.
                    consultarEmpresa(url);
                }
            });


            //Metodo click para el logo de la empresa
            holder.Imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModeloDatosDirectorio datosEnvio = datosAdaptador;

                    // Arguments for the logo dialog: company name, image file name with ".jpg",
                    // town, and the detail URL built below.
                    Bundle parametros = new Bundle();

                    parametros.putString("nombre", datosEnvio.getNombre());
                    // Only the file name is passed; the town needed to build the full image URL
                    // goes in "ciudad".
                    parametros.putString("urlImagen", datosEnvio.getImagen() + ".jpg");
                    parametros.putString("ciudad", datosEnvio.getCiudad());

                    String url = "";

                    switch (datosEnvio.getPaquete()) {
                        case "Platinum":
                            url = URL_BASE + URL_JSON_EMPRESA_BASICO + "empresa=" + Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + datosEnvio.getId();
                            break;

                        case "Golden":
                            url = URL_BASE + URL_JSON_EMPRESA_PROFESIONAL + "empresa=" + Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + datosEnvio.getId();
                            break;

                        case "Premiun":
                            url = URL_BASE + URL_JSON_EMPRESA_PREMIUN + "empresa=" + Uri.encode(datosEnvio.getNombre().replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú", "u")) + "&id=" + datosEnvio.getId();
                            break;
                    }

                    // Lets the dialog open the same detail query as tapping the row.
                    parametros.putString("urlEmpresa", url);

                    //Abrir mi dialogo
                    DialogFragment newFragment = new Dialogo_Logo_Pantalla_Categoria();
                    newFragment.setArguments(parametros);
                    // Shown through the activity's support fragment manager under the tag "Logo".
                    newFragment.show(getSupportFragmentManager(), "Logo");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count equals the size of the list given at construction.
            return datosLista.size();
        }


        //Clase que le permite a la recycler obtener vistas especifcas de acuerdo a las reglas de la clase
        class ViewHolder extends RecyclerView.ViewHolder{

            /**
             * Logo view; it has its own click listener, separate from the rest of the row.
             */
            public ImageView Imagen;
            public TextView Nombre, Subcategoria, Direccion, Ciudad, Satisfechos, Insatisfechos;
            /**
             * The whole card; its click opens the company's detail screen.
             */
            RelativeLayout Item;

            //Constructor para el holder que permite controlar los datos de la base que se muestran en los cards de las listas de las cateogorias
            public ViewHolder(View itemView) {
                super(itemView);

                // Views are looked up once per holder and reused as rows are recycled.
                Item = (RelativeLayout) itemView.findViewById(R.id.cajaCategoriaDirectorio);
                Nombre = (TextView) itemView.findViewById(R.id.nombreCategoriaDirectorio);
                Subcategoria = (TextView) itemView.findViewById(R.id.subcategoriaCategoriaDirectorio);
                Direccion = (TextView) itemView.findViewById(R.id.direccionCategoriaDirectorio);
                Ciudad = (TextView) itemView.findViewById(R.id.ciudadCategoriaDirectorio);
                Satisfechos = (TextView) itemView.findViewById(R.id.satisfechosCategoriaDirectorio);
                Insatisfechos = (TextView) itemView.findViewById(R.id.insatisfechosCategoriaDirectorio);
                Imagen = (ImageView) itemView.findViewById(R.id.logoCategoriaDirectorio);


            }
        }
    } //Fin de la clase para el manejo del Recycler View


    //Clase para la recepcion de datos del servicio web para las empresas
    public class ModeloDatosDirectorio {

        /**
         * Every field is a string taken as-is from the JSON, including counts and the package
         * name.
         */
        private String id;
        /**
         * Package tier string ("Platinum", "Golden" or "Premiun") that picks the detail script and
         * screen.
         */
        private String paquete;
        private String nombre;
        private String subcategoria;
        private String direccion;
        /**
         * Town of the company, shown on the card and also used as a path segment of the logo URL.
         */
        private String ciudad;
        private String satisfechos;
        private String insatisfechos;
        /**
         * Logo file name without extension; ".jpg" is added wherever it is used.
         */
        private String imagen;

        //Constructor de la clase para el manejo de los datos cargado desde los servicios web
        public ModeloDatosDirectorio() {

        }

        /**
         * Argument order must match the calls in parseJson and parseJsonFavoritos, which pass the
         * JSON fields in this sequence.
         */
        public ModeloDatosDirectorio(String id, String paquete, String nombre, String subcategoria, String direccion, String ciudad, String satisfechos, String insatisfechos, String imagen) {
            this.id = id;
            this.paquete = paquete;
            this.nombre = nombre;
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

        /**
         * Read by both row click listeners to choose the detail script.
         */
        public String getPaquete() {
            return paquete;
        }

        public void setPaquete(String paquete) {
            this.paquete = paquete;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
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

        /**
         * Combined with URL_BASE, the town and URL_IMAGENES, plus ".jpg", to load the logo.
         */
        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }
    }


    //Clase para obtener los datos de la base de datos de las secciones de favoritos
    public class ModeloDatosFavoritos {

        /**
         * Company id from column 0 of the local favourites table, sent unencoded in the favourites
         * query.
         */
        private String id;
        /**
         * Company name from column 1, sent with its lowercase accents replaced and URL-encoded.
         */
        private String nombre;

        //Constructor de la clase para el manejo de los datos cargados desde la base de datos local
        public ModeloDatosFavoritos() {

        }

        /**
         * Called once per cursor row while onCreate reads the favourites table.
         */
        public ModeloDatosFavoritos(String id, String nombre) {
            this.id = id;
            this.nombre = nombre;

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
    }
}
