/*
 * Collects a visitor's name, comment and chosen avatar for one company and sends them to the
 * server as one GET query. The company id, the company name and the calling screen's tag arrive as
 * fragment arguments. The avatar choice lives in a field that the image listeners update and the
 * send button reads. On a successful reply the dialog closes and casts its host activity to the
 * screen named by the tag, asking it to reload with "actualizar".
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;

/**
 * Nuevo comentario de un usuario: nombre, avatar y comentario. "Paquete" dice qué pantalla abrió el
 * diálogo (Platinum, Golden, Premiun o Comentarios), que recarga sus comentarios al guardarse.
 */
public class Dialogo_Agregar_Comentario_Pantalla_Empresa extends DialogFragment {

    private static final String URL_BASE = "http://www.servidor.example/Base/";
    private static final String URL_JSON_AGREGAR_COMENTARIO = "Scripts/agregarComentarioEmpresa.php?";

    // Los siete avatares, con el valor que guarda el servidor para cada uno
    private static final int[] VISTAS_AVATAR = {R.id.avatarNinguno, R.id.avatarNino, R.id.avatarNina,
            R.id.avatarHombre, R.id.avatarMujer, R.id.avatarAnciano, R.id.avatarAnciana};
    /**
     * Indexed in step with VISTAS_AVATAR, so entry i of both arrays is the same avatar. Adding or
     * reordering an avatar needs the same change in both arrays.
     */
    private static final String[] NOMBRES_AVATAR = {"Ninguno", "Nino", "Nina", "Hombre", "Mujer", "Anciano", "Anciana"};

    private RequestQueue requestQueue;
    String id, empresa, paquete;
    /**
     * Starts at the first avatar, which is also the one drawn fully opaque, so a comment sent
     * without tapping any avatar carries avatar=Ninguno.
     */
    String avatar = "Ninguno";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialogo_agregar_comentario_pantalla_empresa, null);
        builder.setView(view);

        // The caller must supply Id, Nombre and Paquete. Nombre is dereferenced when the comment
        // is sent, and Paquete when the reply arrives.
        Bundle parametros = getArguments();
        id = parametros.getString("Id");
        empresa = parametros.getString("Nombre");
        paquete = parametros.getString("Paquete");
        builder.setTitle("Comentar " + empresa);

        final EditText editTextUsuario = (EditText) view.findViewById(R.id.editTextUsuario);
        final EditText editTextComentario = (EditText) view.findViewById(R.id.editTextComentario);
        Button btnComentar = (Button) view.findViewById(R.id.btnAgregarComentario);
        Button btnCancelar = (Button) view.findViewById(R.id.btnCancelarComentario);

        for (int i = 0; i < VISTAS_AVATAR.length; i++) {
            final String nombreAvatar = NOMBRES_AVATAR[i];
            ImageView imagenAvatar = (ImageView) view.findViewById(VISTAS_AVATAR[i]);
            imagenAvatar.setAlpha(i == 0 ? 1f : 0.4f);
            imagenAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the name captured for this index, then dims all seven images and
                    // restores the tapped one, so exactly one avatar looks selected at a time.
                    avatar = nombreAvatar;
                    for (int vista : VISTAS_AVATAR) {
                        view.findViewById(vista).setAlpha(0.4f);
                    }
                    v.setAlpha(1f);
                }
            });
        }

        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();

        btnComentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usuario = editTextUsuario.getText().toString();
                String comentario = editTextComentario.getText().toString();
                // Both fields must be non-empty. Text made only of spaces passes, because the
                // strings are compared without trimming.
                if (usuario.equals("") || comentario.equals("")) {
                    Toast.makeText(getActivity(), "Tienes espacios vacios. Por favor ingresa toda la información", Toast.LENGTH_SHORT).show();
                } else {
                    // The user's text and the company name are percent-encoded. Before encoding,
                    // the company name has its lowercase accented vowels replaced, so "Café Río"
                    // becomes "Cafe Rio". The avatar and the id are appended as they are.
                    agregarComentario(URL_BASE + URL_JSON_AGREGAR_COMENTARIO + "usuario=" + Uri.encode(usuario) + "&avatar=" + avatar
                            + "&comentario=" + Uri.encode(comentario)
                            + "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u"))
                            + "&id=" + id);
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

    private void agregarComentario(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Captured before dismiss so the toast and the reload call use one reference. The
                // host must be the activity class that matches paquete, or the cast throws
                // ClassCastException.
                FragmentActivity anfitrion = getActivity();
                Toast.makeText(anfitrion, "Gracias por tu comentario", Toast.LENGTH_SHORT).show();
                dismiss();
                // Any other paquete value skips the reload. A null value throws
                // NullPointerException, as any switch on a null String does.
                switch (paquete) {
                    case "Platinum":
                        ((Pantalla_Empresa_Basico) anfitrion).onUserSelectValue("actualizar");
                        break;
                    case "Golden":
                        ((Pantalla_Empresa_Profesional) anfitrion).onUserSelectValue("actualizar");
                        break;
                    case "Premiun":
                        ((Pantalla_Empresa_Premiun) anfitrion).onUserSelectValue("actualizar");
                        break;
                    case "Comentarios":
                        ((Pantalla_Comentarios) anfitrion).onUserSelectValue("actualizar");
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is not dismissed on failure, so the typed text stays and the user can
                // press send again.
                Toast.makeText(getActivity(), "Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }
}
