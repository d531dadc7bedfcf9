package com.talvibex.tuspuebloscom;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import servidor.ServidorPrueba;

/** Test helper: the backend stand-in from its seed, and waiting on the paused main looper for answers. */
public final class Espera {

    /** Starts the backend stand-in (once) and reloads its seed data. */
    public static void servidorNuevo() {
        ServidorPrueba.iniciar();
        ServidorPrueba.reiniciarDatos();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void hasta(Callable<Boolean> condicion) {
        long limite = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condicion.call())) return;
                if (System.currentTimeMillis() > limite) throw new AssertionError("condition not met within 15 s");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
