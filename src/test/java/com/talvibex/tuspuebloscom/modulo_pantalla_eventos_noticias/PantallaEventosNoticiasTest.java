/*
 * Drives the events and news screen, which is opened with a "Ciudad" extra and first lists that
 * town's events. The news menu item swaps the list's adapter for AdaptadorNoticias. The test then
 * delivers a late events reply on the main looper to check that it does not replace the news.
 * Tapping a news item starts the photo slider, whose title, subtitle and page count are checked. A
 * town with neither events nor news shows the empty image after each load.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Response;
import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen_Slider;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PantallaEventosNoticiasTest {

    @Before
    public void servidor() {
        Espera.servidorNuevo();
    }

    /** Opened as the town screen's button opens it. */
    private Pantalla_Eventos_Noticias abrir(String ciudad) {
        return Robolectric.buildActivity(Pantalla_Eventos_Noticias.class,
                new Intent().putExtra("Ciudad", ciudad)).setup().get();
    }

    /**
     * Reads the text of one TextView inside a list row, so rows can be checked field by field.
     */
    private String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void eventosLuegoNoticiasYSlider() throws Exception {
        final Pantalla_Eventos_Noticias pantalla = abrir("San José del Río");
        final RecyclerView lista = (RecyclerView) pantalla.findViewById(R.id.recyclerViewEventos);
        // Besides the two events, the condition also needs at least one laid-out child, because
        // the asserts below read rows through getChildAt.
        Espera.hasta(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 2 && lista.getChildCount() > 0);
        assertEquals("Eventos", pantalla.getSupportActionBar().getSubtitle());
        assertEquals("Festival del Río", texto(lista.getChildAt(0), R.id.nombreEvento));
        assertEquals("San José del Río", texto(lista.getChildAt(0), R.id.ciudadEvento));

        pantalla.findViewById(R.id.menuItemNoticias).performClick();
        // The news tab is recognised by the adapter's class, since it also holds two items and a
        // count alone could not tell it from the events.
        Espera.hasta(() -> lista.getAdapter() instanceof Pantalla_Eventos_Noticias.AdaptadorNoticias && lista.getChildCount() > 0);
        assertEquals("Noticias", pantalla.getSupportActionBar().getSubtitle());
        assertEquals(2, lista.getAdapter().getItemCount());
        // The news date is shown with a "Publicado " prefix.
        assertEquals("Publicado 2024-04-18", texto(lista.getChildAt(0), R.id.fechaNoticia));
        // an events reply arriving after the news one leaves the news in place
        new ExecutorDelivery(new Handler(Looper.getMainLooper())).postResponse(pantalla.jsArrayRequest, Response.success(new JSONArray(), null));
        // Running the main looper's queued work makes the posted reply reach its listener before
        // the count is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The news list keeps its 2 items after that reply.
        assertEquals(2, lista.getAdapter().getItemCount());

        lista.getChildAt(0).findViewById(R.id.cajaItemNoticia).performClick();
        Intent slider = Shadows.shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Pantalla_Ver_Imagen_Slider.class.getName(), slider.getComponent().getClassName());
        // The slider receives the news item's photo name and the type "Noticias".
        assertEquals("puente", slider.getStringExtra("foto"));
        assertEquals("Noticias", slider.getStringExtra("tipo"));
        Pantalla_Ver_Imagen_Slider fotos = Robolectric.buildActivity(Pantalla_Ver_Imagen_Slider.class, slider).setup().get();
        assertEquals("Nuevo puente peatonal", fotos.getSupportActionBar().getTitle());
        // The subtitle "2 fotos" matches the pager's 2 pages.
        assertEquals("2 fotos", fotos.getSupportActionBar().getSubtitle());
        assertEquals(2, ((ViewPager) fotos.findViewById(R.id.viewPagerGaleria)).getAdapter().getCount());
    }

    @Test
    public void puebloSinEventosNiNoticiasMuestraImagenVacia() {
        final Pantalla_Eventos_Noticias pantalla = abrir("Villa del Carmen");
        final ImageView fondo = (ImageView) pantalla.findViewById(R.id.imagenFondo);
        final View progreso = pantalla.findViewById(R.id.progressBar);
        // The progress bar going GONE marks the end of the load, since an empty reply adds no rows
        // to wait for.
        Espera.hasta(() -> progreso.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fondo.getVisibility());
        assertEquals(R.drawable.img_pantalla_vacia, Shadows.shadowOf(fondo.getDrawable()).getCreatedFromResId());

        pantalla.findViewById(R.id.menuItemNoticias).performClick();
        // Switching to news shows the progress bar again right away, before the second empty reply
        // hides it.
        assertEquals(View.VISIBLE, progreso.getVisibility());
        Espera.hasta(() -> progreso.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fondo.getVisibility());
        assertEquals(R.drawable.img_pantalla_vacia, Shadows.shadowOf(fondo.getDrawable()).getCreatedFromResId());
    }
}
