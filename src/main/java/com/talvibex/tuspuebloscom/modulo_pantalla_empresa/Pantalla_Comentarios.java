/*
 * Shows one business's comments. onCreate reads the business's id, name, city and photo from the
 * launching intent, fills the header and starts a GET for the comment list. Volley delivers the
 * JSON array to parseJsonComentarios, which turns it into ModeloDatosComentarios rows, updates the
 * count label and installs a fresh AdaptadorComentarios. agregarComentario opens a dialog for
 * writing a comment, and onUserSelectValue repeats the same request when it gets "actualizar". The
 * fields id, empresa, ciudad and Logo are set once in onCreate and read later by those methods and
 * by the adapter.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.ItemClickListenerImagen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pantalla_Comentarios extends AppCompatActivity {

    /**
     * Image URLs are built as URL_BASE + ciudad + a directory constant + file name; for example,
     * ciudad "Norte" and file "a.png" give URL_BASE + "Norte/Directorio/Imagenes/Logos/a.png". The
     * comments query is URL_BASE + URL_JSON_COMENTARIOS followed by its parameters.
     */
    private static final String URL_BASE = "http://www.servidor.example/App/";
    private static final String URL_LOGO_EMPRESA = "/Directorio/Imagenes/Logos/";
    private static final String URL_FOTO_PERFIL = "/Directorio/Imagenes/Fotos_Perfil/";
    /**
     * Ends in "?", so callers append "id=..." straight after it with no separator.
     */
    private static final String URL_JSON_COMENTARIOS = "Scripts/consultaComentariosEmpresa.php?";
    JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;

    private List<ModeloDatosComentarios> datosComentarios;
    private RecyclerView recyclerViewCometarios;
    private RecyclerView.LayoutManager layoutManagerComentarios;
    private RecyclerView.Adapter adapterComentarios;
    Toolbar toolbar;
    ProgressBar progressBar;

    /**
     * Set from the intent extras in onCreate, before anything reads them. Logo holds the same
     * "Foto" extra used for the header picture, but the adapter loads it from the Logos directory.
     */
    String id, empresa, ciudad, Logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__comentarios);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView fotoPerfil = (ImageView)findViewById(R.id.fotoPerfilEmpresa);
        TextView Nombre = (TextView)findViewById(R.id.nombreEmpresa);
        TextView Subcategoria = (TextView)findViewById(R.id.subcategoriaEmpresa);

        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so this screen expects to be started with a Bundle
        // carrying these keys.
        id =  extras.getString("Id");
        empresa = extras.getString("Empresa");
        ciudad = extras.getString("Ciudad");
        Logo = extras.getString("Foto");

        getSupportActionBar().setTitle("Comentarios");
        getSupportActionBar().setSubtitle(extras.getString("Empresa"));

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // The profile photo comes from the Fotos_Perfil directory of the business's city, and the
        // placeholder is shown until it loads.
        Glide.with(getApplicationContext()).load(URL_BASE + ciudad + URL_FOTO_PERFIL + extras.getString("Foto"))
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_perfil_directorio)
                .into(fotoPerfil);
        Nombre.setText(extras.getString("Empresa"));
        Subcategoria.setText(extras.getString("Subcategoria"));

        //RecyclerView
        requestQueue = Volley.newRequestQueue(this);
        // Clearing the Volley cache makes the first load ask the server again rather than reuse a
        // stored response.
        requestQueue.getCache().clear();

        datosComentarios = new ArrayList<>();
        recyclerViewCometarios = (RecyclerView)findViewById(R.id.recyclerViewComentarios);
        // The list's own size does not depend on its contents, which lets RecyclerView skip
        // relayout when the adapter is replaced.
        recyclerViewCometarios.setHasFixedSize(true);
        layoutManagerComentarios = new LinearLayoutManager(this);
        recyclerViewCometarios.setLayoutManager(layoutManagerComentarios);

        // The replace chain binds to empresa alone, so only the company name is altered: lowercase
        // accented vowels lose their accent and Uri.encode escapes the rest (spaces become %20). For
        // example, "Café Sol" is sent as "Cafe%20Sol". Id is appended unchanged.
        consultarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + id+"&empresa="+Uri.encode(empresa
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")));

    }

    /**
     * Takes a View so it can act as a click handler; the argument is not read. The dialog gets the
     * business id and name, plus the fixed package tag "Comentarios", through its arguments
     * Bundle. String.valueOf on the String id returns it as is, or "null" if id is null.
     */
    public void agregarComentario(View view){
        String paquete = "Comentarios";
        Bundle parametros = new Bundle();
        parametros.putString("Id", String.valueOf(id));
        parametros.putString("Nombre", empresa);
        parametros.putString("Paquete", paquete);

        DialogFragment newFragment = new Dialogo_Agregar_Comentario_Pantalla_Empresa();
        newFragment.setArguments(parametros);
        // The fragment manager shows the dialog under the tag "agregarComentario".
        newFragment.show(getSupportFragmentManager(), "agregarComentario");
    }

    //Comentarios
    private void consultarComentarios(String url) {
        // The spinner is shown here, and the success listener and the error listener both hide it
        // again, so it stays up only while a request is pending.
        progressBar.setVisibility(View.VISIBLE);

        jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                // Volley calls the listeners on the main thread, so parseJsonComentarios can touch
                // views directly.
                parseJsonComentarios(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Any Volley failure shows this same connection message, whether it comes from the
                // network or from a response that cannot be parsed as a JSON array.
                Toast.makeText(getApplicationContext(),"Error en la conexión a internet",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // Añadir la petición a la cola
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Builds a new list on each call, so a reload replaces the earlier rows instead of adding to
     * them.
     */
    private void parseJsonComentarios(JSONArray array){
        List<ModeloDatosComentarios> posts = new ArrayList<ModeloDatosComentarios>();
        for (int i=0; i<array.length(); i++) {

            // getString throws JSONException when a key is missing, so an entry without one of the
            // eight keys is skipped and the loop goes on with the next entry.
            try {

                // Obtener la respuesta json en objetos
                JSONObject objeto = array.getJSONObject(i);
                // Obtener los valores
                ModeloDatosComentarios post = new ModeloDatosComentarios(
                        objeto.getString("nombre_empresa"),
                        objeto.getString("usuario_comentario"),
                        objeto.getString("fecha_comentario"),
                        objeto.getString("descripcion_comentario"),
                        objeto.getString("avatar_comentario"),
                        objeto.getString("respuesta_comentario"),
                        objeto.getString("fecha_respuesta_comentario"),
                        objeto.getString("descripcion_respuesta_comentario")
                );
                // The constructor is positional: "respuesta_comentario" goes into
                // estadoComentario, which the adapter compares with "Si", and
                // "descripcion_respuesta_comentario" goes into respuestaComentario.
                posts.add(post);
            } catch (JSONException e) {

            }
        }
        // The count comes from the raw array length. For example, 1 gives "1 Comentario", while 0
        // or 3 give "0 Comentarios" and "3 Comentarios".
        String cantidad = String.valueOf(array.length());
        TextView cantidadComentarios = (TextView)findViewById(R.id.cantidadComentariosEmpresa);
        TextView txtComentarios = (TextView)findViewById(R.id.txtComentariosEmpresa);
        if (cantidad.equals("1")){
            cantidadComentarios.setText(cantidad);
            txtComentarios.setText("Comentario");
        }else{
            cantidadComentarios.setText(cantidad);
            txtComentarios.setText("Comentarios");
        }

        // Each load creates a new adapter over the new list and sets it on the RecyclerView,
        // instead of notifying the old one.
        datosComentarios = posts;
        // Crear nuevo adaptador
        adapterComentarios = new AdaptadorComentarios(datosComentarios, this);
        recyclerViewCometarios.setAdapter(adapterComentarios);
    }

    /**
     * Binds one comment per row. It sets the avatar from a fixed set of names and, when the
     * comment has a reply, shows a header that opens and closes the reply box.
     */
    public class AdaptadorComentarios extends RecyclerView.Adapter<AdaptadorComentarios.ViewHolder> {

        private ItemClickListenerImagen clickListener;
        List<ModeloDatosComentarios> datosLista;
        private Context context;

        AdaptadorComentarios(List<ModeloDatosComentarios> datos, ItemClickListenerImagen itemClickListener){
            datosLista = datos;
            this.clickListener = itemClickListener;
        }

        /**
         * This is the constructor parseJsonComentarios uses. It supplies the Context whose
         * resources are used to build the round logo in onBindViewHolder.
         */
        public AdaptadorComentarios(List<ModeloDatosComentarios> datosLista, Context context) {
            this.datosLista = datosLista;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_comentarios_pantalla_empresa, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Rows are reused, so every view that changes between the reply and no-reply cases is
            // set again in both branches below.
            final ModeloDatosComentarios datosAdaptador = datosLista.get(position);
            holder.Usuario.setText(datosAdaptador.getUsuario());
            holder.FechaComentario.setText(datosAdaptador.getFechaComentario());
            holder.Comentario.setText(datosAdaptador.getComentario());

            String avatarComentario = datosAdaptador.getAvatarComentario();
            // Matching is exact and case-sensitive. Any other value falls through and leaves
            // whatever image the view already shows.
            switch (avatarComentario) {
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

            // equals is called on the stored value, which only "Si" makes true; any other string
            // takes the no-reply branch.
            if (datosAdaptador.getEstadoComentario().equals("Si")){
                // Una vista reciclada puede venir oculta
                holder.desplegarRespuesta.setVisibility(View.VISIBLE);
                // Uses the activity's business name, not the one in the row.
                holder.EstadoComentario.setText( empresa + " respondió");
                holder.Empresa.setText(datosAdaptador.getEmpresa());
                holder.FechaRespuesta.setText(datosAdaptador.getFechaRespuesta());
                holder.DescripcionRespuesta.setText(datosAdaptador.getRespuestaComentario());
                // Every row loads the same logo, built from the activity's ciudad and Logo. The
                // custom target scales the bitmap to 300x300 and wraps it in a circular drawable
                // before setting it on the view.
                Glide.with(getApplicationContext()).load(URL_BASE + ciudad + URL_LOGO_EMPRESA + Logo)
                        .asBitmap()
                        .placeholder(R.drawable.img_placeholder_directorio_comentarios)
                        .into(new BitmapImageViewTarget(holder.LogoEmpresa) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(),
                                                Bitmap.createScaledBitmap(resource, 300, 300, false));
                                circularBitmapDrawable.setCircular(true);
                                holder.LogoEmpresa.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                //Boton para desplegar Respuesta
                holder.desplegarRespuesta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GONE is treated as closed and any other state as open. Opening rotates
                        // the icon 45 degrees, and closing puts it back to 0.
                        if(holder.cajaRespuesta.getVisibility() == View.GONE){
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
                // Rows without a reply hide the header that opens it, and a recycled row's open reply.
                holder.desplegarRespuesta.setVisibility(View.GONE);
                holder.cajaRespuesta.setVisibility(View.GONE);
                holder.separador.setVisibility(View.GONE);
                holder.iconoDesplegar.setRotation(0);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the list given to the constructor; a new load replaces the whole adapter
            // rather than changing this list.
            return datosLista.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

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

            /**
             * Looks up every child view once per inflated row, so binding does not repeat
             * findViewById. iconoEstadoRespuesta is looked up here but not used while binding.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                Usuario = (TextView)itemView.findViewById(R.id.nombreUsuarioItemComentario);
                FechaComentario = (TextView)itemView.findViewById(R.id.fechaItemComentario);
                Comentario = (TextView)itemView.findViewById(R.id.descripcionItemComentario);
                EstadoComentario = (TextView)itemView.findViewById(R.id.respuestaItemComentario);

                Empresa = (TextView)itemView.findViewById(R.id.nombreEmpresaRespuestaItemComentario);
                FechaRespuesta = (TextView)itemView.findViewById(R.id.fechaRespuestaItemComentario);
                DescripcionRespuesta = (TextView)itemView.findViewById(R.id.descripcionRespuestaItemComentario);
                AvatarComentario = (ImageView)itemView.findViewById(R.id.avatarItemComentario);

                LogoEmpresa = (ImageView)itemView.findViewById(R.id.logoEmpresaItemComentario);
                desplegarRespuesta = (RelativeLayout)itemView.findViewById(R.id.cajacabeceraRespuestaComentario);
                cajaRespuesta = (RelativeLayout)itemView.findViewById(R.id.cajaRespuestaComentario);
                separador = itemView.findViewById(R.id.separadorRespuestaComentario);
                iconoDesplegar= (ImageView)itemView.findViewById(R.id.iconoDesplegarRespuesta);
                iconoEstadoRespuesta= (ImageView)itemView.findViewById(R.id.iconoEstadoRespuestaComentario);
            }


        }
    }
    //MODELO
    public class ModeloDatosComentarios {

        /**
         * Each field holds a string from one comment's JSON entry. Values are stored as received,
         * without parsing or checks.
         */
        private String empresa;
        private String usuario;
        private String fechaComentario;
        private String comentario;
        private String avatarComentario;
        private String estadoComentario;
        private String fechaRespuesta;
        private String respuestaComentario;

        /**
         * Leaves every field null; the getters then return null until the setters are called.
         */
        public ModeloDatosComentarios(){

        }

        public ModeloDatosComentarios(String empresa, String usuario, String fechaComentario,
                                      String comentario, String avatarComentario, String estadoComentario,
                                      String fechaRespuesta, String respuestaComentario) {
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
    //final de modelo

    public void onUserSelectValue(String selectedValue) {
        // The URL is rebuilt exactly as in onCreate, so "actualizar" reloads the list with the
        // same query and refreshes the count. Any other value does nothing.
        if (selectedValue.equals("actualizar")){
            consultarComentarios(URL_BASE + URL_JSON_COMENTARIOS + "id=" + id+"&empresa="+Uri.encode(empresa
                    .replace("á", "a")
                    .replace("é", "e")
                    .replace("í", "i")
                    .replace("ó", "o")
                    .replace("ú", "u")));
        }
    }

    //Finish Activity
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    //Back Activity
    @Override
    public boolean onSupportNavigateUp() {
        // Goes through the normal back handling and then sets the same slide animation as finish.
        // Up navigation is fully handled here, and the method returns false.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }
}
