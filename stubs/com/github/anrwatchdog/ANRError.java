package com.github.anrwatchdog;

/**
 * Stand-in for ANR-WatchDog's ANRError (com.github.anrwatchdog, not served by the registries here):
 * the error reported when the main thread stays blocked; its cause carries the main thread's stack.
 */
public class ANRError extends Error {
    ANRError(Throwable mainThreadStack) {
        super("Application Not Responding", mainThreadStack);
    }

    /** The main thread's current stack as a throwable. */
    static ANRError newMainOnly(long duration) {
        Thread main = android.os.Looper.getMainLooper().getThread();
        Throwable stack = new Throwable(main.getName() + " (blocked " + duration + " ms)");
        stack.setStackTrace(main.getStackTrace());
        return new ANRError(stack);
    }
}
