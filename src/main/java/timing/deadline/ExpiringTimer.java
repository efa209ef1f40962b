/*
 * Tracks a one-minute window on the uptime clock, which stops during deep sleep. restart sets the
 * expiry, and isActive compares it with now. The starting value of -1 reads as inactive.
 * getRemainingMillis returns 0 when inactive, so it never goes negative.
 */
package timing.deadline;

import javax.inject.Inject;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class ExpiringTimer {

    @Inject
    public ExpiringTimer() {
    }
    private static final long EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(1);
    long expiresAtMillis = -1;

    public long getRemainingMillis() {
        return isActive() ? expiresAtMillis - SystemClock.uptimeMillis() : 0L;
    }

    public boolean isActive() {
        return expiresAtMillis > SystemClock.uptimeMillis();
    }

    public void restart() {
        expiresAtMillis = SystemClock.uptimeMillis() + EXPIRY_MILLIS;
    }
}
