package com.talvibex.tuspuebloscom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Directorio;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Test helper: rows of a list, views by their text, the next screen a screen starts. */
public final class Vistas {

    /** The row at this position, after the list has laid out its rows. */
    public static View fila(RecyclerView lista, int posicion) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 1080, lista.getMeasuredHeight());
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** The first view under raiz showing exactly this text. */
    public static View porTexto(View raiz, String texto) {
        if (raiz instanceof TextView && texto.equals(((TextView) raiz).getText().toString())) return raiz;
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View v = porTexto(((ViewGroup) raiz).getChildAt(i), texto);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for the next activity this one starts. */
    public static Intent siguiente(final Activity actividad) {
        final Intent[] intent = new Intent[1];
        Espera.hasta(() -> (intent[0] = Shadows.shadowOf(actividad).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The screen of a company as the directory opens it: the town's category, a tap on the company's row. */
    public static Intent abrirEmpresa(String ciudad, String categoria, String empresa) {
        Intent intent = new Intent().putExtra("nombre", ciudad).putExtra("categoria", categoria);
        Pantalla_Categoria_Directorio directorio = Robolectric.buildActivity(Pantalla_Categoria_Directorio.class, intent).setup().get();
        RecyclerView lista = (RecyclerView) directorio.findViewById(R.id.recyclerViewCategoriasDirectorio);
        Espera.hasta(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0);
        for (int i = 0; ; i++) {
            View fila = fila(lista, i);
            if (porTexto(fila, empresa) != null) {
                fila.findViewById(R.id.cajaCategoriaDirectorio).performClick();
                return siguiente(directorio);
            }
        }
    }
}
