package tracking

import app.attribution.ResultCode2 as ResultCode

/**
 * Receives notifications about the stages of a tracking process.
 */
interface TrackingCallback {
    fun onStart()
    fun onSuccess()
    fun onCancel()
    fun onSkip()
    /**
     * error may be null, so implementations cannot rely on a code being present.
     */
    fun onError(error: ResultCode?)
    fun onFinish()
}
