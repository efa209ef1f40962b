package adblocker

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent

/** "Ad Blocked": the ad domains found blocked on the device. */
class AdBlockedEvent(@SerializedName("properties") val properties: AdBlockedProperties) : InnerStatEvent()
