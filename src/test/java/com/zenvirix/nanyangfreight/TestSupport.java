package com.zenvirix.nanyangfreight;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Starts the backend stand-in where the app's server_address setting points, and waits for the app's threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Listens on the port of the app's server_address setting, with the start data of stubs/server/data. */
    public static BackendServer startBackend() throws IOException {
        String address = RuntimeEnvironment.getApplication().getString(R.string.server_address);
        return BackendServer.start(new File("stubs/server/data"), Uri.parse(address).getPort());
    }

    /** Runs the main looper until the condition holds: API calls run on threads and post back to it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }
}
