package com.game;

import com.game.action.Action;
import java.util.Vector;

/** The engine state that level actions read and write; the game fills and reads it. */
public final class Engine {
    /** A state per object id. */
    public static int[] objectStates;
    public static int currentTick;
    /**
     * Set by a dispatched action; in the tests the target and three parameters come from its
     * slots.
     */
    public static int actionTarget;
    public static int actionParam1;
    public static int actionParam2;
    public static int actionParam3;
    /** The queued actions, in the order queued. */
    public static Vector queue = new Vector();

    /**
     * Duplicates are kept.
     */
    public static void queueAction(Action action) {
        queue.addElement(action);
    }
}
