package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvibex.tuspuebloscom.R;

/**
 * El usuario escribe su solicitud de cotización, que sale por correo al e-mail de la empresa.
 */
public class Dialogo_Cotizar_Pantalla_Empresa extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_cotizar_pantalla_empresa, null);
        builder.setView(view);

        Bundle parametros = getArguments();
        final String empresa = parametros.getString("Nombre");
        final String emailEmpresa = parametros.getString("Email");
        builder.setTitle("Cotizar con " + empresa);

        final EditText editTextCotizacion = (EditText) view.findViewById(R.id.editTextCotizacion);
        Button btnEnviar = (Button) view.findViewById(R.id.btnEnviarCotizacion);
        Button btnCancelar = (Button) view.findViewById(R.id.btnCancelarCotizacion);

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cotizacion = editTextCotizacion.getText().toString();
                if (emailEmpresa.equals("null") || emailEmpresa.equals("")) {
                    Toast.makeText(getActivity(), "Acción no disponible", Toast.LENGTH_SHORT).show();
                } else if (cotizacion.equals("")) {
                    Toast.makeText(getActivity(), "Tienes espacios vacios. Por favor ingresa toda la información", Toast.LENGTH_SHORT).show();
                } else {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailEmpresa});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Cotización - " + empresa);
                    email.putExtra(Intent.EXTRA_TEXT, cotizacion);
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
}
