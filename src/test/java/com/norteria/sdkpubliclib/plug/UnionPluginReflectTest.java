/*
 * Checks PluginReflectApi.invoke on a small subclass. The runs counter shows that each call
 * entered its target exactly once, even when the method threw, and that a private method is still
 * reached.
 */
package com.norteria.sdkpubliclib.plug;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A plugin's method runs once even when it throws; the declared-method lookup is only for one the public lookup misses. */
@RunWith(RobolectricTestRunner.class)
public class UnionPluginReflectTest {

    /**
     * Every method bumps runs before anything else, so the count equals the number of entries; the
     * two public ones then throw.
     */
    public static class Plugin extends PluginReflectApi {
        int runs;

        public void report() {
            runs++;
            throw new IllegalStateException("the SDK failed");
        }

        public void report(String event) {
            runs++;
            throw new IllegalStateException(event);
        }

        private void hidden() {
            runs++;
        }
    }

    @Test
    public void aThrowingMethodRunsOnceAndAPrivateOneIsStillFound() {
        Plugin plugin = new Plugin();
        plugin.invoke("report");
        // The argument types pick the String overload rather than the no-argument report.
        plugin.invoke("report", new Class[]{String.class}, new Object[]{"login"});
        assertEquals(2, plugin.runs);
        // hidden is private, so only the declared-method lookup can find it.
        plugin.invoke("hidden");
        assertEquals(3, plugin.runs);
    }
}
