/*
 * Shows a dialog in which the user answers a comment, then sends that answer to the server as a
 * GET request. createResponderDialogo builds the view from the fragment arguments "Comentario",
 * "Id", "Empresa" and "Avatar", creates the request queue and wires both buttons. The reply button
 * builds the request URL and hands it to actualizarRespuesta, which adds it to that queue. On
 * success the host activity, which must be a Pantalla_Pautante, receives "actualizar" and the
 * dialog closes. On failure only a toast appears and the dialog stays open.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pautante;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvibex.tuspuebloscom.R;

public class Dialogo_Responder_Comentario_Pantalla_Pautante extends DialogFragment{

    StringRequest stringRequest;
    private RequestQueue requestQueue;
    Button btnCancelar;
    Button btnResponder;
    ImageView fotoAvatar;
    TextView comentario;
    EditText editTextRespuesta;

    /**
     * Filled from the arguments while the dialog is built, and read later by the reply listener
     * when it assembles the URL.
     */
    String id;
    String empresa;
    String avatar;

    private static final String URL_BASE = "http://www.servidor.example/Base/";
    private static final String URL_JSON_ACTUALIZAR_RESPUESTA = "Scripts/actualizarRespuestaComentarioEmpresa.php?";


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createResponderDialogo();
    }


    public AlertDialog createResponderDialogo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogo_responder_comentario_pantalla_pautante, null);

        builder.setView(view);

        // Arguments are read here, so they must be supplied before the dialog is shown.
        Bundle parametros = this.getArguments();

        comentario = (TextView) view.findViewById(R.id.comentarioUsuarioPautante);
        fotoAvatar = (ImageView) view.findViewById(R.id.avatarUsuarioComentario);
        editTextRespuesta = (EditText)view.findViewById(R.id.respuestaComentario);

        btnCancelar = (Button) view.findViewById(R.id.btnCancelarRespuestaComentario);
        btnResponder = (Button) view.findViewById(R.id.btnResponderComentario);

        // ScrollingMovementMethod lets a long comment scroll inside the TextView instead of being
        // cut off.
        comentario.setMovementMethod(new ScrollingMovementMethod());
        comentario.setText(parametros.getString("Comentario"));

        id = parametros.getString("Id");
        empresa = parametros.getString("Empresa");
        avatar = parametros.getString("Avatar");

        // Maps the avatar name to a drawable; a name not listed here leaves whatever image the
        // layout declares.
        switch(avatar) {
            case "Ninguno":
                fotoAvatar.setImageResource(R.drawable.ic_avatar_ninguno);
                break;
            case "Nino":
                fotoAvatar.setImageResource(R.drawable.ic_avatar_nino);
                break;
            case "Nina":
                fotoAvatar.setImageResource(R.drawable.ic_avatar_nina);
                break;
            case "Hombre":
                fotoAvatar.setImageResource(R.drawable.ic_avatar_hombre);
                break;
            case "Mujer":
                fotoAvatar.setImageResource(R.drawable.ic_avatar_mujer);
                break;
            case "Anciano":
                fotoAvatar.setImageResource(R.drawable.ic_avatar_abuelo);
                break;
            case "Anciana":
                fotoAvatar.setImageResource(R.drawable.ic_avatar_abuela);
                break;
        }

        // Each dialog instance creates its own queue, and its cache is emptied so the update
        // request is not answered from a stored response.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();

        btnResponder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String etCampoRespuesta = editTextRespuesta.getText().toString();

                // Only a completely empty field is refused; a reply made only of spaces passes
                // this check.
                if (etCampoRespuesta.equals("")){

                    Toast.makeText(getActivity(), "Tienes espacios vacios. Por favor ingresa toda la información", Toast.LENGTH_SHORT).show();

                } else {
                    //Cambiar los caracteres con acento por su letra sin acento y codificar el texto para la URL (espacios como %20)
                    String respuesta = editTextRespuesta.getText().toString();
                    // Only lowercase ñ and accented vowels are replaced, and Uri.encode
                    // percent-encodes everything else; for example "Gracias, señor" becomes
                    // "Gracias, senor" and then "Gracias%2C%20senor".
                    respuesta = respuesta.replace("ñ", "n");
                    respuesta = respuesta.replace("á", "a");
                    respuesta = respuesta.replace("é", "e");
                    respuesta = respuesta.replace("í", "i");
                    respuesta = respuesta.replace("ó", "o");
                    respuesta = respuesta.replace("ú", "u");
                    respuesta = Uri.encode(respuesta);

                    // The company name gets the same vowel replacement and encoding, but its ñ is
                    // left for Uri.encode to escape; id is appended exactly as given, without
                    // encoding.
                    String url = URL_BASE + URL_JSON_ACTUALIZAR_RESPUESTA + "respuesta=" + respuesta + "&id=" + id +
                            "&empresa=" + Uri.encode(empresa.replace("á", "a").replace("é", "e")
                                    .replace("í", "i").replace("ó", "o").replace("ú", "u"));

                    actualizarRespuesta(url);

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

    //Método para registrar la respuesta del comentario
    private void actualizarRespuesta(String url) {

        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback later, possibly after the dialog has been
                // dismissed or detached; returning early then avoids using a null activity.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Ha respondido un comentario", Toast.LENGTH_SHORT).show();
                ((Pantalla_Pautante) getActivity()).onUserSelectValue("actualizar");
                dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // On failure the dialog stays open with the typed reply, so the user can press the
                // button again.
                Toast.makeText(getActivity(),"Error en la conexión a internet", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
