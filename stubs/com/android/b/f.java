package com.android.b;

/**
 * Stand-in for a class of the game's com.android.b graphics layer, which no registry serves.
 * Config.palette is built through a(int).
 */
public class f {
    public static f a(int size) {
        return new f();
    }
}
