/*
 * Shows one promotion built entirely from fragment arguments, without any request of its own. It
 * shows the name, the description, a "Del … al …" date range, and an image loaded by Glide from
 * the banner folder.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvibex.tuspuebloscom.R;

/**
 * La promoción del banner con la que se abrió la empresa: imagen, nombre, descripción y fechas.
 */
public class Dialogo_Promocion_Pantalla_Empresa extends DialogFragment {

    // La imagen es la del banner de la pantalla principal
    private static final String URL_BASE = "http://www.directorio.example/App/";
    private static final String URL_IMAGENES_BANNER = "Banner/";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_promocion_pantalla_empresa, null);
        builder.setView(view);

        Bundle parametros = getArguments();
        ((TextView) view.findViewById(R.id.nombrePromocion)).setText(parametros.getString("Promocion"));
        ((TextView) view.findViewById(R.id.descripcionPromocion)).setText(parametros.getString("Descripcion"));
        ((TextView) view.findViewById(R.id.fechasPromocion)).setText("Del " + parametros.getString("FechaApertura") + " al " + parametros.getString("FechaCierre"));

        // The image URL is the banner folder plus the Imagen argument. The placeholder shows until
        // the bitmap arrives. Loading is tied to the application context rather than to this
        // dialog.
        Glide.with(getActivity().getApplicationContext())
                .load(URL_BASE + URL_IMAGENES_BANNER + parametros.getString("Imagen"))
                .asBitmap()
                .placeholder(R.drawable.img_banner_inactivo)
                .into((ImageView) view.findViewById(R.id.imagenPromocion));

        builder.setPositiveButton("Cerrar", null);
        return builder.create();
    }
}
