/*
 * Tests the town guide Pantalla_Pueblo, built in abrir from intentPueblo for town 1 after
 * Espera.servidorNuevo. It covers the information section with its photos, sites and maps, the
 * directory and classifieds lists, the emergency call buttons and the CALL_PHONE permission flow,
 * returning to sections, and leaving sections before their requests are answered. seccion taps a
 * menu item and waits until the section's list exists and holds the expected number of rows, and
 * fila inflates any row straight from the adapter. Lists, photos and map markers arrive
 * asynchronously, so tests wait on them before checking.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pueblo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Clasificados;
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Directorio;
import com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias.Pantalla_Eventos_Noticias;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorPrueba;

@RunWith(RobolectricTestRunner.class)
public class PantallaPuebloTest {

    /** The intent Pantalla_Principal builds from consultaGuiaCiudad's answer for town 1. */
    public static Intent intentPueblo() {
        // Public and static so other tests can open the same town; it carries 15 extras.
        return new Intent(RuntimeEnvironment.getApplication(), Pantalla_Pueblo.class)
                .putExtra("Id", "1").putExtra("Nombre", "San José del Río")
                .putExtra("Lema", "Tierra de ríos y buena gente").putExtra("Departamento", "Boyacá")
                .putExtra("Descripcion", "Pueblo tranquilo a orillas del río, con casas coloniales, una plaza amplia y mercado los domingos.")
                .putExtra("Habitantes", "12.500").putExtra("Altitud", "2.100 m s. n. m.")
                .putExtra("Temperatura", "18 °C").putExtra("Clima", "Templado").putExtra("Extension", "145 km²")
                .putExtra("Hospital", "6087451234").putExtra("Policia", "7451234")
                .putExtra("Bomberos", "6087452000").putExtra("DefensaCivil", "0").putExtra("Foto", "san_jose.jpg");
    }

    /**
     * Rebuilt before every test, so no test sees another's screen.
     */
    private Pantalla_Pueblo pueblo;

    @Before
    public void abrir() {
        Espera.servidorNuevo();
        pueblo = Robolectric.buildActivity(Pantalla_Pueblo.class, intentPueblo()).setup().get();
    }

    private String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /**
     * First waits for the list to exist, since the section's fragment arrives through a
     * transaction, then for the adapter to hold exactly filas rows, because the data loads later.
     */
    private ListView seccion(int menu, int lista, final int filas) {
        pueblo.findViewById(menu).performClick();
        Espera.hasta(() -> pueblo.findViewById(lista) != null);
        final ListView vista = (ListView) pueblo.findViewById(lista);
        Espera.hasta(() -> vista.getAdapter() != null && vista.getAdapter().getCount() == filas);
        return vista;
    }

    private View fila(ListView lista, int posicion) {
        // With a null convertView the adapter inflates a fresh row, so positions past the visible
        // ones, such as 20 or 32, can be read.
        return lista.getAdapter().getView(posicion, null, lista);
    }

    @Test
    public void informacionSitiosDialogoYMapa() {
        assertEquals("San José del Río", pueblo.getSupportActionBar().getTitle());
        assertEquals("Boyacá", texto(pueblo.getWindow().getDecorView(), R.id.departamentoCiudad));
        assertEquals("6087451234", texto(pueblo.getWindow().getDecorView(), R.id.telefonoHospitalCiudad));
        // The "0" in the DefensaCivil extra is shown as "No disponible".
        assertEquals("No disponible", texto(pueblo.getWindow().getDecorView(), R.id.telefonoDefensaCivilCiudad));
        final ViewPager fotos = (ViewPager) pueblo.findViewById(R.id.viewPagerSitiosCiudad);
        // The photo pager for the town's sites has three pages.
        Espera.hasta(() -> fotos.getAdapter() != null && fotos.getAdapter().getCount() == 3);
        assertEquals("Iglesia de San José", texto(pueblo.getWindow().getDecorView(), R.id.nombreSitioCiudad));
        // Going to page 2 and back to 0 leaves only page 0 and its neighbour, so the pager holds 2
        // children.
        fotos.setCurrentItem(2, false);
        fotos.setCurrentItem(0, false);
        assertEquals(2, fotos.getChildCount());

        final RecyclerView sitios = (RecyclerView) pueblo.findViewById(R.id.recyclerViewSitiosCiudad);
        Espera.hasta(() -> sitios.getChildCount() == 3);
        final GoogleMap mapaCiudad = ((MapView) pueblo.findViewById(R.id.mapaCiudad)).getMap();
        // At least three markers, one for each site in the list.
        Espera.hasta(() -> mapaCiudad.getMarkers().size() >= 3);
        assertEquals("Mirador del Río", texto(sitios.getChildAt(2), R.id.txtNombreSitio));
        sitios.getChildAt(1).findViewById(R.id.cajaItemSitio).performClick();
        // Tapping the second site opens the "verSitio" dialog, whose own map gets a single marker
        // for that site.
        Espera.hasta(() -> pueblo.getSupportFragmentManager().findFragmentByTag("verSitio") != null);
        Dialog dialogo = ((DialogFragment) pueblo.getSupportFragmentManager().findFragmentByTag("verSitio")).getDialog();
        assertEquals("Plaza con fuente de piedra y árboles centenarios.", texto(dialogo.getWindow().getDecorView(), R.id.txtDescripcionSitioDialogo));
        final GoogleMap mapaSitio = ((MapView) dialogo.findViewById(R.id.mapaSitioCiudad)).getMap();
        Espera.hasta(() -> mapaSitio.getMarkers().size() == 1);
        assertEquals("Parque Principal", mapaSitio.getMarkers().get(0).getTitle());
        // Dismissed so the dialog does not sit over the screen while the next buttons are clicked.
        dialogo.dismiss();

        pueblo.findViewById(R.id.fabtnEventosNoticias).performClick();
        // The floating button starts the events screen with the town name.
        Intent eventos = Shadows.shadowOf(pueblo).getNextStartedActivity();
        assertEquals(Pantalla_Eventos_Noticias.class.getName(), eventos.getComponent().getClassName());
        assertEquals("San José del Río", eventos.getStringExtra("Ciudad"));

        // A tap on the map opens the full map screen, with the three sites as markers in list
        // order.
        pueblo.findViewById(R.id.mapaCiudad).performClick();
        Intent siguiente = Shadows.shadowOf(pueblo).getNextStartedActivity();
        assertEquals(Pantalla_Mapa_Pueblo.class.getName(), siguiente.getComponent().getClassName());
        Pantalla_Mapa_Pueblo mapa = Robolectric.buildActivity(Pantalla_Mapa_Pueblo.class, siguiente).setup().get();
        assertEquals("San José del Río", mapa.getSupportActionBar().getTitle());
        final GoogleMap mapaPueblo = ((MapView) mapa.findViewById(R.id.mapaPueblo)).getMap();
        Espera.hasta(() -> mapaPueblo.getMarkers().size() == 3);
        assertEquals("Iglesia de San José", mapaPueblo.getMarkers().get(0).getTitle());
    }

    @Test
    public void directorioCuentaEmpresasYAbreCategoria() {
        // 44 directory categories: row 20 is Hoteles with 2 companies, row 26 has 0, and only the
        // count of 1 at row 32 takes the singular "Empresa".
        ListView lista = seccion(R.id.menuItemDirectorio, R.id.listaCategorias, 44);
        assertEquals("Hoteles", texto(fila(lista, 20), R.id.nombreDirectorio));
        assertEquals("2 Empresas", texto(fila(lista, 20), R.id.cantidadEmpresasDirectorio));
        assertEquals("1 Empresa", texto(fila(lista, 32), R.id.cantidadEmpresasDirectorio));
        assertEquals("Niños", texto(fila(lista, 26), R.id.nombreDirectorio));
        assertEquals("0 Empresas", texto(fila(lista, 26), R.id.cantidadEmpresasDirectorio));

        // Position 20 and id 20 are passed, as the list's own click on the Hoteles row would.
        lista.performItemClick(fila(lista, 20), 20, 20);
        Intent siguiente = Shadows.shadowOf(pueblo).getNextStartedActivity();
        assertEquals(Pantalla_Categoria_Directorio.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("San José del Río", siguiente.getStringExtra("nombre"));
        assertEquals("Hoteles", siguiente.getStringExtra("categoria"));
    }

    @Test
    public void clasificadosCuentaAnunciosYAbreCategoria() {
        // 5 classified categories, the last of them Vehículos at position 4.
        ListView lista = seccion(R.id.menuItemClasificados, R.id.listaClasificados, 5);
        assertEquals("Bienes Raíces", texto(fila(lista, 1), R.id.nombreClasificado));
        assertEquals("1 Anuncio", texto(fila(lista, 1), R.id.cantidadAnunciosClasificados));

        lista.performItemClick(fila(lista, 4), 4, 4);
        Intent siguiente = Shadows.shadowOf(pueblo).getNextStartedActivity();
        assertEquals(Pantalla_Categoria_Clasificados.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("San José del Río", siguiente.getStringExtra("ciudad"));
        assertEquals("Vehículos", siguiente.getStringExtra("categoria"));
    }

    @Test
    public void botonesDeEmergencia() {
        // A number of "0" only raises a toast and starts no call.
        pueblo.findViewById(R.id.btnTelefonoDefensaCivil).performClick();
        assertEquals("Acción no disponible", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(pueblo).getNextStartedActivity());

        // Without the permission, the first call button asks for CALL_PHONE; Robolectric records
        // that request as a started activity, and no call follows it.
        pueblo.findViewById(R.id.btnTelefonoBomberos).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(pueblo).getNextStartedActivity().getAction());
        assertNull(Shadows.shadowOf(pueblo).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, Shadows.shadowOf(pueblo).getLastRequestedPermission().requestedPermissions[0]);

        // Once granted, calls go out as ACTION_CALL.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        pueblo.findViewById(R.id.btnTelefonoHospital).performClick();
        Intent llamada = Shadows.shadowOf(pueblo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:6087451234", llamada.getDataString());
        pueblo.findViewById(R.id.btnTelefonoPolicia).performClick();
        // The 7-digit police number 7451234 is dialled as 0377451234, while the 10-digit hospital
        // number is dialled as given.
        assertEquals("tel:0377451234", Shadows.shadowOf(pueblo).getNextStartedActivity().getDataString());
    }

    @Test
    public void permisoNegadoMuestraExplicacion() {
        // The click makes the request, then rationale is enabled and a denial delivered, which
        // must bring up the explanation dialog.
        pueblo.findViewById(R.id.btnTelefonoHospital).performClick();
        Shadows.shadowOf(pueblo.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        pueblo.onRequestPermissionsResult(Fragment_Pantalla_Pueblo_Informacion.SOLICITUD_PERMISO_CALL_PHONE,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals(pueblo.getString(R.string.explicacionPermisoLlamadas), texto(dialogo.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void volverAUnaSeccionNoSumaDeNuevo() {
        // The counts must still read 2 and 1 after each return, instead of growing with every
        // visit.
        seccion(R.id.menuItemDirectorio, R.id.listaCategorias, 44);
        seccion(R.id.menuItemClasificados, R.id.listaClasificados, 5);
        ListView directorio = seccion(R.id.menuItemDirectorio, R.id.listaCategorias, 44);
        assertEquals("2 Empresas", texto(fila(directorio, 20), R.id.cantidadEmpresasDirectorio));
        ListView clasificados = seccion(R.id.menuItemClasificados, R.id.listaClasificados, 5);
        assertEquals("1 Anuncio", texto(fila(clasificados, 0), R.id.cantidadAnunciosClasificados));

        // the same Directorio fragment gets its view again, as on a return from the back stack
        seccion(R.id.menuItemDirectorio, R.id.listaCategorias, 44);
        FragmentManager fm = pueblo.getSupportFragmentManager();
        Fragment fragmento = fm.findFragmentById(R.id.contenedorPantallaPueblo);
        // Detaching and attaching with commitNow recreates the view of the same fragment instance,
        // so its saved data is applied again.
        fm.beginTransaction().detach(fragmento).commitNow();
        fm.beginTransaction().attach(fragmento).commitNow();
        final ListView otraVez = (ListView) pueblo.findViewById(R.id.listaCategorias);
        Espera.hasta(() -> otraVez.getAdapter() != null && otraVez.getAdapter().getCount() == 44);
        assertEquals("2 Empresas", texto(fila(otraVez, 20), R.id.cantidadEmpresasDirectorio));
    }

    @Test
    public void dejarCadaSeccionAntesDeSuRespuestaNoFalla() {
        Pantalla_Pueblo otro;
        Fragment_Pantalla_Pueblo_Informacion informacion;
        Fragment_Pantalla_Pueblo_Directorio directorio;
        Fragment_Pantalla_Pueblo_Clasificados clasificados;
        // Each section's fragment is captured while it is current, so its requests can be checked
        // once answers flow again.
        synchronized (ServidorPrueba.class) {  // the stand-in answers no script until the block ends
            otro = Robolectric.buildActivity(Pantalla_Pueblo.class, intentPueblo()).setup().get();
            informacion = (Fragment_Pantalla_Pueblo_Informacion) otro.getSupportFragmentManager().findFragmentById(R.id.contenedorPantallaPueblo);
            otro.findViewById(R.id.menuItemDirectorio).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            directorio = (Fragment_Pantalla_Pueblo_Directorio) otro.getSupportFragmentManager().findFragmentById(R.id.contenedorPantallaPueblo);
            otro.findViewById(R.id.menuItemClasificados).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            clasificados = (Fragment_Pantalla_Pueblo_Clasificados) otro.getSupportFragmentManager().findFragmentById(R.id.contenedorPantallaPueblo);
            otro.findViewById(R.id.menuItemInformacion).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits until all four requests, two from the information section and one from each list,
        // have delivered responses to fragments that are no longer shown.
        Espera.hasta(() -> informacion.jsonArrayRequest.hasHadResponseDelivered() && informacion.jsonArrayRequest1.hasHadResponseDelivered()
                && directorio.jsonArrayRequest.hasHadResponseDelivered() && clasificados.jsonArrayRequest.hasHadResponseDelivered());
        // The information section, current again, still loads its three photos after those late
        // responses.
        final ViewPager fotos = (ViewPager) otro.findViewById(R.id.viewPagerSitiosCiudad);
        Espera.hasta(() -> fotos.getAdapter() != null && fotos.getAdapter().getCount() == 3);
    }
}
