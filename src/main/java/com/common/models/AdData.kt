package com.common.models

import ads.bidding9.AdSize2
import ads.bidding9.BidderNetwork
import ads.nativead.model.MediationSource

/**
 * One waterfall or bid entry as the mediation hands it to an adapter: which adapter loads it, with which server
 * and local extras, at which price. Built by the waterfall and bid mappers through [Builder].
 */
class AdData private constructor(builder: Builder) {
    val adapterName: String? = builder.adapterName ?: builder.adapterClassName
    val adapterClassName: String? = builder.adapterClassName ?: builder.adapterName
    val name: String? = builder.name
    var tierName: String? = builder.tierName ?: builder.name
    val adType: Any? = builder.adType
    val mediationSource: MediationSource? = builder.mediationSource
    val network: Any? = builder.network
    val adSize: AdSize2? = builder.adSize
    val size: AdSize2? get() = adSize

    /** The banner type of the entry, which decides whether its view is resized to the slot. */
    val sizeOptions: BidderNetwork? get() = (adType ?: network) as? BidderNetwork

    /** The id the mediation counts this entry's impression under, when it has one. */
    val trackingId: String? = builder.trackingId

    /** The name of the source that filled the entry, for reports. */
    val adSourceName: String? get() = name ?: adapterName
    val adUnitId: String? = builder.adUnitId
    val html: String? = builder.html
    val type: String? = builder.type
    val tag: String? = builder.tag
    val isBidding: Boolean = builder.bidding
    val isRewarded: Boolean = builder.rewarded
    val useConnectTimeout: Boolean = builder.useConnectTimeout

    /** Revenue of one impression, in the network's currency; the waterfall ranks by the price per thousand. */
    val price: Double? = builder.revenue
    val cpm: Double get() = (price ?: 0.0) * 1000

    /** The floor, per impression, another mediation must beat to outbid this entry: its own price. */
    val dynamicCpmFloor: Double? get() = price
    var waterfallRevenue: Double? = null

    val serverExtras: Map<String, String> = builder.serverExtras
    val localExtras: MutableMap<String, Any> = builder.localExtras.toMutableMap()

    /** Server and local extras together; a local value wins over a server one of the same key. */
    val extras: Map<String, Any?> get() = serverExtras + localExtras

    /** The id a bid is kept under in the bid storage, when the entry came from one. */
    val adId: Any? get() = localExtras["miteZaBidPersistentId"]

    /** The entry came from a bid of the storage: it carries the bid's persistent id. */
    fun hasBid(): Boolean = adId != null

    override fun toString(): String =
        "AdData(adapter=$adapterName, tier=$tierName, price=$price, bidding=$isBidding)"

    class Builder {
        internal var adapterName: String? = null
        internal var adapterClassName: String? = null
        internal var name: String? = null
        internal var tierName: String? = null
        internal var adType: Any? = null
        internal var mediationSource: MediationSource? = null
        internal var network: Any? = null
        internal var adSize: AdSize2? = null
        internal var trackingId: String? = null
        internal var adUnitId: String? = null
        internal var html: String? = null
        internal var type: String? = null
        internal var tag: String? = null
        internal var bidding = false
        internal var rewarded = false
        internal var useConnectTimeout = false
        internal var revenue: Double? = null
        internal var serverExtras: Map<String, String> = emptyMap()
        internal var localExtras: Map<String, Any> = emptyMap()

        fun adapterName(value: String?) = apply { adapterName = value }
        fun adapterClassName(value: String?) = apply { adapterClassName = value }
        fun name(value: String?) = apply { name = value }
        fun tierName(value: String?) = apply { tierName = value }
        fun adType(value: Any?) = apply { adType = value }
        fun mediationSource(value: MediationSource?) = apply { mediationSource = value }
        fun network(value: Any?) = apply { network = value }
        fun setNetwork(value: Any?) = network(value)
        fun adSize(value: AdSize2?) = apply { adSize = value }
        fun setSize(value: AdSize2?) = adSize(value)
        fun trackingId(value: String?) = apply { trackingId = value }
        fun adUnitId(value: String?) = apply { adUnitId = value }
        fun setHtml(value: String?) = apply { html = value }
        fun setType(value: String?) = apply { type = value }
        fun setTag(value: String?) = apply { tag = value }
        fun bidding(value: Boolean) = apply { bidding = value }
        fun rewarded(value: Boolean) = apply { rewarded = value }
        fun useConnectTimeout(value: Boolean) = apply { useConnectTimeout = value }
        fun revenue(value: Double?) = apply { revenue = value }
        fun impressionRevenue(value: Double?) = revenue(value)
        fun pricePerImpression(value: Double?) = revenue(value)

        fun serverExtras(value: Map<String, *>?) = apply {
            serverExtras = value.orEmpty().entries.filter { it.value != null }.associate { it.key to it.value.toString() }
        }

        fun localExtras(value: Map<String, *>?) = apply {
            @Suppress("UNCHECKED_CAST")
            localExtras = value.orEmpty().filterValues { it != null } as Map<String, Any>
        }

        fun setExtras(value: Map<String, *>?) = localExtras(value)

        fun build() = AdData(this)
    }
}
