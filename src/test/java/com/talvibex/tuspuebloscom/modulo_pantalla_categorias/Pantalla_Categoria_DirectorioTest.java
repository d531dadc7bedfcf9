/*
 * Robolectric tests of a town's directory category: a category lists its companies, and opening
 * one starts the screen for that company's package and records a visit in the server database. The
 * first test opens a row, then opens a company through its logo dialog, and checks that a dialog
 * closed before the company's answer arrives starts nothing. The second test opens a company
 * straight from notification extras, then shows an empty category. Each test starts from freshly
 * reloaded server data.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_categorias;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.Vistas;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Basico;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Premiun;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Empresa_Profesional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import servidor.ServidorPrueba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class Pantalla_Categoria_DirectorioTest {

    /**
     * The town these tests use; "nombre" is the extra key the category screen reads it from.
     */
    private static final String PUEBLO = "San José del Río";

    @Before
    public void servidor() {
        Espera.servidorNuevo();
    }

    @Test
    public void unaCategoriaListaSusEmpresasYAbreLaPantallaDeSuPaqueteRegistrandoLaVisita() throws Exception {
        Intent intent = new Intent().putExtra("nombre", PUEBLO).putExtra("categoria", "Hoteles");
        Pantalla_Categoria_Directorio directorio = Robolectric.buildActivity(Pantalla_Categoria_Directorio.class, intent).setup().get();
        RecyclerView lista = (RecyclerView) directorio.findViewById(R.id.recyclerViewCategoriasDirectorio);
        // Hoteles holds two companies in the seed data, and the one at row 0 is checked below.
        Espera.hasta(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 2);
        assertEquals("Hoteles", ((TextView) directorio.findViewById(R.id.categoria)).getText().toString());

        // Hotel Plaza Real (Platinum): its row opens the basic screen with its record
        View hotel = Vistas.fila(lista, 0);
        assertEquals("Hotel Plaza Real", ((TextView) hotel.findViewById(R.id.nombreCategoriaDirectorio)).getText().toString());
        // The click is on the row's container, cajaCategoriaDirectorio, and the whole row opens
        // the company.
        hotel.findViewById(R.id.cajaCategoriaDirectorio).performClick();
        Intent basico = Vistas.siguiente(directorio);
        assertEquals(Pantalla_Empresa_Basico.class.getName(), basico.getComponent().getClassName());
        // The visit is recorded through a separate request, so the test polls the database until
        // the company's count reads 31, the value expected after this one visit.
        Espera.hasta(() -> "31".equals(ServidorPrueba.consultar("SELECT visitas_usuarios FROM empresa WHERE id_empresa = 3")));
        Pantalla_Empresa_Basico pantalla = Robolectric.buildActivity(Pantalla_Empresa_Basico.class, basico).setup().get();
        assertEquals("Hotel Plaza Real", ((TextView) pantalla.findViewById(R.id.nombreEmpresa)).getText().toString());
        assertEquals("Habitaciones sencillas y dobles frente a la plaza.", ((TextView) pantalla.findViewById(R.id.descripcionEmpresa)).getText().toString());
        assertEquals("7451300", ((TextView) pantalla.findViewById(R.id.txtTelefonoEmpresa)).getText().toString());

        // Cafetería El Molino (Golden): its logo opens the dialog, whose button opens the professional screen
        Intent cafeterias = new Intent().putExtra("nombre", PUEBLO).putExtra("categoria", "Cafeterías");
        Pantalla_Categoria_Directorio otra = Robolectric.buildActivity(Pantalla_Categoria_Directorio.class, cafeterias).setup().get();
        RecyclerView lista2 = (RecyclerView) otra.findViewById(R.id.recyclerViewCategoriasDirectorio);
        Espera.hasta(() -> lista2.getAdapter() != null && lista2.getAdapter().getItemCount() == 1);
        // the dialog closed (back, back) before the company's answer arrives: the answer opens nothing
        Vistas.fila(lista2, 0).findViewById(R.id.logoCategoriaDirectorio).performClick();
        // The dialog fragment is shown asynchronously, so the test waits until it can be found
        // under the tag "Logo".
        Espera.hasta(() -> otra.getSupportFragmentManager().findFragmentByTag("Logo") != null);
        Dialogo_Logo_Pantalla_Categoria cerrado = (Dialogo_Logo_Pantalla_Categoria) otra.getSupportFragmentManager().findFragmentByTag("Logo");
        // The button starts the company request, and the dialog is then closed twice, once by
        // cancelling its Dialog and once by dismissing the fragment, before the answer comes in.
        cerrado.getDialog().findViewById(R.id.btnAbrirItem).performClick();
        ShadowDialog.getLatestDialog().cancel();
        cerrado.dismiss();
        otra.getSupportFragmentManager().executePendingTransactions();
        // jsArrayRequest is the request the button sent. The wait ends once Volley marks its
        // response as delivered.
        Espera.hasta(() -> cerrado.jsArrayRequest.hasHadResponseDelivered());
        // Volley posts the answer to the main thread just after marking it delivered, so the short
        // sleep lets that post reach the looper before idle() runs it.
        Thread.sleep(50);  // the answer is posted right after it is marked delivered
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The late answer reaches a dialog that is already closed, and no activity starts.
        assertNull(Shadows.shadowOf(otra).getNextStartedActivity());

        // A second, uninterrupted round through the same row's logo does open the company.
        Vistas.fila(lista2, 0).findViewById(R.id.logoCategoriaDirectorio).performClick();
        Espera.hasta(() -> otra.getSupportFragmentManager().findFragmentByTag("Logo") != null);
        DialogFragment logo = (DialogFragment) otra.getSupportFragmentManager().findFragmentByTag("Logo");
        assertEquals("Cafetería El Molino", ((TextView) logo.getDialog().findViewById(R.id.nombreItem)).getText().toString());
        logo.getDialog().findViewById(R.id.btnAbrirItem).performClick();
        Intent profesional = Vistas.siguiente(otra);
        assertEquals(Pantalla_Empresa_Profesional.class.getName(), profesional.getComponent().getClassName());
        // The phone number reaches the professional screen as the extra "Celular".
        assertEquals("3201112233", profesional.getStringExtra("Celular"));
        // The visit is recorded again, for company 2, with 65 as the count expected after this
        // visit.
        Espera.hasta(() -> "65".equals(ServidorPrueba.consultar("SELECT visitas_usuarios FROM empresa WHERE id_empresa = 2")));
        assertNotNull(Robolectric.buildActivity(Pantalla_Empresa_Profesional.class, profesional).setup().get());
    }

    @Test
    public void unaNotificacionAbreLaEmpresaYUnaCategoriaVaciaMuestraLaPantallaVacia() {
        // As Pantalla_Inicio opens a company from a notification
        Intent intent = new Intent().putExtra("Notificacion", true).putExtra("categoria", "Restaurantes")
                .putExtra("nombre", PUEBLO).putExtra("empresa", "Restaurante La Fogata")
                .putExtra("idEmpresa", "1").putExtra("paquete", "Premiun");
        // Because the "Notificacion" flag is set, the category screen opens the company given in
        // the extras on its own, with no row tapped.
        Pantalla_Categoria_Directorio directorio = Robolectric.buildActivity(Pantalla_Categoria_Directorio.class, intent).setup().get();
        Intent premiun = Vistas.siguiente(directorio);
        // The extra "paquete" chooses the screen: "Premiun" leads to Pantalla_Empresa_Premiun,
        // which gets the company name as "Nombre".
        assertEquals(Pantalla_Empresa_Premiun.class.getName(), premiun.getComponent().getClassName());
        assertEquals("Restaurante La Fogata", premiun.getStringExtra("Nombre"));

        Intent turismo = new Intent().putExtra("nombre", PUEBLO).putExtra("categoria", "Turismo");
        Pantalla_Categoria_Directorio vacia = Robolectric.buildActivity(Pantalla_Categoria_Directorio.class, turismo).setup().get();
        ImageView fondo = (ImageView) vacia.findViewById(R.id.imagenFondo);
        // Turismo has no companies, and the screen shows its background image once the empty
        // answer arrives.
        Espera.hasta(() -> fondo.getVisibility() == View.VISIBLE);
        RecyclerView lista = (RecyclerView) vacia.findViewById(R.id.recyclerViewCategoriasDirectorio);
        // The list still gets an adapter, but one with 0 items.
        assertEquals(0, lista.getAdapter().getItemCount());
    }
}
