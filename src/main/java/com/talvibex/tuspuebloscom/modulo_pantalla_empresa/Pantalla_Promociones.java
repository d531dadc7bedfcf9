/*
 * Lists every promotion of one company in a RecyclerView. onCreate reads the city, company name
 * and id from the intent, sets up the toolbar and list, and requests the promotions. parseJson
 * wraps the JSON array reply in AdaptadorPromociones. The adapter binds the text with optString
 * and loads each image with Glide from a path that includes the city, so ciudad must be set before
 * any row binds. Leaving the screen plays the right_in and right_out transition.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Todas las promociones de una empresa: imagen, nombre, descripción y fechas.
 */
public class Pantalla_Promociones extends AppCompatActivity {

    private static final String URL_BASE = "http://www.directorio.example/App/";
    private static final String URL_JSON_PROMOCIONES = "Scripts/consultaPromocionesEmpresa.php?";
    /**
     * The leading slash joins the city segment. For city Centro and file a.jpg, the image URL is
     * URL_BASE followed by "Centro/Promociones/Imagenes/a.jpg".
     */
    private static final String URL_IMAGENES_PROMOCIONES = "/Promociones/Imagenes/";

    private RequestQueue requestQueue;
    private RecyclerView recyclerViewPromociones;
    ImageView imagenFondo;
    Toolbar toolbar;
    String ciudad, empresa;
    int idEmpresa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__promociones);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        ciudad = extras.getString("ciudad");
        empresa = extras.getString("empresa");
        // getInt yields 0 when idEmpresa is missing, and that 0 is then sent as the id.
        idEmpresa = extras.getInt("idEmpresa");

        getSupportActionBar().setTitle("Promociones");
        getSupportActionBar().setSubtitle(empresa);

        imagenFondo = (ImageView) findViewById(R.id.imagenFondo);
        recyclerViewPromociones = (RecyclerView) findViewById(R.id.recyclerViewPromociones);
        recyclerViewPromociones.setLayoutManager(new LinearLayoutManager(this));

        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        // The company name has its lowercase accented vowels replaced and is percent-encoded. The
        // id is appended as an int.
        consultarPromociones(URL_BASE + URL_JSON_PROMOCIONES + "empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")) + "&id=" + idEmpresa);
    }

    private void consultarPromociones(String url) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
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
        requestQueue.add(jsonArrayRequest);
    }

    private void parseJson(JSONArray array) {
        List<JSONObject> promociones = new ArrayList<>();
        // An empty reply shows the inactive banner image behind the list. The adapter is still
        // set, with an empty list.
        if (array.length() == 0) {
            imagenFondo.setImageResource(R.drawable.img_banner_inactivo);
            imagenFondo.setVisibility(View.VISIBLE);
        }
        // Entries that are not JSON objects throw and are skipped, so the adapter receives only
        // objects.
        for (int i = 0; i < array.length(); i++) {
            try {
                promociones.add(array.getJSONObject(i));
            } catch (JSONException e) {
            }
        }
        // Each reply creates a new adapter that replaces any earlier one.
        recyclerViewPromociones.setAdapter(new AdaptadorPromociones(promociones));
    }

    public class AdaptadorPromociones extends RecyclerView.Adapter<AdaptadorPromociones.ViewHolder> {
        /**
         * Keeps the list it receives, so the adapter and parseJson hold the same list.
         */
        List<JSONObject> datosLista;

        AdaptadorPromociones(List<JSONObject> datosLista) {
            this.datosLista = datosLista;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_lista_pantalla_promociones, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject promocion = datosLista.get(position);
            // optString returns an empty string for a missing key, so a promotion with missing
            // fields still binds without throwing.
            holder.Nombre.setText(promocion.optString("nombre_promocion"));
            holder.Descripcion.setText(promocion.optString("descripcion_promocion"));
            holder.Fechas.setText("Del " + promocion.optString("fecha_apertura_promocion") + " al " + promocion.optString("fecha_cierre_promocion"));
            // Glide uses the application context and shows the inactive banner image until the
            // promotion image arrives.
            Glide.with(getApplicationContext())
                    .load(URL_BASE + ciudad + URL_IMAGENES_PROMOCIONES + promocion.optString("imagen_promocion"))
                    .asBitmap()
                    .placeholder(R.drawable.img_banner_inactivo)
                    .into(holder.Imagen);
        }

        @Override
        public int getItemCount() {
            // Drives the row count straight from the parsed list, so an empty reply gives zero
            // rows.
            return datosLista.size();
        }

        /**
         * Looks up the four views once per row view, so that binding does not repeat the
         * findViewById calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView Imagen;
            TextView Nombre, Descripcion, Fechas;

            ViewHolder(View itemView) {
                super(itemView);
                Imagen = (ImageView) itemView.findViewById(R.id.imagenPromocion);
                Nombre = (TextView) itemView.findViewById(R.id.nombrePromocion);
                Descripcion = (TextView) itemView.findViewById(R.id.descripcionPromocion);
                Fechas = (TextView) itemView.findViewById(R.id.fechasPromocion);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish, reached through onBackPressed, sets the same transition again. Returning false
        // means no further up navigation follows.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }
}
