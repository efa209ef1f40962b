package mobi.garlavel.analytics.inner.json.properties

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent

// The inner stats ad events that live beside their properties (see ad.analytics.AdEventReporter).

/** An ad that was shown (or expired) without the app counting it, under "Ad Expired". */
class AdLostEvent(@SerializedName("properties") val properties: AdLostProperties) : InnerStatEvent()

/** A feed position that was due an ad but had none ready. */
class AdMissedEvent(@SerializedName("properties") val properties: AdMissedProperties) : InnerStatEvent()

class AdWrongAmazonSlotsEvent(
    @SerializedName("properties") val properties: AdWrongAmazonSlotsProperties
) : InnerStatEvent()

/** A VAST answer that could not be parsed; the xml goes along in the ad block. */
class IncorrectVastXmlEvent(
    @SerializedName("properties") val properties: IncorrectVastXmlEventProperties
) : InnerStatEvent()
