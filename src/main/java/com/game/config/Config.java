/*
 * Holds process-wide static settings, counters and one palette object, all set once during class
 * initialization. Field initializers run in textual order, so enabled is already true when the
 * derived flags read it. trace writes to standard output only while verboseTrace is set.
 */
package com.game.config;

import com.android.b.f;

public final class Config {
    public static boolean enabled = true;
    /**
     * Computed once at class load as false; changing enabled later does not update it.
     */
    public static boolean fastMode = !enabled;

    /**
     * An expression of the form X && !X is false for either value of enabled, so all twenty flags
     * from here to debugDraw start false.
     */
    public static boolean useLegacyPath = enabled && !enabled;
    public static boolean useCache = enabled && !enabled;
    public static boolean useFallback = enabled && !enabled;
    public static boolean skipFrames = enabled && !enabled;
    public static boolean showOverlay = enabled && !enabled;
    public static boolean lowMemory = enabled && !enabled;
    public static boolean retryOnFail = enabled && !enabled;
    public static boolean logEvents = enabled && !enabled;
    public static boolean strictMode = enabled && !enabled;
    public static boolean autoSave = enabled && !enabled;
    public static boolean pauseOnBlur = enabled && !enabled;
    public static boolean allowCheats = enabled && !enabled;
    public static boolean invertInput = enabled && !enabled;
    public static boolean vibrateOn = enabled && !enabled;
    public static boolean showHints = enabled && !enabled;
    public static boolean dualScreen = enabled && !enabled;
    public static boolean smoothScroll = enabled && !enabled;
    public static boolean cullHidden = enabled && !enabled;
    public static boolean portraitLock = enabled && !enabled;
    public static boolean debugDraw = enabled && !enabled;

    /**
     * QueuedAction.draw reads this flag to decide whether to delegate drawing to its base class.
     */
    public static boolean traceEnabled = false;
    public static long lastTimestamp = 0L;
    public static int frameCount = 0;
    public static int errorCount = 0;
    public static int maxRetries = 6;
    public static int spareSlot = 0;

    public static boolean soundOn = true;
    public static boolean musicOn = true;
    public static boolean cacheWarm = false;
    public static boolean verboseTrace = false;
    public static boolean netSync = false;
    public static boolean demoMode = false;
    public static boolean syncPending = false;
    public static boolean touchAssist = false;
    public static boolean gridSnap = false;
    public static boolean hardcoreMode = false;
    public static boolean showFps = false;
    public static boolean remoteLog = false;
    public static boolean oneShot = false;
    public static boolean flipAxis = false;
    public static boolean hapticFeedback = true;
    public static boolean tutorialDone = false;
    public static boolean autoRotate = true;
    public static boolean reducedMotion = false;
    public static boolean colorBlind = true;
    public static boolean extraFlag = false;

    /**
     * Created by f.a(8) during static initialization, before any code can read Config.
     */
    public static f palette = f.a(8);

    public static boolean extraToggle = true;

    // Prints a trace line when verbose tracing is on
    public static void trace(String msg) {
        // Prefix and message go out in two calls, print then println, so output from other threads
        // can fall between them.
        if (verboseTrace) {
            System.out.print("Trace > ");
            System.out.println(msg);
        }
    }

}
