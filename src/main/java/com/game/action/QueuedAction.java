/*
 * Runs a timed, gated action. While Engine.currentTick is below values[9], dispatch publishes
 * target and parameters from values 15-18 to Engine. It then either queues the action at once or
 * waits for the watched object ids in values 19-21. loadSlots must run before dispatch, because it
 * fills values and sets readyCount, which dispatch compares with firedCount.
 */
package com.game.action;

import com.android.b.g;
import com.game.Engine;
import com.game.config.Config;

public final class QueuedAction extends Action {
    public boolean pending = false;
    public int readyCount = 0;
    public int firedCount = 0;

    @Override
    public final void draw(g context, int channel, int depth) {
        // Config.traceEnabled starts false, so by default nothing is drawn.
        if (Config.traceEnabled) {
            super.draw(context, channel, depth);
        }
    }

    @Override
    public final void loadSlots(short[] slots) {
        super.initSlots(slots, 25);
        values[15] = slots[15];
        values[16] = slots[16];
        values[17] = slots[17];
        values[18] = slots[18];
        values[19] = slots[19];
        values[20] = slots[20];
        values[21] = slots[21];
        values[22] = slots[22];
        // Each set id in slots 19-21 must be seen at state -2 before the action completes
        if (values[19] >= 0) readyCount++;
        if (values[20] >= 0) readyCount++;
        if (values[21] >= 0) readyCount++;
    }

    @Override
    public final boolean dispatch() {
        if (pending) {
            // Each watched id is cleared to -1 once seen, so it adds to firedCount only once. With
            // ids in 19 and 21, readyCount is 2 and completion needs two separate matches.
            if (values[19] >= 0 && Engine.objectStates[values[19]] == -2) { firedCount++; values[19] = -1; }
            if (values[20] >= 0 && Engine.objectStates[values[20]] == -2) { firedCount++; values[20] = -1; }
            if (values[21] >= 0 && Engine.objectStates[values[21]] == -2) { firedCount++; values[21] = -1; }
            if (firedCount >= readyCount) {
                Engine.actionTarget = values[22];
                Engine.queueAction(this);
                return true;
            }
        } else if (Engine.currentTick < values[9]) {
            Engine.actionTarget = values[15];
            Engine.actionParam1 = values[16];
            Engine.actionParam2 = values[17];
            Engine.actionParam3 = values[18];
            // With no watched ids, the action queues right away, and values[22] is never used as a
            // target.
            if (readyCount > 0) {
                pending = true;
            } else {
                Engine.queueAction(this);
            }
        }
        return false;
    }

    @Override
    public final void reset() {
    }
}
