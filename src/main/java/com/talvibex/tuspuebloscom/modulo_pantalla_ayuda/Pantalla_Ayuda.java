/*
 * Shows a help screen titled from the launching intent's "Ayuda" extra, or "Ayuda" when there are
 * no extras. Its up arrow behaves like the back button.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_ayuda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.talvibex.tuspuebloscom.R;

public class Pantalla_Ayuda extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__ayuda);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any extras at all take this branch. If the "Ayuda" key is absent, getString returns null
        // and the title is set to null.
        if (getIntent().getExtras() != null){

            String ayuda = getIntent().getExtras().getString("Ayuda");
            getSupportActionBar().setTitle(ayuda);

        }else {

            getSupportActionBar().setTitle("Ayuda");
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pressing up runs the normal back handling, which closes this screen.
        onBackPressed();
        return false;
    }
}
