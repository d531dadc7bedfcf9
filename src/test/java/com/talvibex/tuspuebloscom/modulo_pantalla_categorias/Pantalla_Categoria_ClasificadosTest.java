/*
 * Robolectric tests of the classified ads of a town's category: abrirAnuncio builds the category
 * list, waits for its single ad and taps it, and returns the intent that the tap starts. The
 * product test grants CALL_PHONE and checks the product screen's fields, the dial intent, the
 * email chooser and the photo gallery extras. The service test checks the service fields and the
 * toasts shown when an action has no data or no app to handle it. Each test starts from freshly
 * reloaded server data.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_categorias;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.Vistas;
import com.talvibex.tuspuebloscom.modulo_pantalla_clasificado.Pantalla_Clasificado_Productos;
import com.talvibex.tuspuebloscom.modulo_pantalla_clasificado.Pantalla_Clasificado_Servicios;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen_Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Pantalla_Categoria_ClasificadosTest {

    @Before
    public void servidor() {
        // Reloads the seed data before each test, so changes made by earlier tests do not carry
        // over.
        Espera.servidorNuevo();
    }

    /** A category of the town's classifieds, as Fragment_Pantalla_Pueblo_Clasificados opens it; a tap on its only ad. */
    private static Intent abrirAnuncio(String categoria, String anuncio) {
        // The keys "ciudad" and "categoria" are the ones the category screen reads.
        Intent intent = new Intent().putExtra("ciudad", "San José del Río").putExtra("categoria", categoria);
        Pantalla_Categoria_Clasificados clasificados = Robolectric.buildActivity(Pantalla_Categoria_Clasificados.class, intent).setup().get();
        RecyclerView lista = (RecyclerView) clasificados.findViewById(R.id.recyclerViewCategoriasClasificados);
        // Waits for exactly one item; both categories used here hold a single ad in the seed data.
        Espera.hasta(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 1);
        android.view.View fila = Vistas.fila(lista, 0);
        assertEquals(anuncio, ((TextView) fila.findViewById(R.id.nombreCategoriaClasificados)).getText().toString());
        // The tap is on the row's container view, cajaCategoriaClasificados, which is where the
        // row's click listener is set.
        fila.findViewById(R.id.cajaCategoriaClasificados).performClick();
        return Vistas.siguiente(clasificados);
    }

    @Test
    public void unProductoAbreSuPantallaConLlamadaCorreoYFotos() {
        // With CALL_PHONE granted, the call button starts the dial intent directly and no
        // permission prompt appears.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = abrirAnuncio("Artículos", "Bicicleta de montaña");
        assertEquals(Pantalla_Clasificado_Productos.class.getName(), intent.getComponent().getClassName());
        Pantalla_Clasificado_Productos bicicleta = Robolectric.buildActivity(Pantalla_Clasificado_Productos.class, intent).setup().get();
        assertEquals("Usado", ((TextView) bicicleta.findViewById(R.id.txtEstadoProductoClasificado)).getText().toString());
        assertEquals("450000", ((TextView) bicicleta.findViewById(R.id.valorClasificado)).getText().toString());

        bicicleta.findViewById(R.id.btnLlamarClasificado).performClick();
        // The call intent's data is a tel: URI built from the ad's phone number.
        assertEquals("tel:0377451400", Vistas.siguiente(bicicleta).getDataString());
        bicicleta.findViewById(R.id.btnEmailClasificado).performClick();
        // The email button starts a chooser, and the actual email intent sits inside it under
        // EXTRA_INTENT.
        Intent correo = Vistas.siguiente(bicicleta).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("pedro.ruiz@correo.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        bicicleta.findViewById(R.id.fotoPerfilClasificado).performClick();
        Intent fotos = Vistas.siguiente(bicicleta);
        assertEquals(Pantalla_Ver_Imagen_Slider.class.getName(), fotos.getComponent().getClassName());
        // The gallery receives the photo's base name, the photo count and the type "Clasificado",
        // the extras that Pantalla_Ver_Imagen_Slider reads.
        assertEquals("clasif_bicicleta", fotos.getStringExtra("foto"));
        assertEquals("2", fotos.getStringExtra("cantidad"));
        assertEquals("Clasificado", fotos.getStringExtra("tipo"));
    }

    @Test
    public void unServicioAbreSuPantallaYLoQueNoTieneNoHaceNada() {
        // CALL_PHONE is not granted here, and this test taps no call button.
        Intent intent = abrirAnuncio("Empleos", "Se necesita mesero");
        assertEquals(Pantalla_Clasificado_Servicios.class.getName(), intent.getComponent().getClassName());
        Pantalla_Clasificado_Servicios mesero = Robolectric.buildActivity(Pantalla_Clasificado_Servicios.class, intent).setup().get();
        assertEquals("Mesero", ((TextView) mesero.findViewById(R.id.txtProfesionClasificado)).getText().toString());
        assertEquals("1 año", ((TextView) mesero.findViewById(R.id.txtExperienciaClasificado)).getText().toString());
        // The ad has no email, so the screen shows "No disponible" and the email button only shows
        // a toast.
        assertEquals("No disponible", ((TextView) mesero.findViewById(R.id.txtEmailClasificado)).getText().toString());
        mesero.findViewById(R.id.btnEmailClasificado).performClick();
        assertEquals("Acción no disponible", ShadowToast.getTextOfLatestToast());
        mesero.findViewById(R.id.btnWhatsappClasificado).performClick();
        // The messaging app this button opens is not installed in the Robolectric environment, so
        // the screen shows a toast instead of starting an activity.
        assertEquals("WhatsApp no se encuentra instalado", ShadowToast.getTextOfLatestToast());
    }
}
