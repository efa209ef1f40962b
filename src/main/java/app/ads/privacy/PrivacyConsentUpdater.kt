/*
 * Pushes the user's GDPR and CCPA choices into each mediated ad network SDK. The public function
 * derives one do-not-sell flag and hands it, with the consent flag, to one private helper per
 * network. The helpers share no state and run in a fixed order. Some networks receive the CCPA
 * acceptance flag directly instead of the derived do-not-sell value.
 */
package app.ads.privacy

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.facebook.ads.AdSettings
import com.google.ads.mediation.inmobi.InMobiConsent
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.IronSource
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONException
import org.json.JSONObject

fun updatePrivacyConsent(
        isAgreePrivacy: Boolean,
        isCcpaAccepted: Boolean,
        isCcpaApplicable: Boolean,
        context: Context
) {
    // Do-not-sell is true only when CCPA applies and the user did not accept. For example,
    // applicable=true and accepted=false give true, while applicable=false gives false whatever
    // was accepted.
    val applovinDoNotSell = isCcpaApplicable && !isCcpaAccepted
    with(isAgreePrivacy) {
        setAppLovinConsent(this, applovinDoNotSell, context)
        updateInMobiConsent(this)
        updateIronSourceConsent(this, applovinDoNotSell)
        updateVungleConsent(this, isCcpaAccepted)
        clearFacebookDataProcessing()
        updateMetaDataConsent(this, isCcpaAccepted, context)
        updateMolocoPrivacy(this, applovinDoNotSell)
    }
}

private fun setAppLovinConsent(
        isAgreePrivacy: Boolean,
        isDoNotSell: Boolean,
        context: Context
) {
    AppLovinPrivacySettings.setHasUserConsent(isAgreePrivacy, context)
    AppLovinPrivacySettings.setDoNotSell(isDoNotSell, context)
}

private fun updateInMobiConsent(isAgreePrivacy: Boolean) {
    val json = JSONObject()
    try {
        json.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, isAgreePrivacy)
        // The same consent is also sent as a string flag: "1" when agreed and "0" otherwise.
        json.put("gdpr", if (isAgreePrivacy) "1" else "0")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // This runs even after a JSONException, so InMobi may receive an object that lacks one or both
    // keys.
    InMobiConsent.updateGDPRConsent(json)
}

private fun updateIronSourceConsent(isAgreePrivacy: Boolean, isDoNotSell: Boolean) {
    with(isDoNotSell) {
        IronSource.setConsent(isAgreePrivacy)
        // IronSource takes metadata as strings, so the boolean is sent as "true" or "false".
        IronSource.setMetaData("do_not_sell", this.toString())
    }
}

private fun updateVungleConsent(isAgreePrivacy: Boolean, isCcpaAccepted: Boolean) {
    // Vungle gets the CCPA acceptance flag itself, not the derived do-not-sell value.
    VunglePrivacySettings.setGDPRStatus(isAgreePrivacy, "v1.0.0")
    VunglePrivacySettings.setCCPAStatus(isCcpaAccepted)
}

private fun clearFacebookDataProcessing() {
    // An empty options array is passed whatever the user chose, because no parameter reaches this
    // call.
    AdSettings.setDataProcessingOptions(arrayOf<String>())
}

private fun updateMetaDataConsent(isAgreePrivacy: Boolean, isCcpaAccepted: Boolean, context: Context) {
    // Each key is written and committed through its own MetaData instance.
    MetaData(context).apply {
    set("gdpr.consent", isAgreePrivacy)
    commit()
    }
    MetaData(context).apply {
        set("privacy.consent", isCcpaAccepted)
        commit()
    }
}

private fun updateMolocoPrivacy(
        isAgreePrivacy: Boolean,
        isDoNotSell: Boolean
) {
    val settings = MolocoPrivacy.PrivacySettings(
            isAgreePrivacy,
            isDoNotSell = isDoNotSell,
    )
    MolocoPrivacy.setPrivacy(settings)
}
