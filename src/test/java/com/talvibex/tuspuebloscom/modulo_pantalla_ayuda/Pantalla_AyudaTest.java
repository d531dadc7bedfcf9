package com.talvibex.tuspuebloscom.modulo_pantalla_ayuda;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Pantalla_AyudaTest {

    @Test
    public void muestraElTituloRecibidoOAyuda() {
        Pantalla_Ayuda sinTitulo = Robolectric.buildActivity(Pantalla_Ayuda.class).setup().get();
        assertEquals("Ayuda", sinTitulo.getSupportActionBar().getTitle());

        Intent intent = new Intent().putExtra("Ayuda", "Preguntas frecuentes");
        Pantalla_Ayuda conTitulo = Robolectric.buildActivity(Pantalla_Ayuda.class, intent).setup().get();
        assertEquals("Preguntas frecuentes", conTitulo.getSupportActionBar().getTitle());
    }
}
