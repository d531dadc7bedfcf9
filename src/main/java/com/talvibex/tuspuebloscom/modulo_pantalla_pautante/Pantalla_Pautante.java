/*
 * Shows the account screen of one business: it reads the business id, name, city, photo base name,
 * package and counters from the intent extras, then fills the header, loads the profile photo and
 * logo, and shows the statistics the package allows. Comments come from the server as a JSON array
 * through a Volley queue. They are requested once in onCreate, again on every onPostResume, and
 * again when onUserSelectValue receives "actualizar". Each response builds a new list and a new
 * adapter and recounts the unanswered comments in the shared field SinRespuestas. The inner
 * adapter shows the business reply for an answered comment, or a button that opens a reply dialog
 * for an unanswered one. The toolbar menu opens a password change dialog or a logout confirmation
 * that empties the local "login" table and closes the screen.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pautante;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.Button;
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
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_base_de_datos_local.AdminBDSQLiteOpenHelper;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.ItemClickListenerImagen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pantalla_Pautante extends AppCompatActivity
{
    private static final String TAG="PostAdapter";
    /**
     * Root of every remote path: the images add the city name and a folder under it, and the
     * comment query adds the script path and its parameters.
     */
    private static final String URL_BASE="http://www.servidor-app.example/App/";
    /**
     * Ends in '?' so that "id=" and "&empresa=" can be appended straight after it without another
     * separator.
     */
    private static final String URL_JSON_COMENTARIOS="Scripts/consultaComentariosEmpresa.php?";
    /**
     * Resolved as URL_BASE + Ciudad + URL_LOGO + file name, so the logo folder belongs to the
     * business's city.
     */
    private static final String URL_LOGO="/Directorio/Imagenes/Logos/";
    private static final String URL_FOTO_PERFIL="/Directorio/Imagenes/Fotos_Perfil/";

    Toolbar toolbar;

    TextView noRespondidos;
    /**
     * Number of comments in the latest response whose respuesta_comentario is "No"; both parse
     * methods reset it to zero before they count, so a reload does not add to the previous total.
     */
    int SinRespuestas=0;
    /**
     * Anchor view for the unanswered-comments Snackbar.
     */
    NestedScrollView scrollContenedor;
    ImageView iconoDesplegar;
    /**
     * Header row that expands the comment list; it is made non-clickable whenever there is nothing
     * to expand.
     */
    LinearLayout cajaComentarios;

    JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;
    /**
     * Replaced by a new list on every parsed response and handed to a new adapter, so it holds
     * only the latest server data.
     */
    private List<ModeloDatosComentarios> datosComentarios;
    private RecyclerView recyclerViewCometarios;
    private RecyclerView.LayoutManager layoutManagerComentarios;
    private RecyclerView.Adapter adapterComentarios;

    String Empresa;
    String Ciudad;
    String paquetes;
    String Logo;
    /**
     * Parsed from the "Id" string extra and sent as the "id" query parameter.
     */
    int Id;

    String Usuario;
    /**
     * Kept only to pass on, together with Usuario, to the password change dialog.
     */
    String Contraseña;

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Runs after onCreate on first launch and again on every return to the screen, so the
        // counters refresh after a reply is sent elsewhere. Only lowercase accented vowels are
        // folded before encoding: "Panadería" becomes "Panaderia", while characters such as "Á" or
        // "ñ" are percent-encoded by Uri.encode. Empresa is set in onCreate, which always runs
        // before this.
        consultarActualizarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + Id + "&empresa=" + Uri.encode(Empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__pautante);

        //configuracion del toolbar
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Valid only because setSupportActionBar was called on the line above; without it
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Muestra la flecha de retorno
        //Obtencion de los datos
        Bundle extras=getIntent().getExtras();
        // The extras must be present and "Id" must hold a numeric string, otherwise
        // Integer.parseInt throws NumberFormatException and the screen fails to open.
        Id=Integer.parseInt(extras.getString("Id"));
        Empresa=extras.getString("Pautante");
        Ciudad=extras.getString("Ciudad");
        // Stored with the extension already added because the adapter reuses it to load the logo
        // next to each reply.
        Logo=extras.getString("Fotos") + ".jpg";
        paquetes=extras.getString("Paquete");

        //configuracion del toolbar
        getSupportActionBar().setTitle("Bienvenido");
        // The subtitle shows the logged-in user name, the same extra that is later kept in
        // Usuario.
        getSupportActionBar().setSubtitle(extras.getString("Usuario"));

        //referencias
        ImageView fotoPerfil=(ImageView)findViewById(R.id.imagenPautante);
        final ImageView logo=(ImageView)findViewById(R.id.logoPautante);
        TextView pautante=(TextView)findViewById(R.id.nombrePautante);
        TextView ciudad=(TextView)findViewById(R.id.ciudadPautante);
        TextView paquete=(TextView)findViewById(R.id.paquetePautante);
        TextView satisfechos=(TextView)findViewById(R.id.satisfechosPautante);
        TextView insatisfechos=(TextView)findViewById(R.id.insatisfechosPautante);
        TextView cantidadVisitas=(TextView)findViewById(R.id.txtCantidadVisitasPerfil);
        TextView cantidadLLamdas=(TextView)findViewById(R.id.txtCantidadLlamadas);
        TextView cantidadVisitasWeb=(TextView)findViewById(R.id.txtCantidadVisitasWeb);
        TextView cantidadCotizaciones=(TextView)findViewById(R.id.txtCantidadCotizaciones);
        LinearLayout cajaVisitasWeb=(LinearLayout)findViewById(R.id.cajaVisitasWebEmpresa);
        LinearLayout cajaCotizaciones=(LinearLayout)findViewById(R.id.cajaCotizacionesEmpresa);
        View separadorLlamadas=findViewById(R.id.separadorLlamadas);
        View separadorVisitasWeb=findViewById(R.id.separadorVisitasWeb);
        scrollContenedor=(NestedScrollView)findViewById(R.id.scroll);
        noRespondidos=(TextView)findViewById(R.id.cantidadComentariosNoRespondidosEmpresa);
        iconoDesplegar=(ImageView)findViewById(R.id.iconoDesplegarComentarios);
        cajaComentarios=(LinearLayout)findViewById(R.id.cajaComentariosPautante);

        //datos usuario
        Usuario=extras.getString("Usuario");
        Contraseña=extras.getString("Contraseña");

        // The profile photo and the logo share the "Fotos" base name and differ only in their
        // folder under the city path.
        Glide.with(getApplicationContext()).load(URL_BASE + Ciudad + URL_FOTO_PERFIL + extras.getString("Fotos") + ".jpg").asBitmap().placeholder(R.drawable.img_placeholder_perfil_pautante).into(fotoPerfil);
        // A custom target is used so that the loaded bitmap can be reshaped before it is shown,
        // instead of being set as it arrives.
        Glide.with(getApplicationContext()).load(URL_BASE + Ciudad + URL_LOGO + extras.getString("Fotos") + ".jpg").asBitmap().placeholder(R.drawable.img_placeholder_directorio_pautante).into(new BitmapImageViewTarget(logo)
        {
            @Override
            protected void setResource(Bitmap resource)
            {
                // The bitmap is stretched to 300x300 whatever its aspect ratio (the false flag
                // turns off filtering), then given a 50-pixel corner radius.
                RoundedBitmapDrawable drawable= RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), Bitmap.createScaledBitmap(resource, 300, 300, false));
                drawable.setCornerRadius(50.0f);
                logo.setImageDrawable(drawable);
            }
        });
        pautante.setText(extras.getString("Pautante"));
        ciudad.setText(extras.getString("Ciudad"));
        paquete.setText(extras.getString("Paquete"));
        satisfechos.setText(extras.getString("Satisfechos"));
        insatisfechos.setText(extras.getString("Insatisfechos"));

        // Package decides which counters appear: "Platinum" and "Golden" fill visits and calls,
        // and "Premiun" also reveals the web visit and quote boxes with their separators. Any
        // other value leaves all counters empty. A null "Paquete" extra makes the switch throw
        // NullPointerException.
        switch (paquetes)
        {
            case "Platinum":
                cantidadVisitas.setText(extras.getString("Visitas"));
                cantidadLLamdas.setText(extras.getString("Llamadas"));
                break;
            case "Golden":
                cantidadVisitas.setText(extras.getString("Visitas"));
                cantidadLLamdas.setText(extras.getString("Llamadas"));
                break;
            // Matched exactly as written, so the "Paquete" extra must use this same spelling to
            // reach this branch.
            case "Premiun":
                cajaVisitasWeb.setVisibility(View.VISIBLE);
                cajaCotizaciones.setVisibility(View.VISIBLE);

                cantidadVisitas.setText(extras.getString("Visitas"));
                cantidadLLamdas.setText(extras.getString("Llamadas"));
                separadorLlamadas.setVisibility(View.VISIBLE);
                cantidadVisitasWeb.setText(extras.getString("VisitasWeb"));
                separadorVisitasWeb.setVisibility(View.VISIBLE);
                cantidadCotizaciones.setText(extras.getString("Cotizaciones"));
                break;
        }

        //proceso de cargar datos
        requestQueue=Volley.newRequestQueue(this);//instancia de la variable que envia la peticion HTTP request
        // Clearing the queue's cache forces the comment request to fetch fresh data from the
        // server.
        requestQueue.getCache().clear();//Limpia la memoria cache de la peticion HTTP request para que se carguen los datos actualizados

        datosComentarios=new ArrayList<>();
        recyclerViewCometarios=(RecyclerView)findViewById(R.id.recyclerViewComentarios);
        // Item changes do not change the RecyclerView's own size, so layout work can be skipped on
        // updates.
        recyclerViewCometarios.setHasFixedSize(true);
        layoutManagerComentarios=new LinearLayoutManager(this);
        recyclerViewCometarios.setLayoutManager(layoutManagerComentarios);

        // The first load uses the parser that also sets the singular or plural label and can show
        // the Snackbar.
        consultarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + Id + "&empresa=" + Uri.encode(Empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
    }

    //CONFIGURACION DE LA BARRA DE HERRAMIENTAS O TOOLBAR*************************************************************************************************************************
    private Dialog cerrarSesion()
    {
        // Builds a new confirmation dialog on every call; the caller must call show() on it.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Cerrar Sesión");
        builder.setMessage("¿Realmente desea cerrar la sesión?");
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Opens the local database "allinone" at version 1, and a delete with null
                // selection and arguments removes every row of "login". This clears the stored
                // session, so the next launch finds no saved credentials.
                AdminBDSQLiteOpenHelper admin=new AdminBDSQLiteOpenHelper(getApplicationContext(), "allinone", null, 1); //creando objeto administrador de sqlite.
                SQLiteDatabase bd=admin.getWritableDatabase();
                bd.delete("login", null, null); //borrando datos de la base de datos interna.
                bd.close();

                dialog.cancel();
                // Calling the superclass finish directly skips this class's finish override, so
                // logging out closes the screen without the slide animation.
                Pantalla_Pautante.super.finish();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    //Infla la barra de herramientas o el toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //Cargando el menu
        getMenuInflater().inflate(R.menu.menu_pantalla_pautante, menu);
        menu.findItem(R.id.itemCambiarContraseña);
        menu.findItem(R.id.itemCerrarSesion);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The two ifs are checked independently, and a given id can match at most one of them.
        int id=item.getItemId();//Obtenemos el identificaddor del item seleccionado

        if(id==R.id.itemCambiarContraseña)
        {//Si se trata de cambiar la contraseña
            // Credentials travel as fragment arguments, and the dialog is shown under the tag
            // "cambioClave".
            Bundle parametros = new Bundle();
            parametros.putString("Usuario", Usuario);
            parametros.putString("Contraseña", Contraseña);

            DialogFragment newFragment = new Dialogo_Clave_Pantalla_Pautante();
            newFragment.setArguments(parametros);
            newFragment.show(getSupportFragmentManager(), "cambioClave");
        }

        if(id==R.id.itemCerrarSesion)
        {//Si se trata de cerrar la sesion
            cerrarSesion().show();
        }

        // Passing the event on to the superclass lets the up arrow, which neither branch matches,
        // still reach onSupportNavigateUp.
        return super.onOptionsItemSelected(item);
    }

    //CARGA LOS COMENTARIOS DE LA EMPRESA*********************************************************************++++++++++++++++++++++******************************************
    //Obtiene los objetos devueltos por la conexion
    private void consultarComentarios(String url)
    {
        // Volley delivers both callbacks on the main thread, so the parser can update views
        // directly.
        jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                parseJsonComentarios(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On failure only a toast appears; the list, counters and labels keep whatever the
                // previous response set.
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        // The field jsonArrayRequest is overwritten on each call, so it refers only to the latest
        // request.
        requestQueue.add(jsonArrayRequest); //añadir la peticion de la consulta al requestQueue
    }

    //Sigue de obtener los objetos devueltos por la conexion
    //Recorre el response con todos los datos que venga en el array a partir de un for que se define con la propiedad length del response
    //a partir de ahi se generan objetos de tipo posts con cada vez que se recorre el bucle
    //posteriormente se le pasa los objetos post a una coleccion creada al inicio del for
    //Se inicializa el adaptador con los datos de nuestra coleccion y se asigna al recyclerview
    private void parseJsonComentarios(JSONArray response)
    {
        // A new list is built on every response, so stale rows never mix with new ones.
        List<ModeloDatosComentarios> posts=new ArrayList<>();
        SinRespuestas = 0;
        for (int i=0; i < response.length(); i++)
        {
            try
            {
                // If any key below is missing, getString throws JSONException and that element is
                // dropped silently, so the list can end up shorter than response.length().
                JSONObject objeto=response.getJSONObject(i);
                //Creamos a partir de los datos obtenidos un objeto post
                ModeloDatosComentarios post=new ModeloDatosComentarios(
                        objeto.getString("id_comentario"),
                        objeto.getString("nombre_empresa"),
                        objeto.getString("usuario_comentario"),
                        objeto.getString("fecha_comentario"),
                        objeto.getString("descripcion_comentario"),
                        objeto.getString("avatar_comentario"),
                        objeto.getString("respuesta_comentario"),
                        objeto.getString("fecha_respuesta_comentario"),
                        objeto.getString("descripcion_respuesta_comentario"));

                // Only the exact string "No" counts as unanswered; any other value counts as
                // answered here.
                if(objeto.getString("respuesta_comentario").equals("No"))
                {
                    SinRespuestas++;
                }

                //Vamos agregando estos objetos a un arraylist de posts
                posts.add(post);
            }
            catch (JSONException e)
            {

            }
        }

        // The number shown is the raw array length, not the list size. With 3 elements where one
        // lacks a key, "3" is shown while 2 rows are listed.
        String cantidad=String.valueOf(response.length());
        TextView cantidadComentarios=(TextView)findViewById(R.id.cantidadComentariosEmpresa);
        TextView txtComentarios=(TextView)findViewById(R.id.txtComentariosEmpresa);
        cantidadComentarios.setText(cantidad);

        // The count is compared as text: "1" picks the singular label, "0" picks the empty state,
        // and anything else picks the plural label.
        if(cantidad.equals("1"))
        {
            txtComentarios.setText("Comentario");
        }
        else if(cantidad.equals("0"))
        {
            txtComentarios.setText("Comentarios");
            // With no comments the expand icon is hidden and the header stops reacting to taps.
            iconoDesplegar.setVisibility(View.GONE);
            cajaComentarios.setClickable(false);
            noRespondidos.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            noRespondidos.setText("No hay comentarios por responder");

        }
        else
        {
            txtComentarios.setText("Comentarios");

            // There are comments but all of them are answered, so the list stays collapsed and
            // cannot be opened.
            if (SinRespuestas==0)
            {
                iconoDesplegar.setVisibility(View.GONE);
                cajaComentarios.setClickable(false);
                noRespondidos.setText("No hay comentarios por responder");
                noRespondidos.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            }
            else
            {
                // With SinRespuestas = 2 the Snackbar reads "!!Tienes 2 comentarios por
                // responder!!" and the label reads "2 sin responder".
                Snackbar.make(scrollContenedor, "!!Tienes " + String.valueOf(SinRespuestas) + " comentarios por responder!!", Snackbar.LENGTH_LONG).show();
                noRespondidos.setText(String.valueOf(SinRespuestas) + " sin responder");
            }
        }
        //En esta linea podemos ver que ya cuenta con todos los datos necesarios de la coleccion post
        datosComentarios=posts;
        //Creamos el adaptador de comentarios
        adapterComentarios=new AdaptadorComentarios(datosComentarios, this);
        recyclerViewCometarios.setAdapter(adapterComentarios);
    }

    private void consultarActualizarComentarios(String url)
    {
        // Same request as consultarComentarios, but the result goes to the refresh parser.
        jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                parseJsonComentariosActualizar(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(getApplicationContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest); //añadir la peticion de la consulta al requestQueue
    }

    //Sigue de obtener los objetos devueltos por la conexion
    //Recorre el response con todos los datos que venga en el array a partir de un for que se define con la propiedad length del response
    //a partir de ahi se generan objetos de tipo posts con cada vez que se recorre el bucle
    //posteriormente se le pasa los objetos post a una coleccion creada al inicio del for
    //Se inicializa el adaptador con los datos de nuestra coleccion y se asigna al recyclerview
    private void parseJsonComentariosActualizar(JSONArray response)
    {//Recibimos como parametro el response para manipularlo
        // Differs from parseJsonComentarios in several ways. It leaves the singular or plural
        // label alone and shows no Snackbar. In the non-empty cases it shows the icon and enables
        // the header again, which undoes what the first parse may have hidden. On first launch
        // both requests run, and whichever response arrives last decides the header state.
        List<ModeloDatosComentarios> posts=new ArrayList<>();
        SinRespuestas = 0;
        for (int i=0; i < response.length(); i++)
        {
            try
            {
                // A malformed element is skipped here too, so the displayed count can exceed the
                // number of rows.
                JSONObject objeto=response.getJSONObject(i);
                //Creamos a partir de los datos obtenidos un objeto post
                ModeloDatosComentarios post=new ModeloDatosComentarios(
                        objeto.getString("id_comentario"),
                        objeto.getString("nombre_empresa"),
                        objeto.getString("usuario_comentario"),
                        objeto.getString("fecha_comentario"),
                        objeto.getString("descripcion_comentario"),
                        objeto.getString("avatar_comentario"),
                        objeto.getString("respuesta_comentario"),
                        objeto.getString("fecha_respuesta_comentario"),
                        objeto.getString("descripcion_respuesta_comentario"));

                if(objeto.getString("respuesta_comentario").equals("No"))
                {
                    SinRespuestas++;
                }

                //Vamos agregando estos objetos a un arraylist de posts
                posts.add(post);
            }
            catch (JSONException e)
            {

            }
        }

        String cantidad=String.valueOf(response.length());
        TextView cantidadComentarios=(TextView)findViewById(R.id.cantidadComentariosEmpresa);
        cantidadComentarios.setText(cantidad);

        // Zero comments: collapse controls are hidden and the label reads "Ninguno para
        // responder".
        if(cantidad.equals("0"))
        {

            iconoDesplegar.setVisibility(View.GONE);
            cajaComentarios.setClickable(false);
            noRespondidos.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
            noRespondidos.setText("Ninguno para responder");
        }
        else if (SinRespuestas==0)
        {
            // Comments exist but all are answered; unlike the first parse, the list can still be
            // expanded here.
            iconoDesplegar.setVisibility(View.VISIBLE);
            cajaComentarios.setClickable(true);
            noRespondidos.setText("0 sin responder");
            noRespondidos.setTextColor(getResources().getColor(R.color.colorSecondaryTextDark));
        }
        else
        {
            iconoDesplegar.setVisibility(View.VISIBLE);
            cajaComentarios.setClickable(true);
            // Text colour is not reset in this branch, so it keeps whatever colour an earlier
            // branch set.
            noRespondidos.setText(String.valueOf(SinRespuestas) + " sin responder");
        }
        //En esta linea podemos ver que ya cuenta con todos los datos necesarios de la coleccion post
        datosComentarios=posts;
        //Creamos el adaptador de comentarios
        adapterComentarios=new AdaptadorComentarios(datosComentarios, this);
        recyclerViewCometarios.setAdapter(adapterComentarios);
    }

    //CLASE MODELO DE DATOS PARA EL ADAPTADOR
    public class ModeloDatosComentarios
    {
        /**
         * Holds one comment and its optional reply, all as the raw strings read from the JSON. It
         * is an inner class, so each instance keeps a reference to the activity.
         */
        private String id; private String empresa;
        private String usuario; private String fechaComentario;
        private String comentario; private String avatarComentario;
        private String estadoComentario; private String fechaRespuesta;
        private String respuestaComentario;

        public ModeloDatosComentarios(){}

        //constructor
        public ModeloDatosComentarios(String id, String empresa, String usuario, String fechaComentario, String comentario, String avatarComentario, String estadoComentario, String fechaRespuesta, String respuestaComentario)
        {
            // The arguments are given in the order of the JSON keys read in the parsers:
            // estadoComentario gets respuesta_comentario ("Si"/"No") and respuestaComentario gets
            // descripcion_respuesta_comentario, the reply text.
            this.id=id;
            this.empresa=empresa;
            this.usuario=usuario;
            this.fechaComentario=fechaComentario;
            this.comentario=comentario;
            this.avatarComentario=avatarComentario;
            this.estadoComentario=estadoComentario;
            this.fechaRespuesta=fechaRespuesta;
            this.respuestaComentario=respuestaComentario;
        }

        //Métodos getter y setter

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id=id;
        }

        public String getEmpresa()
        {
            return empresa;
        }

        public void setEmpresa(String nombre)
        {
            this.empresa=nombre;
        }

        public String getUsuario()
        {
            return usuario;
        }

        public void setUsuario(String usuario)
        {
            this.usuario=usuario;
        }

        public String getFechaComentario()
        {
            return fechaComentario;
        }

        public void setFechaComentario(String fechaComentario)
        {
            this.fechaComentario=fechaComentario;
        }

        public String getComentario()
        {
            return comentario;
        }

        public void setComentario(String comentario)
        {
            this.comentario=comentario;
        }

        public String getAvatarComentario()
        {
            return avatarComentario;
        }

        public void setAvatarComentario(String avatarComentario)
        {
            this.avatarComentario=avatarComentario;
        }

        /**
         * The adapter compares this with "Si" to choose between showing the reply and showing the
         * reply button.
         */
        public String getEstadoComentario()
        {
            return estadoComentario;
        }

        public void setEstadoComentario(String estadoComentario)
        {
            this.estadoComentario=estadoComentario;
        }

        public String getFechaRespuesta()
        {
            return fechaRespuesta;
        }

        public void setFechaRespuesta(String fechaRespuesta)
        {
            this.fechaRespuesta=fechaRespuesta;
        }

        public String getRespuestaComentario()
        {
            return respuestaComentario;
        }

        public void setRespuestaComentario(String respuestaComentario)
        {
            this.respuestaComentario=respuestaComentario;
        }
    }//fin de la clase modelo de comentarios

    //CLASE DE ADAPTADOR PARA LOS COMENTARIOS*****************************************************************************************************************************
    public class AdaptadorComentarios extends RecyclerView.Adapter<AdaptadorComentarios.ViewHolder>
    {
        /**
         * The same list object the activity built in its parser, not a copy.
         */
        List<ModeloDatosComentarios> datosLista;
        private ItemClickListenerImagen clickListener;
        int sinResponder=0;
        /**
         * Assigned only by the first constructor, which is the one the activity calls; it supplies
         * resources when the reply logo is rounded.
         */
        private Context context;

        public AdaptadorComentarios(List<ModeloDatosComentarios> datosLista, Context context)
        {
            this.datosLista=datosLista;
            this.context=context;
        }

        AdaptadorComentarios(List<ModeloDatosComentarios> datos, ItemClickListenerImagen itemClickListener)
        {
            this.datosLista=datos;
            this.clickListener=itemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because the RecyclerView attaches item views itself.
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_comentarios_pantalla_pautante, parent, false);
            ViewHolder viewHolder=new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position)
        {
            // Final so the click listener created below can read the comment bound to this
            // position.
            final ModeloDatosComentarios datosAdaptador=datosLista.get(position);
            holder.Usuario.setText(datosAdaptador.getUsuario());
            holder.FechaComentario.setText(datosAdaptador.getFechaComentario());
            holder.Comentario.setText(datosAdaptador.getComentario());

            // Maps the avatar key to one of seven drawables; any other value sets no image in this
            // call.
            switch (datosAdaptador.getAvatarComentario())
            {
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

            // Only "Si" shows a reply. Any other value, including "No", takes the unanswered
            // branch.
            if(datosAdaptador.getEstadoComentario().equals("Si"))
            {
                holder.Empresa.setText(datosAdaptador.getEmpresa());
                holder.FechaRespuesta.setText(datosAdaptador.getFechaRespuesta());
                holder.DescripcionRespuesta.setText(datosAdaptador.getRespuestaComentario());
                holder.cajaRespuesta.setVisibility(View.VISIBLE);
                holder.separador.setVisibility(View.VISIBLE);

                // The reply logo comes from the activity's Ciudad and Logo fields, so every reply
                // row shows the same business logo.
                Glide.with(getApplicationContext()).load(URL_BASE + Ciudad + URL_LOGO + Logo).asBitmap().into(new BitmapImageViewTarget(holder.LogoEmpresa)
                {
                    @Override
                    protected void setResource(Bitmap resource)
                    {
                        // Stretched to 300x300 as in the header, but drawn as a circle instead of
                        // with rounded corners.
                        RoundedBitmapDrawable drawable= RoundedBitmapDrawableFactory.create(context.getResources(), Bitmap.createScaledBitmap(resource, 300, 300, false));
                        drawable.setCircular(true);
                        holder.LogoEmpresa.setImageDrawable(drawable);
                    }
                });

                // Holders are recycled, so the button is hidden and its listener is replaced with
                // an empty one. A holder last used for an unanswered comment would otherwise keep
                // the dialog-opening click.
                holder.BtnResponder.setVisibility(View.GONE);
                holder.BtnResponder.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });
            }
            else
            {
                // Reply views are hidden explicitly because a recycled holder may still show them
                // from an answered comment.
                holder.cajaRespuesta.setVisibility(View.GONE);
                holder.separador.setVisibility(View.GONE);
                holder.BtnResponder.setVisibility(View.VISIBLE);
                holder.BtnResponder.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.BtnResponder.setText("Responder");
                holder.BtnResponder.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The reply dialog receives the comment id, business, avatar and text, and
                        // is shown under the tag "responderComentario".
                        Bundle parametros=new Bundle();
                        parametros.putString("Id", datosAdaptador.getId());
                        parametros.putString("Empresa", datosAdaptador.getEmpresa());
                        parametros.putString("Avatar", datosAdaptador.getAvatarComentario());
                        parametros.putString("Comentario", datosAdaptador.getComentario());
                        DialogFragment newFragment=new Dialogo_Responder_Comentario_Pantalla_Pautante();
                        newFragment.setArguments(parametros);
                        newFragment.show(getSupportFragmentManager(), "responderComentario");
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            // Row count is the list size, which can be lower than the count shown in the header
            // when elements were dropped.
            return datosLista.size();
        }

        //Creamos el viewHolder con la clase ViewHolder
        class ViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Views are looked up once per holder and reused across rebinds.
             */
            public TextView Usuario; public TextView FechaComentario;
            public TextView Comentario; public TextView Empresa;
            public TextView FechaRespuesta; public TextView DescripcionRespuesta;
            public ImageView AvatarComentario; public ImageView LogoEmpresa;
            public Button BtnResponder; public RelativeLayout cajaRespuesta;
            public View separador;

            public ViewHolder(View itemView)
            {
                super(itemView);
                Usuario=(TextView)itemView.findViewById(R.id.nombreUsuarioItemComentario);
                FechaComentario=(TextView)itemView.findViewById(R.id.fechaItemComentario);
                Comentario=(TextView)itemView.findViewById(R.id.descripcionItemComentario);
                Empresa=(TextView)itemView.findViewById(R.id.nombreEmpresaRespuestaItemComentario);
                FechaRespuesta=(TextView)itemView.findViewById(R.id.fechaRespuestaItemComentario);
                DescripcionRespuesta=(TextView)itemView.findViewById(R.id.descripcionRespuestaItemComentario);
                AvatarComentario=(ImageView)itemView.findViewById(R.id.avatarItemComentario);
                LogoEmpresa=(ImageView)itemView.findViewById(R.id.logoEmpresaItemComentario);
                BtnResponder=(Button)itemView.findViewById(R.id.btnResponderComentario);
                cajaRespuesta=(RelativeLayout)itemView.findViewById(R.id.cajaRespuestaComentario);
                separador=itemView.findViewById(R.id.separadorRespuestaComentario);
            }
        }//fin viewholder
    }//fin del adaptador

    public void verComentarios(View view)
    {
        // This local variable hides the field of the same name; it refers to the container of the
        // comment list, not the header row.
        RelativeLayout cajaComentarios=(RelativeLayout)findViewById(R.id.cajaItemsComentariosEmpresa);

        // Only GONE counts as collapsed; VISIBLE, and also INVISIBLE, collapse on tap. Expanding
        // rotates the icon 45 degrees and collapsing returns it to 0.
        if(cajaComentarios.getVisibility()==View.GONE)
        {
            cajaComentarios.setVisibility(View.VISIBLE);
            iconoDesplegar.setRotation(45);
        }
        else
        {
            cajaComentarios.setVisibility(View.GONE);
            iconoDesplegar.setRotation(0);
        }
    }

    public void onUserSelectValue(String selectedValue)
    {
        // Only "actualizar" triggers a reload, and it uses the first-load parser so the label and
        // Snackbar are recomputed; any other value is ignored.
        if(selectedValue.equals("actualizar"))
        {
            consultarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + Id + "&empresa=" + Uri.encode(Empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Leaves the screen through the back path and then applies the slide transition.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }

    @Override
    public void finish()
    {
        super.finish();
        // overridePendingTransition must come right after finish for the closing animation to take
        // effect.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
