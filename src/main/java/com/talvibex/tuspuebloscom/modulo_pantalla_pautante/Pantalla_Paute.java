/*
 * Shows advertising information. Its one button opens an e-mail composer for the address held in
 * string resources, using the screen title as the subject. The up arrow and finish both play the
 * right_in and right_out transition.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pautante;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.talvibex.tuspuebloscom.R;

/**
 * Tells a company owner how to advertise (the Platinum, Golden and Premiun packages) and lets them
 * write to the advertising contact.
 */
public class Pantalla_Paute extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__paute);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.tituloPaute);

        Button btnContacto = (Button) findViewById(R.id.btnContactoPaute);
        btnContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI offers the chooser only to apps that handle
                // that scheme, normally e-mail apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.correoPaute)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tituloPaute));
                startActivity(Intent.createChooser(intent, getString(R.string.textoContactoPaute)));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed ends in finish, which sets the same transition again. Returning false
        // leaves no further up handling.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
