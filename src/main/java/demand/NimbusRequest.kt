package demand

import com.adsbynimbus.NimbusError
import com.adsbynimbus.request.NimbusResponse
import java.util.concurrent.CopyOnWriteArraySet
import to.BidRequest
import to.Format
import to.Imp

/**
 * One Nimbus auction for a named placement: the OpenRTB request that is sent, the keys and
 * endpoint RequestManager fills in before sending, and the listeners told of its build and answer.
 */
class NimbusRequest(
    @JvmField val position: String,
    @JvmField val bidRequest: BidRequest,
) {
    @JvmField
    var apiKey: String = ""

    @JvmField
    var endpoint: String = ""

    /** 0 keeps the device's current orientation when the screen size is read. */
    @JvmField
    var orientation: Int = 0

    @JvmField
    val listeners: MutableSet<Listener> = CopyOnWriteArraySet()

    /** Told when the request is built, answered or failed. */
    interface Listener : NimbusResponse.Listener, NimbusError.Listener {
        fun onRequest(request: NimbusRequest) {
        }

        override fun onError(error: NimbusError) {
        }
    }

    companion object {
        /** A request for the named placement with one impression whose formats are still open. */
        @JvmStatic
        fun createNamed(position: String): NimbusRequest = NimbusRequest(position, BidRequest(arrayOf(Imp())))

        /** A request for the placement with one impression of the given size. */
        @JvmStatic
        fun createPosition(position: String, format: Format): NimbusRequest =
            createNamed(position).apply { bidRequest.imps[0].extension?.formats = arrayOf(format) }

        /** Gives the first impression the banner format when no format was set on it before. */
        fun NimbusRequest.applyDefaults(): NimbusRequest = apply {
            bidRequest.imps[0].extension?.run { if (formats == null) formats = arrayOf(Format.BANNER) }
        }
    }
}
