/*
 * Hosts a town's guide screen, where a bottom navigation bar swaps three fragments, Información,
 * Directorio and Clasificados, in one container. The toolbar title comes from the "Nombre" extra,
 * and the subtitle follows the chosen section. On a first start the information fragment is shown.
 * After recreation the fragment manager restores the fragment that was showing. Permission results
 * for the phone-call request are handed on to the information fragment when that fragment is the
 * one showing.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pueblo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.talvibex.tuspuebloscom.R;

/**
 * Guía de un pueblo: Información, Directorio y Clasificados. Los tres fragmentos leen los datos
 * del pueblo de los extras con que Pantalla_Principal abre esta pantalla.
 */
public class Pantalla_Pueblo extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla__pueblo);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Botón de regreso arriba
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Throws if the launching intent has no extras; a missing "Nombre" leaves the title empty.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("Nombre"));
        getSupportActionBar().setSubtitle("Información");

        //Detectar opciones del menú inferior
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottonBarPueblo);
        // Every choice goes through mostrarFragmento, so the container holds only the section
        // chosen last.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Siempre una instancia nueva de la sección elegida.
                        switch (item.getItemId()) {
                            case R.id.menuItemInformacion:
                                getSupportActionBar().setSubtitle("Información");
                                mostrarFragmento(new Fragment_Pantalla_Pueblo_Informacion());
                                break;
                            case R.id.menuItemDirectorio:
                                getSupportActionBar().setSubtitle("Directorio");
                                mostrarFragmento(new Fragment_Pantalla_Pueblo_Directorio());
                                break;
                            case R.id.menuItemClasificados:
                                getSupportActionBar().setSubtitle("Clasificados");
                                mostrarFragmento(new Fragment_Pantalla_Pueblo_Clasificados());
                                break;
                        }
                        // Returning true marks the tapped item as selected, even for an id that no
                        // case matches.
                        return true;
                    }
                });

        // Only on a first start: after recreation the fragment manager restores the old fragment
        // itself, and adding one here would replace it with a fresh instance.
        if (savedInstanceState == null) {
            mostrarFragmento(new Fragment_Pantalla_Pueblo_Informacion());
        }
    }

    /**
     * replace removes whatever the container held, and commit runs the change asynchronously on
     * the main thread.
     */
    private void mostrarFragmento(Fragment fragmento) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenedorPantallaPueblo, fragmento)
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Información pide CALL_PHONE a través de la actividad: la respuesta se le pasa a ella.
        if (requestCode == Fragment_Pantalla_Pueblo_Informacion.SOLICITUD_PERMISO_CALL_PHONE) {
            Fragment fragmento = getSupportFragmentManager().findFragmentById(R.id.contenedorPantallaPueblo);
            if (fragmento instanceof Fragment_Pantalla_Pueblo_Informacion) {
                fragmento.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide animation on every way out, including the up arrow through
        // onBackPressed.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, so the animation in finish() plays here too.
        onBackPressed();
        return false;
    }
}
