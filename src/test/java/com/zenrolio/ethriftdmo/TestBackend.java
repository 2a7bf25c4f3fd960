package com.zenrolio.ethriftdmo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Starts the stand-in backend once for the test JVM and points the app's network layer at it,
 * before the app builds its process-wide NetworkServicesImpl.
 */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("ethrift.api.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper, as a device would, until done holds or ten seconds have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
