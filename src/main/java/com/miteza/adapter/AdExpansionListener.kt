/*
 * Optional callbacks, each a no-op by default, for banner expansion and collapse.
 */
package com.miteza.adapter

interface AdExpansionListener {

    fun onAdExpanded(baseAd : BaseBannerAd?) {}

    fun onAdCollapsed(baseAd : BaseBannerAd?) {}
}
