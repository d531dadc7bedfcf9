/*
 * Shows the licence text from string resources in a plain alert. The close button has no listener,
 * so pressing it only dismisses the dialog, which is AlertDialog's default for its buttons.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_ayuda;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.talvibex.tuspuebloscom.R;

/** Licences of the libraries the app ships, with a button to close. */
public class Dialogo_Licencias_Pantalla_Ayuda_Allinone extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tituloLicencias);
        builder.setMessage(R.string.textoLicencias);
        builder.setPositiveButton(R.string.textoCerrar, null);
        return builder.create();
    }
}
