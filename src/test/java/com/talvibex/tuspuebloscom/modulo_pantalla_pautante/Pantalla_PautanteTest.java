/*
 * Drives the main screen's drawer login and the advertiser dashboard under Robolectric, checking
 * results against the test server and the local SQLite "login" table. Each test starts in abrir,
 * which calls Espera.servidorNuevo and sets up a fresh Pantalla_Principal, and cerrar ends that
 * activity afterwards. abrirLogin opens the "Login" dialog from the drawer, entrar fills it and
 * builds Pantalla_Pautante from the Intent that Vistas.siguiente returns, and sesiones counts
 * stored login rows. The tests cover validation toasts, rejected and accepted credentials, the
 * dashboard's counters, replying to comments and the rules for changing the password.
 */
package com.talvibex.tuspuebloscom.modulo_pantalla_pautante;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.Vistas;
import com.talvibex.tuspuebloscom.modulo_base_de_datos_local.AdminBDSQLiteOpenHelper;
import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorPrueba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Pantalla_PautanteTest {

    /**
     * Kept as a field so cerrar can drive the same activity's lifecycle; principal is the activity
     * it built.
     */
    private ActivityController<Pantalla_Principal> controlador;
    private Pantalla_Principal principal;

    @Before
    public void abrir() {
        // Runs before the activity exists, because setup() below already takes Pantalla_Principal
        // through create, start and resume.
        Espera.servidorNuevo();
        controlador = Robolectric.buildActivity(Pantalla_Principal.class).setup();
        principal = controlador.get();
    }

    @After
    public void cerrar() {
        // Takes the activity through onPause, onStop and onDestroy, in the order Android uses, so
        // it is finished before the next test's abrir.
        controlador.pause().stop().destroy();
    }

    /**
     * DialogFragment.show only commits a fragment transaction, so the main looper is idled first;
     * without that, findFragmentByTag can return null and the cast-and-call throws a
     * NullPointerException.
     */
    private static Dialog dialogo(AppCompatActivity actividad, String etiqueta) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) actividad.getSupportFragmentManager().findFragmentByTag(etiqueta)).getDialog();
    }

    private static void escribir(Dialog dialogo, int id, String texto) {
        ((EditText) dialogo.findViewById(id)).setText(texto);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
     * missing under raiz.
     */
    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /**
     * Opens the database "allinone" at version 1 and counts rows of "login": 0 means no stored
     * session, 1 means one after a successful login.
     */
    private static long sesiones() {
        return DatabaseUtils.queryNumEntries(new AdminBDSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "allinone", null, 1)
                .getReadableDatabase(), "login");
    }

    /** Drawer → "Iniciar Sesión" → login dialog. */
    private Dialog abrirLogin() {
        NavigationView menu = principal.findViewById(R.id.navview);
        // The title is asserted before tapping, so the helper fails if a session is already
        // stored, because the item then reads "Cerrar Sesión".
        assertEquals("Iniciar Sesión", menu.getMenu().findItem(R.id.opcion_iniciarSecion).getTitle().toString());
        // performIdentifierAction runs the same handler a tap on the drawer item would.
        menu.getMenu().performIdentifierAction(R.id.opcion_iniciarSecion, 0);
        return dialogo(principal, "Login");
    }

    /** Logs in with the right password: the advertiser's screen the dialog opens. */
    private ActivityController<Pantalla_Pautante> entrar(String usuario, String clave) {
        // Only valid credentials lead anywhere: with wrong ones no activity is started and the
        // Vistas.siguiente call below has nothing to return.
        Dialog login = abrirLogin();
        escribir(login, R.id.usuarioLogin, usuario);
        escribir(login, R.id.contrasenaLogin, clave);
        login.findViewById(R.id.btnEntrarLogin).performClick();
        // The dialog only asks for the activity to start, so the test builds Pantalla_Pautante
        // itself from the requested Intent.
        return Robolectric.buildActivity(Pantalla_Pautante.class, Vistas.siguiente(principal)).setup();
    }

    @Test
    public void iniciarYCerrarSesionDesdeElMenuLateral() {
        // Checks go from weakest to strongest input: empty fields, unknown user, wrong password
        // for a real user, then the right password.
        final Dialog login = abrirLogin();
        login.findViewById(R.id.btnEntrarLogin).performClick();
        // Read right after the click with no wait, so the empty-field check happens on the device
        // before any request is sent.
        assertEquals("Tienes espacios vacios. Por favor ingresa toda la información", ShadowToast.getTextOfLatestToast());

        escribir(login, R.id.usuarioLogin, "nadie");
        escribir(login, R.id.contrasenaLogin, "clave123");
        login.findViewById(R.id.btnEntrarLogin).performClick();
        // The server's answer arrives asynchronously, so the toast is awaited instead of read at
        // once.
        Espera.hasta(() -> "Nombre de usuario incorrecto".equals(ShadowToast.getTextOfLatestToast()));

        escribir(login, R.id.usuarioLogin, "pautante1");
        escribir(login, R.id.contrasenaLogin, "clave999");
        login.findViewById(R.id.btnEntrarLogin).performClick();
        Espera.hasta(() -> "Contraseña incorrecta".equals(ShadowToast.getTextOfLatestToast()));
        // Neither rejected attempt may leave a session row behind.
        assertEquals(0, sesiones());

        escribir(login, R.id.contrasenaLogin, "clave123");
        login.findViewById(R.id.btnEntrarLogin).performClick();
        Intent pautante = Vistas.siguiente(principal);
        assertEquals(Pantalla_Pautante.class.getName(), pautante.getComponent().getClassName());
        assertFalse(login.isShowing());
        // A successful login closes the dialog and writes exactly one row.
        assertEquals(1, sesiones());
        Pantalla_Pautante tablero = Robolectric.buildActivity(Pantalla_Pautante.class, pautante).setup().get();
        // The action bar subtitle carries the user name, while the company name goes to
        // nombrePautante.
        assertEquals("pautante1", tablero.getSupportActionBar().getSubtitle());
        View raiz = tablero.findViewById(android.R.id.content);
        assertEquals("Restaurante La Fogata", texto(raiz, R.id.nombrePautante));
        // "Premiun" is the spelling the screen shows.
        assertEquals("Premiun", texto(raiz, R.id.paquetePautante));
        assertEquals("120", texto(raiz, R.id.txtCantidadVisitasPerfil));
        assertEquals("15", texto(raiz, R.id.txtCantidadVisitasWeb));
        assertEquals("4", texto(raiz, R.id.txtCantidadCotizaciones));

        // Back on the main screen, the drawer header shows the session; its logo opens the dashboard again.
        controlador.pause().resume();
        // The header and the menu title are read only after onResume runs again on the main
        // screen.
        NavigationView menu = principal.findViewById(R.id.navview);
        View cabecera = menu.getHeaderView(0);
        assertEquals("Restaurante La Fogata", texto(cabecera, R.id.txtNombrePautanteMenuLateral));
        assertEquals("Cerrar Sesión", menu.getMenu().findItem(R.id.opcion_iniciarSecion).getTitle().toString());
        cabecera.findViewById(R.id.logoPautanteMenuLateral).performClick();
        // The header logo reopens the dashboard, passing the company name in the "Pautante" extra.
        assertEquals("Restaurante La Fogata", Vistas.siguiente(principal).getStringExtra("Pautante"));

        // Logout clears it.
        menu.getMenu().performIdentifierAction(R.id.opcion_iniciarSecion, 0);
        // The same menu item now logs out: the row count drops from 1 back to 0.
        assertEquals(0, sesiones());
        assertEquals("Iniciar Sesión", menu.getMenu().findItem(R.id.opcion_iniciarSecion).getTitle().toString());
        // cabecera is the header view fetched before logout, so its text changes in place rather
        // than through a new view.
        assertEquals("No has iniciado sesión", texto(cabecera, R.id.txtNombrePautanteMenuLateral));
    }

    @Test
    public void responderUnComentarioYCambiarLaClave() {
        final Pantalla_Pautante tablero = entrar("pautante1", "clave123").get();
        final TextView sinResponder = tablero.findViewById(R.id.cantidadComentariosNoRespondidosEmpresa);
        // The counters fill asynchronously: 4 comments in total, 2 of them still unanswered.
        Espera.hasta(() -> "2 sin responder".equals(sinResponder.getText().toString()));
        assertEquals("4", ((TextView) tablero.findViewById(R.id.cantidadComentariosEmpresa)).getText().toString());

        // Opening the comments box adds the list; idling lets the RecyclerView lay out its rows
        // before getChildAt is used.
        tablero.findViewById(R.id.cajaComentariosPautante).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lista = tablero.findViewById(R.id.recyclerViewComentarios);
        // Row 0 is Sofía's comment, which still has no reply.
        View sofia = lista.getChildAt(0);
        assertEquals("Sofía", texto(sofia, R.id.nombreUsuarioItemComentario));
        sofia.findViewById(R.id.btnResponderComentario).performClick();
        Dialog responder = dialogo(tablero, "responderComentario");
        // The reply dialog repeats the comment being answered.
        assertEquals("¿Tienen menú vegetariano?", texto(responder.findViewById(android.R.id.content), R.id.comentarioUsuarioPautante));
        escribir(responder, R.id.respuestaComentario, "Sí, tenemos tres platos sin carne");
        responder.findViewById(R.id.btnResponderComentario).performClick();

        // Answering one comment lowers the unanswered count from 2 to 1.
        Espera.hasta(() -> "1 sin responder".equals(sinResponder.getText().toString()));
        assertEquals("Ha respondido un comentario", ShadowToast.getTextOfLatestToast());
        assertEquals("Si, tenemos tres platos sin carne",
                ServidorPrueba.consultar("SELECT descripcion_respuesta_comentario FROM comentario WHERE id_comentario = ?", 4));
        // Idling lets the adapter rebind row 0 with the answered comment.
        shadowOf(Looper.getMainLooper()).idle();
        View respondido = lista.getChildAt(0);
        // An answered row shows the reply box and hides its reply button.
        assertEquals(View.VISIBLE, respondido.findViewById(R.id.cajaRespuestaComentario).getVisibility());
        assertEquals("Si, tenemos tres platos sin carne", texto(respondido, R.id.descripcionRespuestaItemComentario));
        assertEquals(View.GONE, respondido.findViewById(R.id.btnResponderComentario).getVisibility());
        // That row, reused for an unanswered comment, offers the reply button again.
        RecyclerView.ViewHolder fila = lista.getChildViewHolder(respondido);
        // Binding the same holder to position 1 checks that the adapter makes the button visible
        // again for an unanswered comment, instead of keeping the GONE left from position 0.
        lista.getAdapter().bindViewHolder(fila, 1);
        assertEquals("Don Luis", texto(fila.itemView, R.id.nombreUsuarioItemComentario));
        assertEquals(View.VISIBLE, fila.itemView.findViewById(R.id.btnResponderComentario).getVisibility());

        // A reply whose dialog is closed before the server answers is stored, and its late answer harms nothing.
        fila.itemView.findViewById(R.id.btnResponderComentario).performClick();
        Dialog otra = dialogo(tablero, "responderComentario");
        escribir(otra, R.id.respuestaComentario, "Gracias, Don Luis");
        // The reply is sent and the dialog cancelled right away, before any answer arrives.
        otra.findViewById(R.id.btnResponderComentario).performClick();
        otra.findViewById(R.id.btnCancelarRespuestaComentario).performClick();
        // Comment 3 still ends up with the reply on the server even though its dialog is gone.
        Espera.hasta(() -> "Gracias, Don Luis".equals(
                ServidorPrueba.consultar("SELECT descripcion_respuesta_comentario FROM comentario WHERE id_comentario = ?", 3)));
        // The extra half second gives the late response time to reach the closed dialog before the
        // test moves on.
        final long fin = System.currentTimeMillis() + 500;
        Espera.hasta(() -> System.currentTimeMillis() > fin);

        // Opens the password dialog from the options menu.
        shadowOf(tablero).clickMenuItem(R.id.itemCambiarContraseña);
        final Dialog clave = dialogo(tablero, "cambioClave");
        escribir(clave, R.id.contraseñaActualPautante, "clave123");
        escribir(clave, R.id.contraseñaNuevaPautante, "fogata2024");
        escribir(clave, R.id.confirmarContraseñaNuevaPautante, "fogata2025");
        clave.findViewById(R.id.btnActulizarContraseñaPautante).performClick();
        // The mismatch is reported at once, so this check happens before anything is sent.
        assertEquals("Contraseñas no coinciden. Verifique e inténtelo nuevamente.", ShadowToast.getTextOfLatestToast());
        escribir(clave, R.id.confirmarContraseñaNuevaPautante, "fogata2024");
        clave.findViewById(R.id.btnActulizarContraseñaPautante).performClick();
        // The dialog closes only after the update goes through, so its closing is awaited.
        Espera.hasta(() -> !clave.isShowing());
        assertEquals("Contraseña actualizada correctamente", ShadowToast.getTextOfLatestToast());
        // Company 1 is the one behind "pautante1".
        assertEquals("fogata2024", ServidorPrueba.consultar("SELECT contrasena_usuario_empresa FROM empresa WHERE id_empresa = ?", 1));
    }

    @Test
    public void cuentaGoldenYReglasDeLaClave() {
        // pautante2 has the Golden package.
        Pantalla_Pautante tablero = entrar("pautante2", "clave456").get();
        // Golden: no web visits nor quotations.
        assertEquals("Cafetería El Molino", texto(tablero.findViewById(android.R.id.content), R.id.nombrePautante));
        // Golden hides both the web-visits box and the quotations box.
        assertEquals(View.GONE, tablero.findViewById(R.id.cajaVisitasWebEmpresa).getVisibility());
        assertEquals(View.GONE, tablero.findViewById(R.id.cajaCotizacionesEmpresa).getVisibility());

        shadowOf(tablero).clickMenuItem(R.id.itemCambiarContraseña);
        Dialog clave = dialogo(tablero, "cambioClave");
        View actualizar = clave.findViewById(R.id.btnActulizarContraseñaPautante);
        // With every field empty, the empty-field toast comes first.
        actualizar.performClick();
        assertEquals("Tienes espacios vacios. Por favor ingresa toda la información", ShadowToast.getTextOfLatestToast());
        escribir(clave, R.id.contraseñaActualPautante, "clave456");
        // "cafe" has 4 characters, one short of the 5-character minimum.
        escribir(clave, R.id.contraseñaNuevaPautante, "cafe");
        escribir(clave, R.id.confirmarContraseñaNuevaPautante, "cafe");
        actualizar.performClick();
        assertEquals("Contraseña muy corta. Debe contener 5 o más caracteres", ShadowToast.getTextOfLatestToast());
        // A valid new pair with a wrong current password, since pautante2's password is
        // "clave456".
        escribir(clave, R.id.contraseñaActualPautante, "clave123");
        escribir(clave, R.id.contraseñaNuevaPautante, "molino1");
        escribir(clave, R.id.confirmarContraseñaNuevaPautante, "molino1");
        actualizar.performClick();
        assertEquals("Contraseña actual no coincide. Verifique e inténtelo nuevamente", ShadowToast.getTextOfLatestToast());
        // After idling, the server still holds the old password, so no rejected attempt changed
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("clave456", ServidorPrueba.consultar("SELECT contrasena_usuario_empresa FROM empresa WHERE id_empresa = ?", 2));
    }
}
