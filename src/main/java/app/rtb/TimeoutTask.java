/*
 * A TimerTask that, when its timer fires, logs "Request timed out." at level 6 if that level is
 * loggable, then fails the owning RtbGetRequest with "Timeout reached".
 */
package app.rtb;

import java.util.TimerTask;

import app.tagging.RtbLog;

public final class TimeoutTask extends TimerTask {
    public final RtbGetRequest owner;

    public TimeoutTask(RtbGetRequest rtbGetRequest) {
        this.owner = rtbGetRequest;
    }

    @Override
    public final void run() {
        RtbGetRequest owner = this.owner;
        if (RtbLog.isLoggable(6)) {
            RtbLog.printChunked(6, RtbLog.formatMessage(owner, "Request timed out."));
        }
        this.owner.fail("Timeout reached");
    }
}
