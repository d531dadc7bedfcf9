/*
 * Lists the five classified-ad categories of a city with the number of ads in each, and opens the
 * category screen when a row is tapped. onActivityCreated reads the city from the host activity's
 * intent, creates the request queue and asks the server for the city's ads. parseJson counts the
 * returned rows per category in the counter fields, builds the datos array and sets an
 * AdaptadorLista on the list. The row order in datos is fixed and must match the positions used by
 * the item click switch, which passes the category name to seleccionItemLista.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pueblo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Clasificados;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Muestra las categorías de clasificados de la ciudad con la cantidad
 * de anuncios de cada una.
 */

public class Fragment_Pantalla_Pueblo_Clasificados extends Fragment {

    JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;
    public String ciudad;
    ListView lista;

    /**
     * The counters are fields because parseJson increments them in place; they are reset only in
     * onCreateView, so each new view counts from zero.
     */
    int articulos = 0;
    int bienesRaices = 0;
    int empleos = 0;
    int serviciossociales = 0;
    int vehiculos = 0;

    /**
     * Filled by parseJson and read by position in AdaptadorLista; it stays null until the first
     * response arrives.
     */
    private Fuente datos[];

    private static final String TAG = "PostAdapter";
    private static final String URL_BASE = "http://www.servidor.example/Base/";
    private static final String URL_JSON_CANTIDAD_ANUNCIOS_CLASIFICADOS = "Scripts/consultaCantidadAnunciosClasificados.php?ciudad=";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //Se inicializan las variables
        articulos = 0;
        bienesRaices = 0;
        empleos = 0;
        serviciossociales = 0;
        vehiculos = 0;

        return inflater.inflate(R.layout.fragment_pantalla_pueblo_clasificados, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Se recibe el nombre de la ciudad desde el Intent de la Activity
        ciudad = getActivity().getIntent().getExtras().getString("Nombre");

        // The queue's cache is emptied so the counts come from the server's current data and not
        // from a stored response.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();

        // The list is looked up through the activity rather than this fragment's view, so it finds
        // the first view with that id anywhere in the activity's hierarchy.
        lista = (ListView)getActivity().findViewById(R.id.listaClasificados);

        //Se consulta la cantidad de anuncios que hay por cada categoría
        consultarCantidadAnuncios(URL_BASE + URL_JSON_CANTIDAD_ANUNCIOS_CLASIFICADOS + Uri.encode(ciudad
                .replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")) );

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
               // Positions 0 to 4 follow the row order of datos, and each case passes the same
               // category name that parseJson matches, so the next screen receives an identical
               // string.
               int pos = position;

                switch (pos){
                    case 0 :
                        String articulos = "Artículos";
                        seleccionItemLista(ciudad,articulos);
                        break;

                    case 1 :
                        String bienesRaices = "Bienes Raíces";
                        seleccionItemLista(ciudad,bienesRaices);
                        break;

                    case 2 :
                        String empleos = "Empleos";
                        seleccionItemLista(ciudad,empleos);
                        break;

                    case 3 :
                        String serviciosSociales = "Servicios Sociales";
                        seleccionItemLista(ciudad,serviciosSociales);
                        break;

                    case 4 :
                        String vehiculos = "Vehículos";
                        seleccionItemLista(ciudad,vehiculos);
                        break;
                }
            }
        });
    }

    /**
     * The city extra comes from the field set in onActivityCreated, and the category is the
     * display name chosen in the click switch; the slide transition is applied after
     * startActivity.
     */
    public void seleccionItemLista(String ciudad,String categoria){
       //Redirecionar a la respectiva categoría
        Intent intent = new Intent(getActivity(), Pantalla_Categoria_Clasificados.class);
        intent.putExtra("ciudad", this.ciudad);
        intent.putExtra("categoria", categoria);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    /**
     * The url already carries the city with its lowercase accented vowels replaced and then
     * Uri-encoded; for "San Andrés" the query ends in "ciudad=San%20Andres".
     */
    public void consultarCantidadAnuncios(String url){

        this.jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The response can arrive after the fragment has left its activity; the isAdded
                // check then keeps parseJson from touching a null activity.
                if (!isAdded()) return;
                parseJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // On failure no adapter is set, so the list stays empty.
                Toast.makeText(getActivity(),"Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        this.requestQueue.add(jsonArrayRequest);
    }


    /**
     * Each element's categoria_clasificado is matched exactly, accents included; other names are
     * ignored, and an element that fails to parse is logged and skipped. For a response with two
     * Empleos rows and one Vehículos row, the counts become 0, 0, 2, 0 and 1.
     */
    private void parseJson(JSONArray response) {
        JSONObject jsonObject = null;

        for (int i = 0; i < response.length(); i++) {
            try {
                jsonObject = response.getJSONObject(i);
                String categoria = jsonObject.getString("categoria_clasificado");

                switch (categoria){

                    case "Artículos":
                        articulos++;
                        break;

                    case "Bienes Raíces":
                        bienesRaices++;
                        break;

                    case "Empleos":
                        empleos++;
                        break;

                    case "Servicios Sociales":
                        serviciossociales++;
                        break;

                    case "Vehículos":
                        vehiculos++;
                        break;

                }
            } catch (JSONException e) {
                Log.e(TAG, "Error de parsing: " + e.getMessage());
            }
        }

        // Counts are stored as text because the adapter only displays them and compares them with
        // "1".
        datos = new Fuente[]{
                new Fuente(R.drawable.ic_articulos, "Artículos", String.valueOf(articulos)),
                new Fuente(R.drawable.ic_bienes_raices,"Bienes Raíces", String.valueOf(bienesRaices)),
                new Fuente(R.drawable.ic_empleos,"Empleos", String.valueOf(empleos)),
                new Fuente(R.drawable.ic_servicios_sociales,"Servicios Sociales", String.valueOf(serviciossociales)),
                new Fuente(R.drawable.ic_vehiculos_clasificado,"Vehículos", String.valueOf(vehiculos))
        };

        // The adapter is built after datos is assigned, because its constructor hands that array
        // to ArrayAdapter.
        final AdaptadorLista adaptador= new AdaptadorLista(getActivity());

        lista.setAdapter(adaptador);

    }

    /**
     * Holds one list row: an icon resource, a category name and the ad count as a string.
     */
    public class Fuente {
        private String categoriaClasificado;
        private String cantidadAnuncios;
        private int imagen;

        public Fuente(int imagen, String categoriaClasificado, String cantidadAnuncios) {
            this.imagen = imagen;
            this.categoriaClasificado = categoriaClasificado;
            this.cantidadAnuncios = cantidadAnuncios;
        }

        public String getCategoriaClasificado(){
            return categoriaClasificado;
        }

        public String getCantidadAnuncios(){
            return cantidadAnuncios;
        }

        public int getImagen() {
            return imagen;
        }
    }

    /**
     * Draws each row from datos, reusing the recycled row view when one is passed in and inflating
     * a new one otherwise.
     */
    class AdaptadorLista extends ArrayAdapter {
        Activity context;

        AdaptadorLista(Activity context) {
            super(context, R.layout.items_lista_fragment_pantalla_pueblo_clasificados, datos);
            this.context=context;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            View item=convertView;

            if(item==null)
            {
                LayoutInflater inflater=context.getLayoutInflater();
                item=inflater.inflate(R.layout.items_lista_fragment_pantalla_pueblo_clasificados, null);
            }

            ImageView icoImage=(ImageView)item.findViewById(R.id.iconoClasificado);
            icoImage.setImageResource(datos[position].getImagen());

            TextView lblTitulo=(TextView)item.findViewById(R.id.nombreClasificado);
            lblTitulo.setText(datos[position].getCategoriaClasificado());


            TextView cantidadAnuncios = (TextView)item.findViewById(R.id.cantidadAnunciosClasificados);

            // Only a count of exactly one gets the singular "1 Anuncio"; 0 and 2 give "0 Anuncios"
            // and "2 Anuncios".
            if (datos[position].getCantidadAnuncios().equals("1")){
                cantidadAnuncios.setText(datos[position].getCantidadAnuncios()+ " Anuncio");
            } else {
                cantidadAnuncios.setText(datos[position].getCantidadAnuncios()+ " Anuncios");
            }

            return(item);
        }
    }
}
