/*
 * Holds the immutable tree that the parser in VastParser.kt builds, with one nested class for each
 * XML element it reads. Callers walk down from the root through Ad, InLine, Creatives and Creative
 * to reach a Linear's media files or a creative's companions. No class here checks its values. The
 * parser picks the fallbacks used when an element or attribute is missing, such as empty strings,
 * empty lists and zero sizes.
 */
package ads4

class VastDocument(
    val version: String,
    val ad: Ad?
) {
    /**
     * Wraps the InLine element, which the parser requires: an Ad element without an InLine child
     * makes parseAd throw instead of producing an Ad.
     */
    class Ad(
        val inLine: InLine
    )

    class AdTitle(val text: String)

    class AdVerifications(
        val verifications: List<Verification>
    )

    /**
     * Declared with the class keyword, so this is an ordinary nested class named Companion, not a
     * Kotlin companion object. Its width and height are 0 when the attribute is missing or is not
     * an integer.
     */
    class Companion(
        val id: String?,
        val trackingEvents: TrackingEvents,
        val clickThrough: String?,
        val clickTrackings: List<String>,
        val staticResource: StaticResource?,
        val iFrameResource: String?,
        val htmlResource: String?,
        val width: Int,
        val height: Int
    )

    class CompanionAds(
        val companions: List<Companion>
    )

    class Creative(
        val linear: Linear?,
        val companionAds: CompanionAds?
    )

    class Creatives(
        val creatives: List<Creative>
    )

    class Duration(val value: String)

    class Extension(
        val type: String?,
        val adVerifications: AdVerifications?
    )

    class Extensions(
        val extensions: List<Extension>
    )

    class Impression(
        val value: String,
        val id: String?
    )

    class InLine(
        val adSystem: String,
        val adTitle: AdTitle,
        val impressions: List<Impression>,
        val creatives: Creatives,
        val adVerifications: AdVerifications?,
        val errors: List<String>,
        val extensions: Extensions?,
    )

    class JavaScriptResource(
        val apiFramework: String?,
        val browserOptional: Boolean,
        val uri: String,
    )

    class Linear(
        val duration: Duration?,
        val trackingEvents: TrackingEvents,
        val videoClicks: VideoClicks?,
        val mediaFiles: MediaFiles
    )

    class MediaFile(
        val uri: String,
        val bitrate: Int?,
        val height: Int,
        val width: Int,
        val delivery: String,
        val maintainAspectRatio: Boolean?,
        val scalable: Boolean?,
        val type: String,
    )

    class MediaFiles(
        val mediaFiles: List<MediaFile>
    )

    class StaticResource(
        val uri: String,
        val creativeType: String?
    )

    class Tracking(
        val uri: String,
        val event: String?
    )

    class TrackingEvents(
        val trackings: List<Tracking>
    )

    /**
     * The parser sets both links to empty strings when the matching child element is absent, so
     * they are never null.
     */
    class VideoClicks(
        val clickThrough: String,
        val clickTracking: String
    )

    class Verification(
        val javaScriptResources: List<JavaScriptResource>,
        val trackingEvents: TrackingEvents?,
        val vendor: String?,
        val verificationParameters: String?
    )
}
