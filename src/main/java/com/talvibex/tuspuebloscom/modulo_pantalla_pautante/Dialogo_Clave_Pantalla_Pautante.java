/*
 * Dialog for changing an advertiser account's password. The caller supplies the user name and
 * current password in the fragment arguments. The update button checks the three fields in a fixed
 * order and, only if all checks pass, sends a GET request carrying the new password and user name
 * as query parameters. A response shows a confirmation and closes the dialog. A network error
 * shows a message and leaves the dialog open for another try.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pautante;

import android.app.Dialog;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;

public class Dialogo_Clave_Pantalla_Pautante extends DialogFragment {

    StringRequest stringRequest;
    private RequestQueue requestQueue;
    private static final String URL_BASE = "http://www.pueblos-portal.example/Portal/";
    /**
     * Ends with "?" so the query parameters can be appended directly.
     */
    private static final String URL_JSON_ACTUALIZAR_CONTRASEÑA = "Scripts/actualizarClavePautante.php?";
    /**
     * Filled from the arguments when the dialog is built. Contraseña is the value the "current
     * password" field must equal.
     */
    String Usuario, Contraseña;
    EditText editTextContraseñaActual, editTextContraseñaNueva;
    EditText editTextConfirmarContraseñaNueva;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createClaveDialogo();
    }

    public AlertDialog createClaveDialogo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_clave_pantalla_pautante, null);
        builder.setView(view);
        // Arguments with "Usuario" and "Contraseña" must be set before the dialog is shown.
        // Without them parametros is null and the reads below throw.
        Bundle parametros = getArguments();
        Usuario = parametros.getString("Usuario");
        Contraseña = parametros.getString("Contraseña");

        Button btnActualizar = (Button) view.findViewById(R.id.btnActulizarContraseñaPautante);
        Button btnCancelar = (Button) view.findViewById(R.id.btnCancelarContraseñaPautante);

        editTextContraseñaActual = (EditText) view.findViewById(R.id.contraseñaActualPautante);
        editTextContraseñaNueva = (EditText) view.findViewById(R.id.contraseñaNuevaPautante);
        editTextConfirmarContraseñaNueva = (EditText) view.findViewById(R.id.confirmarContraseñaNuevaPautante);

        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and the first failure shows its own message: empty
                // fields, then mismatch, then length, then the current password. For example, a
                // new password "abcd" typed twice passes the match check but fails the length
                // check.
                if (!editTextContraseñaActual.getText().toString().equals("") && !editTextContraseñaNueva.getText().toString().equals("") && !editTextConfirmarContraseñaNueva.getText().toString().equals("")) {

                    if (editTextContraseñaNueva.getText().toString().equals(editTextConfirmarContraseñaNueva.getText().toString())) {

                        // Both fields already hold the same text at this point, so the two length
                        // tests give the same result.
                        if (editTextContraseñaNueva.length() >= 5 && editTextConfirmarContraseñaNueva.length() >= 5) {

                            if (editTextContraseñaActual.getText().toString().equals(Contraseña)) {
                                // Both values are percent-encoded, so a space or "&" in the
                                // password cannot split the query. The resulting URL is base +
                                // script + "clave=<new>&usuario=<user>".
                                actualizarContraseña(URL_BASE + URL_JSON_ACTUALIZAR_CONTRASEÑA + "clave=" + Uri.encode(editTextContraseñaNueva.getText().toString()) + "&usuario=" + Uri.encode(Usuario));
                            } else {
                                Toast.makeText(getActivity(), "Contraseña actual no coincide. Verifique e inténtelo nuevamente", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            Toast.makeText(getActivity(), "Contraseña muy corta. Debe contener 5 o más caracteres", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Contraseñas no coinciden. Verifique e inténtelo nuevamente.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Tienes espacios vacios. Por favor ingresa toda la información", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return builder.create();
    }

    private void actualizarContraseña(String URL) {

        // A new queue is created on each call and its cache is cleared before the request is
        // added.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();

        stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Any response counts as success; the body is not read.
                        Toast.makeText(getActivity(), "Contraseña actualizada correctamente", Toast.LENGTH_SHORT).show();
                        dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(getActivity(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        requestQueue.add(stringRequest);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
