/*
 * Loads a company's website inside an alert dialog and, while the dialog is being built, reports
 * one more web visit to the server. The caller passes the current count in visitasWeb. The dialog
 * adds one and sends the total in a single GET request, with the company id and encoded name, and
 * ignores the reply.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;

/**
 * La página web de la empresa; cada apertura registra una visita web más.
 */
public class Dialogo_WebView_Pantalla_Empresa extends DialogFragment {

    private static final String URL_BASE = "http://www.guia-comercial.example/Guia/";
    private static final String URL_JSON_REGISTRAR_VISITAS_WEB = "Scripts/actualizarNumeroVisitasWeb.php?";

    private RequestQueue requestQueue;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_webview_pantalla_empresa, null);
        builder.setView(view);

        Bundle parametros = getArguments();
        // These argument keys are lowercase, and id is read as an int. The other dialogs read Id
        // as a string.
        int id = parametros.getInt("id");
        // A count of 9 is sent as visitas=10. A missing key reads as 0, so the first visit sends
        // 1.
        int visitasWeb = parametros.getInt("visitasWeb") + 1;
        String empresa = parametros.getString("nombre");
        builder.setTitle(empresa);
        builder.setPositiveButton("Cerrar", null);

        WebView webView = (WebView) view.findViewById(R.id.webViewEmpresa);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://" + parametros.getString("web"));

        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();
        registrarVisitaWeb(URL_BASE + URL_JSON_REGISTRAR_VISITAS_WEB + "visitas=" + visitasWeb + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u")) + "&id=" + id);

        return builder.create();
    }

    private void registrarVisitaWeb(String url) {
        // The application context is captured so the error toast can still show after the dialog
        // closes.
        final Context contexto = getActivity().getApplicationContext();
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
