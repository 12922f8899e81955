package com.game.action;

import com.android.b.g;
import com.game.config.Config;
import java.util.Arrays;

/** The base of level actions. */
public abstract class Action {
    public short[] values;

    /** values becomes a new short[size] holding the common slots 0 to 14 of slots. */
    protected void initSlots(short[] slots, int size) {
        // slots needs at least 15 entries and size at least 15, or arraycopy throws; later slots
        // are left to the subclass.
        values = new short[size];
        System.arraycopy(slots, 0, values, 0, 15);
    }

    /** Draws the action in trace mode: one line through Config.trace. */
    public void draw(g context, int channel, int depth) {
        // context is not used.
        Config.trace(getClass().getSimpleName() + " channel " + channel + " depth " + depth
                + " values " + Arrays.toString(values));
    }

    public abstract void loadSlots(short[] slots);

    public abstract boolean dispatch();

    public abstract void reset();
}
