/*
 * Exercises the company screens against a test server that Espera.servidorNuevo sets up before
 * each test. It covers favourites, ratings, calls, comments, promotions, the map, novedades, the
 * catalogue, the web dialog and quotes. Intents come from Vistas.abrirEmpresa, and abrir asserts
 * that each intent targets the expected screen class before building it. Server-side effects are
 * read back with ServidorPrueba.consultar by company id. The helpers dialogo and lista wait until
 * a tagged dialog or a list with a given item count exists, because both are filled asynchronously
 * after the activity is set up.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_empresa;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.Vistas;
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Directorio;
import com.talvibex.tuspuebloscom.modulo_pantalla_imagen.Pantalla_Ver_Imagen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorPrueba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class Pantalla_EmpresaTest {

    /**
     * The town shared by most companies in these tests; only the last test uses a second town.
     */
    private static final String PUEBLO = "San José del Río";
    /**
     * The toast text that both the comment dialog and the quote dialog show when they are
     * submitted with an empty field.
     */
    private static final String VACIOS = "Tienes espacios vacios. Por favor ingresa toda la información";

    @Before
    public void servidor() {
        Espera.servidorNuevo();
    }

    /**
     * The assertion checks that Vistas.abrirEmpresa picked the screen class the test expects for
     * that company. Across these tests, Hotel Plaza Real and Droguería San Rafael open Basico,
     * Cafetería El Molino opens Profesional, and La Fogata and Consultorio Médico Vida open
     * Premiun.
     */
    private static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads one column of one company row from the test server. The ids used across these tests
     * are 1 for La Fogata, 2 for El Molino, 3 for Hotel Plaza Real and 4 for Droguería San Rafael.
     */
    private static String servidor(String columna, int id) {
        return ServidorPrueba.consultar("SELECT " + columna + " FROM empresa WHERE id_empresa = ?", id);
    }

    /**
     * The dialog fragment is added by a click and may not be attached yet, so the lookup by tag is
     * retried through Espera.hasta before it is cast.
     */
    private static DialogFragment dialogo(FragmentActivity a, String etiqueta) {
        Espera.hasta(() -> a.getSupportFragmentManager().findFragmentByTag(etiqueta) != null);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(etiqueta);
    }

    /**
     * The adapter is set or refilled once the server reply arrives, so matching the exact item
     * count proves the expected data set has loaded and not an earlier or empty one.
     */
    private static RecyclerView.Adapter lista(Activity a, int id, int cantidad) {
        RecyclerView lista = (RecyclerView) a.findViewById(id);
        Espera.hasta(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == cantidad);
        return lista.getAdapter();
    }

    @Test
    public void elFavoritoDelMenuAgregaYQuitaLaEmpresaDeLaListaDeFavoritos() {
        Pantalla_Empresa_Basico hotel = abrir(Pantalla_Empresa_Basico.class, Vistas.abrirEmpresa(PUEBLO, "Hoteles", "Hotel Plaza Real"));
        // The first click on the menu's favourite item adds the company; the second click further
        // down removes it again.
        Shadows.shadowOf(hotel).clickMenuItem(R.id.itemFavorito);

        // The drawer's favourites list: category Favoritos
        Intent favoritos = new Intent().putExtra("nombre", "Favoritos").putExtra("categoria", "Favoritos");
        // A fresh activity is built each time so that the list reflects the favourites stored at
        // that moment.
        Pantalla_Categoria_Directorio lista = Robolectric.buildActivity(Pantalla_Categoria_Directorio.class, favoritos).setup().get();
        lista(lista, R.id.recyclerViewCategoriasDirectorio, 1);
        View fila = Vistas.fila((RecyclerView) lista.findViewById(R.id.recyclerViewCategoriasDirectorio), 0);
        assertEquals("Hotel Plaza Real", ((TextView) fila.findViewById(R.id.nombreCategoriaDirectorio)).getText().toString());

        // A second toggle on the same screen removes the company, so a newly built list is empty.
        Shadows.shadowOf(hotel).clickMenuItem(R.id.itemFavorito);
        Pantalla_Categoria_Directorio vacia = Robolectric.buildActivity(Pantalla_Categoria_Directorio.class, favoritos).setup().get();
        // With no favourites, the list screen shows the toast and the empty-state background
        // image.
        assertEquals("No tienes favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, vacia.findViewById(R.id.imagenFondo).getVisibility());
    }

    /**
     * Clicks the view inside the rating box whose text is the vote label, as a user tapping
     * "Satisfecho" or "Insatisfecho" would.
     */
    private static void votar(Activity a, String voto) {
        Vistas.porTexto(a.findViewById(R.id.cajaCalificacionEmpresa), voto).performClick();
    }

    @Test
    public void calificarGuardaElTotalEnElServidorYMuestraLosNuevosConteos() {
        Intent intent = Vistas.abrirEmpresa(PUEBLO, "Cafeterías", "Cafetería El Molino");
        Pantalla_Empresa_Profesional molino = abrir(Pantalla_Empresa_Profesional.class, intent);
        // This second screen is built before any vote, so its own counts are the ones at open time
        // (12 satisfied, 1 unsatisfied).
        Pantalla_Empresa_Profesional otroUsuario = abrir(Pantalla_Empresa_Profesional.class, intent);
        assertEquals("12", texto(molino, R.id.txtCalificacionSatisfecho));
        Vistas.porTexto(molino.findViewById(R.id.cajaCalificacionEmpresa), "Satisfecho").performClick();
        // The vote moves the satisfied count from 12 to 13 on screen and on the server for id 2,
        // while the unsatisfied count stays at 1.
        Espera.hasta(() -> "13".equals(texto(molino, R.id.txtCalificacionSatisfecho)));
        assertEquals("13", servidor("calificacion_satisfecho", 2));
        assertEquals("1", texto(molino, R.id.txtCalificacionInsatisfecho));
        // After voting, the rating box is hidden on that screen.
        assertEquals(View.GONE, molino.findViewById(R.id.cajaCalificacionEmpresa).getVisibility());

        // Another user's screen, opened before that vote, adds to the server's counts and keeps it
        votar(otroUsuario, "Insatisfecho");
        // The unsatisfied count going from 1 to 2 while the satisfied count stays at 13 shows that
        // the stale screen did not write back its open-time value of 12.
        Espera.hasta(() -> "2".equals(servidor("calificacion_insatisfecho", 2)));
        assertEquals("13", servidor("calificacion_satisfecho", 2));
    }

    @Test
    public void calificarEnBasicoYPremiunNoPierdeLosVotosDeOtroUsuario() {
        Intent hotel = Vistas.abrirEmpresa(PUEBLO, "Hoteles", "Hotel Plaza Real");
        Pantalla_Empresa_Basico hotel1 = abrir(Pantalla_Empresa_Basico.class, hotel), hotel2 = abrir(Pantalla_Empresa_Basico.class, hotel);
        Intent fogata = Vistas.abrirEmpresa(PUEBLO, "Restaurantes", "Restaurante La Fogata");
        Pantalla_Empresa_Premiun fogata1 = abrir(Pantalla_Empresa_Premiun.class, fogata), fogata2 = abrir(Pantalla_Empresa_Premiun.class, fogata);
        votar(hotel1, "Satisfecho");
        votar(fogata1, "Satisfecho");
        Espera.hasta(() -> "9".equals(servidor("calificacion_satisfecho", 3)) && "26".equals(servidor("calificacion_satisfecho", 1)));
        votar(hotel2, "Satisfecho");
        votar(fogata2, "Satisfecho");
        Espera.hasta(() -> "10".equals(servidor("calificacion_satisfecho", 3)) && "27".equals(servidor("calificacion_satisfecho", 1)));
    }

    @Test
    public void unNombreConMayusculaTildadaLlegaCodificadoAlServidor() {
        // The "Nombre" extra is overwritten with a value that starts with Ñ and contains é. The
        // requests built from it must still return the full data: 2 comments for El Molino, 2
        // novedades for La Fogata, and 4 comments on La Fogata's comments screen.
        Intent molino = Vistas.abrirEmpresa(PUEBLO, "Cafeterías", "Cafetería El Molino").putExtra("Nombre", "Ñapa Café");
        lista(abrir(Pantalla_Empresa_Profesional.class, molino), R.id.recyclerViewComentarios, 2);
        Intent fogata = Vistas.abrirEmpresa(PUEBLO, "Restaurantes", "Restaurante La Fogata").putExtra("Nombre", "Ñapa Café");
        Pantalla_Empresa_Premiun premiun = abrir(Pantalla_Empresa_Premiun.class, fogata);
        Espera.hasta(() -> "2".equals(texto(premiun, R.id.txtCantidadNovedades)));
        premiun.findViewById(R.id.cajaComentariosEmpresa).performClick();
        lista(abrir(Pantalla_Comentarios.class, Vistas.siguiente(premiun)), R.id.recyclerViewComentarios, 4);
    }

    @Test
    public void llamarCuentaLaLlamadaEnElServidorYSinTelefonoNoHayAccion() {
        // Granting CALL_PHONE up front lets the call button start ACTION_CALL directly.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Pantalla_Empresa_Premiun fogata = abrir(Pantalla_Empresa_Premiun.class, Vistas.abrirEmpresa(PUEBLO, "Restaurantes", "Restaurante La Fogata"));
        fogata.findViewById(R.id.btnLlamarEmpresa).performClick();
        Intent llamada = Vistas.siguiente(fogata);
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        // The dial string is the company's stored phone number, and the server's call counter for
        // id 1 must then read 41.
        assertEquals("tel:6087451100", llamada.getDataString());
        Espera.hasta(() -> "41".equals(servidor("llamadas_usuarios", 1)));

        Pantalla_Empresa_Basico drogueria = abrir(Pantalla_Empresa_Basico.class, Vistas.abrirEmpresa(PUEBLO, "Salud", "Droguería San Rafael"));
        // A company without a phone shows "No disponible". Its call button only shows a toast: no
        // intent is started and its counter (id 4) stays at 0.
        assertEquals("No disponible", texto(drogueria, R.id.txtTelefonoEmpresa));
        drogueria.findViewById(R.id.btnLlamarEmpresa).performClick();
        assertEquals("Acción no disponible", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(drogueria).getNextStartedActivity());
        assertEquals("0", servidor("llamadas_usuarios", 4));
    }

    /**
     * Submits the comment dialog twice. The first empty submit must produce the VACIOS toast; the
     * second follows filling in the user, the text and the female avatar. The root view of the
     * dialog's EditText is used so that the button and avatar ids in the same dialog layout can be
     * found.
     */
    private static void comentar(FragmentActivity anfitrion, String usuario, String comentario) {
        DialogFragment dialogo = dialogo(anfitrion, "agregarComentario");
        View vista = dialogo.getDialog().findViewById(R.id.editTextUsuario).getRootView();
        vista.findViewById(R.id.btnAgregarComentario).performClick();
        assertEquals(VACIOS, ShadowToast.getTextOfLatestToast());
        ((EditText) vista.findViewById(R.id.editTextUsuario)).setText(usuario);
        ((EditText) vista.findViewById(R.id.editTextComentario)).setText(comentario);
        vista.findViewById(R.id.avatarMujer).performClick();
        vista.findViewById(R.id.btnAgregarComentario).performClick();
    }

    @Test
    public void losComentariosSeVenTresYTodosYUnComentarioNuevoAparece() {
        Pantalla_Empresa_Premiun fogata = abrir(Pantalla_Empresa_Premiun.class, Vistas.abrirEmpresa(PUEBLO, "Restaurantes", "Restaurante La Fogata"));
        // The company screen previews 3 comments while its counter shows the total of 4.
        lista(fogata, R.id.recyclerViewComentarios, 3);
        assertEquals("4", texto(fogata, R.id.cantidadComentariosEmpresa));
        assertEquals("Comentarios", texto(fogata, R.id.txtComentariosEmpresa));

        // From the company's menu: the preview reloads with the new comment first
        Shadows.shadowOf(fogata).clickMenuItem(R.id.itemComentario);
        comentar(fogata, "Ana", "Muy rico todo");
        // The new comment raises the total from 4 to 5 and becomes the first preview row. The
        // chosen avatar is stored on the server as "Mujer".
        Espera.hasta(() -> "5".equals(texto(fogata, R.id.cantidadComentariosEmpresa)));
        View primero = Vistas.fila((RecyclerView) fogata.findViewById(R.id.recyclerViewComentarios), 0);
        assertEquals("Muy rico todo", ((TextView) primero.findViewById(R.id.descripcionItemComentario)).getText().toString());
        assertEquals("Mujer", ServidorPrueba.consultar("SELECT avatar_comentario FROM comentario WHERE usuario_comentario = 'Ana'"));

        // All comments, and adding one there
        fogata.findViewById(R.id.cajaComentariosEmpresa).performClick();
        Intent todos = Vistas.siguiente(fogata);
        Pantalla_Comentarios comentarios = Robolectric.buildActivity(Pantalla_Comentarios.class, todos).setup().get();
        // The full comments screen lists all 5 comments, including the new one.
        lista(comentarios, R.id.recyclerViewComentarios, 5);
        // A row whose reply is open, reused for a comment without a reply, shows no reply
        RecyclerView filas = (RecyclerView) comentarios.findViewById(R.id.recyclerViewComentarios);
        // Row 3 is a comment with a reply. Its header is clicked to open the reply, and the row's
        // holder is then rebound to position 0, a comment without a reply, as happens when a
        // recycled row is reused.
        View respondido = Vistas.fila(filas, 3);
        respondido.findViewById(R.id.cajacabeceraRespuestaComentario).performClick();
        filas.getAdapter().bindViewHolder(filas.getChildViewHolder(respondido), 0);
        // The bind must reset the reply box to GONE; otherwise the open state of the previous
        // comment would show on the reused row.
        assertEquals(View.GONE, respondido.findViewById(R.id.cajaRespuestaComentario).getVisibility());
        Vistas.porTexto(comentarios.findViewById(android.R.id.content), "Agregar comentario").performClick();
        comentar(comentarios, "Pedro", "Volveremos");
        // Adding from this screen raises the total from 5 to 6, and the list grows to 6 rows.
        Espera.hasta(() -> "6".equals(texto(comentarios, R.id.cantidadComentariosEmpresa)));
        lista(comentarios, R.id.recyclerViewComentarios, 6);
    }

    @Test
    public void promocionesYMapa() {
        Pantalla_Empresa_Profesional molino = abrir(Pantalla_Empresa_Profesional.class, Vistas.abrirEmpresa(PUEBLO, "Cafeterías", "Cafetería El Molino"));

        ViewPager pager = (ViewPager) molino.findViewById(R.id.viewPagerPromocionEmpresa);
        // The promotions pager holds one page, matching the single promotion later listed on the
        // promotions screen.
        Espera.hasta(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        Vistas.porTexto(molino.findViewById(android.R.id.content), "Ver promociones").performClick();
        Pantalla_Promociones promociones = abrir(Pantalla_Promociones.class, Vistas.siguiente(molino));
        lista(promociones, R.id.recyclerViewPromociones, 1);
        View fila = Vistas.fila((RecyclerView) promociones.findViewById(R.id.recyclerViewPromociones), 0);
        assertEquals("Café y pandebono", ((TextView) fila.findViewById(R.id.nombrePromocion)).getText().toString());

        // A tap on the small map opens the map screen with the company's marker
        MapView mapa = (MapView) ((SupportMapFragment) molino.getSupportFragmentManager().findFragmentById(R.id.mapaEmpresa)).getView();
        // The small map is clicked only after its one company marker exists, so the map screen
        // opened next has a location to show.
        Espera.hasta(() -> mapa.getMap().getMarkers().size() == 1);
        mapa.performClick();
        Pantalla_Mapa_Empresa pantallaMapa = abrir(Pantalla_Mapa_Empresa.class, Vistas.siguiente(molino));
        GoogleMap mapaGrande = ((MapView) ((SupportMapFragment) pantallaMapa.getSupportFragmentManager().findFragmentById(R.id.mapaEmpresa)).getView()).getMap();
        Espera.hasta(() -> mapaGrande.getMarkers().size() == 1);
        Marker marcador = mapaGrande.getMarkers().get(0);
        assertEquals("Cafetería El Molino", marcador.getTitle());
        assertEquals("Carrera 5 # 3-08", marcador.getSnippet());
        // The camera centre is compared with a 1e-6 tolerance because the latitude is a double.
        assertEquals(5.5351, mapaGrande.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void premiunNovedadesCatalogoWebYCotizacion() {
        Pantalla_Empresa_Premiun fogata = abrir(Pantalla_Empresa_Premiun.class, Vistas.abrirEmpresa(PUEBLO, "Restaurantes", "Restaurante La Fogata"));
        // The novedades counter reads 2 once loaded, and the dialog with tag "novedades" then
        // fills its LinearLayout with one child per novedad.
        Espera.hasta(() -> "2".equals(texto(fogata, R.id.txtCantidadNovedades)));
        fogata.findViewById(R.id.cajaNotificacionNovedades).performClick();
        LinearLayout novedades = (LinearLayout) dialogo(fogata, "novedades").getDialog().findViewById(R.id.listaNovedades);
        Espera.hasta(() -> novedades.getChildCount() == 2);
        assertEquals("Nuevo horario", ((TextView) novedades.getChildAt(0).findViewById(R.id.nombreNovedad)).getText().toString());

        // Catalogue: the header unfolds it, an item's image opens the image viewer
        lista(fogata, R.id.recyclerViewCatalogo, 3);
        ((View) Vistas.porTexto(fogata.findViewById(android.R.id.content), "3 Productos o Servicios").getParent()).performClick();
        assertEquals(View.VISIBLE, fogata.findViewById(R.id.cajaItemsCatalogoEmpresa).getVisibility());
        Vistas.fila((RecyclerView) fogata.findViewById(R.id.recyclerViewCatalogo), 0).findViewById(R.id.imagenItemCatalogoEmpresa).performClick();
        Intent imagen = Vistas.siguiente(fogata);
        assertEquals(Pantalla_Ver_Imagen.class.getName(), imagen.getComponent().getClassName());
        // The image URL is built from the town name and the catalogue file name, with the town's
        // spaces left as they are.
        assertEquals("http://www.guia-comercial.example/Guia/San José del Río/Directorio/Imagenes/Catalogo/bandeja.jpg", imagen.getStringExtra("urlImagen"));

        // Web: the dialog shows the site and the visit is counted
        fogata.findViewById(R.id.btnWebEmpresa).performClick();
        WebView web = (WebView) dialogo(fogata, "WebEmpresa").getDialog().findViewById(R.id.webViewEmpresa);
        assertEquals("http://www.lafogata.example", Shadows.shadowOf(web).getLastLoadedUrl());
        // Opening the web dialog loads the company site and raises the web visit counter for id 1
        // to 16.
        Espera.hasta(() -> "16".equals(servidor("visitas_web_usuarios", 1)));

        // Quote: an e-mail to the company with what the user wrote, counted once; an empty one is not sent
        Vistas.porTexto(fogata.findViewById(android.R.id.content), "Solicitar cotización").performClick();
        View cotizar = dialogo(fogata, "cotizacion").getDialog().findViewById(R.id.editTextCotizacion).getRootView();
        // An empty quote shows the VACIOS toast and does not count: the counter for id 1 stays at
        // 4.
        cotizar.findViewById(R.id.btnEnviarCotizacion).performClick();
        assertEquals(VACIOS, ShadowToast.getTextOfLatestToast());
        assertEquals("4", servidor("cotizaciones_usuarios", 1));
        ((EditText) cotizar.findViewById(R.id.editTextCotizacion)).setText("Almuerzo para 20 personas");
        cotizar.findViewById(R.id.btnEnviarCotizacion).performClick();
        // The started intent is a chooser, so the e-mail intent is read from its EXTRA_INTENT.
        // Sending it raises the quote counter from 4 to 5.
        Intent correo = Vistas.siguiente(fogata).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals("contacto@lafogata.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Almuerzo para 20 personas", correo.getStringExtra(Intent.EXTRA_TEXT));
        Espera.hasta(() -> "5".equals(servidor("cotizaciones_usuarios", 1)));
    }

    @Test
    public void premiunSinWebNiSegundoCelularNoOfreceEsasAcciones() {
        // For a Premiun company without a web site or a second mobile number, both boxes are GONE.
        // Clicking the web button still only shows the "Acción no disponible" toast.
        Pantalla_Empresa_Premiun vida = abrir(Pantalla_Empresa_Premiun.class, Vistas.abrirEmpresa("Villa del Carmen", "Salud", "Consultorio Médico Vida"));
        assertEquals(View.GONE, vida.findViewById(R.id.cajaCelular2Empresa).getVisibility());
        assertEquals(View.GONE, vida.findViewById(R.id.cajaWebEmpresa).getVisibility());
        vida.findViewById(R.id.btnWebEmpresa).performClick();
        assertEquals("Acción no disponible", ShadowToast.getTextOfLatestToast());
    }
}
