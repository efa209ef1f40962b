/*
 * Collects tracking URLs from a parsed VAST document and orders media files for selection. Event
 * lookups read linear creatives or companions depending on the event, and
 * verification-not-executed URLs are built separately from a verification element.
 */
package ads4

import ap.Macro
import p60.c2_2
import kotlin.math.abs

/**
 * Null when the verification has no tracking events; otherwise only verificationNotExecuted
 * trackings are turned into URLs with the given macros.
 */
internal fun VastDocument.Verification.buildVerificationNotExecutedUrls(macros: Map<Macro, String>): c2_2? {
    val urls = trackingEvents
        ?.trackings
        ?.filter { it.event == VastDocument.TrackingEvent.verificationNotExecuted }
        ?.map { it.url }
    return urls?.buildUrls("verificationNotExecuted", macros)
}

// Streaming media files sort before all others.
private val defaultComparator = Comparator<VastDocument.MediaFile> { o1, o2 ->
    compareValues(o2.delivery == "streaming", o1.delivery == "streaming")
}

/**
 * Streaming files come first, then files whose offset is closest to width. For width 640,
 * non-streaming offsets 600 and 700 give gaps 40 and 60, so 600 sorts first. sortedWith is stable,
 * so ties keep input order.
 */
internal fun List<VastDocument.MediaFile>.sortByStreamingAndOffset(width: Int): List<VastDocument.MediaFile> {
    return sortedWith { o1, o2 ->
        val defaultCompare = defaultComparator.compare(o1, o2)
        if (defaultCompare != 0) {
            defaultCompare
        } else {
            // Closest to the requested width first; a missing value sorts as Int.MAX_VALUE.
            val offsetDiff1 = abs((o1.offset ?: Int.MAX_VALUE) - width)
            val offsetDiff2 = abs((o2.offset ?: Int.MAX_VALUE) - width)
            compareValues(offsetDiff1, offsetDiff2)
        }
    }
}

/**
 * verificationNotExecuted yields no URLs here; creativeView reads companions, and every other
 * event reads linear creatives.
 */
internal fun VastDocument.getTrackingUrls(event: VastDocument.TrackingEvent): List<String> {
    return when (event) {
        VastDocument.TrackingEvent.loaded,
        VastDocument.TrackingEvent.start,
        VastDocument.TrackingEvent.firstQuartile,
        VastDocument.TrackingEvent.midpoint,
        VastDocument.TrackingEvent.thirdQuartile,
        VastDocument.TrackingEvent.complete,
        VastDocument.TrackingEvent.progress,
        VastDocument.TrackingEvent.close,
        VastDocument.TrackingEvent.closeLinear,
        VastDocument.TrackingEvent.mute,
        VastDocument.TrackingEvent.unmute,
        VastDocument.TrackingEvent.pause,
        VastDocument.TrackingEvent.resume -> linearTracking(event)
        VastDocument.TrackingEvent.creativeView -> companionTracking(event)
        VastDocument.TrackingEvent.verificationNotExecuted -> emptyList()
    }
}

/**
 * Creatives with null or empty media files are skipped even if they carry linear tracking events.
 */
private fun VastDocument.linearTracking(event: VastDocument.TrackingEvent): List<String> {
    return ad
        ?.inLine
        ?.creatives
        ?.items
        .orEmpty()
        .filterNot { it.mediaFiles.isNullOrEmpty() }
        .flatMap { creative ->
            creative
                .linear
                ?.trackingEvents
                ?.trackings
                ?.filter { it.event == event }
                ?.map { it.url }
                .orEmpty()
        }
}

/**
 * Gathers matching URLs from the companions of every inline creative, in creative order.
 */
private fun VastDocument.companionTracking(event: VastDocument.TrackingEvent): List<String> {
    return ad
        ?.inLine
        ?.creatives
        ?.items
        .orEmpty()
        .flatMap { it.companions }
        .flatMap { companion ->
            companion.trackingEvents
                .trackings
                .filter { it.event == event }
                .map { it.url }
        }
}
