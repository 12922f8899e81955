/*
 * Checks QueuedAction's slot layout through the static Engine fields. Slot 9 is the deadline tick,
 * 15 the target, 16 to 18 the parameters, 19 and 20 the watched object IDs with -1 for none, and
 * 22 the final target.
 */
package com.game.action;

import static org.junit.Assert.*;

import com.android.b.g;
import com.game.Engine;
import com.game.config.Config;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Before;
import org.junit.Test;

public class QueuedActionTest {
    private final QueuedAction action = new QueuedAction();

    @Before
    public void clearEngine() {
        // Engine's fields are static and outlive each test, so queue, target and object states are
        // cleared before every test.
        Engine.queue.clear();
        Engine.actionTarget = 0;
        Engine.objectStates = new int[3];
    }

    /** Deadline tick 5, target 7 with parameters 1 2 3, final target 9. */
    private void load(int watch1, int watch2) {
        short[] slots = new short[23];
        slots[9] = 5;
        slots[15] = 7;
        slots[16] = 1;
        slots[17] = 2;
        slots[18] = 3;
        slots[19] = (short) watch1;
        slots[20] = (short) watch2;
        slots[21] = -1;
        slots[22] = 9;
        action.loadSlots(slots);
    }

    @Test
    public void queuesBeforeItsDeadlineOnly() {
        load(-1, -1);
        // Tick 4 is before the deadline of 5, so the target and parameters are set and the action
        // is queued.
        Engine.currentTick = 4;
        assertFalse(action.dispatch());
        assertEquals(7, Engine.actionTarget);
        assertEquals(3, Engine.actionParam3);
        assertSame(action, Engine.queue.lastElement());

        Engine.actionTarget = 0;
        // At the deadline tick nothing is set or queued again, so the target stays 0 and the queue
        // still holds one entry.
        Engine.currentTick = 5;
        action.dispatch();
        assertEquals(0, Engine.actionTarget);
        assertEquals(1, Engine.queue.size());
    }

    @Test
    public void watchedObjectsEachCountOnce() {
        load(0, 1);
        Engine.currentTick = 1;
        // With watched objects, dispatch sets the target but queues nothing yet.
        assertFalse(action.dispatch());
        assertEquals(7, Engine.actionTarget);
        assertTrue(Engine.queue.isEmpty());

        Engine.objectStates[0] = -2;
        // A second dispatch with object 0 still at -2 must not count it again; otherwise two
        // counts would finish the action here.
        assertFalse(action.dispatch());
        assertFalse(action.dispatch());
        assertTrue(Engine.queue.isEmpty());

        Engine.objectStates[1] = -2;
        // Once both watched objects are at -2, dispatch reports done, switches to the final target
        // 9 and queues the action.
        assertTrue(action.dispatch());
        assertEquals(9, Engine.actionTarget);
        assertSame(action, Engine.queue.firstElement());
    }

    @Test
    public void drawTracesOnlyWhenEnabled() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            load(-1, -1);
            // verboseTrace alone must print nothing; only the second draw, after traceEnabled is
            // set, may print a line.
            Config.verboseTrace = true;
            action.draw(new g(), 1, 2);
            Config.traceEnabled = true;
            action.draw(new g(), 1, 2);
        } finally {
            // Output and both flags are restored even on failure, so other tests see neither the
            // redirected stream nor tracing left on.
            System.setOut(out);
            Config.traceEnabled = false;
            Config.verboseTrace = false;
        }
        String[] lines = printed.toString().trim().split("\n");
        assertEquals(1, lines.length);
        assertTrue(lines[0].startsWith("Trace > "));
        // The printed values hold 25 entries, the 23 loaded slots followed by two zeros.
        assertTrue(lines[0].contains("[0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 7, 1, 2, 3, -1, -1, -1, 9, 0, 0]"));
    }
}
