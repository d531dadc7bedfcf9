/*
 * Shows a list of either events or news for one city, fetched from a remote server as JSON arrays
 * through Volley, with a bottom navigation bar switching between the two. The city comes from the
 * launching Intent and is shared by the query URLs, the image URLs and the extras passed on. Each
 * request's success callback hides the progress bar and hands the array to a parse method, which
 * builds model objects and installs a brand-new adapter on the single RecyclerView. The two
 * pending requests are kept in fields so that starting one tab's query cancels the other's. Each
 * row loads its first picture with Glide and, when tapped, opens the image slider screen.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen_Slider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pantalla_Eventos_Noticias extends AppCompatActivity {

    /**
     * Every request and image URL starts with this prefix, which ends in a slash so a city name or
     * script path can follow directly.
     */
    private static final String URL_BASE = "http://www.portal.example/Portal/";
    private static final String URL_JSON_EVENTOS = "Scripts/consultaEventos.php?ciudad=";
    private static final String URL_JSON_NOTICIAS = "Scripts/consultaNoticias.php?ciudad=";
    /**
     * Starts with a slash because it is appended after the city, giving URL_BASE + city +
     * "/Eventos/Imagenes/" + file name.
     */
    private static final String URL_IMAGENES_EVENTOS = "/Eventos/Imagenes/";
    private static final String URL_IMAGENES_NOTICIAS = "/Noticias/Imagenes/";
    /**
     * Whichever adapter was installed last, events or news; each successful parse replaces it with
     * a new instance rather than updating the old one.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private static final String TAG = "PostAdapter";
    ImageView imagenFondo;
    Toolbar toolbar;
    /**
     * Read once in onCreate and used unchanged in image URLs, Intent extras and the events row
     * text; only the query string gets the folded and encoded form.
     */
    String Ciudad;
    ProgressBar progressBar;
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    /**
     * Pending events request, kept so that switching to news can cancel it before its response is
     * delivered.
     */
    JsonArrayRequest jsArrayRequest;
    /**
     * Pending news request, kept so that switching to events can cancel it.
     */
    JsonArrayRequest jsArrayRequest1;

    /**
     * Reassigned to a new list on every events response; the adapter holds the same list object.
     */
    List<ModeloDatosEventos> datosEventos;
    List<ModeloDatosNoticias> datosNoticias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__eventos__noticias);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until a request starts; every request shows it and both its callbacks hide it
        // again.
        progressBar.setVisibility(View.GONE);


        imagenFondo = (ImageView) findViewById(R.id.imagenFondo);

        //Botón de regreso arriba
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching Intent must carry extras; getExtras() returns null otherwise and this line
        // throws before any request is made.
        Ciudad = getIntent().getExtras().getString("Ciudad");

        getSupportActionBar().setTitle(Ciudad);
        // Matches the initial events query started at the end of onCreate.
        getSupportActionBar().setSubtitle("Eventos");



        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewEventos);

        // Rows never change the RecyclerView's own size, so adapter changes need not trigger a
        // full relayout of the parent.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        datosEventos = new ArrayList<>();
        datosNoticias = new ArrayList<>();
        // One queue for the activity's lifetime; both consultar methods add to it.
        requestQueue = Volley.newRequestQueue(this);
        // Empties Volley's response cache before the first request is queued, so stored responses
        // from earlier runs are not reused.
        requestQueue.getCache().clear();


        //Detectar opciones del menú inferior
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottonBar);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each selection sets the subtitle at once and starts a new request, and
                        // cancels the other tab's pending one. The list only changes when that
                        // response or its error arrives.
                        switch (item.getItemId()) {
                            case R.id.menuItemEventos:
                                getSupportActionBar().setSubtitle("Eventos");
                                consultarEventos(Ciudad);
                                break;
                            case R.id.menuItemNoticias:
                                getSupportActionBar().setSubtitle("Noticias");
                                consultarNoticias(Ciudad);
                                break;
                        }
                        return true;
                    }
                });

        // Loads events first; news is only requested when its tab is chosen.
        consultarEventos(Ciudad);

    }

    /**
     * Starts the events query; the list is updated asynchronously by the callbacks, not by this
     * method.
     */
    private void consultarEventos(String Ciudad) {

        progressBar.setVisibility(View.VISIBLE);
        // Cancelling means Volley will not call the news listeners, so a late news reply cannot
        // overwrite the events list.
        if (jsArrayRequest1 != null) jsArrayRequest1.cancel();
        // The city goes into the query string with lowercase acute vowels replaced by plain ones
        // and then URL-encoded, so "San José" is sent as "San%20Jose". Only these five lowercase
        // accented letters are folded; accented capitals, ñ and any other character are encoded.
        jsArrayRequest = new JsonArrayRequest(Request.Method.GET, URL_BASE + URL_JSON_EVENTOS + Uri.encode(Ciudad
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Success first clears any earlier error or empty-state picture and shows the
                // list; parseJsonEventos may show the empty-state picture again for an empty
                // array.
                progressBar.setVisibility(View.GONE);
                imagenFondo.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Events use a different list background from news, so the background is reset on
                // every response.
                recyclerView.setBackgroundResource(R.color.colorFondoPantallaSecundary);
                parseJsonEventos(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is hidden, not cleared; the old adapter stays attached and
                // reappears on the next successful response.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                imagenFondo.setImageResource(R.drawable.img_error_conexion);
                imagenFondo.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsArrayRequest);

    }

    /**
     * Turns the response into event models and installs a new AdaptadorEventos with them.
     */
    private void parseJsonEventos(JSONArray jsonArray) {
        List<ModeloDatosEventos> posts = new ArrayList<>();
        // An empty array still falls through to install an empty adapter, so the recycler shows no
        // rows and the empty-state picture sits on top.
        if (jsonArray.length() == 0) {
            imagenFondo.setImageResource(R.drawable.img_pantalla_vacia);
            imagenFondo.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                // An element that is not an object, or an object missing any of the seven keys,
                // throws JSONException and is left out; the other elements are still added, so
                // three objects with one incomplete yield two rows.
                JSONObject objeto = jsonArray.getJSONObject(i);
                ModeloDatosEventos post = new ModeloDatosEventos(
                        objeto.getString("nombre_evento"),
                        objeto.getString("fecha_evento"),
                        objeto.getString("direccion_evento"),
                        objeto.getString("descripcion_evento"),
                        objeto.getString("horario_evento"),
                        objeto.getString("foto_evento"),
                        objeto.getString("cantidad_fotos")
                );

                posts.add(post);
            } catch (JSONException e) {
            }
        }
        // Replaces rather than appends, so each response shows only its own items.
        datosEventos = posts;
        adapter = new AdaptadorEventos(datosEventos, this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Mirror of consultarEventos for news: same city folding and encoding, same error handling,
     * but it cancels the pending events request and uses the news script.
     */
    private void consultarNoticias(String Ciudad) {
        progressBar.setVisibility(View.VISIBLE);
        if (jsArrayRequest != null) jsArrayRequest.cancel();
        jsArrayRequest1 = new JsonArrayRequest(Request.Method.GET, URL_BASE + URL_JSON_NOTICIAS
                + Uri.encode(Ciudad
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                imagenFondo.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // News rows sit on the neutral colour, unlike the events background.
                recyclerView.setBackgroundResource(R.color.colorNeutro);
                parseJsonNoticias(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                imagenFondo.setImageResource(R.drawable.img_error_conexion);
                imagenFondo.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsArrayRequest1);


    }
    /**
     * Builds news models from the array; the empty-array handling and the skipping of incomplete
     * objects work as in parseJsonEventos.
     */
    private void parseJsonNoticias(JSONArray jsonArray) {
        List<ModeloDatosNoticias> posts = new ArrayList<>();

        if (jsonArray.length() == 0) {
            imagenFondo.setImageResource(R.drawable.img_pantalla_vacia);
            imagenFondo.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                JSONObject objeto = jsonArray.getJSONObject(i);
                // The key order here must match the constructor's parameter order, since all seven
                // are plain Strings and a swap would compile silently.
                ModeloDatosNoticias post = new ModeloDatosNoticias(
                        objeto.getString("nombre_noticia"),
                        objeto.getString("fecha_noticia"),
                        objeto.getString("descripcion_noticia"),
                        objeto.getString("fuente_noticia"),
                        objeto.getString("ciudad_noticia"),
                        objeto.getString("foto_noticia"),
                        objeto.getString("cantidad_fotos")
                );

                posts.add(post);
            } catch (JSONException e) {
            }
        }
        datosNoticias = posts;
        adapter = new AdaptadorNoticias(datosNoticias, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the right-side slide animation whenever the activity closes, whatever path
        // triggered the close.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves exactly like Back; the transition set here uses the same
        // animation pair as finish().
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }

    /**
     * Binds news models to row views; it is an inner class, so it reads the activity's Ciudad
     * field and starts activities through the enclosing instance.
     */
    public class AdaptadorNoticias extends RecyclerView.Adapter<AdaptadorNoticias.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {

            CardView CardView;
            RelativeLayout Item;
            public TextView Nombre;
            public TextView Fecha;
            public TextView Descripcion;
            public TextView Fuente;
            public ImageView Imagen;

            public ViewHolder(View itemView) {
                super(itemView);
                CardView = (CardView) itemView.findViewById(R.id.cardViewNoticias);
                Item = (RelativeLayout) itemView.findViewById(R.id.cajaItemNoticia);
                Nombre = (TextView) itemView.findViewById(R.id.nombreNoticia);
                Fecha = (TextView) itemView.findViewById(R.id.fechaNoticia);
                Descripcion = (TextView) itemView.findViewById(R.id.descripcionNoticia);
                Fuente = (TextView) itemView.findViewById(R.id.fuenteNoticia);
                Imagen = (ImageView) itemView.findViewById(R.id.imagenNoticia);
            }
        }

        List<ModeloDatosNoticias> datosLista;
        private Context context;
        private ItemClickListener clickListener;

        /**
         * Keeps the list reference as given, without copying; the activity never mutates it
         * afterwards but builds a new adapter per response.
         */
        public AdaptadorNoticias(List<ModeloDatosNoticias> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;

        }

        // Crear nuevas vistas (invocado por el layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // Crear una nueva vista
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_lista_pantalla_noticias, parent, false);

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        // Reemplazar el contenido de una vista (invocado por el layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ModeloDatosNoticias datosAdaptador = datosLista.get(position);



            // - pone el contenido en cada view , basado en la posición de los elementos
            holder.Nombre.setText(datosAdaptador.getNombre());
            // The date is shown exactly as the server sent it, only prefixed with "Publicado ".
            holder.Fecha.setText("Publicado " + datosAdaptador.getFecha());
            holder.Descripcion.setText(datosAdaptador.getDescripcion());
            holder.Fuente.setText(datosAdaptador.getFuente());
            Glide
                    .with(getApplicationContext())
                    .load(URL_BASE + Ciudad + URL_IMAGENES_NOTICIAS + datosAdaptador.getImagen() + "_1.jpg")
                    .asBitmap()
                    .placeholder(R.drawable.img_placeholder_noticias)
                    .into(holder.Imagen);

            // Listeners are rebuilt on every bind so they capture the model of the current
            // position, not one from a recycled row.
            holder.Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tipo = "Noticias";
                    Intent intent = new Intent(Pantalla_Eventos_Noticias.this,
                            Pantalla_Ver_Imagen_Slider.class);
                    intent.putExtra("foto", datosAdaptador.getImagen());
                    // The picture count is passed on as the raw JSON string, not parsed to a
                    // number.
                    intent.putExtra("cantidad", datosAdaptador.getCantidadImagenes());
                    intent.putExtra("ciudad", Ciudad);
                    intent.putExtra("nombre", datosAdaptador.getNombre());
                    intent.putExtra("tipo", tipo);
                    startActivity(intent);

                }
            });

            // Tapping the picture opens the same slider with the same extras as tapping the row.
            holder.Imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tipo = "Noticias";
                    Intent intent = new Intent(Pantalla_Eventos_Noticias.this,
                            Pantalla_Ver_Imagen_Slider.class);
                    intent.putExtra("foto", datosAdaptador.getImagen());
                    intent.putExtra("cantidad", datosAdaptador.getCantidadImagenes());
                    intent.putExtra("ciudad", Ciudad);
                    intent.putExtra("nombre", datosAdaptador.getNombre());
                    intent.putExtra("tipo", tipo);
                    startActivity(intent);
                }
            });
        }

        // Devuelve el tamaño del dataset (invocado por el layout manager)
        @Override
        public int getItemCount() {
            return datosLista.size();

        }

        /**
         * Alternative constructor that stores a listener; context stays null when this one is
         * used.
         */
        AdaptadorNoticias(List<ModeloDatosNoticias> datos, ItemClickListener itemClickListener) {
            datosLista = datos;
            this.clickListener = itemClickListener;
        }

    }

    /**
     * Plain holder for one news item as read from JSON; every field is a String, including the
     * picture count.
     */
    public class ModeloDatosNoticias {
        private String nombre;
        private String fecha;
        private String descripcion;
        private String fuente;
        private String ciudad;
        private String imagen;
        /**
         * Kept as text exactly as the JSON gave it; only forwarded as an Intent extra.
         */
        private String cantidadImagenes;

        public ModeloDatosNoticias() {
        }

        public ModeloDatosNoticias(String nombre, String fecha, String descripcion, String fuente
                , String ciudad, String imagen, String cantidadImagenes) {
            this.nombre = nombre;
            this.fecha = fecha;
            this.descripcion = descripcion;
            this.fuente = fuente;
            this.ciudad = ciudad;
            this.imagen = imagen;
            this.cantidadImagenes = cantidadImagenes;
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

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getFuente() {
            return fuente;
        }

        public void setFuente(String fuente) {
            this.fuente = fuente;
        }

        public String getCiudad() {
            return ciudad;
        }

        public void setCiudad(String ciudad) {
            this.ciudad = ciudad;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public String getCantidadImagenes() {
            return cantidadImagenes;
        }

        public void setCantidadImagenes(String cantidadImagenes) {
            this.cantidadImagenes = cantidadImagenes;
        }

    }

    /**
     * Events counterpart of AdaptadorNoticias: same row click and image handling, with more text
     * fields per row.
     */
    public class AdaptadorEventos extends RecyclerView.Adapter<AdaptadorEventos.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {

            CardView CardView;
            RelativeLayout Item;
            public TextView Nombre;
            /**
             * This TextView is named like the activity field, but only inside ViewHolder; in the
             * adapter's own methods Ciudad still means the city String.
             */
            public TextView Ciudad;
            public TextView Fecha;
            public TextView Direccion;
            public TextView Descripcion;
            public TextView Horario;
            public ImageView Imagen;

            public ViewHolder(View itemView) {
                super(itemView);
                CardView = (CardView) itemView.findViewById(R.id.cardViewEventos);
                Item = (RelativeLayout) itemView.findViewById(R.id.cajaItemEvento);
                Nombre = (TextView) itemView.findViewById(R.id.nombreEvento);
                Ciudad = (TextView) itemView.findViewById(R.id.ciudadEvento);
                Fecha = (TextView) itemView.findViewById(R.id.fechaEvento);
                Direccion = (TextView) itemView.findViewById(R.id.direccionEvento);
                Descripcion = (TextView) itemView.findViewById(R.id.descripcionEvento);
                Horario = (TextView) itemView.findViewById(R.id.horarioEvento);
                Imagen = (ImageView) itemView.findViewById(R.id.imagenEvento);


            }
        }

        List<ModeloDatosEventos> datosLista;
        private Context context;
        private ItemClickListener clickListener;

        public AdaptadorEventos(List<ModeloDatosEventos> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;

        }

        // Crear nuevas vistas (invocado por el layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // Crear una nueva vista
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_lista_pantalla_eventos, parent, false);

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        // Reemplazar el contenido de una vista (invocado por el layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ModeloDatosEventos datosAdaptador = datosLista.get(position);



            // - pone el contenido en cada view , basado en la posición de los elementos
            holder.Nombre.setText(datosAdaptador.getNombre());
            // Events JSON carries no city, so every row shows the activity's city taken from the
            // Intent.
            holder.Ciudad.setText(Ciudad);
            holder.Fecha.setText(datosAdaptador.getFecha());
            holder.Direccion.setText(datosAdaptador.getDireccion());
            holder.Descripcion.setText(datosAdaptador.getDescripcion());
            holder.Horario.setText(datosAdaptador.getHorario());
            Glide
                    .with(getApplicationContext())
                    .load(URL_BASE + Ciudad + URL_IMAGENES_EVENTOS + datosAdaptador.getImagen() + "_1.jpg")
                    .asBitmap()
                    .placeholder(R.drawable.img_placeholder_eventos)
                    .into(holder.Imagen);

            holder.Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type string sent to the slider is "Eventos" here and "Noticias" in the
                    // news adapter; that is the only extra that differs between the two.
                    String tipo = "Eventos";
                    Intent intent = new Intent(Pantalla_Eventos_Noticias.this, Pantalla_Ver_Imagen_Slider.class);
                    intent.putExtra("foto", datosAdaptador.getImagen());
                    intent.putExtra("cantidad", datosAdaptador.getCantidadImagenes());
                    intent.putExtra("ciudad", Ciudad);
                    intent.putExtra("nombre", datosAdaptador.getNombre());
                    intent.putExtra("tipo", tipo);

                    startActivity(intent);

                }
            });
            // Same destination and extras as the row click above.
            holder.Imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tipo = "Eventos";
                    Intent intent = new Intent(Pantalla_Eventos_Noticias.this, Pantalla_Ver_Imagen_Slider.class);
                    intent.putExtra("foto", datosAdaptador.getImagen());
                    intent.putExtra("cantidad", datosAdaptador.getCantidadImagenes());
                    intent.putExtra("ciudad", Ciudad);
                    intent.putExtra("nombre", datosAdaptador.getNombre());
                    intent.putExtra("tipo", tipo);

                    startActivity(intent);
                }
            });

        }

        // Devuelve el tamaño del dataset (invocado por el layout manager)
        @Override
        public int getItemCount() {
            return datosLista.size();

        }

        /**
         * Alternative constructor that stores a listener; context stays null with this one.
         */
        AdaptadorEventos(List<ModeloDatosEventos> datos, ItemClickListener itemClickListener) {
            datosLista = datos;
            this.clickListener = itemClickListener;
        }

    }

    /**
     * Plain holder for one event as read from JSON; unlike the news model it has an address and a
     * schedule but no source or city.
     */
    public class ModeloDatosEventos {
        private String nombre;
        private String fecha;
        private String direccion;
        private String descripcion;
        private String horario;
        private String imagen;
        /**
         * Text as the JSON gave it, forwarded to the slider without parsing.
         */
        private String cantidadImagenes;

        public ModeloDatosEventos() {
        }

        public ModeloDatosEventos(String nombre, String fecha, String direccion, String descripcion, String horario, String imagen
                , String cantidadImagenes) {
            this.nombre = nombre;
            this.fecha = fecha;
            this.direccion = direccion;
            this.descripcion = descripcion;
            this.horario = horario;
            this.imagen = imagen;
            this.cantidadImagenes = cantidadImagenes;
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

        public String getDireccion() {
            return direccion;
        }

        public void setDireccion(String direccion) {
            this.direccion = direccion;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getHorario() {
            return horario;
        }

        public void setHorario(String horario) {
            this.horario = horario;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public String getCantidadImagenes() {
            return cantidadImagenes;
        }

        public void setCantidadImagenes(String cantidadImagenes) {
            this.cantidadImagenes = cantidadImagenes;
        }


    }


}
