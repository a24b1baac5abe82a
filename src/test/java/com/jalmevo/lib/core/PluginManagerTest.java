/*
 * Checks PluginManager's bookkeeping without Android: which plugin an id keeps, which plugins get
 * an id and initialise, and lookup by class.
 */
package com.jalmevo.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class PluginManagerTest {
    /**
     * Records the id it was given and counts initialize calls, so the test can see exactly which
     * plugin was used.
     */
    static class RecordingPlugin implements IPlugin {
        String id;
        int initialized;

        @Override
        public void setId(String id) {
            this.id = id;
        }

        @Override
        public void initialize() {
            initialized++;
        }
    }

    @Test
    public void firstPluginUnderAnIdWinsAndNullIsIgnored() {
        PluginManager manager = new PluginManager();
        RecordingPlugin first = new RecordingPlugin();
        RecordingPlugin second = new RecordingPlugin();
        manager.addPlugin("voice", first);
        // A second plugin under an existing id is dropped, not swapped in.
        manager.addPlugin("voice", second);
        // A null plugin is ignored, so getPlugin then returns null for its id.
        manager.addPlugin("empty", null);
        manager.initialize();

        assertSame(first, manager.getPlugin("voice"));
        assertNull(manager.getPlugin("empty"));
        assertEquals("voice", first.id);
        assertNull(second.id);
        assertEquals(1, first.initialized);
        assertEquals(0, second.initialized);
        assertEquals(Collections.singletonList(first), manager.findPluginByClass(RecordingPlugin.class));
        assertTrue(manager.findPluginByClass(String.class).isEmpty());
    }
}
