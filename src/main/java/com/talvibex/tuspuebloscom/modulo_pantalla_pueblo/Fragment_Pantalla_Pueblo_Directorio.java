/*
 * Shows one town's business directory as a list of 44 categories, each with an icon, its name and
 * how many businesses it holds. When the host activity is ready, the town name is read from the
 * activity's intent, and a Volley GET asks the server for that town's businesses. The JSON array
 * that comes back is tallied per category into the int counters. Those tallies become the datos
 * array, which a new AdaptadorLista binds to the ListView row by row. Tapping a row maps its
 * position to a category name and opens the category screen for that town, so the click switch and
 * the datos array must list categories in the same order.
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
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Directorio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Pantalla_Pueblo_Directorio extends Fragment {

    /**
     * Log tag used only for the parse error messages written in parseJson.
     */
    private static final String TAG = "PostAdapter";
    private static final String URL_BASE = "http://www.pueblos.example/app/";
    /**
     * Joined in onActivityCreated after URL_BASE and before the encoded town name; since the path
     * ends in "ciudad=", the name becomes that query parameter's value.
     */
    private static final String URL_JSON_CANTIDAD_EMPRESAS_DIRECTORIO = "Scripts/consultaCantidadEmpresasDirectorio.php?ciudad=";
    /**
     * Town name from the host activity's intent, set in onActivityCreated; it is used to build the
     * request URL and is passed on as the "nombre" extra when a category is opened.
     */
    public String nombre;
    /**
     * One counter per category, all starting at zero. parseJson sets them back to zero before it
     * counts, so a repeated request does not add to the earlier totals.
     */
    int accesorios = 0;
    int almacenes = 0;
    int artesanias = 0;
    int belleza = 0;
    int cafeterias = 0;
    int comerciantes = 0;
    int comidasRapidas = 0;
    int confecciones = 0;
    int decoracionEventos = 0;
    int deportes = 0;
    int diversion = 0;
    int domicilios = 0;
    int dulcerias = 0;
    int educacion = 0;
    int entidadesPublicas = 0;
    int fabricas = 0;
    int financieros = 0;
    int fundaciones = 0;
    int funerarias = 0;
    int heladerias = 0;
    int hoteles = 0;
    int iglesias = 0;
    int industriales = 0;
    int inmobiliarias = 0;
    int mediosComunicacion = 0;
    int mueblerias = 0;
    int niños = 0;
    int otros = 0;
    int papelerias = 0;
    int parqueaderos = 0;
    int profesionales = 0;
    int publicidad = 0;
    int restaurantes = 0;
    int ropaycalzado = 0;
    int salud = 0;
    int serviciosGenerales = 0;
    int serviciosPublicos = 0;
    int supermercados = 0;
    int tecnologia = 0;
    int transporte = 0;
    int turismo = 0;
    int vehiculos = 0;
    int veterinarias = 0;
    int viveres = 0;
    /**
     * Found in the activity's view tree, not through the fragment's root view. It has no adapter,
     * and so shows no rows, until a response has been parsed.
     */
    ListView lista;
    /**
     * Holds the most recent request; each call to consultarCantidadEmpresas replaces it.
     */
    JsonArrayRequest jsonArrayRequest;
    private RequestQueue requestQueue;
    /**
     * One entry per list row, in the same order as the click switch. It is null until parseJson
     * builds it, and each later response replaces it as a whole.
     */
    private Fuente[] datos;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_pantalla_pueblo_directorio, container, false);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the activity's intent to carry extras with a "Nombre" string. With no extras,
        // getExtras() returns null and this line throws; a missing key leaves nombre null, which
        // fails at the replace calls below.
        nombre = getActivity().getIntent().getExtras().getString("Nombre");

        // A new queue is created on each onActivityCreated call, using the activity as its
        // context.
        requestQueue = Volley.newRequestQueue(getActivity());
        // Emptying the queue's response cache keeps an earlier stored reply for the same URL from
        // being used in place of current counts.
        requestQueue.getCache().clear();
        // Looked up on the activity, which works because by onActivityCreated the fragment's
        // inflated layout is part of the activity's view hierarchy.
        lista = (ListView) getActivity().findViewById(R.id.listaCategorias);

        // The town name is put into the query string with lowercase accented vowels turned into
        // plain ones, then URL-encoded. For example, "San José" becomes "San%20Jose". Uppercase
        // accented vowels and ñ are not folded, only encoded.
        consultarCantidadEmpresas(URL_BASE + URL_JSON_CANTIDAD_EMPRESAS_DIRECTORIO + Uri.encode(nombre.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        // The listener is set before any data arrives; it reads only the row position, never
        // datos, so it works whatever counts are shown.
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 to 43 map to category names in the same order as the datos array, so
                // tapping the fourth row (position 3) opens Belleza. A position outside that range
                // matches no case, and nothing is opened.
                switch (i) {
                    case 0:
                        String categoria = "Accesorios";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 1:
                        categoria = "Almacenes";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 2:
                        categoria = "Artesanías";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 3:
                        categoria = "Belleza";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 4:
                        categoria = "Cafeterías";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 5:
                        categoria = "Comerciantes";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 6:
                        categoria = "Comidas Rápidas";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 7:
                        categoria = "Confecciones";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 8:
                        categoria = "Decoración y Eventos";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 9:
                        categoria = "Deportes";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 10:
                        categoria = "Diversión";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 11:
                        categoria = "Domicilios";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 12:
                        categoria = "Dulcerías";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 13:
                        categoria = "Educación";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 14:
                        categoria = "Entidades Públicas";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 15:
                        categoria = "Fábricas";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 16:
                        categoria = "Financieros";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 17:
                        categoria = "Fundaciones";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 18:
                        categoria = "Funerarias";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 19:
                        categoria = "Heladerías";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 20:
                        categoria = "Hoteles";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 21:
                        categoria = "Iglesias";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 22:
                        categoria = "Industriales";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 23:
                        categoria = "Inmobiliarias";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 24:
                        categoria = "Medios de Comunicación";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 25:
                        categoria = "Mueblerías";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 26:
                        // The name sent here is "Ninos", the same spelling parseJson counts, while
                        // the row label built in parseJson reads "Niños".
                        categoria = "Ninos";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 27:
                        categoria = "Otros";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 28:
                        categoria = "Papelerías";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 29:
                        categoria = "Parqueaderos";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 30:
                        categoria = "Profesionales";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 31:
                        categoria = "Publicidad";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 32:
                        categoria = "Restaurantes";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 33:
                        categoria = "Ropa y Calzado";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 34:
                        categoria = "Salud";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 35:
                        categoria = "Servicios Generales";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 36:
                        categoria = "Servicios Públicos";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 37:
                        categoria = "Supermercados";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 38:
                        categoria = "Tecnología";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 39:
                        categoria = "Transporte";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 40:
                        categoria = "Turismo";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 41:
                        categoria = "Vehículos";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 42:
                        categoria = "Veterinarias";
                        seleccionItemLista(nombre, categoria);
                        break;
                    case 43:
                        categoria = "Víveres";
                        seleccionItemLista(nombre, categoria);
                        break;
                }
            }
        });


    }

    /**
     * Starts the category screen for one town and category; the started activity receives them
     * under the keys "nombre" and "categoria". The parameter nombre shadows the field, and the
     * click listener passes the field itself.
     */
    public void seleccionItemLista(String nombre, String categoria) {

        Intent intent = new Intent(getActivity(), Pantalla_Categoria_Directorio.class);
        intent.putExtra("nombre", nombre);
        intent.putExtra("categoria", categoria);
        startActivity(intent);
        // Must follow startActivity so that the left_in and left_out animations apply to that
        // transition.
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    public void consultarCantidadEmpresas(String url) {

        // A GET with no request body. Volley parses the reply as a JSON array and calls one of the
        // two listeners below on the main thread.
        jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The reply can arrive after the fragment is detached. Without this check,
                        // getActivity() would be null in parseJson, and building the adapter would
                        // fail.
                        if (!isAdded()) return;
                        parseJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same guard as in onResponse, so the toast is never built without an
                        // activity.
                        if (!isAdded()) return;
                        // Every Volley error, including timeouts and server error codes, shows the
                        // same connection message. The list then stays empty, or keeps the counts
                        // from an earlier reply.
                        Toast.makeText(getActivity(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Adding to the queue only schedules the request. consultarCantidadEmpresas returns at
        // once, and the result reaches parseJson later through the listener.
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Tallies the reply and rebuilds the list. Each element should be an object with a
     * "categoria_empresa" string, matched exactly, so a name with other accents, case or spacing
     * is counted in no category. For example, three objects with Hoteles, Hoteles and Salud leave
     * hoteles at 2, salud at 1 and every other counter at 0. An empty array gives 0 everywhere but
     * still builds all 44 rows.
     */
    private void parseJson(JSONArray response) {
        accesorios = almacenes = artesanias = belleza = cafeterias = comerciantes = comidasRapidas = confecciones = decoracionEventos = deportes = diversion = 0;
        domicilios = dulcerias = educacion = entidadesPublicas = fabricas = financieros = fundaciones = funerarias = heladerias = hoteles = iglesias = 0;
        industriales = inmobiliarias = mediosComunicacion = mueblerias = niños = otros = papelerias = parqueaderos = profesionales = publicidad = restaurantes = 0;
        ropaycalzado = salud = serviciosGenerales = serviciosPublicos = supermercados = tecnologia = transporte = turismo = vehiculos = veterinarias = viveres = 0;
        // The try sits inside the loop, so a bad element is logged and skipped while the remaining
        // elements are still counted.
        for (int i = 0; i < response.length(); i++) {
            try {

                JSONObject jsonObject = response.getJSONObject(i);
                // Throws JSONException when the element is not an object or lacks this key; the
                // catch below handles both cases.
                String categoria = jsonObject.getString("categoria_empresa");

                //seleccionar la categoria de la empresa y sumar uno
                switch (categoria) {
                    case "Accesorios":
                        accesorios++;
                        break;
                    case "Almacenes":
                        almacenes++;
                        break;
                    case "Artesanías":
                        artesanias++;
                        break;
                    case "Belleza":
                        belleza++;
                        break;
                    case "Cafeterías":
                        cafeterias++;
                        break;
                    case "Comerciantes":
                        comerciantes++;
                        break;
                    case "Comidas Rápidas":
                        comidasRapidas++;
                        break;
                    case "Confecciones":
                        confecciones++;
                        break;
                    case "Decoración y Eventos":
                        decoracionEventos++;
                        break;
                    case "Deportes":
                        deportes++;
                        break;
                    case "Diversión":
                        diversion++;
                        break;
                    case "Domicilios":
                        domicilios++;
                        break;
                    case "Dulcerías":
                        dulcerias++;
                        break;
                    case "Educación":
                        educacion++;
                        break;
                    case "Entidades Públicas":
                        entidadesPublicas++;
                        break;
                    case "Fábricas":
                        fabricas++;
                        break;
                    case "Financieros":
                        financieros++;
                        break;
                    case "Fundaciones":
                        fundaciones++;
                        break;
                    case "Funerarias":
                        funerarias++;
                        break;
                    case "Heladerías":
                        heladerias++;
                        break;
                    case "Hoteles":
                        hoteles++;
                        break;
                    case "Iglesias":
                        iglesias++;
                        break;
                    case "Industriales":
                        industriales++;
                        break;
                    case "Inmobiliarias":
                        inmobiliarias++;
                        break;
                    case "Medios de Comunicación":
                        mediosComunicacion++;
                        break;
                    case "Mueblerías":
                        mueblerias++;
                        break;
                    // Counted under the spelling without ñ, which matches the name the click
                    // listener sends for position 26.
                    case "Ninos":
                        niños++;
                        break;
                    case "Papelerías":
                        papelerias++;
                        break;
                    case "Parqueaderos":
                        parqueaderos++;
                        break;
                    case "Profesionales":
                        profesionales++;
                        break;
                    case "Publicidad":
                        publicidad++;
                        break;
                    // Otros sits out of alphabetical order here. A string switch matches by value,
                    // not by case order, so the tally is unaffected.
                    case "Otros":
                        otros++;
                        break;
                    case "Restaurantes":
                        restaurantes++;
                        break;
                    case "Ropa y Calzado":
                        ropaycalzado++;
                        break;
                    case "Salud":
                        salud++;
                        break;
                    case "Servicios Generales":
                        serviciosGenerales++;
                        break;
                    case "Servicios Públicos":
                        serviciosPublicos++;
                        break;
                    case "Supermercados":
                        supermercados++;
                        break;
                    case "Tecnología":
                        tecnologia++;
                        break;
                    case "Transporte":
                        transporte++;
                        break;
                    case "Turismo":
                        turismo++;
                        break;
                    case "Vehículos":
                        vehiculos++;
                        break;
                    case "Veterinarias":
                        veterinarias++;
                        break;
                    case "Víveres":
                        viveres++;
                        break;

                }

            } catch (JSONException e) {
                // Only the exception message is logged, and the element is left out of every
                // count.
                Log.e(TAG, "Error de parsing: " + e.getMessage());
            }
        }

        //iniciamos el arreglo de objetos de la clase Fuente

        datos = new Fuente[]{
                new Fuente(R.drawable.ic_accesorios, "Accesorios", String.valueOf(accesorios)),
                new Fuente(R.drawable.ic_almacenes, "Almacenes", String.valueOf(almacenes)),
                new Fuente(R.drawable.ic_artesanias, "Artesanías", String.valueOf(artesanias)),
                new Fuente(R.drawable.ic_belleza, "Belleza", String.valueOf(belleza)),
                new Fuente(R.drawable.ic_cafeterias, "Cafeterías", String.valueOf(cafeterias)),
                new Fuente(R.drawable.ic_comerciantes, "Comerciantes", String.valueOf(comerciantes)),
                new Fuente(R.drawable.ic_comidas_rapidas, "Comidas Rápidas", String.valueOf(comidasRapidas)),
                new Fuente(R.drawable.ic_confecciones, "Confecciones", String.valueOf(confecciones)),
                new Fuente(R.drawable.ic_decoracion, "Decoración y Eventos", String.valueOf(decoracionEventos)),
                new Fuente(R.drawable.ic_deportes, "Deportes", String.valueOf(deportes)),
                new Fuente(R.drawable.ic_diversion, "Diversión", String.valueOf(diversion)),
                new Fuente(R.drawable.ic_domicilios, "Domicilios", String.valueOf(domicilios)),
                new Fuente(R.drawable.ic_dulcerias, "Dulcerías", String.valueOf(dulcerias)),
                new Fuente(R.drawable.ic_educacion, "Educación", String.valueOf(educacion)),
                new Fuente(R.drawable.ic_entidades_publicas, "Entidades Públicas", String.valueOf(entidadesPublicas)),
                new Fuente(R.drawable.ic_fabrica, "Fábricas", String.valueOf(fabricas)),
                new Fuente(R.drawable.ic_financieros, "Financieros", String.valueOf(financieros)),
                new Fuente(R.drawable.ic_fundaciones, "Fundaciones", String.valueOf(fundaciones)),
                new Fuente(R.drawable.ic_funerarias, "Funerarias", String.valueOf(funerarias)),
                new Fuente(R.drawable.ic_heladerias, "Heladerías", String.valueOf(heladerias)),
                new Fuente(R.drawable.ic_hoteles, "Hoteles", String.valueOf(hoteles)),
                new Fuente(R.drawable.ic_iglesias, "Iglesias", String.valueOf(iglesias)),
                new Fuente(R.drawable.ic_industriales, "Industriales", String.valueOf(industriales)),
                new Fuente(R.drawable.ic_inmobiliarias, "Inmobiliarias", String.valueOf(inmobiliarias)),
                new Fuente(R.drawable.ic_medios_de_comunicacion, "Medios de Comunicación", String.valueOf(mediosComunicacion)),
                new Fuente(R.drawable.ic_mueblerias, "Mueblerías", String.valueOf(mueblerias)),
                new Fuente(R.drawable.ic_ninos, "Niños", String.valueOf(niños)),
                new Fuente(R.drawable.ic_otros, "Otros", String.valueOf(otros)),
                new Fuente(R.drawable.ic_papelerias, "Papelerías", String.valueOf(papelerias)),
                new Fuente(R.drawable.ic_parqueaderos, "Parqueaderos", String.valueOf(parqueaderos)),
                new Fuente(R.drawable.ic_profesionales, "Profesionales", String.valueOf(profesionales)),
                new Fuente(R.drawable.ic_publicidad, "Publicidad", String.valueOf(publicidad)),
                new Fuente(R.drawable.ic_restaurantes, "Restaurantes", String.valueOf(restaurantes)),
                new Fuente(R.drawable.ic_ropa_y_calzado, "Ropa y Calzado", String.valueOf(ropaycalzado)),
                new Fuente(R.drawable.ic_salud, "Salud", String.valueOf(salud)),
                new Fuente(R.drawable.ic_servicios_generales, "Servicios Generales", String.valueOf(serviciosGenerales)),
                new Fuente(R.drawable.ic_servicios_publicos, "Servicios Públicos", String.valueOf(serviciosPublicos)),
                new Fuente(R.drawable.ic_supermercados, "Supermercados", String.valueOf(supermercados)),
                new Fuente(R.drawable.ic_tecnologia, "Tecnología", String.valueOf(tecnologia)),
                new Fuente(R.drawable.ic_transporte, "Transporte", String.valueOf(transporte)),
                new Fuente(R.drawable.ic_turismo, "Turismo", String.valueOf(turismo)),
                new Fuente(R.drawable.ic_vehiculos, "Vehículos", String.valueOf(vehiculos)),
                new Fuente(R.drawable.ic_veterinarias, "Veterinarias", String.valueOf(veterinarias)),
                new Fuente(R.drawable.ic_viveres, "Víveres", String.valueOf(viveres)),

        };

        // The adapter is made after datos is assigned, because its constructor hands the current
        // datos array to ArrayAdapter. It replaces any earlier adapter, so a second response
        // redraws the list with the new counts.
        AdaptadorLista adaptador = new AdaptadorLista(getActivity());
        lista.setAdapter(adaptador);


    }

    //Clase fuente
    public class Fuente {

        /**
         * Drawable resource id shown as the row's icon.
         */
        private int imagen;
        /**
         * Label shown on the row, which may differ in spelling from the server string that was
         * counted.
         */
        private String categoria;
        /**
         * The count is kept as its decimal text, as String.valueOf produces it in parseJson. The
         * adapter compares this text with "1" to choose the singular form.
         */
        private String cantidadEmpresas;

        //constructor de la clase
        public Fuente(int imagen, String categoria, String cantidadEmpresas) {

            this.imagen = imagen;
            this.categoria = categoria;
            this.cantidadEmpresas = cantidadEmpresas;
        }

        //obtener la categoria
        public String getCategoria() {
            return categoria;
        }

        //obtener la cantidadEmpresas
        public String getCantidadEmpresas() {
            return cantidadEmpresas;
        }

        //obtener la imagen
        public int getImagen() {
            return imagen;
        }
    }

    /**
     * Binds datos to the list rows. Because datos is passed to the superclass, the row count is
     * datos.length (44), and each position indexes datos directly.
     */
    class AdaptadorLista extends ArrayAdapter {

        /**
         * Kept as an Activity rather than a plain Context because getView calls its
         * getLayoutInflater.
         */
        Activity context;

        AdaptadorLista(Activity context) {

            // Reads the datos field at construction time, so this adapter keeps showing the array
            // it was given, even after parseJson builds a newer one.
            super(context, R.layout.items_lista_fragment_pantalla_pueblo_directorio, datos);
            this.context = context;
        }

        /**
         * Reuses convertView when the list hands back a recycled row and inflates a new one only
         * when it is null. Icon, name and count are all set again each time, so a recycled row
         * never keeps values from its earlier position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View item = convertView;
            LayoutInflater inflater = context.getLayoutInflater();

            if (item == null) {
                // Inflated without a parent, so the root's layout parameters from the item layout
                // are not applied against one.
                item = inflater.inflate(R.layout.items_lista_fragment_pantalla_pueblo_directorio, null);
            }

            ImageView icoImage = (ImageView) item.findViewById(R.id.iconoDirectorio);
            icoImage.setImageResource(datos[position].getImagen());

            TextView nombreCategoria = (TextView) item.findViewById(R.id.nombreDirectorio);
            nombreCategoria.setText(datos[position].getCategoria());

            TextView cantidadEmpresasCategoria = (TextView) item.findViewById(R.id.cantidadEmpresasDirectorio);
            // Only the exact text "1" takes the singular: a count of 1 shows "1 Empresa", while 0
            // and 2 show "0 Empresas" and "2 Empresas".
            if (datos[position].getCantidadEmpresas().equals("1")) {
                cantidadEmpresasCategoria.setText(datos[position].getCantidadEmpresas() + " Empresa");
            } else {
                cantidadEmpresasCategoria.setText(datos[position].getCantidadEmpresas() + " Empresas");
            }

            return (item);

        }
    }

}
