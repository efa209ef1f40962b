package demand

import com.adsbynimbus.NimbusError
import com.adsbynimbus.request.NimbusResponse
import ads4.AdSize2
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import model.ExtraDetails
import model.Impression
import model.RegisteredListener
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

    /** The registered extensions the build adds to the user extension. */
    @JvmField
    val extensions: MutableSet<RegisteredListener> = CopyOnWriteArraySet()

    /** What the interceptors change: the user details and the impressions' details. */
    @JvmField
    val requestData = RequestData()

    /** Sizes of the slot the ad may fill; the build makes them the formats when none are set. */
    @JvmField
    internal val slotSizes: MutableList<AdSize2> = CopyOnWriteArrayList()

    internal fun adSizes(): List<AdSize2> = slotSizes

    /** The request as interceptors see it, beside the OpenRTB [bidRequest]. */
    class RequestData(
        var extraDetails: ExtraDetails? = null,
        val impressions: MutableList<Impression> = mutableListOf(),
    )

    /** Told when the request is built, answered or failed. */
    interface Listener : NimbusResponse.Listener, NimbusError.Listener {
        fun onRequest(request: NimbusRequest) {
        }

        override fun onError(error: NimbusError) {
        }
    }

    companion object {
        /** The banner API frameworks supported: MRAID 1, 2 and 3 and OMID 1 (OpenRTB codes). */
        @JvmField
        val defaultFormats: ByteArray = byteArrayOf(3, 5, 6, 7)

        /** OpenRTB placement 5, interstitial: the placement assumed when a request names none. */
        const val defaultPlacement: Byte = 5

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
