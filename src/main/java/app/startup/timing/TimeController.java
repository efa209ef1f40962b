/*
 * Keeps time across several start and stop cycles, adding each finished interval to accumulated. A
 * separate active flag holds back starting: while inactive, a start is stored as pending and only
 * applied when the controller is reactivated, whereas stopping is always applied at once. Bad
 * start or stop calls don't throw; they report a soft assertion and log under a label.
 */
package app.startup.timing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.SoftAssertions;

import logging.PrivacyLogger;

class TimeController {

    @NonNull
    private final Clock clock;
    @NonNull
    private final String label;

    private enum State {
        STOPPED, STARTED
    }

    private long startedAt;
    private long accumulated;
    /**
     * Holds a transition asked for while inactive; setPaused applies it when the controller
     * becomes active again.
     */
    @Nullable
    private State pendingState = null;
    @NonNull
    private State state;

    private boolean active;

    TimeController(@NonNull Clock clock, @NonNull String label) {
        this.state = State.STOPPED;
        this.active = true;
        this.clock = clock;
        this.label = label;
        reset();
    }

    /**
     * Example: start at 100, stop at 250 makes accumulated 150; start again at 400, and
     * elapsedMillis at 450 returns 450 - 400 + 150 = 200.
     */
    private void setState(@NonNull State state) {
        if (this.state == state) {
            return;
        }
        // A deferred start leaves state at STOPPED, so a stop() before reactivation counts as
        // stopping without starting and only reports the failure.
        if (!active && (state != State.STOPPED)) {
            pendingState = state;
            return;
        }
        switch (state) {
            case STARTED:
                startedAt = clock.elapsedRealtime();
                break;
            case STOPPED:
                long now = clock.elapsedRealtime();
                accumulated += (now - startedAt);
                break;
        }
        this.state = state;
    }

    long elapsedMillis() {
        return (state != State.STOPPED) ? clock.elapsedRealtime() - startedAt + accumulated : accumulated;
    }

    boolean isRunning() {
        return state == State.STARTED;
    }

    boolean isActive() {
        return active;
    }

    boolean isStopped() {
        // Also true when a stop is pending, so a stopped timer reads as stopped even while
        // inactive.
        return state == State.STOPPED || pendingState == State.STOPPED;
    }

    /**
     * Leaves active unchanged, so an inactive controller stays inactive after reset.
     */
    void reset() {
        startedAt = 0L;
        accumulated = 0L;
        state = State.STOPPED;
        pendingState = null;
    }

    /**
     * The flag is copied as it is: true makes the controller active and applies any pending
     * transition, false makes it inactive.
     */
    void setPaused(boolean pause) {
        if (active != pause) {
            active = pause;
            if (active && (pendingState != null)) {
                State pending = pendingState;
                pendingState = null;
                setState(pending);
            }
        }
    }

    /**
     * Starting twice doesn't restart the interval: state and startedAt stay as they are, and only
     * the failure is reported.
     */
    void start() {
        if (this.state == State.STOPPED) {
            setState(State.STARTED);
        } else {
            String message = String.format("TimeController is already started (%s)", label);
            SoftAssertions.fail(message);
            PrivacyLogger.tag("AppInit").log(message);
        }
    }

    void stop() {
        if (state == State.STARTED) {
            setState(State.STOPPED);
        } else {
            String message = String.format("TimeController must be started before stopping (%s)", label);
            SoftAssertions.fail(message);
            PrivacyLogger.tag("AppInit").log(message);
        }
    }
}
