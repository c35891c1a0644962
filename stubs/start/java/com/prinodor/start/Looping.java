// A wait helper for the starts and the tests: idles Robolectric's paused main looper until a condition holds,
// so replies that okhttp's threads post to the main looper get delivered.
package com.prinodor.start;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

public final class Looping {
    private Looping() {
    }

    /** Idles the main looper, then polls and idles it until cond holds or ms pass; returns cond's last value. */
    public static boolean waitFor(Callable<Boolean> cond, long ms) {
        ShadowPausedLooper shadow = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + ms;
        shadow.idle();
        boolean done = check(cond);
        while (!done) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            shadow.poll(Math.min(left, 50));
            shadow.idle();
            done = check(cond);
        }
        return done;
    }

    /** Idles the main looper when called on it (StubServer.take waits this way). */
    static void idleIfMain() {
        Looper main = Looper.getMainLooper();
        if (main != null && Looper.myLooper() == main) {
            ((ShadowPausedLooper) Shadow.extract(main)).idle();
        }
    }

    private static boolean check(Callable<Boolean> cond) {
        try {
            return Boolean.TRUE.equals(cond.call());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
