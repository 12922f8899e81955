package com.android.b;

/**
 * Stand-in for the graphics context of the game's com.android.b graphics layer, which no registry
 * serves. Actions receive it in draw; no member of it is called.
 */
public class g {
}
