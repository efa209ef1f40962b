package com.applovin.mediation.adapters

import android.view.ViewGroup
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters

object ApplovinAdaptersHelper {

    /**
     * Determines if an ad is native from custom parameters.
     * @param parameters the mediation ad response parameters passed to the adapter
     * @return `true` if the ad is a native ad
     */
    @JvmStatic
    fun isNativeFromCustomParameters(parameters: MaxAdapterResponseParameters): Boolean {
        // Returns false when the "custom_parameters" bundle is absent, and also when it has no
        // "is_native" key.
        val serverParameters = parameters.getServerParameters()
        val customParameters = serverParameters.getBundle("custom_parameters")
        return customParameters?.getBoolean("is_native") ?: false
    }

    /**
     * Sets a tag for the privacy view inside the given container view group.
     *
     * @param container the ViewGroup that contains the child views
     */
    @JvmStatic
    fun setPrivacyViewTag(container: ViewGroup) {
        // The first child is the root layout; its third child is the privacy view.
        val rootLayout = container.getChildAt(0) as? ViewGroup
        // getChildAt returns null for an index past the last child, so a layout with fewer than
        // three children is left untagged.
        val privacyView = rootLayout?.getChildAt(2)
        privacyView?.tag = "custom_privacy_view_tag"
    }
}
