/*
 * Login dialog for advertiser accounts. Once both fields are filled, the connect button fetches
 * the account by user name through a GET request that returns a JSON array. consultarPautante
 * compares the first element's password with the typed one. On a match, it copies part of the
 * record into the local "login" table and opens Pantalla_Pautante with the account fields as
 * string extras. The contact button opens Pantalla_Paute instead, and both paths close the dialog.
 * A progress dialog is shown while the request is pending.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pautante;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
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
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_base_de_datos_local.AdminBDSQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dialogo_Login_Pantalla_Pauntante extends DialogFragment {

    EditText editTextUsuario, editTextContraseña;
    JsonArrayRequest jsArrayRequest;
    private RequestQueue requestQueue;


    private final static String TAG = "PostAdapter";
    private static final String URL_BASE = "http://www.pueblos-portal.example/Portal/";
    /**
     * Ends with "usuario=" so the encoded user name becomes that parameter's value.
     */
    private static final String URL_JSON_PAUTANTE = "Scripts/consultaPautanteLogin.php?usuario=";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createLoginDialogo();
    }

    public AlertDialog createLoginDialogo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_login_pantalla_pautante, null);
        builder.setView(view);

        Button btnContacto = (Button) view.findViewById(R.id.btnContactoLogin);
        Button btnConectarse = (Button) view.findViewById(R.id.btnEntrarLogin);

        editTextUsuario = (EditText) view.findViewById(R.id.usuarioLogin);
        editTextContraseña = (EditText) view.findViewById(R.id.contrasenaLogin);

        btnContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), Pantalla_Paute.class);
                startActivity(intent);
                dismiss();
            }
        });

        btnConectarse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked here. The password is compared only after the server
                // returns the account.
                if(!editTextUsuario.getText().toString().equals("")&& !editTextContraseña.getText().toString().equals("")) {

                    // The user name is percent-encoded so spaces or "&" stay inside the parameter
                    // value.
                    consultarPautante(URL_BASE + URL_JSON_PAUTANTE + Uri.encode(editTextUsuario.getText().toString()));

                }else {
                    Toast.makeText(getActivity(), "Tienes espacios vacios. Por favor ingresa toda la información", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return builder.create();
    }

    public void consultarPautante(String URL) {

        // A new queue is created per login attempt and its cache is cleared before the request is
        // added.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();

        // The progress dialog is dismissed as the first step of both the success and the error
        // listener.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Consultando...");
        progressDialog.show();

            jsArrayRequest = new JsonArrayRequest(Request.Method.GET, URL, null,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        JSONArray ja = response;

                        try {

                            // Only the first array element is read. An empty array or a missing
                            // key throws JSONException, which the catch below reports as a wrong
                            // user name.
                            JSONObject objeto = ja.getJSONObject(0);
                            String clave =  objeto.getString("contraseña_usuario_empresa");

                            // Compares the password stored on the server with the text typed in
                            // the password field at the moment the response arrives.
                            if (clave.equals(editTextContraseña.getText().toString())) {

                                // Every account field is passed as a string extra under the key
                                // written beside it.
                                Intent intent = new Intent(getActivity(), Pantalla_Pautante.class);
                                intent.putExtra("Id", objeto.getString("id_empresa"));
                                intent.putExtra("Usuario", objeto.getString("nombre_usuario_empresa"));
                                intent.putExtra("Contraseña", objeto.getString("contraseña_usuario_empresa"));
                                intent.putExtra("Fotos", objeto.getString("fotos_empresa"));
                                intent.putExtra("Pautante", objeto.getString("nombre_empresa"));
                                intent.putExtra("Ciudad", objeto.getString("ciudad_empresa"));
                                intent.putExtra("Paquete", objeto.getString("paquete_empresa"));
                                intent.putExtra("Satisfechos", objeto.getString("calificacion_satisfecho"));
                                intent.putExtra("Insatisfechos", objeto.getString("calificacion_insatisfecho"));
                                intent.putExtra("Visitas", objeto.getString("visitas_usuarios"));
                                intent.putExtra("Llamadas", objeto.getString("llamadas_usuarios"));
                                intent.putExtra("VisitasWeb", objeto.getString("visitas_web_usuarios"));
                                intent.putExtra("Cotizaciones", objeto.getString("cotizaciones_usuarios"));

                                // Keeps a local copy of the account in the "login" table of
                                // database "allinone", version 1. id_empresa is stored as an
                                // integer here, while the intent carries it as a string.
                                AdminBDSQLiteOpenHelper admin = new AdminBDSQLiteOpenHelper(getActivity(), "allinone", null, 1);
                                SQLiteDatabase bd = admin.getWritableDatabase();

                                ContentValues registro = new ContentValues();

                                registro.put("id_empresa", objeto.getInt("id_empresa"));
                                registro.put("nombre_empresa", objeto.getString("nombre_empresa"));
                                registro.put("ciudad_empresa", objeto.getString("ciudad_empresa"));
                                registro.put("fotos_empresa", objeto.getString("fotos_empresa"));
                                registro.put("nombre_usuario_empresa", objeto.getString("nombre_usuario_empresa"));
                                registro.put("contraseña_usuario_empresa", objeto.getString("contraseña_usuario_empresa"));

                                // insert signals failure by returning -1 rather than throwing. The
                                // login continues either way.
                                bd.insert("login", null, registro);
                                bd.close();

                                // The next screen starts only after the row is written and the
                                // database is closed.
                                startActivity(intent);
                                dismiss();

                            }else {
                                // A wrong password leaves the dialog open so the user can retry.
                                Toast.makeText(getActivity(), "Contraseña incorrecta", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Nombre de usuario incorrecto", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // A failed request leaves the dialog open with the typed values, so the
                        // user can press connect again.
                        Toast.makeText(getActivity(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        requestQueue.add(jsArrayRequest);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
