/*
 * The host's part, a stand-in for what Android does when the user taps the app's icon: it is not a
 * test of the app. It starts the backend stand-in, finds the launcher activity (ACTION_MAIN +
 * CATEGORY_LAUNCHER) and launches it under Robolectric, lets the 3 s splash pass, starts the screen
 * the splash opened, waits for the server's answers and prints that screen and its visible texts.
 * Run: mvn -B -q test-compile surefire:test -Dtest=IniciarApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package anfitrion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvibex.tuspuebloscom.Espera;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Espera.servidorNuevo();
        // As on a release device, unclosed-resource reports (StrictMode's CloseGuard) are off.
        CloseGuard.setEnabled(false);

        // What the launcher does: resolve the app's MAIN/LAUNCHER activity and start it in a new task.
        Intent lanzar = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(lanzar, 0).get(0);
        lanzar.setClassName(lanzador.activityInfo.packageName, lanzador.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity inicio = iniciar(lanzar).get();

        // The splash waits 3 s, then starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent siguiente = shadowOf(inicio).getNextStartedActivity();
        ActivityController<? extends Activity> pantalla = iniciar(siguiente);

        // The server's answers: no progress bar left on screen and the texts unchanged for 1 s.
        final Activity actual = pantalla.get();
        final List<String> antes = new ArrayList<>();
        final long[] desde = {System.currentTimeMillis()};
        Espera.hasta(() -> {
            List<String> ahora = textos(actual.getWindow().getDecorView(), new ArrayList<String>());
            if (!ahora.equals(antes)) {
                antes.clear();
                antes.addAll(ahora);
                desde[0] = System.currentTimeMillis();
            }
            return !cargando(actual.getWindow().getDecorView()) && System.currentTimeMillis() - desde[0] > 1000;
        });

        System.out.println("Pantalla: " + actual.getClass().getName());
        for (String texto : antes) System.out.println("  " + texto);
        pantalla.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> iniciar(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    private static boolean cargando(View vista) {
        if (vista instanceof ProgressBar && vista.isShown()) return true;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                if (cargando(((ViewGroup) vista).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Non-empty texts of the TextViews shown on screen, in view-tree order. */
    private static List<String> textos(View vista, List<String> lista) {
        if (!vista.isShown() || !vista.getGlobalVisibleRect(new Rect())) return lista;
        if (vista instanceof TextView && ((TextView) vista).getText().toString().trim().length() > 0) {
            lista.add(((TextView) vista).getText().toString());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos(((ViewGroup) vista).getChildAt(i), lista);
            }
        }
        return lista;
    }
}
