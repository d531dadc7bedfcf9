/*
 * Robolectric tests of the push-message service: each message is handed straight to
 * onMessageReceived, and the test checks the posted notification and then the screen a tap on it
 * opens. A tap always starts the splash screen, and the splash then starts the target screen with
 * extras built from the message data. The key "Actividad" selects the target screen, and the other
 * keys become the extras that screen reads. Unknown or missing "Actividad" values lead to the main
 * screen. A message missing either its notification part or its data posts nothing.
 */
package com.talvibex.tuspuebloscom.modulo_firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.talvibex.tuspuebloscom.Espera;
import com.talvibex.tuspuebloscom.Pantalla_Inicio;
import com.talvibex.tuspuebloscom.R;
import com.talvibex.tuspuebloscom.modulo_pantalla_categorias.Pantalla_Categoria_Directorio;
import com.talvibex.tuspuebloscom.modulo_pantalla_empresa.Pantalla_Promociones;
import com.talvibex.tuspuebloscom.modulo_pantalla_eventos_noticias.Pantalla_Eventos_Noticias;
import com.talvibex.tuspuebloscom.modulo_pantalla_principal.Pantalla_Principal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Notifications are posted through the application context, so the shadow NotificationManager
     * and the shadow application hold everything these tests check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setupService creates the service and runs its onCreate, which is enough to call
     * onMessageReceived directly.
     */
    private final MyFirebaseMessagingService servicio = Robolectric.setupService(MyFirebaseMessagingService.class);

    /**
     * Builds a map from alternating key and value arguments: datos("a", "1", "b", "2") gives {a=1,
     * b=2}. An odd number of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> datos(String... claveValor) {
        Map<String, String> datos = new HashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) datos.put(claveValor[i], claveValor[i + 1]);
        return datos;
    }

    private NotificationManager gestor() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the posted notification and lets the splash pass: the screen it opens. */
    private Intent tocarNotificacion() throws Exception {
        // Sending the PendingIntent records the started activity on the shadow application instead
        // of really launching it.
        shadowOf(gestor()).getNotification(0).contentIntent.send();
        Intent toque = shadowOf(app).getNextStartedActivity();
        assertEquals(Pantalla_Inicio.class.getName(), toque.getComponent().getClassName());
        Pantalla_Inicio inicio = Robolectric.buildActivity(Pantalla_Inicio.class, toque).setup().get();
        // Advancing the paused looper by the full 3 s lets the splash run its delayed start and
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(inicio.isFinishing());
        return shadowOf(inicio).getNextStartedActivity();
    }

    /**
     * Used for several messages in a row: each call posts a fresh pair of notifications and taps
     * the one left at index 0.
     */
    private Intent tocarNotificacion(Map<String, String> datos) throws Exception {
        // An earlier notification, never tapped, is replaced by this one (same id): the tap follows the new data.
        servicio.onMessageReceived(new RemoteMessage("servidor", "Aviso", "Anterior", datos("Actividad", "Allinone")));
        // Because it carries the same notification id, this message replaces the one before, and
        // index 0 then shows the new data.
        servicio.onMessageReceived(new RemoteMessage("servidor", "Aviso", "Hay novedades", datos));
        return tocarNotificacion();
    }

    @Test
    public void notificacionDeEventosAbreLosEventosDelPueblo() throws Exception {
        Espera.servidorNuevo();
        // The title and body go into the notification as they are, and the data keys decide where
        // a tap leads.
        servicio.onMessageReceived(new RemoteMessage("servidor", "Fiestas patronales", "Este sábado en la plaza",
                datos("Actividad", "Eventos", "Ciudad", "San José del Río")));
        Notification notificacion = shadowOf(gestor()).getNotification(0);
        assertEquals("Fiestas patronales", shadowOf(notificacion).getContentTitle());
        assertEquals("Este sábado en la plaza", shadowOf(notificacion).getContentText());

        Intent eventos = tocarNotificacion();
        assertEquals(Pantalla_Eventos_Noticias.class.getName(), eventos.getComponent().getClassName());
        // The town reaches the events screen under the extra key "Ciudad", with the same
        // capitalisation as in the message data.
        assertEquals("San José del Río", eventos.getStringExtra("Ciudad"));
        Pantalla_Eventos_Noticias pantalla = Robolectric.buildActivity(Pantalla_Eventos_Noticias.class, eventos).setup().get();
        final RecyclerView lista = pantalla.findViewById(R.id.recyclerViewEventos);
        // The seeded data gives San José del Río two events, the first of which is checked by
        // name.
        Espera.hasta(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 2 && lista.getChildCount() > 0);
        assertEquals("Festival del Río", ((TextView) lista.getChildAt(0).findViewById(R.id.nombreEvento)).getText().toString());
    }

    @Test
    public void cadaActividadAbreSuPantalla() throws Exception {
        // A directory message opens the category list with keys renamed: Ciudad becomes "nombre"
        // and Categoria becomes "categoria". No "Notificacion" flag is set, so the list does not
        // go on to a company.
        Intent directorio = tocarNotificacion(datos("Actividad", "Directorio", "Categoria", "Hoteles", "Ciudad", "Villa del Carmen"));
        assertEquals(Pantalla_Categoria_Directorio.class.getName(), directorio.getComponent().getClassName());
        assertEquals("Villa del Carmen", directorio.getStringExtra("nombre"));
        assertEquals("Hoteles", directorio.getStringExtra("categoria"));
        assertFalse(directorio.hasExtra("Notificacion"));

        // A company message also opens the category list, but with Notificacion=true and the
        // company's extras, so that list opens the company's screen itself.
        Intent empresa = tocarNotificacion(datos("Actividad", "Empresa", "Categoria", "Restaurantes", "Paquete", "Premiun",
                "Ciudad", "San José del Río", "Empresa", "Restaurante La Fogata", "IdEmpresa", "1"));
        assertEquals(Pantalla_Categoria_Directorio.class.getName(), empresa.getComponent().getClassName());
        assertTrue(empresa.getBooleanExtra("Notificacion", false));
        assertEquals("Restaurante La Fogata", empresa.getStringExtra("empresa"));
        assertEquals("1", empresa.getStringExtra("idEmpresa"));

        Intent promociones = tocarNotificacion(datos("Actividad", "Promociones", "Ciudad", "San José del Río",
                "Empresa", "Cafetería El Molino", "IdEmpresa", "2"));
        assertEquals(Pantalla_Promociones.class.getName(), promociones.getComponent().getClassName());
        assertEquals("San José del Río", promociones.getStringExtra("ciudad"));
        assertEquals("Cafetería El Molino", promociones.getStringExtra("empresa"));
        // IdEmpresa arrives as the string "2" in the data but reaches the promotions screen as an
        // int extra.
        assertEquals(2, promociones.getIntExtra("idEmpresa", 0));
        // Without IdEmpresa the splash still opens the promotions screen (id 0 matches no company).
        Intent sinId = tocarNotificacion(datos("Actividad", "Promociones", "Ciudad", "San José del Río", "Empresa", "Cafetería El Molino"));
        assertEquals(Pantalla_Promociones.class.getName(), sinId.getComponent().getClassName());
        // Without IdEmpresa the extra is 0; the default of -1 shows that the extra is present and
        // not just missing.
        assertEquals(0, sinId.getIntExtra("idEmpresa", -1));

        Intent allinone = tocarNotificacion(datos("Actividad", "Allinone"));
        assertEquals(Pantalla_Principal.class.getName(), allinone.getComponent().getClassName());
        // An Actividad the app does not know: no extras, so the splash opens the main screen too.
        Intent otra = tocarNotificacion(datos("Actividad", "Otra", "Ciudad", "Villa del Carmen"));
        assertEquals(Pantalla_Principal.class.getName(), otra.getComponent().getClassName());
        // Data without Actividad: the notification is posted and opens the main screen.
        Intent sinActividad = tocarNotificacion(datos("Ciudad", "Villa del Carmen"));
        assertEquals(Pantalla_Principal.class.getName(), sinActividad.getComponent().getClassName());

        // A message without notification or without data posts nothing.
        gestor().cancelAll();
        // A null title and body means the message has no notification part, and the data alone
        // posts nothing.
        servicio.onMessageReceived(new RemoteMessage("servidor", null, null, datos("Actividad", "Allinone")));
        servicio.onMessageReceived(new RemoteMessage("servidor", "Aviso", "Sin datos", null));
        // The size is 0 after cancelAll, so neither message posted a notification.
        assertEquals(0, shadowOf(gestor()).size());
    }
}
