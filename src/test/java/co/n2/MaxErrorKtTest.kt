/*
 * Checks the extension members on AppLovin MAX error types: nativeErrorCode and isTimedOut on
 * MaxAdapterError, and nativeErrorInfo.reason and isTimedOut on MaxError, each given a fixed
 * numeric code.
 */
package co.n2

import ads.nativead.model.ErrorReason
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapter.MaxAdapterError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A MAX failure becomes the native ad's error reason; a timeout is told by the adapter's or MAX's own code. */
class MaxErrorKtTest {

    /**
     * A minimal MaxError that carries only a code, with a null waterfall, so the checks depend on
     * the code alone.
     */
    private fun maxError(code: Int) = object : MaxError {
        override val code = code
        override val message = "max $code"
        override val waterfall: MaxAdWaterfallInfo? = null
    }

    @Test
    fun adapterAndMaxCodesMapToTheirReasons() {
        val adapterTimeout = MaxAdapterError(-5206, "adapter timeout")
        assertEquals(ErrorReason.NETWORK_TIMEOUT, adapterTimeout.nativeErrorCode)
        assertTrue(adapterTimeout.isTimedOut)
        assertEquals(ErrorReason.NETWORK_NO_FILL, maxError(-5001).nativeErrorInfo.reason)
        assertTrue(maxError(-1001).isTimedOut)
        // The same -1001 that counts as a timeout on a plain MaxError must not count as one on an
        // adapter error.
        assertFalse(MaxAdapterError(-1001, "not an adapter timeout").isTimedOut)
    }
}
