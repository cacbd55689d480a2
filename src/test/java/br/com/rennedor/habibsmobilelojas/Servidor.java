package br.com.rennedor.habibsmobilelojas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The back-end stand-in, started in-process on 127.0.0.1 and free ports, as the app's tests use it.
 */
public final class Servidor {

    private Servidor() {
    }

    public static BackendServer inicia() throws IOException {
        return BackendServer.start(0, 0, "stubs/backend/seed.json");
    }

    /** What the user types as the server's IP: the legacy pages' host and port. */
    public static String ip(BackendServer servidor) {
        return "127.0.0.1:" + servidor.legacyPort();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void espera(BooleanSupplier condicao) throws InterruptedException {
        long fim = System.currentTimeMillis() + 20000;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condicao.getAsBoolean());
    }
}
