/*
 * Builds request identifiers from a process-wide atomic counter and the whole seconds since the
 * tracker's start time.
 */
package request.interceptor

import android.os.SystemClock
import ads.core2.ActivityLifecycleTracker
import model.RequestIdData
import model.RequestIdentifier
import java.util.concurrent.atomic.AtomicInteger

private val requestCounter = AtomicInteger(0)

/**
 * The first call gets count 1. Integer division truncates the elapsed difference, so 2999 gives 2.
 */
fun newRequestId(): RequestIdentifier =
    RequestIdentifier(
        RequestIdData(
            numRequests = requestCounter.incrementAndGet(),
            timeSinceLaunched = (SystemClock.elapsedRealtime() - ActivityLifecycleTracker.startTimer.startTime()) / 1000,
        ),
    )
