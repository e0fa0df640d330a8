/*
 * Test helper that alternates running the main looper's due tasks with checking a condition. It
 * sleeps 20 ms between rounds so background threads get time to post, and it fails the test once
 * about ten seconds have passed.
 */
package com.belvofen.formationXFree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs what other threads post to the main looper until a condition holds. */
final class MainThread {

    private MainThread() {
    }

    static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting on the main thread");
            }
            Thread.sleep(20);
        }
    }
}
