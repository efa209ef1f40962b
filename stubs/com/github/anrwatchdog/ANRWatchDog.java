package com.github.anrwatchdog;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ANR-WatchDog's ANRWatchDog (com.github.anrwatchdog, not served by the registries
 * here): a thread that posts a tick to the main looper and reports an ANRError when the tick has
 * not run within the timeout.
 */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final int timeoutInterval;
    private ANRListener anrListener = error -> { throw error; };
    private volatile long tick = 0;
    private volatile boolean reported = false;

    private final Runnable ticker = () -> {
        tick = 0;
        reported = false;
    };

    public ANRWatchDog(int timeoutInterval) {
        super("|ANR-WatchDog|");
        this.timeoutInterval = timeoutInterval;
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        anrListener = listener;
        return this;
    }

    /** Only the main thread's stack is reported, which is all this stand-in collects. */
    public ANRWatchDog setReportMainThreadOnly() {
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            boolean needPost = tick == 0;
            tick += timeoutInterval;
            if (needPost) {
                uiHandler.post(ticker);
            }
            try {
                Thread.sleep(timeoutInterval);
            } catch (InterruptedException e) {
                return;
            }
            if (tick != 0 && !reported) {
                anrListener.onAppNotResponding(ANRError.newMainOnly(tick));
                reported = true;
            }
        }
    }
}
