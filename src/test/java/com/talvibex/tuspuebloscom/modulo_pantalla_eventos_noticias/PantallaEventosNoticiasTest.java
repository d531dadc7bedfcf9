package com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PantallaEventosNoticiasTest {

    @Before
    public void servidor() {
        Espera.servidorNuevo();
    }

    @Test
    public void eventosLuegoNoticias() {
        Intent intent = new Intent().putExtra("Ciudad", "San José del Río");
        final Pantalla_Eventos_Noticias pantalla = Robolectric.buildActivity(Pantalla_Eventos_Noticias.class, intent).setup().get();
        final RecyclerView lista = (RecyclerView) pantalla.findViewById(R.id.recyclerViewEventos);
        Espera.hasta(() -> lista.getAdapter() != null && lista.getChildCount() > 0);
        System.out.println("children " + lista.getChildCount() + " " + lista.getAdapter().getItemCount());
        TextView nombre = (TextView) lista.getChildAt(0).findViewById(R.id.nombreEvento);
        assertEquals("Festival del Río", nombre.getText().toString());
    }
}
