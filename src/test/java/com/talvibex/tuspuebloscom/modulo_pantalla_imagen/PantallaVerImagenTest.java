/*
 * Checks the two image viewers. The single-image screen takes its title, subtitle and URL from
 * extras, and its image must finish loading. The slider builds one page per "cantidad" and loads
 * the pages it keeps. Both waits use cargada, which tells a loaded image from the placeholder. A
 * four-page slider then shows how many pages stay in the pager after a jump to the last page.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_imagen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PantallaVerImagenTest {

    @Before
    public void servidor() {
        Espera.servidorNuevo();
    }

    /**
     * True once the view has a drawable that was not created from the placeholder resource, i.e.
     * the real image has replaced it.
     */
    private static boolean cargada(ImageView imagen) {
        return imagen.getDrawable() != null
                && Shadows.shadowOf(imagen.getDrawable()).getCreatedFromResId() != R.drawable.img_placeholder_imagenes;
    }

    @Test
    public void imagenYSlider() {
        // As Pantalla_Empresa_Premiun's catalogue opens one image.
        Intent intent = new Intent().putExtra("nombre", "Bandeja típica")
                .putExtra("urlImagen", "http://www.servidor.example/App/San José del Río/Directorio/Imagenes/Catalogo/bandeja.jpg")
                .putExtra("empresa", "Restaurante La Fogata");
        Pantalla_Ver_Imagen imagen = Robolectric.buildActivity(Pantalla_Ver_Imagen.class, intent).setup().get();
        assertEquals("Bandeja típica", imagen.getSupportActionBar().getTitle());
        assertEquals("Restaurante La Fogata", imagen.getSupportActionBar().getSubtitle());
        final ImageView vista = (ImageView) imagen.findViewById(R.id.verImagenGaleria);
        Espera.hasta(() -> cargada(vista));

        // As an event card opens the slider.
        Intent slider = new Intent().putExtra("foto", "festival_rio").putExtra("cantidad", "2")
                .putExtra("ciudad", "San José del Río").putExtra("nombre", "Festival del Río").putExtra("tipo", "Eventos");
        Pantalla_Ver_Imagen_Slider fotos = Robolectric.buildActivity(Pantalla_Ver_Imagen_Slider.class, slider).setup().get();
        final ViewPager paginas = (ViewPager) fotos.findViewById(R.id.viewPagerGaleria);
        assertEquals(2, paginas.getAdapter().getCount());
        // After the move to page 1, both pages must be in the pager and both must have replaced
        // their placeholders.
        paginas.setCurrentItem(1);
        Espera.hasta(() -> paginas.getChildCount() == 2
                && cargada((ImageView) paginas.getChildAt(0).findViewById(R.id.imagenGaleria))
                && cargada((ImageView) paginas.getChildAt(1).findViewById(R.id.imagenGaleria)));

        // Past the pages kept beside the current one, the pages left behind leave the pager.
        ViewPager cuatro = (ViewPager) Robolectric.buildActivity(Pantalla_Ver_Imagen_Slider.class, slider.putExtra("cantidad", "4"))
                .setup().get().findViewById(R.id.viewPagerGaleria);
        // Of the four pages, only page 0 and its neighbour are created at first.
        Espera.hasta(() -> cuatro.getChildCount() == 2);
        // Jumping straight to page 3 without smooth scrolling leaves 2 children, pages 2 and 3,
        // which matches one page kept on each side of the current one.
        cuatro.setCurrentItem(3, false);
        assertEquals(2, cuatro.getChildCount());
    }
}
