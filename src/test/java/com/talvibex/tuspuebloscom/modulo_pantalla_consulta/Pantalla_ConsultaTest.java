/*
 * Checks the search results screen in two states: a search with no matches, and a search with no
 * server to reach. The first activity is started with the "Busqueda" extra. Once its summary text
 * has been filled, the test checks the count sentence and the empty-state image. It then changes
 * the HTTP proxy port system property and starts a second activity with the same intent, which
 * must show the connection-error image and a toast and hide the summary.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_consulta;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Pantalla_ConsultaTest {

    @Test
    public void sinResultadosYSinServidor() {
        Espera.servidorNuevo();
        // The search term goes in the "Busqueda" extra and is echoed in quotes inside the summary
        // sentence.
        Intent intent = new Intent().putExtra("Busqueda", "zapateria");
        Pantalla_Consulta consulta = Robolectric.buildActivity(Pantalla_Consulta.class, intent).setup().get();
        final TextView resumen = consulta.findViewById(R.id.txtResultadoBusqueda);
        final ImageView fondo = consulta.findViewById(R.id.imagenFondo);
        // The summary starts empty and is filled only when the search reply arrives, so
        // Espera.hasta is given that condition before the text is compared.
        Espera.hasta(() -> resumen.getText().length() > 0);
        // With zero matches the sentence still begins with the count, here "0 Resultados
        // encontrados para 'zapateria'", instead of being hidden.
        assertEquals("0 Resultados encontrados para 'zapateria'", resumen.getText().toString());
        assertEquals(View.VISIBLE, fondo.getVisibility());
        assertEquals(R.drawable.img_pantalla_vacia, shadowOf(fondo.getDrawable()).getCreatedFromResId());

        // The current proxy port is kept so the finally block can put it back, and tests that run
        // later see the value they started with.
        String puerto = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // Toasts from the first activity are cleared, so the latest toast can only come from
            // the activity built on the next line.
            ShadowToast.reset();
            Pantalla_Consulta sinServidor = Robolectric.buildActivity(Pantalla_Consulta.class, intent).setup().get();
            Espera.hasta(() -> "Error en la conexión a internet".equals(ShadowToast.getTextOfLatestToast()));
            ImageView error = sinServidor.findViewById(R.id.imagenFondo);
            assertEquals(R.drawable.img_error_conexion, shadowOf(error.getDrawable()).getCreatedFromResId());
            // In the error state the summary line is GONE and only the error image and the toast
            // are shown.
            assertEquals(View.GONE, sinServidor.findViewById(R.id.txtResultadoBusqueda).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", puerto);
        }
    }
}
