/*
 * Shows an about screen with a button for a licences dialog and buttons for the app's website, the
 * developer's website and three social-network profiles, plus a close button that finishes the
 * activity. Each link button builds an https URI and fires an ACTION_VIEW intent. The activity
 * keeps no fields, so every listener works only from resources or fixed strings.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_ayuda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvibex.tuspuebloscom.R;

public class Pantalla_Ayuda_Allinone extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__ayuda__allinone);


        // Obtener referencia a los botones
        ImageButton btnCerrar =(ImageButton) findViewById(R.id.btnCerrarAyuda);
        // These casts must match the widget types declared in the layout, or a ClassCastException
        // is thrown when the screen opens.
        Button btnLicencias = (Button) findViewById(R.id.btnLicenciaApp);
        LinearLayout btnWebApp = (LinearLayout) findViewById(R.id.btnWebApp);
        RelativeLayout btnFacebookAllinone = (RelativeLayout) findViewById(R.id.btnFacebookAllinone);
        RelativeLayout btnInstagramAllinone = (RelativeLayout) findViewById(R.id.btnInstagramAllinone);
        RelativeLayout btnTwitterAllinone = (RelativeLayout) findViewById(R.id.btnTwitterAllinone);
        LinearLayout btnWebDesarrollador = (LinearLayout) findViewById(R.id.btnWebDesarrollador);

        btnLicencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The licences dialog is shown through the support fragment manager under the tag
                // "licencias", so it can be looked up later by that tag.
                DialogFragment newFragment = new Dialogo_Licencias_Pantalla_Ayuda_Allinone();
                newFragment.show(getSupportFragmentManager(),"licencias");
            }
        });

        btnWebApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String webApp = getResources().getString(R.string.webApp);
                Uri uriUrl = Uri.parse("https://"+webApp);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                // ACTION_VIEW with an https URI lets the system choose a browser or matching app;
                // if no activity can handle it, startActivity throws ActivityNotFoundException.
                startActivity(intent);
            }
        });

        btnFacebookAllinone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fixed handle is appended to the profile base URL; the Instagram and Twitter
                // buttons below follow the same pattern.
                String facebookAllinone = "directorio.ejemplo";
                Uri uriUrl = Uri.parse("https://www.facebook.com/"+facebookAllinone);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(intent);

            }
        });

        btnInstagramAllinone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String instagramAllinone = "directorio.ejemplo";
                Uri uriUrl = Uri.parse("https://www.instagram.com/"+instagramAllinone);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(intent);
            }
        });

        btnTwitterAllinone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handle is concatenated exactly as written, leading @ included, so the path
                // becomes /@ followed by the name.
                String twitterAllinone = "@directorio_ejemplo";
                Uri uriUrl = Uri.parse("https://www.twitter.com/"+twitterAllinone);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(intent);
            }
        });

        btnWebDesarrollador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String webDesarrollador = getResources().getString(R.string.webDesarrollador);
                // This uses the same scheme-prepending as the app website button, but reads the
                // developer string resource.
                Uri uriUrl = Uri.parse("https://"+webDesarrollador);
                Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(intent);
            }
        });

        // Escuchador de clic en el botón Cerrar
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This closes the screen and returns to the activity that launched it.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The override only delegates to the superclass; the close button's listener is what calls
        // it.
        super.finish();
    }
}
