/*
 * Exercises the main screen's town pager, promotion banner, toolbar search and drawer links under
 * Robolectric, following each action into the screen it opens. abrir builds Pantalla_Principal
 * after Espera.servidorNuevo and waits for the pager's adapter, because the towns come from the
 * server. Each test takes the Intent the activity asked to start, checks its target and extras,
 * builds that activity from it and checks what it shows, and in two tests also the visit counter
 * on the server. abierta and enlace read started Intents for the drawer screens and the outward
 * links.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_principal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.Vistas;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda;
import com.talvibex.tuspuebloscom.modulo_pantalla_ayuda.Pantalla_Ayuda_Allinone;
import com.talvibex.tuspuebloscom.modulo_pantalla_consulta.Pantalla_Consulta;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Basico;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Premiun;
import com.talvibex.tuspuebloscom.modulo_pantalla_pautante.Pantalla_Paute;
import com.talvibex.tuspuebloscom.modulo_pantalla_pueblo.Pantalla_Pueblo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import servidor.ServidorPrueba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Pantalla_PrincipalTest {

    private ActivityController<Pantalla_Principal> controlador;
    private Pantalla_Principal principal;

    @Before
    public void abrir() {
        Espera.servidorNuevo();
        controlador = Robolectric.buildActivity(Pantalla_Principal.class).setup();
        principal = controlador.get();
        // Every test relies on the towns being loaded, so setup waits until the pager has an
        // adapter.
        final ViewPager pager = principal.findViewById(R.id.view_pager);
        Espera.hasta(() -> pager.getAdapter() != null);
    }

    @After
    public void cerrar() {
        controlador.pause().stop().destroy();
    }

    private static String texto(Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    @Test
    public void ingresarAUnPuebloAbreSuGuia() {
        ViewPager pager = principal.findViewById(R.id.view_pager);
        // To the last town and back one: the pager holds only the pages it keeps, no destroyed ones.
        principal.findViewById(R.id.btn_siguiente).performClick();
        principal.findViewById(R.id.btn_siguiente).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        principal.findViewById(R.id.btn_atras).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getChildCount());
        View tarjeta = null;
        // Child order in the pager need not follow page order, so the card is found by its town
        // name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView nombre = pager.getChildAt(i).findViewById(R.id.nombreCiudad);
            if (nombre != null && nombre.getText().toString().equals("San José del Río")) tarjeta = pager.getChildAt(i);
        }
        // If no kept page showed "San José del Río", tarjeta is still null and this line throws.
        assertEquals("Tierra de ríos y buena gente", ((TextView) tarjeta.findViewById(R.id.lemaCiudad)).getText().toString());
        tarjeta.findViewById(R.id.btnIngresarCiudad).performClick();

        Intent pueblo = Vistas.siguiente(principal);
        assertEquals(Pantalla_Pueblo.class.getName(), pueblo.getComponent().getClassName());
        // 15 extras, the same number PantallaPuebloTest.intentPueblo puts in.
        assertEquals(15, pueblo.getExtras().size());
        assertEquals("1", pueblo.getStringExtra("Id"));
        assertEquals("San José del Río", pueblo.getStringExtra("Nombre"));
        assertEquals("Tierra de ríos y buena gente", pueblo.getStringExtra("Lema"));
        assertEquals("Boyacá", pueblo.getStringExtra("Departamento"));
        assertEquals("18 °C", pueblo.getStringExtra("Temperatura"));
        assertEquals("6087451234", pueblo.getStringExtra("Hospital"));
        // DefensaCivil is passed as "0", which the town screen shows as "No disponible".
        assertEquals("0", pueblo.getStringExtra("DefensaCivil"));
        assertEquals("san_jose.jpg", pueblo.getStringExtra("Foto"));
        Pantalla_Pueblo guia = Robolectric.buildActivity(Pantalla_Pueblo.class, pueblo).setup().get();
        assertEquals("San José del Río", guia.getSupportActionBar().getTitle());
        assertEquals("Boyacá", texto(guia, R.id.departamentoCiudad));
    }

    @Test
    public void pausarElBannerYAbrirLaEmpresaAnunciada() {
        final View banner = principal.findViewById(R.id.imagenBanner);
        final View abrir = principal.findViewById(R.id.btnAbrirPerfilEmpresa);
        // The button to open the advertised company stays invisible until the banner is paused.
        assertEquals(View.INVISIBLE, abrir.getVisibility());
        // A tap pauses the banner once its promotions have arrived.
        Espera.hasta(() -> {
            // A tap is repeated on each check because one made before the promotions arrive does
            // not pause the banner.
            banner.performClick();
            return abrir.getVisibility() == View.VISIBLE;
        });
        // Pausing also shows the shade over the banner.
        assertEquals(View.VISIBLE, principal.findViewById(R.id.viewSombraBanner).getVisibility());
        abrir.performClick();

        Intent empresa = Vistas.siguiente(principal);
        // Company 1 opens the Premium profile, with the promotion passed in the "Promocion" extra.
        assertEquals(Pantalla_Empresa_Premiun.class.getName(), empresa.getComponent().getClassName());
        assertEquals("1", empresa.getStringExtra("Id"));
        assertEquals("Restaurante La Fogata", empresa.getStringExtra("Nombre"));
        assertEquals("Almuerzo ejecutivo 2x1", empresa.getStringExtra("Promocion"));
        Pantalla_Empresa_Premiun perfil = Robolectric.buildActivity(Pantalla_Empresa_Premiun.class, empresa).setup().get();
        assertEquals("Restaurante La Fogata", texto(perfil, R.id.nombreEmpresa));
        assertEquals("Cocina de la región a la leña: carnes, sopas y postres caseros.", texto(perfil, R.id.descripcionEmpresa));
        assertEquals("www.lafogata.example", texto(perfil, R.id.txtWebEmpresa));
        // The advertised promotion opens over the company's screen, with its own description.
        Espera.hasta(() -> perfil.getSupportFragmentManager().findFragmentByTag("verPromo") != null);
        View promo = ((DialogFragment) perfil.getSupportFragmentManager().findFragmentByTag("verPromo")).getDialog().findViewById(R.id.descripcionPromocion);
        assertEquals("Todos los martes, dos almuerzos por el precio de uno.", ((TextView) promo).getText().toString());
        // The visit is counted on the server.
        Espera.hasta(() -> "121".equals(ServidorPrueba.consultar("SELECT visitas_usuarios FROM empresa WHERE id_empresa = ?", 1)));
    }

    @Test
    public void cerrarAntesDelBannerNoDejaElCarruselCorriendo() throws Exception {
        // The activity is created and destroyed without ever resuming, before the banner's data
        // can arrive.
        ActivityController<Pantalla_Principal> otra = Robolectric.buildActivity(Pantalla_Principal.class).create().destroy();
        // Half a second plus an idle lets any scheduled or posted work run before the private
        // timer field is read through reflection; it must still be null.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Field timer = Pantalla_Principal.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNull(timer.get(otra.get()));
    }

    @Test
    public void buscarDesdeLaBarraYAbrirUnaEmpresa() {
        Toolbar toolbar = principal.findViewById(R.id.toolbar);
        SearchView buscar = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.buscar));
        // submit=true sends the query as if the user pressed search.
        buscar.setQuery("Hotel", true);

        // Read straight from the shadow: the search screen is expected to be started at once.
        Intent consulta = shadowOf(principal).getNextStartedActivity();
        assertEquals(Pantalla_Consulta.class.getName(), consulta.getComponent().getClassName());
        assertEquals("Hotel", consulta.getStringExtra("Busqueda"));
        ActivityController<Pantalla_Consulta> pantallaConsulta = Robolectric.buildActivity(Pantalla_Consulta.class, consulta).setup();
        Pantalla_Consulta resultados = pantallaConsulta.get();
        final TextView resumen = resultados.findViewById(R.id.txtResultadoBusqueda);
        Espera.hasta(() -> resumen.getVisibility() == View.VISIBLE);
        // The summary counts the two rows checked below.
        assertEquals("2 Resultados encontrados para 'Hotel'", resumen.getText().toString());

        RecyclerView lista = resultados.findViewById(R.id.recyclerViewResultadoBusqueda);
        View primera = lista.getChildAt(0);
        assertEquals("Hotel Plaza Real", ((TextView) primera.findViewById(R.id.nombreEmpresaDirectorio)).getText().toString());
        assertEquals("Hostal Los Alisos", ((TextView) lista.getChildAt(1).findViewById(R.id.nombreEmpresaDirectorio)).getText().toString());
        primera.performClick();

        Intent empresa = Vistas.siguiente(resultados);
        // Company 3 opens the Basic profile.
        assertEquals(Pantalla_Empresa_Basico.class.getName(), empresa.getComponent().getClassName());
        assertEquals("3", empresa.getStringExtra("Id"));
        assertEquals("Hotel Plaza Real", empresa.getStringExtra("Nombre"));
        Pantalla_Empresa_Basico perfil = Robolectric.buildActivity(Pantalla_Empresa_Basico.class, empresa).setup().get();
        assertEquals("Hotel Plaza Real", texto(perfil, R.id.nombreEmpresa));
        assertEquals("Recepción las 24 horas", texto(perfil, R.id.txtHorarioEmpresa));
        // Opening the profile must leave the company's visit count at 31.
        Espera.hasta(() -> "31".equals(ServidorPrueba.consultar("SELECT visitas_usuarios FROM empresa WHERE id_empresa = ?", 3)));
        // cerrar only ends principal, so the search screen is ended here.
        pantallaConsulta.pause().stop().destroy();
    }

    /**
     * Takes the Intent the activity asked to start and fails if it targets another class; with
     * none started, getComponent throws.
     */
    private static Intent abierta(Activity actividad, Class<?> esperada) {
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps a link button and returns the URL of the ACTION_VIEW Intent it started.
     */
    private static String enlace(Activity actividad, int id) {
        actividad.findViewById(id).performClick();
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void ayudaAcercaDeYPauteDesdeElMenuLateral() {
        NavigationView menu = principal.findViewById(R.id.navview);

        menu.getMenu().performIdentifierAction(R.id.opcion_ayuda, 0);
        Pantalla_Ayuda ayuda = Robolectric.buildActivity(Pantalla_Ayuda.class, abierta(principal, Pantalla_Ayuda.class)).setup().get();
        assertEquals("Ayuda", ayuda.getSupportActionBar().getTitle());

        menu.getMenu().performIdentifierAction(R.id.opcion_tuspueblos, 0);
        Pantalla_Ayuda_Allinone acerca = Robolectric.buildActivity(Pantalla_Ayuda_Allinone.class,
                abierta(principal, Pantalla_Ayuda_Allinone.class)).setup().get();
        acerca.findViewById(R.id.btnLicenciaApp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The licences dialog is a DialogFragment too, so the looper is idled first; its message
        // must mention Volley.
        AlertDialog licencias = (AlertDialog) ((DialogFragment) acerca.getSupportFragmentManager().findFragmentByTag("licencias")).getDialog();
        assertTrue(((TextView) licencias.findViewById(android.R.id.message)).getText().toString().contains("Volley"));
        // The positive button dismisses it; idling runs the dismissal before isShowing is read.
        licencias.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(licencias.isShowing());
        assertEquals("https://www.guia-pueblos.example", enlace(acerca, R.id.btnWebApp));
        assertEquals("https://www.facebook.com/directorio.ejemplo", enlace(acerca, R.id.btnFacebookAllinone));
        assertEquals("https://www.desarrollador.example", enlace(acerca, R.id.btnWebDesarrollador));
        acerca.findViewById(R.id.btnCerrarAyuda).performClick();
        // The close button finishes the about screen.
        assertTrue(acerca.isFinishing());

        principal.findViewById(R.id.btnPauteNavigation_view).performClick();
        Pantalla_Paute paute = Robolectric.buildActivity(Pantalla_Paute.class, abierta(principal, Pantalla_Paute.class)).setup().get();
        assertEquals("Paute su empresa", paute.getSupportActionBar().getTitle());
        paute.findViewById(R.id.btnContactoPaute).performClick();
        // The contact button starts a chooser, so the mail Intent itself is read from its
        // EXTRA_INTENT extra.
        Intent correo = shadowOf(paute).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("mailto:pautas@guia-pueblos.example", correo.getDataString());
        // Up navigation finishes the screen.
        paute.onSupportNavigateUp();
        assertTrue(paute.isFinishing());
    }
}
