/*
 * Lets a visitor write a quote request and hands it to an e-mail app addressed to the company,
 * while raising the company's quote counter on the server through two chained GET requests. The
 * send button checks the company e-mail and the text, then queues consultarCotizaciones, opens the
 * chooser and closes the dialog. The read reply feeds registrarCotizacion with the stored count
 * plus one. Both requests share the queue, the id and the encoded name kept in fields. They report
 * failures through the application context, which does not depend on the dialog that was already
 * dismissed.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * El usuario escribe su solicitud de cotización, que sale por correo al e-mail de la empresa;
 * cada envío registra una cotización más.
 */
public class Dialogo_Cotizar_Pantalla_Empresa extends DialogFragment {

    private static final String URL_BASE = "http://www.guia-comercial.example/Guia/";
    private static final String URL_JSON_CONSULTAR_COTIZACIONES = "Scripts/consultaNumeroCotizaciones.php?";
    private static final String URL_JSON_REGISTRAR_COTIZACIONES = "Scripts/actualizarNumeroCotizaciones.php?";

    private RequestQueue requestQueue;
    private Context contexto;
    private String id;
    private String word;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_cotizar_pantalla_empresa, null);
        builder.setView(view);

        Bundle parametros = getArguments();
        final String empresa = parametros.getString("Nombre");
        final String emailEmpresa = parametros.getString("Email");
        id = parametros.getString("Id");
        // The company name with its lowercase accented vowels replaced, then percent-encoded, so
        // "Panadería" is sent as "Panaderia". Both request URLs reuse this value.
        word = Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"));
        // The application context keeps the queue and the toasts independent of the dialog, whose
        // callbacks may run after dismiss().
        contexto = getActivity().getApplicationContext();
        requestQueue = Volley.newRequestQueue(contexto);
        requestQueue.getCache().clear();
        builder.setTitle("Cotizar con " + empresa);

        final EditText editTextCotizacion = (EditText) view.findViewById(R.id.editTextCotizacion);
        Button btnEnviar = (Button) view.findViewById(R.id.btnEnviarCotizacion);
        Button btnCancelar = (Button) view.findViewById(R.id.btnCancelarCotizacion);

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cotizacion = editTextCotizacion.getText().toString();
                // An e-mail argument that is empty or is the literal text "null" disables sending.
                // This check runs before the empty-quote check.
                if (emailEmpresa.equals("null") || emailEmpresa.equals("")) {
                    Toast.makeText(getActivity(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                } else if (cotizacion.equals("")) {
                    Toast.makeText(getActivity(), "Tienes espacios vacios. Por favor ingresa toda la información", Toast.LENGTH_SHORT).show();
                } else {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type offers the chooser to apps that handle e-mail
                    // messages.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailEmpresa});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Cotización - " + empresa);
                    email.putExtra(Intent.EXTRA_TEXT, cotizacion);
                    // The counter request is queued before the chooser opens, so the quote is
                    // counted whether or not the user actually sends the e-mail.
                    consultarCotizaciones(URL_BASE + URL_JSON_CONSULTAR_COTIZACIONES + "id=" + id + "&empresa=" + word);
                    startActivity(Intent.createChooser(email, "Seleccionar Aplicación"));
                    dismiss();
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    private void consultarCotizaciones(String url) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Reads the first element's cotizaciones_usuarios string and adds one, so "4"
                    // is sent as cotizaciones=5. An empty array makes getJSONObject(0) throw
                    // JSONException, which is shown as "Acción no disponible".
                    int cotizaciones = Integer.parseInt(response.getJSONObject(0).getString("cotizaciones_usuarios")) + 1;
                    registrarCotizacion(URL_BASE + URL_JSON_REGISTRAR_COTIZACIONES + "cotizaciones=" + cotizaciones + "&empresa=" + word + "&id=" + id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(contexto, "Acción no disponible", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(contexto, "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    private void registrarCotizacion(String url) {
        // The update's reply body is ignored; only a network error is reported.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(contexto, "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }
}
