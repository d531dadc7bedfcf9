/*
 * Shows a dialog with a business's name and logo; tapping its open button fetches the business
 * record from the URL passed in the arguments. The paquete_empresa value of the first JSON object
 * picks one of three detail screens, which receives the record's fields as intent extras. Before
 * that screen starts, the record's visit count is raised by one and sent back to the server, and a
 * successful reply to that update closes the dialog. One Volley queue, built when the dialog is
 * created, carries both requests, and every callback returns early once the fragment is no longer
 * attached.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_categorias;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Basico;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Premiun;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Profesional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments bundle must hold nombre, urlImagen, ciudad and urlEmpresa before the dialog is
 * shown. The dialog stays open during the lookup and is dismissed only by a successful visit
 * update.
 */
public class Dialogo_Logo_Pantalla_Categoria extends DialogFragment{

    // URL base del servidor
    private static final String URL_BASE = "http://www.directorio.example/App/";
    // Ruta de la carpeta de las imagenes de los logos en el servidor
    private static final String URL_IMAGENES_LOGO = "/Directorio/Imagenes/Logos/";

    /**
     * This path is relative to URL_BASE and ends in "?", so the query parameters are appended
     * directly without adding a separator.
     */
    private static final String URL_JSON_REGISTRAR_VISITAS = "Scripts/actualizarNumeroVisitas.php?";

    /**
     * Both values are copied from the selected business's JSON in whichever package branch runs,
     * and are overwritten on each successful lookup.
     */
    String id,empresa;

    /**
     * This holds the server's visitas_usuarios plus one; a value of "41" becomes 42 and is sent as
     * visitas=42.
     */
    int visitas;

    /**
     * The queue is created in createLogoDialogo and shared by consultarEmpresa and registarVisita,
     * so both depend on the dialog having been built first.
     */
    private RequestQueue requestQueue;

    /**
     * This holds the most recent lookup request and is replaced on every tap of the open button.
     */
    JsonArrayRequest jsArrayRequest;

    /**
     * This holds the most recent visit-update request, replaced on each lookup that reaches a
     * package branch.
     */
    StringRequest stringRequest;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The fragment manager calls this when the dialog is shown, so the view, the queue and the
        // listeners are all rebuilt each time.
        return createLogoDialogo();
    }

    public AlertDialog createLogoDialogo(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Passing a null parent is what AlertDialog expects, since it supplies its own container
        // once setView attaches the view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_logo_pantalla_categoria,null);
        builder.setView(view);

        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in);
        view.setAnimation(animation);

        // Se recibe la información enviada desde el activity
        Bundle parametro = getArguments();
        // getArguments() must not be null here. A missing key yields a null string, and urlEmpresa
        // is used unchanged as the full lookup URL.
        final String nombre = parametro.getString("nombre");
        final String urlImagen = parametro.getString("urlImagen");
        final String ciudad = parametro.getString("ciudad");
        final String urlEmpresa = parametro.getString("urlEmpresa");

        TextView txtNombre = view.findViewById(R.id.nombreItem);
        txtNombre.setText(nombre);

        ImageView logo = view.findViewById(R.id.imagenLogo);

        // The logo address is URL_BASE, then ciudad, then the logos folder, then urlImagen. For
        // ciudad "X" and urlImagen "a.png" the path ends in X/Directorio/Imagenes/Logos/a.png. The
        // placeholder shows until the bitmap arrives or if loading fails.
        Glide.with(getContext()
                .getApplicationContext()).load(URL_BASE+ciudad+URL_IMAGENES_LOGO+urlImagen)
                .asBitmap()
                .placeholder(R.drawable.img_placeholder_dialog_directorio)
                .into(logo);

        requestQueue = Volley.newRequestQueue(getActivity());
        // Clearing the cache makes lookups made through this new queue go to the network rather
        // than return previously cached entries.
        requestQueue.getCache().clear();//Se limpia la cache de volley
        ImageButton btnAbrir = view.findViewById(R.id.btnAbrirItem);
        btnAbrir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap starts another lookup with its own progress dialog, so repeated taps
                // send repeated requests.
                consultarEmpresa(urlEmpresa);
            }
        });

        return builder.create();
    }

    /**
     * This shows a progress dialog and queues a GET for a JSON array at url. The success listener
     * reads element 0, routes by paquete_empresa, registers the visit and starts the matching
     * screen. JSON errors show "Acción no disponible", and network or HTTP errors show a
     * connection message.
     */
    public void consultarEmpresa(String url){

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Consultando...");
        progressDialog.show();
        jsArrayRequest = new JsonArrayRequest(Request.Method.GET,url,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Once the fragment is detached, getActivity() can return null, and
                        // building intents or toasts with it would fail, so the response is
                        // dropped.
                        if (!isAdded()) return;

                        progressDialog.dismiss();
                        JSONArray jsonArray = response;
                        try {
                            // Only the first element is used. An empty array makes
                            // getJSONObject(0) throw JSONException, which leads to the "Acción no
                            // disponible" toast.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // A missing key throws JSONException. The value must match one of the
                            // three case labels exactly, case included.
                            String paquete = jsonObject.getString("paquete_empresa");

                            // A value matching none of the labels opens no screen and shows no
                            // toast. The progress dialog is already gone and the logo dialog stays
                            // open.
                            switch (paquete){

                                // The "Golden" package opens Pantalla_Empresa_Profesional with
                                // contact, location, social-network, rating, gallery, call and
                                // visit extras.
                                case "Golden":

                                    Intent intentProfesional = new Intent(getActivity(), Pantalla_Empresa_Profesional.class);
                                    intentProfesional.putExtra("Id",jsonObject.getString("id_empresa"));
                                    intentProfesional.putExtra("Nombre",jsonObject.getString("nombre_empresa"));
                                    intentProfesional.putExtra("Categoria",jsonObject.getString("categoria_empresa"));
                                    intentProfesional.putExtra("Subcategoria",jsonObject.getString("subcategoria_empresa"));
                                    intentProfesional.putExtra("Descripcion",jsonObject.getString("descripcion_empresa"));
                                    intentProfesional.putExtra("Direccion",jsonObject.getString("direccion_empresa"));
                                    intentProfesional.putExtra("Telefono",jsonObject.getString("telefono_empresa"));
                                    intentProfesional.putExtra("Celular", jsonObject.getString("celular_empresa"));
                                    intentProfesional.putExtra("Email", jsonObject.getString("email_empresa"));
                                    // getDouble accepts a JSON number or a numeric string;
                                    // anything else throws JSONException before any visit is
                                    // registered or screen started.
                                    intentProfesional.putExtra("Latitud",jsonObject.getDouble("lat_empresa"));
                                    intentProfesional.putExtra("Longitud",jsonObject.getDouble("lon_empresa"));
                                    intentProfesional.putExtra("Ciudad",jsonObject.getString("ciudad_empresa"));
                                    intentProfesional.putExtra("Horario",jsonObject.getString("horario_empresa"));
                                    intentProfesional.putExtra("Fotos",jsonObject.getString("fotos_empresa"));
                                    //Facebook
                                    intentProfesional.putExtra("Facebook",jsonObject.getString("facebook_empresa"));
                                    //Whatsapp
                                    intentProfesional.putExtra("Whatsapp",jsonObject.getString("whatsapp_empresa"));
                                    //Twitter
                                    intentProfesional.putExtra("Twitter",jsonObject.getString("twitter_empresa"));
                                    //Instagram
                                    intentProfesional.putExtra("Instagram",jsonObject.getString("instagram_empresa"));
                                    //Youtube
                                    intentProfesional.putExtra("Youtube",jsonObject.getString("youtube_empresa"));
                                    //Satisfechos
                                    intentProfesional.putExtra("Satisfechos",jsonObject.getString("calificacion_satisfecho"));
                                    //Insatisfechos
                                    intentProfesional.putExtra("Insatisfechos",jsonObject.getString("calificacion_insatisfecho"));
                                    //Galeria de fotos
                                    intentProfesional.putExtra("Galeria",jsonObject.getString("fotos_galeria"));
                                    //Llamadas
                                    intentProfesional.putExtra("Llamadas",jsonObject.getString("llamadas_usuarios"));
                                    intentProfesional.putExtra("Visitas",jsonObject.getString("visitas_usuarios"));//Visitas

                                    //Se obtiene la informacion necesaria para registrar la visita en el sistema
                                    id = jsonObject.getString("id_empresa");
                                    empresa = jsonObject.getString("nombre_empresa");
                                    // The count arrives as a string and is parsed and incremented,
                                    // so "0" becomes 1. The server receives the new total rather
                                    // than a delta.
                                    visitas = Integer.parseInt(jsonObject.getString("visitas_usuarios"));
                                    visitas = visitas+1;//Se aumenta una visita al numero para ingresarlo al sistema
                                    // Lowercase accented vowels are stripped and the name is
                                    // URI-encoded, so "Panadería Sol" with visitas 42 adds
                                    // visitas=42&empresa=Panaderia%20Sol&id= followed by the id.
                                    registarVisita(URL_BASE+URL_JSON_REGISTRAR_VISITAS+"visitas="+visitas+"&empresa="+Uri.encode(empresa.replace("á","a").replace("é","e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);

                                    // The visit request is queued before the screen starts. Its
                                    // later success dismisses this dialog, while its failure only
                                    // shows a toast.
                                    startActivity(intentProfesional);
                                    break;

                                // The label is matched exactly as "Premiun". This branch adds
                                // Celular2, Web, VisitasWeb and Cotizaciones to the Golden set of
                                // extras.
                                case "Premiun":

                                    Intent intentPremiun = new Intent(getActivity(), Pantalla_Empresa_Premiun.class);
                                    intentPremiun.putExtra("Id",jsonObject.getString("id_empresa"));
                                    intentPremiun.putExtra("Nombre",jsonObject.getString("nombre_empresa"));
                                    intentPremiun.putExtra("Categoria",jsonObject.getString("categoria_empresa"));
                                    intentPremiun.putExtra("Subcategoria",jsonObject.getString("subcategoria_empresa"));
                                    intentPremiun.putExtra("Descripcion",jsonObject.getString("descripcion_empresa"));
                                    intentPremiun.putExtra("Direccion",jsonObject.getString("direccion_empresa"));
                                    intentPremiun.putExtra("Telefono",jsonObject.getString("telefono_empresa"));
                                    intentPremiun.putExtra("Celular", jsonObject.getString("celular_empresa"));
                                    intentPremiun.putExtra("Celular2", jsonObject.getString("celular_2_empresa"));//Segundo celular
                                    intentPremiun.putExtra("Email", jsonObject.getString("email_empresa"));
                                    intentPremiun.putExtra("Latitud",jsonObject.getDouble("lat_empresa"));
                                    intentPremiun.putExtra("Longitud",jsonObject.getDouble("lon_empresa"));
                                    intentPremiun.putExtra("Ciudad",jsonObject.getString("ciudad_empresa"));
                                    intentPremiun.putExtra("Horario",jsonObject.getString("horario_empresa"));
                                    intentPremiun.putExtra("Fotos",jsonObject.getString("fotos_empresa"));
                                    intentPremiun.putExtra("Web",jsonObject.getString("web_empresa"));//Web
                                    //Facebook
                                    intentPremiun.putExtra("Facebook",jsonObject.getString("facebook_empresa"));
                                    //Whatsapp
                                    intentPremiun.putExtra("Whatsapp",jsonObject.getString("whatsapp_empresa"));
                                    //Twitter
                                    intentPremiun.putExtra("Twitter",jsonObject.getString("twitter_empresa"));
                                    //Instagram
                                    intentPremiun.putExtra("Instagram",jsonObject.getString("instagram_empresa"));
                                    //Youtube
                                    intentPremiun.putExtra("Youtube",jsonObject.getString("youtube_empresa"));
                                    //Satisfechos
                                    intentPremiun.putExtra("Satisfechos",jsonObject.getString("calificacion_satisfecho"));
                                    //Insatisfechos
                                    intentPremiun.putExtra("Insatisfechos",jsonObject.getString("calificacion_insatisfecho"));
                                    //Galeria de fotos
                                    intentPremiun.putExtra("Galeria",jsonObject.getString("fotos_galeria"));
                                    //Llamadas
                                    intentPremiun.putExtra("Llamadas",jsonObject.getString("llamadas_usuarios"));
                                    intentPremiun.putExtra("Visitas",jsonObject.getString("visitas_usuarios"));//Visitas
                                    intentPremiun.putExtra("VisitasWeb",jsonObject.getString("visitas_web_usuarios"));//Visitas a la web
                                    //Cotizaciones
                                    intentPremiun.putExtra("Cotizaciones",jsonObject.getString("cotizaciones_usuarios"));

                                    //Se obtiene la informacion necesaria para registrar la visita en el sistema
                                    id = jsonObject.getString("id_empresa");
                                    empresa = jsonObject.getString("nombre_empresa");
                                    visitas = Integer.parseInt(jsonObject.getString("visitas_usuarios"));
                                    visitas = visitas+1;//Se aumenta una visita al numero para ingresarlo al sistema
                                    registarVisita(URL_BASE+URL_JSON_REGISTRAR_VISITAS+"visitas="+visitas+"&empresa="+Uri.encode(empresa.replace("á","a").replace("é","e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);

                                    startActivity(intentPremiun);
                                    break;

                                // The "Platinum" package opens Pantalla_Empresa_Basico with fewer
                                // extras: no Celular, Email, social networks or Galeria.
                                case "Platinum":

                                    Intent intentBasico = new Intent(getActivity(), Pantalla_Empresa_Basico.class);
                                    intentBasico.putExtra("Id",jsonObject.getString("id_empresa"));
                                    intentBasico.putExtra("Nombre",jsonObject.getString("nombre_empresa"));
                                    intentBasico.putExtra("Categoria",jsonObject.getString("categoria_empresa"));
                                    intentBasico.putExtra("Subcategoria",jsonObject.getString("subcategoria_empresa"));
                                    intentBasico.putExtra("Descripcion",jsonObject.getString("descripcion_empresa"));
                                    intentBasico.putExtra("Direccion",jsonObject.getString("direccion_empresa"));
                                    intentBasico.putExtra("Telefono",jsonObject.getString("telefono_empresa"));
                                    intentBasico.putExtra("Latitud",jsonObject.getDouble("lat_empresa"));
                                    intentBasico.putExtra("Longitud",jsonObject.getDouble("lon_empresa"));
                                    intentBasico.putExtra("Ciudad",jsonObject.getString("ciudad_empresa"));
                                    intentBasico.putExtra("Horario",jsonObject.getString("horario_empresa"));
                                    intentBasico.putExtra("Fotos",jsonObject.getString("fotos_empresa"));
                                    //Satisfechos
                                    intentBasico.putExtra("Satisfechos",jsonObject.getString("calificacion_satisfecho"));
                                    //Insatisfechos
                                    intentBasico.putExtra("Insatisfechos",jsonObject.getString("calificacion_insatisfecho"));
                                    //Llamadas
                                    intentBasico.putExtra("Llamadas",jsonObject.getString("llamadas_usuarios"));
                                    intentBasico.putExtra("Visitas",jsonObject.getString("visitas_usuarios"));//Visitas

                                    //Se obtiene la informacion necesaria para registrar la visita en el sistema
                                    id = jsonObject.getString("id_empresa");
                                    empresa = jsonObject.getString("nombre_empresa");
                                    visitas = Integer.parseInt(jsonObject.getString("visitas_usuarios"));
                                    visitas = visitas+1;//Se aumenta una visita al numero para ingresarlo al sistema
                                    // This registers the visit the same way as the other two
                                    // branches, using the id, name and incremented count just
                                    // read.
                                    registarVisita(URL_BASE+URL_JSON_REGISTRAR_VISITAS+"visitas="+visitas+"&empresa="+Uri.encode(empresa.replace("á","a").replace("é","e").replace("í", "i").replace("ó", "o").replace("ú", "u"))+"&id="+id);

                                    startActivity(intentBasico);
                                    break;
                            }

                        } catch (JSONException e) {
                            // Every JSON read in a branch happens before registarVisita, so a
                            // JSONException means no visit is sent and no screen opens.
                            e.printStackTrace();

                            Toast.makeText(getActivity(), "Acción no disponible", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;

                // Both connection failures and HTTP error statuses arrive here; the logo dialog
                // stays open so the user can tap again.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Error en la conexión a internet", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // The request runs asynchronously, and both listeners are called on the main thread.
        requestQueue.add(jsArrayRequest);
    }

    //////////////////////////// WEB SERVICE PARA REGISTRAR VISITAS AL SERVIDOR ///////////////////////////////////////////

    private void registarVisita(String url){

        // This sends a GET whose query carries the new visit total. The response body is ignored,
        // and any successful reply closes the dialog.
        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;


                // The dialog is dismissed whatever the response text says, since only the fact of
                // success is checked.
                dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;

                // On failure the dialog stays open, even though the business screen has usually
                // been started already.
                Toast.makeText(getContext(), "Error en la conexión a internet" , Toast.LENGTH_SHORT ).show();

            }
        });

        requestQueue.add(stringRequest);

    }

    @Override
    public void dismiss() {
        // This only delegates to the superclass; the visit update's success listener calls it.
        super.dismiss();
    }
}
