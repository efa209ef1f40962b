/*
 * Turns a VAST XML string into a VastDocument in one forward pass over an XmlPullParser. parse
 * creates the parser, parseVast reads the root, and each private function handles one element,
 * passing nested elements to the function for that child. Each looping function expects the parser
 * on its element's start tag and returns on the matching end tag. Unknown children are dropped
 * through skipElement. A repeated single-valued child overwrites the earlier one, while a repeated
 * list child is appended.
 */
package ads4

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParser.TEXT
import org.xmlpull.v1.XmlPullParserFactory

fun parse(vast: String): VastDocument {
    return XmlPullParserFactory
        .newInstance()
        .newPullParser()
        .apply {
            setInput(StringReader(vast))
            // nextTag skips leading whitespace and stops on the root start tag, which is where
            // parseVast expects to begin. It throws if the first content is not a tag.
            nextTag()
        }
        .parseVast()
}

/**
 * The version attribute is read before require checks that the root is VAST, because the attribute
 * is only readable on the start tag; any other root name makes require throw
 * XmlPullParserException. Only Ad children are kept. With several Ad elements the last one wins,
 * and a root with no Ad gives a document whose ad is null.
 */
fun XmlPullParser.parseVast(): VastDocument {
    return VastDocument(
        getAttributeValue(null, "version").also { require(START_TAG, null, "VAST") },
        let {
            var ad: VastDocument.Ad? = null
            while (it.next() != END_TAG) {
                when {
                    // Whitespace text between children ends up here. The loop stops on the VAST
                    // end tag because each child handler returns on its own end tag, and the next
                    // call to next() moves past it.
                    eventType != START_TAG -> continue
                    name == "Ad" -> {
                        ad = it.parseAd()
                    }
                    else -> it.skipElement()
                }
            }
            require(END_TAG, null, "VAST")
            ad
        }
    )
}

// Skips the current start tag together with all of its nested elements.
private fun XmlPullParser.skipElement() {
    if (eventType != START_TAG) {
        throw IllegalStateException()
    }
    // Depth counts the elements still open. Starting on A in <A><B/></A>, depth goes 1, then 2 at
    // B, 1 at B's end and 0 at A's end. The parser is then left on A's own end tag, the same
    // position the element parsers return in.
    var depth = 1
    while (depth != 0) {
        when (next()) {
            START_TAG -> depth++
            END_TAG -> depth--
        }
    }
}

/**
 * Keeps only InLine children, the last one if there are several. After the loop, the !! turns an
 * Ad with no InLine into a NullPointerException that aborts the whole parse.
 */
private fun XmlPullParser.parseAd(): VastDocument.Ad =
    let {
        it.require(START_TAG, null, "Ad")
        var inLine: VastDocument.InLine? = null
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "InLine" -> {
                    inLine = it.parseInLine()
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "Ad")
        VastDocument.Ad(inLine!!)
    }

/**
 * A missing AdSystem or AdTitle becomes an empty string. Impression and Error elements are
 * appended in document order. Creatives must be present, because the !! at construction throws
 * otherwise. AdVerifications found directly here are kept apart from any found inside Extensions.
 */
private fun XmlPullParser.parseInLine(): VastDocument.InLine =
    let {
        it.require(START_TAG, null, "InLine")
        var adSystem = ""
        var adTitle = VastDocument.AdTitle("")
        val impressions = mutableListOf<VastDocument.Impression>()
        val errors = mutableListOf<String>()
        var creatives: VastDocument.Creatives? = null
        var adVerifications: VastDocument.AdVerifications? = null
        var extensions: VastDocument.Extensions? = null
        while (it.next() != END_TAG) {
            when {
                eventType != START_TAG -> continue
                it.name == "AdSystem" -> {
                    adSystem = it.readText()
                }
                it.name == "AdTitle" -> {
                    adTitle = VastDocument.AdTitle(it.readText())
                }
                it.name == "Impression" -> {
                    impressions.add(it.parseImpression())
                }
                it.name == "Creatives" -> {
                    creatives = it.parseCreatives()
                }
                it.name == "Error" -> {
                    errors.add(it.readText())
                }
                it.name == "AdVerifications" -> {
                    adVerifications = it.parseAdVerifications()
                }
                it.name == "Extensions" -> {
                    extensions = it.parseExtensions()
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "InLine")
        VastDocument.InLine(
            adSystem,
            adTitle,
            impressions,
            creatives!!,
            adVerifications,
            errors,
            extensions
        )
    }

private fun XmlPullParser.parseImpression(): VastDocument.Impression =
    let {
        it.require(START_TAG, null, "Impression")
        // The id is read before readText moves off the start tag, and it is null when the
        // attribute is absent; the trimmed text of the element becomes the value.
        val id = it.getAttributeValue(null, "id")
        VastDocument.Impression(
            it.readText(),
            id
        )
    }

/**
 * Keeps every Creative in order. An empty Creatives element yields an empty list rather than an
 * error.
 */
private fun XmlPullParser.parseCreatives(): VastDocument.Creatives =
    let {
        it.require(START_TAG, null, "Creatives")
        val creatives = mutableListOf<VastDocument.Creative>()
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "Creative" -> {
                    creatives.add(it.parseCreative())
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "Creatives")
        VastDocument.Creatives(creatives)
    }

/**
 * Linear and CompanionAds are both optional and stay null when absent; if either appears twice,
 * the later one replaces the earlier.
 */
private fun XmlPullParser.parseCreative(): VastDocument.Creative =
    let {
        it.require(START_TAG, null, "Creative")
        var linear: VastDocument.Linear? = null
        var companionAds: VastDocument.CompanionAds? = null
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "Linear" -> {
                    linear = it.parseLinear()
                }
                it.name == "CompanionAds" -> {
                    companionAds = it.parseCompanionAds()
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "Creative")
        VastDocument.Creative(linear, companionAds)
    }

private fun XmlPullParser.parseLinear(): VastDocument.Linear =
    let {
        it.require(START_TAG, null, "Linear")
        var duration: VastDocument.Duration? = null
        // MediaFiles and TrackingEvents start as empty wrappers, so a Linear without them still
        // has non-null collections, while Duration and VideoClicks stay null. Duration keeps the
        // raw trimmed text, with no parsing of the time.
        var mediaFiles = VastDocument.MediaFiles(listOf())
        var trackingEvents = VastDocument.TrackingEvents(listOf())
        var videoClicks: VastDocument.VideoClicks? = null
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "Duration" -> {
                    duration = VastDocument.Duration(it.readText())
                }
                it.name == "TrackingEvents" -> {
                    trackingEvents = it.parseTrackingEvents()
                }
                it.name == "MediaFiles" -> {
                    mediaFiles = it.parseMediaFiles()
                }
                it.name == "VideoClicks" -> {
                    videoClicks = it.parseVideoClicks()
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "Linear")
        VastDocument.Linear(
            duration,
            trackingEvents,
            videoClicks,
            mediaFiles
        )
    }

private fun XmlPullParser.parseCompanionAds(): VastDocument.CompanionAds =
    let {
        it.require(START_TAG, null, "CompanionAds")
        val companions = mutableListOf<VastDocument.Companion>()
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "Companion" -> {
                    companions.add(it.parseCompanion())
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "CompanionAds")
        VastDocument.CompanionAds(companions)
    }

private fun XmlPullParser.parseCompanion(): VastDocument.Companion =
    let {
        it.require(START_TAG, null, "Companion")
        val id = getAttributeValue(null, "id")
        // A size falls back to 0 when it is missing or not a plain integer: width="300px" makes
        // toIntOrNull() return null, which then becomes 0.
        val width = getAttributeValue(null, "width")?.toIntOrNull() ?: 0
        val height = getAttributeValue(null, "height")?.toIntOrNull() ?: 0
        var clickThrough: String? = null
        // Each CompanionClickTracking element adds one entry. The three resource kinds and the
        // click-through keep only their last occurrence.
        var clickTrackings = mutableListOf<String>()
        var htmlResource: String? = null
        var iFrameResource: String? = null
        var staticResource: VastDocument.StaticResource? = null
        // Unlike in parseVerification, a Companion without TrackingEvents gets an empty wrapper
        // instead of null.
        var trackingEvents = VastDocument.TrackingEvents(listOf())
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "HTMLResource" -> {
                    htmlResource = it.readText()
                }
                it.name == "IFrameResource" -> {
                    iFrameResource = it.readText()
                }
                it.name == "StaticResource" -> {
                    staticResource = it.parseStaticResource()
                }
                it.name == "CompanionClickThrough" -> {
                    clickThrough = it.readText()
                }
                it.name == "CompanionClickTracking" -> {
                    clickTrackings.add(it.readText())
                }
                it.name == "TrackingEvents" -> {
                    trackingEvents = it.parseTrackingEvents()
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "Companion")
        VastDocument.Companion(
            id,
            trackingEvents,
            clickThrough,
            clickTrackings,
            staticResource,
            iFrameResource,
            htmlResource,
            width,
            height
        )
    }

/**
 * Returns one Tracking per child in document order, so repeated events for the same name stay as
 * separate entries.
 */
private fun XmlPullParser.parseTrackingEvents(): VastDocument.TrackingEvents =
    let {
        it.require(START_TAG, null, "TrackingEvents")
        val trackings = mutableListOf<VastDocument.Tracking>()
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "Tracking" -> {
                    trackings.add(it.parseTracking())
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "TrackingEvents")
        VastDocument.TrackingEvents(trackings)
    }

private fun XmlPullParser.parseTracking(): VastDocument.Tracking =
    let {
        it.require(START_TAG, null, "Tracking")
        // The event name must be read before readText leaves the start tag, and it is null when
        // the attribute is absent.
        val event = it.getAttributeValue(null, "event")
        VastDocument.Tracking(
            it.readText(),
            event
        )
    }


private fun XmlPullParser.parseExtensions(): VastDocument.Extensions =
    let {
        it.require(START_TAG, null, "Extensions")
        val extensions = mutableListOf<VastDocument.Extension>()
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "Extension" -> {
                    extensions.add(it.parseExtension())
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "Extensions")
        VastDocument.Extensions(extensions)
    }

private fun XmlPullParser.parseExtension(): VastDocument.Extension =
    let {
        it.require(START_TAG, null, "Extension")
        val type = getAttributeValue(null, "type")
        // Only AdVerifications is read inside an Extension, whatever its type attribute says. Any
        // other content is skipped, leaving adVerifications null.
        var adVerifications: VastDocument.AdVerifications? = null
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "AdVerifications" -> {
                    adVerifications = it.parseAdVerifications()
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "Extension")
        VastDocument.Extension(type, adVerifications)
    }

/**
 * Called from both parseInLine and parseExtension, so verifications have the same shape wherever
 * they appear.
 */
private fun XmlPullParser.parseAdVerifications(): VastDocument.AdVerifications =
    let {
        it.require(START_TAG, null, "AdVerifications")
        val verifications = mutableListOf<VastDocument.Verification>()
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "Verification" -> {
                    verifications.add(it.parseVerification())
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "AdVerifications")
        VastDocument.AdVerifications(verifications)
    }

/**
 * The vendor attribute is read first, while still on the start tag, before require checks the name
 * and before the loop consumes children. JavaScript resources are appended, TrackingEvents stays
 * null when absent, and VerificationParameters is kept as raw trimmed text.
 */
private fun XmlPullParser.parseVerification(): VastDocument.Verification =
    getAttributeValue(null, "vendor").let { vendor ->
        val javaScriptResources = mutableListOf<VastDocument.JavaScriptResource>()
        let {
            it.require(START_TAG, null, "Verification")
            var trackingEvents: VastDocument.TrackingEvents? = null
            var verificationParameters: String? = null
            while (it.next() != END_TAG) {
                when {
                    it.eventType != START_TAG -> continue
                    it.name == "JavaScriptResource" -> {
                        javaScriptResources.add(it.parseJavaScriptResource())
                    }
                    it.name == "TrackingEvents" -> {
                        trackingEvents = it.parseTrackingEvents()
                    }
                    it.name == "VerificationParameters" -> {
                        verificationParameters = it.readText()
                    }
                    else -> it.skipElement()
                }
            }
            it.require(END_TAG, null, "Verification")
            VastDocument.Verification(
                javaScriptResources,
                trackingEvents,
                vendor,
                verificationParameters
            )
        }
    }

/**
 * Does not call require, so the caller must already have matched the JavaScriptResource start tag.
 * browserOptional is true only when the attribute equals true, ignoring case; any other value, or
 * no attribute at all, gives false.
 */
private fun XmlPullParser.parseJavaScriptResource(): VastDocument.JavaScriptResource {
    val apiFramework = getAttributeValue(null, "apiFramework")
    val browserOptional = getAttributeValue(null, "browserOptional")?.toBoolean()
    return VastDocument.JavaScriptResource(
        apiFramework,
        browserOptional ?: false,
        readText()
    )
}

/**
 * require returns Unit here, so the let block only makes the tag check run before the loop. Both
 * links fall back to empty strings, and with several ClickTracking children only the last one is
 * kept.
 */
private fun XmlPullParser.parseVideoClicks(): VastDocument.VideoClicks =
    require(START_TAG, null, "VideoClicks").let {
        var clickThrough = ""
        var clickTracking = ""
        while (next() != END_TAG) {
            when {
                eventType != START_TAG -> continue
                name == "ClickThrough" -> {
                    clickThrough = readText()
                }
                name == "ClickTracking" -> {
                    clickTracking = readText()
                }
                else -> skipElement()
            }
        }
        require(END_TAG, null, "VideoClicks")
        VastDocument.VideoClicks(clickThrough, clickTracking)
    }

/**
 * Keeps each MediaFile in order and skips any other child.
 */
private fun XmlPullParser.parseMediaFiles(): VastDocument.MediaFiles =
    let {
        it.require(START_TAG, null, "MediaFiles")
        val mediaFiles = mutableListOf<VastDocument.MediaFile>()
        while (it.next() != END_TAG) {
            when {
                it.eventType != START_TAG -> continue
                it.name == "MediaFile" -> {
                    mediaFiles.add(it.parseMediaFile())
                }
                else -> it.skipElement()
            }
        }
        it.require(END_TAG, null, "MediaFiles")
        VastDocument.MediaFiles(mediaFiles)
    }

/**
 * Reads every attribute before readText leaves the start tag. A missing or non-integer bitrate
 * stays null, while width and height fall back to 0. maintainAspectRatio and scalable stay null
 * when absent, and are otherwise true only for the text true in any case, so scalable="1" gives
 * false.
 */
private fun XmlPullParser.parseMediaFile(): VastDocument.MediaFile {
    val delivery = getAttributeValue(null, "delivery")
    val type = getAttributeValue(null, "type")
    val bitrate = getAttributeValue(null, "bitrate")?.toIntOrNull()
    val width = getAttributeValue(null, "width")?.toIntOrNull() ?: 0
    val height = getAttributeValue(null, "height")?.toIntOrNull() ?: 0
    val maintainAspectRatio = getAttributeValue(null, "maintainAspectRatio")?.toBoolean()
    val scalable = getAttributeValue(null, "scalable")?.toBoolean()
    return VastDocument.MediaFile(
        readText(),
        bitrate,
        height,
        width,
        delivery,
        maintainAspectRatio,
        scalable,
        type
    )
}

/**
 * Like parseMediaFile, reads creativeType before the text and relies on the caller to have checked
 * the tag name.
 */
private fun XmlPullParser.parseStaticResource(): VastDocument.StaticResource {
    val creativeType = getAttributeValue(null, "creativeType")
    return VastDocument.StaticResource(
        readText(),
        creativeType
    )
}

/**
 * Expects the parser on a start tag. If text follows, it is returned trimmed and nextTag moves on
 * to the next tag, normally the element's end tag, so <Duration> 00:00:30 </Duration> gives
 * 00:00:30. For an empty element such as <Error/>, next() lands directly on the end tag and the
 * result is an empty string. Either way the caller's loop can call next() straight away.
 */
private fun XmlPullParser.readText(): String =
    if (next() == TEXT) {
        text.trim().also { nextTag() }
    } else {
        ""
    }
