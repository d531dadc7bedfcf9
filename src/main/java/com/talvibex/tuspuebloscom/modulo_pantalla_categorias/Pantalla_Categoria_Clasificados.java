/*
 * Shows the classified listings of one category in one city. onCreate reads the city and category
 * from the launching intent, sets the header text and icon, and sends a GET request through a
 * shared Volley queue. The JSON array reply goes through parseJson into ModeloDatosClasificados
 * rows, which the inner AdaptadorClasificados binds to cards with a rounded thumbnail loaded by
 * Glide. Tapping a card builds a detail URL from the row's type, id and name and calls
 * consultarClasificado. That method fetches the full record and opens the products or services
 * screen with its fields as extras, while the toolbar search and menu lead to the query and help
 * screens.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_categorias;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda_Allinone;
import com.talvibex.tuspuebloscom.modulo_pantalla_clasificado.Pantalla_Clasificado_Productos;
import com.talvibex.tuspuebloscom.modulo_pantalla_clasificado.Pantalla_Clasificado_Servicios;
import com.talvibex.tuspuebloscom.modulo_pantalla_consulta.Pantalla_Consulta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pantalla_Categoria_Clasificados extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the rows last handed to the adapter; parseJson swaps in a whole new list rather than
     * appending to this one.
     */
    private List<ModeloDatosClasificados> datos;
    /**
     * Prefix shared by the list query, both detail queries and the thumbnail path, which puts the
     * city name straight after it and before URL_IMAGENES.
     */
    private static final String URL_BASE = "http://www.servidor.example/App/";
    /**
     * Ends with the category parameter so the folded category text can be appended directly;
     * consultarDatos then adds &ciudad= after it.
     */
    private static final String URL_JSON = "Scripts/consultaCategoriasClasificados.php?categoria=";
    /**
     * Middle segment of each thumbnail URL: base, then city, then this, then the row's image name
     * plus "_1.jpg".
     */
    private static final String URL_IMAGENES = "/Clasificados/Imagenes/";
    /**
     * Ends with "?" so the adapter can append id= and clasificado= straight after it; the services
     * script below is used the same way.
     */
    private static final String URL_JSON_CLASIFICADO_PRODUCTOS = "Scripts/consultaClasificadoProductos.php?";
    private static final String URL_JSON_CLASIFICADO_SERVICIOS = "Scripts/consultaClasificadoServicios.php?";
    /**
     * Created once in onCreate and shared by the list query and every detail query, so
     * consultarClasificado relies on onCreate having run first.
     */
    private RequestQueue requestQueue;
    private static final String TAG = "PostAdapter";
    /**
     * Keeps only the most recent list request; each call to consultarDatos replaces it.
     */
    JsonArrayRequest jsArrayRequest;
    ProgressBar progressBar;
    ImageView imagenFondo;
    /**
     * Both come from the intent extras in onCreate; Ciudad is also read later by consultarDatos
     * and by the adapter when it builds image URLs.
     */
    String Ciudad, Categoria;
    TextView tituloCategoria;
    /**
     * Keeps only the most recent detail request, replaced on every card tap.
     */
    JsonArrayRequest jsArrayRequest1;
    Toolbar toolbar;


    /**
     * Order matters here: the progress bar, background image and recycler view are looked up
     * before consultarDatos runs, because its callbacks touch them, and the queue must exist
     * before the request is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__categoria__clasificados);

        //AGREGAR TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The support action bar exists only after this call, so the getSupportActionBar calls
        // below depend on it.
        setSupportActionBar(toolbar);

        // COLOCAR FLECHA DE SALIR.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //CREANDO EL PROGRESS BAR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until consultarDatos starts a request; both of its callbacks hide it again.
        progressBar.setVisibility(View.GONE);

        // CREANDO IMAGEN DE FONDO
        imagenFondo = (ImageView) findViewById(R.id.imagenFondo);

        //IMPLEMENTANDO EL INTENT
        Bundle extras = getIntent().getExtras();

        //COLOCAR NOMBRE DE LA CIUDAD COMO TITULO
        getSupportActionBar().setTitle(extras.getString("ciudad"));

        //OBTENER NOMBRE DE LA CIUDAD
        Ciudad = extras.getString("ciudad");

        //OBTENER NOMBRE DEL TIPO DE CLASIFICADO
        Categoria = extras.getString("categoria");

        //MOSTRAR NOMBRE DE LA CATEGORIA QUE LE CORRESPONDA
        tituloCategoria = (TextView) findViewById(R.id.categoria);
        // The category is shown exactly as received; accent folding is applied only when building
        // the query URL.
        tituloCategoria.setText(Categoria);

        //ASIGNAR ICONO SEGUN LA SELECCION HECHA
        consultarIconoCategoria(Categoria);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCategoriasClasificados);
        // Card content never changes the RecyclerView's own size, which lets it skip full
        // relayouts when the adapter's data changes.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; no adapter is attached until the first reply reaches parseJson.
        datos = new ArrayList<>();

        //INICIANDO LA CONSULTA DE WEB SERVICE JSON
        requestQueue = Volley.newRequestQueue(this);
        // Volley's disk cache outlives the queue, so clearing it keeps replies stored by earlier
        // visits from being served instead of fresh data.
        requestQueue.getCache().clear();

        //LLAMADO AL METODO QUE REALIZA LA CONSULTA
        consultarDatos(Ciudad,Categoria);
    }

    //METODO DE CONSULTA PARA ASIGNAR EL ICONO, SEGUN LA CATEGORIA ELEGIDA.
    public void consultarIconoCategoria(String categoria){
        // Matches the category text exactly, accents included; any other value, such as
        // "Articulos" without its accent, leaves the ImageView unchanged, and a null category
        // throws NullPointerException from the string switch.
        ImageView icoCategoria = (ImageView) findViewById(R.id.iconoCategoria);
        switch (categoria){

            case "Artículos":
                icoCategoria.setImageResource(R.drawable.ic_articulos);
                break;

            case "Bienes Raíces":
                icoCategoria.setImageResource(R.drawable.ic_bienes_raices);
                break;

            case "Empleos":
                icoCategoria.setImageResource(R.drawable.ic_empleos);
                break;

            case "Servicios Sociales":
                icoCategoria.setImageResource(R.drawable.ic_servicios_sociales);
                break;

            case "Vehículos":
                icoCategoria.setImageResource(R.drawable.ic_vehiculos_clasificado);
                break;
        }
    }

    //METODO QUE OBTIENE LA INFORMACION DE WEB SERVICE JSON DEL SERVIDOR
    private void consultarDatos(String ciudad, String categoria){
        // Shown before the request is queued; the success and error callbacks each hide it, so it
        // stays visible only while the request is pending.
        progressBar.setVisibility(View.VISIBLE);

        // The category gets spaces turned into %20 and lowercase accented vowels folded to plain
        // ones; the city is folded the same way and passed through Uri.encode. For example "Bienes
        // Raíces" in "San José" gives categoria=Bienes%20Raices&ciudad=San%20Jose. Uppercase
        // accented vowels are not folded.
        jsArrayRequest = new JsonArrayRequest(Request.Method.GET,
                URL_BASE+URL_JSON+categoria.replace(" ","%20").replace("á","a")
                        .replace("é","e").replace("í","i")
                        .replace("ó","o").replace("ú","u")
                +"&ciudad="+Uri.encode(Ciudad.replace("á","a")
                        .replace("é","e").replace("í","i")
                        .replace("ó","o").replace("ú","u"))
                ,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers callbacks on the main thread, so changing views here is
                        // allowed.
                        progressBar.setVisibility(View.GONE);
                        parseJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, whether timeout, no network or an error status from
                        // the server, swaps the background for the connection-error picture.
                        progressBar.setVisibility(View.GONE);
                        // MENSAJE DE ERROR DE CONEXION A INTERNET
                        imagenFondo.setImageResource(R.drawable.img_error_conexion);
                        imagenFondo.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),"Error en la conexión a internet",Toast.LENGTH_SHORT).show();

                    }
                });
        requestQueue.add(jsArrayRequest);
    }

      //METODO QUE PERMITE EXTRAER LOS DATOS DEL SERVIDOR Y COLOCARLO EN VARIABLES
      private void parseJson(JSONArray array) {
          // A fresh list is built on every reply, so the screen shows only the latest result and
          // never a mix of old and new rows.
          List<ModeloDatosClasificados> posts = new ArrayList<>();
          JSONArray jsonArray = array;

          // VALIDAR SI EL JSON SE ENCUENTRA VACIO, SI ES ASI CAMBIA LA IMAGEN DE FONDO POR UNA VACIA DEL TODO.

          if (jsonArray.length() == 0) {
              imagenFondo.setImageResource(R.drawable.img_pantalla_vacia);
              imagenFondo.setVisibility(View.VISIBLE);
          }

          // An empty array still reaches the adapter setup below, leaving an empty list drawn over
          // the empty-screen picture.
          for (int i = 0; i < jsonArray.length(); i++) {
              // Each element is read on its own: one that is not an object or lacks any of the six
              // keys throws JSONException and is left out, while the rest are kept.
              try {
                  JSONObject objeto = jsonArray.getJSONObject(i);
                  // Constructor order is id, type, name, date, value, image; the type is matched
                  // later against "Productos" or "Servicios" when the card is tapped.
                  ModeloDatosClasificados post = new ModeloDatosClasificados(
                          objeto.getString("id_clasificado"),
                          objeto.getString("tipo_clasificado"),
                          objeto.getString("nombre_clasificado"),
                          objeto.getString("fecha_publicacion"),
                          objeto.getString("valor_clasificado"),
                          objeto.getString("fotos_clasificado"));

                  posts.add(post);
              } catch (JSONException e) {

              }
          }
          datos = posts;
          // A new adapter is built over the new list on every reply instead of notifying an
          // existing one; this activity serves as the context for thumbnail resources.
          adapter = new AdaptadorClasificados(datos, this);
          recyclerView.setAdapter(adapter);
      }

      //METODO QUE REALIZA LA CONSULTA DE USUARIO AL HACER CLICK EN UN CLASIFICADO
      public void consultarClasificado(String url) {
        // Shown before the request is queued and dismissed in both callbacks, so it covers the
        // screen only while the detail request is pending.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Consultando...");
        progressDialog.show();

        jsArrayRequest1 = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        JSONArray array = response;

                        try {
                            // Only the first object of the reply is read; an empty array makes
                            // getJSONObject(0) throw, which lands in the catch below and shows the
                            // "not available" toast.
                            JSONObject objeto = array.getJSONObject(0);
                            String tipo = objeto.getString("tipo_clasificado");
                            // The reply's own type chooses the screen; any type other than the two
                            // cases opens nothing and shows no message.
                            switch (tipo){
                                case "Productos":
                                    //INTENT PARA LLAMAR A LA PANTALLA PRODUCTOS
                                    Intent intentProductos = new Intent(Pantalla_Categoria_Clasificados.this, Pantalla_Clasificado_Productos.class);

                                    //INTENT PARA ENVIAR LA INFORMACION DEL CLASIFICADO A LA PANTALLA DE PRODUCTOS.
                                    intentProductos.putExtra("Id", objeto.getString( "id_clasificado" ));
                                    // These extra keys are what the products screen receives;
                                    // every getString must find its field, or the tap falls into
                                    // the catch before any activity starts.
                                    intentProductos.putExtra("Categoria", objeto.getString( "categoria_clasificado" ));
                                    intentProductos.putExtra("Nombre", objeto.getString( "nombre_clasificado" ));
                                    intentProductos.putExtra("Ofertante", objeto.getString( "ofertante_clasificado" ));
                                    intentProductos.putExtra("Valor", objeto.getString( "valor_clasificado" ));
                                    intentProductos.putExtra("Ciudad", objeto.getString( "ciudad_clasificado" ));
                                    intentProductos.putExtra("Descripcion", objeto.getString( "descripcion_clasificado" ));
                                    intentProductos.putExtra("Telefono", objeto.getString( "telefono_clasificado" ));
                                    intentProductos.putExtra("Celular", objeto.getString( "celular_clasificado" ));
                                    intentProductos.putExtra("Email", objeto.getString( "email_clasificado" ));
                                    intentProductos.putExtra("Whatsapp", objeto.getString( "whatsapp_clasificado" ));
                                    intentProductos.putExtra("Fecha", objeto.getString( "fecha_publicacion" ));
                                    intentProductos.putExtra("Fotos", objeto.getString( "fotos_clasificado" ));
                                    intentProductos.putExtra("Galeria", objeto.getString( "fotos_galeria" ));
                                    intentProductos.putExtra("EstadoProducto", objeto.getString( "estado_uso_productos_clasificado" ));

                                    //EJECUTAR INTENT DE CLASIFICADO PRODUCTOS
                                    startActivity(intentProductos);
                                    // Called right after startActivity so the slide-in animation
                                    // replaces the default transition for this switch.
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    break;

                                case "Servicios":
                                    //INTENT PARA LLAMAR A LA PANTALLA SERVICIOS
                                    Intent intentServicios = new Intent(Pantalla_Categoria_Clasificados.this, Pantalla_Clasificado_Servicios.class);

                                    //INTENT PARA ENVIAR LA INFORMACION DEL CLASIFICADO A LA PANTALLA DE servicios.
                                    intentServicios.putExtra("Id", objeto.getString( "id_clasificado" ));
                                    // Same keys as the products case up to Galeria, then
                                    // Experiencia and Profesion in place of EstadoProducto.
                                    intentServicios.putExtra("Categoria", objeto.getString( "categoria_clasificado" ));
                                    intentServicios.putExtra("Nombre", objeto.getString( "nombre_clasificado" ));
                                    intentServicios.putExtra("Ofertante", objeto.getString( "ofertante_clasificado" ));
                                    intentServicios.putExtra("Valor", objeto.getString( "valor_clasificado" ));
                                    intentServicios.putExtra("Ciudad", objeto.getString( "ciudad_clasificado" ));
                                    intentServicios.putExtra("Descripcion", objeto.getString( "descripcion_clasificado" ));
                                    intentServicios.putExtra("Telefono", objeto.getString( "telefono_clasificado" ));
                                    intentServicios.putExtra("Celular", objeto.getString( "celular_clasificado" ));
                                    intentServicios.putExtra("Email", objeto.getString( "email_clasificado" ));
                                    intentServicios.putExtra("Whatsapp", objeto.getString( "whatsapp_clasificado" ));
                                    intentServicios.putExtra("Fecha", objeto.getString( "fecha_publicacion" ));
                                    intentServicios.putExtra("Fotos", objeto.getString( "fotos_clasificado" ));
                                    intentServicios.putExtra("Galeria", objeto.getString( "fotos_galeria" ));
                                    intentServicios.putExtra("Experiencia", objeto.getString( "experiencia_servicios_clasificado" ));
                                    intentServicios.putExtra("Profesion", objeto.getString( "profesion_servicios_clasificado" ));

                                    //EJECUTAR INTENT DE CLASIFICADO SERVICIOS
                                    startActivity(intentServicios);
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    break;
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed here as well, so a failed request does not leave the dialog on
                        // screen.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(jsArrayRequest1);
    }


    //VOLVER A LA PANTALLA ANTERIOR CON ANIMACION SLIDE
    @Override
    public void finish() {
        // Back presses end in finish by default, so this gives every close of the screen the
        // slide-out-to-the-right animation.
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as back, so the screen that launched this one reappears rather than a
        // declared parent activity.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_general, menu);

        // Configurando la vista de búsqueda.
        MenuItem itemBuscar = menu.findItem(R.id.buscar);
        // The buscar item in menu_general must declare a support SearchView as its action view;
        // otherwise this cast fails.
        final SearchView vistaBuscar = (SearchView) MenuItemCompat.getActionView(itemBuscar);
        vistaBuscar.setQueryHint(getText(R.string.textoItemMenuBuscar));

        vistaBuscar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Read before the field is cleared on the next line, which would otherwise leave
                // nothing to send.
                String busqueda = vistaBuscar.getQuery().toString();
                // Clearing and collapsing the field means that coming back to this screen shows
                // the search icon, not the old text.
                vistaBuscar.setQuery("",false);
                vistaBuscar.setIconified(true);
                Intent intent = new Intent(Pantalla_Categoria_Clasificados.this,Pantalla_Consulta.class);
                // Only spaces are encoded before passing, so "casa azul" arrives as "casa%20azul"
                // while any other character is left as typed.
                intent.putExtra("Busqueda",busqueda.replace(" ","%20"));
                startActivity(intent);

                // Returning true marks the submit as handled, so the SearchView does not run its
                // own default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the default behaviour; nothing happens
                // here until the query is submitted.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.buscar) {
            // The search item opens its own action view, so selecting it needs no further work
            // here.
            return true;
        }
        if (id == R.id.menuinformacion){

            // The information and help choices start their screen and still fall through to the
            // superclass call at the end.
            Intent intent = new Intent(this,Pantalla_Ayuda_Allinone.class);
            startActivity(intent);
        }

        if (id == R.id.menuayuda){
            String nombrePantalla = "Ayuda";
            Intent intentAyuda = new Intent(this,Pantalla_Ayuda.class);
            // The help screen receives the screen name under the key "Ayuda".
            intentAyuda.putExtra("Ayuda",nombrePantalla);
            startActivity(intentAyuda);
        }

        return super.onOptionsItemSelected(item);
    }

    //CLASE QUE CONTIENE LOS METODOS GET Y SET PARA COLOCAR LOS DATOS EN UN ARREGLO.

    public class ModeloDatosClasificados {

        /**
         * All six values are kept as the strings the JSON gave; date and value are shown on the
         * card without any formatting.
         */
        private String id;
        private String tipo;
        private String nombre;
        private String fecha;
        private String valor;
        /**
         * Base file name only: the adapter appends "_1.jpg" and prefixes the city's image folder
         * to form the thumbnail URL.
         */
        private String imagen;

        public ModeloDatosClasificados() {
        }

        public ModeloDatosClasificados(String id, String tipo, String nombre, String fecha, String valor, String imagen) {
            this.id = id;
            this.tipo = tipo;
            this.nombre = nombre;
            this.fecha = fecha;
            this.valor = valor;
            this.imagen = imagen;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String getFecha() {
            return fecha;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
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

    //CLASE PARA MOSTRAR LAS TARJETAS COMO UNA LISTA DE ELEMENTOS.

    public class AdaptadorClasificados extends RecyclerView.Adapter  <AdaptadorClasificados.ViewHolder>{

        private ItemClickListenerCategorias clickListener;
        /**
         * The list passed in by the activity, read by position in onBindViewHolder and sized in
         * getItemCount.
         */
        List<ModeloDatosClasificados> datosLista;
        /**
         * Supplies the resources used when the rounded thumbnail drawable is created.
         */
        private Context context;


        // DATA IS PASSED INTO THE CONSTRUCTOR

        public AdaptadorClasificados(List<ModeloDatosClasificados> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;
        }


        @Override
        public AdaptadorClasificados.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the inflated card itself
            // when it places the holder.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_clasificados_pantalla_categoria,parent,false);
            ViewHolder  viewHolder = new ViewHolder(v);

            return  viewHolder;
        }



        @Override
        public void onBindViewHolder(final AdaptadorClasificados.ViewHolder holder, int position) {

            // Final because the Glide target and the click handler below capture it along with the
            // holder.
            final ModeloDatosClasificados datosAdaptador = datosLista.get(position);
            holder.Nombre.setText(datosAdaptador.getNombre());
            holder.Fecha.setText(datosAdaptador.getFecha());
            holder.Valor.setText(datosAdaptador.getValor());

            // Glide is tied to the application context, so loads are not cancelled with the
            // activity's lifecycle. For city "Cali" and image "abc" the URL is the base followed
            // by Cali/Clasificados/Imagenes/abc_1.jpg; here the city is not folded or encoded.
            Glide.with(getApplicationContext())
                    .load(URL_BASE+Ciudad+URL_IMAGENES+datosAdaptador.getImagen()+"_1.jpg")
                    .asBitmap()
                    .placeholder(R.drawable.img_placeholder_clasificado)
                    .into(new BitmapImageViewTarget(holder.Imagen) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Every loaded bitmap is scaled to 300x300 without keeping its aspect
                            // ratio, so non-square pictures are stretched, then rounded with a
                            // corner radius of 50; the placeholder stays until this runs.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), Bitmap.createScaledBitmap(resource, 300, 300, false));
                            circularBitmapDrawable.setCornerRadius(50);
                            holder.Imagen.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // ACCION AL HACER CLICK SOBRE EL ELEMENTO COMPLETO.
            holder.Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // VARIABLE PARA EJECUTAR LA URL DE CLASIFICADOS PRODUCTOS O SERVICIOS.
                    String url = "";

                    //VALIDAR EL TIPO DE CLASIFICADO SELECCIONADO
                    final ModeloDatosClasificados datosEnvio = datosAdaptador;

                    //CREAR URL DEL WEB SERVICE CLASIFICADO A CONSULTAR
                    switch (datosEnvio.getTipo()){
                        // For any type other than the two cases, url stays empty and
                        // consultarClasificado is still called with it.
                        case "Productos":
                            // The name gets the same folding as the list query, then URL-encoding. For
                            // example, "Mesa de café" becomes clasificado=Mesa%20de%20cafe, after id=.
                            url = URL_BASE+URL_JSON_CLASIFICADO_PRODUCTOS+"id="+datosEnvio.getId()+"&clasificado="+Uri.encode(datosEnvio.getNombre().replace("á","a")
                                    .replace("é","e").replace("í","i")
                                    .replace("ó","o").replace("ú","u"));
                            break;
                        // Same URL shape as the products case; only the script path differs.
                        case "Servicios":
                            url = URL_BASE+URL_JSON_CLASIFICADO_SERVICIOS+"id="+datosEnvio.getId()+"&clasificado="+Uri.encode(datosEnvio.getNombre().replace("á","a")
                                    .replace("é","e").replace("í","i")
                                    .replace("ó","o").replace("ú","u"));
                            break;
                    }

                    //LLAMADO AL METODO QUE PERMITE HACER LA CONSULTA CON EL WEB SERVICE
                    consultarClasificado(url);
                }
            });

            //ACCION AL HACER CLICK SOBRE LA IAMGEN
            holder.Imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        // TOTAL DE ELEMENTOS EN LA LISTA
        @Override
        public int getItemCount() {
            // Reflects the list given at construction; a new reply reaches the screen through a
            // new adapter, not through this one.
            return datosLista.size();
        }

        AdaptadorClasificados(List<ModeloDatosClasificados> datos, ItemClickListenerCategorias itemClickListener) {
            this.datosLista = datos;
            this.clickListener = itemClickListener;
        }

        // DEFINIENDO LA CLASE ViewHolder
        class ViewHolder extends RecyclerView.ViewHolder {

            //ASIGNANDO CONTROLES DEL LAYOUT A VARIABLES.
            RelativeLayout cardView;
            /**
             * Item is the view that takes the whole-card click set in onBindViewHolder.
             */
            RelativeLayout Item;
            public TextView Nombre;
            public TextView Fecha;
            public TextView Valor;
            public ImageView Imagen;

            // CONTRUCTOR DE LA CLASE
            public ViewHolder(View itemView) {
                super(itemView);
                // LLAMADO A LOS CONTROLES DEL LAYOUT PARA ENVIAR DATOS
                cardView = (RelativeLayout) itemView.findViewById(R.id.cardViewClasificados);
                // Each lookup runs once per holder, and binding reuses these references as cards
                // are recycled; every id must exist in the item layout, or binding fails on a null
                // view.
                Item = (RelativeLayout) itemView.findViewById(R.id.cajaCategoriaClasificados);
                Nombre = (TextView) itemView.findViewById(R.id.nombreCategoriaClasificados);
                Fecha = (TextView) itemView.findViewById(R.id.fechaCategoriaClasificados);
                Valor = (TextView) itemView.findViewById(R.id.valorCategoriaClasificados);
                Imagen = (ImageView) itemView.findViewById(R.id.logoCategoriaClasificados);

            }

        }
    }

}
