/*
 * Robolectric tests of the app's start: a launcher intent opens the splash, which starts the main
 * screen after 3 seconds, and that screen then loads the towns from the test server. arrancar
 * drives and checks the splash timing, then builds the main screen from the intent the splash
 * started. The first test checks the welcome page, the two town pages, the navigation buttons and
 * the banner image. The second test makes the server unreachable and checks the error page and the
 * toast. The main looper is paused, so the tests advance it explicitly through shadowOf and
 * Espera.hasta.
 */
package com.talvibex.tuspuebloscom;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RobolectricTestRunner runs each test on a simulated Android framework, with no device needed.
 */
@RunWith(RobolectricTestRunner.class)
public class Pantalla_InicioTest {

    private ActivityController<Pantalla_Principal> principal;

    @After
    public void cerrar() {
        // Runs the lifecycle down to destroy so one test's screen does not stay alive into the
        // next; it is skipped when arrancar failed before building the screen.
        if (principal != null) principal.pause().stop().destroy();
    }

    /** Launch as Android does, 3 s of splash, then the main screen started by the splash. */
    private Pantalla_Principal arrancar() {
        // The same action and category Android uses when the user opens the app from the launcher.
        Intent lanzar = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Pantalla_Inicio inicio = Robolectric.buildActivity(Pantalla_Inicio.class, lanzar).setup().get();
        // Idling for 2.9 s and then checking that nothing has started pins the timing: the main
        // screen must start in the last 0.1 s, at the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(inicio).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent siguiente = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Pantalla_Principal.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(inicio.isFinishing());
        // setup() takes the new activity through create, start and resume, so its data request has
        // already been sent when arrancar returns.
        principal = Robolectric.buildActivity(Pantalla_Principal.class, siguiente).setup();
        return principal.get();
    }

    /**
     * Reads only the pages the ViewPager currently holds as children, not every page of the
     * adapter, and skips any child that lacks a nombreCiudad view.
     */
    private static List<String> nombresDePaginas(ViewPager pager) {
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView nombre = pager.getChildAt(i).findViewById(R.id.nombreCiudad);
            if (nombre != null) nombres.add(nombre.getText().toString());
        }
        return nombres;
    }

    @Test
    public void arrancaYMuestraLosPueblosTrasLaBienvenidaYElBanner() {
        Espera.servidorNuevo();
        Pantalla_Principal pantalla = arrancar();
        final ViewPager pager = pantalla.findViewById(R.id.view_pager);
        // The adapter is set only once the server's answer is handled, so its presence marks the
        // end of loading.
        Espera.hasta(() -> pager.getAdapter() != null);

        assertEquals(View.GONE, pantalla.findViewById(R.id.progressBar).getVisibility());
        // Three pages: the welcome page at index 0 and two towns, the two names checked below.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.cajaLabelDeslizar).getVisibility());
        assertEquals(View.GONE, pantalla.findViewById(R.id.btn_atras).getVisibility());

        // Moving to page 1 makes the back button visible. After the move the pager holds pages 0
        // to 2, and only the town pages have a nombreCiudad, which gives the two names.
        pantalla.findViewById(R.id.btn_siguiente).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.btn_atras).getVisibility());
        assertEquals(Arrays.asList("San José del Río", "Villa del Carmen"), nombresDePaginas(pager));

        // The banner: the first promotion's image, loaded from the server.
        final ImageView banner = pantalla.findViewById(R.id.imagenBanner);
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.contenedorBanner).getVisibility());
        // The banner first shows the img_banner_inactivo resource; the wait ends when a different
        // drawable, the downloaded promotion image, has replaced it.
        Espera.hasta(() -> banner.getDrawable() != null
                && shadowOf(banner.getDrawable()).getCreatedFromResId() != R.drawable.img_banner_inactivo);
    }

    @Test
    public void sinServidorMuestraLaPaginaDeErrorYElAviso() {
        Espera.servidorNuevo();
        String puerto = System.getProperty("http.proxyPort");
        // Points the HTTP proxy at port 1, where the test expects every request to fail with a
        // connection error.
        System.setProperty("http.proxyPort", "1");
        try {
            Pantalla_Principal pantalla = arrancar();
            final ViewPager pager = pantalla.findViewById(R.id.view_pager);
            // On failure the adapter is still set, holding a single error page.
            Espera.hasta(() -> pager.getAdapter() != null);

            assertEquals("Error en la conexión a internet", ShadowToast.getTextOfLatestToast());
            // A single page that shows img_error_conexion, with its swipe hint, the banner and the
            // next button all hidden.
            assertEquals(1, pager.getAdapter().getCount());
            ImageView imagen = pager.getChildAt(0).findViewById(R.id.imagenBienvenidoAllinone);
            assertEquals(R.drawable.img_error_conexion, shadowOf(imagen.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.cajaLabelDeslizar).getVisibility());
            assertEquals(View.GONE, pantalla.findViewById(R.id.contenedorBanner).getVisibility());
            assertEquals(View.GONE, pantalla.findViewById(R.id.btn_siguiente).getVisibility());
        } finally {
            // Restores the earlier proxy port so later tests reach the server again.
            System.setProperty("http.proxyPort", puerto);
        }
    }
}
