/*
 * Fetches a company's news items as a JSON array and appends one inflated row per item to a
 * LinearLayout inside an alert dialog. onCreateDialog reads the company id and name from the
 * arguments and starts the request before returning the dialog. The rows are therefore added
 * later, in the response callback. The list view is kept in a field because both callbacks need
 * it, one for inflating rows and one for the error toast.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Las novedades recientes de una empresa (las que cuenta consultaCantidadNovedadesEmpresa).
 */
public class Dialogo_Novedades_Pantalla_Empresa extends DialogFragment {

    private static final String URL_BASE = "http://www.directorio.example/App/";
    private static final String URL_JSON_NOVEDADES = "Scripts/consultaNovedadesEmpresa.php?";

    private RequestQueue requestQueue;
    LinearLayout listaNovedades;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_novedades_pantalla_empresa, null);
        builder.setView(view);

        Bundle parametros = getArguments();
        String empresa = parametros.getString("Nombre");
        builder.setTitle("Novedades de " + empresa);
        builder.setPositiveButton("Cerrar", null);

        listaNovedades = (LinearLayout) view.findViewById(R.id.listaNovedades);

        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();
        // The company name has its lowercase accented vowels replaced and is then percent-encoded.
        // The id argument is inserted unencoded.
        consultarNovedades(URL_BASE + URL_JSON_NOVEDADES + "id=" + parametros.getString("Id") + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")));

        return builder.create();
    }

    private void consultarNovedades(String url) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The inflater comes from the list's own context, which the callback reaches
                // through the field.
                LayoutInflater inflater = LayoutInflater.from(listaNovedades.getContext());
                for (int i = 0; i < response.length(); i++) {
                    // An item missing any of its three keys throws and gets no row, while the
                    // other items still appear. An empty array leaves the list empty.
                    try {
                        JSONObject objeto = response.getJSONObject(i);
                        // Inflating with attachToRoot false gives the row the list's layout
                        // parameters without adding it. addView adds it only after all three texts
                        // are set.
                        View item = inflater.inflate(R.layout.items_lista_novedades_pantalla_empresa, listaNovedades, false);
                        ((TextView) item.findViewById(R.id.nombreNovedad)).setText(objeto.getString("nombre_novedad"));
                        ((TextView) item.findViewById(R.id.fechaNovedad)).setText(objeto.getString("fecha_novedad"));
                        ((TextView) item.findViewById(R.id.descripcionNovedad)).setText(objeto.getString("descripcion_novedad"));
                        listaNovedades.addView(item);
                    } catch (JSONException e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no retry. The dialog stays open with an empty list.
                Toast.makeText(listaNovedades.getContext(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }
}
